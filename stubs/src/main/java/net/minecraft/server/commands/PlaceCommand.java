// Stand-in for the game's /place command: /place feature <configured feature> [pos] and /place structure <structure> [pos].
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
import net.minecraft.core.Registry;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.core.registries.Registries;

public class PlaceCommand {
	private static final SimpleCommandExceptionType ERROR_FEATURE_FAILED = new SimpleCommandExceptionType(new LiteralMessage("Failed to place feature"));
	private static final SimpleCommandExceptionType ERROR_STRUCTURE_FAILED = new SimpleCommandExceptionType(new LiteralMessage("Failed to place structure"));
	static final DynamicCommandExceptionType ERROR_UNKNOWN = new DynamicCommandExceptionType(id -> new LiteralMessage("Unknown element '" + id + "'"));

	public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
		// The game's /place also offers jigsaw and template subcommands and refuses positions in
		// chunks that are not loaded; this stub registers only feature and structure and makes no
		// loaded-chunk check.
		dispatcher.register(Commands.literal("place").requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
				.then(Commands.literal("feature").then(Commands.argument("feature", IdentifierArgument.id())
						.executes(c -> placeFeature(c.getSource(), IdentifierArgument.getId(c, "feature"), BlockPos.containing(c.getSource().getPosition())))
						.then(Commands.argument("pos", BlockPosArgument.blockPos())
								.executes(c -> placeFeature(c.getSource(), IdentifierArgument.getId(c, "feature"), BlockPosArgument.getBlockPos(c, "pos"))))))
				.then(Commands.literal("structure").then(Commands.argument("structure", IdentifierArgument.id())
						.executes(c -> placeStructure(c.getSource(), IdentifierArgument.getId(c, "structure"), BlockPos.containing(c.getSource().getPosition())))
						.then(Commands.argument("pos", BlockPosArgument.blockPos())
								.executes(c -> placeStructure(c.getSource(), IdentifierArgument.getId(c, "structure"), BlockPosArgument.getBlockPos(c, "pos")))))));
	}

	static <T> T element(CommandSourceStack source, ResourceKey<? extends Registry<T>> registry, Identifier id) throws CommandSyntaxException {
		var holder = source.getLevel().registryAccess().lookupOrThrow(registry).get(ResourceKey.create(registry, id));
		if (holder.isEmpty())
			throw ERROR_UNKNOWN.create(id);
		return holder.get().value();
	}

	public static int placeFeature(CommandSourceStack source, Identifier id, BlockPos pos) throws CommandSyntaxException {
		ServerLevel level = source.getLevel();
		ConfiguredFeature feature = element(source, Registries.CONFIGURED_FEATURE, id);
		if (!feature.place(level, level.getChunkSource().getGenerator(), RandomSource.create(level.getRandom().nextLong()), pos))
			throw ERROR_FEATURE_FAILED.create();
		source.sendSuccess(() -> Component.literal("Placed feature \"" + id + "\" at " + pos.getX() + ", " + pos.getY() + ", " + pos.getZ()), true);
		return 1;
	}

	/** Starts the structure in the position's chunk (in any biome) and places all of its pieces. */
	public static int placeStructure(CommandSourceStack source, Identifier id, BlockPos pos) throws CommandSyntaxException {
		Structure structure = element(source, Registries.STRUCTURE, id);
		if (structure.generate(source.getLevel(), new ChunkPos(pos)).isEmpty())
			throw ERROR_STRUCTURE_FAILED.create();
		source.sendSuccess(() -> Component.literal("Generated structure \"" + id + "\" at " + pos.getX() + ", " + pos.getY() + ", " + pos.getZ()), true);
		return 1;
	}
}
