/*
 * Creates and registers the mallet once, during class initialization, and lists it in one item
 * group through a Fabric event; calling init loads the class, so registration runs before the
 * listener is added.
 */
package fr.raldadex.registry;

import fr.raldadex.RaldaDex;
import fr.raldadex.item.ToymakerMalletItem;

import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.minecraft.class_1792;
import net.minecraft.class_1814;
import net.minecraft.class_2378;
import net.minecraft.class_7706;
import net.minecraft.class_7923;

/**
 * Registers {@code ait_bigeneration:toymaker_mallet}.
 */
public final class ModItems {

    /**
     * Static initializer registers under the id built by RaldaDex.id.
     */
    public static final class_1792 TOYMAKER_MALLET =
            class_2378.method_10230(
                    class_7923.field_41178,
                    RaldaDex.id("toymaker_mallet"),
                    new ToymakerMalletItem(
                            new class_1792.class_1793()
                                    .method_7895(64)
                                    .method_24359()
                                    .method_7894(class_1814.field_8904)));

    /**
     * Static holder only.
     */
    private ModItems() {}

    public static void init() {
        // Listener adds the already-registered item.
        ItemGroupEvents.modifyEntriesEvent(class_7706.field_41060).register(entries -> entries.method_45421(TOYMAKER_MALLET));
    }
}
