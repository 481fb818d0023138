// Stand-in for Minecraft's ServerCommandSource (intermediary class_2168): prints and keeps its feedback and errors.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;

public class class_2168 {
    public final List<String> messages = new ArrayList<>();
    private final MinecraftServer server;
    private final int permissionLevel;

    public class_2168(MinecraftServer server, int permissionLevel) {
        this.server = server;
        this.permissionLevel = permissionLevel;
    }

    public boolean method_9259(int level) {
        return permissionLevel >= level;
    }

    /**
     * The broadcastToOps flag is ignored, where Minecraft also relays the feedback to other
     * operators when it is set.
     */
    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) {
        method_9213(feedback.get());
    }

    public void method_9213(class_2561 message) {
        messages.add(message.getString());
        System.out.println(message.getString());
    }

    public MinecraftServer method_9211() {
        return server;
    }
}
