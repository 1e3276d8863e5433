// Stand-in for Brigadier's CommandDispatcher; its Node is also the builder.
package com.mojang.brigadier;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import java.util.*;
import java.util.function.*;
import java.util.regex.*;

public class CommandDispatcher<S> {
    private final Node<S> root = new Node<>(null, null);

    public void register(Node<S> command) {
        root.then(command);
    }

    public int execute(String input, S source) {
        Map<String, String> arguments = new HashMap<>();
        Node<S> node = root;
        Matcher words = Pattern.compile("\"([^\"]*)\"|\\S+").matcher(input);
        while (node != null && words.find()) {
            String word = words.group(1) != null ? words.group(1) : words.group();
            Node<S> next = null;
            for (Node<S> child : node.children) {
                // A matching literal beats an argument.
                if (child.requirement.test(source) && (child.type == null ? child.name.equals(word) : next == null)) next = child;
            }
            if (next != null && next.type != null) arguments.put(next.name, word);
            node = next;
        }
        // Failure throws IllegalArgumentException here, where Brigadier's execute throws its
        // checked CommandSyntaxException.
        if (node == null || node.command == null) throw new IllegalArgumentException("Unknown, forbidden or incomplete command: " + input);
        return node.command.applyAsInt(new CommandContext<>(source, arguments));
    }

    public static class Node<S> {
        final String name;
        final StringArgumentType type;
        final List<Node<S>> children = new ArrayList<>();
        Predicate<S> requirement = source -> true;
        ToIntFunction<CommandContext<S>> command;

        public Node(String name, StringArgumentType type) {
            this.name = name;
            this.type = type;
        }

        public Node<S> then(Node<S> child) { children.add(child); return this; }
        public Node<S> requires(Predicate<S> requirement) { this.requirement = requirement; return this; }
        public Node<S> executes(ToIntFunction<CommandContext<S>> command) { this.command = command; return this; }
    }
}
