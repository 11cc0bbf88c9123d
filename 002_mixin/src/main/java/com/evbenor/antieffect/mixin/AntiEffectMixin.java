/*
 * Rewrites the results of two lookup methods on class_1309, at their return, for a chosen set of
 * effects. When the instance is the one held in class_310.method_1551().field_1724 and the queried
 * effect's method_5567 key is listed in suppresses, the boolean query becomes false and the
 * instance query becomes null. Each injector checks the original result first, so a false or null
 * result passes through unchanged.
 */
package com.evbenor.antieffect.mixin;

import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_1309;
import net.minecraft.class_310;
import net.minecraft.class_6880;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1309.class)
public abstract class AntiEffectMixin {
    /**
     * Runs after the original body. cancellable = true is required for setReturnValue to take
     * effect.
     */
    @Inject(method = "method_6059(Lnet/minecraft/class_6880;)Z", at = @At("RETURN"), cancellable = true)
    private void antieffect$hideEffectPresence(class_6880<class_1291> effect, CallbackInfoReturnable<Boolean> cir) {
        if (cir.getReturnValueZ() && isLocalPlayer() && suppresses(effect)) {
            cir.setReturnValue(false);
        }
    }

    @Inject(method = "method_6112(Lnet/minecraft/class_6880;)Lnet/minecraft/class_1293;", at = @At("RETURN"), cancellable = true)
    private void antieffect$hideEffectInstance(class_6880<class_1291> effect, CallbackInfoReturnable<class_1293> cir) {
        if (cir.getReturnValue() != null && isLocalPlayer() && suppresses(effect)) {
            cir.setReturnValue(null);
        }
    }

    private boolean isLocalPlayer() {
        // The cast to Object allows a reference comparison with field_1724. If that field is null,
        // no instance matches.
        return (Object) this == class_310.method_1551().field_1724;
    }

    // Matches the effects hidden from the local player by their translation key.
    private static boolean suppresses(class_6880<class_1291> effect) {
        // A null holder counts as not matched, so the original result is kept.
        if (effect == null) {
            return false;
        }

        String id = effect.comp_349().method_5567();
        // The comparison is exact and case-sensitive, and any other key leaves the result
        // unchanged.
        return id.equals("effect.minecraft.nausea")
            || id.equals("effect.minecraft.blindness")
            || id.equals("effect.minecraft.darkness");
    }
}
