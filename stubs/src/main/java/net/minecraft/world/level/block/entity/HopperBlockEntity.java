// Stand-in for the game's HopperBlockEntity: five slots; every 8 ticks after a move it pushes one item into the block it faces (through the loader's item capability).
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.NonNullList;
import net.minecraft.network.chat.Component;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.HopperMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.HopperBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.item.ItemResource;
import net.neoforged.neoforge.transfer.transaction.Transaction;

public class HopperBlockEntity extends BaseContainerBlockEntity {
	public static final int MOVE_ITEM_SPEED = 8;
	private NonNullList<ItemStack> items = NonNullList.withSize(HopperMenu.CONTAINER_SIZE, ItemStack.EMPTY);
	private int cooldownTime = -1;

	public HopperBlockEntity(BlockPos pos, BlockState state) {
		super(BlockEntityType.HOPPER, pos, state);
	}

	@Override
	public int getContainerSize() {
		return items.size();
	}

	@Override
	protected NonNullList<ItemStack> getItems() {
		return items;
	}

	@Override
	protected void setItems(NonNullList<ItemStack> items) {
		this.items = items;
	}

	@Override
	protected Component getDefaultName() {
		return Component.translatable("container.hopper");
	}

	@Override
	protected AbstractContainerMenu createMenu(int containerId, Inventory inventory) {
		return new HopperMenu(containerId, inventory, this);
	}

	@Override
	protected void saveAdditional(ValueOutput output) {
		super.saveAdditional(output);
		ContainerHelper.saveAllItems(output, items);
		output.putInt("TransferCooldown", cooldownTime);
	}

	@Override
	protected void loadAdditional(ValueInput input) {
		super.loadAdditional(input);
		ContainerHelper.loadAllItems(input, items);
		cooldownTime = input.getIntOr("TransferCooldown", -1);
	}

	/** The server tick: off cooldown, a move restarts the 8-tick cooldown. */
	public static void pushItemsTick(Level level, BlockPos pos, BlockState state, HopperBlockEntity hopper) {
		// Unlike the game's hopper, this tick only pushes: it never pulls items from the block
		// above or from item entities lying on it, and it never checks whether redstone has
		// disabled the hopper.
		if (--hopper.cooldownTime > 0) return;
		hopper.cooldownTime = 0;
		if (!hopper.isEmpty() && ejectItems(level, pos, state, hopper)) {
			hopper.cooldownTime = MOVE_ITEM_SPEED;
			hopper.setChanged();
		}
	}

	/** One item of the first stack that fits goes into the item handler of the block the hopper faces, on its facing side. */
	private static boolean ejectItems(Level level, BlockPos pos, BlockState state, HopperBlockEntity hopper) {
		Direction facing = state.getValue(HopperBlock.FACING);
		ResourceHandler<ItemResource> target = Capabilities.Item.BLOCK.getCapability(level, pos.relative(facing), null, null, facing.getOpposite());
		if (target == null) return false;
		for (int i = 0; i < hopper.getContainerSize(); i++) {
			ItemStack stack = hopper.getItem(i);
			if (stack.isEmpty()) continue;
			try (Transaction tx = Transaction.openRoot()) {
				if (target.insert(ItemResource.of(stack), 1, tx) == 1) {
					tx.commit();
					hopper.removeItem(i, 1);
					return true;
				}
			}
		}
		return false;
	}
}
