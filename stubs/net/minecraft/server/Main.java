// Stand-in for the dedicated server's start and console: loads the mods, starts a flat overworld with one player
// holding a toymaker mallet and one TARDIS that the player owns, then reads console lines.
package net.minecraft.server;

import com.google.gson.JsonObject;

import dev.amble.ait.api.tardis.TardisComponent;
import dev.amble.ait.core.tardis.ServerTardis;
import dev.amble.ait.core.tardis.manager.ServerTardisManager;
import dev.amble.ait.core.tardis.manager.TardisBuilder;
import dev.amble.ait.data.Loyalty;
import dev.amble.lib.data.CachedDirectedGlobalPos;

import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.UUID;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.player.AttackBlockCallback;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1268;
import net.minecraft.class_1799;
import net.minecraft.class_2168;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

public final class Main {
    private static boolean modsLoaded;
    public final MinecraftServer server;
    public final class_2168 console;
    public final class_3222 player;
    public final ServerTardis tardis;

    public Main(Map<String, class_2487> save) {
        loadMods();
        server = new MinecraftServer(save);
        console = new class_2168(server, 4);
        player = new class_3222(server, "Player", class_2350.field_11043);
        player.method_6122(class_1268.field_5808,
                new class_1799(class_7923.field_41178.method_10223(new class_2960("ait_bigeneration", "toymaker_mallet"))));
        tardis = ServerTardisManager.getInstance().create(new TardisBuilder()
                .at(CachedDirectedGlobalPos.create(server.method_30002(), new class_2338(0, 64, 0), (byte) 0))
                .desktop(new class_2960("ait", "default_cave"))
                .exterior(new class_2960("ait", "police_box_default"))
                .with(TardisComponent.Id.LOYALTY,
                        loyalty -> loyalty.data().put(player.method_5667(), new Loyalty(Loyalty.Type.OWNER))));
        System.out.println("TARDIS " + tardis.getUuid() + " at 0 64 0, owned by Player");
    }

    /**
     * Mods load once per process, so a second Main reuses the listeners registered the first time,
     * and each new MinecraftServer passes them its own dispatcher.
     */
    private static synchronized void loadMods() {
        if (modsLoaded) return;
        modsLoaded = true;
        for (JsonObject mod : FabricLoader.getInstance().mods()) class_2561.loadLanguage(mod.get("id").getAsString());
        try {
            FabricLoader.getInstance().getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) {
        Main main = new Main(new HashMap<>());
        Scanner input = new Scanner(System.in);
        while (input.hasNextLine() && main.run(input.nextLine().trim())) {
        }
    }

    // Runs one console line; false once the server has stopped.
    public boolean run(String line) {
        String[] words = line.split(" +");
        try {
            switch (words[0]) {
                case "stop" -> {
                    server.stop();
                    return false;
                }
                case "tick" -> {
                    for (int i = words.length > 1 ? Integer.parseInt(words[1]) : 1; i > 0; i--) server.tick();
                }
                case "attack" -> AttackBlockCallback.EVENT.invoker().interact(player, server.method_30002(),
                        class_1268.field_5808, position(words), class_2350.field_11035);
                // Handled here, not by the dispatcher: the fifth word is a bare block name, and a
                // sixth word names the TARDIS whose interior world gets the block.
                case "setblock" -> (words.length > 5
                        ? ServerTardisManager.getInstance().get(UUID.fromString(words[5])).world()
                        : server.method_30002()).method_8652(position(words), new class_2680(words[4]), 3);
                default -> server.dispatcher.execute(line, console);
            }
        } catch (IllegalArgumentException | IndexOutOfBoundsException | NullPointerException e) {
            // Every bad number, short line, null lookup or unknown command gives this same
            // message, unlike Minecraft's console, which names the syntax error.
            console.method_9213(class_2561.method_43470("Unknown or incomplete command"));
        }
        return true;
    }

    private static class_2338 position(String[] words) {
        return new class_2338(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]));
    }
}
