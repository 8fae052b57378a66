// Stand-in for the game's OptionInstance: one option value.
package net.minecraft.client;

public class OptionInstance<T> {
	private final String key;
	private T value;

	public OptionInstance(String key, T initial) {
		this.key = key;
		this.value = initial;
	}

	public T get() {
		return this.value;
	}

	public void set(T value) {
		// Stores any value unchecked; the game validates it first.
		this.value = value;
	}

	public String getKey() {
		return this.key;
	}

	@Override
	public String toString() {
		return this.key + "=" + this.value;
	}
}
