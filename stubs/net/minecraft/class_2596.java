// Stand-in for Minecraft 1.21.1's Packet (intermediary class_2596): a message from the server to a player.
package net.minecraft;

public interface class_2596 {
}
