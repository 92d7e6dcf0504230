// Stand-in for Minecraft 1.21.1's PlayerManager (intermediary class_3324): plain host behaviour, not a rebuild.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class class_3324 {
    private final List<class_3222> players = new ArrayList<>();
    private final Set<UUID> operators = new HashSet<>();

    public class_3222 method_14602(UUID uuid) {
        return players.stream().filter(p -> p.method_5667().equals(uuid)).findFirst().orElse(null);
    }

    // Host side: a player joins (and enters its world).
    public void addPlayer(class_3222 player) {
        players.add(player);
        player.method_51469().method_8649(player);
    }

    public void setOperator(UUID uuid, boolean op) {
        if (op) {
            operators.add(uuid);
        } else {
            operators.remove(uuid);
        }
    }

    public boolean isOperator(UUID uuid) {
        return operators.contains(uuid);
    }
}
