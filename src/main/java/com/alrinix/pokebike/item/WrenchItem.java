/*
 * Lets this item repair a bike item stack: a click with one of two click actions onto a slot
 * holding a bike item asks BikeEntity to repair that stack using this stack. The tooltip also
 * reports this item's own stored durability.
 */
package com.alrinix.pokebike.item;

import com.alrinix.pokebike.entity.BikeEntity;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1657;
import net.minecraft.class_1735;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_2561;
import net.minecraft.class_5536;

public final class WrenchItem extends class_1792 {
    public WrenchItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public boolean method_31565(class_1799 stack, class_1735 slot, class_5536 action, class_1657 player) {
        // Any other click action, or a slot item that isBikeItem rejects, returns false and leaves
        // the click to the default handling.
        if ((action != class_5536.field_27013 && action != class_5536.field_27014)
                || !BikeEntity.isBikeItem(slot.method_7677())) {
            return false;
        }

        boolean repaired = BikeEntity.tryRepairBikeItemStack(player, slot.method_7677(), stack);
        // method_7668 on the slot runs only after a successful repair. true is returned even when
        // the repair fails, so a qualifying click is consumed either way.
        if (repaired) {
            slot.method_7668();
        }
        return true;
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltip, class_1836 flag) {
        tooltip.add(class_2561.method_43471("tooltip.pokebike.wrench").method_27692(class_124.field_1080));
        tooltip.add(class_2561.method_43471("tooltip.pokebike.wrench.repair_ratio").method_27692(class_124.field_1063));
        if (!flag.method_8035() || !stack.method_7986()) {
            tooltip.add(class_2561.method_43469("tooltip.pokebike.bike.durability",
                    BikeEntity.getStoredDurability(stack), stack.method_7936()).method_27692(class_124.field_1054));
        }
    }
}
