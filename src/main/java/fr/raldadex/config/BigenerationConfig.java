/*
 * Holds the bigeneration settings as public fields with defaults, read from and written to a
 * pretty-printed JSON file in the loader's config directory. load replaces the shared instance,
 * falling back to defaults when the file is missing, empty or unreadable, and on every path ends
 * by clamping values into fixed ranges. get just returns the current instance.
 */
package fr.raldadex.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import fr.raldadex.RaldaDex;

import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

public final class BigenerationConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path PATH = FabricLoader.getInstance().getConfigDir().resolve("ait-bigeneration.json");

    private static BigenerationConfig INSTANCE = new BigenerationConfig();

    public boolean requireOwner = true;
    public boolean oneBigenerationPerTardis = true;
    public boolean cloneInterior = true;

    public int cloneRadiusXZ = 64;
    public int cloneMinY = -32;
    public int cloneMaxY = 96;
    public int blocksPerTick = 12000;
    public int initialCloneDelayTicks = 60;
    public int maxWaitForDesktopTicks = 600;
    public int malletCooldownTicks = 60;
    public boolean consumeDurability = true;
    public boolean copyBlockEntityNbt = true;
    public boolean useAitMaterialization = true;
    public int hammerWindupTicks = 7;

    public static BigenerationConfig get() {
        return INSTANCE;
    }

    public static synchronized void load() {
        try {
            // A missing file is created from the defaults so that there is a file to edit.
            if (Files.notExists(PATH)) {
                INSTANCE = new BigenerationConfig();
                INSTANCE.sanitize();
                save();
                return;
            }
            try (Reader reader = Files.newBufferedReader(PATH)) {
                BigenerationConfig loaded = GSON.fromJson(reader, BigenerationConfig.class);
                // An empty file makes Gson return null, which falls back to the defaults.
                INSTANCE = loaded == null ? new BigenerationConfig() : loaded;
            }
            INSTANCE.sanitize();
        } catch (Exception exception) {
            RaldaDex.LOGGER.error("Failed to load {}, using defaults", PATH, exception);
            INSTANCE = new BigenerationConfig();
            INSTANCE.sanitize();
        }
    }

    /**
     * Writes the current instance as it is, without clamping; any failure is only logged.
     */
    public static synchronized void save() {
        try {
            Files.createDirectories(PATH.getParent());
            try (Writer writer = Files.newBufferedWriter(PATH)) {
                GSON.toJson(INSTANCE, writer);
            }
        } catch (Exception exception) {
            RaldaDex.LOGGER.error("Failed to save {}", PATH, exception);
        }
    }

    /**
     * Only the integer fields shown here are clamped; the boolean flags are used as read.
     */
    private void sanitize() {
        cloneRadiusXZ = clamp(cloneRadiusXZ, 8, 256);
        cloneMinY = clamp(cloneMinY, -64, 319);
        // Bounded by the already clamped minimum, so the maximum never ends up below it. For
        // example, a cloneMinY of 400 becomes 319, and a cloneMaxY of 100 then becomes 319 too.
        cloneMaxY = clamp(cloneMaxY, cloneMinY, 319);
        blocksPerTick = clamp(blocksPerTick, 500, 50_000);
        initialCloneDelayTicks = clamp(initialCloneDelayTicks, 0, 1200);
        maxWaitForDesktopTicks = clamp(maxWaitForDesktopTicks, 100, 2400);
        malletCooldownTicks = clamp(malletCooldownTicks, 0, 1200);
        hammerWindupTicks = clamp(hammerWindupTicks, 0, 40);
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }
}
