// Stand-in for the game's BlockEntity.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public abstract class BlockEntity {
	private final BlockEntityType<?> type;
	protected final BlockPos worldPosition;
	private BlockState blockState;
	protected Level level;
	protected boolean remove;
	private boolean changed;

	public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
		this.type = type;
		this.worldPosition = pos.immutable();
		this.blockState = state;
	}

	public BlockEntityType<?> getType() {
		return type;
	}

	public BlockPos getBlockPos() {
		return worldPosition;
	}

	public BlockState getBlockState() {
		return blockState;
	}

	public void setBlockState(BlockState state) {
		this.blockState = state;
	}

	public Level getLevel() {
		return level;
	}

	public void setLevel(Level level) {
		this.level = level;
	}

	public boolean hasLevel() {
		return level != null;
	}

	/**
	 * This only raises a flag here. The game's setChanged also marks the chunk as needing a save
	 * and updates the comparator output of neighbouring blocks.
	 */
	public void setChanged() {
		this.changed = true;
	}

	public boolean isChanged() {
		return changed;
	}

	public boolean isRemoved() {
		return remove;
	}

	public void setRemoved() {
		this.remove = true;
	}

	public void clearRemoved() {
		this.remove = false;
	}

	/** Runs when the block holding this entity is replaced, before the entity is dropped: a container spills its items. */
	public void preRemoveSideEffects(BlockPos pos, BlockState state) {
		if (this instanceof net.minecraft.world.Container container && level != null)
			net.minecraft.world.Containers.dropContents(level, pos, container);
	}

	protected void saveAdditional(ValueOutput output) {
	}

	protected void loadAdditional(ValueInput input) {
	}

	public final CompoundTag saveWithoutMetadata(HolderLookup.Provider registries) {
		// The registries argument is ignored. The game passes the registries into the output as
		// context for writing registry-based data such as items.
		TagValueOutput out = TagValueOutput.createWithoutContext();
		saveAdditional(out);
		return out.buildResult();
	}

	public final void loadWithComponents(CompoundTag tag, HolderLookup.Provider registries) {
		loadAdditional(TagValueInput.create(tag));
	}
}
