// Stand-in for the game's BlockEntityRendererProvider: makes a block entity's renderer from the shared context.
package net.minecraft.client.renderer.blockentity;

import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.world.level.block.entity.BlockEntity;

@FunctionalInterface
public interface BlockEntityRendererProvider<T extends BlockEntity> {
	BlockEntityRenderer<T, ?> create(Context context);

	/**
	 * Carries only the model set and item resolver; the game's context also holds render
	 * dispatchers and a font.
	 */
	class Context {
		private final EntityModelSet modelSet;
		private final ItemModelResolver itemModelResolver;

		public Context(EntityModelSet modelSet, ItemModelResolver itemModelResolver) {
			this.modelSet = modelSet;
			this.itemModelResolver = itemModelResolver;
		}

		public Context() {
			this(new EntityModelSet(), new ItemModelResolver());
		}

		public ModelPart bakeLayer(ModelLayerLocation layer) {
			return modelSet.bakeLayer(layer);
		}

		public EntityModelSet getModelSet() {
			return modelSet;
		}

		public ItemModelResolver itemModelResolver() {
			return itemModelResolver;
		}
	}
}
