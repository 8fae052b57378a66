// Stand-in for the game's WorldCoordinate.
package net.minecraft.commands.arguments.coordinates;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

public record WorldCoordinate(boolean relative, double value) {
	public static final SimpleCommandExceptionType ERROR_EXPECTED_DOUBLE = new SimpleCommandExceptionType(new LiteralMessage("Expected a coordinate"));
	public static final SimpleCommandExceptionType ERROR_EXPECTED_INT = new SimpleCommandExceptionType(new LiteralMessage("Expected a block position"));

	public double get(double origin) {
		return relative ? value + origin : value;
	}

	public boolean isRelative() {
		return relative;
	}

	public static WorldCoordinate parseInt(StringReader reader) throws CommandSyntaxException {
		// A leading ^ gives the expected-block-position error here, whereas the game throws its
		// error about mixing world and local coordinates.
		if (reader.canRead() && reader.peek() == '^')
			throw ERROR_EXPECTED_INT.createWithContext(reader);
		if (!reader.canRead())
			throw ERROR_EXPECTED_INT.createWithContext(reader);
		boolean relative = reader.peek() == '~';
		if (relative)
			reader.skip();
		double value = reader.canRead() && reader.peek() != ' ' ? (relative ? reader.readDouble() : reader.readInt()) : 0.0;
		return new WorldCoordinate(relative, value);
	}

	public static WorldCoordinate parseDouble(StringReader reader, boolean centerCorrect) throws CommandSyntaxException {
		if (!reader.canRead() || reader.peek() == '^')
			throw ERROR_EXPECTED_DOUBLE.createWithContext(reader);
		boolean relative = reader.peek() == '~';
		if (relative)
			reader.skip();
		int start = reader.getCursor();
		double value = reader.canRead() && reader.peek() != ' ' ? reader.readDouble() : 0.0;
		String text = reader.getString().substring(start, reader.getCursor());
		if (!relative && centerCorrect && !text.contains("."))
			value += 0.5;
		return new WorldCoordinate(relative, value);
	}
}
