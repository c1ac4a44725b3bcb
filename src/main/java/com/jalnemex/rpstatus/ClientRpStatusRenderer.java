/*
 * A final class with no members, whose private constructor blocks instantiation.
 */
package com.jalnemex.rpstatus;

public final class ClientRpStatusRenderer {
    private ClientRpStatusRenderer() {
    }
}
