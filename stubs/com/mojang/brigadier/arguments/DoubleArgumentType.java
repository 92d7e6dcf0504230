// Stand-in for Brigadier's DoubleArgumentType: small working replacement.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

/** A double between min and max, both inclusive. */
public class DoubleArgumentType implements ArgumentType<Double> {
    private final double minimum;
    private final double maximum;

    private DoubleArgumentType(double minimum, double maximum) {
        this.minimum = minimum;
        this.maximum = maximum;
    }

    public static DoubleArgumentType doubleArg(double min) {
        return new DoubleArgumentType(min, Double.MAX_VALUE);
    }

    public static double getDouble(CommandContext<?> context, String name) {
        return context.getArgument(name, Double.class);
    }

    @Override
    public Double parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        double value = reader.readDouble();
        String bound = value < minimum ? "less than " + minimum : value > maximum ? "more than " + maximum : null;
        if (bound != null) {
            reader.setCursor(start);
            // This builds a new SimpleCommandExceptionType on each call. Brigadier's
            // DoubleArgumentType throws its built-in doubleTooLow and doubleTooBig types instead,
            // so checking the type of an exception thrown here will not match those.
            throw new SimpleCommandExceptionType(new LiteralMessage(
                    "Double must not be " + bound + ", found " + value)).createWithContext(reader);
        }
        return value;
    }
}
