/*
 * Turns a hit with the toymaker mallet on a TARDIS exterior into a second TARDIS, placed a few
 * blocks away. The new TARDIS is built from the original's desktop, exterior variant, stats,
 * loyalty, subsystems and fuel. The attack callback filters the hit, and tryQueueBigeneration
 * validates it and either strikes at once or queues a PendingStrike. The end-of-tick handler
 * counts each queued strike down and hands it to finishStrike, which rechecks the player and
 * exterior before performBigeneration. BUSY_PLAYERS and BUSY_TARDISES hold each player and source
 * TARDIS to one pending strike, and are released however a strike ends. A successful creation
 * marks both ids in BigenerationState and can queue an interior copy.
 */
package fr.raldadex.bigeneration;

import dev.amble.ait.api.tardis.TardisComponent;
import dev.amble.ait.core.blockentities.ExteriorBlockEntity;
import dev.amble.ait.core.engine.DurableSubSystem;
import dev.amble.ait.core.engine.SubSystem;
import dev.amble.ait.core.tardis.ServerTardis;
import dev.amble.ait.core.tardis.handler.SubSystemHandler;
import dev.amble.ait.core.tardis.handler.travel.TravelHandlerBase;
import dev.amble.ait.core.tardis.manager.ServerTardisManager;
import dev.amble.ait.core.tardis.manager.TardisBuilder;
import dev.amble.ait.data.Loyalty;
import dev.amble.lib.data.CachedDirectedGlobalPos;

import fr.raldadex.RaldaDex;
import fr.raldadex.config.BigenerationConfig;
import fr.raldadex.registry.ModItems;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.AttackBlockCallback;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.server.MinecraftServer;

public final class BigenerationHandler {
	/**
	 * Strikes still in their windup; tryQueueBigeneration adds to it and tickPendingStrikes drains
	 * it.
	 */
	private static final List<PendingStrike> PENDING_STRIKES = new ArrayList<>();
	/**
	 * Ids with a strike in flight: while present, another hit by the same player or on the same
	 * TARDIS only gets the busy message.
	 */
	private static final Set<UUID> BUSY_PLAYERS = new HashSet<>();
	private static final Set<UUID> BUSY_TARDISES = new HashSet<>();

	private BigenerationHandler() {
	}

	public static void init() {
		AttackBlockCallback.EVENT.register((player, world, hand, pos, direction) -> {
			// Off-hand hits and hits without the mallet return field_5811 untouched, leaving the
			// attack to other handlers and normal block breaking.
			if (hand != class_1268.field_5808 || !player.method_5998(hand).method_31574(ModItems.TOYMAKER_MALLET)) {
				return class_1269.field_5811;
			}

			class_2586 blockEntity = world.method_8321(pos);
			if (!(blockEntity instanceof ExteriorBlockEntity exterior)) {
				return class_1269.field_5811;
			}

			// The client returns the same result as the server but does nothing else; only the
			// server side validates and queues.
			if (world.method_8608()) {
				return class_1269.field_5812;
			}

			if (player instanceof class_3222 serverPlayer && world instanceof class_3218 serverWorld) {
				tryQueueBigeneration(serverPlayer, serverWorld, hand, exterior);
			}
			return class_1269.field_5812;
		});

		ServerTickEvents.END_SERVER_TICK.register(BigenerationHandler::tickPendingStrikes);
		// The lists are static, so they would outlive a stopped server in the same process;
		// clearing them stops stale players or ids from blocking the next session.
		ServerLifecycleEvents.SERVER_STOPPED.register(server -> {
			PENDING_STRIKES.clear();
			BUSY_PLAYERS.clear();
			BUSY_TARDISES.clear();
		});
	}

