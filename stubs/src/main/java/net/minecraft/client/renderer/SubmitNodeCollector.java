// Stand-in for the game's SubmitNodeCollector: records every submission (kind, order, render type, pose, vertices drawn).
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.ByteBufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.MeshData;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.renderpearl.api.pipeline.PrimitiveTopology;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.model.Model;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.state.level.QuadParticleRenderState;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public class SubmitNodeCollector {
	/** One thing submitted: what kind, in which order, with which render type and pose, and the vertices it produced. */
	public record Submission(String kind, int order, RenderType renderType, Matrix4f pose, int light, int overlay, int color,
			int outlineColor, List<Vector3f> positions, Object subject) {
		public int vertexCount() {
			return positions.size();
		}
	}

	@FunctionalInterface
	public interface CustomGeometryRenderer {
		void render(PoseStack.Pose pose, VertexConsumer consumer);
	}

	private final List<Submission> submissions;
	private final int order;

	public SubmitNodeCollector() {
		this(new ArrayList<>(), 0);
	}

	private SubmitNodeCollector(List<Submission> submissions, int order) {
		this.submissions = submissions;
		this.order = order;
	}

	/** A view of this collector whose submissions carry the given order. */
	public SubmitNodeCollector order(int order) {
		return new SubmitNodeCollector(submissions, order);
	}

	public <S> void submitModel(Model<? super S> model, S state, PoseStack poseStack, RenderType renderType, int light,
			int overlay, int color, TextureAtlasSprite sprite, int outlineColor) {
		// The game queues the model and poses and draws it later in the frame; this stub poses it
		// and renders it at once into a scratch buffer, so the recorded vertices reflect the state
		// and pose stack as they are at this call.
		model.setupAnim(state);
		PoseStack copy = copyOf(poseStack);
		List<Vector3f> positions = record(consumer -> model.renderToBuffer(copy, consumer, light, overlay, color));
		add("model", renderType, poseStack, light, overlay, color, outlineColor, positions, model);
	}

	public <S> void submitModel(Model<? super S> model, S state, PoseStack poseStack, RenderType renderType, int light,
			int overlay, int outlineColor) {
		submitModel(model, state, poseStack, renderType, light, overlay, 0xFFFFFFFF, null, outlineColor);
	}

	public void submitCustomGeometry(PoseStack poseStack, RenderType renderType, CustomGeometryRenderer renderer) {
		PoseStack.Pose pose = poseStack.last().copy();
		List<Vector3f> positions = record(consumer -> renderer.render(pose, consumer));
		add("custom_geometry", renderType, poseStack, 0, 0, 0xFFFFFFFF, 0, positions, renderer);
	}

	/** Records geometry drawn by a stand-in renderer (geo models...) under its own kind, with the vertices it emits. */
	public void submitGeometry(String kind, PoseStack poseStack, RenderType renderType, int light, int overlay, int color,
			CustomGeometryRenderer renderer, Object subject) {
		PoseStack.Pose pose = poseStack.last().copy();
		List<Vector3f> positions = record(consumer -> renderer.render(pose, consumer));
		add(kind, renderType, poseStack, light, overlay, color, 0, positions, subject);
	}

	public void submitQuadParticleGroup(QuadParticleRenderState group) {
		List<Vector3f> positions = new ArrayList<>();
		for (var layer : group.layers()) {
			positions.addAll(record(consumer -> group.buildLayer(layer, consumer)));
		}
		add("quad_particles", null, new PoseStack(), 0, 0, 0xFFFFFFFF, 0, positions, group);
	}

	/** Records a submission made by other stand-ins (shadows, name tags, items, equipment...). */
	public void submitRecord(String kind, RenderType renderType, PoseStack poseStack, int light, Object subject) {
		add(kind, renderType, poseStack, light, 0, 0xFFFFFFFF, 0, List.of(), subject);
	}

	private void add(String kind, RenderType type, PoseStack poseStack, int light, int overlay, int color, int outline,
			List<Vector3f> positions, Object subject) {
		submissions.add(new Submission(kind, order, type, new Matrix4f(poseStack.last().pose()), light, overlay, color, outline,
				List.copyOf(positions), subject));
	}

	private static PoseStack copyOf(PoseStack poseStack) {
		PoseStack copy = new PoseStack();
		copy.last().pose().set(poseStack.last().pose());
		copy.last().normal().set(poseStack.last().normal());
		return copy;
	}

	private static List<Vector3f> record(Consumer<VertexConsumer> drawing) {
		try (ByteBufferBuilder bytes = new ByteBufferBuilder(256)) {
			BufferBuilder builder = new BufferBuilder(bytes, PrimitiveTopology.QUADS, DefaultVertexFormat.NEW_ENTITY);
			drawing.accept(builder);
			try (MeshData mesh = builder.build()) {
				return mesh == null ? List.of() : mesh.positions();
			}
		}
	}

	public List<Submission> submissions() {
		return submissions;
	}

	public int vertexCount() {
		int n = 0;
		for (Submission s : submissions) n += s.vertexCount();
		return n;
	}

	public void clear() {
		submissions.clear();
	}
}
