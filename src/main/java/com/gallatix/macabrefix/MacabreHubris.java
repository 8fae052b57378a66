/*
 * Registers two items and adds them to two creative tabs, and provides two abilities that take a
 * server level and a player. SEED_OF_HUBRIS and HUBRIS stay null until the item registry callback
 * runs, and onTabs reads them after that. executeAbility darkens every living entity within 32
 * blocks. It then queues one strike per mob, spaced 4 ticks apart, through
 * MacabreMod.queueServerWork. beamAbility queues 60 one-tick steps along a fixed line. Each step
 * damages entities anywhere in the beam's cylinder and removes the blocks in one 2.5-block slice
 * of it.
 */
package com.gallatix.macabrefix;

import com.gallatix.macabre.MacabreMod;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * Registers the Seed of Hubris (crafting material) and the Hubris item, and implements
 * the Hubris abilities.
 */
@EventBusSubscriber(modid = "macabre")
public final class MacabreHubris {

    public static Item SEED_OF_HUBRIS;
    public static Item HUBRIS;

    private MacabreHubris() {}

    private static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath("macabre", path);
    }

    @SubscribeEvent
    public static void onRegister(RegisterEvent event) {
        // The consumer runs only when this event is for the item registry, so the fields are
        // assigned once, during that registry's registration.
        event.register(Registries.ITEM, helper -> {
            SEED_OF_HUBRIS = new Item(MacabreCompat.item("seed_of_hubris").stacksTo(1).rarity(Rarity.EPIC));
            helper.register(id("seed_of_hubris"), SEED_OF_HUBRIS);
            HUBRIS = new HubrisItem(MacabreCompat.item("hubris"));
            helper.register(id("hubris"), HUBRIS);
        });
    }

    @SubscribeEvent
    public static void onTabs(BuildCreativeModeTabContentsEvent event) {
        Identifier tab = event.getTabKey().identifier();

        // Tabs are matched by identifier in the "macabre" namespace, so a tab matching neither
        // identifier gets no items.
        if (tab.equals(id("macabre_cursed_items"))) {
            event.accept(HUBRIS);
        }

        if(tab.equals(id("dungeonloot"))){
            event.accept(SEED_OF_HUBRIS);
        }

    }


    // Teleports behind every nearby mob in turn, killing those under 100 health and
    // wounding the rest with Hemorrhage + Dread.
    public static void executeAbility(ServerLevel level, Player player) {
        Holder<MobEffect> darkness = MobEffects.DARKNESS;
        // Darkness lasts 300 ticks, which is 15 seconds at 20 ticks per second. The same effect
        // goes to every other living entity in range, players included, but only Mob instances
        // become strike targets.
        player.addEffect(new MobEffectInstance(darkness, 300, 0));
        List<Mob> targets = new ArrayList<>();
        // The search box is the player's bounding box grown by 32 blocks on every side.
        for (LivingEntity e : level.getEntitiesOfClass(
                LivingEntity.class, player.getBoundingBox().inflate(32.0), x -> x.isAlive() && x != player)) {
            e.addEffect(new MobEffectInstance(darkness, 300, 0));
            if (e instanceof Mob m) {
                targets.add(m);
            }
        }
        playSounds(level, player.blockPosition());

        for (int i = 0; i < targets.size(); i++) {
            Mob tgt = targets.get(i);
            // Target i is struck after i * 4 ticks, so the first is struck at once and the fifth
            // after 16 ticks. Both entities are checked again when the task runs, because either
            // may be removed or dead by then.
            MacabreMod.queueServerWork(i * 4, () -> {
                if (player.isRemoved() || !tgt.isAlive()) {
                    return;
                }
                // Pitch 0 gives a horizontal direction from the target's yaw. Subtracting 1.6
                // times it puts the player 1.6 blocks behind the target, at the target's feet
                // height.
                Vec3 facing = Vec3.directionFromRotation(0.0f, tgt.getYRot());
                Vec3 behind = tgt.position().subtract(facing.scale(1.6));
                player.teleportTo(behind.x, tgt.getY(), behind.z);
                player.lookAt(EntityAnchorArgument.Anchor.EYES, tgt.getEyePosition());
                shadowBurst(level, player.position());
                shadowBurst(level, tgt.position());
                // A target under 100 health takes Float.MAX_VALUE damage. One at 150 health
                // instead takes 100 damage and gets hemorrhage and dread for 300 ticks.
                if (tgt.getHealth() < 100.0f) {
                    tgt.hurtOrSimulate(level.damageSources().playerAttack(player), Float.MAX_VALUE);
                } else {
                    tgt.hurtOrSimulate(level.damageSources().playerAttack(player), 100.0f);
                    apply(tgt, "hemorrhage", 300);
                    apply(tgt, "dread", 300);
                }
            });
        }
    }

    // A sustained damaging beam that removes every breakable block along its path.
    public static void beamAbility(ServerLevel level, Player player) {
        playSounds(level, player.blockPosition());
        Vec3 start = player.getEyePosition();
        Vec3 dir = player.getLookAngle().normalize();
        int length = 150;
        int radius = 12;
        int duration = 60;
        // This gives 150 / 60 = 2.5 blocks per tick. Tick t clears the distances 2.5t to 2.5(t +
        // 1), so the last tick, 59, reaches 150.
        double seg = length / (double) duration;
        for (int t = 0; t < duration; t++) {
            int tick = t;
            // start and dir are fixed when the ability is called, so the beam does not follow the
            // player's later movement.
            MacabreMod.queueServerWork(t, () -> {
                if (player.isRemoved()) {
                    return;
                }
                // Entity damage covers the whole 150-block length on every tick, but block removal
                // covers only the current slice. An entity that stays inside the cylinder can
                // therefore be hit on all 60 ticks.
                damageBeamEntities(level, player, start, dir, length, radius);
                double startDist = tick * seg;
                double endDist = (tick + 1) * seg;
                destroyBeamSlice(level, start, dir, radius, startDist, endDist);
                Vec3 mid = start.add(dir.scale((startDist + endDist) * 0.5));
                level.sendParticles(MacabreNewContent.SHADOW_GREY, mid.x, mid.y, mid.z,
                        40, radius * 0.5, radius * 0.5, radius * 0.5, 0.1);
            });
        }
    }

    private static void damageBeamEntities(ServerLevel level, Player player, Vec3 start, Vec3 dir, int length, int radius) {
        // The box is only a coarse filter. The test below keeps only entities whose projection
        // onto dir lies between 0 and length, and whose perpendicular distance from the line is at
        // most radius.
        AABB box = new AABB(start, start.add(dir.scale(length))).inflate(radius);
        for (LivingEntity e : level.getEntitiesOfClass(LivingEntity.class, box,
                x -> x.isAlive() && x != player)) {
            Vec3 rel = e.position().subtract(start);
            double along = rel.dot(dir);
            if (along < 0.0 || along > length || rel.subtract(dir.scale(along)).length() > radius) {
                continue;
            }
            // Non-player entities at 25 health or less are discarded outright rather than killed.
            // The rest take 25 magic damage.
            if (e.getHealth() <= 25.0f && !(e instanceof Player)) {
                e.discard();
            } else {
                e.hurtOrSimulate(level.damageSources().magic(), 25.0f);
            }
        }
    }

    private static void destroyBeamSlice(ServerLevel level, Vec3 start, Vec3 dir, int radius,
                                         double startDist, double endDist) {
        Vec3 c0 = start.add(dir.scale(startDist));
        Vec3 c1 = start.add(dir.scale(endDist));
        AABB seg = new AABB(c0, c1).inflate(radius);
        // Y is clamped to the level's build range, so no positions outside the world are read or
        // removed.
        int minY = Math.max((int) Math.floor(seg.minY), level.getMinY());
        int maxY = Math.min((int) Math.ceil(seg.maxY), level.getMaxY() + 1 - 1);
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
        int count = 0;
        for (int x = (int) Math.floor(seg.minX); x <= (int) Math.ceil(seg.maxX); x++) {
            for (int z = (int) Math.floor(seg.minZ); z <= (int) Math.ceil(seg.maxZ); z++) {
                for (int y = minY; y <= maxY; y++) {
                    // Each block is tested at its centre. It is kept only if its projection lies
                    // within this slice's distance range and it sits within radius of the beam
                    // line.
                    Vec3 rel = new Vec3(x + 0.5 - start.x, y + 0.5 - start.y, z + 0.5 - start.z);
                    double along = rel.dot(dir);
                    if (along < startDist || along > endDist || rel.subtract(dir.scale(along)).length() > radius) {
                        continue;
                    }
                    p.set(x, y, z);
                    BlockState state = level.getBlockState(p);
                    // Air is skipped, and so are blocks with a negative destroy speed, which marks
                    // them unbreakable.
                    if (state.isAir() || state.getDestroySpeed(level, p) < 0.0f) {
                        continue;
                    }
                    level.removeBlock(p, false);
                    // At most 1200 blocks are removed per slice. Once the limit is passed, the
                    // rest of that slice stays in place.
                    if (++count > 1200) {
                        return;
                    }
                }
            }
        }
    }

    /**
     * The effect is looked up under the "macabre" namespace, and nothing is applied if it is not
     * registered.
     */
    private static void apply(LivingEntity e, String effectPath, int ticks) {
        BuiltInRegistries.MOB_EFFECT.get(id(effectPath)).ifPresent(holder ->
                e.addEffect(new MobEffectInstance(holder, ticks, 0)));
    }

    private static void shadowBurst(ServerLevel level, Vec3 pos) {
        // Sends 30 particles centred one block above pos, spread 1.5 blocks on each axis.
        level.sendParticles(MacabreNewContent.SHADOW_GREY, pos.x, pos.y + 1.0, pos.z, 30, 1.5, 1.5, 1.5, 0.05);
    }

    private static void playSounds(ServerLevel level, BlockPos pos) {
        level.playSound(null, pos, SoundEvents.AMBIENT_CAVE.value(), SoundSource.HOSTILE, 1.0f, 0.8f);
        // The cave ambient sound always plays. The custom roar plays only when the registry lookup
        // returns a sound.
        SoundEvent monster = BuiltInRegistries.SOUND_EVENT.getValue(id("monsterquietroar"));
        if (monster != null) {
            level.playSound(null, pos, monster, SoundSource.HOSTILE, 1.0f, 1.0f);
        }
    }
}
