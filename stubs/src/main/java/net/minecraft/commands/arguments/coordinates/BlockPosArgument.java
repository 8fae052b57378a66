// Stand-in for the game's BlockPosArgument.
package net.minecraft.commands.arguments.coordinates;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

public class BlockPosArgument implements ArgumentType<Coordinates> {
	public static final SimpleCommandExceptionType ERROR_OUT_OF_WORLD = new SimpleCommandExceptionType(new LiteralMessage("That position is out of this world!"));

	public static BlockPosArgument blockPos() {
		return new BlockPosArgument();
	}

	public static BlockPos getBlockPos(CommandContext<CommandSourceStack> context, String name) {
		return context.getArgument(name, Coordinates.class).getBlockPos(context.getSource());
	}

	public static BlockPos getLoadedBlockPos(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
		return getLoadedBlockPos(context, context.getSource().getLevel(), name);
	}

	public static BlockPos getLoadedBlockPos(CommandContext<CommandSourceStack> context, ServerLevel level, String name) throws CommandSyntaxException {
		BlockPos pos = getBlockPos(context, name);
		// Only build height is checked here, whereas the game's version also throws when the chunk
		// at the position is not loaded.
		if (level.isOutsideBuildHeight(pos))
			throw ERROR_OUT_OF_WORLD.create();
		return pos;
	}

	@Override
	public Coordinates parse(StringReader reader) throws CommandSyntaxException {
		// Rejects local ^ coordinates, which the game's argument accepts.
		return WorldCoordinates.parseInt(reader);
	}
}
