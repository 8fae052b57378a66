// Stand-in for the game's LivingEntityRenderState.
package net.minecraft.client.renderer.entity.state;

public class LivingEntityRenderState extends EntityRenderState {
	public float bodyRot;
	public float yRot;
	public float xRot;
	public float deathTime;
	public float walkAnimationPos;
	public float walkAnimationSpeed;
	public float scale = 1.0F;
	public boolean isBaby;
	public boolean hasRedOverlay;
	public boolean isUpsideDown;
}
