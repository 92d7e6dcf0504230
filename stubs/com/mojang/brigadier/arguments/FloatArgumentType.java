// Stand-in for Brigadier's FloatArgumentType: small working replacement.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

/** A float between min and max, both inclusive. */
public class FloatArgumentType implements ArgumentType<Float> {
    private final float minimum;
    private final float maximum;

    private FloatArgumentType(float minimum, float maximum) {
        this.minimum = minimum;
        this.maximum = maximum;
    }

    public static FloatArgumentType floatArg(float min, float max) {
        return new FloatArgumentType(min, max);
    }

    public static float getFloat(CommandContext<?> context, String name) {
        return context.getArgument(name, Float.class);
    }

    @Override
    public Float parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        float value = reader.readFloat();
        String bound = value < minimum ? "less than " + minimum : value > maximum ? "more than " + maximum : null;
        if (bound != null) {
            reader.setCursor(start);
            // This builds a new SimpleCommandExceptionType on each call. Brigadier's
            // FloatArgumentType throws its built-in floatTooLow and floatTooBig types instead, so
            // checking the type of an exception thrown here will not match those.
            throw new SimpleCommandExceptionType(new LiteralMessage(
                    "Float must not be " + bound + ", found " + value)).createWithContext(reader);
        }
        return value;
    }
}