	private static void tryQueueBigeneration(class_3222 player, class_3218 world, class_1268 hand,
			ExteriorBlockEntity exterior) {
		if (exterior.tardis() == null || exterior.tardis().isEmpty()) {
			return;
		}

		ServerTardis original = exterior.tardis().get().asServer();
		BigenerationConfig config = BigenerationConfig.get();
		if (BUSY_PLAYERS.contains(player.method_5667()) || BUSY_TARDISES.contains(original.getUuid())) {
			player.method_7353(class_2561.method_43471("message.ait_bigeneration.busy"), true);
			return;
		}

		if (!validateOriginal(player, world, original, config)) {
			return;
		}

		// This placement check is only a preview that gives early feedback before the windup;
		// performBigeneration searches again, because blocks may change during the wait.
		if (findSpawnPosition(world, exterior.method_11016(), player.method_5735(),
				!config.useAitMaterialization) == null) {
			player.method_7353(class_2561.method_43471("message.ait_bigeneration.no_space"), true);
			return;
		}

		int windupTicks = config.hammerWindupTicks;
		// With no windup the strike runs inline, so nothing is queued and the busy sets are never
		// touched.
		if (windupTicks <= 0) {
			// No windup configured: strike immediately.
			player.method_6104(hand);
			performBigeneration(player, world, hand, exterior, player.method_5735());
			return;
		}

		// Both ids are reserved before queueing; every path out of tickPendingStrikes calls
		// releaseBusy to free them.
		BUSY_PLAYERS.add(player.method_5667());
		BUSY_TARDISES.add(original.getUuid());
		player.method_6019(hand);
		// The position and TARDIS id are stored instead of the block entity, so finishStrike can
		// look the exterior up again and detect that it was replaced. The facing is captured now,
		// so the spawn side follows where the player looked when they hit.
		PENDING_STRIKES.add(new PendingStrike(player, world, hand, exterior.method_11016().method_10062(),
				original.getUuid(), player.method_5735(), windupTicks));
	}

	/**
	 * A strike queued with 20 windup ticks is decremented at the end of each server tick and fires
	 * on the 20th, when ticksRemaining reaches 0. Strikes whose player belongs to another server
	 * or has been removed are dropped without firing.
	 */
	private static void tickPendingStrikes(MinecraftServer server) {
		Iterator<PendingStrike> iterator = PENDING_STRIKES.iterator();
		while (iterator.hasNext()) {
			PendingStrike strike = iterator.next();
			if (strike.player.method_5682() != server || strike.player.method_31481()) {
				iterator.remove();
				releaseBusy(strike);
				continue;
			}

			strike.ticksRemaining--;
			if (strike.ticksRemaining > 0) {
				continue;
			}

			// The strike is removed before it runs and released in finally, so an exception in
			// finishStrike cannot leave it queued or keep its ids busy.
			iterator.remove();
			try {
				finishStrike(strike);
			} finally {
				releaseBusy(strike);
			}
		}
	}

	private static void finishStrike(PendingStrike strike) {
		class_3222 player = strike.player;
		player.method_6075();
		player.method_6104(strike.hand);

		// If the player changed world or no longer holds the mallet in the same hand, the strike
		// is abandoned with the interrupted message.
		if (player.method_51469() != strike.world || !player.method_5998(strike.hand).method_31574(ModItems.TOYMAKER_MALLET)) {
			player.method_7353(class_2561.method_43471("message.ait_bigeneration.interrupted"), true);
			return;
		}

		class_2586 blockEntity = strike.world.method_8321(strike.exteriorPos);
		// The exterior must still be there and still bound to the same TARDIS id; a swapped or
		// emptied exterior counts as interrupted.
		if (!(blockEntity instanceof ExteriorBlockEntity exterior) || exterior.tardis() == null ||
				exterior.tardis().isEmpty() ||
				!exterior.tardis().get().getUuid().equals(strike.originalTardisId)) {
			player.method_7353(class_2561.method_43471("message.ait_bigeneration.interrupted"), true);
			return;
		}

		performBigeneration(player, strike.world, strike.hand, exterior, strike.preferredDirection);
	}

