// Stand-in for the game's Model: a root ModelPart posed from a render state and drawn into a VertexConsumer.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.function.Function;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.resources.Identifier;

public abstract class Model<S> {
	protected final ModelPart root;
	protected final Function<Identifier, RenderType> renderType;

	protected Model(ModelPart root, Function<Identifier, RenderType> renderType) {
		this.root = root;
		this.renderType = renderType;
	}

	public final RenderType renderType(Identifier texture) {
		return renderType.apply(texture);
	}

	public ModelPart root() {
		return root;
	}

	public void setupAnim(S state) {
		root.resetPose();
	}

	public void renderToBuffer(PoseStack poseStack, VertexConsumer consumer, int light, int overlay, int color) {
		root.render(poseStack, consumer, light, overlay, color);
	}

	public void renderToBuffer(PoseStack poseStack, VertexConsumer consumer, int light, int overlay) {
		renderToBuffer(poseStack, consumer, light, overlay, 0xFFFFFFFF);
	}
}
