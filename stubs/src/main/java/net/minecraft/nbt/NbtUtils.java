// Stand-in for the game's NbtUtils (block states and positions to and from NBT).
package net.minecraft.nbt;

import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public final class NbtUtils {
	private NbtUtils() {
	}

	/** The state as {Name, Properties} through BlockState.CODEC. */
	public static CompoundTag writeBlockState(BlockState state) {
		Tag t = BlockState.CODEC.encodeStart(NbtOps.INSTANCE, state).getOrThrow();
		return t instanceof CompoundTag c ? c : new CompoundTag();
	}

	public static Optional<BlockState> readBlockState(CompoundTag tag) {
		return BlockState.CODEC.parse(NbtOps.INSTANCE, tag).result();
	}

	public static BlockState readBlockState(net.minecraft.core.HolderGetter<net.minecraft.world.level.block.Block> blocks, CompoundTag tag) {
		// The blocks argument is ignored here; the game resolves the name through it and falls
		// back to air.
		return readBlockState(tag).orElseGet(() -> net.minecraft.core.registries.BuiltInRegistries.BLOCK.getValue((net.minecraft.resources.Identifier) null).defaultBlockState());
	}

	public static IntArrayTag writeBlockPos(BlockPos pos) {
		return new IntArrayTag(new int[] {pos.getX(), pos.getY(), pos.getZ()});
	}

	public static Optional<BlockPos> readBlockPos(CompoundTag tag, String key) {
		return tag.getIntArray(key).filter(a -> a.length == 3).map(a -> new BlockPos(a[0], a[1], a[2]));
	}
}
