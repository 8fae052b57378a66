package com.gallatix.macabrefix;

import com.gallatix.macabrefix.sever.MacabreSever;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;

/**
 * Death animations for animated Macabre mobs. Their drops are held back at death
 * and spawned when the mob is removed at the end of its animation.
 */
@EventBusSubscriber(modid = "macabre")
public final class MacabreDeath {

    private MacabreDeath() {
    }

    /** Paths of flying mobs that fall out of the sky while dying. */
    private static final Set<String> FLYERS = Set.of(
            "marrow", "marrow_night", "witness", "witness_night", "gorebat", "gorebat_night", "goresayer", "brainhemoth",
            "brainhemoth_night", "fly", "fly_night", "baloon_eye", "baloon_eye_night", "eyebaloon",
            "brainjelly", "brainjelly_night", "skinray_mount", "bloody_eagle", "skeletal_raven",
            "mosquito", "smalleye", "massiveeye", "flayer", "mouthbreather", "desertmouthbreather",
            "smalleye_night", "massiveeye_night", "flayer_night", "mouthbreather_night", "desertmouthbreather_night");

    /** Default death animation length in ticks before removal. */
    private static final int HOLD = 50;

    /** Drops captured at death, spawned when the animation ends. */
    private static final Map<UUID, List<ItemEntity>> DROPS = new ConcurrentHashMap<>();

    /**
     * True only for entities in the macabre namespace whose path is listed in
     * MacabreAnimEvents.ANIMATED. An unregistered type gives false.
     */
    private static boolean animated(Entity e) {
        Identifier id = BuiltInRegistries.ENTITY_TYPE.getKey(e.getType());
        return id != null && id.getNamespace().equals("macabre") && MacabreAnimEvents.ANIMATED.contains(id.getPath());
    }

    @SubscribeEvent
    public static void onDrops(LivingDropsEvent event) {
        LivingEntity e = event.getEntity();
        // Client-side and non-animated mobs keep their vanilla drops.
        if (e.level().isClientSide() || !animated(e))
            return;
        // Hold the drops themselves; they are spawned when the death animation ends, with what
        // the handlers before this one set on them (MacabreBossLoot's spot, lifetime and
        // invulnerability for a boss).
        List<ItemEntity> held = new ArrayList<>(event.getDrops());
        // Keyed by UUID. A later drops event for the same entity replaces the earlier list.
        DROPS.put(e.getUUID(), held);
        // Canceling stops the drops spawning now. deathTick spawns the held drops when the mob is
        // removed.
        event.setCanceled(true);
    }

    /**
     * Advance one tick of the death animation. Returns 0 when the entity has no
     * animation and should be left to vanilla, 1 while it is still animating (skip
     * the normal death tick), and 2 on the tick it is removed. The client always
     * returns 1.
     */
    public static int deathTick(LivingEntity e) {
        if (!animated(e))
            return 0;
        if (e.level().isClientSide())
            return 1;
        // Non-null here, since animated() already required a registered key.
        Identifier id = BuiltInRegistries.ENTITY_TYPE.getKey(e.getType());
        if (MacabreSounds.isBoss(e)) {
            // Bosses run a fixed-length death; Morphegor's held drops are discarded.
            boolean phase1 = id.getPath().equals("morphegor");
            // The tick counter lives in the entity's persistent data. It reads 1 on the first
            // call.
            int t2 = e.getPersistentData().getIntOr("mac_dt", 0) + 1;
            e.getPersistentData().putInt("mac_dt", t2);
            // Removal ticks are 46 for morphegor, 78 for dead_god and 44 for other bosses.
            if (t2 < (phase1 ? 46 : (id.getPath().equals("dead_god") ? 78 : 44)))
                return 1;
            ServerLevel sl = (ServerLevel) e.level();
            // The entry leaves the map in every case, so none is left behind for Morphegor.
            List<ItemEntity> held = DROPS.remove(e.getUUID());
            if (!phase1 && held != null)
                for (ItemEntity ie : held) {
                    if (ie.getItem().isEmpty())
                        continue;
                    // A boss's drops spawn where they were put at its death.
                    sl.addFreshEntity(ie);
                }
            e.remove(Entity.RemovalReason.KILLED);
            // Morphegor reports 1 even on the tick it is removed.
            return phase1 ? 1 : 2;
        }
        // Airborne flyers fall out of the sky; everything else is slowed and stops navigating.
        boolean flyer = id != null && FLYERS.contains(id.getPath());
        // A flyer that has landed is handled like a ground mob.
        if (flyer && !e.onGround()) {
            e.setNoGravity(false);
            Vec3 m = e.getDeltaMovement();
            // Each tick, horizontal speed keeps 92% and vertical speed drops by 0.08, down to a
            // floor of -1.4. From rest the floor is reached on the 18th tick.
            e.setDeltaMovement(m.x * 0.92, Math.max(m.y - 0.08, -1.4), m.z * 0.92);
            e.needsSync = true; // push the new motion to clients
        } else {
            Vec3 m = e.getDeltaMovement();
            // Horizontal speed halves each tick, so 0.4 becomes 0.05 after three ticks.
            e.setDeltaMovement(m.x * 0.5, m.y, m.z * 0.5);
            // Navigation is stopped only while a path exists.
            if (e instanceof Mob mob && mob.getNavigation().getPath() != null)
                mob.getNavigation().stop();
        }
        CompoundTag d = e.getPersistentData();
        int t = d.getIntOr("mac_dt", 0) + 1;
        d.putInt("mac_dt", t);
        // Marauders end fast.
        int hold = id != null && id.getPath().contains("marauder") ? 22 : HOLD;
        boolean ragdoll = MacabreSever.ragdolls(e);
        // Mobs without a ragdoll sink into the ground over the last ten ticks.
        if (!ragdoll && t >= hold - 10 && t < hold && e.level() instanceof ServerLevel sinkLevel) {
            e.setPos(e.getX(), e.getY() - 0.12, e.getZ());
            MacabreEmerge.burst(sinkLevel, e);
        }
        // Uses >= rather than ==, so a counter already past hold still ends the animation.
        if (t >= hold) {
            ServerLevel sl = (ServerLevel) e.level();
            // Particles are centered at 40% of the mob's height.
            double cx = e.getX(), cy = e.getY() + e.getBbHeight() * 0.4, cz = e.getZ();
            // Smoke burst only for mobs without a ragdoll.
            if (!ragdoll) {
                sl.sendParticles(ParticleTypes.LARGE_SMOKE,
                        cx, cy, cz, 26, e.getBbWidth() * 0.4, e.getBbHeight() * 0.35, e.getBbWidth() * 0.4, 0.02);
                sl.sendParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE,
                        cx, cy, cz, 14, e.getBbWidth() * 0.3, e.getBbHeight() * 0.3, e.getBbWidth() * 0.3, 0.01);
            }
            List<ItemEntity> held = DROPS.remove(e.getUUID());
            if (held != null)
                for (ItemEntity ie : held) {
                    if (ie.getItem().isEmpty())
                        continue;
                    // Drops appear 0.3 above the mob's feet with the normal pickup delay.
                    ie.setPos(cx, e.getY() + 0.3, cz);
                    ie.setDefaultPickUpDelay();
                    sl.addFreshEntity(ie);
                }
            e.remove(Entity.RemovalReason.KILLED);
            return 2;
        }
        return 1;
    }
}
