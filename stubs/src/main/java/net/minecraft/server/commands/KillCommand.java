// Stand-in for the game's /kill command.
package net.minecraft.server.commands;

import com.mojang.brigadier.CommandDispatcher;
import java.util.Collection;
import java.util.List;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;

public class KillCommand {
	public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
		dispatcher.register(Commands.literal("kill").requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
				.executes(c -> kill(c.getSource(), List.of(c.getSource().getEntityOrException())))
				.then(Commands.argument("targets", EntityArgument.entities()).executes(c -> kill(c.getSource(), EntityArgument.getEntities(c, "targets")))));
	}

	private static int kill(CommandSourceStack source, Collection<? extends Entity> targets) {
		String names = GiveCommand.names(targets);
		for (Entity e : List.copyOf(targets))
			e.kill((ServerLevel) e.level());
		// This stub sends a fixed English "Killed" line, unlike the game, which sends a
		// translatable kill-success message.
		source.sendSuccess(() -> Component.literal("Killed " + names), true);
		return targets.size();
	}
}
