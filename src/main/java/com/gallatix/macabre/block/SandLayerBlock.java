/*
 * Defines a thin sand-sounding layer block, hardness 0.3 and blast resistance 0.5, that does not
 * hide neighbouring faces.
 */
package com.gallatix.macabre.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A layer 1/4 of a block high.
 */
public class SandLayerBlock extends Block {
	public SandLayerBlock() {
		super(BlockBehaviour.Properties.of().sound(SoundType.SAND).strength(0.3f, 0.5f).noOcclusion());
	}

	@Override
	public VoxelShape getShape(BlockState state, BlockGetter world, BlockPos pos, CollisionContext context) {
		// Box units are sixteenths of a block, so 4/16 = 0.25 block tall. Because no collision
		// shape is defined, this shape also serves as the collision box.
		return box(0, 0, 0, 16, 4, 16);
	}
}
