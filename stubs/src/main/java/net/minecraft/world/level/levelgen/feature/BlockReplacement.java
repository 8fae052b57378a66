// Stand-in for the game's BlockReplacement: which blocks an ore vein replaces, and with what.
package net.minecraft.world.level.levelgen.feature;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.registries.Registries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/** Blocks in the target tag become the given state. */
public record BlockReplacement(TagKey<Block> target, BlockState state) {
	public static final Codec<BlockReplacement> CODEC = RecordCodecBuilder.create(i -> i.group(
			TagKey.codec(Registries.BLOCK).fieldOf("target").forGetter(BlockReplacement::target),
			BlockState.CODEC.fieldOf("state").forGetter(BlockReplacement::state)).apply(i, BlockReplacement::new));

	public boolean test(BlockState existing) {
		return existing.is(target);
	}
}
