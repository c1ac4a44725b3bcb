// Stand-in for Brigadier's CommandDispatcher, its literal builder, Command and CommandContext folded in.
package com.mojang.brigadier;

import java.util.*;
import java.util.function.*;

public class CommandDispatcher<S> {
  private final Literal<S> root = new Literal<>("");

  public void register(Literal<S> literal) {
    root.then(literal);
  }

  public int execute(String input, S source) {
    // An unknown command runs nothing and returns 0, where Brigadier throws a
    // CommandSyntaxException.
    return root.commands.getOrDefault(" " + input, context -> 0).applyAsInt(new CommandContext<>(source));
  }

  public static class Literal<S> {
    private final Map<String, ToIntFunction<CommandContext<S>>> commands = new HashMap<>();
    private final String name;

    public Literal(String name) {
      this.name = name;
    }

    public Literal<S> then(Literal<S> child) {
      child.commands.forEach((words, command) -> commands.put(name + " " + words, command));
      return this;
    }

    public Literal<S> executes(ToIntFunction<CommandContext<S>> command) {
      commands.put(name, command);
      return this;
    }
  }

  public record CommandContext<S>(S getSource) {
  }
}
