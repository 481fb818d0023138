/*
 * Holds pending interior clone jobs in one static list and advances every one of them at the end
 * of each server tick. Several jobs therefore run side by side, each with its own per-tick budget.
 */
package fr.raldadex.bigeneration;

import dev.amble.ait.core.tardis.ServerTardis;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.server.MinecraftServer;

public final class InteriorCloneManager {
    private static final List<InteriorCloneJob> JOBS = new ArrayList<>();

    private InteriorCloneManager() {
    }

    public static void init() {
        ServerTickEvents.END_SERVER_TICK.register(InteriorCloneManager::tick);
        // Clearing on stop keeps jobs from one server run out of the next.
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> JOBS.clear());
    }

    public static void enqueue(ServerTardis source, ServerTardis target, UUID requestingPlayer) {
        JOBS.add(new InteriorCloneJob(source, target, requestingPlayer));
    }

    public static int activeJobCount() {
        return JOBS.size();
    }

    private static void tick(MinecraftServer server) {
        Iterator<InteriorCloneJob> iterator = JOBS.iterator();
        while (iterator.hasNext()) {
            InteriorCloneJob job = iterator.next();
            // Jobs report true once they have finished or failed, and are then removed through the
            // iterator.
            if (job.tick(server)) iterator.remove();
        }
    }
}
