// Stand-in for the game's WorldCoordinates.
package net.minecraft.commands.arguments.coordinates;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.world.phys.Vec3;

public record WorldCoordinates(WorldCoordinate x, WorldCoordinate y, WorldCoordinate z) implements Coordinates {
	@Override
	public Vec3 getPosition(CommandSourceStack source) {
		Vec3 o = source.getPosition();
		return new Vec3(x.get(o.x), y.get(o.y), z.get(o.z));
	}

	public static WorldCoordinates parseInt(StringReader reader) throws CommandSyntaxException {
		WorldCoordinate x = WorldCoordinate.parseInt(reader);
		expectSpace(reader);
		WorldCoordinate y = WorldCoordinate.parseInt(reader);
		expectSpace(reader);
		WorldCoordinate z = WorldCoordinate.parseInt(reader);
		return new WorldCoordinates(x, y, z);
	}

	public static WorldCoordinates parseDouble(StringReader reader, boolean centerCorrect) throws CommandSyntaxException {
		WorldCoordinate x = WorldCoordinate.parseDouble(reader, centerCorrect);
		expectSpace(reader);
		WorldCoordinate y = WorldCoordinate.parseDouble(reader, false);
		expectSpace(reader);
		WorldCoordinate z = WorldCoordinate.parseDouble(reader, centerCorrect);
		return new WorldCoordinates(x, y, z);
	}

	private static void expectSpace(StringReader reader) throws CommandSyntaxException {
		// Throws at the current cursor, whereas the game moves the cursor back to where the
		// coordinates began before throwing.
		if (!reader.canRead() || reader.peek() != ' ')
			throw Vec3Argument.ERROR_NOT_COMPLETE.createWithContext(reader);
		reader.skip();
	}
}
