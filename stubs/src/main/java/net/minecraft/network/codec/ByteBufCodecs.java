// Stand-in for the game's ByteBufCodecs (stream codecs for the basic types, lists, optionals and codec-backed values).
package net.minecraft.network.codec;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DynamicOps;
import io.netty.buffer.ByteBuf;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.IntFunction;
import java.util.function.Supplier;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.EndTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.RegistryOps;
import net.minecraft.resources.ResourceKey;

public final class ByteBufCodecs {
	public static final StreamCodec<ByteBuf, Boolean> BOOL = StreamCodec.of(ByteBuf::writeBoolean, ByteBuf::readBoolean);
	public static final StreamCodec<ByteBuf, Byte> BYTE = StreamCodec.of((buf, v) -> buf.writeByte(v), ByteBuf::readByte);
	public static final StreamCodec<ByteBuf, Short> SHORT = StreamCodec.of((buf, v) -> buf.writeShort(v), ByteBuf::readShort);
	public static final StreamCodec<ByteBuf, Integer> INT = StreamCodec.of(ByteBuf::writeInt, ByteBuf::readInt);
	public static final StreamCodec<ByteBuf, Integer> VAR_INT = StreamCodec.of(FriendlyByteBuf::writeVarInt, FriendlyByteBuf::readVarInt);
	public static final StreamCodec<ByteBuf, Long> LONG = StreamCodec.of(ByteBuf::writeLong, ByteBuf::readLong);
	public static final StreamCodec<ByteBuf, Long> VAR_LONG = StreamCodec.of(FriendlyByteBuf::writeVarLong, FriendlyByteBuf::readVarLong);
	public static final StreamCodec<ByteBuf, Float> FLOAT = StreamCodec.of(ByteBuf::writeFloat, ByteBuf::readFloat);
	public static final StreamCodec<ByteBuf, Double> DOUBLE = StreamCodec.of(ByteBuf::writeDouble, ByteBuf::readDouble);
	public static final StreamCodec<ByteBuf, String> STRING_UTF8 = stringUtf8(FriendlyByteBuf.MAX_STRING_LENGTH);
	public static final StreamCodec<ByteBuf, byte[]> BYTE_ARRAY = StreamCodec.of((buf, a) -> {
		FriendlyByteBuf.writeVarInt(buf, a.length);
		buf.writeBytes(a);
	}, buf -> {
		byte[] a = new byte[FriendlyByteBuf.readVarInt(buf)];
		buf.readBytes(a);
		return a;
	});
	public static final StreamCodec<ByteBuf, Tag> TAG = StreamCodec.of(FriendlyByteBuf::writeNbt, FriendlyByteBuf::readNbt);
	public static final StreamCodec<ByteBuf, CompoundTag> COMPOUND_TAG = TAG.map(t -> {
		if (t instanceof CompoundTag c)
			return c;
		throw new IllegalStateException("Not a compound tag: " + t);
	}, c -> c);
	public static final StreamCodec<ByteBuf, Optional<CompoundTag>> OPTIONAL_COMPOUND_TAG = TAG.map(t -> t instanceof CompoundTag c ? Optional.of(c) : Optional.empty(), o -> o.isPresent() ? o.get() : EndTag.INSTANCE);
	public static final StreamCodec<ByteBuf, Identifier> IDENTIFIER = STRING_UTF8.map(Identifier::parse, Identifier::toString);

	private ByteBufCodecs() {
	}

	public static StreamCodec<ByteBuf, String> stringUtf8(int maxLength) {
		return StreamCodec.of((buf, s) -> FriendlyByteBuf.writeUtf(buf, s, maxLength), buf -> FriendlyByteBuf.readUtf(buf, maxLength));
	}

	public static <B extends ByteBuf, V> StreamCodec.CodecOperation<B, V, List<V>> list() {
		return list(Integer.MAX_VALUE);
	}

	public static <B extends ByteBuf, V> StreamCodec.CodecOperation<B, V, List<V>> list(int maxSize) {
		return codec -> collection(ArrayList::new, codec, maxSize);
	}

	public static <B extends ByteBuf, V, C extends Collection<V>> StreamCodec<B, C> collection(IntFunction<C> factory, StreamCodec<? super B, V> element) {
		return collection(factory, element, Integer.MAX_VALUE);
	}

	public static <B extends ByteBuf, V, C extends Collection<V>> StreamCodec<B, C> collection(IntFunction<C> factory, StreamCodec<? super B, V> element, int maxSize) {
		return StreamCodec.of((buf, c) -> {
			if (c.size() > maxSize)
				throw new IllegalStateException(c.size() + " elements exceeded max size of: " + maxSize);
			FriendlyByteBuf.writeVarInt(buf, c.size());
			for (V v : c)
				element.encode(buf, v);
		}, buf -> {
			int n = FriendlyByteBuf.readVarInt(buf);
			if (n > maxSize)
				throw new IllegalStateException(n + " elements exceeded max size of: " + maxSize);
			C c = factory.apply(Math.min(n, 65536));
			for (int i = 0; i < n; i++)
				c.add(element.decode(buf));
			return c;
		});
	}

