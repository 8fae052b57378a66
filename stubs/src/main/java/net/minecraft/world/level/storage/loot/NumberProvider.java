// Stand-in for the game's number providers in loot data: a constant, {"type": "minecraft:uniform", "min", "max"} or {"type": "minecraft:binomial", "n", "p"}.
package net.minecraft.world.level.storage.loot;

import java.util.Optional;

import com.mojang.datafixers.util.Either;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.util.RandomSource;

public record NumberProvider(String type, float value, float min, float max, int n, float p) {
	private record Obj(Optional<String> type, Optional<Float> value, Optional<Float> min, Optional<Float> max, Optional<Integer> n, Optional<Float> p) {
		static final Codec<Obj> CODEC = RecordCodecBuilder.create(i -> i.group(
				Codec.STRING.optionalFieldOf("type").forGetter(Obj::type),
				Codec.FLOAT.optionalFieldOf("value").forGetter(Obj::value),
				Codec.FLOAT.optionalFieldOf("min").forGetter(Obj::min),
				Codec.FLOAT.optionalFieldOf("max").forGetter(Obj::max),
				Codec.INT.optionalFieldOf("n").forGetter(Obj::n),
				Codec.FLOAT.optionalFieldOf("p").forGetter(Obj::p)).apply(i, Obj::new));
	}

	public static final Codec<NumberProvider> CODEC = Codec.either(Codec.FLOAT, Obj.CODEC).xmap(
			e -> e.map(NumberProvider::constant, NumberProvider::fromObj),
			np -> np.type.equals("minecraft:constant") ? Either.left(np.value) : Either.right(np.toObj()));

	public static NumberProvider constant(float v) {
		return new NumberProvider("minecraft:constant", v, v, v, 0, 0);
	}

	private static NumberProvider fromObj(Obj o) {
		String t = o.type().map(s -> s.contains(":") ? s : "minecraft:" + s).orElse(o.n().isPresent() ? "minecraft:binomial" : o.value().isPresent() ? "minecraft:constant" : "minecraft:uniform");
		return new NumberProvider(t, o.value().orElse(0F), o.min().orElse(0F), o.max().orElse(0F), o.n().orElse(0), o.p().orElse(0F));
	}

	private Obj toObj() {
		return switch (type) {
			case "minecraft:binomial" -> new Obj(Optional.of(type), Optional.empty(), Optional.empty(), Optional.empty(), Optional.of(n), Optional.of(p));
			default -> new Obj(Optional.of(type), Optional.empty(), Optional.of(min), Optional.of(max), Optional.empty(), Optional.empty());
		};
	}

	public float getFloat(RandomSource random) {
		return switch (type) {
			case "minecraft:uniform" -> min + random.nextFloat() * (max - min);
			case "minecraft:binomial" -> {
				int k = 0;
				for (int i = 0; i < n; i++)
					if (random.nextFloat() < p)
						k++;
				yield k;
			}
			// Any other type, such as minecraft:score, yields value (0 when absent), where the
			// game evaluates that type.
			default -> value;
		};
	}

	public int getInt(RandomSource random) {
		return switch (type) {
			case "minecraft:uniform" -> {
				// Floors the bounds, where the game rounds them: with min 1.5 the lowest result
				// here is 1, in the game 2. Bounds are plain floats here, not nested providers.
				int lo = (int) Math.floor(min), hi = (int) Math.floor(max);
				yield hi <= lo ? lo : lo + random.nextInt(hi - lo + 1);
			}
			default -> Math.round(getFloat(random));
		};
	}
}
