/*
 * Defines a flower-style plant with no stew effects, plant map colour, instant breaking and no
 * collision box.
 */
package com.gallatix.macabre.block;

import net.minecraft.world.item.component.SuspiciousStewEffects;
import net.minecraft.world.level.block.FlowerBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;

public class EmptyEyeveinBlock extends FlowerBlock {
	public EmptyEyeveinBlock() {
		// pushReaction DESTROY means a piston breaks this plant instead of moving it, so it is
		// never carried along.
		super(SuspiciousStewEffects.EMPTY, BlockBehaviour.Properties.of().mapColor(MapColor.PLANT).sound(SoundType.GRASS).instabreak().noCollission().pushReaction(PushReaction.DESTROY));
	}
}
