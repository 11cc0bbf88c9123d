// Stand-in for Minecraft's MobEffect; the game is served by no registry here.
package net.minecraft.world.effect;

public final class MobEffect {
	private final String descriptionId;

	/**
	 * It takes its description id directly; Minecraft derives it from the registry name.
	 */
	public MobEffect(String descriptionId) {
		this.descriptionId = descriptionId;
	}

	public String getDescriptionId() {
		return this.descriptionId;
	}
}
