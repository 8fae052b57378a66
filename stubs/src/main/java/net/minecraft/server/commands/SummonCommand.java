// Stand-in for the game's /summon command.
package net.minecraft.server.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.IdentifierArgument;
import net.minecraft.commands.arguments.coordinates.Vec3Argument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

public class SummonCommand {
	public static final DynamicCommandExceptionType ERROR_UNKNOWN_ENTITY = new DynamicCommandExceptionType(id -> new LiteralMessage("Unknown entity '" + id + "'"));
	public static final DynamicCommandExceptionType ERROR_NOT_SUMMONABLE = new DynamicCommandExceptionType(id -> new LiteralMessage("Entity " + id + " cannot be summoned"));
	public static final SimpleCommandExceptionType ERROR_FAILED = new SimpleCommandExceptionType(new LiteralMessage("Unable to summon entity"));

	/**
	 * The game's /summon also takes an NBT tag after the position and refuses positions outside
	 * the world's spawnable bounds; this stub has neither the tag argument nor the bounds check.
	 */
	public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
		dispatcher.register(Commands.literal("summon").requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
				.then(Commands.argument("entity", IdentifierArgument.id())
						.executes(c -> summon(c.getSource(), IdentifierArgument.getId(c, "entity"), c.getSource().getPosition()))
						.then(Commands.argument("pos", Vec3Argument.vec3())
								.executes(c -> summon(c.getSource(), IdentifierArgument.getId(c, "entity"), Vec3Argument.getVec3(c, "pos"))))));
	}

	public static Entity createEntity(CommandSourceStack source, Identifier id, Vec3 pos) throws CommandSyntaxException {
		if (!BuiltInRegistries.ENTITY_TYPE.containsKey(id))
			throw ERROR_UNKNOWN_ENTITY.create(id);
		EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.getValue(id);
		ServerLevel level = source.getLevel();
		Entity entity = type.create(level, EntitySpawnReason.COMMAND);
		if (entity == null)
			throw ERROR_FAILED.create();
		entity.snapTo(pos.x, pos.y, pos.z, entity.getYRot(), entity.getXRot());
		if (entity instanceof Mob mob)
			mob.finalizeSpawn(level, level.getCurrentDifficultyAt(BlockPos.containing(pos)), EntitySpawnReason.COMMAND, null);
		if (!level.addFreshEntity(entity))
			throw ERROR_FAILED.create();
		return entity;
	}

	/** The command takes only summonable types (the game's entity argument refuses the rest); createEntity takes any. */
	private static int summon(CommandSourceStack source, Identifier id, Vec3 pos) throws CommandSyntaxException {
		if (BuiltInRegistries.ENTITY_TYPE.containsKey(id) && !BuiltInRegistries.ENTITY_TYPE.getValue(id).canSummon())
			throw ERROR_NOT_SUMMONABLE.create(id);
		Entity entity = createEntity(source, id, pos);
		source.sendSuccess(() -> Component.literal("Summoned new " + entity.getName().getString()), true);
		return 1;
	}
}
