// Stand-in for the game's EntityTypeTest.
package net.minecraft.world.level.entity;

public interface EntityTypeTest<B, T extends B> {
	static <B, T extends B> EntityTypeTest<B, T> forClass(Class<T> type) {
		return new EntityTypeTest<B, T>() {
			@Override
			public T tryCast(B value) {
				return type.isInstance(value) ? type.cast(value) : null;
			}

			@Override
			public Class<? extends B> getBaseClass() {
				return type;
			}
		};
	}

	static <B, T extends B> EntityTypeTest<B, T> forExactClass(Class<T> type) {
		return new EntityTypeTest<B, T>() {
			@Override
			public T tryCast(B value) {
				return value != null && value.getClass() == type ? type.cast(value) : null;
			}

			@Override
			public Class<? extends B> getBaseClass() {
				return type;
			}
		};
	}

	T tryCast(B value);

	Class<? extends B> getBaseClass();
}
