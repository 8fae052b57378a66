// Stand-in for the game's ComponentSerialization (components as {text|translate, with, style fields, extra} and over the wire).
package net.minecraft.network.chat;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.ChatFormatting;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

public final class ComponentSerialization {
	public static final Codec<Component> CODEC = new Codec<>() {
		@Override
		public <T> DataResult<T> encode(Component c, DynamicOps<T> ops, T prefix) {
			Map<String, T> m = new LinkedHashMap<>();
			if (c instanceof MutableComponent mc && mc.getKey() != null) {
				m.put("translate", ops.createString(mc.getKey()));
				if (mc.getArgs().length > 0) {
					List<T> args = new ArrayList<>();
					for (Object a : mc.getArgs()) {
						if (a instanceof Component ac) {
							DataResult<T> r = encode(ac, ops, ops.empty());
							if (r.isError())
								return r;
							args.add(r.getOrThrow());
						} else
							args.add(ops.createString(String.valueOf(a)));
					}
					m.put("with", ops.createList(args.stream()));
				}
			} else
				m.put("text", ops.createString(c.getContentsString()));
			Style s = c.getStyle();
			if (s.getColor() != null)
				m.put("color", ops.createString(s.getColor().serialize()));
			if (s.isBold())
				m.put("bold", ops.createBoolean(true));
			if (s.isItalic())
				m.put("italic", ops.createBoolean(true));
			if (s.isUnderlined())
				m.put("underlined", ops.createBoolean(true));
			if (s.isStrikethrough())
				m.put("strikethrough", ops.createBoolean(true));
			if (s.isObfuscated())
				m.put("obfuscated", ops.createBoolean(true));
			if (!c.getSiblings().isEmpty()) {
				List<T> extra = new ArrayList<>();
				for (Component sib : c.getSiblings()) {
					DataResult<T> r = encode(sib, ops, ops.empty());
					if (r.isError())
						return r;
					extra.add(r.getOrThrow());
				}
				m.put("extra", ops.createList(extra.stream()));
			}
			return DataResult.success(ops.createStringMap(m));
		}

		@Override
		public <T> DataResult<Pair<Component, T>> decode(DynamicOps<T> ops, T input) {
			DataResult<String> plain = ops.getStringValue(input);
			if (plain.isSuccess())
				return DataResult.success(Pair.of(Component.literal(plain.getOrThrow()), ops.empty()));
			// Only a string or a map is read here, while the game also takes a list, its first
			// entry carrying the rest as siblings.
			return ops.getStringMap(input).flatMap(m -> read(ops, m)).map(c -> Pair.of(c, ops.empty()));
		}

		private <T> DataResult<Component> read(DynamicOps<T> ops, Map<String, T> m) {
			MutableComponent c;
			if (m.containsKey("translate")) {
				String key = ops.getStringValue(m.get("translate")).result().orElse("");
				List<Object> args = new ArrayList<>();
				if (m.containsKey("with")) {
					for (T a : ops.getStream(m.get("with")).result().map(s -> s.toList()).orElse(List.of())) {
						DataResult<Pair<Component, T>> r = decode(ops, a);
						if (r.isError())
							return DataResult.error(r::message);
						args.add(r.getOrThrow().getFirst());
					}
				}
				c = Component.translatable(key, args.toArray());
			} else if (m.containsKey("text"))
				c = Component.literal(ops.getStringValue(m.get("text")).result().orElse(""));
			else
				return DataResult.error(() -> "Component needs text or translate: " + m.keySet());
			Style s = Style.EMPTY;
			if (m.containsKey("color")) {
				String col = ops.getStringValue(m.get("color")).result().orElse("");
				ChatFormatting f = ChatFormatting.getByName(col);
				// An unknown colour name without '#' is skipped here, while the game's codec fails
				// on it.
				if (f != null)
					s = s.withColor(f);
				else if (col.startsWith("#"))
					s = s.withColor(Integer.parseInt(col.substring(1), 16));
			}
			s = s.withBold(flag(ops, m, "bold")).withItalic(flag(ops, m, "italic")).withUnderlined(flag(ops, m, "underlined"))
					.withStrikethrough(flag(ops, m, "strikethrough")).withObfuscated(flag(ops, m, "obfuscated"));
			c.setStyle(s);
			if (m.containsKey("extra"))
				for (T e : ops.getStream(m.get("extra")).result().map(x -> x.toList()).orElse(List.of())) {
					DataResult<Pair<Component, T>> r = decode(ops, e);
					if (r.isError())
						return DataResult.error(r::message);
					c.append(r.getOrThrow().getFirst());
				}
			return DataResult.success(c);
		}

		private <T> Boolean flag(DynamicOps<T> ops, Map<String, T> m, String key) {
			return m.containsKey(key) ? ops.getBooleanValue(m.get(key)).result().orElse(null) : null;
		}
	};
	public static final StreamCodec<RegistryFriendlyByteBuf, Component> STREAM_CODEC = ByteBufCodecs.fromCodecWithRegistries(CODEC);
	/**
	 * This is the same codec as STREAM_CODEC here, while the game's trusted variant reads tags
	 * without the usual size limit.
	 */
	public static final StreamCodec<RegistryFriendlyByteBuf, Component> TRUSTED_STREAM_CODEC = STREAM_CODEC;

	private ComponentSerialization() {
	}
}
