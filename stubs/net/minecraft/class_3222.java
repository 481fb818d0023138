// Stand-in for Minecraft's ServerPlayerEntity (intermediary class_3222): a player in the overworld, with no client;
// it prints and keeps what it is sent.
package net.minecraft;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 {
    public final List<String> messages = new ArrayList<>();
    public int permissionLevel;
    public boolean creative;
    private final MinecraftServer server;
    private final GameProfile profile;
    private final class_2350 facing;
    private final class_1796 cooldowns = new class_1796();
    private int itemUseTimeLeft;

    public class_3222(MinecraftServer server, String name, class_2350 facing) {
        this.server = server;
        this.profile = new GameProfile(UUID.randomUUID(), name);
        this.facing = facing;
        server.method_3760().players.put(profile.getId(), this);
    }

    public UUID method_5667() {
        return profile.getId();
    }

    /**
     * The actionBar flag is ignored, so every text is kept and printed as a message.
     */
    public void method_7353(class_2561 message, boolean actionBar) {
        messages.add(message.getString());
        System.out.println("[" + profile.getName() + "] " + message.getString());
    }

    public class_2350 method_5735() {
        return facing;
    }

    public void method_6104(class_1268 hand) {
    }

    /**
     * The use time is never counted down, because nothing ticks this player, whereas Minecraft
     * lowers it each tick and finishes the use at zero.
     */
    public void method_6019(class_1268 hand) {
        class_1799 stack = method_5998(hand);
        itemUseTimeLeft = stack.item == null ? 0 : stack.item.method_7881(stack);
    }

    public int method_6014() {
        return itemUseTimeLeft;
    }

    public void method_6075() {
        itemUseTimeLeft = 0;
    }

    public MinecraftServer method_5682() {
        return server;
    }

    public boolean method_31481() {
        return false;
    }

    public class_3218 method_51469() {
        return server.method_30002();
    }

    public boolean method_5687(int level) {
        return permissionLevel >= level;
    }

    public boolean method_7337() {
        return creative;
    }

    public class_1796 method_7357() {
        return cooldowns;
    }

    public GameProfile method_7334() {
        return profile;
    }

    public void method_20236(class_1268 hand) {
    }
}
