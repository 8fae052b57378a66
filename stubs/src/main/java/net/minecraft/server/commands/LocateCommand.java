// Stand-in for the game's /locate command: /locate structure <structure> and /locate biome <biome>.
package net.minecraft.server.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;
import com.mojang.datafixers.util.Pair;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.IdentifierArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.structure.Structure;

public class LocateCommand {
	private static final DynamicCommandExceptionType ERROR_STRUCTURE_NOT_FOUND = new DynamicCommandExceptionType(id -> new LiteralMessage("Could not find a structure of type \"" + id + "\" nearby"));
	private static final DynamicCommandExceptionType ERROR_BIOME_NOT_FOUND = new DynamicCommandExceptionType(id -> new LiteralMessage("Could not find a biome of type \"" + id + "\" within reasonable distance"));

	public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
		dispatcher.register(Commands.literal("locate").requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
				.then(Commands.literal("structure").then(Commands.argument("structure", IdentifierArgument.id())
						.executes(c -> locateStructure(c.getSource(), IdentifierArgument.getId(c, "structure")))))
				.then(Commands.literal("biome").then(Commands.argument("biome", IdentifierArgument.id())
						.executes(c -> locateBiome(c.getSource(), IdentifierArgument.getId(c, "biome"))))));
	}

	public static int locateStructure(CommandSourceStack source, Identifier id) throws CommandSyntaxException {
		ServerLevel level = source.getLevel();
		PlaceCommand.element(source, Registries.STRUCTURE, id);
		Holder<Structure> holder = level.registryAccess().lookupOrThrow(Registries.STRUCTURE).get(ResourceKey.create(Registries.STRUCTURE, id)).orElseThrow();
		BlockPos from = BlockPos.containing(source.getPosition());
		Pair<BlockPos, Holder<Structure>> found = level.getChunkSource().getGenerator().findNearestMapStructure(level, HolderSet.direct(holder), from, 100, false);
		if (found == null)
			throw ERROR_STRUCTURE_NOT_FOUND.create(id);
		return report(source, id, found.getFirst(), from, false);
	}

	public static int locateBiome(CommandSourceStack source, Identifier id) throws CommandSyntaxException {
		ServerLevel level = source.getLevel();
		ResourceKey<Biome> key = ResourceKey.create(Registries.BIOME, id);
		BlockPos from = BlockPos.containing(source.getPosition());
		Pair<BlockPos, Holder<Biome>> found = level.findClosestBiome3d(b -> b.is(key), from, 6400, 32, 64);
		if (found == null)
			throw ERROR_BIOME_NOT_FOUND.create(id);
		return report(source, id, found.getFirst(), from, true);
	}

	private static int report(CommandSourceStack source, Identifier id, BlockPos at, BlockPos from, boolean withY) {
		// Measures only the horizontal distance, even for biomes; the game's command measures
		// biome distance in three dimensions.
		int distance = (int) Math.floor(Math.sqrt(Math.pow(at.getX() - from.getX(), 2) + Math.pow(at.getZ() - from.getZ(), 2)));
		source.sendSuccess(() -> Component.literal("The nearest " + id + " is at [" + at.getX() + ", " + (withY ? at.getY() : "~") + ", " + at.getZ() + "] (" + distance + " blocks away)"), false);
		return distance;
	}
}
