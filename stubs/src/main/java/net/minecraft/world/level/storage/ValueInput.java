// Stand-in for the game's ValueInput.
package net.minecraft.world.level.storage;

import java.util.Optional;
import java.util.stream.Stream;

import com.mojang.serialization.Codec;

/**
 * Declares only part of the game's ValueInput; the game's interface also offers, for example, a
 * read through a MapCodec.
 */
public interface ValueInput {
	<T> Optional<T> read(String key, Codec<T> codec);

	Optional<ValueInput> child(String key);

	ValueInput childOrEmpty(String key);

	Optional<ValueInputList> childrenList(String key);

	ValueInputList childrenListOrEmpty(String key);

	<T> Optional<TypedInputList<T>> list(String key, Codec<T> codec);

	<T> TypedInputList<T> listOrEmpty(String key, Codec<T> codec);

	boolean getBooleanOr(String key, boolean fallback);

	byte getByteOr(String key, byte fallback);

	int getShortOr(String key, short fallback);

	Optional<Integer> getInt(String key);

	int getIntOr(String key, int fallback);

	long getLongOr(String key, long fallback);

	Optional<Long> getLong(String key);

	float getFloatOr(String key, float fallback);

	double getDoubleOr(String key, double fallback);

	Optional<String> getString(String key);

	String getStringOr(String key, String fallback);

	Optional<int[]> getIntArray(String key);

	interface TypedInputList<T> extends Iterable<T> {
		boolean isEmpty();

		Stream<T> stream();
	}

	interface ValueInputList extends Iterable<ValueInput> {
		boolean isEmpty();

		Stream<ValueInput> stream();
	}
}
