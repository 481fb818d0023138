/*
 * Keeps a server-wide set of TARDIS UUIDs that have already been used, stored as a list of UUID
 * strings under one saved-data key. get fetches or creates the shared instance, and fromNbt
 * rebuilds the set on load. mark and unmark edit the set and call method_80 only when membership
 * actually changes, and method_75 writes the set back out.
 */
package fr.raldadex.bigeneration;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_18;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2519;
import net.minecraft.server.MinecraftServer;

public final class BigenerationState extends class_18 {
    private static final String KEY = "ait_bigeneration_state";
    private static final String NBT_USED = "used_tardises";

    private final Set<UUID> used = new HashSet<>();

    /**
     * Goes through the storage of the world returned by method_30002, so every caller shares the
     * one instance kept under KEY.
     */
    public static BigenerationState get(MinecraftServer server) {
        return server.method_30002().method_17983()
                .method_17924(BigenerationState::fromNbt, BigenerationState::new, KEY);
    }

    public static BigenerationState fromNbt(class_2487 nbt) {
        BigenerationState state = new BigenerationState();
        // 8 is the NBT string element type
        class_2499 list = nbt.method_10554(NBT_USED, 8);
        for (int i = 0; i < list.size(); i++) {
            // Malformed entries are skipped one by one rather than failing the whole load.
            try {
                state.used.add(UUID.fromString(list.method_10608(i)));
            } catch (IllegalArgumentException ignored) {
            }
        }
        return state;
    }

    public boolean hasBigenerated(UUID tardisId) {
        return used.contains(tardisId);
    }

    public void mark(UUID tardisId) {
        if (used.add(tardisId)) {
            method_80();
        }
    }

    public void unmark(UUID tardisId) {
        if (used.remove(tardisId)) {
            method_80();
        }
    }

    @Override
    public class_2487 method_75(class_2487 nbt) {
        class_2499 list = new class_2499();
        // Sorting gives the same list order for the same set on every save.
        used.stream()
                .map(UUID::toString)
                .sorted()
                .map(class_2519::method_23256)
                .forEach(list::add);
        nbt.method_10566(NBT_USED, list);
        return nbt;
    }
}
