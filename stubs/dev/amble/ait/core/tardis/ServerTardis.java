// Stand-in for AIT's ServerTardis: a TARDIS with the components the mod copies, and an interior world whose desktop
// is one console (no dimension or real interior is generated).
package dev.amble.ait.core.tardis;

import dev.amble.ait.api.tardis.link.v2.LinkableBlockEntity;
import dev.amble.ait.core.tardis.handler.SubSystemHandler;
import dev.amble.ait.core.tardis.handler.travel.TravelHandlerBase;
import dev.amble.ait.data.Loyalty;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public class ServerTardis {
    private final UUID uuid = UUID.randomUUID();
    private final class_3218 world;
    private final Desktop desktop;
    private final Exterior exterior;
    private final TravelHandlerBase travel = new TravelHandlerBase(this);
    private final Stats stats = new Stats();
    private final Loyalties loyalty = new Loyalties();
    private final Fuel fuel = new Fuel();
    private final SubSystemHandler subsystems = new SubSystemHandler();
    private final InteriorChanging interiorChanging = new InteriorChanging(new AtomicBoolean(), new AtomicBoolean());

    public ServerTardis(MinecraftServer server, class_2960 schema, class_2960 variant) {
        this.world = new class_3218(server, Integer.MIN_VALUE, new HashMap<>());
        this.desktop = new Desktop(schema, new HashSet<>());
        this.exterior = new Exterior(variant);
        class_2338 consolePos = new class_2338(0, 64, 0);
        world.method_8652(consolePos, new class_2680("ait:console"), 3);
        LinkableBlockEntity console = new LinkableBlockEntity(consolePos);
        class_2487 nbt = new class_2487();
        nbt.method_25927("tardis", uuid);
        console.method_11014(nbt);
        console.link(this);
        world.method_8438(console);
        desktop.getConsolePos().add(consolePos);
    }

    public UUID getUuid() {
        return uuid;
    }

    public ServerTardis asServer() {
        return this;
    }

    public class_3218 world() {
        return world;
    }

    public TravelHandlerBase travel() {
        return travel;
    }

    public Loyalties loyalty() {
        return loyalty;
    }

    public Stats stats() {
        return stats;
    }

    public Fuel fuel() {
        return fuel;
    }

    public double getFuel() {
        return fuel.current;
    }

    public SubSystemHandler subsystems() {
        return subsystems;
    }

    public Desktop getDesktop() {
        return desktop;
    }

    public Exterior getExterior() {
        return exterior;
    }

    public InteriorChanging interiorChangingHandler() {
        return interiorChanging;
    }

    public record Desktop(class_2960 getSchema, Set<class_2338> getConsolePos) {
    }

    public record Exterior(class_2960 getVariant) {
    }

    public record InteriorChanging(AtomicBoolean queued, AtomicBoolean regenerating) {
    }

    public static class Stats {
        private final AtomicBoolean security = new AtomicBoolean();
        private final AtomicBoolean hailMary = new AtomicBoolean();
        private final AtomicBoolean receiveCalls = new AtomicBoolean();
        private String name = "TARDIS";
        private String creator = "";

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPlayerCreatorName() {
            return creator;
        }

        public void setPlayerCreatorName(String creator) {
            this.creator = creator;
        }

        public AtomicBoolean security() {
            return security;
        }

        public AtomicBoolean hailMary() {
            return hailMary;
        }

        public AtomicBoolean receiveCalls() {
            return receiveCalls;
        }
    }

    public static class Loyalties {
        private final Map<UUID, Loyalty> data = new HashMap<>();

        public Loyalty get(class_3222 player) {
            return data.getOrDefault(player.method_5667(), new Loyalty(Loyalty.Type.NEUTRAL));
        }

        public Map<UUID, Loyalty> data() {
            return data;
        }

        public void setMessageEnabled(boolean messageEnabled) {
        }
    }

    public static class Fuel {
        private final AtomicBoolean refueling = new AtomicBoolean();
        private double current = 1000;
        private boolean power;

        public boolean hasPower() {
            return power;
        }

        public AtomicBoolean refueling() {
            return refueling;
        }

        public void setCurrentFuel(double current) {
            this.current = current;
        }

        public void enablePower(boolean playSound) {
            power = true;
        }

        public void disablePower() {
            power = false;
        }
    }
}
