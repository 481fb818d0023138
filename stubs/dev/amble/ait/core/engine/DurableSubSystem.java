// Stand-in for AIT's DurableSubSystem: a subsystem that wears.
package dev.amble.ait.core.engine;

public class DurableSubSystem extends SubSystem {
    private float durability = 100;

    public DurableSubSystem(String id) {
        super(id);
    }

    public float durability() {
        return durability;
    }

    public void setDurability(float durability) {
        this.durability = durability;
    }
}
