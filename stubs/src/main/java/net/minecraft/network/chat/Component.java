// Stand-in for the game's Component (chat/UI text: literal or translatable contents, a style and appended siblings).
package net.minecraft.network.chat;

import com.mojang.brigadier.Message;
import java.util.List;
import net.minecraft.util.FormattedCharSequence;

public interface Component extends Message, FormattedText {
	Style getStyle();

	/** The text of this component alone (no siblings): the literal text, or the translation with its args. */
	String getContentsString();

	List<Component> getSiblings();

	@Override
	default String getString() {
		StringBuilder b = new StringBuilder(getContentsString());
		for (Component c : getSiblings())
			b.append(c.getString());
		return b.toString();
	}

	default MutableComponent copy() {
		MutableComponent m = plainCopy().setStyle(getStyle());
		for (Component c : getSiblings())
			m.append(c.copy());
		return m;
	}

	MutableComponent plainCopy();

	/**
	 * Siblings' own styles are lost here, since the whole string takes this component's style,
	 * while the game's version keeps each part's own style.
	 */
	default FormattedCharSequence getVisualOrderText() {
		return FormattedCharSequence.forward(getString(), getStyle());
	}

	static MutableComponent literal(String text) {
		return new MutableComponent(text, null, new Object[0]);
	}

	static MutableComponent empty() {
		return literal("");
	}

	static Component nullToEmpty(String text) {
		return text == null ? empty() : literal(text);
	}

	static MutableComponent translatable(String key) {
		return new MutableComponent(null, key, new Object[0]);
	}

	static MutableComponent translatable(String key, Object... args) {
		return new MutableComponent(null, key, args);
	}

	static MutableComponent translatableWithFallback(String key, String fallback) {
		return new MutableComponent(null, key, new Object[0]).fallback(fallback);
	}

	static MutableComponent translatableWithFallback(String key, String fallback, Object... args) {
		return new MutableComponent(null, key, args).fallback(fallback);
	}
}
