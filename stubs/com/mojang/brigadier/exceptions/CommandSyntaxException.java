// Stand-in for Brigadier's CommandSyntaxException: small working replacement.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.Message;

public class CommandSyntaxException extends Exception {
    private static final long serialVersionUID = 1L;
    private static final int CONTEXT_LENGTH = 10;

    private final CommandExceptionType type;
    private final Message message;
    private final String input;
    private final int cursor;

    public CommandSyntaxException(CommandExceptionType type, Message message) {
        this(type, message, null, -1);
    }

    /** input and cursor say where in the typed line the error is; cursor -1 means nowhere. */
    public CommandSyntaxException(CommandExceptionType type, Message message, String input, int cursor) {
        // Brigadier passes its stack-trace switch, on by default, as the last two arguments; here
        // both are false, so no stack trace is recorded.
        super(message.getString(), null, false, false);
        this.type = type;
        this.message = message;
        this.input = input;
        this.cursor = cursor;
    }

    public CommandExceptionType getType() {
        return type;
    }

    /** The message, then (when known) the position and the last few characters before it. */
    @Override
    public String getMessage() {
        String text = message.getString();
        if (input == null || cursor < 0) {
            return text;
        }
        int from = Math.max(0, cursor - CONTEXT_LENGTH);
        String before = (from > 0 ? "..." : "") + input.substring(from, Math.min(cursor, input.length()));
        return text + " at position " + cursor + ": " + before + "<--[HERE]";
    }
}
