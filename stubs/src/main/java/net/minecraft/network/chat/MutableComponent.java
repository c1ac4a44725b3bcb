// Stand-in for Minecraft's MutableComponent: plain text, and text with each colour marked.
package net.minecraft.network.chat;

public class MutableComponent implements Component {
  private String text;
  private String marked;

  MutableComponent(String text) {
    this.text = text;
    this.marked = text;
  }

  public MutableComponent append(Component sibling) {
    text += sibling.getString();
    marked += sibling;
    return this;
  }

  public MutableComponent append(String text) {
    return append(Component.literal(text));
  }

  public MutableComponent withColor(int color) {
    marked = String.format("{#%06X %s}", color, marked);
    return this;
  }

  @Override
  public MutableComponent copy() {
    return Component.empty().append(this);
  }

  @Override
  public String getString() {
    return text;
  }

  @Override
  public String toString() {
    // Shows colours as {#RRGGBB text}, a format of this stub only, which the tests compare.
    return marked;
  }
}
