// Stand-in for Minecraft's PlayerEntity (intermediary class_1657): what it holds in each hand.
package net.minecraft;

import java.util.EnumMap;
import java.util.Map;

public abstract class class_1657 {
    private final Map<class_1268, class_1799> hands = new EnumMap<>(class_1268.class);

    public class_1799 method_5998(class_1268 hand) {
        // A fresh stack each call, not Minecraft's shared empty one.
        return hands.getOrDefault(hand, new class_1799(null));
    }

    public void method_6122(class_1268 hand, class_1799 stack) {
        hands.put(hand, stack);
    }
}
