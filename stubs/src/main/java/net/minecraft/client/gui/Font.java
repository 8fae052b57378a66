// Stand-in for the game's Font: measures and draws text with java.awt (headless).
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

public class Font {
	static {
		if (System.getProperty("java.awt.headless") == null) System.setProperty("java.awt.headless", "true");
	}

	public final int lineHeight = 9;
	private final java.awt.Font awtFont = new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.PLAIN, 8);
	private final FontMetrics metrics;

	public Font() {
		BufferedImage scratch = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = scratch.createGraphics();
		g.setFont(this.awtFont);
		this.metrics = g.getFontMetrics();
		g.dispose();
	}

	/** Drops the legacy section-sign formatting codes, which are not drawn. */
	public static String strip(String text) {
		if (text == null) return "";
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '\u00a7' && i + 1 < text.length()) {
				i++;
				continue;
			}
			sb.append(c);
		}
		return sb.toString();
	}

	public int width(String text) {
		return this.metrics.stringWidth(strip(text));
	}

	public int width(FormattedText text) {
		return width(text == null ? "" : text.getString());
	}

	public int width(FormattedCharSequence text) {
		return width(text == null ? "" : text.plainText());
	}

	/** Word-wraps the text into drawable lines keeping its style. */
	public List<FormattedCharSequence> split(FormattedText text, int maxWidth) {
		Style style = text instanceof Component c ? c.getStyle() : Style.EMPTY;
		List<FormattedCharSequence> out = new ArrayList<>();
		for (String line : splitLines(text == null ? "" : text.getString(), maxWidth)) out.add(FormattedCharSequence.forward(line, style));
		return out;
	}

	/** The longest start of the text that fits in the width. */
	public String plainSubstrByWidth(String text, int maxWidth) {
		String s = text == null ? "" : text;
		int end = 0;
		while (end < s.length() && width(s.substring(0, end + 1)) <= maxWidth) end++;
		return s.substring(0, end);
	}

	/** Word-wraps the text into lines no wider than maxWidth (a single long word is cut). */
	public List<String> splitLines(String text, int maxWidth) {
		List<String> lines = new ArrayList<>();
		for (String para : (text == null ? "" : text).split("\n", -1)) {
			StringBuilder line = new StringBuilder();
			for (String word : para.split(" ")) {
				String candidate = line.length() == 0 ? word : line + " " + word;
				if (width(candidate) <= maxWidth || line.length() == 0 && width(word) <= maxWidth) {
					line.setLength(0);
					line.append(candidate);
					continue;
				}
				if (line.length() > 0) lines.add(line.toString());
				line.setLength(0);
				String rest = word;
				while (width(rest) > maxWidth && rest.length() > 1) {
					String head = plainSubstrByWidth(rest, maxWidth);
					if (head.isEmpty()) head = rest.substring(0, 1);
					lines.add(head);
					rest = rest.substring(head.length());
				}
				line.append(rest);
			}
			lines.add(line.toString());
		}
		return lines;
	}

	/** Paints the text with its top-left at (x, y) in the given ARGB colour (alpha 0 draws nothing), with an optional drop shadow. */
	public int drawInto(Graphics2D g, String text, float x, float y, int color, boolean shadow) {
		String s = strip(text);
		if ((color >>> 24) == 0) return (int) x + width(s);
		g.setFont(this.awtFont);
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
		float baseline = y + this.metrics.getAscent();
		if (shadow) {
			int sc = (color & 0xFF000000) | ((color & 0xFCFCFC) >> 2);
			g.setColor(new Color(sc, true));
			g.drawString(s, x + 1, baseline + 1);
		}
		g.setColor(new Color(color, true));
		g.drawString(s, x, baseline);
		return (int) x + width(s) + (shadow ? 1 : 0);
	}
}
