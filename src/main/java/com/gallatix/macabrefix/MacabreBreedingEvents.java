/*
 * Turns Organ Slop into a breeding trigger for mobs in the macabre namespace, with all state kept
 * in each mob's persistent data. The interact handler puts an adult into love with a 600-tick
 * timer. The post-tick handler runs on the server only: it ages babies, counts down love, and
 * walks each lover toward a same-type partner within 8 blocks. Once the pair is within 2 blocks
 * they strike each other and spawn one to three babies through MacabreBreeding.makeBaby.
 */
package com.gallatix.macabrefix;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

/**
 * Organ Slop breeding: use it on two of the same macabre mob to raise a baby. Goreworm and
 * Fingercrawler body entities are excluded.
 */
@EventBusSubscriber(modid = "macabre")
public final class MacabreBreedingEvents {

    private MacabreBreedingEvents() {
    }

    private static boolean isMacabre(final Mob m) {
        final Identifier k = BuiltInRegistries.ENTITY_TYPE.getKey(m.getType());
        // Only the registry namespace decides this, so any entity type registered under macabre
        // counts.
        return k != null && k.getNamespace().equals("macabre");
    }

    /** Use Organ Slop on a macabre mob to start love mode. */
    @SubscribeEvent(priority = net.neoforged.bus.api.EventPriority.HIGH)
    public static void onInteract(final PlayerInteractEvent.EntityInteract event) {
        if (event.getItemStack().getItem() != MacabreBreeding.ORGAN_SLOP) {
            return;
        }
        if (!(event.getTarget() instanceof Mob m) || !isMacabre(m)) {
            return;
        }
        // These two body types return before the event is cancelled, so their normal interaction
        // still runs.
        if (m instanceof com.gallatix.macabrefix.entity.GorewormBodyEntity
                || m instanceof com.gallatix.macabrefix.entity.FingercrawlerBodyEntity) {
            return;
        }
        final Level lvl = event.getLevel();
        // Cancelled on both sides so the normal entity interaction does not also run; the client
        // only plays the arm swing and leaves the rest to the server.
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.SUCCESS);
        if (lvl.isClientSide()) {
            event.getEntity().swing(event.getHand(), net.minecraft.world.item.component.SwingAnimation.DEFAULT, true);
            return;
        }
        // Returning here also skips shrinking the stack, so slop used on a baby is not consumed.
        if (m.getPersistentData().getBooleanOr("macabreBaby", false)) {
            return; // babies cannot breed
        }
        // 600 ticks is 30 seconds at 20 ticks a second; using slop on a mob already in love resets
        // the timer rather than adding to it.
        m.getPersistentData().putInt("macabreLove", 600);
        ((net.minecraft.server.level.ServerLevel) lvl).sendParticles(
                net.minecraft.core.particles.ParticleTypes.HEART,
                m.getX(),
                m.getY() + m.getBbHeight(),
                m.getZ(),
                6,
                0.3,
                0.3,
                0.3,
                0.0);
        // Players with instant build, as in creative, keep the stack.
        if (!event.getEntity().getAbilities().instabuild) {
            event.getItemStack().shrink(1);
        }
    }

    /** Drive baby sizing, the love timer, partner seeking and offspring spawning. */
    @SubscribeEvent
    public static void onTick(final EntityTickEvent.Post event) {
        if (!(event.getEntity() instanceof Mob m) || m.level().isClientSide() || !isMacabre(m)) {
            return;
        }
        final net.minecraft.nbt.CompoundTag d = m.getPersistentData();

        // Babies age and are kept up to size; they cannot breed.
        if (d.getBooleanOr("macabreBaby", false)) {
            MacabreBreeding.updateBaby(m);
            // A missing age reads as 0 and becomes -1, so a flagged mob without an age grows up on
            // its first tick.
            final int age = d.getIntOr("macabreBabyAge", 0) - 1;
            d.putInt("macabreBabyAge", age);
            if (age <= 0) {
                d.putBoolean("macabreBaby", false);
                // Called again in the same tick so the baby modifiers come off as soon as the flag
                // clears.
                MacabreBreeding.updateBaby(m);
            }
            return;
        }

        final int love = d.getIntOr("macabreLove", 0);
        if (love <= 0) {
            return;
        }
        // The timer drops every tick whether or not a partner is found, so the pair must meet
        // within the 600 ticks.
        d.putInt("macabreLove", love - 1);

        // findFirst takes the first match in the returned list, not the nearest; a candidate only
        // needs the same type and its own love above zero.
        final Mob partner = m.level()
                .getEntitiesOfClass(
                        Mob.class,
                        m.getBoundingBox().inflate(8.0),
                        x -> x != m && x.getType() == m.getType()
                                && x.getPersistentData().getIntOr("macabreLove", 0) > 0)
                .stream()
                .findFirst()
                .orElse(null);
        if (partner == null) {
            return;
        }

        // 4.0 is a squared distance, so the pair must be within 2 blocks; both lovers run this, so
        // each walks toward the other at speed 1.1.
        if (m.distanceToSqr(partner) > 4.0) {
            m.getNavigation().moveTo(partner, 1.1);
            return;
        }
        // Only one of the pair spawns the offspring.
        if (m.getId() < partner.getId()) {
            // Each partner strikes the other as they mate.
            m.doHurtTarget((net.minecraft.server.level.ServerLevel) m.level(), partner);
            partner.doHurtTarget((net.minecraft.server.level.ServerLevel) partner.level(), m);
            d.putInt("macabreLove", 0);
            partner.getPersistentData().putInt("macabreLove", 0);
            m.setTarget(null);
            partner.setTarget(null);

            final int litter = 1 + m.getRandom().nextInt(3); // 1–3 offspring
            for (int b = 0; b < litter; b++) {
                // create can return null, which the instanceof check below skips.
                final net.minecraft.world.entity.Entity baby =
                        m.getType().create(m.level(), EntitySpawnReason.MOB_SUMMONED);
                if (baby instanceof Mob bm) {
                    // Placed at the midpoint of the pair, shifted by up to half a block on x and
                    // z, at m's height with a random yaw.
                    bm.snapTo(
                            (m.getX() + partner.getX()) / 2.0 + (m.getRandom().nextDouble() - 0.5),
                            m.getY(),
                            (m.getZ() + partner.getZ()) / 2.0 + (m.getRandom().nextDouble() - 0.5),
                            m.getRandom().nextFloat() * 360.0F,
                            0.0F);
                    // makeBaby runs before addFreshEntity so the baby enters the world already
                    // flagged and shrunk.
                    MacabreBreeding.makeBaby(bm);
                    m.level().addFreshEntity(bm);
                    ((net.minecraft.server.level.ServerLevel) m.level()).sendParticles(
                            net.minecraft.core.particles.ParticleTypes.HEART,
                            bm.getX(),
                            bm.getY() + 0.5,
                            bm.getZ(),
                            10,
                            0.3,
                            0.3,
                            0.3,
                            0.0);
                }
            }
        }
    }
}
