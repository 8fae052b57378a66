// Stand-in for the game's MutableComponent (a component whose style and siblings can be changed).
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.function.UnaryOperator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
	private static final Pattern FORMAT = Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%])");
	private final String literal;
	private final String key;
	private final Object[] args;
	private String fallback;
	private final List<Component> siblings = new ArrayList<>();
	private Style style = Style.EMPTY;

	MutableComponent(String literal, String key, Object[] args) {
		this.literal = literal;
		this.key = key;
		this.args = args;
	}

	MutableComponent fallback(String fallback) {
		this.fallback = fallback;
		return this;
	}

	/** The translation key, or null for literal text. */
	public String getKey() {
		return key;
	}

	public Object[] getArgs() {
		return args;
	}

	@Override
	public String getContentsString() {
		if (key == null)
			return literal;
		String pattern = Language.getInstance().getOrDefault(key, fallback != null ? fallback : key);
		StringBuilder b = new StringBuilder();
		Matcher m = FORMAT.matcher(pattern);
		int last = 0, next = 0;
		while (m.find()) {
			b.append(pattern, last, m.start());
			last = m.end();
			if (m.group(2).equals("%")) {
				b.append('%');
				continue;
			}
			// Any letter takes an argument here and an out-of-range index is left out, while the
			// game accepts only %s and %% and shows the raw pattern on a bad index.
			int i = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
			if (i >= 0 && i < args.length)
				b.append(args[i] instanceof Component c ? c.getString() : String.valueOf(args[i]));
		}
		b.append(pattern.substring(last));
		return b.toString();
	}

	@Override
	public Style getStyle() {
		return style;
	}

	@Override
	public List<Component> getSiblings() {
		return siblings;
	}

	@Override
	public MutableComponent plainCopy() {
		return new MutableComponent(literal, key, args).fallback(fallback);
	}

	public MutableComponent setStyle(Style style) {
		this.style = style;
		return this;
	}

	public MutableComponent append(String text) {
		return append(Component.literal(text));
	}

	public MutableComponent append(Component c) {
		siblings.add(c);
		return this;
	}

	public MutableComponent withStyle(UnaryOperator<Style> f) {
		return setStyle(f.apply(style));
	}

	public MutableComponent withStyle(Style s) {
		return setStyle(s.applyTo(style));
	}

	public MutableComponent withStyle(ChatFormatting... formats) {
		return setStyle(style.applyFormats(formats));
	}

	public MutableComponent withStyle(ChatFormatting format) {
		return setStyle(style.applyFormat(format));
	}

	public MutableComponent withColor(int rgb) {
		return setStyle(style.withColor(rgb));
	}

	@Override
	public boolean equals(Object o) {
		// The fallback is ignored here, while the game's translatable contents compare it too.
		return o instanceof MutableComponent c && Objects.equals(c.literal, literal) && Objects.equals(c.key, key) && Arrays.equals(c.args, args)
				&& c.style.equals(style) && c.siblings.equals(siblings);
	}

	@Override
	public int hashCode() {
		return Objects.hash(literal, key, style, siblings);
	}

	@Override
	public String toString() {
		return key == null ? "literal{" + literal + "}" + (siblings.isEmpty() ? "" : siblings) : "translation{key='" + key + "', args=" + Arrays.toString(args) + "}" + (siblings.isEmpty() ? "" : siblings);
	}
}
