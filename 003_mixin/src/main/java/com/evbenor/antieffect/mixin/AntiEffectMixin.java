package com.evbenor.antieffect.mixin;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_1309;
import net.minecraft.class_310;
import net.minecraft.class_6880;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Hides nausea, blindness and darkness for the local player.
 *
 * <p>The effects are not removed; only the lookups on the local player stop reporting them.
 * Other entities are left untouched.
 *
 * <ul>
 *   <li>{@code method_6059} &mdash; reports the effect as absent.</li>
 *   <li>{@code method_6112} &mdash; returns null for the effect instance.</li>
 *   <li>{@code method_6026} &mdash; drops the effects from the returned collection.</li>
 * </ul>
 */
@Mixin(class_1309.class)
public abstract class AntiEffectMixin {

    @ModifyReturnValue(
        method = "method_6059(Lnet/minecraft/class_6880;)Z",
        at = @At("RETURN")
    )
    private boolean antieffect$hideEffectPresence(boolean original, class_6880<class_1291> effect) {
        // Absent effects stay absent without the key lookup.
        if (!original) return false;
        if (this.isLocalPlayer() && suppresses(effect)) return false;
        return true;
    }

    @ModifyReturnValue(
        method = "method_6112(Lnet/minecraft/class_6880;)Lnet/minecraft/class_1293;",
        at = @At("RETURN")
    )
    private class_1293 antieffect$hideEffectInstance(class_1293 original, class_6880<class_1291> effect) {
        if (original == null) return null;
        if (this.isLocalPlayer() && suppresses(effect)) return null;
        return original;
    }

    @ModifyReturnValue(
        method = "method_6026()Ljava/util/Collection;",
        at = @At("RETURN")
    )
    private Collection<class_1293> antieffect$hideEffectIcons(Collection<class_1293> original) {
        if (original.isEmpty() || !this.isLocalPlayer()) return original;

        // Scan first so that, when nothing matches, the original collection is returned as is and
        // nothing is allocated.
        boolean found = false;
        for (class_1293 instance : original) {
            if (suppresses(instance.method_5579())) { found = true; break; }
        }
        if (!found) return original;

        // At least one element is known to be dropped, so size minus one is only a capacity hint;
        // more removals still fit.
        List<class_1293> filtered = new ArrayList<>(original.size() - 1);
        for (class_1293 instance : original) {
            if (!suppresses(instance.method_5579())) filtered.add(instance);
        }
        return filtered;
    }

    /** Cheap identity check against the client's own player. */
    private boolean isLocalPlayer() {
        // If field_1724 is null, no entity compares equal and nothing is hidden.
        return (Object) this == class_310.method_1551().field_1724;
    }

    private static boolean suppresses(class_6880<class_1291> entry) {
        // A null entry is never suppressed.
        if (entry == null) return false;
        // Effects are matched by their translation key, so only these exact key strings are
        // hidden.
        String key = ((class_1291) entry.comp_349()).method_5567();
        return key.equals("effect.minecraft.nausea")
            || key.equals("effect.minecraft.blindness")
            || key.equals("effect.minecraft.darkness");
    }
}
