// Stand-in for the game's EntityDataSerializers (the serializers of the basic synced value kinds).
package net.minecraft.network.syncher;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.UUIDUtil;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.world.item.ItemStack;

public final class EntityDataSerializers {
	private static final List<EntityDataSerializer<?>> SERIALIZERS = new ArrayList<>();
	public static final EntityDataSerializer<Byte> BYTE = register(EntityDataSerializer.forValueType(ByteBufCodecs.BYTE));
	public static final EntityDataSerializer<Integer> INT = register(EntityDataSerializer.forValueType(ByteBufCodecs.VAR_INT));
	public static final EntityDataSerializer<Long> LONG = register(EntityDataSerializer.forValueType(ByteBufCodecs.VAR_LONG));
	public static final EntityDataSerializer<Float> FLOAT = register(EntityDataSerializer.forValueType(ByteBufCodecs.FLOAT));
	public static final EntityDataSerializer<String> STRING = register(EntityDataSerializer.forValueType(ByteBufCodecs.STRING_UTF8));
	public static final EntityDataSerializer<Boolean> BOOLEAN = register(EntityDataSerializer.forValueType(ByteBufCodecs.BOOL));
	/**
	 * Only the plain text is sent, through literal and getString, so style and child components
	 * are lost; the game syncs the full component.
	 */
	public static final EntityDataSerializer<Component> COMPONENT = register(EntityDataSerializer.forValueType(ByteBufCodecs.STRING_UTF8.map(Component::literal, Component::getString)));
	public static final EntityDataSerializer<BlockPos> BLOCK_POS = register(EntityDataSerializer.forValueType(BlockPos.STREAM_CODEC));
	public static final EntityDataSerializer<Optional<BlockPos>> OPTIONAL_BLOCK_POS = register(EntityDataSerializer.forValueType(ByteBufCodecs.optional(BlockPos.STREAM_CODEC)));
	public static final EntityDataSerializer<Direction> DIRECTION = register(EntityDataSerializer.forValueType(ByteBufCodecs.VAR_INT.map(Direction::from3DDataValue, Direction::get3DDataValue)));
	public static final EntityDataSerializer<Optional<UUID>> OPTIONAL_UUID = register(EntityDataSerializer.forValueType(ByteBufCodecs.optional(UUIDUtil.STREAM_CODEC)));
	public static final EntityDataSerializer<ItemStack> ITEM_STACK = register(new EntityDataSerializer<>() {
		@Override
		public net.minecraft.network.codec.StreamCodec<? super net.minecraft.network.RegistryFriendlyByteBuf, ItemStack> codec() {
			// Here the stack goes through its codec as NBT, while the game uses the item stack's
			// own stream codec.
			return ByteBufCodecs.fromCodecWithRegistries(ItemStack.OPTIONAL_CODEC);
		}

		@Override
		public ItemStack copy(ItemStack value) {
			return value.copy();
		}
	});
	public static final EntityDataSerializer<CompoundTag> COMPOUND_TAG = register(new EntityDataSerializer<>() {
		@Override
		public net.minecraft.network.codec.StreamCodec<? super net.minecraft.network.RegistryFriendlyByteBuf, CompoundTag> codec() {
			return ByteBufCodecs.COMPOUND_TAG;
		}

		@Override
		public CompoundTag copy(CompoundTag value) {
			return value.copy();
		}
	});

	private EntityDataSerializers() {
	}

	/**
	 * Serialized ids are positions in this list, set by declaration order, so they do not match
	 * the game's ids.
	 */
	private static <T> EntityDataSerializer<T> register(EntityDataSerializer<T> s) {
		SERIALIZERS.add(s);
		return s;
	}

	public static int getSerializedId(EntityDataSerializer<?> s) {
		return SERIALIZERS.indexOf(s);
	}

	public static EntityDataSerializer<?> getSerializer(int id) {
		return id >= 0 && id < SERIALIZERS.size() ? SERIALIZERS.get(id) : null;
	}
}
