// Stand-in for amble lib's CachedDirectedGlobalPos: a world, a position in it and a rotation.
package dev.amble.lib.data;

import net.minecraft.class_2338;
import net.minecraft.class_3218;

public record CachedDirectedGlobalPos(class_3218 getWorld, class_2338 getPos, byte getRotation) {
    public static CachedDirectedGlobalPos create(class_3218 world, class_2338 pos, byte rotation) {
        return new CachedDirectedGlobalPos(world, pos, rotation);
    }
}
