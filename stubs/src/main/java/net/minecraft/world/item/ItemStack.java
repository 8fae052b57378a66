// Stand-in for the game's ItemStack (an item, a count and the stack's components).
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.function.UnaryOperator;

import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.component.PatchedDataComponentMap;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.component.Weapon;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.enchantment.Repairable;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.capabilities.ItemCapability;
import net.neoforged.neoforge.common.ItemAbility;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.ItemAttributeModifierEvent;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

/**
 * Holds an item, a count and a component map that starts as a patch over the item's default
 * components. EMPTY, a null or air item, or a count of zero or less all read as air with count 0
 * and no components, and set, remove, setCount and applyComponents do nothing on EMPTY itself.
 * Use, mining and bar calls go straight to the item, while attribute modifiers and tooltips also
 * pass through NeoForge's game event bus. toTag and fromTag map a stack to its id, count and saved
 * component patch and back.
 */
public final class ItemStack {
	public static final ItemStack EMPTY = new ItemStack((Item) null, 0, new PatchedDataComponentMap(DataComponentMap.EMPTY));
	/** A stack as a CompoundTag {id, count, components}; the stack must not be empty. */
	public static final Codec<ItemStack> CODEC = CompoundTag.CODEC.xmap(ItemStack::fromTag, ItemStack::toTag);
	/** As CODEC, but an empty stack is an empty tag. */
	public static final Codec<ItemStack> OPTIONAL_CODEC = CODEC;

	private final Item item;
	private int count;
	private final PatchedDataComponentMap components;

	public ItemStack(ItemLike item) {
		this(item, 1);
	}

	public ItemStack(ItemLike item, int count) {
		this(item != null ? item.asItem() : null, count);
	}

	private ItemStack(Item item, int count) {
		this(item, count, new PatchedDataComponentMap(item != null ? item.components() : DataComponentMap.EMPTY));
	}

	private ItemStack(Item item, int count, PatchedDataComponentMap components) {
		this.item = item;
		this.count = count;
		this.components = components;
	}

	public boolean isEmpty() {
		return this == EMPTY || item == null || item == Items.AIR || count <= 0;
	}

	public Item getItem() {
		return isEmpty() ? Items.AIR : item;
	}

	public Holder<Item> getItemHolder() {
		return getItem().builtInRegistryHolder();
	}

	public boolean is(Item other) {
		return getItem() == other;
	}

	public boolean is(TagKey<Item> tag) {
		return getItemHolder().is(tag);
	}

	public boolean is(Holder<Item> holder) {
		return getItem() == holder.value();
	}

	public boolean is(Predicate<Holder<Item>> predicate) {
		return predicate.test(getItemHolder());
	}

	public int getCount() {
		return isEmpty() ? 0 : count;
	}

	public void setCount(int count) {
		if (this != EMPTY) this.count = count;
	}

	public void grow(int amount) {
		setCount(count + amount);
	}

	public void shrink(int amount) {
		grow(-amount);
	}

	public void limitSize(int max) {
		if (!isEmpty() && count > max) setCount(max);
	}

	/** Uses up items, except for a creative player. */
	public void consume(int amount, LivingEntity entity) {
		if (entity instanceof Player player && player.getAbilities().instabuild) return;
		shrink(amount);
	}

	public ItemStack split(int amount) {
		int taken = Math.min(amount, getCount());
		ItemStack part = copyWithCount(taken);
		shrink(taken);
		return part;
	}

	public ItemStack copy() {
		if (isEmpty()) return EMPTY;
		return new ItemStack(item, count, components.copy());
	}

	public ItemStack copyWithCount(int newCount) {
		if (isEmpty()) return EMPTY;
		ItemStack copy = copy();
		copy.setCount(newCount);
		return copy;
	}

	public ItemStack copyAndClear() {
		ItemStack copy = copy();
		setCount(0);
		return copy;
	}

	public int getMaxStackSize() {
		return getOrDefault(DataComponents.MAX_STACK_SIZE, 1);
	}

