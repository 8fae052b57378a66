// Stand-in for the game's LootItemCondition: a test on a loot context, read from data by its "condition" type.
package net.minecraft.world.level.storage.loot.predicates;

import java.util.List;
import java.util.function.Predicate;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.Holder;
import net.minecraft.world.level.storage.loot.LootContext;

public interface LootItemCondition extends Predicate<LootContext> {
	/** The conditions the stand-in knows, by type id. */
	Codec<LootItemCondition> DIRECT_CODEC = Codec.lazyInitialized(() -> Codec.STRING.dispatch("condition", LootItemCondition::type, LootItemCondition::codecFor));
	Codec<Holder<LootItemCondition>> CODEC = DIRECT_CODEC.xmap(Holder::direct, Holder::value);

	String type();

	private static MapCodec<? extends LootItemCondition> codecFor(String type) {
		return switch (type.contains(":") ? type : "minecraft:" + type) {
			case "minecraft:random_chance" -> RandomChance.CODEC;
			case "minecraft:inverted" -> Inverted.CODEC;
			case "minecraft:all_of" -> AllOf.CODEC;
			case "minecraft:any_of" -> AnyOf.CODEC;
			case "minecraft:survives_explosion" -> SurvivesExplosion.CODEC;
			// Any other type still parses, but it always fails here. The game evaluates it, so a
			// killed_by_player condition with a player present passes in the game but not in this
			// stub.
			default -> MapCodec.unit(new Unsupported(type));
		};
	}

	/** A condition type the stand-in does not evaluate: it never passes. */
	record Unsupported(String type) implements LootItemCondition {
		@Override
		public boolean test(LootContext ctx) {
			return false;
		}
	}

	record RandomChance(float chance) implements LootItemCondition {
		static final MapCodec<RandomChance> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(Codec.FLOAT.fieldOf("chance").forGetter(RandomChance::chance)).apply(i, RandomChance::new));

		@Override
		public String type() {
			return "minecraft:random_chance";
		}

		@Override
		public boolean test(LootContext ctx) {
			return ctx.getRandom().nextFloat() < chance;
		}
	}

	record Inverted(LootItemCondition term) implements LootItemCondition {
		static final MapCodec<Inverted> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(DIRECT_CODEC.fieldOf("term").forGetter(Inverted::term)).apply(i, Inverted::new));

		@Override
		public String type() {
			return "minecraft:inverted";
		}

		@Override
		public boolean test(LootContext ctx) {
			return !term.test(ctx);
		}
	}

	record AllOf(List<LootItemCondition> terms) implements LootItemCondition {
		static final MapCodec<AllOf> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(DIRECT_CODEC.listOf().fieldOf("terms").forGetter(AllOf::terms)).apply(i, AllOf::new));

		@Override
		public String type() {
			return "minecraft:all_of";
		}

		@Override
		public boolean test(LootContext ctx) {
			return terms.stream().allMatch(t -> t.test(ctx));
		}
	}

	record AnyOf(List<LootItemCondition> terms) implements LootItemCondition {
		static final MapCodec<AnyOf> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(DIRECT_CODEC.listOf().fieldOf("terms").forGetter(AnyOf::terms)).apply(i, AnyOf::new));

		@Override
		public String type() {
			return "minecraft:any_of";
		}

		@Override
		public boolean test(LootContext ctx) {
			return terms.stream().anyMatch(t -> t.test(ctx));
		}
	}

	/** Survives unless an explosion of radius r is in the context, then with chance 1/r. */
	record SurvivesExplosion() implements LootItemCondition {
		static final MapCodec<SurvivesExplosion> CODEC = MapCodec.unit(SurvivesExplosion::new);

		@Override
		public String type() {
			return "minecraft:survives_explosion";
		}

		@Override
		public boolean test(LootContext ctx) {
			Float r = ctx.getOptional(net.minecraft.world.level.storage.loot.parameters.LootContextParams.EXPLOSION_RADIUS);
			return r == null || ctx.getRandom().nextFloat() <= 1.0F / r;
		}
	}
}
