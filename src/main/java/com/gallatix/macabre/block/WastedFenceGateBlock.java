/*
 * Fence gate that gets its open and close sounds from WoodType.OAK. It has wood sounds, strength
 * 2/3, and is forced solid despite its thin shape.
 */
package com.gallatix.macabre.block;

import net.minecraft.world.level.block.FenceGateBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.WoodType;

public class WastedFenceGateBlock extends FenceGateBlock {
	public WastedFenceGateBlock() {
		super(WoodType.OAK, BlockBehaviour.Properties.of().sound(SoundType.WOOD).strength(2f, 3f).forceSolidOn());
	}
}