	public boolean isStackable() {
		return getMaxStackSize() > 1 && (!isDamageableItem() || !isDamaged());
	}

	// ---- components ----

	public DataComponentMap getComponents() {
		return isEmpty() ? DataComponentMap.EMPTY : components;
	}

	public <T> T get(DataComponentType<? extends T> type) {
		return getComponents().get(type);
	}

	public <T> T getOrDefault(DataComponentType<? extends T> type, T fallback) {
		return getComponents().getOrDefault(type, fallback);
	}

	public boolean has(DataComponentType<?> type) {
		return getComponents().has(type);
	}

	public <T> T set(DataComponentType<T> type, T value) {
		if (this == EMPTY) return null;
		return components.set(type, value);
	}

	public <T> T remove(DataComponentType<? extends T> type) {
		if (this == EMPTY) return null;
		return components.remove(type);
	}

	public <T> T update(DataComponentType<T> type, T fallback, UnaryOperator<T> updater) {
		return set(type, updater.apply(getOrDefault(type, fallback)));
	}

	public void applyComponents(DataComponentMap other) {
		if (this != EMPTY) components.setAll(other);
	}

	/** The item's attribute modifiers after the game bus's ItemAttributeModifierEvent listeners changed them. */
	public ItemAttributeModifiers getAttributeModifiers() {
		ItemAttributeModifiers defaults = getOrDefault(DataComponents.ATTRIBUTE_MODIFIERS, ItemAttributeModifiers.EMPTY);
		if (isEmpty()) return defaults;
		List<ItemAttributeModifierEvent.Entry> entries = new ArrayList<>();
		for (ItemAttributeModifiers.Entry e : defaults.modifiers()) entries.add(new ItemAttributeModifierEvent.Entry(e.attribute(), e.modifier(), e.slot()));
		ItemAttributeModifierEvent event = new ItemAttributeModifierEvent(this, entries);
		NeoForge.EVENT_BUS.post(event);
		ItemAttributeModifiers.Builder result = ItemAttributeModifiers.builder();
		for (ItemAttributeModifierEvent.Entry e : event.getModifiers()) result.add(e.attribute(), e.modifier(), e.slot());
		return result.build();
	}

	// ---- durability ----

	public boolean isDamageableItem() {
		return has(DataComponents.MAX_DAMAGE) && !has(DataComponents.UNBREAKABLE) && has(DataComponents.DAMAGE);
	}

	public boolean isDamaged() {
		return isDamageableItem() && getDamageValue() > 0;
	}

	public int getDamageValue() {
		return Math.max(0, Math.min(getOrDefault(DataComponents.DAMAGE, 0), getMaxDamage()));
	}

	public void setDamageValue(int damage) {
		set(DataComponents.DAMAGE, Math.max(0, Math.min(damage, getMaxDamage())));
	}

	public int getMaxDamage() {
		return getOrDefault(DataComponents.MAX_DAMAGE, 0);
	}

	/** Wears the stack by the amount; at full wear one item breaks off. Creative players do not wear items. */
	public void hurtAndBreak(int amount, LivingEntity entity, EquipmentSlot slot) {
		// The amount is used as given and the entity is not told of a break, whereas the game
		// first lets enchantments such as Unbreaking reduce the wear and signals the broken item
		// to the entity.
		if (!isDamageableItem() || amount <= 0) return;
		if (entity instanceof Player player && player.getAbilities().instabuild) return;
		int damage = getDamageValue() + amount;
		if (damage >= getMaxDamage()) {
			shrink(1);
			setDamageValue(0);
		} else {
			setDamageValue(damage);
		}
	}

	/** Wears the stack (the player may be null); onBreak gets the item when it breaks. */
	public void hurtAndBreak(int amount, ServerLevel level, ServerPlayer player, Consumer<Item> onBreak) {
		if (!isDamageableItem() || amount <= 0) return;
		if (player != null && player.getAbilities().instabuild) return;
		int damage = getDamageValue() + amount;
		if (damage >= getMaxDamage()) {
			Item item = getItem();
			shrink(1);
			setDamageValue(0);
			onBreak.accept(item);
		} else {
			setDamageValue(damage);
		}
	}

