// Stand-in for GeckoLib's DataTicket: a typed key for render-state data, equal by id and type.
package com.geckolib.constant.dataticket;

import java.util.Objects;

public final class DataTicket<D> {
	private final String id;
	private final Class<? extends D> objectType;

	private DataTicket(String id, Class<? extends D> objectType) {
		this.id = id;
		this.objectType = objectType;
	}

	public static <D> DataTicket<D> create(String id, Class<? extends D> objectType) {
		return new DataTicket<>(id, objectType);
	}

	@SuppressWarnings("unchecked")
	public static <D> DataTicket<D> create(String id, Class<?> objectType, boolean generic) {
		return new DataTicket<>(id, (Class<? extends D>) objectType);
	}

	public String id() {
		return id;
	}

	public Class<? extends D> objectType() {
		return objectType;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof DataTicket<?> t && t.id.equals(id) && t.objectType.equals(objectType);
	}

	@Override
	public int hashCode() {
		return Objects.hash(id, objectType);
	}

	@Override
	public String toString() {
		return "DataTicket{" + id + ": " + objectType.getSimpleName() + "}";
	}
}
