// Stand-in for Minecraft's ParticleTypes (intermediary class_2398): ids only, there is no client.
package net.minecraft;

public final class class_2398 {
    public static final String field_17909 = "field_17909";
    public static final String field_29644 = "field_29644";
    public static final String field_11207 = "field_11207";
}
