/*
 * Extends GeckoLib's built-in armor layer and only supplies the bone-to-slot list; construction
 * and drawing are left to the parent.
 */
package com.gallatix.macabrefix.client;

import com.geckolib.renderer.base.GeoRenderer;
import com.geckolib.renderer.base.RenderPassInfo;
import com.geckolib.renderer.layer.builtin.ItemArmorGeoLayer;

import java.util.List;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

/** Maps the construct model's bones to the armor slots they carry. */
public class ConstructArmorLayer extends ItemArmorGeoLayer {
    public ConstructArmorLayer(GeoRenderer renderer, EntityRendererProvider.Context context) {
        super(renderer, context);
    }

    @Override
    protected List<RenderData> getRelevantBones(RenderPassInfo pass) {
        // Names are the model's bone names as spelled, case included, and both foot slots use the
        // second leg bones RightLeg2 and LeftLeg2.
        return List.of(
            RenderData.head("head"), RenderData.body("Body"),
            RenderData.rightArm("RightArm"), RenderData.leftArm("LeftArm"),
            RenderData.rightLeg("RightLeg"), RenderData.leftLeg("LeftLeg"),
            RenderData.rightFoot("RightLeg2"), RenderData.leftFoot("LeftLeg2")
        );
    }
}
