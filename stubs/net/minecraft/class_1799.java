// Stand-in for Minecraft's ItemStack (intermediary class_1799): one item that counts its damage.
package net.minecraft;

import java.util.function.Consumer;

public class class_1799 {
    class_1792 item;
    private int damage;

    public class_1799(class_1792 item) {
        this.item = item;
    }

    public boolean method_31574(class_1792 item) {
        return this.item != null && this.item == item;
    }

    public int method_7919() {
        return damage;
    }

    /**
     * There is no creative or Unbreaking check here, unlike Minecraft, and breaking sets the item
     * to null.
     */
    public <T> void method_7956(int amount, T entity, Consumer<T> breakCallback) {
        if (item == null || item.maxDamage <= 0) return;
        damage += amount;
        if (damage >= item.maxDamage) {
            item = null;
            breakCallback.accept(entity);
        }
    }
}
