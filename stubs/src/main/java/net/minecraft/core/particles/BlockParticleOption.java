// Stand-in for the game's BlockParticleOption (a particle showing a block state, such as block dust).
package net.minecraft.core.particles;

import com.mojang.serialization.MapCodec;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class BlockParticleOption implements ParticleOptions {
	private final ParticleType<BlockParticleOption> type;
	private final BlockState state;

	public BlockParticleOption(ParticleType<BlockParticleOption> type, BlockState state) {
		this.type = type;
		this.state = state;
	}

	/** Options carry the block by id (its default state). */
	public static MapCodec<BlockParticleOption> codec(ParticleType<BlockParticleOption> type) {
		// The game's codec stores the whole block state under block_state, but this one keeps only
		// the block id, so properties come back as defaults.
		return BuiltInRegistries.BLOCK.byNameCodec().xmap(b -> new BlockParticleOption(type, b.defaultBlockState()), o -> o.state.getBlock()).fieldOf("block_state");
	}

	public static StreamCodec<? super RegistryFriendlyByteBuf, BlockParticleOption> streamCodec(ParticleType<BlockParticleOption> type) {
		return ByteBufCodecs.IDENTIFIER.map(id -> new BlockParticleOption(type, BuiltInRegistries.BLOCK.getValue(id).defaultBlockState()),
				o -> BuiltInRegistries.BLOCK.getKey(o.state.getBlock()));
	}

	@Override
	public ParticleType<BlockParticleOption> getType() {
		return type;
	}

	public BlockState getState() {
		return state;
	}
}
