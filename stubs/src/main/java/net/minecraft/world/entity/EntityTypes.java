// Stand-in for the game's vanilla entity type constants (EntityTypes); the types register in EntityType.
package net.minecraft.world.entity;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.throwableitemprojectile.Snowball;

public final class EntityTypes {
	public static final EntityType<Player> PLAYER = EntityType.PLAYER;
	public static final EntityType<ItemEntity> ITEM = EntityType.ITEM;
	public static final EntityType<Snowball> SNOWBALL = EntityType.SNOWBALL;
	public static final EntityType<Display.BlockDisplay> BLOCK_DISPLAY = EntityType.BLOCK_DISPLAY;

	public static final EntityType<AreaEffectCloud> AREA_EFFECT_CLOUD = EntityType.AREA_EFFECT_CLOUD;

	public static final EntityType<Display.ItemDisplay> ITEM_DISPLAY = EntityType.ITEM_DISPLAY;
	public static final EntityType<net.minecraft.world.entity.item.FallingBlockEntity> FALLING_BLOCK = EntityType.FALLING_BLOCK;

	public static final EntityType<net.minecraft.world.entity.decoration.ArmorStand> ARMOR_STAND = EntityType.ARMOR_STAND;

	public static final EntityType<net.minecraft.world.entity.projectile.arrow.Arrow> ARROW = EntityType.ARROW;

	public static final EntityType<net.minecraft.world.entity.monster.zombie.Zombie> ZOMBIE = EntityType.ZOMBIE;
	public static final EntityType<net.minecraft.world.entity.monster.zombie.Husk> HUSK = EntityType.HUSK;
	public static final EntityType<net.minecraft.world.entity.animal.cow.Cow> COW = EntityType.COW;

	private EntityTypes() {
	}
}
