/*
 * Defines a wooden trapdoor that takes oak's block-set rules for opening and its sounds, and does
 * not occlude the faces of neighbouring blocks.
 */
package com.gallatix.macabre.block;

import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.TrapDoorBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.BlockSetType;

public class DrenchedTrapdoorBlock extends TrapDoorBlock {
	public DrenchedTrapdoorBlock() {
		super(BlockSetType.OAK, BlockBehaviour.Properties.of().sound(SoundType.WOOD).strength(2f, 3f).noOcclusion());
	}
}
