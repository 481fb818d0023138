// Stand-in for Minecraft's PersistentStateManager (intermediary class_26): states kept in a save held in memory.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

public class class_26 {
    private final Map<String, class_2487> save;
    private final Map<String, class_18> loaded = new HashMap<>();

    public class_26(Map<String, class_2487> save) {
        this.save = save;
    }

    @SuppressWarnings("unchecked")
    public <T extends class_18> T method_17924(Function<class_2487, T> read, Supplier<T> create, String key) {
        return (T) loaded.computeIfAbsent(key, k -> save.containsKey(k) ? read.apply(save.get(k)) : create.get());
    }

    public void save() {
        loaded.forEach((key, state) -> {
            if (state.dirty) save.put(key, state.method_75(new class_2487()));
            state.dirty = false;
        });
    }
}
