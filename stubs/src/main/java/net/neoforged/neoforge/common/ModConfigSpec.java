// Stand-in for the loader's ModConfigSpec: a config built with push/pop sections and typed values that hold their default until changed.
package net.neoforged.neoforge.common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.BooleanSupplier;
import java.util.function.DoubleSupplier;
import java.util.function.IntSupplier;
import java.util.function.Predicate;
import java.util.function.Supplier;
import net.neoforged.fml.config.IConfigSpec;

public class ModConfigSpec implements IConfigSpec {
	private final Map<String, ConfigValue<?>> values;
	private final Map<String, String> sectionComments;
	private boolean loaded;

	private ModConfigSpec(Map<String, ConfigValue<?>> values, Map<String, String> sectionComments) {
		this.values = Collections.unmodifiableMap(values);
		this.sectionComments = Collections.unmodifiableMap(sectionComments);
	}

	/** Every value by its dotted path, in definition order. */
	public Map<String, ConfigValue<?>> getValues() {
		return values;
	}

	public boolean isLoaded() {
		return loaded;
	}

	@Override
	public int load(Map<String, Object> raw) {
		int taken = 0;
		for (ConfigValue<?> v : values.values()) {
			Object r = raw.get(v.dottedPath());
			if (r == null) {
				v.reset();
			} else if (v.accept(r)) {
				taken++;
			} else {
				v.reset();
			}
		}
		loaded = true;
		return taken;
	}

	@Override
	public String toToml() {
		StringBuilder sb = new StringBuilder();
		String section = "";
		for (ConfigValue<?> v : values.values()) {
			String sec = String.join(".", v.path.subList(0, v.path.size() - 1));
			if (!sec.equals(section)) {
				section = sec;
				sb.append('\n');
				String c = sectionComments.get(sec);
				if (c != null) for (String line : c.split("\n")) sb.append("#").append(line).append('\n');
				sb.append('[').append(sec).append("]\n");
			}
			if (v.comment != null) for (String line : v.comment.split("\n")) sb.append("\t#").append(line).append('\n');
			sb.append(section.isEmpty() ? "" : "\t").append(v.path.get(v.path.size() - 1)).append(" = ").append(toTomlValue(v.get())).append('\n');
		}
		return sb.toString();
	}

	private static String toTomlValue(Object o) {
		if (o instanceof String s) return '"' + s.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
		if (o instanceof Enum<?> e) return '"' + e.name() + '"';
		if (o instanceof List<?> l) {
			List<String> parts = new ArrayList<>();
			for (Object x : l) parts.add(toTomlValue(x));
			return "[" + String.join(", ", parts) + "]";
		}
		return String.valueOf(o);
	}

	public static class Builder {
		private final List<String> currentPath = new ArrayList<>();
		private final Map<String, ConfigValue<?>> values = new LinkedHashMap<>();
		private final Map<String, String> sectionComments = new LinkedHashMap<>();
		private final List<ConfigValue<?>> built = new ArrayList<>();
		private String pendingComment;

		public Builder comment(String comment) {
			pendingComment = comment;
			return this;
		}

		public Builder comment(String... comment) {
			pendingComment = String.join("\n", comment);
			return this;
		}

		public Builder push(String path) {
			return push(List.of(path.split("\\.")));
		}

		public Builder push(List<String> path) {
			currentPath.addAll(path);
			if (pendingComment != null) {
				sectionComments.put(String.join(".", currentPath), pendingComment);
				pendingComment = null;
			}
			return this;
		}

		public Builder pop() {
			return pop(1);
		}

		public Builder pop(int count) {
			if (count > currentPath.size()) throw new IllegalArgumentException("Attempted to pop " + count + " elements when only " + currentPath.size() + " elements are on the stack");
			for (int i = 0; i < count; i++) currentPath.remove(currentPath.size() - 1);
			return this;
		}

		private <V extends ConfigValue<?>> V add(V value) {
			String key = value.dottedPath();
			if (values.containsKey(key)) throw new IllegalArgumentException("Config value " + key + " is defined twice");
			value.comment = pendingComment;
			pendingComment = null;
			values.put(key, value);
			built.add(value);
			return value;
		}

		private List<String> path(String name) {
			List<String> p = new ArrayList<>(currentPath);
			p.addAll(List.of(name.split("\\.")));
			return p;
		}

		public <T> ConfigValue<T> define(String path, T defaultValue) {
			Objects.requireNonNull(defaultValue, "Default value can not be null");
			Class<?> cls = defaultValue.getClass();
			return add(new ConfigValue<>(path(path), () -> defaultValue, cls::isInstance));
		}

		public <T> ConfigValue<T> define(String path, T defaultValue, Predicate<Object> validator) {
			return add(new ConfigValue<>(path(path), () -> defaultValue, validator));
		}

