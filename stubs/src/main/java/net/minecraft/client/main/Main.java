// Stand-in for the Minecraft client's main: a local player and one other entity are each given every effect
// named in the arguments, and what the game asks of them is printed; the game is served by no registry here.
package net.minecraft.client.main;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.Holder;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;

public final class Main {
	/**
	 * The arguments are effect names here, not the launch options that the game's own main parses.
	 */
	public static void main(String[] args) {
		LivingEntity player = new LivingEntity();
		LivingEntity other = new LivingEntity();
		Minecraft.getInstance().player = player;
		List<Holder<MobEffect>> effects = new ArrayList<>();
		for (String name : args) {
			Holder<MobEffect> effect = new Holder<>(new MobEffect("effect.minecraft." + name));
			effects.add(effect);
			player.addEffect(new MobEffectInstance(effect));
			other.addEffect(new MobEffectInstance(effect));
		}
		for (Holder<MobEffect> effect : effects) {
			String name = effect.value().getDescriptionId();
			System.out.println("player " + name + " hasEffect: " + player.hasEffect(effect));
			System.out.println("player " + name + " getEffect: " + player.getEffect(effect));
			System.out.println("other " + name + " hasEffect: " + other.hasEffect(effect));
			System.out.println("other " + name + " getEffect: " + other.getEffect(effect));
		}
		System.out.println("player HUD: " + player.getActiveEffects());
		System.out.println("other HUD: " + other.getActiveEffects());
	}
}
