// Stand-in for Minecraft's Direction (intermediary class_2350): the horizontal ones, clockwise from north.
package net.minecraft;

/**
 * No up or down, unlike Minecraft's.
 */
public enum class_2350 {
    field_11043(0, -1),
    field_11034(1, 0),
    field_11035(0, 1),
    field_11039(-1, 0);

    final int dx;
    final int dz;

    class_2350(int dx, int dz) {
        this.dx = dx;
        this.dz = dz;
    }

    public class_2350 method_10170() {
        return values()[(ordinal() + 1) % 4];
    }

    public class_2350 method_10160() {
        return values()[(ordinal() + 3) % 4];
    }

    public class_2350 method_10153() {
        return values()[(ordinal() + 2) % 4];
    }
}
