/*
 * Makes non-boss Macabre mobs seek out and eat dropped organ items, growing with each meal. On
 * each server post-tick an eligible mob first counts down "assim_pause". On every fifth tick it
 * scans a box reaching 16 blocks for the nearest organ. A mob farther than 3 blocks walks toward
 * it; a nearer one eats one item, raises "assim" and reapplies fixed-id attribute modifiers sized
 * from that count. Eating plays the "eat" animation and sets a 10-tick pause.
 * MacabreAssimilationReward reads the same "assim" count on death.
 */
package com.gallatix.macabrefix;

import com.gallatix.macabrefix.entity.FingercrawlerBodyEntity;
import com.gallatix.macabrefix.entity.GorewormBodyEntity;

import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

/**
 * "Assimilation": Macabre mobs look for dropped organ items within 16 blocks
 * and eat them. Each meal grows the mob by +3% (multiplied total) per meal
 * eaten across max HP / attack damage / speed / scale, capped at +200%
 * (speed at +80%); the meal count is kept in the "assim" persistent-data tag.
 */
@EventBusSubscriber(modid = "macabre")
public final class MacabreAssimilation {

    public static final Identifier HP_ID =
            Identifier.fromNamespaceAndPath("macabre", "assimilation_hp");
    private static final Identifier ATK_ID =
            Identifier.fromNamespaceAndPath("macabre", "assimilation_atk");
    private static final Identifier SPD_ID =
            Identifier.fromNamespaceAndPath("macabre", "assimilation_spd");
    private static final Identifier SCALE_ID =
            Identifier.fromNamespaceAndPath("macabre", "assimilation_scale");

    /**
     * The largest multiplier bonus. 0.03 × count reaches it at 67 meals: 2.01 is cut to 2.0, while
     * 66 meals give 1.98.
     */
    private static final double CAP = 2.0; // +200%

    private MacabreAssimilation() {
    }

    @SubscribeEvent
    public static void onTick(final EntityTickEvent.Post event) {
        if (!(event.getEntity() instanceof final Mob mob)) return;
        if (mob.level().isClientSide() || mob.isDeadOrDying()) return;
        if (MacabrePredatorPrey.macabrePath(mob) == null) return;
        if (MacabreSounds.isBoss(mob)) return; // bosses never eat
        // Segmented worm body parts are skipped.
        if (mob instanceof GorewormBodyEntity || mob instanceof FingercrawlerBodyEntity) return;

        final CompoundTag d = mob.getPersistentData();
        final int pause = d.getIntOr("assim_pause", 0);
        // The pause uses up one tick per call, and no scan happens during it.
        if (pause > 0) {
            d.putInt("assim_pause", pause - 1);
            return;
        }
        // Only ticks where tickCount is a multiple of 5 scan, so after a pause the next meal waits
        // for that alignment.
        if (mob.tickCount % 5 != 0) return;

        final ServerLevel level = (ServerLevel) mob.level();
        ItemEntity food = null;
        // Starting at 16² drops items in the box's corners that lie more than 16 blocks away in
        // straight-line distance. The strict < keeps the first item found when distances tie.
        double best = 16.0 * 16.0;
        for (final ItemEntity ie : level.getEntitiesOfClass(ItemEntity.class,
                mob.getBoundingBox().inflate(16.0))) {
            if (!ie.isAlive() || !MacabreOrgans.isOrgan(ie.getItem())
                    || MacabreOrgans.isBossHeart(ie.getItem())) continue; // boss hearts are skipped
            final double d2 = ie.distanceToSqr(mob);
            if (d2 < best) {
                best = d2;
                food = ie;
            }
        }
        if (food == null) return;
        // The value is squared, so 9.0 means 3 blocks. Beyond that, the mob paths at 1.2× speed
        // and eats on a later scan once it is close enough.
        if (best > 9.0) { // 3 blocks: navigate to the food
            mob.getNavigation().moveTo(food, 1.2);
            return;
        }
        final ItemStack st = food.getItem();
        // shrink changes the stack in place. An emptied entity is removed, otherwise setItem
        // pushes the changed stack back.
        st.shrink(1);
        if (st.isEmpty()) {
            food.discard();
        } else {
            food.setItem(st);
        }
        final int count = d.getIntOr("assim", 0) + 1;
        d.putInt("assim", count);
        // Example: 5 meals give 0.15, so each stat's final value is multiplied by 1.15. Speed is
        // capped separately at 0.8, which 27 meals reach (0.81).
        final double amt = Math.min(CAP, 0.03 * count);
        grow(mob, Attributes.MAX_HEALTH, HP_ID, amt, true);
        grow(mob, Attributes.ATTACK_DAMAGE, ATK_ID, amt, false);
        grow(mob, Attributes.MOVEMENT_SPEED, SPD_ID, Math.min(0.8, amt), false);
        grow(mob, Attributes.SCALE, SCALE_ID, amt, false);
        mob.refreshDimensions(); // scale actually widens/heightens the hitbox
        // Set after a meal, so the next 10 ticks skip both scanning and eating.
        d.putInt("assim_pause", 10);
        MacabreAnimEvents.play(mob, "eat");
        level.sendParticles(ParticleTypes.CRIMSON_SPORE,
                mob.getX(), mob.getY() + mob.getBbHeight() * 0.5, mob.getZ(), 16, 0.3, 0.3, 0.3, 0.02);
    }

    /**
     * Removing by id before adding makes each meal replace the earlier modifier instead of
     * stacking it. With heal, health is raised to the new maximum. An entity without the attribute
     * is skipped.
     */
    private static void grow(final Mob mob, final Holder<Attribute> attr,
            final Identifier id, final double amt, final boolean heal) {
        final AttributeInstance inst = mob.getAttribute(attr);
        if (inst == null) return;
        inst.removeModifier(id);
        inst.addPermanentModifier(new AttributeModifier(id, amt,
                AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
        if (heal) mob.setHealth(mob.getMaxHealth());
    }
}
