// Stand-in for Brigadier's Message: small working replacement.
package com.mojang.brigadier;

public interface Message {
    String getString();
}
