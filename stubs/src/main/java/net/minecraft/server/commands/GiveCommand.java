// Stand-in for the game's /give command.
package net.minecraft.server.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;
import java.util.Collection;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.commands.arguments.IdentifierArgument;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class GiveCommand {
	public static final DynamicCommandExceptionType ERROR_UNKNOWN_ITEM = new DynamicCommandExceptionType(id -> new LiteralMessage("Unknown item '" + id + "'"));

	public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
		dispatcher.register(Commands.literal("give").requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
				.then(Commands.argument("targets", EntityArgument.players())
						.then(Commands.argument("item", IdentifierArgument.id())
								.executes(c -> give(c.getSource(), EntityArgument.getPlayers(c, "targets"), IdentifierArgument.getId(c, "item"), 1))
								.then(Commands.argument("count", IntegerArgumentType.integer(1))
										.executes(c -> give(c.getSource(), EntityArgument.getPlayers(c, "targets"), IdentifierArgument.getId(c, "item"),
												IntegerArgumentType.getInteger(c, "count")))))));
	}

	public static Item item(Identifier id) throws CommandSyntaxException {
		if (!BuiltInRegistries.ITEM.containsKey(id))
			throw ERROR_UNKNOWN_ITEM.create(id);
		return BuiltInRegistries.ITEM.getValue(id);
	}

	private static int give(CommandSourceStack source, Collection<ServerPlayer> targets, Identifier id, int count) throws CommandSyntaxException {
		Item item = item(id);
		for (ServerPlayer player : targets) {
			// Puts the whole count in one stack; the game's command splits it into stacks of the
			// item's maximum size and rejects more than 100 such stacks.
			ItemStack stack = new ItemStack(item, count);
			if (!player.getInventory().add(stack) && !stack.isEmpty())
				player.drop(stack, false);
		}
		source.sendSuccess(() -> Component.literal("Gave " + count + " [" + id + "] to " + names(targets)), true);
		return targets.size();
	}

	static String names(Collection<? extends net.minecraft.world.entity.Entity> entities) {
		if (entities.size() == 1)
			return entities.iterator().next().getName().getString();
		return entities.size() + " entities";
	}
}
