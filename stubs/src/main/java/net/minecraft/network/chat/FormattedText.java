// Stand-in for the game's FormattedText (text that can give its plain string).
package net.minecraft.network.chat;

public interface FormattedText {
	FormattedText EMPTY = () -> "";

	String getString();

	static FormattedText of(String text) {
		return () -> text;
	}
}
