// Stand-in for the game's InputConstants: input keys by type and code.
package com.mojang.blaze3d.platform;

import java.util.HashMap;
import java.util.Map;

public final class InputConstants {
	public enum Type {
		/**
		 * KEYBOARD is not a type in the game; here it reuses KEYSYM's prefix but has its own key
		 * map.
		 */
		KEYSYM("key.keyboard"), SCANCODE("scancode"), MOUSE("key.mouse"), KEYBOARD("key.keyboard");

		private final String prefix;
		private final Map<Integer, Key> keys = new HashMap<>();

		Type(String prefix) {
			this.prefix = prefix;
		}

		public Key getOrCreate(int value) {
			return keys.computeIfAbsent(value, v -> new Key(prefix + "." + (v < 0 ? "unknown" : v), this, v));
		}
	}

	public static final class Key {
		private final String name;
		private final Type type;
		private final int value;

		private Key(String name, Type type, int value) {
			this.name = name;
			this.type = type;
			this.value = value;
		}

		public String getName() {
			return name;
		}

		public Type getType() {
			return type;
		}

		public int getValue() {
			return value;
		}

		@Override
		public String toString() {
			return name;
		}
	}

	public static final int UNKNOWN_CODE = -1;
	public static final Key UNKNOWN = Type.KEYSYM.getOrCreate(UNKNOWN_CODE);

	private InputConstants() {
	}
}
