package fr.raldadex.item;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1839;

/**
 * Held item that plays a bow-style use animation and can be held in use for a long time.
 */
public final class ToymakerMalletItem extends class_1792 {

    public ToymakerMalletItem(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public class_1839 method_7853(class_1799 stack) {
        return class_1839.field_8951;
    }

    /**
     * 72_000 keeps the use going while held; at Minecraft's 20 ticks per second that is one hour.
     */
    @Override
    public int method_7881(class_1799 stack) {
        return 72_000;
    }
}
