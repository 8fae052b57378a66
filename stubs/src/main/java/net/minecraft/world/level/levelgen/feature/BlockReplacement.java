// Stand-in for the game's BlockReplacement (OreConfiguration's target block state): which blocks an ore vein replaces, and with what.
package net.minecraft.world.level.levelgen.feature;

import com.mojang.datafixers.util.Either;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/** Blocks in the target tag (or the target block) become the given state. */
public record BlockReplacement(Either<TagKey<Block>, Block> target, BlockState state) {
	/** The game's rule tests {"predicate_type": "minecraft:tag_match", "tag"} and {"predicate_type": "minecraft:block_match", "block"}. */
	@SuppressWarnings({"unchecked", "rawtypes"})
	private static final Codec<Either<TagKey<Block>, Block>> RULE = Codec.STRING.<Either<TagKey<Block>, Block>>dispatch("predicate_type",
			e -> e.map(t -> "minecraft:tag_match", b -> "minecraft:block_match"),
			type -> type.equals("minecraft:block_match")
					? (MapCodec) BuiltInRegistries.BLOCK.byNameCodec().fieldOf("block").xmap(Either::right, (Either<TagKey<Block>, Block> e) -> e.right().orElseThrow())
					: (MapCodec) TagKey.codec(Registries.BLOCK).fieldOf("tag").xmap(Either::left, (Either<TagKey<Block>, Block> e) -> e.left().orElseThrow()));
	/** A rule test, or a block tag's id alone. */
	public static final Codec<BlockReplacement> CODEC = RecordCodecBuilder.create(i -> i.group(
			Codec.withAlternative(RULE, TagKey.codec(Registries.BLOCK).xmap(Either::<TagKey<Block>, Block>left, e -> e.left().orElseThrow())).fieldOf("target").forGetter(BlockReplacement::target),
			BlockState.CODEC.fieldOf("state").forGetter(BlockReplacement::state)).apply(i, BlockReplacement::new));

	public boolean test(BlockState existing) {
		return target.map(existing::is, existing::is);
	}
}
