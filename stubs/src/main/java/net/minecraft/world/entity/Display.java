// Stand-in for the game's Display entities.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public abstract class Display extends Entity {
	private int teleportDuration;
	private int interpolationDuration;
	private CompoundTag transformation = new CompoundTag();

	protected Display(EntityType<?> type, Level level) {
		super(type, level);
		this.noPhysics = true;
	}

	/**
	 * Empty here, so these values live in plain fields. The game keeps them in synched data that
	 * is sent to clients.
	 */
	@Override
	protected void defineSynchedData(SynchedEntityData.Builder builder) {
	}

	public int getTeleportDuration() { return teleportDuration; }
	public int getTransformationInterpolationDuration() { return interpolationDuration; }
	public CompoundTag getTransformationTag() { return transformation; }

	@Override
	public boolean hurtServer(ServerLevel level, DamageSource source, float amount) { return false; }

	@Override
	protected void tickMotion() {
	}

	/**
	 * Only these three values are read. The game's displays also load billboard, brightness, view
	 * range, shadow and glow settings, which this stub neither stores nor saves.
	 */
	@Override
	protected void readAdditionalSaveData(ValueInput input) {
		teleportDuration = input.getIntOr("teleport_duration", 0);
		interpolationDuration = input.getIntOr("interpolation_duration", 0);
		input.read("transformation", CompoundTag.CODEC).ifPresent(t -> this.transformation = t);
	}

	@Override
	protected void addAdditionalSaveData(ValueOutput output) {
		output.putInt("teleport_duration", teleportDuration);
		output.putInt("interpolation_duration", interpolationDuration);
		output.store("transformation", CompoundTag.CODEC, transformation);
	}

	public static class BlockDisplay extends Display {
		private BlockState blockState = Blocks.AIR.defaultBlockState();

		public BlockDisplay(EntityType<?> type, Level level) {
			super(type, level);
		}

		public BlockState getBlockState() { return blockState; }
		public void setBlockState(BlockState state) { this.blockState = state; }

		@Override
		protected void readAdditionalSaveData(ValueInput input) {
			super.readAdditionalSaveData(input);
			input.read("block_state", BlockState.CODEC).ifPresent(s -> this.blockState = s);
		}

		@Override
		protected void addAdditionalSaveData(ValueOutput output) {
			super.addAdditionalSaveData(output);
			output.store("block_state", BlockState.CODEC, blockState);
		}

		@Override
		public void syncFrom(Entity source) {
			super.syncFrom(source);
			if (source instanceof BlockDisplay d) this.blockState = d.blockState;
		}
	}

	public static class ItemDisplay extends Display {
		private net.minecraft.world.item.ItemStack itemStack = net.minecraft.world.item.ItemStack.EMPTY;

		public ItemDisplay(EntityType<?> type, Level level) {
			super(type, level);
		}

		public net.minecraft.world.item.ItemStack getItemStack() { return itemStack; }
		public void setItemStack(net.minecraft.world.item.ItemStack stack) { this.itemStack = stack; }

		@Override
		protected void readAdditionalSaveData(ValueInput input) {
			super.readAdditionalSaveData(input);
			itemStack = input.read("item", net.minecraft.world.item.ItemStack.CODEC).orElse(net.minecraft.world.item.ItemStack.EMPTY);
		}

		@Override
		protected void addAdditionalSaveData(ValueOutput output) {
			super.addAdditionalSaveData(output);
			if (!itemStack.isEmpty()) output.store("item", net.minecraft.world.item.ItemStack.CODEC, itemStack);
		}

		@Override
		public void syncFrom(Entity source) {
			super.syncFrom(source);
			if (source instanceof ItemDisplay d) this.itemStack = d.itemStack.copy();
		}
	}
}
