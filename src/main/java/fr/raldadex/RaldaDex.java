/*
 * Mod entry point: on initialisation it loads the bi-generation config, then registers the items,
 * the mallet handler, the interior clone manager and the commands, in that order. It also exposes
 * the shared logger and id(), which builds identifiers in this mod's namespace.
 */
package fr.raldadex;

import fr.raldadex.bigeneration.BigenerationHandler;
import fr.raldadex.bigeneration.InteriorCloneManager;
import fr.raldadex.config.BigenerationConfig;
import fr.raldadex.registry.ModItems;

import net.fabricmc.api.ModInitializer;
import net.minecraft.class_2960;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class RaldaDex implements ModInitializer {
	/**
	 * Namespace for every identifier built by id(), including the slide animation ids requested by
	 * BigenerationHandler.
	 */
	public static final String MOD_ID = "ait_bigeneration";
	public static final Logger LOGGER = LoggerFactory.getLogger("AIT: Bi-Generation");

	@Override
	public void onInitialize() {
		// The config is read before any handler is registered, so later code that calls
		// BigenerationConfig.get() finds values already loaded.
		BigenerationConfig.load();
		ModItems.init();
		BigenerationHandler.init();
		InteriorCloneManager.init();
		BigenerationCommands.init();
		LOGGER.info("AIT: Bi-Generation initialized for Minecraft 1.20.1 / AIT 1.2.12");
	}

	public static class_2960 id(String path) {
		return new class_2960(MOD_ID, path);
	}
}
