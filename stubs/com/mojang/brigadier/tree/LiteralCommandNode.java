// Stand-in for Brigadier's LiteralCommandNode: small working replacement.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;

import java.util.Map;
import java.util.function.Predicate;

/** Matches one exact word (case-sensitive) up to the next whitespace. */
public class LiteralCommandNode<S> extends CommandNode<S> {
    private final String literal;

    public LiteralCommandNode(String literal, Command<S> command, Predicate<S> requirement) {
        super(command, requirement);
        this.literal = literal;
    }

    @Override
    public String getName() {
        return literal;
    }

    @Override
    public boolean parse(StringReader reader, Map<String, Object> arguments) {
        String input = reader.getString();
        int start = reader.getCursor();
        int end = start;
        // Brigadier compares the literal's length, then wants a space or end; any whitespace ends
        // the word here.
        while (end < input.length() && !Character.isWhitespace(input.charAt(end))) {
            end++;
        }
        if (!input.substring(start, end).equals(literal)) {
            return false;
        }
        reader.setCursor(end);
        return true;
    }
}