	private static void releaseBusy(PendingStrike strike) {
		BUSY_PLAYERS.remove(strike.player.method_5667());
		BUSY_TARDISES.remove(strike.originalTardisId);
	}

	/**
	 * Each refusal sends exactly one message and stops, so check order decides which reason the
	 * player sees. It runs at queue time and again in performBigeneration, since loyalty, travel
	 * or interior state can change during the windup.
	 */
	private static boolean validateOriginal(class_3222 player, class_3218 world, ServerTardis original,
			BigenerationConfig config) {
		// Sources passing the level 2 check skip the owner requirement.
		if (config.requireOwner && !player.method_5687(2) &&
				!original.loyalty().get(player).isOf(Loyalty.Type.OWNER)) {
			player.method_7353(class_2561.method_43471("message.ait_bigeneration.not_owner"), true);
			return false;
		}

		BigenerationState state = BigenerationState.get(world.method_8503());
		// Created TARDISes are marked too, so with this rule on, a copy cannot itself be
		// bi-generated.
		if (config.oneBigenerationPerTardis && state.hasBigenerated(original.getUuid())) {
			player.method_7353(class_2561.method_43471("message.ait_bigeneration.already"), true);
			return false;
		}

		if (!original.travel().isLanded()) {
			player.method_7353(class_2561.method_43471("message.ait_bigeneration.not_landed"), true);
			return false;
		}

		if (original.interiorChangingHandler().queued().get() ||
				original.interiorChangingHandler().regenerating().get()) {
			player.method_7353(class_2561.method_43471("message.ait_bigeneration.changing"), true);
			return false;
		}

		return true;
	}

