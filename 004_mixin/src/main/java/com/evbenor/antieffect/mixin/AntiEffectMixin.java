/*
 * Makes hasEffect and getEffect on LivingEntity report nausea, blindness and darkness as absent,
 * but only for the client's own player. Both injections run when the target method returns and
 * override only a present result, after two shared checks: the entity is the local player, and the
 * effect is one of the three.
 */
package com.evbenor.antieffect.mixin;

import net.minecraft.client.Minecraft;
import net.minecraft.core.Holder;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(LivingEntity.class)
public abstract class AntiEffectMixin {

        /**
         * Intercept the result of {@code hasEffect(Holder<MobEffect>)}.
         */
        @Inject(method = "hasEffect", at = @At("RETURN"), cancellable = true)
        private void antieffect$hideEffectPresence(final Holder<MobEffect> effect,
                        final CallbackInfoReturnable<Boolean> cir) {
                // The boolean result is tested first, so results that already say absent pass
                // through unchanged.
                if (cir.getReturnValueZ() && isLocalPlayer() && suppresses(effect))
                        cir.setReturnValue(false);
        }

        /**
         * Intercept the result of {@code getEffect(Holder<MobEffect>)} to return {@code null}.
         */
        @Inject(method = "getEffect", at = @At("RETURN"), cancellable = true)
        private void antieffect$hideEffectInstance(final Holder<MobEffect> effect,
                        final CallbackInfoReturnable<MobEffectInstance> cir) {
                if (cir.getReturnValue() != null && isLocalPlayer() && suppresses(effect))
                        cir.setReturnValue(null);
        }

        private boolean isLocalPlayer() {
                // Identity comparison; the cast to Object is needed because the mixin class is not
                // a LivingEntity at compile time.
                return (Object) this == Minecraft.getInstance().player;
        }

        // Effects that are hidden from the local player: nausea, blindness and darkness.
        private static boolean suppresses(final Holder<MobEffect> effect) {
                if (effect == null) return false;
                // Matching uses the description id, so an effect whose id is
                // effect.minecraft.darkness is hidden.
                final String id = effect.value().getDescriptionId();
                return id.equals("effect.minecraft.nausea")
                                || id.equals("effect.minecraft.blindness")
                                || id.equals("effect.minecraft.darkness");
        }
}
