/*
 * Yellow bike variant. Its texture path matches BikeModel.colourTexture("yellow"), and its item is
 * read from the YELLOW_BIKE supplier each time it is asked for, not when the entity is built.
 */
package com.alrinix.pokebike.entity;

import com.alrinix.pokebike.PokeBike;
import com.alrinix.pokebike.item.PokeBikeItems;

import net.minecraft.class_1299;
import net.minecraft.class_1792;
import net.minecraft.class_1937;
import net.minecraft.class_2960;

/**
 * A yellow bike: only its texture and the item it is picked up as differ from BikeEntity.
 */
public class YellowBikeEntity extends BikeEntity {
    public YellowBikeEntity(class_1299<? extends BikeEntity> type, class_1937 level) {
        super(type, level);
    }

    @Override
    public class_2960 getBikeTexture() {
        return PokeBike.id("textures/entity/yellow_bike.png");
    }

    @Override
    public class_1792 getBikeItem() {
        return PokeBikeItems.YELLOW_BIKE.get();
    }
}
