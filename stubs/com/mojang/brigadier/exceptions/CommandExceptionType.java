// Stand-in for Brigadier's CommandExceptionType: small working replacement.
package com.mojang.brigadier.exceptions;

/** Marks the kind of error a CommandSyntaxException was made from. */
public interface CommandExceptionType {
}