	private static void performBigeneration(class_3222 player, class_3218 world, class_1268 hand,
			ExteriorBlockEntity exterior, class_2350 preferredDirection) {
		if (exterior.tardis() == null || exterior.tardis().isEmpty()) {
			return;
		}

		ServerTardis original = exterior.tardis().get().asServer();
		BigenerationConfig config = BigenerationConfig.get();
		if (!validateOriginal(player, world, original, config)) {
			return;
		}

		// Searched again with the direction captured at hit time, not the player's current facing.
		class_2338 finalSpawnPos = findSpawnPosition(world, exterior.method_11016(), preferredDirection,
				!config.useAitMaterialization);
		if (finalSpawnPos == null) {
			player.method_7353(class_2561.method_43471("message.ait_bigeneration.no_space"), true);
			return;
		}

		// The slide direction comes from the exterior-to-spawn offset, and is used only when the
		// slide animation runs.
		class_2350 slideDirection = getSlideDirection(exterior.method_11016(), finalSpawnPos);
		CachedDirectedGlobalPos originalPosition = original.travel().position();
		// The new TARDIS takes the spawn block but keeps the original's rotation.
		CachedDirectedGlobalPos creationPosition = CachedDirectedGlobalPos.create(world, finalSpawnPos,
				originalPosition.getRotation());

		// Capture the original snapshot before any world state changes.
		double originalFuel = original.getFuel();
		boolean originalPower = original.fuel().hasPower();
		boolean originalRefueling = original.fuel().refueling().get();
		String originalName = original.stats().getName();
		String originalCreator = original.stats().getPlayerCreatorName();
		boolean originalSecurity = original.stats().security().get();
		boolean originalHailMary = original.stats().hailMary().get();
		boolean originalReceiveCalls = original.stats().receiveCalls().get();
		class_2960 originalMatAnimation = original.travel().getAnimationIdFor(TravelHandlerBase.State.MAT);

		// Each with() callback configures one component of the new TARDIS from the snapshot locals
		// rather than by reading the original again.
		TardisBuilder builder = new TardisBuilder()
				.at(creationPosition)
				.desktop(original.getDesktop().getSchema())
				.exterior(original.getExterior().getVariant())
				.with(TardisComponent.Id.STATS, stats -> {
					stats.setName(originalName);
					stats.setPlayerCreatorName(originalCreator);
					stats.security().set(originalSecurity);
					stats.hailMary().set(originalHailMary);
					stats.receiveCalls().set(originalReceiveCalls);
				})
				.with(TardisComponent.Id.LOYALTY, loyalty -> {
					// Messages are switched off while the loyalty map is emptied and refilled with
					// the original's entries, then switched back on.
					loyalty.setMessageEnabled(false);
					loyalty.data().clear();
					loyalty.data().putAll(original.loyalty().data());
					loyalty.setMessageEnabled(true);
				})
				.with(TardisComponent.Id.SUBSYSTEM, subsystems -> copySubsystems(original.subsystems(), subsystems))
				.with(TardisComponent.Id.FUEL, fuel -> {
					fuel.setCurrentFuel(originalFuel);
					fuel.refueling().set(originalRefueling);
					if (originalPower) {
						fuel.enablePower(false);
					} else {
						fuel.disablePower();
					}
				});

		if (config.useAitMaterialization) {
			builder.with(TardisComponent.Id.TRAVEL, travel -> {
				if (originalMatAnimation != null) {
					travel.setAnimationFor(TravelHandlerBase.State.MAT, originalMatAnimation);
				}
				travel.finishDemat();
				travel.forceDestination(creationPosition);
				// An empty result from forceRemat is only logged; creation goes ahead either way.
				if (travel.forceRemat().isEmpty()) {
					RaldaDex.LOGGER.warn("AIT refused initial materialization for a new bi-generated TARDIS");
				}
			});
		}

		BigenerationState state = BigenerationState.get(world.method_8503());
		// Marked before creation; unmarked again if creation fails.
		state.mark(original.getUuid());

		ServerTardis created;
		try {
			created = ServerTardisManager.getInstance().create(builder);
		} catch (Exception e) {
			// Undoing the mark on both failure paths leaves the original free to be tried again.
			state.unmark(original.getUuid());
			RaldaDex.LOGGER.error("AIT threw while creating the bi-generated TARDIS", e);
			player.method_7353(class_2561.method_43471("message.ait_bigeneration.failed"), true);
			return;
		}

		// A null result from create is reported as the TARDIS limit being reached.
		if (created == null) {
			state.unmark(original.getUuid());
			player.method_7353(class_2561.method_43471("message.ait_bigeneration.max_tardises"), true);
			return;
		}

		if (!config.useAitMaterialization) {
			// The slide replaces materialization, matching the reserveSlidePath value that was
			// used to pick the spawn block.
			startSlideAnimation(created, slideDirection);
		}
		state.mark(created.getUuid());

		playHammerImpactFx(world, exterior.method_11016(), finalSpawnPos);

		class_1799 mallet = player.method_5998(hand);
		// Durability is spent only when the config asks for it and the player is not in creative;
		// the cooldown is applied in every case.
		if (config.consumeDurability && !player.method_7337()) {
			mallet.method_7956(1, player, broken -> broken.method_20236(hand));
		}
		player.method_7357().method_7906(ModItems.TOYMAKER_MALLET, config.malletCooldownTicks);

		player.method_7353(class_2561.method_43469("message.ait_bigeneration.success", created.getUuid().toString()),
				false);
		if (config.useAitMaterialization) {
			player.method_7353(class_2561.method_43471("message.ait_bigeneration.materializing"), false);
		}
		// The interior copy is queued only after the new TARDIS exists, and runs on later ticks
		// under InteriorCloneManager.
		if (config.cloneInterior) {
			InteriorCloneManager.enqueue(original, created, player.method_5667());
			player.method_7353(class_2561.method_43471("message.ait_bigeneration.clone_started"), false);
		}

		RaldaDex.LOGGER.info("Bi-generated TARDIS {} -> {} for {}", original.getUuid(),
				created.getUuid(), player.method_7334().getName());
	}

