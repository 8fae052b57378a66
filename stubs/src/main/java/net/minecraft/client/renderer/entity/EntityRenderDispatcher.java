// Stand-in for the game's EntityRenderDispatcher: makes each type's renderer from its provider and renders entities into a collector.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Set;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.entity.ClientAvatarEntity;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.player.AvatarRenderer;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.entity.Avatar;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.PlayerModelType;

public class EntityRenderDispatcher {
	private final EntityRendererProvider.Context context;
	private final Map<EntityType<?>, EntityRenderer<?, ?>> renderers = new LinkedHashMap<>();
	private final List<String> errors = new ArrayList<>();
	private final Map<PlayerModelType, AvatarRenderer<?>> playerRenderers = new EnumMap<>(PlayerModelType.class);

	public EntityRenderDispatcher(EntityRendererProvider.Context context) {
		this.context = context;
	}

	public EntityRenderDispatcher() {
		this(new EntityRendererProvider.Context());
	}

	public EntityRendererProvider.Context context() {
		return context;
	}

	/** Creates the renderer of each type from its provider (as the game does when resources load). */
	public void createRenderers(Map<EntityType<?>, EntityRendererProvider<?>> providers) {
		providers.forEach((type, provider) -> {
			try {
				renderers.put(type, provider.create(context));
			} catch (RuntimeException e) {
				errors.add(type + ": " + e);
			}
		});
	}

	/** The player model types there are avatar renderers for. */
	public Set<PlayerModelType> getSkins() {
		return EnumSet.allOf(PlayerModelType.class);
	}

	/** The avatar (player) renderer for a model type, made on first use. */
	public AvatarRenderer<?> getPlayerRenderer(PlayerModelType type) {
		return playerRenderers.computeIfAbsent(type, t -> new AvatarRenderer<>(context, t == PlayerModelType.SLIM));
	}

	private EntityRenderer<?, ?> rendererFor(Entity entity) {
		EntityRenderer<?, ?> renderer = renderers.get(entity.getType());
		if (renderer == null && entity instanceof Avatar) {
			PlayerModelType type = entity instanceof ClientAvatarEntity avatar && avatar.getSkin() != null && avatar.getSkin().model() != null
					? avatar.getSkin().model() : PlayerModelType.WIDE;
			renderer = getPlayerRenderer(type);
		}
		return renderer;
	}

	/** Renderers that failed to build, one line per entity type. */
	public List<String> errors() {
		return errors;
	}

	public <T extends Entity> void register(EntityType<? extends T> type, EntityRendererProvider<T> provider) {
		renderers.put(type, provider.create(context));
	}

	public Map<EntityType<?>, EntityRenderer<?, ?>> renderers() {
		return renderers;
	}

	@SuppressWarnings("unchecked")
	public <T extends Entity> EntityRenderer<? super T, ?> getRenderer(T entity) {
		return (EntityRenderer<? super T, ?>) rendererFor(entity);
	}

	/**
	 * Extracts the entity's render state and submits it, posed relative to the camera. Returns false when the
	 * type has no renderer or the renderer declines (frustum, shouldRender).
	 */
	@SuppressWarnings("unchecked")
	public boolean submit(Entity entity, float partialTick, double camX, double camY, double camZ, Frustum frustum,
			PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState camera) {
		EntityRenderer<Entity, EntityRenderState> renderer = (EntityRenderer<Entity, EntityRenderState>) rendererFor(entity);
		if (renderer == null || !renderer.shouldRender(entity, frustum, camX, camY, camZ, partialTick)) return false;
		EntityRenderState state = renderer.createRenderState(entity, partialTick);
		state.distanceToCameraSq = (state.x - camX) * (state.x - camX) + (state.y - camY) * (state.y - camY) + (state.z - camZ) * (state.z - camZ);
		poseStack.pushPose();
		poseStack.translate(state.x - camX, state.y - camY, state.z - camZ);
		renderer.submit(state, poseStack, collector, camera);
		poseStack.popPose();
		return true;
	}
}
