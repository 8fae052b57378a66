// Stand-in for the game's FormattedCharSequence (styled characters ready for drawing).
package net.minecraft.util;

import java.util.List;
import net.minecraft.network.chat.Style;

@FunctionalInterface
public interface FormattedCharSequence {
	FormattedCharSequence EMPTY = sink -> true;

	boolean accept(FormattedCharSink sink);

	/** The characters without their styles. */
	default String plainText() {
		StringBuilder b = new StringBuilder();
		accept((pos, style, cp) -> {
			b.appendCodePoint(cp);
			return true;
		});
		return b.toString();
	}

	static FormattedCharSequence forward(String text, Style style) {
		return sink -> {
			int i = 0;
			while (i < text.length()) {
				// A lone surrogate reaches the sink unchanged here. The game's forward sends
				// U+FFFD in its place.
				int cp = text.codePointAt(i);
				if (!sink.accept(i, style, cp))
					return false;
				i += Character.charCount(cp);
			}
			return true;
		};
	}

	static FormattedCharSequence codepoint(int cp, Style style) {
		return sink -> sink.accept(0, style, cp);
	}

	static FormattedCharSequence composite(List<FormattedCharSequence> parts) {
		return sink -> {
			for (FormattedCharSequence p : parts)
				if (!p.accept(sink))
					return false;
			return true;
		};
	}

	static FormattedCharSequence composite(FormattedCharSequence a, FormattedCharSequence b) {
		return composite(List.of(a, b));
	}
}
