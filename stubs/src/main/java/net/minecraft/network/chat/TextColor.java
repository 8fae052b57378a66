// Stand-in for the game's TextColor (an RGB text colour, optionally named).
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public record TextColor(int value, String name) {
	public static TextColor fromRgb(int rgb) {
		return new TextColor(rgb & 0xFFFFFF, null);
	}

	public static TextColor fromLegacyFormat(ChatFormatting f) {
		return f.isColor() ? new TextColor(f.getColor(), f.getName()) : null;
	}

	public int getValue() {
		return value;
	}

	public String serialize() {
		return name != null ? name : String.format("#%06X", value);
	}
}
