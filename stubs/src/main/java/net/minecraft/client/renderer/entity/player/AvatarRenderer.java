// Stand-in for the game's AvatarRenderer: draws a player-like entity with its skin, armour, held items and wings.
package net.minecraft.client.renderer.entity.player;

import net.minecraft.client.entity.ClientAvatarEntity;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.player.PlayerModel;
import net.minecraft.client.renderer.entity.ArmorModelSet;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer;
import net.minecraft.client.renderer.entity.layers.ItemInHandLayer;
import net.minecraft.client.renderer.entity.layers.WingsLayer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Avatar;
import net.minecraft.world.entity.player.PlayerModelType;
import net.minecraft.world.entity.player.PlayerSkin;

public class AvatarRenderer<T extends Avatar> extends LivingEntityRenderer<T, AvatarRenderState, PlayerModel> {
	public static final Identifier DEFAULT_SKIN = Identifier.withDefaultNamespace("textures/entity/player/wide/steve.png");
	private final boolean slim;

	public AvatarRenderer(EntityRendererProvider.Context context, boolean slim) {
		// Always bakes the wide player layer and passes slim only to the model, whereas the game
		// bakes the slim layer for slim renderers.
		super(context, new PlayerModel(context.bakeLayer(ModelLayers.PLAYER), slim), 0.5F);
		this.slim = slim;
		// Adds only armour, held items and wings; the game's renderer also adds cape, arrow,
		// custom head and other layers.
		addLayer(new HumanoidArmorLayer<>(this, ArmorModelSet.bake(ModelLayers.PLAYER_ARMOR, context.getModelSet(), HumanoidModel::new),
				context.getEquipmentRenderer()));
		addLayer(new ItemInHandLayer<>(this));
		addLayer(new WingsLayer<>(this, context.getModelSet(), context.getEquipmentRenderer()));
	}

	@Override
	public AvatarRenderState createRenderState() {
		return new AvatarRenderState();
	}

	@Override
	public void extractRenderState(T entity, AvatarRenderState state, float partialTick) {
		super.extractRenderState(entity, state, partialTick);
		HumanoidMobRenderer.extractHumanoidRenderState(entity, state, partialTick, itemModelResolver);
		state.skin = entity instanceof ClientAvatarEntity avatar ? avatar.getSkin() : null;
		state.modelType = slim ? PlayerModelType.SLIM : PlayerModelType.WIDE;
		if (entity instanceof ClientAvatarEntity)
			net.neoforged.neoforge.client.renderstate.RegisterRenderStateModifiersEvent.applyAvatar((Avatar & ClientAvatarEntity) entity, state);
	}

	@Override
	public Identifier getTextureLocation(AvatarRenderState state) {
		PlayerSkin skin = state.skin;
		return skin != null && skin.body() != null ? skin.body().texturePath() : DEFAULT_SKIN;
	}
}
