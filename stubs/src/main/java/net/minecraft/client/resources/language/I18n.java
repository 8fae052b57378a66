// Stand-in for the game's I18n: translates a key through the loaded language.
package net.minecraft.client.resources.language;

import net.minecraft.locale.Language;

public final class I18n {
	private I18n() {
	}

	public static String get(String key, Object... args) {
		String pattern = Language.getInstance().getOrDefault(key);
		try {
			return args.length == 0 ? pattern : String.format(pattern, args);
		} catch (java.util.IllegalFormatException e) {
			return "Format error: " + pattern;
		}
	}

	public static boolean exists(String key) {
		return Language.getInstance().has(key);
	}
}
