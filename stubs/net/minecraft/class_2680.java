// Stand-in for Minecraft's BlockState (intermediary class_2680): a block by name; air and water are replaceable.
package net.minecraft;

public record class_2680(String name) {
    public boolean method_45474() {
        return method_26215() || name.equals("water");
    }

    public boolean method_26215() {
        return name.equals("air");
    }

    public class_265 method_26220(class_3218 world, class_2338 pos) {
        return new class_265(method_45474());
    }
}
