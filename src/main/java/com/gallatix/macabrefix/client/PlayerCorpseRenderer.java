package com.gallatix.macabrefix.client;

import com.gallatix.macabrefix.entity.PlayerCorpseEntity;
import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.ArmorModelSet;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer;
import net.minecraft.client.renderer.entity.layers.ItemInHandLayer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.layers.WingsLayer;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.core.UUIDUtil;
import net.minecraft.resources.Identifier;
import net.minecraft.util.ARGB;
import net.minecraft.world.entity.player.PlayerSkin;

/**
 * Renders a {@link PlayerCorpseEntity} as a vanilla {@link HumanoidModel} skinned with the dead
 * player's own texture, plus a translucent jelly coat, with armour, held items and wings.
 */
public class PlayerCorpseRenderer
        extends MobRenderer<PlayerCorpseEntity, PlayerCorpseRenderer.CorpseRenderState,
        HumanoidModel<PlayerCorpseRenderer.CorpseRenderState>> {

    /**
     * Starts as the default skin, so a state never holds a null texture before extraction fills
     * it.
     */
    public static class CorpseRenderState extends HumanoidRenderState {
        public Identifier skinTexture = DefaultPlayerSkin.getDefaultTexture();
    }

    public PlayerCorpseRenderer(EntityRendererProvider.Context ctx) {
        // Built from the player model layer with a 0.5 shadow radius.
        super(ctx, new HumanoidModel<>(ctx.bakeLayer(ModelLayers.PLAYER)), 0.5F);
        addLayer(new HumanoidArmorLayer<>(this,
                ArmorModelSet.bake(ModelLayers.PLAYER_ARMOR, ctx.getModelSet(), HumanoidModel::new),
                ctx.getEquipmentRenderer()));
        addLayer(new ItemInHandLayer<>(this));
        addLayer(new WingsLayer<>(this, ctx.getModelSet(), ctx.getEquipmentRenderer()));
        // The jelly coat: the same skinned body drawn again, tinted translucent green, in a later
        // submit order.
        addLayer(new RenderLayer<CorpseRenderState, HumanoidModel<CorpseRenderState>>(this) {
            @Override
            public void submit(PoseStack ps, SubmitNodeCollector collector, int light,
                               CorpseRenderState state, float yRot, float xRot) {
                if (state.isInvisible) {
                    return;
                }
                // 45% opaque with a green tint that multiplies the skin colours.
                int coat = ARGB.colorFromFloat(0.45F, 0.35F, 0.85F, 0.35F);
                // Order 1 places the coat after the body's default order, so it is drawn over the
                // solid skin. The overlay keeps the hurt flash in step with the body.
                collector.order(1).submitModel(getParentModel(), state, ps,
                        RenderTypes.entityTranslucent(state.skinTexture), light,
                        LivingEntityRenderer.getOverlayCoords(state, 0.0F), coat,
                        null, state.outlineColor);
            }
        });
    }

    @Override
    public CorpseRenderState createRenderState() {
        return new CorpseRenderState();
    }

    @Override
    public void extractRenderState(PlayerCorpseEntity entity, CorpseRenderState state, float partialTick) {
        super.extractRenderState(entity, state, partialTick);
        // Fills the humanoid fields, such as poses and held items, that the armour, item and wings
        // layers read.
        HumanoidMobRenderer.extractHumanoidRenderState(entity, state, partialTick, itemModelResolver);
        state.skinTexture = resolveSkin(entity);
    }

    /** The dead player's own skin: the local player's live skin for our own corpse, else their
     *  tab-list entry if present, else a skin-manager lookup by profile; the default skin when
     *  neither a name nor a UUID is known. */
    private static Identifier resolveSkin(PlayerCorpseEntity entity) {
        Minecraft mc = Minecraft.getInstance();
        UUID id = entity.getOwnerId();
        // Compared only when both the owner UUID and the local player are known.
        if (id != null && mc.player != null && id.equals(mc.player.getUUID())) {
            return mc.player.getSkin().body().texturePath();  // our own corpse: our live skin
        }
        String name = entity.getOwnerName();
        // A name alone or a UUID alone is still enough to look further; only when both are missing
        // does it use the default skin.
        if ((name == null || name.isEmpty()) && id == null) {
            return DefaultPlayerSkin.getDefaultTexture();
        }
        // The tab list is consulted only while connected.
        PlayerInfo online = mc.getConnection() == null ? null
                : mc.getConnection().getPlayerInfo(id);
        if (online != null) {
            return online.getSkin().body().texturePath();
        }
        // Not in the tab list: look the skin up through the skin manager by profile.
        PlayerSkin skin = mc.getSkinManager().createLookup(
                new GameProfile(id != null ? id : UUIDUtil.createOfflinePlayerUUID(name),
                        name == null ? "" : name), false).get();
        return skin.body().texturePath();
    }

    @Override
    public Identifier getTextureLocation(CorpseRenderState state) {
        return state.skinTexture;
    }

    @Override
    protected boolean shouldShowName(PlayerCorpseEntity entity, double distanceToCamera) {
        return false;  // it's a corpse, not a living player - no nametag
    }
}
