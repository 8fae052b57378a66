// Stand-in for the game's EnchantmentNames: seeded rune-like names shown on the enchanting table.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.util.RandomSource;

public class EnchantmentNames {
	private static final EnchantmentNames INSTANCE = new EnchantmentNames();
	private static final String[] SYLLABLES = {"ka", "zu", "ro", "mi", "tel", "or", "un", "ax", "eth", "sil", "dra", "no", "ven", "ul", "qua", "ir"};
	private final RandomSource random = RandomSource.create();

	public static EnchantmentNames getInstance() {
		return INSTANCE;
	}

	public void initSeed(long seed) {
		this.random.setSeed(seed);
	}

	/** Two to four made-up words from the seeded random, cut to the width. */
	public FormattedText getRandomName(Font font, int maxWidth) {
		StringBuilder sb = new StringBuilder();
		int words = this.random.nextInt(3) + 2;
		for (int w = 0; w < words; w++) {
			if (w > 0) sb.append(' ');
			int parts = this.random.nextInt(2) + 1;
			for (int p = 0; p < parts; p++) sb.append(SYLLABLES[this.random.nextInt(SYLLABLES.length)]);
		}
		return Component.literal(font.plainSubstrByWidth(sb.toString(), maxWidth * 2));
	}
}
