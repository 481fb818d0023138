// Stand-in for Minecraft's World (intermediary class_1937): block entities kept by position.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public abstract class class_1937 {
    protected final Map<class_2338, class_2586> blockEntities = new HashMap<>();

    public class_2586 method_8321(class_2338 pos) {
        return blockEntities.get(pos);
    }

    public boolean method_8608() {
        return false;
    }
}
