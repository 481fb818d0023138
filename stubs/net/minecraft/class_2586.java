// Stand-in for Minecraft's BlockEntity (intermediary class_2586): its position and its NBT.
package net.minecraft;

public class class_2586 {
    private final class_2338 pos;
    private class_2487 nbt = new class_2487();

    public class_2586(class_2338 pos) {
        this.pos = pos;
    }

    public class_2338 method_11016() {
        return pos;
    }

    public class_2487 method_38244() {
        class_2487 copy = new class_2487();
        copy.putAll(nbt);
        return copy;
    }

    public void method_11014(class_2487 nbt) {
        this.nbt = nbt;
    }

    /**
     * Does nothing, whereas Minecraft marks the block's chunk as needing saving.
     */
    public void method_5431() {
    }
}
