/*
 * Keeps a night count in saved data on the overworld and uses it to make mobs joining The Pit or
 * Limbo stronger. Each server tick of The Pit compares the overworld day with the last one
 * recorded and adds the days that passed, but only while some player is in either Macabre
 * dimension. When a mob joins one of those levels, the count is turned into steps and a multiplier
 * using config values, and fixed-id modifiers to max health and attack damage are replaced.
 */
package com.gallatix.macabrefix;

import com.gallatix.macabrefix.entity.PlayerCorpseEntity;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

/**
 * Time Difficulty — a persistent night counter, advanced while players are in a
 * Macabre dimension, scales mobs joining The Pit or Limbo, capped by config.
 */
@EventBusSubscriber(modid = "macabre")
public final class MacabreDifficulty {

    /**
     * The keys are compared with ==, which works because ResourceKey.create returns one shared
     * instance per registry and location.
     */
    private static final ResourceKey<Level> THE_PIT = ResourceKey.create(Registries.DIMENSION, Identifier.fromNamespaceAndPath("macabre", "the_pit"));
    private static final ResourceKey<Level> LIMBO = ResourceKey.create(Registries.DIMENSION, Identifier.fromNamespaceAndPath("macabre", "limbo"));
    /**
     * A fixed id per attribute lets buff remove the old modifier before adding the new one, so
     * rejoining mobs are never buffed twice.
     */
    private static final Identifier HP_ID = Identifier.fromNamespaceAndPath("macabre", "a1b2c3d400004a008a00000000000001");
    private static final Identifier DMG_ID = Identifier.fromNamespaceAndPath("macabre", "a1b2c3d400004a008a00000000000002");

    private MacabreDifficulty() {
    }

    private static boolean isMacabre(Level level) {
        ResourceKey<Level> k = level.dimension();
        return k == THE_PIT || k == LIMBO;
    }

    /** Once per overworld day, while anyone is in a Macabre dimension, the counter ticks. */
    @SubscribeEvent
    public static void onLevelTick(LevelTickEvent.Post event) {
        // Only The Pit's tick drives the counter, so it can advance at most once per tick of that
        // level.
        if (event.getLevel().isClientSide()) return;
        if (event.getLevel().dimension() != THE_PIT) return;
        ServerLevel pit = (ServerLevel) event.getLevel();
        MinecraftServer server = pit.getServer();
        // Whole overworld days; a clock time of 50000 gives day 2.
        long day = pit.getOverworldClockTime() / 24000L;
        Data d = Data.get(server);
        // On the first run the day is only recorded; nothing is counted for time before tracking
        // began.
        if (d.lastDay < 0) {
            d.lastDay = day;
            d.setDirty();
            return;
        }
        // Every day that passed is counted at once: lastDay 2 and day 5 adds 3 if a player is in a
        // Macabre dimension right then. lastDay moves forward either way, so days with nobody
        // there are dropped, and if the clock goes backwards nothing happens until it passes the
        // old day.
        if (day > d.lastDay) {
            if (anyPlayerInMacabre(server))
                d.nights += (int) (day - d.lastDay);
            d.lastDay = day;
            d.setDirty();
        }
    }

    /** Scale the max health and attack of mobs joining a Macabre dimension by the night count. */
    @SubscribeEvent
    public static void onEntityJoin(EntityJoinLevelEvent event) {
        if (event.getLevel().isClientSide() || !(event.getEntity() instanceof Mob mob))
            return;
        if (mob instanceof PlayerCorpseEntity)
            return; // player corpses are never scaled
        // steps stays 0 when time difficulty is off, so mult is 1.0 and buff mostly just removes
        // any earlier modifier.
        int steps = 0;
        if (!isMacabre(event.getLevel()))
            return; // only mobs in The Pit or Limbo scale
        MinecraftServer server = event.getLevel().getServer();
        if (server == null) return;
        if (MacabreFixConfig.timeDifficulty())
            steps = Data.get(server).nights / MacabreFixConfig.nightsPerStep();
        // With 10 percent per step and 2 steps, mult is 1.2, held down to the configured cap.
        double mult = Math.min(MacabreFixConfig.difficultyCap(), 1.0 + (MacabreFixConfig.percentPerStep() / 100.0) * steps);
        // Bonuses round up to whole points; the old modifier is replaced, so it can't compound.
        buff(mob, Attributes.MAX_HEALTH, HP_ID, mult, true);
        buff(mob, Attributes.ATTACK_DAMAGE, DMG_ID, mult, false);
    }

    private static void buff(Mob mob, Holder<Attribute> attr, Identifier id, double mult, boolean heal) {
        AttributeInstance inst = mob.getAttribute(attr);
        if (inst == null) return;
        // The health fraction is read before the max changes so it can be restored afterwards; the
        // max of 1 keeps the divisor above zero.
        float fraction = mob.getHealth() / Math.max(1f, mob.getMaxHealth());
        inst.removeModifier(id);
        double base = inst.getBaseValue();
        // base 20 with mult 1.25 gives add 5; base 3 with mult 1.1 gives ceil(3.3) - 3 = 1.
        double add = Math.ceil(base * mult) - base;
        // No modifier is added when the bonus is zero, leaving the attribute at its base.
        if (add > 0)
            inst.addPermanentModifier(new AttributeModifier(id, add, AttributeModifier.Operation.ADD_VALUE));
        // Health keeps the same fraction of the new max: a mob at 10 of 20 with 4 added ends at 12
        // of 24.
        if (heal)
            mob.setHealth(fraction * mob.getMaxHealth());
    }

    private static boolean anyPlayerInMacabre(MinecraftServer server) {
        for (ServerPlayer p : server.getPlayerList().getPlayers())
            if (isMacabre(p.level()))
                return true;
        return false;
    }

    /**
     * One instance per server, stored in the overworld's data storage under
     * macabre:macabre_difficulty and saved as a compound tag with nights and lastDay.
     */
    public static class Data extends SavedData {
        public static final SavedDataType<Data> TYPE = new SavedDataType<>(
                Identifier.parse("macabre:macabre_difficulty"), ctx -> new Data(),
                ctx -> CompoundTag.CODEC.xmap(tag -> {
                    Data d = new Data();
                    d.nights = tag.getIntOr("nights", 0);
                    // A missing lastDay reads back as -1, so onLevelTick treats it as not yet
                    // recorded.
                    d.lastDay = tag.getLongOr("lastDay", -1);
                    return d;
                }, d -> d.write(new CompoundTag())));

        public int nights = 0;
        /**
         * -1 means no day recorded yet; onLevelTick fills it in on its first run.
         */
        public long lastDay = -1;

        public CompoundTag write(CompoundTag tag) {
            tag.putInt("nights", nights);
            tag.putLong("lastDay", lastDay);
            return tag;
        }

        public static Data get(MinecraftServer server) {
            // Loads the saved data, or makes a new empty Data if there is none, and returns it.
            return server.overworld().getDataStorage().computeIfAbsent(TYPE);
        }
    }
}
