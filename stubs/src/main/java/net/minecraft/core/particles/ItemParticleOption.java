// Stand-in for the game's ItemParticleOption (a particle showing an item, such as item crumbs).
package net.minecraft.core.particles;

import com.mojang.serialization.MapCodec;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class ItemParticleOption implements ParticleOptions {
	private final ParticleType<ItemParticleOption> type;
	private final ItemStack item;

	public ItemParticleOption(ParticleType<ItemParticleOption> type, ItemStack item) {
		this.type = type;
		this.item = item;
	}

	public ItemParticleOption(ParticleType<ItemParticleOption> type, Item item) {
		this(type, new ItemStack(item));
	}

	/** Options carry the item by id. */
	public static MapCodec<ItemParticleOption> codec(ParticleType<ItemParticleOption> type) {
		// The game's codec stores the item stack with its components, but this one keeps only the
		// item id, so components are lost on decode.
		return BuiltInRegistries.ITEM.byNameCodec().xmap(i -> new ItemParticleOption(type, i), o -> o.item.getItem()).fieldOf("item");
	}

	public static StreamCodec<? super RegistryFriendlyByteBuf, ItemParticleOption> streamCodec(ParticleType<ItemParticleOption> type) {
		return ByteBufCodecs.IDENTIFIER.map(id -> new ItemParticleOption(type, BuiltInRegistries.ITEM.getValue(id)), o -> BuiltInRegistries.ITEM.getKey(o.item.getItem()));
	}

	@Override
	public ParticleType<ItemParticleOption> getType() {
		return type;
	}

	public ItemStack getItem() {
		return item;
	}
}
