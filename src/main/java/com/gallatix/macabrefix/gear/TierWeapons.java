package com.gallatix.macabrefix.gear;

import com.gallatix.macabre.MacabreMod;
import com.gallatix.macabre.entity.DaggerInvProjEntity;
import com.gallatix.macabre.entity.SpearProjectileEntity;
import com.gallatix.macabre.init.MacabreModEntities;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.item.component.SwingAnimation;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * The special-effect rules for the tiered weapons. All procs are server-side;
 * each is a 20% roll on hit, with a stronger variant for the higher grade.
 */
public final class TierWeapons {

    private static final float PROC_CHANCE = 0.2F;

    private static final ResourceKey<DamageType> BLEEDING = ResourceKey.create(Registries.DAMAGE_TYPE,
            Identifier.fromNamespaceAndPath("macabre", "bleeding"));

    private TierWeapons() {}

    /** Mace: stun — violent slowness, weakness and blindness for a beat. */
    public static void stun(LivingEntity victim, int ticks) {
        // nextFloat() is in [0, 1), so proceeding only when it is below 0.2 is a 20% chance.
        if (victim.level().isClientSide() || victim.getRandom().nextFloat() >= PROC_CHANCE) return;
        // Amplifier 9 is level X. Not ambient, and with particles hidden.
        victim.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, ticks, 9, false, false));
        victim.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, ticks, 9, false, false));
        victim.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, ticks, 9, false, false));
    }

    /**
     * Dagger: bleeding — one point of bleeding damage every 4 ticks, as long
     * as the victim is alive.
     */
    public static void bleed(LivingEntity victim, int pulses) {
        if (victim.level().isClientSide() || victim.getRandom().nextFloat() >= PROC_CHANCE) return;
        // Throws if the macabre:bleeding damage type is not registered. The source is built once
        // per proc and shared by every pulse.
        DamageSource source = new DamageSource(
                victim.level().registryAccess().lookupOrThrow(Registries.DAMAGE_TYPE).getOrThrow(BLEEDING));
        for (int i = 0; i < pulses; i++) {
            // The first pulse has delay 0, so 3 pulses land at ticks 0, 4 and 8.
            MacabreMod.queueServerWork(4 * i, () -> {
                // Rechecked at each pulse, because the victim can die between pulses.
                if (victim.isAlive()) victim.hurtOrSimulate(source, 1.0F);
            });
        }
    }

    /** Spear: pierce — fires Macabre's spear projectile through the victim along the attacker's look. */
    public static void pierce(LivingEntity victim, double damage) {
        // The attacker is read from the victim's last-hurt-by mob, not passed in. Without a living
        // one, nothing fires, on either side.
        if (!(victim.getLastHurtByMob() instanceof LivingEntity attacker)) return;
        Level level = victim.level();
        if (level.isClientSide() || victim.getRandom().nextFloat() >= PROC_CHANCE) return;

        Vec3 dir = attacker.getLookAngle();
        AbstractArrow spear = new SpearProjectileEntity(
                MacabreModEntities.SPEAR_PROJECTILE.get(), level) {
            @Override
            public byte getPierceLevel() {
                // Overridden only on this anonymous instance; other spears keep their own pierce
                // level.
                return 100; // goes through everything on its path
            }
        };
        spear.setOwner(attacker);
        spear.setBaseDamage(damage);
        spear.setSilent(true);
        // Starts 60% up the victim and clear of its width along the look. A width of 0.6 puts it
        // 0.66 blocks ahead.
        Vec3 from = victim.position()
                .add(0, victim.getBbHeight() * 0.6, 0)
                .add(dir.scale(victim.getBbWidth() * 0.6 + 0.3));
        spear.setPos(from);
        // Speed 2.0 with zero inaccuracy, so it flies straight along the look.
        spear.shoot(dir.x, dir.y, dir.z, 2.0F, 0.0F);
        level.addFreshEntity(spear);
    }

    /**
     * Invoked from the items' use(): dual-wielding throws Macabre's dagger
     * projectile from the off hand and costs the off-hand item one durability.
     */
    public static void throwOffhandDagger(Player player, double damage) {
        Level level = player.level();
        // Swings before the side check, so the off-hand animation plays on both sides.
        player.swing(InteractionHand.OFF_HAND, SwingAnimation.DEFAULT, true);
        if (level.isClientSide()) return;

        AbstractArrow dagger = new DaggerInvProjEntity(
                MacabreModEntities.DAGGER_INV_PROJ.get(), level);
        dagger.setOwner(player);
        dagger.setBaseDamage(damage);
        dagger.setSilent(true);
        dagger.setPos(player.getX(), player.getEyeY() - 0.1, player.getZ());
        Vec3 look = player.getLookAngle();
        dagger.shoot(look.x, look.y, look.z, 0.7F, 0.0F);
        level.addFreshEntity(dagger);
        // One durability per throw, charged to the off-hand slot. It is taken even if the spawn is
        // rejected.
        player.getOffhandItem().hurtAndBreak(1, player, EquipmentSlot.OFFHAND);
    }
}
