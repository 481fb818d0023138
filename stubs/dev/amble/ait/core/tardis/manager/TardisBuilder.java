// Stand-in for AIT's TardisBuilder: where a new TARDIS lands, its desktop and exterior, and what to set on its components.
package dev.amble.ait.core.tardis.manager;

import dev.amble.ait.api.tardis.TardisComponent;
import dev.amble.ait.core.tardis.ServerTardis;
import dev.amble.lib.data.CachedDirectedGlobalPos;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.class_2960;

public class TardisBuilder {
    CachedDirectedGlobalPos position;
    class_2960 desktop;
    class_2960 exterior;
    final List<Consumer<ServerTardis>> components = new ArrayList<>();

    public TardisBuilder at(CachedDirectedGlobalPos position) {
        this.position = position;
        return this;
    }

    public TardisBuilder desktop(class_2960 desktop) {
        this.desktop = desktop;
        return this;
    }

    public TardisBuilder exterior(class_2960 exterior) {
        this.exterior = exterior;
        return this;
    }

    public <T> TardisBuilder with(TardisComponent.Id<T> id, Consumer<T> consumer) {
        components.add(tardis -> consumer.accept(id.of(tardis)));
        return this;
    }
}
