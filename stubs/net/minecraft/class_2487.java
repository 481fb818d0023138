// Stand-in for Minecraft's NbtCompound (intermediary class_2487): named values.
package net.minecraft;

import java.util.HashMap;
import java.util.UUID;

public class class_2487 extends HashMap<String, Object> {
    /**
     * The element type is ignored, while Minecraft checks it.
     */
    public class_2499 method_10554(String key, int type) {
        return get(key) instanceof class_2499 list ? list : new class_2499();
    }

    public void method_10566(String key, Object element) {
        put(key, element);
    }

    public boolean method_10545(String key) {
        return containsKey(key);
    }

    public void method_25927(String key, UUID uuid) {
        put(key, uuid);
    }
}
