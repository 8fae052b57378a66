/*
 * A fence gate using the oak wood type, which supplies its open and close sounds. It has bone
 * sound, hardness 1 and resistance 3, and is forced solid.
 */
package com.gallatix.macabre.block;

import net.minecraft.world.level.block.FenceGateBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.WoodType;

public class SpineGateBlock extends FenceGateBlock {
	public SpineGateBlock() {
		super(WoodType.OAK, BlockBehaviour.Properties.of().sound(SoundType.BONE_BLOCK).strength(1f, 3f).forceSolidOn());
	}
}
