// Stand-in for the game's SpawnEggItem (an item that spawns the entity type named by its ENTITY_DATA component).
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.component.TypedEntityData;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

public class SpawnEggItem extends Item {
	public SpawnEggItem(Properties properties) {
		super(properties);
	}

	/** The registered egg that spawns this type, or null. */
	public static SpawnEggItem byId(EntityType<?> type) {
		for (Item item : BuiltInRegistries.ITEM) {
			if (item instanceof SpawnEggItem egg && egg.getDefaultType() == type) return egg;
		}
		return null;
	}

	/** The stack's ENTITY_DATA type, else its egg's default type. */
	public static EntityType<?> getType(ItemStack stack) {
		TypedEntityData<EntityType<?>> data = stack.get(DataComponents.ENTITY_DATA);
		if (data != null) return data.type();
		return stack.getItem() instanceof SpawnEggItem egg ? egg.getDefaultType() : null;
	}

	/** The type from the item's own components (Properties.spawnEgg); subclasses may supply it late. */
	protected EntityType<?> getDefaultType() {
		TypedEntityData<EntityType<?>> data = components().get(DataComponents.ENTITY_DATA);
		return data != null ? data.type() : null;
	}

	/** Spawns the egg's entity on the clicked face and uses one egg. */
	@Override
	public InteractionResult useOn(UseOnContext context) {
		Level level = context.getLevel();
		if (!(level instanceof ServerLevel server)) return InteractionResult.SUCCESS;
		EntityType<?> type = getType(context.getItemInHand());
		if (type == null) return InteractionResult.FAIL;
		BlockPos pos = context.getClickedPos();
		if (!level.getBlockState(pos).isAir()) pos = pos.relative(context.getClickedFace());
		if (type.spawn(server, pos, EntitySpawnReason.SPAWN_ITEM_USE) != null) context.getItemInHand().consume(1, context.getPlayer());
		return InteractionResult.SUCCESS;
	}
}
