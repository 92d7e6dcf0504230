// Stand-in for Minecraft 1.21.1's GameMessageS2CPacket (intermediary class_7439): a chat or action-bar message.
package net.minecraft;

public record class_7439(class_2561 content, boolean overlay) implements class_2596 {
}
