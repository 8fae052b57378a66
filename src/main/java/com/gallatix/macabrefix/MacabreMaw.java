package com.gallatix.macabrefix;

import com.gallatix.macabre.init.MacabreModParticleTypes;
import com.gallatix.macabrefix.entity.ShriekingMawEntity;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.SpawnPlacementTypes;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * The Shrieking Maw: registers the entity type, its spawn egg, attributes and
 * spawn placement. On sensing a player it shrieks toward them and alerts nearby
 * hostile and macabre mobs, which then target that player.
 *
 * <p>Alert coupling: on sense the Maw stores a timer in the persistent data of
 * every nearby alerted mob; a tick handler applies/removes a speed attribute
 * modifier on those mobs while the timer is live.</p>
 */
@EventBusSubscriber(modid = "macabre")
public final class MacabreMaw {

    /**
     * This is null until entity-type registration runs. The spawn egg below reads it when the item
     * is built, so entity types must be registered before items.
     */
    public static EntityType<ShriekingMawEntity> SHRIEKING_MAW;

    static final Identifier ALERT_SPEED = Identifier.fromNamespaceAndPath("macabre", "maw_alert_speed");
    static final String ALERT_KEY = "maw_alert_until";

    private static final double SENSE = 24.0;
    private static final double ALERT = 64.0;

    private MacabreMaw() {
    }

    @SubscribeEvent
    public static void onRegister(RegisterEvent event) {
        event.register(Registries.ENTITY_TYPE, helper -> {
            SHRIEKING_MAW = EntityType.Builder
                    .of(ShriekingMawEntity::new, MobCategory.MONSTER)
                    .sized(1.0F, 1.0F)
                    .fireImmune()
                    .build(ResourceKey.create(Registries.ENTITY_TYPE,
                            Identifier.fromNamespaceAndPath("macabre", "shrieking_maw")));
            helper.register(Identifier.fromNamespaceAndPath("macabre", "shrieking_maw"), SHRIEKING_MAW);
        });
        event.register(Registries.ITEM, helper ->
                helper.register(Identifier.fromNamespaceAndPath("macabre", "shrieking_maw_spawn_egg"),
                        new SpawnEggItem(new Item.Properties()
                                .setId(ResourceKey.create(Registries.ITEM,
                                        Identifier.fromNamespaceAndPath("macabre", "shrieking_maw_spawn_egg")))
                                .spawnEgg(SHRIEKING_MAW))));
    }

    @SubscribeEvent
    public static void onAttributes(EntityAttributeCreationEvent event) {
        event.put(SHRIEKING_MAW, ShriekingMawEntity.createAttributes().build());
    }

    @SubscribeEvent
    public static void onRegisterSpawnPlacements(RegisterSpawnPlacementsEvent event) {
        // The predicate accepts every position. REPLACE discards any placement rule registered
        // earlier for this type.
        event.register(SHRIEKING_MAW, SpawnPlacementTypes.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                (entityType, world, reason, pos, random) -> true,
                RegisterSpawnPlacementsEvent.Operation.REPLACE);
    }

    /** Sounds the shriek toward a sensed player and arms the alert on nearby mobs. */
    public static void senseAndAlert(ServerLevel level, ShriekingMawEntity maw) {
        // A player in range is sensed if a vibration source is near the Maw, or
        // otherwise only while moving without sneaking.
        boolean vibration = MacabreVibrations.nearest(level, maw.position(), SENSE) != null;
        // The first qualifying player in list order is chosen, not the nearest one.
        Player sensed = null;
        for (Player p : level.players()) {
            if (!p.isAlive() || p.isCreative() || p.isSpectator()) continue;
            // Squared distances are compared, so the limit is 24 * 24 = 576.
            if (p.distanceToSqr(maw) > SENSE * SENSE) continue;
            // 0.0025 is squared horizontal speed, which means at least 0.05 blocks per tick.
            if (vibration || (!p.isShiftKeyDown() && p.getDeltaMovement().horizontalDistanceSqr() >= 0.0025)) {
                sensed = p;
                break;
            }
        }
        if (sensed == null) {
            return;
        }
        // The shriek and the particles fire only on every 40th tick (2 s). The alert below is
        // refreshed on every call while a player is sensed.
        if (maw.tickCount % 40 == 0) {
            SoundEvent shrieking = BuiltInRegistries.SOUND_EVENT.getValue(
                    Identifier.fromNamespaceAndPath("fixmacabre", "shriekhorn"));
            // The sound may not be registered; in that case the shriek is silent but the animation
            // still plays.
            if (shrieking != null) {
                level.playSound(null, maw.blockPosition(), shrieking, SoundSource.HOSTILE, 3.0F, 1.0F);
            }
            maw.setAnimation("shriek");

            // Soundwave: a line of roar particles from the Maw toward the player.
            Vec3 origin = maw.position().add(0, maw.getBbHeight() * 0.6, 0);
            Vec3 toward = sensed.position().add(0, 0.5, 0).subtract(origin);
            // There are at least 8 steps, otherwise about one per block. At 20 blocks that gives
            // 20 steps and 21 particles, because the loop includes both ends.
            int steps = Math.max(8, (int) toward.length());
            for (int i = 0; i <= steps; i++) {
                double t = i / (double) steps;
                level.sendParticles(MacabreModParticleTypes.RED_MACABRE_ROAR.get(),
                        origin.x + toward.x * t, origin.y + toward.y * t, origin.z + toward.z * t,
                        1, 0.05, 0.05, 0.05, 0.0);
            }
        }
        // Alert every nearby hostile or macabre mob for the next 100 ticks.
        long until = level.getGameTime() + 100L;
        // inflate makes a box, so mobs near its corners can be farther than 64 blocks away.
        for (Mob m : level.getEntitiesOfClass(Mob.class, maw.getBoundingBox().inflate(ALERT))) {
            // The Maw is itself a macabre mob, so it would otherwise alert itself.
            if (m == maw) continue;
            Identifier key = BuiltInRegistries.ENTITY_TYPE.getKey(m.getType());
            boolean macabre = key != null && key.getNamespace().equals("macabre");
            if (m instanceof Enemy || macabre) {
                m.setTarget(sensed);
                // MacabreMawAlert reads this timer. Each call pushes the expiry to 100 ticks after
                // the latest sense.
                m.getPersistentData().putLong(ALERT_KEY, until);
            }
        }
    }

}