	public static <B extends ByteBuf, V> StreamCodec<B, Optional<V>> optional(StreamCodec<? super B, V> codec) {
		return StreamCodec.of((buf, o) -> {
			buf.writeBoolean(o.isPresent());
			o.ifPresent(v -> codec.encode(buf, v));
		}, buf -> buf.readBoolean() ? Optional.of(codec.decode(buf)) : Optional.empty());
	}

	public static <B extends ByteBuf, K, V, M extends Map<K, V>> StreamCodec<B, M> map(IntFunction<? extends M> factory, StreamCodec<? super B, K> keys, StreamCodec<? super B, V> values) {
		return StreamCodec.of((buf, m) -> {
			FriendlyByteBuf.writeVarInt(buf, m.size());
			m.forEach((k, v) -> {
				keys.encode(buf, k);
				values.encode(buf, v);
			});
		}, buf -> {
			int n = FriendlyByteBuf.readVarInt(buf);
			M m = factory.apply(n);
			for (int i = 0; i < n; i++) {
				K k = keys.decode(buf);
				m.put(k, values.decode(buf));
			}
			return m;
		});
	}

	/** Sends a value as the NBT its codec makes. */
	public static <T> StreamCodec<ByteBuf, T> fromCodec(Codec<T> codec) {
		return fromCodec(codec, () -> NbtOps.INSTANCE);
	}

	private static <T> StreamCodec<ByteBuf, T> fromCodec(Codec<T> codec, Supplier<DynamicOps<Tag>> ops) {
		return TAG.map(t -> codec.parse(ops.get(), t).getOrThrow(m -> new IllegalStateException("Failed to decode: " + m + " " + t)),
				v -> codec.encodeStart(ops.get(), v).getOrThrow(m -> new IllegalStateException("Failed to encode: " + m + " " + v)));
	}

	/**
	 * Here this is the same as fromCodec; in the game the trusted form reads the NBT with no size
	 * quota, while fromCodec keeps the default quota.
	 */
	public static <T> StreamCodec<ByteBuf, T> fromCodecTrusted(Codec<T> codec) {
		return fromCodec(codec);
	}

	public static <T> StreamCodec<RegistryFriendlyByteBuf, T> fromCodecWithRegistries(Codec<T> codec) {
		return StreamCodec.of((buf, v) -> FriendlyByteBuf.writeNbt(buf, codec.encodeStart(RegistryOps.create(NbtOps.INSTANCE, buf.registryAccess()), v).getOrThrow(m -> new IllegalStateException("Failed to encode: " + m))),
				buf -> codec.parse(RegistryOps.create(NbtOps.INSTANCE, buf.registryAccess()), FriendlyByteBuf.readNbt(buf)).getOrThrow(m -> new IllegalStateException("Failed to decode: " + m)));
	}

	/** Sends a registry entry by its id. */
	public static <T> StreamCodec<RegistryFriendlyByteBuf, T> registry(ResourceKey<? extends Registry<T>> registryKey) {
		return StreamCodec.of((buf, v) -> {
			Registry<T> r = lookup(buf.registryAccess(), registryKey);
			// Here the entry goes out as its identifier text, while the game's registry codec
			// writes the entry's numeric registry id as a VarInt.
			FriendlyByteBuf.writeUtf(buf, r.getKey(v).toString(), FriendlyByteBuf.MAX_STRING_LENGTH);
		}, buf -> lookup(buf.registryAccess(), registryKey).getValue(Identifier.parse(FriendlyByteBuf.readUtf(buf, FriendlyByteBuf.MAX_STRING_LENGTH))));
	}

	public static <T> StreamCodec<RegistryFriendlyByteBuf, Holder<T>> holderRegistry(ResourceKey<? extends Registry<T>> registryKey) {
		// Here the holder goes out as its key's identifier text, while the game writes the
		// holder's numeric registry id as a VarInt.
		return StreamCodec.of((buf, h) -> FriendlyByteBuf.writeUtf(buf, h.unwrapKey().orElseThrow(() -> new IllegalStateException("Unregistered holder " + h)).identifier().toString(), FriendlyByteBuf.MAX_STRING_LENGTH),
				buf -> lookup(buf.registryAccess(), registryKey).get(Identifier.parse(FriendlyByteBuf.readUtf(buf, FriendlyByteBuf.MAX_STRING_LENGTH))).orElseThrow());
	}

	@SuppressWarnings("unchecked")
	private static <T> Registry<T> lookup(RegistryAccess access, ResourceKey<? extends Registry<T>> key) {
		return access.lookupOrThrow(key);
	}
}
