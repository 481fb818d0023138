// Stand-in for Minecraft's MinecraftServer: an overworld, the players, the command dispatcher and the ticks on demand.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;

import java.util.Map;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_2168;
import net.minecraft.class_2487;
import net.minecraft.class_3218;
import net.minecraft.class_3324;

public class MinecraftServer {
    public final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
    private final class_3218 overworld;
    private final class_3324 players = new class_3324();

    public MinecraftServer(Map<String, class_2487> save) {
        this.overworld = new class_3218(this, 63, save);
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, null, null);
    }

    public class_3218 method_30002() {
        return overworld;
    }

    public class_3324 method_3760() {
        return players;
    }

    public void tick() {
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }

    public void stop() {
        // Listeners run before the states are saved, whereas Fabric fires SERVER_STOPPED only
        // after the worlds are saved and closed.
        ServerLifecycleEvents.SERVER_STOPPED.invoker().onServerStopped(this);
        overworld.method_17983().save();
    }
}
