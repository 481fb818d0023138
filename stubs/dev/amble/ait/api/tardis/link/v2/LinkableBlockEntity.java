// Stand-in for AIT's linkable block entities (the console among them): a block entity that knows its TARDIS.
package dev.amble.ait.api.tardis.link.v2;

import dev.amble.ait.core.tardis.ServerTardis;

import java.util.Optional;

import net.minecraft.class_2338;
import net.minecraft.class_2586;

public class LinkableBlockEntity extends class_2586 implements Linkable {
    private ServerTardis tardis;

    public LinkableBlockEntity(class_2338 pos) {
        super(pos);
    }

    @Override
    public void link(ServerTardis tardis) {
        this.tardis = tardis;
    }

    public Optional<ServerTardis> tardis() {
        return Optional.ofNullable(tardis);
    }
}
