/*
 * On the server, every 40th tick of each living entity, checks the block under its feet and, if it
 * is the detox pool, removes one harmful effect and shows particles; when the entity is a player,
 * Macabre mobs around it that have no target are turned on that player.
 */
package com.gallatix.macabrefix;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

/** Detox pool: standing on it strips one harmful effect every 40 ticks and draws nearby idle Macabre mobs onto players. */
@EventBusSubscriber(modid = "macabre")
public final class MacabreDetox {

    private MacabreDetox() {
    }

    @SubscribeEvent
    public static void onTick(EntityTickEvent.Post event) {
        // tickCount is per entity, so each entity checks on its own ticks 0, 40, 80 and so on, not
        // all on the same server tick.
        if (!(event.getEntity() instanceof LivingEntity le) || le.level().isClientSide() || le.tickCount % 40 != 0)
            return;
        BlockPos below = le.blockPosition().below();
        var key = BuiltInRegistries.BLOCK.getKey(le.level().getBlockState(below).getBlock());
        if (key == null || !key.equals(Identifier.fromNamespaceAndPath("macabre", "detox_pool")))
            return;
        // Breaks after the first removal, so one check strips at most one effect and the loop
        // never continues over the collection it has just changed.
        for (var eff : le.getActiveEffects())
            if (eff.getEffect().value().getCategory().equals(MobEffectCategory.HARMFUL)) {
                le.removeEffect(eff.getEffect());
                break;
            }
        ((ServerLevel) le.level()).sendParticles(ParticleTypes.HAPPY_VILLAGER, le.getX(), le.getY() + 0.3, le.getZ(), 6, 0.4, 0.2, 0.4, 0);
        // nearby Macabre mobs without a target turn on the player
        if (le instanceof Player p) {
            // The player's box is grown by 16 blocks on every side.
            var mobs = le.level().getEntitiesOfClass(Mob.class, p.getBoundingBox().inflate(16));
            for (Mob m : mobs) {
                var mk = BuiltInRegistries.ENTITY_TYPE.getKey(m.getType());
                // Mobs that already have a target keep it.
                if (mk != null && mk.getNamespace().equals("macabre") && m.getTarget() == null)
                    m.setTarget(p);
            }
        }
    }
}
