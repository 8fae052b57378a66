// Stand-in for the game's Item (one kind of item: its default components and its use hooks).
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.component.Consumable;
import net.minecraft.world.item.component.Consumables;
import net.minecraft.world.item.component.DamageResistant;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.component.Tool;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.component.TypedEntityData;
import net.minecraft.world.item.component.Weapon;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.enchantment.Enchantable;
import net.minecraft.world.item.enchantment.Repairable;
import net.minecraft.world.item.equipment.ArmorMaterial;
import net.minecraft.world.item.equipment.ArmorType;
import net.minecraft.world.item.equipment.Equippable;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.ItemAbilities;
import net.neoforged.neoforge.common.ItemAbility;

public class Item implements ItemLike {
	public static final Identifier BASE_ATTACK_DAMAGE_ID = Identifier.withDefaultNamespace("base_attack_damage");
	public static final Identifier BASE_ATTACK_SPEED_ID = Identifier.withDefaultNamespace("base_attack_speed");
	public static final int DEFAULT_MAX_STACK_SIZE = 64;
	public static final int ABSOLUTE_MAX_STACK_SIZE = 99;
	public static final int MAX_BAR_WIDTH = 13;
	/** The item each block places, filled by BlockItem. */
	public static final Map<Block, Item> BY_BLOCK = new HashMap<>();

	private DataComponentMap components;
	private final ResourceKey<Item> id;
	private final String descriptionPrefix;
	private final Item craftingRemainingItem;

	public Item(Properties properties) {
		this.components = properties.buildComponents();
		this.id = properties.id;
		this.descriptionPrefix = properties.descriptionPrefix;
		this.craftingRemainingItem = properties.craftingRemainingItem;
	}

	public static Item byBlock(Block block) {
		Item item = BY_BLOCK.get(block);
		return item != null ? item : Items.AIR;
	}

	@Override
	public Item asItem() {
		return this;
	}

	public Holder<Item> builtInRegistryHolder() {
		return BuiltInRegistries.ITEM.wrapAsHolder(this);
	}

	public DataComponentMap components() {
		return components;
	}

	/** Replaces the item's default components (the loader's ModifyDefaultComponentsEvent writes its result back here). */
	public void setDefaultComponents(DataComponentMap components) {
		this.components = components;
	}

	public int getDefaultMaxStackSize() {
		return components.getOrDefault(DataComponents.MAX_STACK_SIZE, DEFAULT_MAX_STACK_SIZE);
	}

	public ItemStack getDefaultInstance() {
		return new ItemStack(this);
	}

	/** The id given by Properties.setId, else the id it was registered under (null before registration). */
	private Identifier key() {
		// The game requires Properties.setId and fails to build an item without it; this stub
		// falls back to the registered id, and gives an unregistered description id before
		// registration.
		if (id != null) return id.identifier();
		return BuiltInRegistries.ITEM.getKey(this);
	}

	public String getDescriptionId() {
		Identifier key = key();
		return key == null ? descriptionPrefix + ".unregistered" : descriptionPrefix + "." + key.getNamespace() + "." + key.getPath().replace('/', '.');
	}

	public Component getName() {
		Component name = components.get(DataComponents.ITEM_NAME);
		return name != null ? name : Component.translatable(getDescriptionId());
	}

	public Component getName(ItemStack stack) {
		Component name = stack.get(DataComponents.ITEM_NAME);
		return name != null ? name : getName();
	}

	public Item getCraftingRemainder() {
		return craftingRemainingItem;
	}

	public InteractionResult use(Level level, Player player, InteractionHand hand) {
		ItemStack stack = player.getItemInHand(hand);
		Consumable consumable = stack.get(DataComponents.CONSUMABLE);
		if (consumable != null) return consumable.startConsuming(player, stack, hand);
		Equippable equippable = stack.get(DataComponents.EQUIPPABLE);
		// The game swaps only when the equippable is swappable, refuses a worn piece with curse of
		// binding outside creative mode, plays the equip sound and moves just one item out of a
		// larger stack; this stub swaps the whole stacks whenever the component is present.
		if (equippable != null) {
			// swap the held piece with what is worn in its slot
			ItemStack worn = player.getItemBySlot(equippable.slot());
			if (ItemStack.isSameItemSameComponents(worn, stack)) return InteractionResult.FAIL;
			player.setItemSlot(equippable.slot(), stack.copy());
			player.setItemInHand(hand, worn.copy());
			return InteractionResult.SUCCESS;
		}
		return InteractionResult.PASS;
	}

	public InteractionResult useOn(UseOnContext context) {
		return InteractionResult.PASS;
	}

