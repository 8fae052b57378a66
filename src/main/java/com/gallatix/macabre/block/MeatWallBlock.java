package com.gallatix.macabre.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class MeatWallBlock extends Block {
	public MeatWallBlock(BlockBehaviour.Properties properties) {
		// Hardness 250 and resistance 999 keep this wall nearly unbreakable.
		super(properties.sound(SoundType.SOUL_SAND).strength(250f, 999f));
	}
}
