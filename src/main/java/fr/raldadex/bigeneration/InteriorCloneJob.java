/*
 * Copies a box of blocks from one TARDIS world into another, spread over many server ticks so no
 * single tick does all the work. Each call to tick first waits out a fixed delay, then waits for
 * the target's desktop to report a console position, and then begin fixes the bounds once. After
 * that, every call copies at most budgetPerTick positions, stepping a shared x, y, z cursor
 * through the box. tick returns true when the job has finished or failed, and the requesting
 * player, if online, gets progress, completion or failure messages.
 */
package fr.raldadex.bigeneration;

import dev.amble.ait.api.tardis.link.v2.Linkable;
import dev.amble.ait.core.tardis.ServerTardis;

import fr.raldadex.RaldaDex;
import fr.raldadex.config.BigenerationConfig;

import java.util.UUID;

import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

final class InteriorCloneJob {
    private final ServerTardis source;
    private final ServerTardis target;
    private final UUID requestingPlayer;
    private final int radius;
    private final int configuredMinY;
    private final int configuredMaxY;
    private final int budgetPerTick;
    private final int maxWaitTicks;
    private final boolean copyBlockEntityNbt;

    /**
     * Counts down once per call, so with the default of 60 the first 60 calls return early.
     */
    private int delayTicks;
    private int waitTicks;
    private boolean started;
    private int minY;
    private int maxY;
    private int x;
    private int y;
    private int z;
    private long scanned;
    private long blockEntitiesCopied;
    private long copyErrors;
    private long total;
    private int nextProgress = 25;

    /**
     * Settings are copied from the config here, so a later reload does not change a job that is
     * already queued.
     */
    InteriorCloneJob(ServerTardis source, ServerTardis target, UUID requestingPlayer) {
        BigenerationConfig config = BigenerationConfig.get();
        this.source = source;
        this.target = target;
        this.requestingPlayer = requestingPlayer;
        this.radius = config.cloneRadiusXZ;
        this.configuredMinY = config.cloneMinY;
        this.configuredMaxY = config.cloneMaxY;
        this.budgetPerTick = config.blocksPerTick;
        this.delayTicks = config.initialCloneDelayTicks;
        this.maxWaitTicks = config.maxWaitForDesktopTicks;
        this.copyBlockEntityNbt = config.copyBlockEntityNbt;
    }

    boolean tick(MinecraftServer server) {
        try {
            if (this.delayTicks-- > 0) return false;
            if (!this.started) {
                // Stops waiting after maxWaitTicks calls without a console position and starts
                // regardless.
                if (this.target.getDesktop().getConsolePos().isEmpty() && this.waitTicks++ < this.maxWaitTicks)
                    return false;
                if (this.target.getDesktop().getConsolePos().isEmpty())
                    RaldaDex.LOGGER.warn("AIT desktop readiness timeout for {}; starting clone anyway",
                            this.target.getUuid());
                this.begin();
            }

            class_3218 sourceWorld = this.source.world();
            class_3218 targetWorld = this.target.world();
            int processed = 0;
            // The budget check runs before each copy, so an early return leaves the cursor on a
            // position not yet copied, and the next call resumes there.
            do {
                if (processed >= this.budgetPerTick) {
                    this.maybeSendProgress(server);
                    return false;
                }
                class_2338 pos = new class_2338(this.x, this.y, this.z);
                this.copyOne(sourceWorld, targetWorld, pos);
                ++this.scanned;
                ++processed;
            } while (this.advanceCursor());

            this.finish(server);
            return true;
        } catch (Throwable throwable) {
            RaldaDex.LOGGER.error("Interior clone {} -> {} failed",
                    this.source.getUuid(), this.target.getUuid(), throwable);
            this.fail(server, throwable.getClass().getSimpleName() + ": " + throwable.getMessage());
            return true;
        }
    }

    /**
     * Limits the Y band to what both worlds allow and to the configured range, puts the cursor at
     * the lowest corner and counts the positions. With radius 64 and Y from -32 to 96, that is 129
     * × 129 × 129 = 2,146,689 blocks.
     */
    private void begin() {
        class_3218 sourceWorld = this.source.world();
        class_3218 targetWorld = this.target.world();
        int worldMin = Math.max(sourceWorld.method_31607(), targetWorld.method_31607());
        int worldMax = Math.min(sourceWorld.method_31600() - 1, targetWorld.method_31600() - 1);
        this.minY = Math.max(this.configuredMinY, worldMin);
        this.maxY = Math.min(this.configuredMaxY, worldMax);
        this.x = -this.radius;
        this.z = -this.radius;
        this.y = this.minY;
        long side = this.radius * 2L + 1L;
        this.total = side * side * (this.maxY - this.minY + 1L);
        this.started = true;
        RaldaDex.LOGGER.info(
                "Starting interior clone {} -> {}: radius={}, y={}..{}, total={} blocks",
                this.source.getUuid(), this.target.getUuid(), this.radius, this.minY, this.maxY, this.total);
    }

