// Stand-in for Minecraft's SoundEvents (intermediary class_3417): ids only, there is no client.
package net.minecraft;

public final class class_3417 {
    public static final String field_14833 = "field_14833";
    public static final String field_14865 = "field_14865";
    public static final String field_23116 = "field_23116";
}