	/**
	 * Copies only subsystems whose source reports isReal; any subsystem id missing on the target
	 * is logged and skipped. Example: a disabled durable source at 40 leaves the target at
	 * durability 40 and disabled. The installed count includes disabled subsystems.
	 */
	private static void copySubsystems(SubSystemHandler source, SubSystemHandler target) {
		int installed = 0;
		for (SubSystem sourceSystem : source) {
			if (sourceSystem == null || !sourceSystem.isReal()) {
				continue;
			}

			SubSystem targetSystem = target.get(sourceSystem.getId());
			if (targetSystem == null) {
				RaldaDex.LOGGER.warn("Unable to clone AIT subsystem {}: target subsystem missing",
						sourceSystem.getId());
				continue;
			}

			// The target is enabled before durability is copied, then set to the source's enabled
			// state.
			targetSystem.setEnabled(true);
			if (sourceSystem instanceof DurableSubSystem sourceDurable &&
					targetSystem instanceof DurableSubSystem targetDurable) {
				targetDurable.setDurability(sourceDurable.durability());
			}
			if (!sourceSystem.isEnabled()) {
				targetSystem.setEnabled(false);
			} else if (!targetSystem.isEnabled()) {
				targetSystem.setEnabled(true);
			}
			installed++;
		}
		RaldaDex.LOGGER.info("Copied {} installed AIT subsystem(s) to the bi-generated TARDIS", installed);
	}

	/**
	 * Distances are tried from nearest to farthest, and at each distance four directions in order:
	 * the preferred one, its two sideways turns, then its opposite. Example: preferred north with
	 * no slide tries 3 north, the two sides at 3, 3 south, then 4 north, up to 20 candidates in
	 * total. Returns null if none fits.
	 */
	private static class_2338 findSpawnPosition(class_3218 world, class_2338 origin, class_2350 preferred,
			boolean reserveSlidePath) {
		List<class_2350> directions = new ArrayList<>();
		directions.add(preferred);
		directions.add(preferred.method_10170());
		directions.add(preferred.method_10160());
		directions.add(preferred.method_10153());

		// Reserving the slide path raises the range from 3–7 to 5–9. At distance 5 the slide start
		// then sits 3 blocks out, clear of the original exterior.
		int minDistance = reserveSlidePath ? 5 : 3;
		int maxDistance = reserveSlidePath ? 9 : 7;
		for (int distance = minDistance; distance <= maxDistance; distance++) {
			for (class_2350 direction : directions) {
				class_2338 candidate = origin.method_10079(direction, distance);
				if (!isSafeExteriorPosition(world, candidate)) {
					continue;
				}

				if (!reserveSlidePath) {
					return candidate;
				}

				// The two blocks behind the target must also be free for the slide animation.
				class_2338 slideMiddle = candidate.method_10079(direction.method_10153(), 1);
				class_2338 slideStart = candidate.method_10079(direction.method_10153(), 2);
				if (isSafeExteriorPosition(world, slideMiddle) && isSafeExteriorPosition(world, slideStart)) {
					return candidate;
				}
			}
		}
		return null;
	}

	/**
	 * Ties go to the x axis. Example: from (0,0) to a target at x 0, z -5, |0| < 5 and dz < 0, so
	 * the result is field_11043 (north). Since findSpawnPosition offsets along a single axis, this
	 * recovers the direction it picked.
	 */
	private static class_2350 getSlideDirection(class_2338 origin, class_2338 target) {
		int dx = target.method_10263() - origin.method_10263();
		int dz = target.method_10260() - origin.method_10260();
		if (Math.abs(dx) >= Math.abs(dz)) {
			return dx >= 0 ? class_2350.field_11034 : class_2350.field_11039;
		}
		return dz >= 0 ? class_2350.field_11035 : class_2350.field_11043;
	}

