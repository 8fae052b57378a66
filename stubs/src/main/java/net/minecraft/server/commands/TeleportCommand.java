// Stand-in for the game's /tp and /teleport commands.
package net.minecraft.server.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.commands.arguments.coordinates.Vec3Argument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class TeleportCommand {
	public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
		for (String name : new String[] { "teleport", "tp" }) {
			// The game's forms with rotation and facing arguments are missing here, and unlike the
			// game nothing rejects destinations outside the world's bounds.
			LiteralArgumentBuilder<CommandSourceStack> root = Commands.literal(name).requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
					.then(Commands.argument("location", Vec3Argument.vec3())
							.executes(c -> teleport(c.getSource(), List.of(c.getSource().getEntityOrException()), c.getSource().getLevel(), Vec3Argument.getVec3(c, "location"))))
					.then(Commands.argument("destination", EntityArgument.entity())
							.executes(c -> toEntity(c.getSource(), List.of(c.getSource().getEntityOrException()), EntityArgument.getEntity(c, "destination"))))
					.then(Commands.argument("targets", EntityArgument.entities())
							.then(Commands.argument("location", Vec3Argument.vec3())
									.executes(c -> teleport(c.getSource(), EntityArgument.getEntities(c, "targets"), c.getSource().getLevel(), Vec3Argument.getVec3(c, "location"))))
							.then(Commands.argument("destination", EntityArgument.entity())
									.executes(c -> toEntity(c.getSource(), EntityArgument.getEntities(c, "targets"), EntityArgument.getEntity(c, "destination")))));
			dispatcher.register(root);
		}
	}

	private static int toEntity(CommandSourceStack source, Collection<? extends Entity> targets, Entity destination) {
		return teleport(source, targets, (ServerLevel) destination.level(), destination.position());
	}

	public static int teleport(CommandSourceStack source, Collection<? extends Entity> targets, ServerLevel level, Vec3 pos) {
		for (Entity e : targets)
			e.teleportTo(level, pos.x, pos.y, pos.z, Set.of(), e.getYRot(), e.getXRot(), true);
		source.sendSuccess(() -> Component.literal(String.format(java.util.Locale.ROOT, "Teleported %s to %.2f, %.2f, %.2f", GiveCommand.names(targets), pos.x, pos.y, pos.z)), true);
		return targets.size();
	}
}
