// Stand-in for the game's HumanoidModel: head/body/arm/leg parts (taken from the baked root) posed from a humanoid state.
package net.minecraft.client.model;

import java.util.function.Function;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;

public class HumanoidModel<T extends HumanoidRenderState> extends EntityModel<T> {
	public final ModelPart head;
	public final ModelPart hat;
	public final ModelPart body;
	public final ModelPart rightArm;
	public final ModelPart leftArm;
	public final ModelPart rightLeg;
	public final ModelPart leftLeg;

	public HumanoidModel(ModelPart root) {
		this(root, RenderTypes::entityCutoutNoCull);
	}

	public HumanoidModel(ModelPart root, Function<Identifier, RenderType> renderType) {
		super(root, renderType);
		// A missing part becomes an empty part here, whereas the game's getChild throws.
		this.head = root.getChildOrEmpty("head");
		this.hat = head.getChildOrEmpty("hat");
		this.body = root.getChildOrEmpty("body");
		this.rightArm = root.getChildOrEmpty("right_arm");
		this.leftArm = root.getChildOrEmpty("left_arm");
		this.rightLeg = root.getChildOrEmpty("right_leg");
		this.leftLeg = root.getChildOrEmpty("left_leg");
	}

	@Override
	public void setupAnim(T state) {
		super.setupAnim(state);
		// Only the head turn and the walking swing are posed here; the game also poses sneaking,
		// swimming, attacks and riding.
		float deg = (float) (Math.PI / 180.0);
		head.yRot = state.yRot * deg;
		head.xRot = state.xRot * deg;
		float swing = state.walkAnimationPos * 0.6662F;
		float amount = state.walkAnimationSpeed;
		rightArm.xRot = (float) Math.cos(swing + Math.PI) * 2.0F * amount * 0.5F;
		leftArm.xRot = (float) Math.cos(swing) * 2.0F * amount * 0.5F;
		rightLeg.xRot = (float) Math.cos(swing) * 1.4F * amount;
		leftLeg.xRot = (float) Math.cos(swing + Math.PI) * 1.4F * amount;
	}
}
