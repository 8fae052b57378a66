// Stand-in for the game's /setblock command (block by id, default state).
package net.minecraft.server.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.IdentifierArgument;
import net.minecraft.commands.arguments.coordinates.BlockPosArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;

public class SetBlockCommand {
	public static final DynamicCommandExceptionType ERROR_UNKNOWN_BLOCK = new DynamicCommandExceptionType(id -> new LiteralMessage("Unknown block type '" + id + "'"));
	public static final SimpleCommandExceptionType ERROR_FAILED = new SimpleCommandExceptionType(new LiteralMessage("Could not set the block"));

	public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
		dispatcher.register(Commands.literal("setblock").requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
				.then(Commands.argument("pos", BlockPosArgument.blockPos())
						.then(Commands.argument("block", IdentifierArgument.id())
								.executes(c -> set(c.getSource(), BlockPosArgument.getLoadedBlockPos(c, "pos"), IdentifierArgument.getId(c, "block"), "replace"))
								.then(Commands.literal("replace").executes(c -> set(c.getSource(), BlockPosArgument.getLoadedBlockPos(c, "pos"), IdentifierArgument.getId(c, "block"), "replace")))
								.then(Commands.literal("keep").executes(c -> set(c.getSource(), BlockPosArgument.getLoadedBlockPos(c, "pos"), IdentifierArgument.getId(c, "block"), "keep")))
								.then(Commands.literal("destroy").executes(c -> set(c.getSource(), BlockPosArgument.getLoadedBlockPos(c, "pos"), IdentifierArgument.getId(c, "block"), "destroy"))))));
	}

	public static BlockState state(Identifier id) throws CommandSyntaxException {
		if (!BuiltInRegistries.BLOCK.containsKey(id))
			throw ERROR_UNKNOWN_BLOCK.create(id);
		return BuiltInRegistries.BLOCK.getValue(id).defaultBlockState();
	}

	private static int set(CommandSourceStack source, BlockPos pos, Identifier id, String mode) throws CommandSyntaxException {
		ServerLevel level = source.getLevel();
		BlockState state = state(id);
		if (mode.equals("keep") && !level.getBlockState(pos).isAir())
			throw ERROR_FAILED.create();
		if (mode.equals("destroy"))
			level.destroyBlock(pos, true);
		// The game fails when the block already holds this exact state, because setBlock then
		// reports no change; here that case passes, since the state read back equals the one asked
		// for.
		if (!level.setBlock(pos, state, 3) && level.getBlockState(pos) != state)
			throw ERROR_FAILED.create();
		source.sendSuccess(() -> Component.literal("Changed the block at " + pos.getX() + ", " + pos.getY() + ", " + pos.getZ()), true);
		return 1;
	}
}
