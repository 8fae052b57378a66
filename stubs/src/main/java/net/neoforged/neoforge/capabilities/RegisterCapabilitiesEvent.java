// Stand-in for the loader's RegisterCapabilitiesEvent: fired on the mod bus so mods attach capability providers to blocks, block entities, entities and items.
package net.neoforged.neoforge.capabilities;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterCapabilitiesEvent extends Event implements IModBusEvent {
	public RegisterCapabilitiesEvent() {
	}

	public <T, C, BE extends BlockEntity> void registerBlockEntity(BlockCapability<T, C> capability, BlockEntityType<BE> type, ICapabilityProvider<? super BE, C, T> provider) {
		capability.addBlockEntity(type, provider);
	}

	/**
	 * Passing no blocks adds nothing in this stub, whereas NeoForge throws
	 * IllegalArgumentException when no block is given.
	 */
	public <T, C> void registerBlock(BlockCapability<T, C> capability, IBlockCapabilityProvider<T, C> provider, Block... blocks) {
		for (Block b : blocks) capability.addBlock(b, provider);
	}

	public <T, C, E extends Entity> void registerEntity(EntityCapability<T, C> capability, EntityType<E> type, ICapabilityProvider<? super E, C, T> provider) {
		capability.add(type, provider);
	}

	/**
	 * Passing no items adds nothing here, whereas NeoForge throws IllegalArgumentException.
	 */
	public <T, C> void registerItem(ItemCapability<T, C> capability, ICapabilityProvider<ItemStack, C, T> provider, ItemLike... items) {
		for (ItemLike i : items) capability.add(i.asItem(), provider);
	}
}