    /**
     * Sets the block only when the two states differ. Then, if enabled, it loads the source block
     * entity's data into whatever block entity now stands at the target position.
     */
    private void copyOne(class_3218 sourceWorld, class_3218 targetWorld, class_2338 pos) {
        try {
            class_2680 sourceState = sourceWorld.method_8320(pos);
            class_2680 targetState = targetWorld.method_8320(pos);
            class_2586 sourceEntity = sourceWorld.method_8321(pos);
            if (!sourceState.equals(targetState))
                targetWorld.method_8652(pos, sourceState, 18);
            if (!this.copyBlockEntityNbt || sourceEntity == null) return;
            class_2586 targetEntity = targetWorld.method_8321(pos);
            // Nothing is copied when the target position has no block entity.
            if (targetEntity == null) return;
            class_2487 nbt = sourceEntity.method_38244();
            // Re-point copied block entities at the new TARDIS
            if (nbt.method_10545("tardis")) nbt.method_25927("tardis", this.target.getUuid());
            targetEntity.method_11014(nbt);
            // Linkable entities are also linked in code to the target TARDIS, besides getting the
            // rewritten tag.
            if (targetEntity instanceof Linkable linkable)
                linkable.link(this.target);
            targetEntity.method_5431();
            ++this.blockEntitiesCopied;
        } catch (Exception exception) {
            ++this.copyErrors;
            if (this.copyErrors <= 10L)
                RaldaDex.LOGGER.warn("Could not clone interior block at {} from {} to {}",
                        pos, this.source.getUuid(), this.target.getUuid(), exception);
        }
    }

    // Walks the box with y changing fastest, then z, then x; false once every position is done.
    private boolean advanceCursor() {
        ++this.y;
        if (this.y <= this.maxY) return true;
        this.y = this.minY;
        ++this.z;
        if (this.z <= this.radius) return true;
        this.z = -this.radius;
        ++this.x;
        return this.x <= this.radius;
    }

    /**
     * Reports only the milestones 25, 50 and 75, at most one per call, and only when a tick's
     * budget runs out. With 2,146,689 blocks at 12000 per tick, scanned reaches 540000 after 45
     * ticks, and 540000 × 100 / 2146689 = 25, so the 25 message is sent then. The milestone
     * advances even when the player is offline.
     */
    private void maybeSendProgress(MinecraftServer server) {
        if (this.total <= 0L || this.nextProgress > 75) return;
        int progress = (int) Math.min(100L, this.scanned * 100L / this.total);
        if (progress >= this.nextProgress) {
            class_3222 player = server.method_3760().method_14602(this.requestingPlayer);
            if (player != null)
                player.method_7353(class_2561.method_43469("message.ait_bigeneration.clone_progress",
                        this.nextProgress), false);
            this.nextProgress += 25;
        }
    }

    /**
     * Copy errors go to the log only, not to the player.
     */
    private void finish(MinecraftServer server) {
        class_3222 player = server.method_3760().method_14602(this.requestingPlayer);
        if (player != null)
            player.method_7353(class_2561.method_43469("message.ait_bigeneration.clone_done",
                    this.scanned, this.blockEntitiesCopied), false);
        RaldaDex.LOGGER.info(
                "Interior clone {} -> {} complete: scanned={}, blockEntities={}, errors={}",
                this.source.getUuid(), this.target.getUuid(), this.scanned, this.blockEntitiesCopied,
                this.copyErrors);
    }

    private void fail(MinecraftServer server, String reason) {
        class_3222 player = server.method_3760().method_14602(this.requestingPlayer);
        if (player != null)
            player.method_7353(class_2561.method_43469("message.ait_bigeneration.clone_failed", reason), false);
        RaldaDex.LOGGER.error(
                "Interior clone {} -> {} failed: {}",
                this.source.getUuid(), this.target.getUuid(), reason);
    }
}
