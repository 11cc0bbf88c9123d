// Stand-in for Minecraft's LivingEntity, answering from the entity's own effects; the game is served by no registry here.
package net.minecraft.world.entity;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;

public class LivingEntity {
	private final Map<Holder<MobEffect>, MobEffectInstance> activeEffects = new LinkedHashMap<>();

	public void addEffect(MobEffectInstance instance) {
		// A later instance of the same effect simply replaces the earlier one; Minecraft's
		// addEffect returns a boolean and merges the two through update.
		this.activeEffects.put(instance.getEffect(), instance);
	}

	public boolean hasEffect(Holder<MobEffect> effect) {
		return this.activeEffects.containsKey(effect);
	}

	public MobEffectInstance getEffect(Holder<MobEffect> effect) {
		return this.activeEffects.get(effect);
	}

	public Collection<MobEffectInstance> getActiveEffects() {
		return this.activeEffects.values();
	}
}
