// Stand-in for the game's LootTable: pools of weighted entries, read from data/<ns>/loot_table/*.json; results pass through the global loot modifiers.
package net.minecraft.world.level.storage.loot;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import host.loading.LootModifiers;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

public class LootTable {
	public static final LootTable EMPTY = new LootTable(List.of());

	/** One "functions" element; set_count is applied, other functions leave the stack as it is. */
	public record Function(String function, Optional<NumberProvider> count, boolean add, List<LootItemCondition> conditions) {
		static final Codec<Function> CODEC = RecordCodecBuilder.create(i -> i.group(
				Codec.STRING.fieldOf("function").forGetter(Function::function),
				NumberProvider.CODEC.optionalFieldOf("count").forGetter(Function::count),
				Codec.BOOL.optionalFieldOf("add", false).forGetter(Function::add),
				LootItemCondition.DIRECT_CODEC.listOf().optionalFieldOf("conditions", List.of()).forGetter(Function::conditions)).apply(i, Function::new));

		ItemStack apply(ItemStack stack, LootContext ctx) {
			if (!conditions.stream().allMatch(c -> c.test(ctx)))
				return stack;
			String f = function.contains(":") ? function : "minecraft:" + function;
			if (f.equals("minecraft:set_count") && count.isPresent()) {
				int n = count.get().getInt(ctx.getRandom());
				stack.setCount(Math.max(0, add ? stack.getCount() + n : n));
			}
			return stack;
		}
	}

	/** One pool entry: an item, nothing (empty), or the first passing child (alternatives). */
	public record Entry(String type, Optional<Identifier> name, int weight, List<Function> functions, List<LootItemCondition> conditions, List<Entry> children) {
		static final Codec<Entry> CODEC = Codec.lazyInitialized(() -> RecordCodecBuilder.create(i -> i.group(
				Codec.STRING.fieldOf("type").forGetter(Entry::type),
				Identifier.CODEC.optionalFieldOf("name").forGetter(Entry::name),
				Codec.INT.optionalFieldOf("weight", 1).forGetter(Entry::weight),
				Function.CODEC.listOf().optionalFieldOf("functions", List.of()).forGetter(Entry::functions),
				LootItemCondition.DIRECT_CODEC.listOf().optionalFieldOf("conditions", List.of()).forGetter(Entry::conditions),
				Entry.CODEC.listOf().optionalFieldOf("children", List.of()).forGetter(Entry::children)).apply(i, Entry::new)));

		String kind() {
			return type.contains(":") ? type : "minecraft:" + type;
		}

		boolean passes(LootContext ctx) {
			return conditions.stream().allMatch(c -> c.test(ctx));
		}

		/** The leaf entry this entry expands to for one roll (alternatives pick their first passing child). */
		Entry expand(LootContext ctx) {
			if (!passes(ctx))
				return null;
			if (kind().equals("minecraft:alternatives")) {
				for (Entry c : children) {
					Entry e = c.expand(ctx);
					if (e != null)
						return e;
				}
				return null;
			}
			return this;
		}

		void create(List<ItemStack> out, LootContext ctx) {
			if (!kind().equals("minecraft:item") || name.isEmpty())
				return;
			Item item = BuiltInRegistries.ITEM.getValue(name.get());
			if (item == null)
				return;
			ItemStack stack = new ItemStack(item, 1);
			for (Function f : functions)
				stack = f.apply(stack, ctx);
			if (!stack.isEmpty())
				out.add(stack);
		}
	}

	public record Pool(NumberProvider rolls, NumberProvider bonusRolls, List<Entry> entries, List<LootItemCondition> conditions, List<Function> functions) {
		static final Codec<Pool> CODEC = RecordCodecBuilder.create(i -> i.group(
				NumberProvider.CODEC.fieldOf("rolls").forGetter(Pool::rolls),
				NumberProvider.CODEC.optionalFieldOf("bonus_rolls", NumberProvider.constant(0)).forGetter(Pool::bonusRolls),
				Entry.CODEC.listOf().optionalFieldOf("entries", List.of()).forGetter(Pool::entries),
				LootItemCondition.DIRECT_CODEC.listOf().optionalFieldOf("conditions", List.of()).forGetter(Pool::conditions),
				Function.CODEC.listOf().optionalFieldOf("functions", List.of()).forGetter(Pool::functions)).apply(i, Pool::new));

		void roll(List<ItemStack> out, LootContext ctx) {
			if (!conditions.stream().allMatch(c -> c.test(ctx)))
				return;
			RandomSource random = ctx.getRandom();
			int n = rolls.getInt(random) + (int) Math.floor(bonusRolls.getFloat(random) * ctx.getLuck());
			for (int r = 0; r < n; r++) {
				List<Entry> candidates = new ArrayList<>();
				int total = 0;
				for (Entry e : entries) {
					Entry leaf = e.expand(ctx);
					// Uses the raw weight; the game raises it by quality times luck, which this
					// stub does not read.
					if (leaf != null && leaf.weight() > 0) {
						candidates.add(leaf);
						total += leaf.weight();
					}
				}
				if (total == 0)
					continue;
				int pick = random.nextInt(total);
				for (Entry e : candidates) {
					pick -= e.weight();
					if (pick < 0) {
						List<ItemStack> got = new ArrayList<>();
						e.create(got, ctx);
						for (ItemStack s : got) {
							ItemStack t = s;
							for (Function f : functions)
								t = f.apply(t, ctx);
							if (!t.isEmpty())
								out.add(t);
						}
						break;
					}
				}
			}
		}
	}

	public static final Codec<LootTable> DIRECT_CODEC = RecordCodecBuilder.create(i -> i.group(
			Pool.CODEC.listOf().optionalFieldOf("pools", List.of()).forGetter(LootTable::pools)).apply(i, LootTable::new));

	private final List<Pool> pools;

	public LootTable(List<Pool> pools) {
		this.pools = List.copyOf(pools);
	}

	public List<Pool> pools() {
		return pools;
	}

	public ObjectArrayList<ItemStack> getRandomItems(LootParams params) {
		return getRandomItems(params, params.getLevel().getRandom());
	}

	public ObjectArrayList<ItemStack> getRandomItems(LootParams params, long seed) {
		return getRandomItems(params, RandomSource.create(seed));
	}

	public ObjectArrayList<ItemStack> getRandomItems(LootParams params, RandomSource random) {
		LootContext ctx = new LootContext(params.getLevel(), random, params.params(), params.getLuck());
		return getRandomItems(ctx);
	}

	/** Rolls every pool, then runs the global loot modifiers over the result. */
	public ObjectArrayList<ItemStack> getRandomItems(LootContext ctx) {
		// Pool results go out as they are; the game's getRandomItems(LootParams) splits stacks
		// larger than the item's maximum stack size.
		ObjectArrayList<ItemStack> out = new ObjectArrayList<>();
		for (Pool p : pools)
			p.roll(out, ctx);
		return LootModifiers.apply(out, ctx);
	}
}
