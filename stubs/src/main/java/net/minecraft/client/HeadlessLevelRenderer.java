// Stand-in for the game's LevelRenderer frame: extracts the level state, posts the render events, submits entities and particles to a recording collector.
package net.minecraft.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.renderpearl.api.commands.RenderPass;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.OptionalDouble;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.DimensionSpecialEffects;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.layers.EquipmentLayerRenderer;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.client.renderer.state.level.LevelRenderState;
import net.minecraft.client.renderer.state.level.ParticleGroupRenderState;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.CustomCloudsRenderer;
import net.neoforged.neoforge.client.CustomWeatherEffectRenderer;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.PrepareRenderBuffersEvent;
import net.neoforged.neoforge.client.event.RegisterCustomEnvironmentEffectRendererEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.common.NeoForge;
import org.joml.Matrix4f;

/**
 * Records one frame without drawing pixels. Entities (the camera entity is skipped in first
 * person), particles and custom clouds and weather go into a collector kept for inspection, with
 * NeoForge stage events posted between them. Terrain, sky and block entities are not drawn, and
 * clouds and weather appear only through registered custom renderers, where the game draws its own
 * when none is registered.
 */
public class HeadlessLevelRenderer {
	private final Minecraft minecraft;
	private EntityRenderDispatcher dispatcher;
	private SubmitNodeCollector lastCollector;
	private LevelRenderState lastState;
	private final List<String> errors = new ArrayList<>();

	public HeadlessLevelRenderer(Minecraft minecraft) {
		this.minecraft = minecraft;
	}

	/** The entity renderers, made from what EntityRenderersEvent.RegisterRenderers collected. */
	public EntityRenderDispatcher dispatcher() {
		if (this.dispatcher == null) {
			EntityModelSet models = EntityModelSet.fromDefinitions(EntityRenderersEvent.RegisterLayerDefinitions.layerDefinitions());
			this.dispatcher = new EntityRenderDispatcher(new EntityRendererProvider.Context(models, new ItemModelResolver(), new EquipmentLayerRenderer()));
			this.dispatcher.createRenderers(EntityRenderersEvent.RegisterRenderers.entityRenderers());
		}
		return this.dispatcher;
	}

	/** The custom weather renderer registered under the level's dimension id, if any. */
	public CustomWeatherEffectRenderer weatherRenderer(ClientLevel level) {
		return RegisterCustomEnvironmentEffectRendererEvent.weatherRenderers().get(level.dimension().identifier());
	}

	/** The client's rain tick: handed to the dimension's custom weather renderer when it has one. */
	public void tickRain(ClientLevel level, Camera camera, long ticks) {
		CustomWeatherEffectRenderer weather = weatherRenderer(level);
		if (weather != null && camera.isInitialized()) weather.tickRain(level, ticks, camera);
	}

	public void render(ClientLevel level, Camera camera, float fov, float partialTick, int width, int height) {
		Vec3 cam = camera.position();
		LevelRenderState state = new LevelRenderState();
		state.gameTime = level.getGameTime();
		state.cameraRenderState.pos = cam;
		state.cameraRenderState.orientation.set(camera.rotation());
		state.cameraRenderState.viewRotationMatrix = new Matrix4f().rotation(new org.joml.Quaternionf(camera.rotation()).conjugate());
		state.cameraRenderState.initialized = true;
		state.weatherRenderState.intensity = level.getRainLevel(partialTick);
		state.weatherRenderState.radius = this.minecraft.options.weatherRadius().get();
		Matrix4f modelView = new Matrix4f(state.cameraRenderState.viewRotationMatrix);
		Matrix4f projection = new Matrix4f().perspective((float) Math.toRadians(fov), width / (float) Math.max(1, height), 0.05f,
				this.minecraft.options.getEffectiveRenderDistance() * 16.0f * 4.0f);
		Frustum frustum = new Frustum(modelView, projection);
		frustum.prepare(cam.x, cam.y, cam.z);
		NeoForge.EVENT_BUS.post(new PrepareRenderBuffersEvent(state, modelView));

		var target = this.minecraft.gameRenderer.mainRenderTarget();
		SubmitNodeCollector collector = new SubmitNodeCollector();
		try (RenderPass pass = new RenderPass("level", target.getColorTextureView(), Optional.of(0), target.getDepthTextureView(), OptionalDouble.of(1.0))) {
			NeoForge.EVENT_BUS.post(new RenderLevelStageEvent.AfterSky(state, modelView, pass));
			EntityRenderDispatcher d = dispatcher();
			for (Entity entity : level.entitiesForRendering()) {
				if (entity == this.minecraft.getCameraEntity() && this.minecraft.options.getCameraType().isFirstPerson()) continue;
				if (this.minecraft.player != null && entity == this.minecraft.player.serverPlayer()
						&& this.minecraft.options.getCameraType().isFirstPerson()) continue;
				// the client draws its own player as its LocalPlayer (a client avatar), the mirror of the server's
				Entity drawn = this.minecraft.player != null && entity == this.minecraft.player.serverPlayer() ? this.minecraft.player : entity;
				// A renderer that throws is recorded in errors and the frame goes on, where the
				// game stops with a crash report.
				try {
					d.submit(drawn, partialTick, cam.x, cam.y, cam.z, frustum, new PoseStack(), collector, state.cameraRenderState);
				} catch (RuntimeException e) {
					this.errors.add(entity + ": " + e);
				}
			}
			CustomCloudsRenderer clouds = RegisterCustomEnvironmentEffectRendererEvent.cloudRenderers().get(level.dimension().identifier());
			if (clouds != null) {
				DimensionSpecialEffects effects = level.effects();
				float cloudHeight = effects == null ? 192.0f : effects.getCloudHeight();
				// Clouds always get FANCY status and white colour here, where the game passes the
				// options' cloud setting and the level's cloud colour.
				clouds.prepare(state, cam, CloudStatus.FANCY, 0xFFFFFFFF, cloudHeight, this.minecraft.options.getEffectiveRenderDistance(), modelView);
				clouds.renderClouds(state, CloudStatus.FANCY, modelView, pass);
			}
			NeoForge.EVENT_BUS.post(new RenderLevelStageEvent.AfterOpaqueFeatures(state, modelView, pass));
			for (ParticleGroupRenderState group : this.minecraft.particleEngine.extract(frustum, camera, partialTick).values()) {
				group.submit(collector, state.cameraRenderState);
			}
			NeoForge.EVENT_BUS.post(new RenderLevelStageEvent.AfterTranslucentBlocks(state, modelView, pass));
			CustomWeatherEffectRenderer weather = weatherRenderer(level);
			if (weather != null) {
				weather.prepare(state, state.weatherRenderState, cam);
				weather.renderSnowAndRain(state, state.weatherRenderState, cam, pass);
			}
			NeoForge.EVENT_BUS.post(new RenderLevelStageEvent.AfterWeather(state, modelView, pass));
			NeoForge.EVENT_BUS.post(new RenderLevelStageEvent.AfterLevel(state, modelView, pass));
		}
		this.lastCollector = collector;
		this.lastState = state;
	}

	/** What the last frame submitted (entities, particle groups). */
	public SubmitNodeCollector lastCollector() {
		return this.lastCollector;
	}

	public LevelRenderState lastState() {
		return this.lastState;
	}

	/** Renderer failures of past frames, one line per entity. */
	public List<String> errors() {
		return this.errors;
	}
}
