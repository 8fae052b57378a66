// Stand-in for the game's TagValueInput: reads a CompoundTag, codecs through NbtOps.
package net.minecraft.world.level.storage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;

import com.mojang.serialization.Codec;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.util.ProblemReporter;
import net.minecraft.nbt.Tag;

public class TagValueInput implements ValueInput {
	private final CompoundTag input;

	private TagValueInput(CompoundTag input) {
		this.input = input;
	}

	public static ValueInput create(CompoundTag tag) {
		return new TagValueInput(tag);
	}

	/**
	 * Takes a problem reporter and registries but ignores both, so reads decode with plain NbtOps.
	 * The game's version decodes through registry-aware ops and reports decode failures to the
	 * reporter; here a failed read only gives an empty Optional.
	 */
	public static ValueInput create(ProblemReporter reporter, HolderLookup.Provider registries, CompoundTag tag) {
		return new TagValueInput(tag);
	}

	@Override
	public <T> Optional<T> read(String key, Codec<T> codec) {
		Tag t = input.get(key);
		return t == null ? Optional.empty() : codec.parse(NbtOps.INSTANCE, t).result();
	}

	@Override
	public Optional<ValueInput> child(String key) {
		return input.get(key) instanceof CompoundTag c ? Optional.of(new TagValueInput(c)) : Optional.empty();
	}

	@Override
	public ValueInput childOrEmpty(String key) {
		return child(key).orElseGet(() -> new TagValueInput(new CompoundTag()));
	}

	@Override
	public Optional<ValueInputList> childrenList(String key) {
		if (!(input.get(key) instanceof ListTag list))
			return Optional.empty();
		List<ValueInput> out = new ArrayList<>();
		for (int i = 0; i < list.size(); i++)
			if (list.get(i) instanceof CompoundTag c)
				out.add(new TagValueInput(c));
		return Optional.of(inputList(out));
	}

	private static ValueInputList inputList(List<ValueInput> out) {
		return new ValueInputList() {
			@Override
			public boolean isEmpty() {
				return out.isEmpty();
			}

			@Override
			public Stream<ValueInput> stream() {
				return out.stream();
			}

			@Override
			public Iterator<ValueInput> iterator() {
				return out.iterator();
			}
		};
	}

	@Override
	public ValueInputList childrenListOrEmpty(String key) {
		return childrenList(key).orElseGet(() -> inputList(List.of()));
	}

	@Override
	public <T> Optional<TypedInputList<T>> list(String key, Codec<T> codec) {
		if (!(input.get(key) instanceof ListTag list))
			return Optional.empty();
		List<T> out = new ArrayList<>();
		for (int i = 0; i < list.size(); i++)
			codec.parse(NbtOps.INSTANCE, list.get(i)).result().ifPresent(out::add);
		return Optional.of(new TypedInputList<T>() {
			@Override
			public boolean isEmpty() {
				return out.isEmpty();
			}

			@Override
			public Stream<T> stream() {
				return out.stream();
			}

			@Override
			public Iterator<T> iterator() {
				return out.iterator();
			}
		});
	}

	@Override
	public <T> TypedInputList<T> listOrEmpty(String key, Codec<T> codec) {
		return list(key, codec).orElseGet(() -> {
			List<T> none = List.of();
			return new TypedInputList<T>() {
				@Override
				public boolean isEmpty() {
					return true;
				}

				@Override
				public Stream<T> stream() {
					return none.stream();
				}

				@Override
				public Iterator<T> iterator() {
					return none.iterator();
				}
			};
		});
	}

	@Override
	public boolean getBooleanOr(String key, boolean fallback) {
		return input.getBooleanOr(key, fallback);
	}

	@Override
	public byte getByteOr(String key, byte fallback) {
		return input.getByteOr(key, fallback);
	}

	@Override
	public int getShortOr(String key, short fallback) {
		return input.getShortOr(key, fallback);
	}

	@Override
	public Optional<Integer> getInt(String key) {
		return input.getInt(key);
	}

	@Override
	public int getIntOr(String key, int fallback) {
		return input.getIntOr(key, fallback);
	}

	@Override
	public long getLongOr(String key, long fallback) {
		return input.getLongOr(key, fallback);
	}

	@Override
	public Optional<Long> getLong(String key) {
		return input.getLong(key);
	}

	@Override
	public float getFloatOr(String key, float fallback) {
		return input.getFloatOr(key, fallback);
	}

	@Override
	public double getDoubleOr(String key, double fallback) {
		return input.getDoubleOr(key, fallback);
	}

	@Override
	public Optional<String> getString(String key) {
		return input.getString(key);
	}

	@Override
	public String getStringOr(String key, String fallback) {
		return input.getStringOr(key, fallback);
	}

	@Override
	public Optional<int[]> getIntArray(String key) {
		return input.getIntArray(key);
	}
}
