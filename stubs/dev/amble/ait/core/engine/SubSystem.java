// Stand-in for AIT's SubSystem: an installed part of a TARDIS that can be switched on or off.
package dev.amble.ait.core.engine;

public class SubSystem {
    private final String id;
    private boolean enabled;

    public SubSystem(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public boolean isReal() {
        return true;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
