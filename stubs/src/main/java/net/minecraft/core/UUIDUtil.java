// Stand-in for the game's UUIDUtil (UUID codecs and the int-array form).
package net.minecraft.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import io.netty.buffer.ByteBuf;
import java.util.Arrays;
import java.util.UUID;
import java.util.stream.IntStream;
import net.minecraft.network.codec.StreamCodec;

public final class UUIDUtil {
	public static final Codec<UUID> CODEC = Codec.INT_STREAM.comapFlatMap(s -> {
		int[] a = s.toArray();
		return a.length == 4 ? DataResult.success(uuidFromIntArray(a)) : DataResult.error(() -> "Invalid UUID " + Arrays.toString(a) + ": expected 4 ints");
	}, u -> IntStream.of(uuidToIntArray(u)));
	public static final Codec<UUID> STRING_CODEC = Codec.STRING.comapFlatMap(s -> {
		try {
			return DataResult.success(UUID.fromString(s));
		} catch (IllegalArgumentException e) {
			return DataResult.error(() -> "Invalid UUID " + s + ": " + e.getMessage());
		}
	}, UUID::toString);
	public static final Codec<UUID> AUTHLIB_CODEC = Codec.withAlternative(STRING_CODEC, CODEC);
	public static final StreamCodec<ByteBuf, UUID> STREAM_CODEC = StreamCodec.of((buf, u) -> {
		buf.writeLong(u.getMostSignificantBits());
		buf.writeLong(u.getLeastSignificantBits());
	}, buf -> new UUID(buf.readLong(), buf.readLong()));

	private UUIDUtil() {
	}

	public static UUID uuidFromIntArray(int[] a) {
		return new UUID((long) a[0] << 32 | a[1] & 0xFFFFFFFFL, (long) a[2] << 32 | a[3] & 0xFFFFFFFFL);
	}

	public static int[] uuidToIntArray(UUID u) {
		long m = u.getMostSignificantBits(), l = u.getLeastSignificantBits();
		return new int[] {(int) (m >> 32), (int) m, (int) (l >> 32), (int) l};
	}

	public static UUID createOfflinePlayerUUID(String name) {
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(java.nio.charset.StandardCharsets.UTF_8));
	}
}
