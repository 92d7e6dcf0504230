// Stand-in for Minecraft 1.21.1's OverlayMessageS2CPacket (intermediary class_5894): an action-bar message.
package net.minecraft;

public record class_5894(class_2561 text) implements class_2596 {
}