	public void hurtAndBreak(int amount, LivingEntity entity, InteractionHand hand) {
		hurtAndBreak(amount, entity, hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
	}

	/** Whether the candidate repairs this stack (its REPAIRABLE items). */
	public boolean isValidRepairItem(ItemStack candidate) {
		Repairable repairable = get(DataComponents.REPAIRABLE);
		return repairable != null && repairable.isValidRepairItem(candidate);
	}

	// ---- names ----

	public Component getHoverName() {
		Component custom = get(DataComponents.CUSTOM_NAME);
		return custom != null ? custom : getItem().getName(this);
	}

	/** The name in square brackets, as chat shows a stack. */
	public Component getDisplayName() {
		// Only the brackets are added in this stub; the game also colours the name by rarity and
		// attaches the stack as hover text.
		return Component.literal("[").append(getHoverName().copy()).append(Component.literal("]"));
	}

	public Component getItemName() {
		return getItem().getName(this);
	}

	/** The tooltip: the name, the item's own lines, then what the game bus's ItemTooltipEvent listeners add. */
	public List<Component> getTooltipLines(Item.TooltipContext context, Player player, TooltipFlag flag) {
		List<Component> lines = new ArrayList<>();
		// The game also adds enchantment, attribute, durability and advanced-id lines; this stub
		// keeps only the name, the item's own text and what event listeners add.
		lines.add(getHoverName());
		if (!isEmpty()) getItem().appendHoverText(this, context, TooltipDisplay.DEFAULT, lines::add, flag);
		NeoForge.EVENT_BUS.post(new ItemTooltipEvent(this, player, lines, flag, context));
		return lines;
	}

	public Rarity getRarity() {
		return getOrDefault(DataComponents.RARITY, Rarity.COMMON);
	}

	public String getDescriptionId() {
		return getItem().getDescriptionId();
	}

	// ---- use, forwarded to the item ----

	public InteractionResult use(Level level, Player player, InteractionHand hand) {
		return getItem().use(level, player, hand);
	}

	public InteractionResult useOn(UseOnContext context) {
		// Passed straight to the item in this stub; the game first refuses blocks that an
		// adventure-mode player may not build on, and counts successful uses in statistics.
		return getItem().useOn(context);
	}

	public InteractionResult interactLivingEntity(Player player, LivingEntity target, InteractionHand hand) {
		return getItem().interactLivingEntity(this, player, target, hand);
	}

	public ItemStack finishUsingItem(Level level, LivingEntity entity) {
		return getItem().finishUsingItem(this, level, entity);
	}

	public void releaseUsing(Level level, LivingEntity entity, int timeLeft) {
		getItem().releaseUsing(this, level, entity, timeLeft);
	}

	public int getUseDuration(LivingEntity entity) {
		return getItem().getUseDuration(this, entity);
	}

	public ItemUseAnimation getUseAnimation() {
		return getItem().getUseAnimation(this);
	}

	public void inventoryTick(Level level, Entity entity, EquipmentSlot slot) {
		if (level instanceof ServerLevel server) getItem().inventoryTick(this, server, entity, slot);
	}

	/** Runs the item's hit hook, then wears the weapon. */
	public void hurtEnemy(LivingEntity target, LivingEntity attacker) {
		getItem().hurtEnemy(this, target, attacker);
	}

	public void postHurtEnemy(LivingEntity target, LivingEntity attacker) {
		getItem().postHurtEnemy(this, target, attacker);
		Weapon weapon = get(DataComponents.WEAPON);
		if (weapon != null) hurtAndBreak(weapon.itemDamagePerAttack(), attacker, EquipmentSlot.MAINHAND);
	}

	public void mineBlock(Level level, BlockState state, BlockPos pos, LivingEntity miner) {
		getItem().mineBlock(this, level, state, pos, miner);
	}

	public float getDestroySpeed(BlockState state) {
		return getItem().getDestroySpeed(this, state);
	}

	public boolean isCorrectToolForDrops(BlockState state) {
		return getItem().isCorrectToolForDrops(this, state);
	}

	public boolean canPerformAction(ItemAbility ability) {
		return getItem().canPerformAction(this, ability);
	}

	/** The loader's item capability of this stack (null when none is registered). */
	public <T, C> T getCapability(ItemCapability<T, C> capability, C context) {
		return capability.getCapability(this, context);
	}

	public <T> T getCapability(ItemCapability<T, Void> capability) {
		return capability.getCapability(this, null);
	}

	public boolean isBarVisible() {
		return getItem().isBarVisible(this);
	}

	public int getBarWidth() {
		return getItem().getBarWidth(this);
	}

	public int getBarColor() {
		return getItem().getBarColor(this);
	}

	// ---- comparison ----

	public static boolean isSameItem(ItemStack a, ItemStack b) {
		return a.getItem() == b.getItem();
	}

	public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
		if (!isSameItem(a, b)) return false;
		return a.isEmpty() && b.isEmpty() || a.components.equals(b.components);
	}