		public <T> ConfigValue<T> define(List<String> path, T defaultValue) {
			List<String> p = new ArrayList<>(currentPath);
			p.addAll(path);
			Class<?> cls = defaultValue.getClass();
			return add(new ConfigValue<>(p, () -> defaultValue, cls::isInstance));
		}

		public BooleanValue define(String path, boolean defaultValue) {
			return add(new BooleanValue(path(path), () -> defaultValue));
		}

		public BooleanValue define(String path, Supplier<Boolean> defaultSupplier) {
			return add(new BooleanValue(path(path), defaultSupplier));
		}

		public IntValue defineInRange(String path, int defaultValue, int min, int max) {
			return add(new IntValue(path(path), () -> defaultValue, min, max));
		}

		public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
			return add(new DoubleValue(path(path), () -> defaultValue, min, max));
		}

		public ModConfigSpec build() {
			if (!currentPath.isEmpty()) throw new IllegalStateException("Missing pop() for " + String.join(".", currentPath));
			ModConfigSpec spec = new ModConfigSpec(new LinkedHashMap<>(values), new LinkedHashMap<>(sectionComments));
			for (ConfigValue<?> v : built) v.spec = spec;
			return spec;
		}
	}

	public static class ConfigValue<T> implements Supplier<T> {
		final List<String> path;
		private final Supplier<T> defaultSupplier;
		private final Predicate<Object> validator;
		String comment;
		ModConfigSpec spec;
		private T value;
		private boolean set;

		ConfigValue(List<String> path, Supplier<T> defaultSupplier, Predicate<Object> validator) {
			this.path = List.copyOf(path);
			this.defaultSupplier = defaultSupplier;
			this.validator = validator;
		}

		public List<String> getPath() {
			return path;
		}

		String dottedPath() {
			return String.join(".", path);
		}

		/**
		 * Before any load this returns the default, whereas the loader's ConfigValue.get throws an
		 * IllegalStateException while no config is loaded.
		 */
		@Override
		public T get() {
			return set ? value : defaultSupplier.get();
		}

		public T getDefault() {
			return defaultSupplier.get();
		}

		/**
		 * Only updates this object in memory; the loader writes the value into the loaded config
		 * instead.
		 */
		public void set(T value) {
			this.value = value;
			this.set = true;
		}

		/**
		 * Empty in this stub, so nothing reaches disk; the loader saves the loaded config file
		 * here.
		 */
		public void save() {
		}

		/**
		 * Empty in this stub, since get reads the stored field each time; the loader drops its
		 * cached copy of the value here.
		 */
		public void clearCache() {
		}

		void reset() {
			this.value = null;
			this.set = false;
		}

		/** Takes a raw value read from a file if it is valid for this entry. */
		@SuppressWarnings("unchecked")
		boolean accept(Object raw) {
			Object v = convert(raw);
			if (v == null || !validator.test(v)) return false;
			set((T) v);
			return true;
		}

		Object convert(Object raw) {
			return raw;
		}

		public ModConfigSpec getSpec() {
			return spec;
		}
	}

	public static class BooleanValue extends ConfigValue<Boolean> implements BooleanSupplier {
		BooleanValue(List<String> path, Supplier<Boolean> defaultSupplier) {
			super(path, defaultSupplier, o -> o instanceof Boolean);
		}

		@Override
		public boolean getAsBoolean() {
			return get();
		}

		@Override
		Object convert(Object raw) {
			if (raw instanceof String s && (s.equalsIgnoreCase("true") || s.equalsIgnoreCase("false"))) return Boolean.parseBoolean(s);
			return raw;
		}
	}

	public static class IntValue extends ConfigValue<Integer> implements IntSupplier {
		IntValue(List<String> path, Supplier<Integer> defaultSupplier, int min, int max) {
			super(path, defaultSupplier, o -> o instanceof Integer i && i >= min && i <= max);
		}

		@Override
		public int getAsInt() {
			return get();
		}

		@Override
		Object convert(Object raw) {
			if (raw instanceof Number n && n.doubleValue() == Math.rint(n.doubleValue()) && Math.abs(n.doubleValue()) <= Integer.MAX_VALUE) return n.intValue();
			return null;
		}
	}

	public static class DoubleValue extends ConfigValue<Double> implements DoubleSupplier {
		DoubleValue(List<String> path, Supplier<Double> defaultSupplier, double min, double max) {
			super(path, defaultSupplier, o -> o instanceof Double d && d >= min && d <= max);
		}

		@Override
		public double getAsDouble() {
			return get();
		}

		@Override
		Object convert(Object raw) {
			return raw instanceof Number n ? n.doubleValue() : null;
		}
	}

}
