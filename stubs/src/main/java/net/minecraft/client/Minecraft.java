// Stand-in for Minecraft's client singleton; the game is served by no registry here.
package net.minecraft.client;

import net.minecraft.world.entity.LivingEntity;

public final class Minecraft {
	private static final Minecraft INSTANCE = new Minecraft();
	/**
	 * The field is typed LivingEntity here; in Minecraft it is a LocalPlayer.
	 */
	public LivingEntity player;

	public static Minecraft getInstance() {
		return INSTANCE;
	}
}
