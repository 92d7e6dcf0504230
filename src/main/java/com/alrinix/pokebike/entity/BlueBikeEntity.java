/*
 * Blue bike variant. Its texture path matches BikeModel.colourTexture("blue"), and its item is
 * read from the BLUE_BIKE supplier each time it is asked for, not when the entity is built.
 */
package com.alrinix.pokebike.entity;

import com.alrinix.pokebike.PokeBike;
import com.alrinix.pokebike.item.PokeBikeItems;

import net.minecraft.class_1299;
import net.minecraft.class_1792;
import net.minecraft.class_1937;
import net.minecraft.class_2960;

/**
 * A blue bike: only its texture and the item it is picked up as differ from BikeEntity.
 */
public class BlueBikeEntity extends BikeEntity {
    public BlueBikeEntity(class_1299<? extends BikeEntity> type, class_1937 level) {
        super(type, level);
    }

    @Override
    public class_2960 getBikeTexture() {
        return PokeBike.id("textures/entity/blue_bike.png");
    }

    @Override
    public class_1792 getBikeItem() {
        return PokeBikeItems.BLUE_BIKE.get();
    }
}
