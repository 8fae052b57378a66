/*
 * Handles a right-click with the cleave item. It swings the main hand, costs one durability point
 * on the server and then takes one of two paths. When sneaking, it calls the jump procedure,
 * briefly gives the user resistance and queues a power-10 explosion with particles and a
 * lava-extinguish sound, followed by a wave entity two blocks up. Otherwise it strikes every
 * entity in a 7-block cube set 0.3 blocks ahead in the facing direction, dealing bleeding damage
 * and then throwing each target up and forward. Both paths end with a 60-tick item cooldown for
 * players.
 */
package com.gallatix.macabre.procedures;

import com.gallatix.macabre.MacabreMod;
import com.gallatix.macabre.init.MacabreModEntities;
import com.gallatix.macabre.init.MacabreModParticleTypes;

import java.util.Comparator;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.SwingAnimation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class TheCleaveRightclickedProcedure {
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity, ItemStack itemstack) {
		// A null entity returns before any durability is spent or any cooldown is set.
		if (entity == null)
			return;
		if (entity instanceof LivingEntity _entity)
			_entity.swing(InteractionHand.MAIN_HAND, SwingAnimation.DEFAULT, true);
		// Durability is taken before the branch, so both the sneaking and the normal attack wear
		// the item by one point.
		if (world instanceof ServerLevel _level)
			itemstack.hurtAndBreak(1, _level, null, _stkbrk -> {
			});
		// The sneak check picks the area blast over the directional sweep.
		if (entity.isShiftKeyDown()) {
			PPPTimJumpProcedure.execute(world, entity);
			// The resistance lasts 4 ticks at amplifier 222, so it is active when the explosion
			// queued with delay 2 goes off at the user's position.
			if (entity instanceof LivingEntity _livEnt3 && !_livEnt3.level().isClientSide())
				_livEnt3.addEffect(new MobEffectInstance(MobEffects.RESISTANCE, 4, 222, false, false));
			MacabreMod.queueServerWork(2, () -> {
				if (world instanceof Level _level) {
					if (!_level.isClientSide()) {
						// The explosion has no source entity, is centered on the given coordinates
						// and uses TNT interaction at power 10.
						_level.explode(null, (x), (y), (z), 10, Level.ExplosionInteraction.TNT);
					}
				}
				if (world instanceof ServerLevel _level)
					_level.sendParticles(MacabreModParticleTypes.GOMORIA_PART.get(), x, y, z, 30, 3, 3, 3, 0.1);
				// playSound with a null player is the server form that all nearby players hear.
				// playLocalSound is the client-side form for a client level.
				if (world instanceof Level _level) {
					if (!_level.isClientSide()) {
						_level.playSound(null, BlockPos.containing(x, y, z),
								BuiltInRegistries.SOUND_EVENT.getValue(Identifier.parse("block.lava.extinguish")), SoundSource.NEUTRAL, 2, 1);
					} else {
						_level.playLocalSound((x), (y), (z), BuiltInRegistries.SOUND_EVENT.getValue(Identifier.parse("block.lava.extinguish")),
								SoundSource.NEUTRAL, 2, 1, false);
					}
				}
			});
			MacabreMod.queueServerWork(3, () -> {
				if (world instanceof ServerLevel _level) {
					// The wave entity appears two blocks above the blast point with its velocity
					// cleared, one queued step after the explosion.
					var _entity = MacabreModEntities.WAVEENTITY.get().spawn(_level, BlockPos.containing(x, y + 2, z),
							EntitySpawnReason.MOB_SUMMONED);
					if (_entity != null)
						_entity.setDeltaMovement(0, 0, 0);
				}
				if (world instanceof ServerLevel _level)
					_level.sendParticles(ParticleTypes.LARGE_SMOKE, x, y, z, 10, 3, 3, 3, 0.1);
				if (world instanceof ServerLevel _level)
					_level.sendParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE, x, y, z, 10, 3, 3, 3, 0.1);
				if (world instanceof ServerLevel _level)
					_level.sendParticles(ParticleTypes.ASH, x, y, z, 25, 3, 3, 3, 0.1);
				if (world instanceof ServerLevel _level)
					_level.sendParticles(ParticleTypes.CLOUD, x, y, z, 15, 3, 3, 3, 0.1);
				if (world instanceof ServerLevel _level)
					_level.sendParticles(MacabreModParticleTypes.MORTEM_AMBIENT.get(), x, y, z, 25, 3, 3, 3, 0.1);
			});
		} else {
			// Only the four horizontal facings have a branch. The four branches differ only in the
			// center offset and the knock direction.
			if ((entity.getDirection()) == Direction.NORTH) {
				// The center moves 0.3 toward negative z for north. For example, at z 10.0 the box
				// center is 9.7, and inflating that point by 3.5 gives z from 6.2 to 13.2.
				Vec3 center = new Vec3(x, y, (z - (double) 0.3));
				// The hits are sorted by squared distance from the center, so nearer entities are
				// damaged first. No type filter is applied, so non-living entities such as dropped
				// items are included.
				for (Entity entityiterator : world
						.getEntitiesOfClass(Entity.class, new AABB(center, center).inflate(3.5), e -> true).stream()
						.sorted(Comparator.comparingDouble(entcnd -> entcnd.distanceToSqr(center))).toList()) {
					// The user lies inside its own box and is skipped here.
					if (entityiterator != entity) {
						// The user's short resistance is reapplied once for each target hit.
						if (entity instanceof LivingEntity _livEnt6 && !_livEnt6.level().isClientSide())
							_livEnt6.addEffect(new MobEffectInstance(MobEffects.RESISTANCE, 4, 99, false, false));
						// holderOrThrow throws if the macabre:bleeding damage type is not
						// registered. Each target takes 15 damage from it.
						entityiterator.hurt(new DamageSource(world.holderOrThrow(ResourceKey.create(Registries.DAMAGE_TYPE, Identifier.parse("macabre:bleeding")))),
								15);
						// Each target gets its own queued task that captures it, so three targets
						// make three knock tasks and three bursts of particles at the user's
						// position.
						MacabreMod.queueServerWork(6, () -> {
							{
								Entity _ent = entityiterator;
								// The knock sets velocity outright to 3 up and 3 toward negative
								// z, replacing the target's current motion instead of adding to
								// it.
								_ent.setDeltaMovement(new Vec3(0, 3, -3));
							}
							if (world instanceof ServerLevel _level)
								_level.sendParticles(MacabreModParticleTypes.GOMORIA_PART.get(), x, y, z, 50, 5, 1, 5, 0.1);
							if (world instanceof ServerLevel _level)
								_level.sendParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE, x, y, z, 50, 5, 1, 5, 0.1);
						});
					}
				}
			} else if ((entity.getDirection()) == Direction.SOUTH) {
				// For south the center moves 0.3 toward positive z, and targets are later thrown
				// toward positive z.
				Vec3 center = new Vec3(x, y, (z + (double) 0.3));
				for (Entity entityiterator : world
						.getEntitiesOfClass(Entity.class, new AABB(center, center).inflate(3.5), e -> true).stream()
						.sorted(Comparator.comparingDouble(entcnd -> entcnd.distanceToSqr(center))).toList()) {
					if (entityiterator != entity) {
						if (entity instanceof LivingEntity _livEnt14 && !_livEnt14.level().isClientSide())
							_livEnt14.addEffect(new MobEffectInstance(MobEffects.RESISTANCE, 4, 99, false, false));
						entityiterator.hurt(new DamageSource(world.holderOrThrow(ResourceKey.create(Registries.DAMAGE_TYPE, Identifier.parse("macabre:bleeding")))),
								15);
						MacabreMod.queueServerWork(6, () -> {
							{
								Entity _ent = entityiterator;
								_ent.setDeltaMovement(new Vec3(0, 3, 3));
							}
							if (world instanceof ServerLevel _level)
								_level.sendParticles(MacabreModParticleTypes.GOMORIA_PART.get(), x, y, z, 50, 5, 1, 5, 0.1);
							if (world instanceof ServerLevel _level)
								_level.sendParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE, x, y, z, 50, 5, 1, 5, 0.1);
						});
					}
				}
			} else if ((entity.getDirection()) == Direction.WEST) {
				// For west the center moves 0.3 toward negative x, and targets are thrown toward
				// negative x.
				Vec3 center = new Vec3((x - (double) 0.3), y, z);
				for (Entity entityiterator : world
						.getEntitiesOfClass(Entity.class, new AABB(center, center).inflate(3.5), e -> true).stream()
						.sorted(Comparator.comparingDouble(entcnd -> entcnd.distanceToSqr(center))).toList()) {
					if (entityiterator != entity) {
						if (entity instanceof LivingEntity _livEnt22 && !_livEnt22.level().isClientSide())
							_livEnt22.addEffect(new MobEffectInstance(MobEffects.RESISTANCE, 4, 99, false, false));
						entityiterator.hurt(new DamageSource(world.holderOrThrow(ResourceKey.create(Registries.DAMAGE_TYPE, Identifier.parse("macabre:bleeding")))),
								15);
						MacabreMod.queueServerWork(6, () -> {
							{
								Entity _ent = entityiterator;
								_ent.setDeltaMovement(new Vec3(-3, 3, 0));
							}
							if (world instanceof ServerLevel _level)
								_level.sendParticles(MacabreModParticleTypes.GOMORIA_PART.get(), x, y, z, 50, 5, 1, 5, 0.1);
							if (world instanceof ServerLevel _level)
								_level.sendParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE, x, y, z, 50, 5, 1, 5, 0.1);
						});
					}
				}
			} else if ((entity.getDirection()) == Direction.EAST) {
				// For east the center moves 0.3 toward positive x. For example, x 10.0 gives a box
				// from 6.8 to 13.8, and targets are thrown with velocity (3, 3, 0).
				Vec3 center = new Vec3((x + (double) 0.3), y, z);
				for (Entity entityiterator : world
						.getEntitiesOfClass(Entity.class, new AABB(center, center).inflate(3.5), e -> true).stream()
						.sorted(Comparator.comparingDouble(entcnd -> entcnd.distanceToSqr(center))).toList()) {
					if (entityiterator != entity) {
						if (entity instanceof LivingEntity _livEnt30 && !_livEnt30.level().isClientSide())
							_livEnt30.addEffect(new MobEffectInstance(MobEffects.RESISTANCE, 4, 99, false, false));
						entityiterator.hurt(new DamageSource(world.holderOrThrow(ResourceKey.create(Registries.DAMAGE_TYPE, Identifier.parse("macabre:bleeding")))),
								15);
						MacabreMod.queueServerWork(6, () -> {
							{
								Entity _ent = entityiterator;
								_ent.setDeltaMovement(new Vec3(3, 3, 0));
							}
							if (world instanceof ServerLevel _level)
								_level.sendParticles(MacabreModParticleTypes.GOMORIA_PART.get(), x, y, z, 50, 5, 1, 5, 0.1);
							if (world instanceof ServerLevel _level)
								_level.sendParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE, x, y, z, 50, 5, 1, 5, 0.1);
						});
					}
				}
			}
		}
		// The cooldown is set after either path and applies to the item of this stack.
		if (entity instanceof Player _player)
			_player.getCooldowns().addCooldown(itemstack, (int) 60);
	}
}