	public InteractionResult interactLivingEntity(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) {
		return InteractionResult.PASS;
	}

	public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) {
		Consumable consumable = stack.get(DataComponents.CONSUMABLE);
		return consumable != null ? consumable.onConsume(level, entity, stack) : stack;
	}

	public boolean releaseUsing(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {
		return false;
	}

	public int getUseDuration(ItemStack stack, LivingEntity entity) {
		Consumable consumable = stack.get(DataComponents.CONSUMABLE);
		return consumable != null ? consumable.consumeTicks() : 0;
	}

	public ItemUseAnimation getUseAnimation(ItemStack stack) {
		Consumable consumable = stack.get(DataComponents.CONSUMABLE);
		return consumable != null ? consumable.animation() : ItemUseAnimation.NONE;
	}

	public void hurtEnemy(ItemStack stack, LivingEntity target, LivingEntity attacker) {
	}

	public void postHurtEnemy(ItemStack stack, LivingEntity target, LivingEntity attacker) {
	}

	public boolean mineBlock(ItemStack stack, Level level, BlockState state, BlockPos pos, LivingEntity miner) {
		Tool tool = stack.get(DataComponents.TOOL);
		if (tool == null) return false;
		// The game skips the wear when the mined block breaks instantly (destroy speed zero); this
		// stub wears the tool for every block, so instant-break blocks such as torches also cost
		// durability.
		if (!level.isClientSide() && tool.damagePerBlock() > 0) stack.hurtAndBreak(tool.damagePerBlock(), miner, EquipmentSlot.MAINHAND);
		return true;
	}

	public float getDestroySpeed(ItemStack stack, BlockState state) {
		Tool tool = stack.get(DataComponents.TOOL);
		return tool != null ? tool.getMiningSpeed(state) : 1.0F;
	}

	public boolean isCorrectToolForDrops(ItemStack stack, BlockState state) {
		Tool tool = stack.get(DataComponents.TOOL);
		return tool != null && tool.isCorrectForDrops(state);
	}

	/** Whether the stack can do the loader's named tool action (shearing, stripping, ...): a sword (item tag minecraft:swords) digs and sweeps. */
	public boolean canPerformAction(ItemStack stack, ItemAbility ability) {
		return stack.is(net.minecraft.tags.ItemTags.SWORDS) && (ability == ItemAbilities.SWORD_SWEEP || ability == ItemAbility.get("sword_dig"));
	}

	public void inventoryTick(ItemStack stack, ServerLevel level, Entity entity, EquipmentSlot slot) {
	}

	public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display, Consumer<Component> tooltip, TooltipFlag flag) {
	}

	public boolean isBarVisible(ItemStack stack) {
		return stack.isDamaged();
	}

	public int getBarWidth(ItemStack stack) {
		// The game clamps the width to the range 0 to 13; here damage above the maximum gives a
		// negative width, for example damage 30 of max 20 gives round(13 - 19.5) = -6.
		return Math.round(MAX_BAR_WIDTH - (float) stack.getDamageValue() * MAX_BAR_WIDTH / (float) stack.getMaxDamage());
	}

	public int getBarColor(ItemStack stack) {
		// green at full durability through red at none
		float left = Math.max(0.0F, ((float) stack.getMaxDamage() - stack.getDamageValue()) / stack.getMaxDamage());
		return java.awt.Color.HSBtoRGB(left / 3.0F, 1.0F, 1.0F) & 0xFFFFFF;
	}

	public boolean isFoil(ItemStack stack) {
		// The game shows the glint for an enchanted stack; this stub never does.
		return false;
	}

	@Override
	public String toString() {
		Identifier key = key();
		return key != null ? key.toString() : "unregistered_item";
	}

	/** What a tooltip may look at: the registries. */
	public interface TooltipContext {
		TooltipContext EMPTY = () -> null;

		HolderLookup.Provider registries();

		default float tickRate() {
			return 20.0F;
		}

		static TooltipContext of(HolderLookup.Provider registries) {
			return () -> registries;
		}
	}

	public static class Properties {
		private final DataComponentMap.Builder components = DataComponentMap.builder();
		ResourceKey<Item> id;
		String descriptionPrefix = "item";
		Item craftingRemainingItem;

		public Properties() {
			// The game's Properties start from a larger common set of components, including empty
			// enchantments, lore and attribute modifiers and a repair cost of 0; this stub starts
			// with only the stack size and the rarity.
			components.set(DataComponents.MAX_STACK_SIZE, DEFAULT_MAX_STACK_SIZE);
			components.set(DataComponents.RARITY, Rarity.COMMON);
		}

		public Properties setId(ResourceKey<Item> id) {
			this.id = id;
			return this;
		}

		public Properties useBlockDescriptionPrefix() {
			this.descriptionPrefix = "block";
			return this;
		}

		public Properties useItemDescriptionPrefix() {
			this.descriptionPrefix = "item";
			return this;
		}

		public <T> Properties component(DataComponentType<T> type, T value) {
			components.set(type, value);
			return this;
		}

		public Properties stacksTo(int max) {
			return component(DataComponents.MAX_STACK_SIZE, max);
		}

		public Properties durability(int max) {
			component(DataComponents.MAX_DAMAGE, max);
			component(DataComponents.MAX_STACK_SIZE, 1);
			return component(DataComponents.DAMAGE, 0);
		}

		public Properties food(FoodProperties food) {
			return food(food, Consumables.DEFAULT_FOOD);
		}

		public Properties food(FoodProperties food, Consumable consumable) {
			component(DataComponents.FOOD, food);
			return component(DataComponents.CONSUMABLE, consumable);
		}

		public Properties rarity(Rarity rarity) {
			return component(DataComponents.RARITY, rarity);
		}

		public Properties fireResistant() {
			TagKey<DamageType> fire = TagKey.create(Registries.DAMAGE_TYPE, Identifier.withDefaultNamespace("is_fire"));
			return component(DataComponents.DAMAGE_RESISTANT, new DamageResistant(fire));
		}

		/** Makes a spawn egg of the entity type (read back by SpawnEggItem.getType). */
		public Properties spawnEgg(EntityType<?> type) {
			return component(DataComponents.ENTITY_DATA, TypedEntityData.of(type, new CompoundTag()));
		}

		public Properties craftRemainder(Item item) {
			this.craftingRemainingItem = item;
			return this;
		}

		public Properties repairable(TagKey<Item> items) {
			return component(DataComponents.REPAIRABLE, new Repairable(items));
		}

		public Properties enchantable(int value) {
			return component(DataComponents.ENCHANTABLE, new Enchantable(value));
		}

		Properties tool(Tool tool) {
			return component(DataComponents.TOOL, tool);
		}

		public Properties attributes(ItemAttributeModifiers modifiers) {
			return component(DataComponents.ATTRIBUTE_MODIFIERS, modifiers);
		}

		/** The main-hand attack damage (added to the fist's 1) and speed (added to the base 4) of a weapon or tool. */
		Properties attackValues(float damage, float speed, int wearPerHit) {
			component(DataComponents.WEAPON, new Weapon(wearPerHit));
			return attributes(ItemAttributeModifiers.builder()
					.add(Attributes.ATTACK_DAMAGE, new AttributeModifier(BASE_ATTACK_DAMAGE_ID, damage, AttributeModifier.Operation.ADD_VALUE), EquipmentSlotGroup.MAINHAND)
					.add(Attributes.ATTACK_SPEED, new AttributeModifier(BASE_ATTACK_SPEED_ID, speed, AttributeModifier.Operation.ADD_VALUE), EquipmentSlotGroup.MAINHAND)
					.build());
		}

		/** A worn armour piece: durability, armour attributes, the slot it is worn in, repair items. */
		public Properties humanoidArmor(ArmorMaterial material, ArmorType type) {
			return durability(type.getDurability(material.durability()))
					.attributes(material.createAttributes(type))
					.enchantable(material.enchantmentValue())
					.component(DataComponents.EQUIPPABLE, Equippable.builder(type.getSlot()).setEquipSound(material.equipSound()).setAsset(material.assetId()).build())
					.repairable(material.repairIngredient());
		}

		public Properties sword(ToolMaterial material, float attackDamage, float attackSpeed) {
			return material.applySwordProperties(this, attackDamage, attackSpeed);
		}

		public Properties pickaxe(ToolMaterial material, float attackDamage, float attackSpeed) {
			return material.applyToolProperties(this, ToolMaterial.blockTag("mineable/pickaxe"), attackDamage, attackSpeed);
		}

		public Properties axe(ToolMaterial material, float attackDamage, float attackSpeed) {
			return material.applyToolProperties(this, ToolMaterial.blockTag("mineable/axe"), attackDamage, attackSpeed);
		}

		public Properties shovel(ToolMaterial material, float attackDamage, float attackSpeed) {
			return material.applyToolProperties(this, ToolMaterial.blockTag("mineable/shovel"), attackDamage, attackSpeed);
		}

		public Properties hoe(ToolMaterial material, float attackDamage, float attackSpeed) {
			return material.applyToolProperties(this, ToolMaterial.blockTag("mineable/hoe"), attackDamage, attackSpeed);
		}

		DataComponentMap buildComponents() {
			return components.build();
		}
	}
}
