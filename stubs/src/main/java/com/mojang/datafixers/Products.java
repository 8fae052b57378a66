// Stand-in for DataFixerUpper's Products (the field groups of a record codec, applied to a constructor).
package com.mojang.datafixers;

import com.mojang.datafixers.util.*;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Function;

public final class Products {
	private Products() {
	}

	/**
	 * Unlike DataFixerUpper, these products hold only record codec builders and offer no and() to
	 * grow into the next size, nor t1()-style accessors.
	 */
	public static final class P1<O, F1> {
		private final List<RecordCodecBuilder<O, ?>> fields;

		public P1(RecordCodecBuilder<O, F1> f1) {
			this.fields = List.of(f1);
		}

		@SuppressWarnings("unchecked")
		public RecordCodecBuilder<O, O> apply(RecordCodecBuilder.Instance<O> instance, Function<F1, O> f) {
			return RecordCodecBuilder.combine(fields, a -> f.apply((F1) a[0]));
		}
	}

	public static final class P2<O, F1, F2> {
		private final List<RecordCodecBuilder<O, ?>> fields;

		public P2(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2) {
			this.fields = List.of(f1, f2);
		}

		@SuppressWarnings("unchecked")
		public RecordCodecBuilder<O, O> apply(RecordCodecBuilder.Instance<O> instance, BiFunction<F1, F2, O> f) {
			return RecordCodecBuilder.combine(fields, a -> f.apply((F1) a[0], (F2) a[1]));
		}
	}

	public static final class P3<O, F1, F2, F3> {
		private final List<RecordCodecBuilder<O, ?>> fields;

		public P3(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2, RecordCodecBuilder<O, F3> f3) {
			this.fields = List.of(f1, f2, f3);
		}

		@SuppressWarnings("unchecked")
		public RecordCodecBuilder<O, O> apply(RecordCodecBuilder.Instance<O> instance, Function3<F1, F2, F3, O> f) {
			return RecordCodecBuilder.combine(fields, a -> f.apply((F1) a[0], (F2) a[1], (F3) a[2]));
		}
	}

	public static final class P4<O, F1, F2, F3, F4> {
		private final List<RecordCodecBuilder<O, ?>> fields;

		public P4(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2, RecordCodecBuilder<O, F3> f3, RecordCodecBuilder<O, F4> f4) {
			this.fields = List.of(f1, f2, f3, f4);
		}

		@SuppressWarnings("unchecked")
		public RecordCodecBuilder<O, O> apply(RecordCodecBuilder.Instance<O> instance, Function4<F1, F2, F3, F4, O> f) {
			return RecordCodecBuilder.combine(fields, a -> f.apply((F1) a[0], (F2) a[1], (F3) a[2], (F4) a[3]));
		}
	}

	public static final class P5<O, F1, F2, F3, F4, F5> {
		private final List<RecordCodecBuilder<O, ?>> fields;

		public P5(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2, RecordCodecBuilder<O, F3> f3, RecordCodecBuilder<O, F4> f4, RecordCodecBuilder<O, F5> f5) {
			this.fields = List.of(f1, f2, f3, f4, f5);
		}

		@SuppressWarnings("unchecked")
		public RecordCodecBuilder<O, O> apply(RecordCodecBuilder.Instance<O> instance, Function5<F1, F2, F3, F4, F5, O> f) {
			return RecordCodecBuilder.combine(fields, a -> f.apply((F1) a[0], (F2) a[1], (F3) a[2], (F4) a[3], (F5) a[4]));
		}
	}

	public static final class P6<O, F1, F2, F3, F4, F5, F6> {
		private final List<RecordCodecBuilder<O, ?>> fields;

		public P6(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2, RecordCodecBuilder<O, F3> f3, RecordCodecBuilder<O, F4> f4, RecordCodecBuilder<O, F5> f5, RecordCodecBuilder<O, F6> f6) {
			this.fields = List.of(f1, f2, f3, f4, f5, f6);
		}

		@SuppressWarnings("unchecked")
		public RecordCodecBuilder<O, O> apply(RecordCodecBuilder.Instance<O> instance, Function6<F1, F2, F3, F4, F5, F6, O> f) {
			return RecordCodecBuilder.combine(fields, a -> f.apply((F1) a[0], (F2) a[1], (F3) a[2], (F4) a[3], (F5) a[4], (F6) a[5]));
		}
	}

	public static final class P7<O, F1, F2, F3, F4, F5, F6, F7> {
		private final List<RecordCodecBuilder<O, ?>> fields;

