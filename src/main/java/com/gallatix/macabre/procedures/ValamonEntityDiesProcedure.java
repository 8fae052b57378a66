/*
 * Drops the Valamon's loot and clears Darkness from nearby entities, all inside a task deferred by
 * MacabreMod.queueServerWork with a delay of 60. The task first sends a particle burst, then
 * spawns a heart and a trophy once each, then runs nine loops that spawn random numbers of
 * single-item drops, and finally removes Darkness from every living entity near the point. It
 * captures only the world and coordinates, so it does not need the dead entity. Particles and
 * items are produced only when the world is a ServerLevel; on any other LevelAccessor only the
 * Darkness removal takes effect.
 */
package com.gallatix.macabre.procedures;

import com.gallatix.macabre.MacabreMod;
import com.gallatix.macabre.init.MacabreModBlocks;
import com.gallatix.macabre.init.MacabreModItems;
import com.gallatix.macabre.init.MacabreModParticleTypes;

import java.util.Comparator;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class ValamonEntityDiesProcedure {
	public static void execute(LevelAccessor world, double x, double y, double z) {
		// x, y and z are captured by value, so the drops land where the method was called even
		// though they are spawned later.
		MacabreMod.queueServerWork(60, () -> {
			if (world instanceof ServerLevel _level)
				_level.sendParticles(MacabreModParticleTypes.VALAMON_PART.get(), x, y, z, 50, 1, 2, 1, 0.1);
			{
				if (world instanceof ServerLevel _level) {
					ItemEntity entityToSpawn = new ItemEntity(_level, x, y, z, new ItemStack(MacabreModItems.VALAMON_HEART.get()));
					// A pickup delay of 10 ticks keeps the item from being collected the instant
					// it appears; every drop below uses the same delay.
					entityToSpawn.setPickUpDelay(10);
					_level.addFreshEntity(entityToSpawn);
				}
			}
			{
				if (world instanceof ServerLevel _level) {
					ItemEntity entityToSpawn = new ItemEntity(_level, x, y, z, new ItemStack(MacabreModBlocks.VALAMON_TROPHY.get()));
					entityToSpawn.setPickUpDelay(10);
					_level.addFreshEntity(entityToSpawn);
				}
			}
			// Mth.nextInt is inclusive at both ends, so this loop spawns 2 to 12 separate one-item
			// entities; each loop draws its count from a freshly created RandomSource, not the
			// level's random.
			for (int index321 = 0, _count321 = Mth.nextInt(RandomSource.create(), 2, 12); index321 < _count321; index321++) {
				{
					if (world instanceof ServerLevel _level) {
						ItemEntity entityToSpawn = new ItemEntity(_level, x, y, z, new ItemStack(MacabreModItems.RIBCAGE_I.get()));
						entityToSpawn.setPickUpDelay(10);
						_level.addFreshEntity(entityToSpawn);
					}
				}
			}
			for (int index322 = 0, _count322 = Mth.nextInt(RandomSource.create(), 2, 9); index322 < _count322; index322++) {
				{
					if (world instanceof ServerLevel _level) {
						ItemEntity entityToSpawn = new ItemEntity(_level, x, y, z, new ItemStack(MacabreModItems.SKIN_TISSUE.get()));
						entityToSpawn.setPickUpDelay(10);
						_level.addFreshEntity(entityToSpawn);
					}
				}
			}
			for (int index323 = 0, _count323 = Mth.nextInt(RandomSource.create(), 2, 12); index323 < _count323; index323++) {
				{
					if (world instanceof ServerLevel _level) {
						ItemEntity entityToSpawn = new ItemEntity(_level, x, y, z, new ItemStack(MacabreModItems.BONE.get()));
						entityToSpawn.setPickUpDelay(10);
						_level.addFreshEntity(entityToSpawn);
					}
				}
			}
			for (int index324 = 0, _count324 = Mth.nextInt(RandomSource.create(), 2, 9); index324 < _count324; index324++) {
				{
					if (world instanceof ServerLevel _level) {
						ItemEntity entityToSpawn = new ItemEntity(_level, x, y, z, new ItemStack(MacabreModItems.SPINE_ITEM.get()));
						entityToSpawn.setPickUpDelay(10);
						_level.addFreshEntity(entityToSpawn);
					}
				}
			}
			for (int index325 = 0, _count325 = Mth.nextInt(RandomSource.create(), 2, 6); index325 < _count325; index325++) {
				{
					if (world instanceof ServerLevel _level) {
						ItemEntity entityToSpawn = new ItemEntity(_level, x, y, z, new ItemStack(MacabreModItems.EYE.get()));
						entityToSpawn.setPickUpDelay(10);
						_level.addFreshEntity(entityToSpawn);
					}
				}
			}
			for (int index326 = 0, _count326 = Mth.nextInt(RandomSource.create(), 2, 5); index326 < _count326; index326++) {
				{
					if (world instanceof ServerLevel _level) {
						ItemEntity entityToSpawn = new ItemEntity(_level, x, y, z, new ItemStack(MacabreModItems.SKULL.get()));
						entityToSpawn.setPickUpDelay(10);
						_level.addFreshEntity(entityToSpawn);
					}
				}
			}
			// Four consecutive loops drop INTESTINES with ranges 2 to 4, 2 to 4, 2 to 5 and 2 to
			// 4, so the combined count is at least 8 and at most 17.
			for (int index327 = 0, _count327 = Mth.nextInt(RandomSource.create(), 2, 4); index327 < _count327; index327++) {
				{
					if (world instanceof ServerLevel _level) {
						ItemEntity entityToSpawn = new ItemEntity(_level, x, y, z, new ItemStack(MacabreModItems.INTESTINES.get()));
						entityToSpawn.setPickUpDelay(10);
						_level.addFreshEntity(entityToSpawn);
					}
				}
			}
			for (int index328 = 0, _count328 = Mth.nextInt(RandomSource.create(), 2, 4); index328 < _count328; index328++) {
				{
					if (world instanceof ServerLevel _level) {
						ItemEntity entityToSpawn = new ItemEntity(_level, x, y, z, new ItemStack(MacabreModItems.INTESTINES.get()));
						entityToSpawn.setPickUpDelay(10);
						_level.addFreshEntity(entityToSpawn);
					}
				}
			}
			for (int index329 = 0, _count329 = Mth.nextInt(RandomSource.create(), 2, 5); index329 < _count329; index329++) {
				{
					if (world instanceof ServerLevel _level) {
						ItemEntity entityToSpawn = new ItemEntity(_level, x, y, z, new ItemStack(MacabreModItems.INTESTINES.get()));
						entityToSpawn.setPickUpDelay(10);
						_level.addFreshEntity(entityToSpawn);
					}
				}
			}
			for (int index330 = 0, _count330 = Mth.nextInt(RandomSource.create(), 2, 4); index330 < _count330; index330++) {
				{
					if (world instanceof ServerLevel _level) {
						ItemEntity entityToSpawn = new ItemEntity(_level, x, y, z, new ItemStack(MacabreModItems.INTESTINES.get()));
						entityToSpawn.setPickUpDelay(10);
						_level.addFreshEntity(entityToSpawn);
					}
				}
			}
			for (int index331 = 0, _count331 = Mth.nextInt(RandomSource.create(), 2, 5); index331 < _count331; index331++) {
				{
					if (world instanceof ServerLevel _level) {
						ItemEntity entityToSpawn = new ItemEntity(_level, x, y, z, new ItemStack(MacabreModItems.BRAIN.get()));
						entityToSpawn.setPickUpDelay(10);
						_level.addFreshEntity(entityToSpawn);
					}
				}
			}
			{
				Vec3 _center = new Vec3(x, y, z);
				// Inflating a zero-size box at the point by 32 gives a 64-block cube, so entities
				// up to 32 blocks away on each axis are found; the list is ordered nearest first.
				List<Entity> _entfound = world.getEntitiesOfClass(Entity.class, new AABB(_center, _center).inflate(32), e -> true).stream()
						.sorted(Comparator.comparingDouble(_entcnd -> _entcnd.distanceToSqr(_center))).toList();
				for (Entity entityiterator : _entfound) {
					// Only living entities carry effects, so anything else in the box is skipped.
					if ((entityiterator) instanceof LivingEntity) {
						if (entityiterator instanceof LivingEntity _livingEntity)
							_livingEntity.removeEffect(MobEffects.DARKNESS);
					}
				}
			}
		});
	}
}
