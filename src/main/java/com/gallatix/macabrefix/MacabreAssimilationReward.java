/*
 * On the death of any macabre-namespace entity that ate organs, adds extra organ drops, one per
 * two meals in the "assim" count and at most 20. Each is picked at random from
 * MacabreOrgans.ORGANS. Example: 7 meals give 3 drops, and 45 meals give 20.
 */
package com.gallatix.macabrefix;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;

/**
 * Material payoff for Assimilation: a Macabre mob that ate organs drops extra
 * random organs on death, one per two meals (from the "assim" tag), at most 20.
 */
@EventBusSubscriber(modid = "macabre")
public final class MacabreAssimilationReward {

    /**
     * A snapshot of the organ names taken at class load. Each name is prefixed with "macabre:"
     * when resolved.
     */
    private static final String[] POOL = MacabreOrgans.ORGANS.toArray(new String[0]);

    private MacabreAssimilationReward() {
    }

    @SubscribeEvent
    public static void onDrops(final LivingDropsEvent event) {
        final LivingEntity mob = event.getEntity();
        if (mob.level().isClientSide()) return;
        final Identifier k = BuiltInRegistries.ENTITY_TYPE.getKey(mob.getType());
        if (k == null || !k.getNamespace().equals("macabre")) return;
        final int assim = mob.getPersistentData().getIntOr("assim", 0);
        if (assim <= 0 || POOL.length == 0) return;
        // Integer division, so a single meal yields no extra drop.
        final int extra = Math.min(assim / 2, 20);
        for (int i = 0; i < extra; i++) {
            final Item organ = item(
                    "macabre:" + POOL[mob.getRandom().nextInt(POOL.length)]);
            // A name that resolves to air is skipped without a retry, so fewer than extra items
            // may be added.
            if (organ != Items.AIR) {
                // Drops appear 0.3 above the mob's feet and go into the event's drop list with the
                // normal loot.
                event.getDrops().add(new ItemEntity(
                        mob.level(), mob.getX(), mob.getY() + 0.3, mob.getZ(),
                        new ItemStack(organ)));
            }
        }
    }

    private static Item item(final String id) {
        return BuiltInRegistries.ITEM.getValue(Identifier.parse(id));
    }
}
