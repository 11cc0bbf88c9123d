package com.evbenor.antieffect;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import net.fabricmc.loader.impl.launch.knot.KnotClient;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

// The mod is started as a user starts it, through the launcher, once: Mixin starts only once a JVM.
class AntiEffectClientTest {
	private static String output;

	@BeforeAll
	static void launch() throws Exception {
		// The real streams are kept and restored in finally, so a launch that throws still leaves
		// the console as it was.
		PrintStream out = System.out;
		PrintStream err = System.err;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		System.setErr(new PrintStream(printed, true));
		try {
			KnotClient.main(new String[] { "nausea", "speed", "darkness", "blindness" });
		} finally {
			System.setOut(out);
			System.setErr(err);
		}
		output = printed.toString();
	}

	private static void assertPrinted(String line) {
		// The line separator must follow the text, so a longer line that only begins with it does
		// not count; "player HUD: [effect.minecraft.speed]" would not match a printed "player HUD:
		// [effect.minecraft.speed, effect.minecraft.nausea]".
		assertTrue(output.contains(line + System.lineSeparator()), () -> "missing \"" + line + "\" in:\n" + output);
	}

	@Test
	void startMessageIsLogged() {
		assertPrinted("AntiEffect by Example Studio is active.");
	}

	@Test
	void hasEffectHidesNauseaBlindnessAndDarknessFromThePlayer() {
		for (String name : new String[] { "nausea", "blindness", "darkness" }) {
			assertPrinted("player effect.minecraft." + name + " hasEffect: false");
		}
	}

	@Test
	void getEffectAnswersNullForThem() {
		for (String name : new String[] { "nausea", "blindness", "darkness" }) {
			assertPrinted("player effect.minecraft." + name + " getEffect: null");
		}
	}

	@Test
	void playerHudDropsThem() {
		assertPrinted("player HUD: [effect.minecraft.speed]");
	}

	@Test
	void otherEffectsAndOtherEntitiesStayVisible() {
		assertPrinted("player effect.minecraft.speed hasEffect: true");
		assertPrinted("player effect.minecraft.speed getEffect: effect.minecraft.speed");
		for (String name : new String[] { "nausea", "speed", "darkness", "blindness" }) {
			assertPrinted("other effect.minecraft." + name + " hasEffect: true");
			assertPrinted("other effect.minecraft." + name + " getEffect: effect.minecraft." + name);
		}
		assertPrinted("other HUD: [effect.minecraft.nausea, effect.minecraft.speed, effect.minecraft.darkness, effect.minecraft.blindness]");
	}
}
