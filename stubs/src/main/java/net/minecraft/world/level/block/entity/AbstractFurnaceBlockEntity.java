// Stand-in for the game's AbstractFurnaceBlockEntity: input, fuel and result slots; burns fuel (FurnaceFuelBurnTimeEvent decides the time) and cooks the input by the recipes of its type.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.NonNullList;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.furnace.FurnaceFuelBurnTimeEvent;

public abstract class AbstractFurnaceBlockEntity extends BaseContainerBlockEntity implements WorldlyContainer {
	public static final int SLOT_INPUT = 0;
	public static final int SLOT_FUEL = 1;
	public static final int SLOT_RESULT = 2;
	public static final int BURN_TIME_STANDARD = 200;
	private static final int[] SLOTS_FOR_UP = {SLOT_INPUT};
	private static final int[] SLOTS_FOR_DOWN = {SLOT_RESULT, SLOT_FUEL};
	private static final int[] SLOTS_FOR_SIDES = {SLOT_FUEL};

	protected NonNullList<ItemStack> items = NonNullList.withSize(3, ItemStack.EMPTY);
	protected final RecipeType<?> recipeType;
	int litTime;
	int litDuration;
	int cookingProgress;
	int cookingTotalTime = BURN_TIME_STANDARD;

	/** litTime, litDuration, cookingProgress, cookingTotalTime, as a menu reads them. */
	protected final ContainerData dataAccess = new ContainerData() {
		@Override
		public int get(int index) {
			return switch (index) {
				case 0 -> litTime;
				case 1 -> litDuration;
				case 2 -> cookingProgress;
				case 3 -> cookingTotalTime;
				default -> 0;
			};
		}

		@Override
		public void set(int index, int value) {
			switch (index) {
				case 0 -> litTime = value;
				case 1 -> litDuration = value;
				case 2 -> cookingProgress = value;
				case 3 -> cookingTotalTime = value;
				default -> {
				}
			}
		}

		@Override
		public int getCount() {
			return 4;
		}
	};

