/*
 * Renders the Whirlpool through GeckoLib at double size with no ground shadow. The constructor
 * binds a WhirlpoolModel, and getRenderType draws its texture with a translucent render type.
 */
package com.gallatix.macabre.client.renderer;

import com.gallatix.macabre.entity.WhirlpoolEntity;
import com.gallatix.macabre.entity.model.WhirlpoolModel;
import com.geckolib.renderer.GeoEntityRenderer;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;

public class WhirlpoolRenderer extends GeoEntityRenderer<WhirlpoolEntity, EntityRenderState> {

    public WhirlpoolRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new WhirlpoolModel());
        // Zero radius, so no shadow is drawn beneath the enlarged model.
        this.shadowRadius = 0.0f;
        // Doubles the drawn model on each axis; the hitbox is not changed here.
        withScale(2.0f);
    }

    /**
     * Alpha in the texture is blended with the scene behind the model.
     */
    @Override
    public RenderType getRenderType(EntityRenderState renderState, Identifier texture) {
        return RenderTypes.entityTranslucent(texture, true);
    }

}
