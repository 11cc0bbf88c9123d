/*
 * Registers a client entry point that only writes one startup log line; the effect hiding itself
 * is done by the mixin.
 */
package com.evbenor.antieffect;

import net.fabricmc.api.ClientModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class AntiEffectClient implements ClientModInitializer {
	public static final String MOD_ID = "antieffect";
	private static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	@Override
	public void onInitializeClient() {
		LOGGER.info("AntiEffect by Example Studio is active.");
	}
}