		public P7(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2, RecordCodecBuilder<O, F3> f3, RecordCodecBuilder<O, F4> f4, RecordCodecBuilder<O, F5> f5, RecordCodecBuilder<O, F6> f6, RecordCodecBuilder<O, F7> f7) {
			this.fields = List.of(f1, f2, f3, f4, f5, f6, f7);
		}

		@SuppressWarnings("unchecked")
		public RecordCodecBuilder<O, O> apply(RecordCodecBuilder.Instance<O> instance, Function7<F1, F2, F3, F4, F5, F6, F7, O> f) {
			return RecordCodecBuilder.combine(fields, a -> f.apply((F1) a[0], (F2) a[1], (F3) a[2], (F4) a[3], (F5) a[4], (F6) a[5], (F7) a[6]));
		}
	}

	public static final class P8<O, F1, F2, F3, F4, F5, F6, F7, F8> {
		private final List<RecordCodecBuilder<O, ?>> fields;

		public P8(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2, RecordCodecBuilder<O, F3> f3, RecordCodecBuilder<O, F4> f4, RecordCodecBuilder<O, F5> f5, RecordCodecBuilder<O, F6> f6, RecordCodecBuilder<O, F7> f7, RecordCodecBuilder<O, F8> f8) {
			this.fields = List.of(f1, f2, f3, f4, f5, f6, f7, f8);
		}

		@SuppressWarnings("unchecked")
		public RecordCodecBuilder<O, O> apply(RecordCodecBuilder.Instance<O> instance, Function8<F1, F2, F3, F4, F5, F6, F7, F8, O> f) {
			return RecordCodecBuilder.combine(fields, a -> f.apply((F1) a[0], (F2) a[1], (F3) a[2], (F4) a[3], (F5) a[4], (F6) a[5], (F7) a[6], (F8) a[7]));
		}
	}

	public static final class P9<O, F1, F2, F3, F4, F5, F6, F7, F8, F9> {
		private final List<RecordCodecBuilder<O, ?>> fields;

		public P9(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2, RecordCodecBuilder<O, F3> f3, RecordCodecBuilder<O, F4> f4, RecordCodecBuilder<O, F5> f5, RecordCodecBuilder<O, F6> f6, RecordCodecBuilder<O, F7> f7, RecordCodecBuilder<O, F8> f8, RecordCodecBuilder<O, F9> f9) {
			this.fields = List.of(f1, f2, f3, f4, f5, f6, f7, f8, f9);
		}

		@SuppressWarnings("unchecked")
		public RecordCodecBuilder<O, O> apply(RecordCodecBuilder.Instance<O> instance, Function9<F1, F2, F3, F4, F5, F6, F7, F8, F9, O> f) {
			return RecordCodecBuilder.combine(fields, a -> f.apply((F1) a[0], (F2) a[1], (F3) a[2], (F4) a[3], (F5) a[4], (F6) a[5], (F7) a[6], (F8) a[7], (F9) a[8]));
		}
	}

	public static final class P10<O, F1, F2, F3, F4, F5, F6, F7, F8, F9, F10> {
		private final List<RecordCodecBuilder<O, ?>> fields;

		public P10(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2, RecordCodecBuilder<O, F3> f3, RecordCodecBuilder<O, F4> f4, RecordCodecBuilder<O, F5> f5, RecordCodecBuilder<O, F6> f6, RecordCodecBuilder<O, F7> f7, RecordCodecBuilder<O, F8> f8, RecordCodecBuilder<O, F9> f9, RecordCodecBuilder<O, F10> f10) {
			this.fields = List.of(f1, f2, f3, f4, f5, f6, f7, f8, f9, f10);
		}

		@SuppressWarnings("unchecked")
		public RecordCodecBuilder<O, O> apply(RecordCodecBuilder.Instance<O> instance, Function10<F1, F2, F3, F4, F5, F6, F7, F8, F9, F10, O> f) {
			return RecordCodecBuilder.combine(fields, a -> f.apply((F1) a[0], (F2) a[1], (F3) a[2], (F4) a[3], (F5) a[4], (F6) a[5], (F7) a[6], (F8) a[7], (F9) a[8], (F10) a[9]));
		}
	}

	public static final class P11<O, F1, F2, F3, F4, F5, F6, F7, F8, F9, F10, F11> {
		private final List<RecordCodecBuilder<O, ?>> fields;

