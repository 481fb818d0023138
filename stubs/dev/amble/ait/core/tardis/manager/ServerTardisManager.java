// Stand-in for AIT's ServerTardisManager: creates TARDISes, landed where their builder says, and finds them by uuid.
package dev.amble.ait.core.tardis.manager;

import dev.amble.ait.core.tardis.ServerTardis;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ServerTardisManager {
    private static final ServerTardisManager INSTANCE = new ServerTardisManager();
    private final Map<UUID, ServerTardis> tardises = new HashMap<>();

    public static ServerTardisManager getInstance() {
        return INSTANCE;
    }

    public ServerTardis create(TardisBuilder builder) {
        ServerTardis tardis = new ServerTardis(builder.position.getWorld().method_8503(), builder.desktop, builder.exterior);
        tardis.travel().forceDestination(builder.position);
        tardis.travel().forceRemat();
        builder.components.forEach(component -> component.accept(tardis));
        tardises.put(tardis.getUuid(), tardis);
        return tardis;
    }

    public ServerTardis get(UUID uuid) {
        return tardises.get(uuid);
    }
}
