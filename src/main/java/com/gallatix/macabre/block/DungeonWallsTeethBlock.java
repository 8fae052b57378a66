/*
 * Very tough block: basalt sounds, hardness 250, explosion resistance 999, bass drum note under
 * note blocks, and drops only with the correct tool.
 */
package com.gallatix.macabre.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;

public class DungeonWallsTeethBlock extends Block {
	public DungeonWallsTeethBlock(BlockBehaviour.Properties properties) {
		super(properties.sound(SoundType.BASALT).strength(250f, 999f).requiresCorrectToolForDrops().instrument(NoteBlockInstrument.BASEDRUM));
	}
}
