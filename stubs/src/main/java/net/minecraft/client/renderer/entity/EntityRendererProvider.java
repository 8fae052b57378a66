// Stand-in for the game's EntityRendererProvider: makes an entity's renderer from the shared context.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.layers.EquipmentLayerRenderer;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
	EntityRenderer<T, ?> create(Context context);

	/**
	 * Holds only a model set, an item model resolver and an equipment renderer; the game's Context
	 * carries more shared services, such as the font.
	 */
	class Context {
		private final EntityModelSet modelSet;
		private final ItemModelResolver itemModelResolver;
		private final EquipmentLayerRenderer equipmentRenderer;

		public Context(EntityModelSet modelSet, ItemModelResolver itemModelResolver, EquipmentLayerRenderer equipmentRenderer) {
			this.modelSet = modelSet;
			this.itemModelResolver = itemModelResolver;
			this.equipmentRenderer = equipmentRenderer;
		}

		public Context() {
			this(new EntityModelSet(), new ItemModelResolver(), new EquipmentLayerRenderer());
		}

		public ModelPart bakeLayer(ModelLayerLocation layer) {
			return modelSet.bakeLayer(layer);
		}

		public EntityModelSet getModelSet() {
			return modelSet;
		}

		public ItemModelResolver getItemModelResolver() {
			return itemModelResolver;
		}

		public EquipmentLayerRenderer getEquipmentRenderer() {
			return equipmentRenderer;
		}
	}
}
