// Stand-in for Minecraft 1.21.1's RegistryByteBuf (intermediary class_9129): a PacketByteBuf; no registry access is needed here.
package net.minecraft;

public class class_9129 extends class_2540 {
}
