// Stand-in for Minecraft's ItemCooldownManager (intermediary class_1796): the ticks set for each item.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_1796 {
    private final Map<class_1792, Integer> cooldowns = new HashMap<>();

    /**
     * Stored only; nothing here counts cooldowns down or blocks use.
     */
    public void method_7906(class_1792 item, int ticks) {
        cooldowns.put(item, ticks);
    }
}
