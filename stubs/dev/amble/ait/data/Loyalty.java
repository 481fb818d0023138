// Stand-in for AIT's Loyalty: how a player stands with a TARDIS.
package dev.amble.ait.data;

public record Loyalty(Type type) {
    public enum Type {
        NEUTRAL,
        OWNER
    }

    public boolean isOf(Type type) {
        return this.type == type;
    }
}
