package com.gallatix.macabrefix;

import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

/**
 * Sets macabre's bosses to fixed max health and attack damage the first time
 * each one joins a level. A boss at full health is healed to the new maximum.
 */
@EventBusSubscriber(modid = "macabre")
public final class MacabreBossStats {

    // id path -> { max health, attack damage }
    private static final Map<String, double[]> STATS = Map.ofEntries(
            Map.entry("baal",             new double[]{2800, 50}),
            Map.entry("gomoria",          new double[]{2800, 48}),
            Map.entry("valamon",          new double[]{2700, 55}),
            Map.entry("gargamaw",         new double[]{3200, 52}),
            Map.entry("morphegor",        new double[]{1200, 63}),
            Map.entry("morphegor_split",  new double[]{1200, 63}),
            Map.entry("the_hollow_man",   new double[]{1200, 24}),
            Map.entry("dead_god",         new double[]{7460, 100}));

    private MacabreBossStats() {}

    @SubscribeEvent
    public static void onJoin(EntityJoinLevelEvent event) {
        // Server side only, so attribute changes are not made on client copies.
        if (event.getLevel().isClientSide() || !(event.getEntity() instanceof LivingEntity le)) return;
        Identifier id = BuiltInRegistries.ENTITY_TYPE.getKey(le.getType());
        if (id == null || !id.getNamespace().equals("macabre")) return;
        double[] s = STATS.get(id.getPath());
        if (s == null) return;
        CompoundTag d = le.getPersistentData();
        // The flag is kept in persistent data, so saved bosses that load again keep their current
        // stats and health.
        if (d.getBooleanOr("mfx_bossstat", false)) return;

        // Flag the boss so the stats are applied only once per entity.
        d.putBoolean("mfx_bossstat", true);

        AttributeInstance hp = le.getAttribute(Attributes.MAX_HEALTH);
        if (hp != null && hp.getBaseValue() != s[0]) {
            // The 0.01 margin absorbs float rounding. A boss that was already hurt keeps its
            // current health value.
            boolean wasFull = le.getHealth() >= le.getMaxHealth() - 0.01f;
            hp.setBaseValue(s[0]);
            if (wasFull) le.setHealth((float) s[0]);
        }
        AttributeInstance atk = le.getAttribute(Attributes.ATTACK_DAMAGE);
        // Attack damage is set every time it is present, whether or not it differs.
        if (atk != null) atk.setBaseValue(s[1]);
        // Cap Gargamaw's base movement speed at 0.18.
        if (id.getPath().equals("gargamaw")) {
            AttributeInstance spd = le.getAttribute(Attributes.MOVEMENT_SPEED);
            // The speed is only ever lowered, never raised.
            if (spd != null && spd.getBaseValue() > 0.18) spd.setBaseValue(0.18);
        }
    }
}
