// Stand-in for Architectury API's CommandRegistrationEvent; the host fires EVENT.invoker() with its dispatcher.
package dev.architectury.event.events.common;

import com.mojang.brigadier.CommandDispatcher;
import dev.architectury.event.Event;
import java.util.List;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_7157;

@FunctionalInterface
public interface CommandRegistrationEvent {
    Event<CommandRegistrationEvent> EVENT = new Event<>(listeners -> (dispatcher, registry, selection) -> {
        for (CommandRegistrationEvent listener : List.copyOf(listeners)) {
            listener.register(dispatcher, registry, selection);
        }
    });

    void register(CommandDispatcher<class_2168> dispatcher, class_7157 registry, class_2170.class_5364 selection);
}