	private static void startSlideAnimation(ServerTardis tardis, class_2350 direction) {
		// Only the four horizontal directions have a slide animation; any other value returns
		// without starting one.
		String directionName = switch (direction) {
			case field_11043 -> "north";
			case field_11035 -> "south";
			case field_11034 -> "east";
			case field_11039 -> "west";
			default -> null;
		};
		if (directionName == null) {
			return;
		}

		// The id resolves to this mod's namespace, for example bigeneration_slide_north; a refusal
		// is only logged.
		boolean started = tardis.travel().setTemporaryAnimation(RaldaDex.id("bigeneration_slide_" + directionName));
		if (!started) {
			RaldaDex.LOGGER.warn("AIT refused the bi-generation slide animation for {}", tardis.getUuid());
		}
	}

	/**
	 * A cell qualifies only when it passes both bound checks and both it and the block above pass
	 * method_45474 and hold no fluid. The block below must be non-air, and its shape from
	 * method_26220 must be non-empty.
	 */
	private static boolean isSafeExteriorPosition(class_3218 world, class_2338 pos) {
		if (!world.method_8621().method_11952(pos) || world.method_31606(pos)) {
			return false;
		}

		class_2680 at = world.method_8320(pos);
		class_2680 above = world.method_8320(pos.method_10084());
		class_2680 below = world.method_8320(pos.method_10074());
		return at.method_45474() && above.method_45474() && world.method_8316(pos).method_15769() &&
				world.method_8316(pos.method_10084()).method_15769() && !below.method_26215() &&
				!below.method_26220(world, pos.method_10074()).method_1110();
	}

	private static void playHammerImpactFx(class_3218 world, class_2338 original, class_2338 materializationPos) {
		// Effects are centred on each block and raised 1.25 blocks above it.
		double ox = original.method_10263() + 0.5D;
		double oy = original.method_10264() + 1.25D;
		double oz = original.method_10260() + 0.5D;

		double mx = materializationPos.method_10263() + 0.5D;
		double my = materializationPos.method_10264() + 1.25D;
		double mz = materializationPos.method_10260() + 0.5D;

		world.method_8396(null, original, class_3417.field_14833, class_3419.field_15245, 1.5F, 1.25F);
		world.method_8396(null, original, class_3417.field_14865, class_3419.field_15252, 0.8F, 1.65F);
		world.method_8396(null, materializationPos, class_3417.field_23116, class_3419.field_15245, 0.8F,
				1.2F);

		// Large burst at the original exterior, smaller one at the new exterior.
		world.method_14199(class_2398.field_17909, ox, oy, oz, 2, 0.1D, 0.1D, 0.1D, 0.0D);
		world.method_14199(class_2398.field_29644, ox, oy, oz, 100, 0.9D, 1.1D, 0.9D, 0.12D);
		world.method_14199(class_2398.field_11207, ox, oy, oz, 55, 0.75D, 1.0D, 0.75D, 0.08D);

		world.method_14199(class_2398.field_29644, mx, my, mz, 40, 0.65D, 1.0D, 0.65D, 0.06D);
		world.method_14199(class_2398.field_11207, mx, my, mz, 20, 0.5D, 0.9D, 0.5D, 0.04D);
	}

	/**
	 * Holds what a strike needs once its windup ends; only ticksRemaining changes after
	 * construction.
	 */
	private static final class PendingStrike {
		private final class_3222 player;
		private final class_3218 world;
		private final class_1268 hand;
		private final class_2338 exteriorPos;
		private final UUID originalTardisId;
		private final class_2350 preferredDirection;
		private int ticksRemaining;

		private PendingStrike(class_3222 player, class_3218 world, class_1268 hand, class_2338 exteriorPos,
				UUID originalTardisId, class_2350 preferredDirection, int ticksRemaining) {
			this.player = player;
			this.world = world;
			this.hand = hand;
			this.exteriorPos = exteriorPos;
			this.originalTardisId = originalTardisId;
			this.preferredDirection = preferredDirection;
			this.ticksRemaining = ticksRemaining;
		}
	}
}