		public P11(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2, RecordCodecBuilder<O, F3> f3, RecordCodecBuilder<O, F4> f4, RecordCodecBuilder<O, F5> f5, RecordCodecBuilder<O, F6> f6, RecordCodecBuilder<O, F7> f7, RecordCodecBuilder<O, F8> f8, RecordCodecBuilder<O, F9> f9, RecordCodecBuilder<O, F10> f10, RecordCodecBuilder<O, F11> f11) {
			this.fields = List.of(f1, f2, f3, f4, f5, f6, f7, f8, f9, f10, f11);
		}

		@SuppressWarnings("unchecked")
		public RecordCodecBuilder<O, O> apply(RecordCodecBuilder.Instance<O> instance, Function11<F1, F2, F3, F4, F5, F6, F7, F8, F9, F10, F11, O> f) {
			return RecordCodecBuilder.combine(fields, a -> f.apply((F1) a[0], (F2) a[1], (F3) a[2], (F4) a[3], (F5) a[4], (F6) a[5], (F7) a[6], (F8) a[7], (F9) a[8], (F10) a[9], (F11) a[10]));
		}
	}

	public static final class P12<O, F1, F2, F3, F4, F5, F6, F7, F8, F9, F10, F11, F12> {
		private final List<RecordCodecBuilder<O, ?>> fields;

		public P12(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2, RecordCodecBuilder<O, F3> f3, RecordCodecBuilder<O, F4> f4, RecordCodecBuilder<O, F5> f5, RecordCodecBuilder<O, F6> f6, RecordCodecBuilder<O, F7> f7, RecordCodecBuilder<O, F8> f8, RecordCodecBuilder<O, F9> f9, RecordCodecBuilder<O, F10> f10, RecordCodecBuilder<O, F11> f11, RecordCodecBuilder<O, F12> f12) {
			this.fields = List.of(f1, f2, f3, f4, f5, f6, f7, f8, f9, f10, f11, f12);
		}

		@SuppressWarnings("unchecked")
		public RecordCodecBuilder<O, O> apply(RecordCodecBuilder.Instance<O> instance, Function12<F1, F2, F3, F4, F5, F6, F7, F8, F9, F10, F11, F12, O> f) {
			return RecordCodecBuilder.combine(fields, a -> f.apply((F1) a[0], (F2) a[1], (F3) a[2], (F4) a[3], (F5) a[4], (F6) a[5], (F7) a[6], (F8) a[7], (F9) a[8], (F10) a[9], (F11) a[10], (F12) a[11]));
		}
	}

	public static final class P13<O, F1, F2, F3, F4, F5, F6, F7, F8, F9, F10, F11, F12, F13> {
		private final List<RecordCodecBuilder<O, ?>> fields;

		public P13(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2, RecordCodecBuilder<O, F3> f3, RecordCodecBuilder<O, F4> f4, RecordCodecBuilder<O, F5> f5, RecordCodecBuilder<O, F6> f6, RecordCodecBuilder<O, F7> f7, RecordCodecBuilder<O, F8> f8, RecordCodecBuilder<O, F9> f9, RecordCodecBuilder<O, F10> f10, RecordCodecBuilder<O, F11> f11, RecordCodecBuilder<O, F12> f12, RecordCodecBuilder<O, F13> f13) {
			this.fields = List.of(f1, f2, f3, f4, f5, f6, f7, f8, f9, f10, f11, f12, f13);
		}

		@SuppressWarnings("unchecked")
		public RecordCodecBuilder<O, O> apply(RecordCodecBuilder.Instance<O> instance, Function13<F1, F2, F3, F4, F5, F6, F7, F8, F9, F10, F11, F12, F13, O> f) {
			return RecordCodecBuilder.combine(fields, a -> f.apply((F1) a[0], (F2) a[1], (F3) a[2], (F4) a[3], (F5) a[4], (F6) a[5], (F7) a[6], (F8) a[7], (F9) a[8], (F10) a[9], (F11) a[10], (F12) a[11], (F13) a[12]));
		}
	}

	public static final class P14<O, F1, F2, F3, F4, F5, F6, F7, F8, F9, F10, F11, F12, F13, F14> {
		private final List<RecordCodecBuilder<O, ?>> fields;

