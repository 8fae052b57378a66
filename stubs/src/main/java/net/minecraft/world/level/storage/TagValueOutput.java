// Stand-in for the game's TagValueOutput: writes into a CompoundTag, codecs through NbtOps.
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.util.ProblemReporter;

public class TagValueOutput implements ValueOutput {
	private final CompoundTag output;

	private TagValueOutput(CompoundTag output) {
		this.output = output;
	}

	public static TagValueOutput createWithoutContext() {
		return new TagValueOutput(new CompoundTag());
	}

	/**
	 * Ignores the reporter and registries, so store encodes with plain NbtOps and silently drops a
	 * value that fails to encode. The game's version uses registry-aware ops and reports such
	 * failures.
	 */
	public static TagValueOutput createWithContext(ProblemReporter reporter, HolderLookup.Provider registries) {
		return new TagValueOutput(new CompoundTag());
	}

	public static TagValueOutput createWrappingWithoutContext(CompoundTag tag) {
		return new TagValueOutput(tag);
	}

	public CompoundTag buildResult() {
		return output;
	}

	@Override
	public <T> void store(String key, Codec<T> codec, T value) {
		codec.encodeStart(NbtOps.INSTANCE, value).result().ifPresent(t -> output.put(key, t));
	}

	@Override
	public <T> void storeNullable(String key, Codec<T> codec, T value) {
		if (value != null)
			store(key, codec, value);
	}

	@Override
	public void putBoolean(String key, boolean value) {
		output.putBoolean(key, value);
	}

	@Override
	public void putByte(String key, byte value) {
		output.putByte(key, value);
	}

	@Override
	public void putShort(String key, short value) {
		output.putShort(key, value);
	}

	@Override
	public void putInt(String key, int value) {
		output.putInt(key, value);
	}

	@Override
	public void putLong(String key, long value) {
		output.putLong(key, value);
	}

	@Override
	public void putFloat(String key, float value) {
		output.putFloat(key, value);
	}

	@Override
	public void putDouble(String key, double value) {
		output.putDouble(key, value);
	}

	@Override
	public void putString(String key, String value) {
		output.putString(key, value);
	}

	@Override
	public void putIntArray(String key, int[] value) {
		output.putIntArray(key, value);
	}

	@Override
	public ValueOutput child(String key) {
		CompoundTag c = new CompoundTag();
		output.put(key, c);
		return new TagValueOutput(c);
	}

	@Override
	public ValueOutputList childrenList(String key) {
		ListTag list = new ListTag();
		output.put(key, list);
		return new ValueOutputList() {
			@Override
			public ValueOutput addChild() {
				CompoundTag c = new CompoundTag();
				list.add(c);
				return new TagValueOutput(c);
			}

			@Override
			public void discardLast() {
				list.remove(list.size() - 1);
			}

			@Override
			public boolean isEmpty() {
				return list.isEmpty();
			}
		};
	}

	@Override
	public <T> TypedOutputList<T> list(String key, Codec<T> codec) {
		ListTag list = new ListTag();
		output.put(key, list);
		return new TypedOutputList<T>() {
			@Override
			public void add(T value) {
				codec.encodeStart(NbtOps.INSTANCE, value).result().ifPresent(list::add);
			}

			@Override
			public boolean isEmpty() {
				return list.isEmpty();
			}
		};
	}

	@Override
	public void discard(String key) {
		output.remove(key);
	}

	@Override
	public boolean isEmpty() {
		return output.isEmpty();
	}

}
