// Stand-in for the game's /effect command.
package net.minecraft.server.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;
import java.util.Collection;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.commands.arguments.IdentifierArgument;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public class EffectCommands {
	public static final DynamicCommandExceptionType ERROR_UNKNOWN_EFFECT = new DynamicCommandExceptionType(id -> new LiteralMessage("Unknown effect '" + id + "'"));

	public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
		dispatcher.register(Commands.literal("effect").requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
				.then(Commands.literal("clear")
						.executes(c -> clear(c.getSource(), java.util.List.of(c.getSource().getEntityOrException()), null))
						.then(Commands.argument("targets", EntityArgument.entities())
								.executes(c -> clear(c.getSource(), EntityArgument.getEntities(c, "targets"), null))
								.then(Commands.argument("effect", IdentifierArgument.id())
										.executes(c -> clear(c.getSource(), EntityArgument.getEntities(c, "targets"), effect(IdentifierArgument.getId(c, "effect")))))))
				.then(Commands.literal("give")
						.then(Commands.argument("targets", EntityArgument.entities())
								.then(Commands.argument("effect", IdentifierArgument.id())
										.executes(c -> give(c.getSource(), EntityArgument.getEntities(c, "targets"), effect(IdentifierArgument.getId(c, "effect")), -1, 0, true))
										.then(Commands.argument("seconds", IntegerArgumentType.integer(1, 1000000))
												.executes(c -> give(c.getSource(), EntityArgument.getEntities(c, "targets"), effect(IdentifierArgument.getId(c, "effect")),
														IntegerArgumentType.getInteger(c, "seconds"), 0, true))
												.then(Commands.argument("amplifier", IntegerArgumentType.integer(0, 255))
														.executes(c -> give(c.getSource(), EntityArgument.getEntities(c, "targets"), effect(IdentifierArgument.getId(c, "effect")),
																IntegerArgumentType.getInteger(c, "seconds"), IntegerArgumentType.getInteger(c, "amplifier"), true))
														.then(Commands.argument("hideParticles", BoolArgumentType.bool())
																.executes(c -> give(c.getSource(), EntityArgument.getEntities(c, "targets"), effect(IdentifierArgument.getId(c, "effect")),
																		IntegerArgumentType.getInteger(c, "seconds"), IntegerArgumentType.getInteger(c, "amplifier"),
																		!BoolArgumentType.getBool(c, "hideParticles"))))))))));
	}

	public static Holder<MobEffect> effect(Identifier id) throws CommandSyntaxException {
		if (!BuiltInRegistries.MOB_EFFECT.containsKey(id))
			throw ERROR_UNKNOWN_EFFECT.create(id);
		return BuiltInRegistries.MOB_EFFECT.wrapAsHolder(BuiltInRegistries.MOB_EFFECT.getValue(id));
	}

	/** seconds -1: the game's default of 30 seconds. */
	public static int give(CommandSourceStack source, Collection<? extends Entity> targets, Holder<MobEffect> effect, int seconds, int amplifier, boolean showParticles) {
		// Turns every duration into ticks at 20 per second; for instant effects the game's command
		// uses 1 tick by default and the seconds value as raw ticks.
		int ticks = seconds < 0 ? 600 : seconds * 20;
		int count = 0;
		for (Entity e : targets) {
			if (e instanceof LivingEntity living && living.addEffect(new MobEffectInstance(effect, ticks, amplifier, false, showParticles)))
				count++;
		}
		int n = count;
		// With no target changed, this sends a failure message and returns 0; the game's command
		// throws a CommandSyntaxException instead.
		if (n == 0)
			source.sendFailure(Component.literal("Unable to apply this effect"));
		else
			source.sendSuccess(() -> Component.literal("Applied effect " + effect.getRegisteredName() + " to " + GiveCommand.names(targets)), true);
		return n;
	}

	public static int clear(CommandSourceStack source, Collection<? extends Entity> targets, Holder<MobEffect> effect) {
		int count = 0;
		for (Entity e : targets) {
			if (e instanceof LivingEntity living && (effect == null ? living.removeAllEffects() : living.removeEffect(effect)))
				count++;
		}
		int n = count;
		// The game's command throws a CommandSyntaxException here rather than sending a message
		// and returning 0.
		if (n == 0)
			source.sendFailure(Component.literal("No effect to remove"));
		else
			source.sendSuccess(() -> Component.literal("Removed effects from " + GiveCommand.names(targets)), true);
		return n;
	}
}
