// Stand-in for Mojang Brigadier (Minecraft 1.21.1 host): node matching a fixed word.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;

import java.util.function.Predicate;

public class LiteralCommandNode<S> extends CommandNode<S> {
    public LiteralCommandNode(String literal, Command<S> command, Predicate<S> requirement) {
        super(literal, requirement, command);
    }

    public String getLiteral() {
        return getName();
    }
}
