/*
 * Makes nausea, blindness and darkness look absent from the client's own player, while other
 * entities get unchanged results. Three return-value hooks on LivingEntity share two helpers: an
 * identity test against the client player and a match on the effect's description key.
 */
package com.evbenor.antieffect.mixin;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.Holder;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(LivingEntity.class)
public abstract class AntiEffectMixin {
	@ModifyReturnValue(method = "hasEffect", at = @At("RETURN"))
	private boolean antieffect$hideEffectPresence(boolean original, Holder<MobEffect> effect) {
		// An original false stays false; true becomes false only for a suppressed effect on the
		// local player.
		return original && (!this.isLocalPlayer() || !AntiEffectMixin.suppresses(effect));
	}

	@ModifyReturnValue(method = "getEffect", at = @At("RETURN"))
	private MobEffectInstance antieffect$hideEffectInstance(MobEffectInstance original, Holder<MobEffect> effect) {
		return original != null && this.isLocalPlayer() && AntiEffectMixin.suppresses(effect) ? null : original;
	}

	@ModifyReturnValue(method = "getActiveEffects", at = @At("RETURN"))
	private Collection<MobEffectInstance> antieffect$hideEffectIcons(Collection<MobEffectInstance> original) {
		if (original.isEmpty() || !this.isLocalPlayer()) {
			return original;
		}

		// Scans first so the common case returns the original collection without copying it.
		boolean present = false;
		for (MobEffectInstance instance : original) {
			if (AntiEffectMixin.suppresses(instance.getEffect())) {
				present = true;
				break;
			}
		}
		if (!present) {
			return original;
		}

		// At least one entry will be dropped, so one less than the original size is enough
		// capacity.
		List<MobEffectInstance> visible = new ArrayList<>(original.size() - 1);
		for (MobEffectInstance instance : original) {
			if (!AntiEffectMixin.suppresses(instance.getEffect())) {
				visible.add(instance);
			}
		}
		return visible;
	}

	private boolean isLocalPlayer() {
		// The cast to Object allows the identity comparison inside the mixin class; a null player,
		// as before joining a world, makes this false.
		return (Object) this == Minecraft.getInstance().player;
	}

	// Effects hidden from the local player: nausea, blindness and darkness.
	private static boolean suppresses(Holder<MobEffect> effect) {
		if (effect == null) {
			return false;
		}
		String id = effect.value().getDescriptionId();
		return id.equals("effect.minecraft.nausea")
			|| id.equals("effect.minecraft.blindness")
			|| id.equals("effect.minecraft.darkness");
	}
}
