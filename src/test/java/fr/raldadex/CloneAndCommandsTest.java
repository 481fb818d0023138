/*
 * Covers what follows a bi-generation and the raldadex commands: the interior copy spread over
 * ticks, config reload with out-of-range values adjusted, reset and the jobs count, and the
 * bi-generation record across a restart. Every test starts from a config with radius 8, no initial
 * delay and 500 blocks per tick. These settings are small enough for one copy to finish within a
 * test.
 */
package fr.raldadex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonParser;

import dev.amble.ait.api.tardis.link.v2.LinkableBlockEntity;
import dev.amble.ait.core.tardis.ServerTardis;

import fr.raldadex.bigeneration.BigenerationState;
import fr.raldadex.config.BigenerationConfig;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_2168;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2519;
import net.minecraft.server.Main;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CloneAndCommandsTest {
    private Main main;

    @BeforeEach
    void start() throws Exception {
        main = new Main(new HashMap<>());
        BigenerationTest.configure(main, "{\"cloneRadiusXZ\": 8, \"initialCloneDelayTicks\": 0, \"blocksPerTick\": 500}");
    }

    @AfterEach
    void stop() {
        main.run("stop");
    }

    private String lastFeedback(String command) {
        main.run(command);
        // The console keeps every reply, so the last one belongs to this command.
        return main.console.messages.get(main.console.messages.size() - 1);
    }

    @Test
    void theInteriorIsCopiedIntoTheNewTardisOverTicks() {
        ServerTardis original = main.tardis;
        String interior = " " + original.getUuid();
        // The trailing UUID targets the original's interior world. 8 96 -8 lies inside the scanned
        // box, 9 64 0 is one past radius 8, and 0 97 0 is above the top scanned height. Only the
        // first block should be copied.
        main.run("setblock 8 96 -8 stone" + interior);
        main.run("setblock 9 64 0 stone" + interior);
        main.run("setblock 0 97 0 stone" + interior);
        class_2338 console = new class_2338(0, 64, 0);
        class_2487 nbt = original.world().method_8321(console).method_38244();
        // The extra facing key checks that other NBT is carried over while the tardis key is
        // rewritten to the copy's UUID.
        nbt.put("facing", "north");
        original.world().method_8321(console).method_11014(nbt);

        main.run("attack 0 64 0");
        main.run("tick 7");
        assertEquals("Copies d'intérieur actives : 1", lastFeedback("raldadex jobs"));
        main.player.messages.clear();
        // 37281 positions is 17 × 17 × 129: x and z each span -8 to 8, and 129 heights are
        // scanned. At 500 positions per tick that takes 75 ticks, with a progress line at each
        // quarter.
        main.run("tick 75");
        assertEquals(List.of("Interior copy: 25%", "Interior copy: 50%", "Interior copy: 75%",
                "Interior copy done: 37281 positions scanned, 1 block entities copied."), main.player.messages);
        assertEquals("Copies d'intérieur actives : 0", lastFeedback("raldadex jobs"));

        ServerTardis copy = BigenerationTest.exteriorAt(main, -3);
        assertEquals("stone", copy.world().method_8320(new class_2338(8, 96, -8)).name());
        assertEquals("air", copy.world().method_8320(new class_2338(9, 64, 0)).name());
        assertEquals("air", copy.world().method_8320(new class_2338(0, 97, 0)).name());
        LinkableBlockEntity copiedConsole = (LinkableBlockEntity) copy.world().method_8321(console);
        assertEquals(Map.of("tardis", copy.getUuid(), "facing", "north"), copiedConsole.method_38244());
        assertEquals(copy, copiedConsole.tardis().get());
        // The original console still holds its own UUID, so the rewrite happened only on the
        // copy's NBT.
        assertEquals(original.getUuid(), original.world().method_8321(console).method_38244().get("tardis"));
    }

    @Test
    void reloadReadsTheFileAndKeepsItsValuesInRange() throws Exception {
        // Values are adjusted on load: radius 1000 becomes 256, a max height below the min is
        // raised to the min, and blocksPerTick 1 is read as 500.
        BigenerationTest.configure(main, "{\"cloneRadiusXZ\": 1000, \"cloneMinY\": 10, \"cloneMaxY\": 0, \"blocksPerTick\": 1}");
        BigenerationConfig config = BigenerationConfig.get();
        assertEquals(List.of(256, 10, 10, 500), List.of(config.cloneRadiusXZ, config.cloneMinY, config.cloneMaxY, config.blocksPerTick));
        assertEquals("AIT: Bi-Generation config rechargée.", lastFeedback("raldadex reload"));

        // A file that does not parse gives radius 64, not the 256 loaded just before. Removing the
        // file then makes reload write the defaults, matching Gson's form of a fresh
        // BigenerationConfig.
        BigenerationTest.configure(main, "{ broken");
        assertEquals(64, BigenerationConfig.get().cloneRadiusXZ);
        BigenerationTest.configure(main, null);
        assertEquals(new Gson().toJsonTree(new BigenerationConfig()),
                JsonParser.parseString(Files.readString(Path.of("config", "ait-bigeneration.json"))));
    }

    @Test
    void resetLetsATardisBeBiGeneratedAgain() {
        main.run("attack 0 64 0");
        main.run("tick 7");
        main.player.messages.clear();
        // Reset removes the record, so the same TARDIS can be struck again.
        assertEquals("Bi-génération réinitialisée pour " + main.tardis.getUuid(), lastFeedback("raldadex reset " + main.tardis.getUuid()));
        main.run("attack 0 64 0");
        main.run("tick 7");
        assertTrue(main.player.messages.get(0).startsWith("Bi-generation complete"));

        assertEquals("UUID invalide : nope", lastFeedback("raldadex reset nope"));
        // A missing argument ends at the dispatcher's unknown-command error. The source made with
        // class_2168(main.server, 1) is not allowed jobs, so execute throws.
        assertEquals("Unknown or incomplete command", lastFeedback("raldadex reset"));
        assertThrows(IllegalArgumentException.class, () -> main.server.dispatcher.execute("raldadex jobs", new class_2168(main.server, 1)));
    }

    @Test
    void theRecordSurvivesAServerRestart() {
        // Both servers share this map as their save, so the second one loads what the first wrote
        // when it stopped.
        Map<String, class_2487> save = new HashMap<>();
        Main first = new Main(save);
        UUID used = UUID.randomUUID();
        BigenerationState.get(first.server).mark(used);
        first.run("stop");
        // An entry that is not a UUID is appended to the saved list; the second server must still
        // load the valid UUID.
        save.get("ait_bigeneration_state").method_10554("used_tardises", 8).add(class_2519.method_23256("nope"));

        Main second = new Main(save);
        assertTrue(BigenerationState.get(second.server).hasBigenerated(used));
        second.run("stop");
    }
}