	public static boolean matches(ItemStack a, ItemStack b) {
		if (a == b) return true;
		return a.getCount() == b.getCount() && isSameItemSameComponents(a, b);
	}

	// ---- saving ----

	/** {id, count, components: {type id: value, "!type id": {} for a removed default}}. */
	public CompoundTag toTag() {
		CompoundTag tag = new CompoundTag();
		if (isEmpty()) return tag;
		tag.putString("id", String.valueOf(BuiltInRegistries.ITEM.getKey(item)));
		tag.putInt("count", count);
		CompoundTag saved = new CompoundTag();
		for (Map.Entry<DataComponentType<?>, Optional<?>> e : components.getPatch().entrySet()) {
			DataComponentType<?> type = e.getKey();
			if (type.isTransient()) continue;
			if (e.getValue().isPresent()) saved.put(type.name(), encode(type, e.getValue().get()));
			else saved.put("!" + type.name(), new CompoundTag());
		}
		if (!saved.isEmpty()) tag.put("components", saved);
		return tag;
	}

	@SuppressWarnings("unchecked")
	private static <T> Tag encode(DataComponentType<T> type, Object value) {
		return type.codec().encodeStart(NbtOps.INSTANCE, (T) value).getOrThrow();
	}

	/** Reads what toTag wrote; an unknown item gives EMPTY. */
	public static ItemStack fromTag(CompoundTag tag) {
		// An unparsable or unknown id gives EMPTY and an unreadable component value is skipped,
		// where the game's codec reports a decode error; the count is not checked against a range
		// either.
		Identifier id = Identifier.tryParse(tag.getStringOr("id", ""));
		if (id == null) return EMPTY;
		Item item = BuiltInRegistries.ITEM.getValue(id);
		if (item == null || item == Items.AIR) return EMPTY;
		ItemStack stack = new ItemStack(item, tag.getIntOr("count", 1));
		CompoundTag saved = tag.getCompoundOrEmpty("components");
		for (String key : saved.keySet()) {
			if (key.startsWith("!")) {
				DataComponentType<?> type = DataComponents.byName(key.substring(1));
				if (type != null) stack.remove(type);
			} else {
				DataComponentType<?> type = DataComponents.byName(key);
				if (type != null && !type.isTransient()) decodeInto(stack, type, saved.get(key));
			}
		}
		return stack;
	}

	private static <T> void decodeInto(ItemStack stack, DataComponentType<T> type, Tag value) {
		type.codec().parse(NbtOps.INSTANCE, value).result().ifPresent(v -> stack.set(type, v));
	}

	@Override
	public String toString() {
		return getCount() + " " + getItem();
	}
}