	protected AbstractFurnaceBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state, RecipeType<?> recipeType) {
		super(type, pos, state);
		this.recipeType = recipeType;
	}

	public boolean isLit() {
		return litTime > 0;
	}

	/** The burn time of a fuel: its cooking-fuel component, else the vanilla time by item id (0 for anything else); FurnaceFuelBurnTimeEvent listeners may change it. */
	protected static int defaultBurnTime(ItemStack stack) {
		// An item whose components carry a cooking fuel burns for its time.
		net.minecraft.world.item.component.CookingFuel fuel = stack.get(net.minecraft.core.component.DataComponents.COOKING_FUEL);
		if (fuel != null)
			return fuel.burnTicks();
		Identifier id = BuiltInRegistries.ITEM.getKey(stack.getItem());
		if (id == null || !id.getNamespace().equals("minecraft"))
			return 0;
		String p = id.getPath();
		return switch (p) {
			case "lava_bucket" -> 20000;
			case "coal_block" -> 16000;
			case "dried_kelp_block" -> 4001;
			case "blaze_rod" -> 2400;
			case "coal", "charcoal" -> 1600;
			// The game gives bamboo 50 ticks, which is half of a stick's 100, but here both get
			// 100.
			case "stick", "bamboo" -> 100;
			// Matching by suffix also gives 300 ticks to crimson and warped planks, which the game
			// does not accept as fuel.
			default -> p.endsWith("_planks") || p.endsWith("_log") || p.endsWith("_wood") ? 300 : 0;
		};
	}

	public static int getBurnDuration(ItemStack stack) {
		if (stack.isEmpty())
			return 0;
		FurnaceFuelBurnTimeEvent event = new FurnaceFuelBurnTimeEvent(stack, defaultBurnTime(stack));
		NeoForge.EVENT_BUS.post(event);
		return Math.max(0, event.getBurnTime());
	}

	public static boolean isFuel(ItemStack stack) {
		return getBurnDuration(stack) > 0;
	}

	/** What the input cooks into, by the first recipe of this furnace's type that matches it; EMPTY when none does. */
	@SuppressWarnings("unchecked")
	protected ItemStack getCookResult(ServerLevel level, ItemStack input) {
		SingleRecipeInput in = new SingleRecipeInput(input);
		return RecipeManager.getRecipeFor((RecipeType<Recipe<SingleRecipeInput>>) recipeType, in, level).map(r -> r.assemble(in)).orElse(ItemStack.EMPTY);
	}

	/**
	 * This is always 200 ticks here. The game takes the cook time from the matching recipe's own
	 * cooking time.
	 */
	protected int getTotalCookTime(ServerLevel level) {
		return BURN_TIME_STANDARD;
	}

	private boolean canBurn(ItemStack result) {
		if (result.isEmpty())
			return false;
		ItemStack out = items.get(SLOT_RESULT);
		if (out.isEmpty())
			return true;
		if (!ItemStack.isSameItemSameComponents(out, result))
			return false;
		return out.getCount() + result.getCount() <= Math.min(getMaxStackSize(), out.getMaxStackSize());
	}

	/** One furnace tick: burn down, light new fuel when there is something to cook, cook one step. */
	public static void serverTick(ServerLevel level, BlockPos pos, BlockState state, AbstractFurnaceBlockEntity furnace) {
		boolean wasLit = furnace.isLit();
		boolean changed = false;
		if (furnace.isLit())
			furnace.litTime--;
		ItemStack input = furnace.items.get(SLOT_INPUT);
		ItemStack fuel = furnace.items.get(SLOT_FUEL);
		ItemStack result = input.isEmpty() ? ItemStack.EMPTY : furnace.getCookResult(level, input);
		boolean canCook = furnace.canBurn(result);
		if (!furnace.isLit() && canCook && !fuel.isEmpty()) {
			int burn = getBurnDuration(fuel);
			if (burn > 0) {
				furnace.litTime = burn;
				furnace.litDuration = burn;
				net.minecraft.world.item.Item rem = fuel.getItem().getCraftingRemainder();
				ItemStack remainder = rem == null ? ItemStack.EMPTY : new ItemStack(rem);
				fuel.shrink(1);
				if (fuel.isEmpty())
					furnace.items.set(SLOT_FUEL, remainder);
				changed = true;
			}
		}
		if (furnace.isLit() && canCook) {
			furnace.cookingTotalTime = furnace.getTotalCookTime(level);
			if (++furnace.cookingProgress >= furnace.cookingTotalTime) {
				furnace.cookingProgress = 0;
				ItemStack out = furnace.items.get(SLOT_RESULT);
				if (out.isEmpty())
					furnace.items.set(SLOT_RESULT, result.copy());
				else
					out.grow(result.getCount());
				// The game counts each finished recipe so it can award experience later, but this
				// stub keeps no such count.
				input.shrink(1);
				changed = true;
			}
		} else if (furnace.cookingProgress > 0) {
			furnace.cookingProgress = Math.max(0, furnace.cookingProgress - 2);
		}
		// This only marks the entity as changed. The game also sets the block's LIT property at
		// this point, so the furnace front shows whether it is burning.
		if (wasLit != furnace.isLit())
			changed = true;
		if (changed)
			furnace.setChanged();
	}

	@Override
	protected NonNullList<ItemStack> getItems() {
		return items;
	}

	@Override
	protected void setItems(NonNullList<ItemStack> items) {
		this.items = items;
	}

	@Override
	public int getContainerSize() {
		return items.size();
	}

	@Override
	public void setItem(int slot, ItemStack stack) {
		ItemStack old = items.get(slot);
		boolean same = !stack.isEmpty() && ItemStack.isSameItemSameComponents(old, stack);
		super.setItem(slot, stack);
		if (slot == SLOT_INPUT && !same) {
			cookingProgress = 0;
			setChanged();
		}
	}

	@Override
	public boolean canPlaceItem(int slot, ItemStack stack) {
		if (slot == SLOT_RESULT)
			return false;
		if (slot == SLOT_FUEL)
			return isFuel(stack) || stack.getItem() == BuiltInRegistries.ITEM.getValue(Identifier.withDefaultNamespace("bucket")) && items.get(SLOT_FUEL).isEmpty();
		return true;
	}

	@Override
	public int[] getSlotsForFace(Direction side) {
		return side == Direction.DOWN ? SLOTS_FOR_DOWN : side == Direction.UP ? SLOTS_FOR_UP : SLOTS_FOR_SIDES;
	}

	@Override
	public boolean canPlaceItemThroughFace(int slot, ItemStack stack, Direction side) {
		return canPlaceItem(slot, stack);
	}

	@Override
	public boolean canTakeItemThroughFace(int slot, ItemStack stack, Direction side) {
		// Only an empty bucket can leave the fuel slot through the bottom here. The game also lets
		// a water bucket out that way.
		return side != Direction.DOWN || slot != SLOT_FUEL || stack.getItem() == BuiltInRegistries.ITEM.getValue(Identifier.withDefaultNamespace("bucket"));
	}

	@Override
	protected void saveAdditional(ValueOutput output) {
		super.saveAdditional(output);
		output.putShort("lit_time_remaining", (short) litTime);
		output.putShort("lit_total_time", (short) litDuration);
		output.putShort("cooking_time_spent", (short) cookingProgress);
		output.putShort("cooking_total_time", (short) cookingTotalTime);
		ValueOutput.ValueOutputList list = output.childrenList("Items");
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).isEmpty())
				continue;
			ValueOutput slot = list.addChild();
			slot.putByte("Slot", (byte) i);
			slot.store("item", ItemStack.CODEC, items.get(i));
		}
	}

	@Override
	protected void loadAdditional(ValueInput input) {
		super.loadAdditional(input);
		items = NonNullList.withSize(getContainerSize(), ItemStack.EMPTY);
		for (ValueInput slot : input.childrenListOrEmpty("Items")) {
			int i = slot.getByteOr("Slot", (byte) -1) & 255;
			if (i < items.size())
				slot.read("item", ItemStack.CODEC).ifPresent(s -> items.set(i, s));
		}
		litTime = input.getShortOr("lit_time_remaining", (short) 0);
		litDuration = input.getShortOr("lit_total_time", (short) 0);
		cookingProgress = input.getShortOr("cooking_time_spent", (short) 0);
		cookingTotalTime = input.getShortOr("cooking_total_time", (short) BURN_TIME_STANDARD);
	}
}
