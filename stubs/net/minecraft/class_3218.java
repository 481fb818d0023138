// Stand-in for Minecraft's ServerWorld (intermediary class_3218): blocks kept by position from y -64 to 320;
// an unset position is solid ground up to groundTop and air above it.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 {
    private final Map<class_2338, class_2680> blocks = new HashMap<>();
    private final MinecraftServer server;
    private final int groundTop;
    private final class_26 states;

    public class_3218(MinecraftServer server, int groundTop, Map<String, class_2487> save) {
        this.server = server;
        this.groundTop = groundTop;
        this.states = new class_26(save);
    }

    public MinecraftServer method_8503() {
        return server;
    }

    public class_26 method_17983() {
        return states;
    }

    public class_2680 method_8320(class_2338 pos) {
        class_2680 state = blocks.get(pos);
        return state != null ? state : new class_2680(pos.method_10264() <= groundTop ? "stone" : "air");
    }

    public class_3610 method_8316(class_2338 pos) {
        return new class_3610(!method_8320(pos).name().equals("water"));
    }

    /**
     * The flags are ignored, and a position outside -64 to 320 is still stored, where Minecraft
     * refuses it; a changed state drops that position's block entity.
     */
    public void method_8652(class_2338 pos, class_2680 state, int flags) {
        if (!state.equals(blocks.put(pos, state))) blockEntities.remove(pos);
    }

    public void method_8438(class_2586 blockEntity) {
        blockEntities.put(blockEntity.method_11016(), blockEntity);
    }

    public class_2784 method_8621() {
        return new class_2784();
    }

    public boolean method_31606(class_2338 pos) {
        return pos.method_10264() < method_31607() || pos.method_10264() >= method_31600();
    }

    public int method_31607() {
        return -64;
    }

    public int method_31600() {
        return 320;
    }

    /**
     * Sounds here and particles below are dropped, where Minecraft sends both to nearby players.
     */
    public void method_8396(class_1657 except, class_2338 pos, String sound, class_3419 category, float volume, float pitch) {
    }

    public void method_14199(String particle, double x, double y, double z, int count, double dx, double dy, double dz,
            double speed) {
    }
}
