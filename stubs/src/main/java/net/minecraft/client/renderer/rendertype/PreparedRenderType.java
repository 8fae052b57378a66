// Stand-in for the game's PreparedRenderType: a render type's state captured for drawing from staged buffers.
package net.minecraft.client.renderer.rendertype;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.renderpearl.api.commands.RenderPass;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.StagedVertexBuffer;
import net.minecraft.client.renderer.texture.AbstractTexture;

import org.joml.Matrix4f;
import org.joml.Matrix4fc;

public class PreparedRenderType {
	private final RenderType type;
	private final Matrix4f modelView;

	public PreparedRenderType(RenderType type, Matrix4fc modelView) {
		this.type = type;
		this.modelView = new Matrix4f(modelView);
	}

	public RenderType type() {
		return type;
	}

	public Matrix4f modelView() {
		return new Matrix4f(modelView);
	}

	public void drawFromBuffer(StagedVertexBuffer.ExecuteInfo info, RenderPass pass) {
		pass.setPipeline(RenderSystem.getCompiledPipeline(type.pipeline()));
		RenderSystem.bindDefaultUniforms(pass);
		pass.setUniform("DynamicTransforms", RenderSystem.getDynamicUniforms().writeTransform(modelView));
		Minecraft mc = Minecraft.getInstance();
		if (type.texture().isPresent() && mc != null) {
			AbstractTexture texture = mc.getTextureManager().getTexture(type.texture().get());
			pass.setUniform("Sampler0", texture.getTextureView(), texture.getSampler());
		}
		pass.setVertexBuffer(0, info.vertexBuffer().slice());
		pass.setIndexBuffer(info.indexBuffer() != null ? info.indexBuffer()
				: RenderSystem.getSequentialBuffer(info.topology()).getBuffer(info.firstIndex() + info.indexCount()), info.indexType());
		pass.drawIndexed(info.indexCount(), 1, info.firstIndex(), info.baseVertex(), 0);
	}
}
