// Stand-in for the game's RegistryOps (DynamicOps that also carry the registries, for registry-aware codecs).
package net.minecraft.resources;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.stream.Stream;
import net.minecraft.core.HolderLookup;

/**
 * Implements DynamicOps directly, so default methods it does not override, such as compressMaps or
 * getByteBuffer, keep DynamicOps' own defaults rather than the delegate's; the game's RegistryOps
 * extends DelegatingOps, which forwards them to the delegate.
 */
public class RegistryOps<T> implements DynamicOps<T> {
	private final DynamicOps<T> delegate;
	private final HolderLookup.Provider lookupProvider;

	protected RegistryOps(DynamicOps<T> delegate, HolderLookup.Provider lookupProvider) {
		this.delegate = delegate;
		this.lookupProvider = lookupProvider;
	}

	public static <T> RegistryOps<T> create(DynamicOps<T> delegate, HolderLookup.Provider lookupProvider) {
		return new RegistryOps<>(delegate instanceof RegistryOps<T> r ? r.delegate : delegate, lookupProvider);
	}

	public HolderLookup.Provider lookupProvider() {
		return lookupProvider;
	}

	public DynamicOps<T> delegate() {
		return delegate;
	}

	@Override
	public T empty() {
		return delegate.empty();
	}

	@Override
	public T createNumeric(Number n) {
		return delegate.createNumeric(n);
	}

	@Override
	public T createByte(byte v) {
		return delegate.createByte(v);
	}

	@Override
	public T createShort(short v) {
		return delegate.createShort(v);
	}

	@Override
	public T createInt(int v) {
		return delegate.createInt(v);
	}

	@Override
	public T createLong(long v) {
		return delegate.createLong(v);
	}

	@Override
	public T createFloat(float v) {
		return delegate.createFloat(v);
	}

	@Override
	public T createDouble(double v) {
		return delegate.createDouble(v);
	}

	@Override
	public T createBoolean(boolean v) {
		return delegate.createBoolean(v);
	}

	@Override
	public DataResult<Boolean> getBooleanValue(T input) {
		return delegate.getBooleanValue(input);
	}

	@Override
	public T createString(String s) {
		return delegate.createString(s);
	}

	@Override
	public T createList(Stream<T> values) {
		return delegate.createList(values);
	}

	@Override
	public T createMap(Stream<Pair<T, T>> entries) {
		return delegate.createMap(entries);
	}

	@Override
	public DataResult<Number> getNumberValue(T input) {
		return delegate.getNumberValue(input);
	}

	@Override
	public DataResult<String> getStringValue(T input) {
		return delegate.getStringValue(input);
	}

	@Override
	public DataResult<Stream<T>> getStream(T input) {
		return delegate.getStream(input);
	}

	@Override
	public DataResult<Stream<Pair<T, T>>> getMapValues(T input) {
		return delegate.getMapValues(input);
	}

	@Override
	public T remove(T input, String key) {
		return delegate.remove(input, key);
	}

	@Override
	public T createIntList(java.util.stream.IntStream s) {
		return delegate.createIntList(s);
	}

	@Override
	public T createLongList(java.util.stream.LongStream s) {
		return delegate.createLongList(s);
	}

	@Override
	public T createByteList(java.nio.ByteBuffer b) {
		return delegate.createByteList(b);
	}
}
