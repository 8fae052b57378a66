// Stand-in for the codec library's JsonOps (DynamicOps over gson trees).
package com.mojang.serialization;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.mojang.datafixers.util.Pair;
import java.util.Map;
import java.util.stream.Stream;

/**
 * Has no convertTo of its own, so conversion to other formats goes through the shape-probing
 * default in DynamicOps rather than the library JsonOps' own primitive-aware version.
 */
public class JsonOps implements DynamicOps<JsonElement> {
	public static final JsonOps INSTANCE = new JsonOps(false);
	public static final JsonOps COMPRESSED = new JsonOps(true);
	private final boolean compressed;

	protected JsonOps(boolean compressed) {
		this.compressed = compressed;
	}

	@Override
	public JsonElement empty() {
		return JsonNull.INSTANCE;
	}

	@Override
	public JsonElement createNumeric(Number n) {
		return new JsonPrimitive(n);
	}

	@Override
	public JsonElement createBoolean(boolean v) {
		return new JsonPrimitive(v);
	}

	@Override
	public JsonElement createString(String s) {
		return new JsonPrimitive(s);
	}

	@Override
	public JsonElement createList(Stream<JsonElement> values) {
		JsonArray a = new JsonArray();
		values.forEach(a::add);
		return a;
	}

	@Override
	public JsonElement createMap(Stream<Pair<JsonElement, JsonElement>> entries) {
		JsonObject o = new JsonObject();
		entries.forEach(p -> o.add(p.getFirst().getAsString(), p.getSecond()));
		return o;
	}

	@Override
	public DataResult<Number> getNumberValue(JsonElement input) {
		if (input instanceof JsonPrimitive p) {
			if (p.isNumber())
				return DataResult.success(p.getAsNumber());
			if (p.isBoolean())
				return DataResult.success(p.getAsBoolean() ? 1 : 0);
			if (compressed && p.isString()) {
				try {
					return DataResult.success(Integer.parseInt(p.getAsString()));
				} catch (NumberFormatException e) {
					return DataResult.error(() -> "Not a number: " + input);
				}
			}
		}
		return DataResult.error(() -> "Not a number: " + input);
	}

	@Override
	public DataResult<Boolean> getBooleanValue(JsonElement input) {
		if (input instanceof JsonPrimitive p) {
			if (p.isBoolean())
				return DataResult.success(p.getAsBoolean());
			if (p.isNumber())
				return DataResult.success(p.getAsNumber().byteValue() != 0);
		}
		return DataResult.error(() -> "Not a boolean: " + input);
	}

	@Override
	public DataResult<String> getStringValue(JsonElement input) {
		if (input instanceof JsonPrimitive p && (p.isString() || (compressed && p.isNumber())))
			return DataResult.success(p.getAsString());
		return DataResult.error(() -> "Not a string: " + input);
	}

	@Override
	public DataResult<Stream<JsonElement>> getStream(JsonElement input) {
		if (input instanceof JsonArray a) {
			Stream.Builder<JsonElement> b = Stream.builder();
			a.forEach(b::add);
			return DataResult.success(b.build());
		}
		return DataResult.error(() -> "Not a json array: " + input);
	}

	@Override
	public DataResult<Stream<Pair<JsonElement, JsonElement>>> getMapValues(JsonElement input) {
		if (input instanceof JsonObject o)
			return DataResult.success(o.entrySet().stream().map(e -> Pair.of((JsonElement) new JsonPrimitive(e.getKey()), e.getValue())));
		return DataResult.error(() -> "Not a JSON object: " + input);
	}

	@Override
	public JsonElement remove(JsonElement input, String key) {
		if (input instanceof JsonObject o) {
			JsonObject c = new JsonObject();
			for (Map.Entry<String, JsonElement> e : o.entrySet())
				if (!e.getKey().equals(key))
					c.add(e.getKey(), e.getValue());
			return c;
		}
		return input;
	}

	@Override
	public boolean compressMaps() {
		return compressed;
	}

	@Override
	public String toString() {
		return compressed ? "JSON (compressed)" : "JSON";
	}
}
