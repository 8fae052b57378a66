package com.gallatix.macabrefix;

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
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

/**
 * Macabre mobs (bosses exempt) enter a feeding frenzy when a player within 40 blocks is at or below 20% health:
 * they gain movement speed, attack damage and attack speed, target the nearest such player and charge at it.
 */
@EventBusSubscriber(modid = "macabre")
public final class MacabreFeedingFrenzy {
  private MacabreFeedingFrenzy() {}

  private static final Identifier SPEED_ID = Identifier.fromNamespaceAndPath("macabre", "f3ed000000004a008a000000000000f1");
  private static final Identifier DMG_ID = Identifier.fromNamespaceAndPath("macabre", "f3ed000000004a008a000000000000f3");
  // Attack speed (cooldown) modifier.
  private static final Identifier ATKSPD_ID = Identifier.fromNamespaceAndPath("macabre", "f3ed000000004a008a000000000000f4");
  private static final String PREY_KEY = "frenzy_prey";
  private static final String UNTIL_KEY = "frenzy_until"; // game time until which the frenzy stays engaged

  private static final double SCAN = 40.0;
  private static final float LOW_HP_FRACTION = 0.20f;

  @SubscribeEvent
  public static void onTick(EntityTickEvent.Post event) {
    // Server only; the ServerLevel cast below relies on this.
    if (!(event.getEntity() instanceof Mob mob) || mob.level().isClientSide()) {
      return;
    }
    if (MacabrePredatorPrey.macabrePath(mob) == null || MacabreSounds.isBoss(mob)) {
      return; // Macabre mobs only; bosses exempt
    }
    ServerLevel level = (ServerLevel) mob.level();
    CompoundTag d = mob.getPersistentData();

    // The prey search and modifier updates run every 10 ticks; the steering below runs every tick.
    if (mob.tickCount % 10 == 0) {
      // Nearest weakened, non-creative, non-spectator player within the scan range.
      Player prey = null;
      // Starting at 40 squared admits only players strictly inside the range. Comparing squared
      // distances avoids a square root.
      double best = SCAN * SCAN;
      for (Player p : level.players()) {
        if (p.isAlive() && !p.isCreative() && !p.isSpectator()
            && p.getHealth() <= p.getMaxHealth() * LOW_HP_FRACTION) {
          double dd = p.distanceToSqr(mob);
          if (dd < best) {
            best = dd;
            prey = p;
          }
        }
      }
      boolean frenzy = prey != null;
      // ADD_MULTIPLIED_TOTAL scales the final value by 1 + amount: speed x3, damage x2, attack
      // speed x2.5.
      setMod(mob, Attributes.MOVEMENT_SPEED, SPEED_ID, frenzy ? 2.0 : 0.0);
      setMod(mob, Attributes.ATTACK_DAMAGE, DMG_ID, frenzy ? 1.0 : 0.0);
      // Faster attacks (lower cooldown) while frenzied.
      setMod(mob, Attributes.ATTACK_SPEED, ATKSPD_ID, frenzy ? 1.5 : 0.0);
      if (frenzy) {
        d.putInt(PREY_KEY, prey.getId());
        // 15 ticks outlasts the 10-tick scan, so steering does not lapse between refreshes. Once
        // no prey is found, the pull stops within 15 ticks, but the modifiers drop at that same
        // scan.
        d.putLong(UNTIL_KEY, level.getGameTime() + 15); // stays engaged 15 ticks between refreshes
        mob.setTarget(prey);
        level.sendParticles(ParticleTypes.ANGRY_VILLAGER, mob.getX(), mob.getEyeY() + 0.3, mob.getZ(), 3, 0.3, 0.2, 0.3, 0.0);
      }
    }

    // Once engaged, steer toward the prey every tick, not just on the refresh.
    if (d.getLongOr(UNTIL_KEY, 0) > level.getGameTime()
        && level.getEntity(d.getIntOr(PREY_KEY, 0)) instanceof Player prey) {
      // The prey is looked up by id in this level only, so prey that has left the level ends the
      // pull.
      Vec3 to = prey.position().subtract(mob.position());
      // The pull stops within 2 blocks (4 is 2 squared), leaving close range to the mob's own
      // movement.
      if (to.lengthSqr() > 4) {
        Vec3 dir = to.normalize();
        // No-gravity mobs fly straight at the prey; others keep their own vertical motion.
        double y = mob.isNoGravity() ? dir.y * 0.55 : mob.getDeltaMovement().y;
        mob.setDeltaMovement(dir.x * 0.55, y, dir.z * 0.55);
        // Marks the velocity change for sending to clients.
        mob.needsSync = true;
      }
    }
  }

  /**
   * This adds only when the modifier is missing and removes only when it is present, so an
   * existing modifier's amount is never changed. Transient modifiers are not saved, so after a
   * reload the next scan re-adds them.
   */
  private static void setMod(Mob mob, Holder<Attribute> attr, Identifier id, double mult) {
    AttributeInstance inst = mob.getAttribute(attr);
    if (inst == null) {
      return;
    }
    boolean has = inst.getModifier(id) != null;
    if (mult > 0 && !has) {
      inst.addTransientModifier(new AttributeModifier(id, mult, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
    } else if (mult <= 0 && has) {
      inst.removeModifier(id);
    }
  }
}
