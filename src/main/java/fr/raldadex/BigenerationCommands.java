/*
 * Registers the operator command tree "raldadex" with three subcommands: "reload" re-reads the
 * bi-generation config, "jobs" reports how many interior copies InteriorCloneManager is running,
 * and "reset <uuid>" clears a TARDIS id from the saved BigenerationState. The whole tree sits
 * behind a level 2 check on the command source. Each branch reports back to the sender, and its
 * integer return becomes the command result.
 */
package fr.raldadex;

import com.mojang.brigadier.arguments.StringArgumentType;

import fr.raldadex.bigeneration.BigenerationState;
import fr.raldadex.bigeneration.InteriorCloneManager;
import fr.raldadex.config.BigenerationConfig;

import java.util.UUID;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_2170;
import net.minecraft.class_2561;

public final class BigenerationCommands {
	private BigenerationCommands() {
	}

	public static void init() {
		// The callback runs on every command registration pass, so the tree is rebuilt each time
		// the dispatcher is repopulated.
		CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> dispatcher.register(
				class_2170.method_9247("raldadex")
						.requires(source -> source.method_9259(2))
						.then(class_2170.method_9247("reload")
								.executes(context -> {
									BigenerationConfig.load();
									context.getSource().method_9226(() -> class_2561.method_43470("AIT: Bi-Generation config rechargée."), false);
									return 1;
								}))
						.then(class_2170.method_9247("jobs")
								.executes(context -> {
									int jobs = InteriorCloneManager.activeJobCount();
									context.getSource().method_9226(() -> class_2561.method_43470("Copies d'intérieur actives : " + jobs), false);
									// Returning the job count rather than 1 lets command blocks or
									// functions read the number as the result.
									return jobs;
								}))
						.then(class_2170.method_9247("reset")
								.then(class_2170.method_9244("uuid", StringArgumentType.word())
										.executes(context -> {
											// The argument is a single word, so a dashed UUID
											// arrives whole; anything UUID.fromString rejects
											// lands in the catch and returns 0.
											String raw = StringArgumentType.getString(context, "uuid");
											try {
												UUID uuid = UUID.fromString(raw);
												// Unmarking lets that TARDIS be bi-generated again
												// when the one-per-TARDIS rule is on; an id that was
												// never marked is simply passed through.
												BigenerationState.get(context.getSource().method_9211()).unmark(uuid);
												// Unlike the other two branches, this feedback
												// passes true, because it changes saved state.
												context.getSource().method_9226(() -> class_2561.method_43470("Bi-génération réinitialisée pour " + uuid), true);
												return 1;
											} catch (IllegalArgumentException e) {
												context.getSource().method_9213(class_2561.method_43470("UUID invalide : " + raw));
												return 0;
											}
										})))
		));
	}
}
