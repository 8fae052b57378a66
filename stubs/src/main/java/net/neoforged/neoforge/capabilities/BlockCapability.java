// Stand-in for the loader's BlockCapability: a named capability looked up on blocks and block entities.
package net.neoforged.neoforge.capabilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public final class BlockCapability<T, C> {
	private static final Map<Identifier, BlockCapability<?, ?>> ALL = new HashMap<>();
	private final Identifier name;
	private final Class<T> typeClass;
	private final Class<C> contextClass;
	final Map<Block, List<IBlockCapabilityProvider<T, C>>> byBlock = new HashMap<>();
	final Map<BlockEntityType<?>, List<ICapabilityProvider<BlockEntity, C, T>>> byBlockEntity = new HashMap<>();

	private BlockCapability(Identifier name, Class<T> typeClass, Class<C> contextClass) {
		this.name = name;
		this.typeClass = typeClass;
		this.contextClass = contextClass;
	}

	@SuppressWarnings("unchecked")
	public static synchronized <T, C> BlockCapability<T, C> create(Identifier name, Class<T> typeClass, Class<C> contextClass) {
		return (BlockCapability<T, C>) ALL.computeIfAbsent(name, n -> new BlockCapability<>(n, typeClass, contextClass));
	}

	public static <T> BlockCapability<T, Direction> createSided(Identifier name, Class<T> typeClass) {
		return create(name, typeClass, Direction.class);
	}

	public Identifier name() {
		return name;
	}

	public Class<T> typeClass() {
		return typeClass;
	}

	public Class<C> contextClass() {
		return contextClass;
	}

	/** The capability at the position: block providers first, then the block entity's providers; null if none gives one. */
	public T getCapability(Level level, BlockPos pos, BlockState state, BlockEntity blockEntity, C context) {
		if (state == null) state = level.getBlockState(pos);
		for (IBlockCapabilityProvider<T, C> p : byBlock.getOrDefault(state.getBlock(), List.of())) {
			T t = p.getCapability(level, pos, state, blockEntity, context);
			if (t != null) return t;
		}
		if (blockEntity == null) blockEntity = level.getBlockEntity(pos);
		if (blockEntity != null) {
			for (ICapabilityProvider<BlockEntity, C, T> p : byBlockEntity.getOrDefault(blockEntity.getType(), List.of())) {
				T t = p.getCapability(blockEntity, context);
				if (t != null) return t;
			}
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	<BE extends BlockEntity> void addBlockEntity(BlockEntityType<BE> type, ICapabilityProvider<? super BE, C, T> provider) {
		byBlockEntity.computeIfAbsent(type, k -> new ArrayList<>()).add((ICapabilityProvider<BlockEntity, C, T>) provider);
	}

	void addBlock(Block block, IBlockCapabilityProvider<T, C> provider) {
		byBlock.computeIfAbsent(block, k -> new ArrayList<>()).add(provider);
	}

	@Override
	public String toString() {
		return "BlockCapability[" + name + "]";
	}
}
