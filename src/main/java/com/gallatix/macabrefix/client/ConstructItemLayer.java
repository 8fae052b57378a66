/*
 * Feeds GeckoLib's block-and-item layer the held items of a HumanConstructEntity. getRelevantBones
 * builds one entry per non-empty hand: the offhand item goes on the leftItem bone and the
 * main-hand item on rightItem, each with the matching third-person display context. addRenderData
 * stores that list on the render state under the layer's CONTENTS key. Any other animatable yields
 * an empty list, so nothing is stored for it.
 */
package com.gallatix.macabrefix.client;

import com.gallatix.macabre.entity.HumanConstructEntity;
import com.geckolib.animatable.GeoAnimatable;
import com.geckolib.renderer.base.GeoRenderState;
import com.geckolib.renderer.base.GeoRenderer;
import com.geckolib.renderer.layer.builtin.BlockAndItemGeoLayer;
import com.geckolib.util.RenderUtil;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

/** Renders a construct's held items at its hand bones. */
public class ConstructItemLayer extends BlockAndItemGeoLayer {
    public ConstructItemLayer(EntityRendererProvider.Context context, GeoRenderer renderer) {
        super(context, renderer);
    }

    @Override
    protected List<RenderData> getRelevantBones(GeoAnimatable animatable, Object renderState,
                                                GeoRenderState state, float partialTick) {
        // Capacity 2 because there is at most one entry per hand.
        List<RenderData> out = new ArrayList<>(2);
        if (animatable instanceof HumanConstructEntity entity) {
            add(out, "leftItem", entity.getOffhandItem(), ItemDisplayContext.THIRD_PERSON_LEFT_HAND, entity);
            add(out, "rightItem", entity.getMainHandItem(), ItemDisplayContext.THIRD_PERSON_RIGHT_HAND, entity);
        }
        return out;
    }

    private void add(List<RenderData> out, String bone, ItemStack stack,
                     ItemDisplayContext ctx, HumanConstructEntity entity) {
        // Empty hands are skipped, so the list ends with zero, one or two entries.
        if (stack.isEmpty()) return;
        // The item render state is built at extraction time with the itemModelResolver inherited
        // from the parent layer.
        out.add(RenderData.item(bone, ctx, RenderUtil.createRenderStateForItem(stack, itemModelResolver, ctx, entity)));
    }

    @Override
    public void addRenderData(GeoAnimatable animatable, Object renderState, GeoRenderState state, float partialTick) {
        List<RenderData> bones = getRelevantBones(animatable, renderState, state, partialTick);
        // Only a non-empty list is stored, so a construct with both hands empty adds nothing under
        // CONTENTS.
        if (!bones.isEmpty()) state.addGeckolibData(CONTENTS, bones);
    }
}
