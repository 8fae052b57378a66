// Stand-in for the game's EntityRenderer: extracts a render state from an entity, then submits it.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.util.LightCoordsUtil;
import net.minecraft.world.entity.Entity;

public abstract class EntityRenderer<T extends Entity, S extends EntityRenderState> {
	protected final EntityRendererProvider.Context context;
	protected float shadowRadius;
	protected float shadowStrength = 1.0F;

	protected EntityRenderer(EntityRendererProvider.Context context) {
		this.context = context;
	}

	public abstract S createRenderState();

	public final S createRenderState(T entity, float partialTick) {
		S state = createRenderState();
		extractRenderState(entity, state, partialTick);
		return state;
	}

	public void extractRenderState(T entity, S state, float partialTick) {
		state.entityType = entity.getType();
		state.x = entity.xo + (entity.getX() - entity.xo) * partialTick;
		state.y = entity.yo + (entity.getY() - entity.yo) * partialTick;
		state.z = entity.zo + (entity.getZ() - entity.zo) * partialTick;
		state.ageInTicks = entity.tickCount + partialTick;
		state.partialTick = partialTick;
		state.boundingBoxWidth = entity.getBbWidth();
		state.boundingBoxHeight = entity.getBbHeight();
		state.eyeHeight = entity.getEyeHeight();
		state.isInvisible = entity.isInvisible();
		state.isDiscrete = entity.isShiftKeyDown();
		state.displayFireAnimation = entity.isOnFire();
		state.shadowRadius = shadowRadius;
		state.shadowPieces.clear();
		if (shadowRadius > 0.0F) state.shadowPieces.add(new EntityRenderState.ShadowPiece(0.0F, 0.0F, 0.0F, shadowRadius, shadowStrength));
		state.lightCoords = getPackedLightCoords(entity, partialTick);
	}

	protected int getPackedLightCoords(T entity, float partialTick) {
		if (entity.level() == null) return LightCoordsUtil.FULL_BRIGHT;
		BlockPos pos = BlockPos.containing(entity.getX(), entity.getEyeY(), entity.getZ());
		return LightCoordsUtil.pack(getBlockLightLevel(entity, pos), getSkyLightLevel(entity, pos));
	}

	protected int getBlockLightLevel(T entity, BlockPos pos) {
		return entity.isOnFire() ? 15 : LightCoordsUtil.block(LightCoordsUtil.getLightCoords(entity.level(), pos));
	}

	protected int getSkyLightLevel(T entity, BlockPos pos) {
		return LightCoordsUtil.sky(LightCoordsUtil.getLightCoords(entity.level(), pos));
	}

	/**
	 * Ignores the camera position and partial tick, unlike the game's renderer, which also asks
	 * the entity whether it is within render range of the camera.
	 */
	public boolean shouldRender(T entity, Frustum frustum, double camX, double camY, double camZ, float partialTick) {
		return frustum == null || frustum.isVisible(entity.getBoundingBox().inflate(0.5));
	}

	public boolean shouldRender(T entity, Frustum frustum, double camX, double camY, double camZ) {
		return shouldRender(entity, frustum, camX, camY, camZ, 1.0F);
	}

	public void submit(S state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState camera) {
		for (EntityRenderState.ShadowPiece piece : state.shadowPieces) {
			collector.submitRecord("shadow", null, poseStack, state.lightCoords, piece.radius());
		}
	}

	/**
	 * Always false here, so no name is shown; the game's version shows a name for entities that
	 * ask for one within range of the camera.
	 */
	protected boolean shouldShowName(T entity, double distanceToCameraSq) {
		return false;
	}

	public float shadowRadius() {
		return shadowRadius;
	}
}
