/*
 * Runs a nightly Blood Moon in the macabre:the_pit dimension from the level tick event. Each
 * in-game day gets at most one chance roll, the moon ends when night ends, and while it is up
 * macabre mobs near players get Strength every 60 game ticks. The on/off state lives in the ACTIVE
 * set keyed by dimension, and ROLLED stops a second roll in the same night. set is the only code
 * that changes ACTIVE, and it tells every player in the level through MacabreDash and an overlay
 * message; login and dimension changes resend the current state to that one player.
 */
package com.gallatix.macabrefix;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

// Blood Moon in The Pit: rolled once per night, buffs nearby macabre mobs while active.
@EventBusSubscriber(modid = "macabre")
public final class MacabreBloodMoon {
    private static final ResourceKey<Level> THE_PIT = ResourceKey.create(
        Registries.DIMENSION, Identifier.fromNamespaceAndPath("macabre", "the_pit"));
    /**
     * Membership means the Blood Moon is on in that dimension; isActive and set are the only
     * readers and writers here.
     */
    private static final Set<ResourceKey<Level>> ACTIVE = ConcurrentHashMap.newKeySet();
    /**
     * Day number (overworld clock / 24000) last rolled for each dimension; the -1 default means
     * never rolled. Only onTick writes it.
     */
    private static final Map<ResourceKey<Level>, Long> ROLLED = new HashMap<>();

    private MacabreBloodMoon() {}

    public static boolean isActive(ServerLevel level) {
        return ACTIVE.contains(level.dimension());
    }

    @SubscribeEvent
    public static void onTick(LevelTickEvent.Post e) {
        if (e.getLevel().isClientSide() || !(e.getLevel() instanceof ServerLevel level)) return;
        if (level.dimension() != THE_PIT) return;
        if (level.players().isEmpty()) return; // cheap early-out on empty dimensions

        // Gives the time within a 24000-tick day, so night runs from 13000 to 22999. Example: a
        // clock of 37500 gives time 13500 (night) and day 1.
        long time = level.getOverworldClockTime() % 24_000L;
        boolean night = time >= 13_000L && time < 23_000L;
        long day = level.getOverworldClockTime() / 24_000L;

        // The roll happens on the first night tick that has a player in the Pit. ROLLED is written
        // before the roll, so a failed roll still uses up that night.
        if (night && ROLLED.getOrDefault(level.dimension(), -1L) != day) {
            ROLLED.put(level.dimension(), day);
            // nextFloat is in [0,1), so a chance of 0 never starts a moon and a chance of 1 always
            // does.
            if (level.getRandom().nextFloat() < (float) MacabreFixConfig.bloodMoonChance()) set(level, true);
        }
        // With no players present, the early return above keeps the moon on until someone is in
        // the Pit during the day.
        if (!night && isActive(level)) set(level, false);
        // Refreshing every 60 ticks with an 80-tick effect lets each application overlap the next,
        // so Strength doesn't lapse while the moon is up.
        if (isActive(level) && level.getGameTime() % 60L == 0) buffMobs(level);
    }

    // Periodically refreshes Strength on macabre mobs near each player while the moon is up.
    private static void buffMobs(ServerLevel level) {
        for (ServerPlayer player : level.players()) {
            // Searches 48 blocks around each player. A mob near two players is buffed twice, which
            // only reapplies the same effect.
            for (Mob mob : level.getEntitiesOfClass(Mob.class, player.getBoundingBox().inflate(48.0))) {
                Identifier key = BuiltInRegistries.ENTITY_TYPE.getKey(mob.getType());
                if (key == null || !key.getNamespace().equals("macabre")) continue;
                // Strength I (amplifier 0) for 80 ticks, with ambient and visible both false.
                mob.addEffect(new MobEffectInstance(MobEffects.STRENGTH, 80, 0, false, false));
            }
        }
    }

    public static void set(ServerLevel level, boolean active) {
        // Returns early when the state is already the requested one, so repeated calls send no
        // duplicate packets or messages.
        if (isActive(level) == active) return;
        if (active) ACTIVE.add(level.dimension()); else ACTIVE.remove(level.dimension());
        Component msg = Component.literal(active ? "§4A Blood Moon rises.." : "§7The Blood Moon wanes..");
        for (ServerPlayer player : level.players()) {
            MacabreDash.sendBloodMoon(player, active);
            player.sendOverlayMessage(msg);
        }
    }

    @SubscribeEvent
    public static void onChangedDimension(PlayerEvent.PlayerChangedDimensionEvent e) {
        // Sends the state of the level the player arrives in, so a player leaving the Pit during a
        // moon gets false unless the new level is also marked active.
        if (e.getEntity() instanceof ServerPlayer player && player.level() instanceof ServerLevel level)
            MacabreDash.sendBloodMoon(player, isActive(level));
    }

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent e) {
        if (e.getEntity() instanceof ServerPlayer player && player.level() instanceof ServerLevel level)
            MacabreDash.sendBloodMoon(player, isActive(level));
    }

    // Starts a Blood Moon right away, without waiting for a night roll.
    public static void force(ServerLevel level) { set(level, true); }

    // Starts a Blood Moon in the Pit of this server, if the Pit exists.
    public static void force(net.minecraft.server.MinecraftServer server) {
        // getLevel returns null when no level with that key exists, and in that case nothing
        // happens.
        ServerLevel pit = server.getLevel(THE_PIT);
        if (pit != null) force(pit);
    }
}
