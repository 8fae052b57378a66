package com.gallatix.macabrefix;

import com.google.common.base.Suppliers;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.core.Holder;
import net.minecraft.tags.BlockItemTags;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.BushBlock;
import net.minecraft.world.level.block.GrowingPlantBlock;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.SugarCaneBlock;
import net.minecraft.world.level.block.VineBlock;
import net.minecraft.world.level.block.WebBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.neoforged.neoforge.common.ItemAbilities;
import net.neoforged.neoforge.common.Tags;
import net.neoforged.neoforge.common.loot.IGlobalLootModifier;
import net.neoforged.neoforge.common.loot.LootModifier;

/**
 * Global loot modifier: when a vegetation block is broken with shears, the drop is replaced by
 * exactly one of the block's own item.
 *
 * If the tool isn't shears or the block isn't vegetation, the original loot is returned untouched.
 *
 * Vegetation is decided by block class and well-known tags, never by matching ID strings.
 */
public class MacabreShearLootModifier extends LootModifier {

	/**
	 * Memoized so the codec is built once. The same instance is registered and returned by
	 * codec().
	 */
	public static final Supplier<MapCodec<MacabreShearLootModifier>> CODEC = Suppliers.memoize(() -> RecordCodecBuilder.mapCodec(inst -> codecStart(inst).apply(inst, MacabreShearLootModifier::new)));

	public MacabreShearLootModifier(Optional<Holder<LootItemCondition>> condition, int priority) {
		super(condition, priority);
	}

	@Override
	protected ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> generatedLoot, LootContext context) {
		// The tool parameter can be absent, for example when a block breaks without a player. The
		// original loot is then kept.
		ItemStack tool = context.getOptional(LootContextParams.TOOL) instanceof ItemStack s ? s : null;
		BlockState state = context.getOptional(LootContextParams.BLOCK_STATE);
		if (tool == null || state == null || !isShears(tool) || !isVegetation(state))
			return generatedLoot; // untouched by default

		// drop exactly one of the block's own item in place of the whole loot
		ItemStack self = new ItemStack(state.getBlock()); // the block's own item (AIR/empty if it has none)
		if (self.isEmpty())
			return generatedLoot;
		// A new list replaces the old one entirely, so extra drops such as seeds or sticks are
		// discarded.
		ObjectArrayList<ItemStack> out = new ObjectArrayList<>();
		out.add(self);
		return out;
	}

	/** A tool counts as shears if it can perform the shears-dig action or is tagged as shears. */
	private static boolean isShears(ItemStack tool) {
		// Either check alone is enough, so tagged modded shears count even without the dig action.
		return tool.canPerformAction(ItemAbilities.SHEARS_DIG) || tool.is(Tags.Items.TOOLS_SHEAR);
	}

	/** "Vegetation" decided by the BLOCK's class / well-known tag, NOT by its ID string. */
	private static boolean isVegetation(BlockState s) {
		Block b = s.getBlock();
		// Class checks include subclasses. The tags catch blocks whose class is none of these.
		return b instanceof LeavesBlock || b instanceof BushBlock || b instanceof VineBlock
				|| b instanceof GrowingPlantBlock || b instanceof SugarCaneBlock
				|| b instanceof WebBlock
				|| s.is(BlockTags.LEAVES) || s.is(BlockTags.FLOWERS)
				|| s.is(BlockItemTags.SAPLINGS.block()) || s.is(BlockTags.CROPS);
	}

	@Override
	public MapCodec<? extends IGlobalLootModifier> codec() {
		return CODEC.get();
	}
}
