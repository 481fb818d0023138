/*
 * Drives a whole server through command strings and checks what a mallet strike on a TARDIS
 * exterior does. Each test gets a fresh Main and resets the shared config file through configure.
 * It then attacks the exterior at 0 64 0 and ticks the server. Outcomes are read from the player's
 * chat messages and from the block entity that exteriorAt finds at 0 64 z. With default settings
 * the copy lands at z -3, and without AIT materialization at z -5. configure and exteriorAt are
 * static so that CloneAndCommandsTest can reuse them on its own Main.
 */
package fr.raldadex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.amble.ait.core.blockentities.ExteriorBlockEntity;
import dev.amble.ait.core.engine.DurableSubSystem;
import dev.amble.ait.core.engine.SubSystem;
import dev.amble.ait.core.tardis.ServerTardis;
import dev.amble.ait.data.Loyalty;

import fr.raldadex.bigeneration.BigenerationState;
import fr.raldadex.registry.ModItems;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.function.BiFunction;

import net.fabricmc.fabric.api.event.player.AttackBlockCallback;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_7706;
import net.minecraft.server.Main;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class BigenerationTest {
    private Main main;

    // Writes config/ait-bigeneration.json (none for null) and reloads it as an admin does.
    static void configure(Main main, String json) throws Exception {
        Path config = Path.of("config", "ait-bigeneration.json");
        // Deleting first means a null json reloads with no file at all;
        // reloadReadsTheFileAndKeepsItsValuesInRange shows that such a reload writes the default
        // values back.
        Files.deleteIfExists(config);
        if (json != null) Files.writeString(config, json);
        main.run("raldadex reload");
    }

    @BeforeEach
    void start() throws Exception {
        // The map serves as the save storage, as theRecordSurvivesAServerRestart shows by sharing
        // one; an empty map starts each test with nothing saved.
        main = new Main(new HashMap<>());
        // Other tests write their own settings to this same file, so each test here first goes
        // back to the defaults.
        configure(main, null);
    }

    @AfterEach
    void stop() {
        main.run("stop");
    }

    private String strike() {
        // Cleared first so the returned text holds only this strike's replies.
        main.player.messages.clear();
        main.run("attack 0 64 0");
        // Seven ticks cover the default wind-up: the copy is still absent after six ticks and
        // present after the seventh.
        main.run("tick 7");
        // Joined with newlines so that a single reply compares equal to a plain string.
        return String.join("\n", main.player.messages);
    }

    // The TARDIS whose exterior stands at 0 64 z, if any.
    static ServerTardis exteriorAt(Main main, int z) {
        var entity = main.server.method_30002().method_8321(new class_2338(0, 64, z));
        // Gives null when nothing, or something other than an exterior, stands at that spot.
        return entity instanceof ExteriorBlockEntity exterior ? exterior.tardis().get() : null;
    }

    @Test
    void ownerStrikesTheExteriorAndASecondTardisStandsBesideIt() {
        ServerTardis original = main.tardis;
        // Each value here differs from a fresh TARDIS (name TARDIS, fuel 1000, power off,
        // subsystems off, durability 100), so each check on the copy shows a copied value rather
        // than a default.
        original.stats().setName("Idris");
        original.fuel().setCurrentFuel(4321);
        // The argument is not the power state: this call turns power on, which the copy's hasPower
        // check below expects.
        original.fuel().enablePower(false);
        original.subsystems().get("engine").setEnabled(true);
        ((DurableSubSystem) original.subsystems().get("engine")).setDurability(42);

        main.run("attack 0 64 0");
        assertEquals(72_000, main.player.method_6014());
        main.run("tick 6");
        // Six ticks into the wind-up nothing has landed beside the exterior yet.
        assertNull(exteriorAt(main, -3));
        main.run("tick");

        ServerTardis copy = exteriorAt(main, -3);
        assertEquals(List.of("Bi-generation complete: new TARDIS " + copy.getUuid(), "The new TARDIS is materializing...",
                "Copying the interior..."), main.player.messages);
        assertEquals("Idris", copy.stats().getName());
        assertEquals(4321, copy.getFuel());
        assertTrue(copy.fuel().hasPower());
        assertTrue(copy.loyalty().get(main.player).isOf(Loyalty.Type.OWNER));
        // Every subsystem's on/off state must match the original, not only the engine set above.
        for (SubSystem system : original.subsystems())
            assertEquals(system.isEnabled(), copy.subsystems().get(system.getId()).isEnabled());
        assertEquals(42, ((DurableSubSystem) copy.subsystems().get("engine")).durability());
        BigenerationState state = BigenerationState.get(main.server);
        // Both the original and the copy are recorded, so neither one can be struck again.
        assertTrue(state.hasBigenerated(original.getUuid()) && state.hasBigenerated(copy.getUuid()));
        assertEquals(1, main.player.method_5998(class_1268.field_5808).method_7919());
        assertEquals(0, main.player.method_6014());

        // The mallet must also be added through the Fabric item-group event for
        // class_7706.field_41060.
        ItemGroupEvents.Entries tools = new ItemGroupEvents.Entries();
        ItemGroupEvents.modifyEntriesEvent(class_7706.field_41060).invoker().modifyEntries(tools);
        assertTrue(tools.items.contains(ModItems.TOYMAKER_MALLET));
    }

    @Test
    void onlyTheOwnerOrAnOperatorAndOnlyOnce() {
        // With no loyalty entries the player reads as NEUTRAL, so the first strike is refused.
        // Permission level 2 then lets the same player through. The third strike is refused
        // because the TARDIS is now recorded.
        main.tardis.loyalty().data().clear();
        assertEquals("Only the owner of this TARDIS can bi-generate it.", strike());
        main.player.permissionLevel = 2;
        assertTrue(strike().startsWith("Bi-generation complete"));
        assertEquals("This TARDIS has already been bi-generated.", strike());
    }

    @Test
    void theTardisMustBeLandedAndSettled() {
        // Each refusal is tested on its own: the regenerating flag is cleared before dematerialize
        // leaves the TARDIS unlanded.
        main.tardis.interiorChangingHandler().regenerating().set(true);
        assertEquals("The TARDIS interior is changing; try again later.", strike());
        main.tardis.interiorChangingHandler().regenerating().set(false);
        main.tardis.travel().dematerialize();
        assertEquals("The TARDIS must be landed.", strike());
    }

    @Test
    void aPendingStrikeIsBusyAndStopsWhenTheMalletLeavesTheHand() {
        // The second attack comes during the first one's wind-up and is refused as busy. Emptying
        // the main hand before the ticks then cancels the first strike, so no copy appears.
        main.run("attack 0 64 0");
        main.run("attack 0 64 0");
        main.player.method_6122(class_1268.field_5808, new class_1799(null));
        main.run("tick 7");
        assertEquals(List.of("A bi-generation is already under way.", "The strike was interrupted."), main.player.messages);
        assertNull(exteriorAt(main, -3));
    }

    private void aroundTheExterior(String y, String block) {
        // Only the offset's x and z are used, placed at the given height, over distances 3 to 7;
        // this includes z -3 and -5, where the tests see copies land.
        for (class_2350 direction : class_2350.values())
            for (int distance = 3; distance <= 7; distance++) {
                class_2338 pos = new class_2338(0, 0, 0).method_10079(direction, distance);
                main.run("setblock " + pos.method_10263() + " " + y + " " + pos.method_10260() + " " + block);
            }
    }

    @Test
    void theNewTardisNeedsFreeFirmGroundBesideTheExterior() {
        // Each row holds a height, an obstacle, then the block that undoes it: stone or water at
        // exterior height, or air where the ground below should be. Undoing each case keeps the
        // next one testing only its own obstacle.
        for (String[] obstacle : new String[][] {{"64", "stone", "air"}, {"64", "water", "air"}, {"63", "air", "stone"}}) {
            aroundTheExterior(obstacle[0], obstacle[1]);
            assertEquals("There is no room beside this TARDIS for a second one.", strike());
            aroundTheExterior(obstacle[0], obstacle[2]);
        }
    }

    @Test
    void withoutAitMaterializationTheCopySlidesInFurtherOff() throws Exception {
        // With zero wind-up the attack alone completes without a tick. The copy then stands at z
        // -5, and no materializing message is sent.
        configure(main, "{\"useAitMaterialization\": false, \"hammerWindupTicks\": 0}");
        main.run("attack 0 64 0");
        ServerTardis copy = exteriorAt(main, -5);
        assertEquals(List.of("Bi-generation complete: new TARDIS " + copy.getUuid(), "Copying the interior..."),
                main.player.messages);
    }

    @Test
    void onlyTheMalletInTheMainHandOnAnExteriorIsTakenUp() {
        // Calls the Fabric callback directly, to test its return value rather than its effects.
        BiFunction<class_1268, class_2338, class_1269> attack = (hand, pos) -> AttackBlockCallback.EVENT.invoker()
                .interact(main.player, main.server.method_30002(), hand, pos, class_2350.field_11035);
        class_2338 exterior = new class_2338(0, 64, 0);
        // Only mallet, main hand and exterior together give field_5812. The position from
        // method_10074, the other hand and a plain item each give field_5811.
        assertEquals(class_1269.field_5812, attack.apply(class_1268.field_5808, exterior));
        assertEquals(class_1269.field_5811, attack.apply(class_1268.field_5808, exterior.method_10074()));
        assertEquals(class_1269.field_5811, attack.apply(class_1268.field_5810, exterior));
        main.player.method_6122(class_1268.field_5808, new class_1799(new class_1792(new class_1792.class_1793())));
        assertEquals(class_1269.field_5811, attack.apply(class_1268.field_5808, exterior));
    }
}