		public P14(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2, RecordCodecBuilder<O, F3> f3, RecordCodecBuilder<O, F4> f4, RecordCodecBuilder<O, F5> f5, RecordCodecBuilder<O, F6> f6, RecordCodecBuilder<O, F7> f7, RecordCodecBuilder<O, F8> f8, RecordCodecBuilder<O, F9> f9, RecordCodecBuilder<O, F10> f10, RecordCodecBuilder<O, F11> f11, RecordCodecBuilder<O, F12> f12, RecordCodecBuilder<O, F13> f13, RecordCodecBuilder<O, F14> f14) {
			this.fields = List.of(f1, f2, f3, f4, f5, f6, f7, f8, f9, f10, f11, f12, f13, f14);
		}

		@SuppressWarnings("unchecked")
		public RecordCodecBuilder<O, O> apply(RecordCodecBuilder.Instance<O> instance, Function14<F1, F2, F3, F4, F5, F6, F7, F8, F9, F10, F11, F12, F13, F14, O> f) {
			return RecordCodecBuilder.combine(fields, a -> f.apply((F1) a[0], (F2) a[1], (F3) a[2], (F4) a[3], (F5) a[4], (F6) a[5], (F7) a[6], (F8) a[7], (F9) a[8], (F10) a[9], (F11) a[10], (F12) a[11], (F13) a[12], (F14) a[13]));
		}
	}

	public static final class P15<O, F1, F2, F3, F4, F5, F6, F7, F8, F9, F10, F11, F12, F13, F14, F15> {
		private final List<RecordCodecBuilder<O, ?>> fields;

		public P15(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2, RecordCodecBuilder<O, F3> f3, RecordCodecBuilder<O, F4> f4, RecordCodecBuilder<O, F5> f5, RecordCodecBuilder<O, F6> f6, RecordCodecBuilder<O, F7> f7, RecordCodecBuilder<O, F8> f8, RecordCodecBuilder<O, F9> f9, RecordCodecBuilder<O, F10> f10, RecordCodecBuilder<O, F11> f11, RecordCodecBuilder<O, F12> f12, RecordCodecBuilder<O, F13> f13, RecordCodecBuilder<O, F14> f14, RecordCodecBuilder<O, F15> f15) {
			this.fields = List.of(f1, f2, f3, f4, f5, f6, f7, f8, f9, f10, f11, f12, f13, f14, f15);
		}

		@SuppressWarnings("unchecked")
		public RecordCodecBuilder<O, O> apply(RecordCodecBuilder.Instance<O> instance, Function15<F1, F2, F3, F4, F5, F6, F7, F8, F9, F10, F11, F12, F13, F14, F15, O> f) {
			return RecordCodecBuilder.combine(fields, a -> f.apply((F1) a[0], (F2) a[1], (F3) a[2], (F4) a[3], (F5) a[4], (F6) a[5], (F7) a[6], (F8) a[7], (F9) a[8], (F10) a[9], (F11) a[10], (F12) a[11], (F13) a[12], (F14) a[13], (F15) a[14]));
		}
	}

	public static final class P16<O, F1, F2, F3, F4, F5, F6, F7, F8, F9, F10, F11, F12, F13, F14, F15, F16> {
		private final List<RecordCodecBuilder<O, ?>> fields;

		public P16(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2, RecordCodecBuilder<O, F3> f3, RecordCodecBuilder<O, F4> f4, RecordCodecBuilder<O, F5> f5, RecordCodecBuilder<O, F6> f6, RecordCodecBuilder<O, F7> f7, RecordCodecBuilder<O, F8> f8, RecordCodecBuilder<O, F9> f9, RecordCodecBuilder<O, F10> f10, RecordCodecBuilder<O, F11> f11, RecordCodecBuilder<O, F12> f12, RecordCodecBuilder<O, F13> f13, RecordCodecBuilder<O, F14> f14, RecordCodecBuilder<O, F15> f15, RecordCodecBuilder<O, F16> f16) {
			this.fields = List.of(f1, f2, f3, f4, f5, f6, f7, f8, f9, f10, f11, f12, f13, f14, f15, f16);
		}

		@SuppressWarnings("unchecked")
		public RecordCodecBuilder<O, O> apply(RecordCodecBuilder.Instance<O> instance, Function16<F1, F2, F3, F4, F5, F6, F7, F8, F9, F10, F11, F12, F13, F14, F15, F16, O> f) {
			return RecordCodecBuilder.combine(fields, a -> f.apply((F1) a[0], (F2) a[1], (F3) a[2], (F4) a[3], (F5) a[4], (F6) a[5], (F7) a[6], (F8) a[7], (F9) a[8], (F10) a[9], (F11) a[10], (F12) a[11], (F13) a[12], (F14) a[13], (F15) a[14], (F16) a[15]));
		}
	}

}
