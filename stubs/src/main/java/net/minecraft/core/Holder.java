// Stand-in for Minecraft's Holder; the game is served by no registry here.
package net.minecraft.core;

/**
 * This is a final class here, while Minecraft's Holder is an interface.
 */
public final class Holder<T> {
	private final T value;

	public Holder(T value) {
		this.value = value;
	}

	public T value() {
		return this.value;
	}
}
