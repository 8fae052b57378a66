/*
 * Registers the operator-only /macabredev command tree when commands are registered, each
 * subcommand handing off to the class that runs that event. The ambience branch is built first,
 * with one child per MacabreAmbientEvents.Event constant plus "stop", and is then attached under
 * the root. Every subcommand that finishes reports through say, which returns 1 as the success
 * count.
 */
package com.gallatix.macabrefix;

import com.gallatix.macabre.entity.GomoriaEntity;
import com.gallatix.macabre.init.MacabreModEntities;
import com.gallatix.macabrefix.prophet.ProphetMoves;

import java.util.ArrayList;
import java.util.Locale;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

/**
 * Operator-only /macabredev test commands that force the mod's events:
 * jumpscare, blood moon, fever, ambience, culling and Gomoria's choir.
 */
@EventBusSubscriber(modid = "macabre")
public final class MacabreDevCommands {

    private MacabreDevCommands() {
    }

    @SubscribeEvent
    public static void onRegister(RegisterCommandsEvent event) {
        // Each constant's name is lowercased with Locale.ROOT, so the subcommand spelling does not
        // change with the server's locale.
        var ambience = Commands.literal("ambience");
        for (MacabreAmbientEvents.Event e : MacabreAmbientEvents.Event.values())
            ambience = ambience.then(Commands.literal(e.name().toLowerCase(Locale.ROOT))
                    .executes(ctx -> MacabreAmbientEvents.stage(ctx.getSource(), e)));
        // "stop" is added after the per-event children and clears ambience on the level the
        // command ran in.
        ambience = ambience.then(Commands.literal("stop").executes(ctx -> {
            MacabreAmbientEvents.stop(ctx.getSource().getLevel());
            return say(ctx.getSource(), "ambience cleared");
        }));
        // The permission check is on the root node, so no subcommand can be reached without
        // gamemaster level.
        event.getDispatcher().register(Commands.literal("macabredev")
                .requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
                .then(Commands.literal("jumpscare").executes(ctx -> {
                    // Throws a command error when the source is not a player, so jumpscare cannot
                    // run from the console.
                    ServerPlayer player = ctx.getSource().getPlayerOrException();
                    PitScareFix.forceTrigger(player.level(), player.getX(), player.getY(), player.getZ(), player);
                    return say(ctx.getSource(), "jumpscare triggered");
                }))
                .then(Commands.literal("bloodmoon").executes(ctx -> {
                    MacabreBloodMoon.force(ctx.getSource().getLevel());
                    return say(ctx.getSource(), "blood moon started");
                }))
                .then(Commands.literal("fever").executes(ctx -> {
                    // toggle returns the new state, true meaning fever is now running, which picks
                    // the message.
                    return say(ctx.getSource(), MacabreFever.toggle(ctx.getSource().getLevel())
                            ? "fever started" : "fever ended");
                }))
                .then(ambience)
                /* Discards unnamed Macabre mobs with no player within 48 blocks. */
                .then(Commands.literal("cull").executes(ctx -> {
                    // Entities are first copied into a list so the loop does not walk the level's
                    // live entity collection while mobs are discarded from it.
                    ServerLevel level = ctx.getSource().getLevel();
                    int n = 0;
                    var all = new ArrayList<Entity>();
                    level.getAllEntities().forEach(all::add);
                    // A mob is culled only when it has no custom name, macabrePath gives a
                    // non-null value for it, and no player is within 48 blocks.
                    for (Entity e : all)
                        if (e instanceof Mob mob
                                && !mob.hasCustomName()
                                && MacabrePredatorPrey.macabrePath(mob) != null
                                && level.getNearestPlayer(mob, 48) == null) {
                            mob.discard();
                            n++;
                        }
                    // n counts only the mobs discarded in this run.
                    return say(ctx.getSource(), "culled " + n + " macabre mobs further than 48 blocks away");
                }))
                /* Finds Gomoria nearby or spawns her ten blocks in front of the caster, then starts her choir. */
                .then(Commands.literal("gomoria").executes(ctx -> {
                    ServerLevel level = ctx.getSource().getLevel();
                    Vec3 at = ctx.getSource().getPosition();
                    // A zero-size box at the source position grown by 64 blocks gives a 128-block
                    // cube; the first Gomoria found in it is used.
                    var near = level.getEntitiesOfClass(
                            GomoriaEntity.class,
                            new AABB(at, at).inflate(64));
                    var g = near.isEmpty() ? null : near.get(0);
                    if (g == null) {
                        // If creation returns null the command returns 0, which counts as a
                        // failure.
                        g = MacabreModEntities.GOMORIA.get().create(
                                level, EntitySpawnReason.MOB_SUMMONED);
                        if (g == null) return 0;
                        // Pitch is forced to 0 so the offset stays level; a yaw of 0 gives the
                        // direction (0, 0, 1), placing her 10 blocks along +Z at the caster's
                        // height.
                        Vec3 look = ctx.getSource().getRotation() == null ? Vec3.ZERO
                                : Vec3.directionFromRotation(0, ctx.getSource().getRotation().y);
                        g.snapTo(at.x + look.x * 10, at.y, at.z + look.z * 10, 0, 0);
                        level.addFreshEntity(g);
                    }
                    // Only a living entity can be set as her target; from the console she has
                    // none.
                    if (ctx.getSource().getEntity() instanceof LivingEntity me) g.setTarget(me);
                    ProphetMoves.devStart(g, 1, 13);
                    return say(ctx.getSource(), "gomoria casts her choir");
                })));
    }

    /**
     * Sends the text in gray as a success message that is not broadcast to other operators, and
     * returns 1 so a command can return it directly.
     */
    private static int say(CommandSourceStack source, String text) {
        source.sendSuccess(() -> Component.literal("§7" + text), false);
        return 1;
    }
}
