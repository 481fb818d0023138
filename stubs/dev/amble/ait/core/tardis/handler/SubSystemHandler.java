// Stand-in for AIT's SubSystemHandler: a TARDIS's subsystems by id, a few of them durable.
package dev.amble.ait.core.tardis.handler;

import dev.amble.ait.core.engine.DurableSubSystem;
import dev.amble.ait.core.engine.SubSystem;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class SubSystemHandler implements Iterable<SubSystem> {
    private final Map<String, SubSystem> systems = new LinkedHashMap<>();

    public SubSystemHandler() {
        for (SubSystem system : new SubSystem[] {new DurableSubSystem("engine"), new DurableSubSystem("life_support"),
                new SubSystem("gravity")})
            systems.put(system.getId(), system);
    }

    public SubSystem get(String id) {
        return systems.get(id);
    }

    @Override
    public Iterator<SubSystem> iterator() {
        return systems.values().iterator();
    }
}
