/*
 * Instantly broken, collisionless plant that hands each entity standing in it to a collision
 * procedure. Pistons destroy it, and it adds no suspicious stew effects.
 */
package com.gallatix.macabre.block;

import com.gallatix.macabre.procedures.BloodroseMobplayerCollidesWithPlantProcedure;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.component.SuspiciousStewEffects;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.FlowerBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;

public class BloodroseBlock extends FlowerBlock {
	public BloodroseBlock() {
		super(SuspiciousStewEffects.EMPTY, BlockBehaviour.Properties.of().mapColor(MapColor.PLANT).sound(SoundType.GRASS).instabreak().noCollission().pushReaction(PushReaction.DESTROY));
	}

	/**
	 * Default handling runs first, then the procedure gets the level and the entity but not the
	 * block's position.
	 */
	@Override
	public void entityInside(BlockState blockstate, Level world, BlockPos pos, Entity entity) {
		super.entityInside(blockstate, world, pos, entity);
		BloodroseMobplayerCollidesWithPlantProcedure.execute(world, entity);
	}
}
