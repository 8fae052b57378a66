// Stand-in for the game's Style (colour and bold/italic/... flags of a text component).
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;
import net.minecraft.resources.Identifier;

/**
 * Only colour, the five flags and font are kept, while the game's style also holds click and hover
 * events and insertion text.
 */
public final class Style {
	public static final Style EMPTY = new Style(null, null, null, null, null, null, null);
	private final TextColor color;
	private final Boolean bold;
	private final Boolean italic;
	private final Boolean underlined;
	private final Boolean strikethrough;
	private final Boolean obfuscated;
	private final Identifier font;

	private Style(TextColor color, Boolean bold, Boolean italic, Boolean underlined, Boolean strikethrough, Boolean obfuscated, Identifier font) {
		this.color = color;
		this.bold = bold;
		this.italic = italic;
		this.underlined = underlined;
		this.strikethrough = strikethrough;
		this.obfuscated = obfuscated;
		this.font = font;
	}

	public TextColor getColor() {
		return color;
	}

	public boolean isBold() {
		return bold == Boolean.TRUE;
	}

	public boolean isItalic() {
		return italic == Boolean.TRUE;
	}

	public boolean isUnderlined() {
		return underlined == Boolean.TRUE;
	}

	public boolean isStrikethrough() {
		return strikethrough == Boolean.TRUE;
	}

	public boolean isObfuscated() {
		return obfuscated == Boolean.TRUE;
	}

	public Identifier getFont() {
		return font;
	}

	public boolean isEmpty() {
		return this.equals(EMPTY);
	}

	public Style withColor(TextColor c) {
		return new Style(c, bold, italic, underlined, strikethrough, obfuscated, font);
	}

	public Style withColor(ChatFormatting f) {
		return withColor(f == null ? null : TextColor.fromLegacyFormat(f));
	}

	public Style withColor(int rgb) {
		return withColor(TextColor.fromRgb(rgb));
	}

	public Style withBold(Boolean v) {
		return new Style(color, v, italic, underlined, strikethrough, obfuscated, font);
	}

	public Style withItalic(Boolean v) {
		return new Style(color, bold, v, underlined, strikethrough, obfuscated, font);
	}

	public Style withUnderlined(Boolean v) {
		return new Style(color, bold, italic, v, strikethrough, obfuscated, font);
	}

	public Style withStrikethrough(Boolean v) {
		return new Style(color, bold, italic, underlined, v, obfuscated, font);
	}

	public Style withObfuscated(Boolean v) {
		return new Style(color, bold, italic, underlined, strikethrough, v, font);
	}

	public Style withFont(Identifier f) {
		return new Style(color, bold, italic, underlined, strikethrough, obfuscated, f);
	}

	public Style applyFormat(ChatFormatting f) {
		return switch (f) {
			case BOLD -> withBold(true);
			case ITALIC -> withItalic(true);
			case UNDERLINE -> withUnderlined(true);
			case STRIKETHROUGH -> withStrikethrough(true);
			case OBFUSCATED -> withObfuscated(true);
			case RESET -> EMPTY;
			default -> withColor(f);
		};
	}

	public Style applyFormats(ChatFormatting... formats) {
		Style s = this;
		for (ChatFormatting f : formats)
			s = s.applyFormat(f);
		return s;
	}

	/** This style with the unset parts taken from the parent. */
	public Style applyTo(Style parent) {
		if (this == EMPTY)
			return parent;
		return new Style(color != null ? color : parent.color, bold != null ? bold : parent.bold, italic != null ? italic : parent.italic,
				underlined != null ? underlined : parent.underlined, strikethrough != null ? strikethrough : parent.strikethrough,
				obfuscated != null ? obfuscated : parent.obfuscated, font != null ? font : parent.font);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Style s && java.util.Objects.equals(s.color, color) && s.bold == bold && s.italic == italic && s.underlined == underlined
				&& s.strikethrough == strikethrough && s.obfuscated == obfuscated && java.util.Objects.equals(s.font, font);
	}

	@Override
	public int hashCode() {
		return java.util.Objects.hash(color, bold, italic, underlined, strikethrough, obfuscated, font);
	}

	@Override
	public String toString() {
		return "Style{color=" + color + ", bold=" + bold + ", italic=" + italic + ", underlined=" + underlined + ", strikethrough=" + strikethrough + ", obfuscated=" + obfuscated + "}";
	}
}
