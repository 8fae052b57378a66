// Stand-in for the game's QuadParticleRenderState: camera-facing particle quads kept per layer, built into vertices on demand.
package net.minecraft.client.renderer.state.level;

import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.particle.SingleQuadParticle;
import net.minecraft.client.renderer.SubmitNodeCollector;

import org.joml.Quaternionf;
import org.joml.Vector3f;

public class QuadParticleRenderState implements ParticleGroupRenderState {
	private record Quad(float x, float y, float z, Quaternionf rotation, float size, float u0, float u1, float v0, float v1,
			int color, int light) {
	}

	private final Map<SingleQuadParticle.Layer, List<Quad>> quads = new LinkedHashMap<>();

	/** Adds one quad centred at (x, y, z) (camera-relative), turned by the rotation, half-size {@code size}. */
	public void add(SingleQuadParticle.Layer layer, float x, float y, float z, Quaternionf rotation, float size, float u0,
			float u1, float v0, float v1, int color, int light) {
		quads.computeIfAbsent(layer, l -> new ArrayList<>())
				.add(new Quad(x, y, z, new Quaternionf(rotation), size, u0, u1, v0, v1, color, light));
	}

	public void buildLayer(SingleQuadParticle.Layer layer, VertexConsumer builder) {
		List<Quad> list = quads.get(layer);
		if (list == null) return;
		float[][] corners = {{1, -1}, {1, 1}, {-1, 1}, {-1, -1}};
		for (Quad q : list) {
			for (int i = 0; i < 4; i++) {
				Vector3f v = new Vector3f(corners[i][0], corners[i][1], 0).rotate(q.rotation()).mul(q.size()).add(q.x(), q.y(), q.z());
				float u = i < 2 ? q.u1() : q.u0();
				float vv = i == 0 || i == 3 ? q.v1() : q.v0();
				builder.addVertex(v.x(), v.y(), v.z()).setUv(u, vv).setColor(q.color()).setLight(q.light());
			}
		}
	}

	public Set<SingleQuadParticle.Layer> layers() {
		Set<SingleQuadParticle.Layer> set = new java.util.LinkedHashSet<>();
		quads.forEach((layer, list) -> {
			if (!list.isEmpty()) set.add(layer);
		});
		return set;
	}

	public int quadCount() {
		int n = 0;
		for (List<Quad> list : quads.values()) n += list.size();
		return n;
	}

	public boolean isEmpty() {
		return quadCount() == 0;
	}

	@Override
	public void clear() {
		quads.values().forEach(List::clear);
	}

	@Override
	public void submit(SubmitNodeCollector collector, CameraRenderState camera) {
		if (!isEmpty()) collector.submitQuadParticleGroup(this);
	}
}
