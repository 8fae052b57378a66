// Stand-in for the game's ListTag (an ordered list of tags).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;

public final class ListTag extends AbstractList<Tag> implements Tag {
	private final List<Tag> list;

	public ListTag() {
		this(new ArrayList<>());
	}

	public ListTag(List<Tag> list) {
		this.list = list;
	}

	@Override
	public byte getId() {
		return TAG_LIST;
	}

	/** The type of every element, or TAG_END if empty; mixed lists are written as compounds wrapping each element under "". */
	public byte identifyRawElementType() {
		byte type = TAG_END;
		for (Tag t : list) {
			if (type == TAG_END)
				type = t.getId();
			else if (type != t.getId())
				return TAG_COMPOUND;
		}
		return type;
	}

	@Override
	public void write(DataOutput out) throws IOException {
		byte type = identifyRawElementType();
		boolean mixed = false;
		for (Tag t : list)
			mixed |= t.getId() != type;
		out.writeByte(type);
		out.writeInt(list.size());
		for (Tag t : list) {
			// A compound of the form {"": x} is written as is here, even in a mixed list, and
			// Tag.read then unwraps it to x. The game's ListTag wraps such a compound once more,
			// so it survives the round trip.
			if (mixed && t.getId() != TAG_COMPOUND) {
				CompoundTag w = new CompoundTag();
				w.put("", t);
				w.write(out);
			} else
				t.write(out);
		}
	}

	@Override
	public Optional<ListTag> asList() {
		return Optional.of(this);
	}

	@Override
	public int size() {
		return list.size();
	}

	@Override
	public Tag get(int i) {
		return list.get(i);
	}

	@Override
	public Tag set(int i, Tag t) {
		return list.set(i, t);
	}

	@Override
	public void add(int i, Tag t) {
		list.add(i, t);
	}

	@Override
	public Tag remove(int i) {
		return list.remove(i);
	}

	private <T> Optional<T> as(int i, Function<Tag, Optional<T>> f) {
		return i >= 0 && i < list.size() ? f.apply(list.get(i)) : Optional.empty();
	}

	public Optional<CompoundTag> getCompound(int i) {
		return as(i, Tag::asCompound);
	}

	public CompoundTag getCompoundOrEmpty(int i) {
		return getCompound(i).orElseGet(CompoundTag::new);
	}

	public Optional<ListTag> getList(int i) {
		return as(i, Tag::asList);
	}

	public ListTag getListOrEmpty(int i) {
		return getList(i).orElseGet(ListTag::new);
	}

	public Optional<String> getString(int i) {
		return as(i, Tag::asString);
	}

	public String getStringOr(int i, String def) {
		return getString(i).orElse(def);
	}

	public Optional<Integer> getInt(int i) {
		return as(i, Tag::asInt);
	}

	public int getIntOr(int i, int def) {
		return getInt(i).orElse(def);
	}

	public Optional<Long> getLong(int i) {
		return as(i, Tag::asLong);
	}

	public long getLongOr(int i, long def) {
		return getLong(i).orElse(def);
	}

	public Optional<Float> getFloat(int i) {
		return as(i, Tag::asFloat);
	}

	public float getFloatOr(int i, float def) {
		return getFloat(i).orElse(def);
	}

	public Optional<Double> getDouble(int i) {
		return as(i, Tag::asDouble);
	}

	public double getDoubleOr(int i, double def) {
		return getDouble(i).orElse(def);
	}

	@Override
	public ListTag copy() {
		List<Tag> l = new ArrayList<>();
		for (Tag t : list)
			l.add(t.copy());
		return new ListTag(l);
	}

	@Override
	public String toString() {
		StringBuilder b = new StringBuilder("[");
		for (int i = 0; i < list.size(); i++)
			b.append(i > 0 ? "," : "").append(list.get(i));
		return b.append(']').toString();
	}
}
