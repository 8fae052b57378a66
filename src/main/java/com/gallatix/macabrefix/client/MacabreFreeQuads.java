package com.gallatix.macabrefix.client;

import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Camera;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.particle.ParticleGroup;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SingleQuadParticle;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.state.level.ParticleGroupRenderState;
import net.minecraft.client.renderer.state.level.QuadParticleRenderState;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterParticleGroupsEvent;

/**
 * A particle render type whose render state can also carry free-form quads.
 *
 * <p>Particles of {@link #TYPE} are extracted into a {@link Free} render
 * state, which draws the ordinary quads through the base class and then the
 * extra quads added with {@link Free#quad} into the same layer builders.
 */
@EventBusSubscriber(modid = "macabre", value = Dist.CLIENT)
public final class MacabreFreeQuads {
	private MacabreFreeQuads() {}

	public static final ParticleRenderType TYPE =
		new ParticleRenderType("MACABRE_FREE_QUADS", "MFQ");

	@SubscribeEvent
	public static void onGroups(RegisterParticleGroupsEvent event) {
		event.register(TYPE, Group::new);
	}

	// ---- the render state that carries the free quads --------------------

	/**
	 * A {@link QuadParticleRenderState} that also keeps free quads per layer,
	 * in its own storage, and emits them after the base quads of the same layer.
	 */
	public static final class Free extends QuadParticleRenderState {

		/**
		 * Lists stay in the map across frames; clear() only empties them, so their arrays are
		 * reused.
		 */
		private final Map<SingleQuadParticle.Layer, FloatList> free = new HashMap<>();

		/** Add one quad's four vertices to {@code layer}. */
		public void quad(SingleQuadParticle.Layer layer, float[] xyz, float[] uv, int color, int light) {
			// xyz must hold at least 12 floats and uv at least 8, or the copy throws.
			free.computeIfAbsent(layer, l -> new FloatList()).add(xyz, uv, color, light);
		}

		@Override
		public void buildLayer(SingleQuadParticle.Layer layer, VertexConsumer builder) {
			// Base quads first, then this layer's free quads into the same builder.
			super.buildLayer(layer, builder);
			FloatList l = free.get(layer);
			if (l != null) l.build(builder);
		}

		@Override
		public Set<SingleQuadParticle.Layer> layers() {
			// A layer holding only free quads is still listed. Emptied lists remain in the map, so
			// they are skipped by size.
			Set<SingleQuadParticle.Layer> all = new HashSet<>(super.layers());
			free.forEach((layer, l) -> {
				if (l.size > 0) all.add(layer);
			});
			return all;
		}

		@Override
		public void clear() {
			super.clear();
			free.values().forEach(l -> l.size = 0);
		}

		/** Submit this group to the node collector if it has anything to draw. */
		public void submit(SubmitNodeCollector collector, CameraRenderState camera) {
			// The base's emptiness check ignores the free quads, so check those too.
			boolean any = !isEmpty();
			for (FloatList l : free.values()) any |= l.size > 0;
			if (any) collector.submitQuadParticleGroup(this);
		}

		/**
		 * Growable storage for quads: 20 floats (4 positions, 4 UVs) and 2 ints
		 * (color, light) per quad. Cleared by resetting {@code size}.
		 */
		private static final class FloatList {

			private float[] floats = new float[64 * 20];
			private int[] ints = new int[64 * 2];
			private int size;

			void add(float[] xyz, float[] uv, int color, int light) {
				// Both arrays double together, so ints always stays one tenth of floats. Example:
				// the 65th quad needs 1300 > 1280 floats, giving 2560 floats and 256 ints.
				if ((size + 1) * 20 > floats.length) {
					floats = Arrays.copyOf(floats, floats.length * 2);
					ints = Arrays.copyOf(ints, ints.length * 2);
				}
				System.arraycopy(xyz, 0, floats, size * 20, 12);
				System.arraycopy(uv, 0, floats, size * 20 + 12, 8);
				ints[size * 2] = color;
				ints[size * 2 + 1] = light;
				size++;
			}

			void build(VertexConsumer builder) {
				for (int q = 0; q < size; q++) {
					for (int c = 0; c < 4; c++) {
						// Vertex c's position is at q*20 + c*3 and its UV at q*20 + 12 + c*2. All
						// four vertices share the quad's colour and light.
						builder.addVertex(floats[q * 20 + c * 3], floats[q * 20 + c * 3 + 1], floats[q * 20 + c * 3 + 2])
							.setUv(floats[q * 20 + 12 + c * 2], floats[q * 20 + 13 + c * 2])
							.setColor(ints[q * 2])
							.setLight(ints[q * 2 + 1]);
					}
				}
			}
		}
	}

	// ---- the group that extracts them ------------------------------------

	/**
	 * Holds the particles of {@link #TYPE} and extracts the ones inside the
	 * frustum into a single {@link Free} render state.
	 */
	private static final class Group extends ParticleGroup<SingleQuadParticle> {

		private final Free state = new Free();

		Group(ParticleEngine engine) {
			super(engine);
		}

		public ParticleGroupRenderState extractRenderState(Frustum frustum, Camera camera, float partialTick) {
			for (SingleQuadParticle p : particles) {
				// Culling tests only the particle's centre, so a particle centred outside is
				// skipped even if its quad would reach into view.
				if (!frustum.pointInFrustum(p.getPos().x, p.getPos().y, p.getPos().z)) continue;
				// Every frame extracts into the same Free instance.
				p.extract(state, camera, partialTick);
			}
			return state;
		}

		@Override
		public boolean add(Particle particle) {
			// Particles that are not SingleQuadParticle are refused and add returns false.
			return particle instanceof SingleQuadParticle && super.add(particle);
		}
	}
}
