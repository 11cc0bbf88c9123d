// Stand-in for Minecraft's MobEffectInstance; the game is served by no registry here.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;

public final class MobEffectInstance {
	private final Holder<MobEffect> effect;

	public MobEffectInstance(Holder<MobEffect> effect) {
		this.effect = effect;
	}

	public Holder<MobEffect> getEffect() {
		return this.effect;
	}

	/**
	 * This gives only the description id; Minecraft's toString also includes the duration.
	 */
	@Override
	public String toString() {
		return this.effect.value().getDescriptionId();
	}
}
