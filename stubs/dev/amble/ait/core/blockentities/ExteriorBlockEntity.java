// Stand-in for AIT's ExteriorBlockEntity: the block entity of a landed TARDIS's exterior.
package dev.amble.ait.core.blockentities;

import dev.amble.ait.api.tardis.link.v2.LinkableBlockEntity;

import net.minecraft.class_2338;

public class ExteriorBlockEntity extends LinkableBlockEntity {
    public ExteriorBlockEntity(class_2338 pos) {
        super(pos);
    }
}
