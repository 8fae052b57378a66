/*
 * Defines eight render pipelines as static constants, registers them when the client's
 * pipeline-registration event fires, and offers two helpers that each take a filled BufferBuilder,
 * upload its vertices and issue one indexed draw into the main render target. The colour pipelines
 * start from the debug-filled snippet with a chosen blend and optional depth test. The textured
 * ones use the position_tex_color shaders with projection, transform and sampler bind groups.
 * drawTextured binds a caller model-view matrix; drawScreen binds an identity transform plus a
 * lazily created orthographic projection. Both share the BUFFERS map, so a role name used by both
 * methods shares one vertex buffer.
 */
package com.gallatix.macabrefix.deadgod.client;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.MeshData;
import com.mojang.renderpearl.api.buffers.GpuBuffer;
import com.mojang.renderpearl.api.buffers.GpuBufferSlice;
import com.mojang.renderpearl.api.commands.RenderPass;
import com.mojang.renderpearl.api.device.GpuDevice;
import com.mojang.renderpearl.api.pipeline.BlendFactor;
import com.mojang.renderpearl.api.pipeline.BlendFunction;
import com.mojang.renderpearl.api.pipeline.ColorTargetState;
import com.mojang.renderpearl.api.pipeline.CompareOp;
import com.mojang.renderpearl.api.pipeline.DepthStencilState;
import com.mojang.renderpearl.api.pipeline.IndexType;
import com.mojang.renderpearl.api.pipeline.PrimitiveTopology;
import com.mojang.renderpearl.api.pipeline.RenderPipeline;
import com.mojang.renderpearl.api.textures.GpuSampler;
import com.mojang.renderpearl.api.textures.GpuTextureView;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.OptionalDouble;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BindGroupLayouts;
import net.minecraft.client.renderer.ProjectionMatrixBuffer;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.texture.AbstractTexture;
import net.minecraft.resources.Identifier;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterRenderPipelinesEvent;

import org.joml.Matrix4f;
import org.joml.Matrix4fc;
import org.jspecify.annotations.Nullable;

/**
 * Render pipelines registered at {@link RegisterRenderPipelinesEvent} and drawn
 * through {@link #drawTextured} / {@link #drawScreen}; each draw uploads its
 * vertices and opens and closes its own render pass. All pipelines have
 * culling off.
 */
@EventBusSubscriber(modid = "macabre", value = Dist.CLIENT)
public final class DgPipelines {

    /**
     * Everything here is static, so no instance is ever made.
     */
    private DgPipelines() {}

    // Depth test ≥ without writing depth.
    private static final DepthStencilState TEST_NO_WRITE = new DepthStencilState(CompareOp.GREATER_THAN_OR_EQUAL, false);

    /** src × dst — multiplies the source colour into the destination. */
    private static final BlendFunction MULTIPLY =
            new BlendFunction(BlendFactor.DST_COLOR, BlendFactor.ZERO);

    /**
     * The world pair tests depth without writing it, so nearer geometry hides them but they never
     * hide anything drawn after them.
     */
    public static final RenderPipeline WORLD_DARK = colour("dg_world_dark", BlendFunction.TRANSLUCENT,
            Optional.of(TEST_NO_WRITE));
    public static final RenderPipeline WORLD_GLOW = colour("dg_world_glow", BlendFunction.LIGHTNING,
            Optional.of(TEST_NO_WRITE));

    /**
     * The sky pipelines get no depth-stencil state, unlike the world pair; they differ only in
     * blend.
     */
    public static final RenderPipeline SKY_MULTIPLY = colour("dg_sky_multiply", MULTIPLY, Optional.empty());
    public static final RenderPipeline SKY_NORMAL = colour("dg_sky_normal", BlendFunction.TRANSLUCENT, Optional.empty());
    public static final RenderPipeline SKY_GLOW = colour("dg_sky_glow", BlendFunction.LIGHTNING, Optional.empty());

    /** position_tex_color pipelines. */
    public static final RenderPipeline SKY_TEX = textured("dg_sky_tex", BlendFunction.TRANSLUCENT);
    public static final RenderPipeline SKY_TEX_GLOW = textured("dg_sky_tex_glow", BlendFunction.LIGHTNING);
    /** Null blend = default colour target (overwrite). */
    public static final RenderPipeline SCREEN_COPY = textured("dg_screen_copy", null);

    /**
     * Names resolve under the macabre namespace, e.g. "dg_sky_glow" becomes
     * macabre:pipeline/dg_sky_glow; all other state comes from the debug-filled snippet.
     */
    private static RenderPipeline colour(String name, BlendFunction blend, Optional<DepthStencilState> depth) {
        return RenderPipeline.builder(RenderPipelines.DEBUG_FILLED_SNIPPET)
                .withLocation(Identifier.fromNamespaceAndPath("macabre", "pipeline/" + name))
                .withColorTargetState(new ColorTargetState(blend))
                .withDepthStencilState(depth)
                .withCull(false)
                .build();
    }

    /**
     * Geometry drawn with these pipelines must be POSITION_TEX_COLOR quads to match the vertex
     * binding and QUADS topology; a null blend selects ColorTargetState.DEFAULT.
     */
    private static RenderPipeline textured(String name, @Nullable BlendFunction blend) {
        return RenderPipeline.builder(RenderPipelines.GLOBALS_SNIPPET)
                // Projection + DynamicTransforms bind groups.
                .withBindGroupLayout(BindGroupLayouts.PROJECTION)
                .withBindGroupLayout(BindGroupLayouts.DYNAMIC_TRANSFORMS)
                .withLocation(Identifier.fromNamespaceAndPath("macabre", "pipeline/" + name))
                .withVertexShader("core/position_tex_color")
                .withFragmentShader("core/position_tex_color")
                .withBindGroupLayout(BindGroupLayouts.SAMPLER0)
                .withColorTargetState(blend == null ? ColorTargetState.DEFAULT : new ColorTargetState(blend))
                .withVertexBinding(0, DefaultVertexFormat.POSITION_TEX_COLOR)
                .withPrimitiveTopology(PrimitiveTopology.QUADS)
                .withDepthStencilState(Optional.empty())
                .withCull(false)
                .build();
    }

    // ── Drawing ──

    // Vertex buffers per named role, reallocated only when too small.
    private static final Map<String, GpuBuffer> BUFFERS = new HashMap<>();

    // The screen overlays' ortho projection, built lazily once.
    private static ProjectionMatrixBuffer ortho;

    /**
     * One world-space textured draw: uploads the builder's quads, binds them
     * under {@code modelView} and renders {@code texture} straight to the
     * main target.
     */
    public static void drawTextured(String role, RenderPipeline pipeline, BufferBuilder builder,
            Matrix4fc modelView, AbstractTexture texture) {
        // An empty builder yields null, and the method returns before any buffer write or render
        // pass.
        MeshData mesh = builder.build();
        if (mesh == null) return;
        GpuDevice device = RenderSystem.getDevice();
        GpuBuffer buffer;
        int indexCount;
        GpuBuffer indices;
        IndexType indexType;
        // The mesh is closed once its vertex bytes are copied and its index count read, before the
        // pass opens; everything the pass needs is kept in the locals above.
        try (MeshData closing = mesh) {
            ByteBuffer vertices = mesh.vertexBuffer();
            buffer = BUFFERS.get(role);
            // A cached buffer is reused when it holds at least this draw's bytes; e.g. with 960
            // bytes cached, a 1200-byte draw closes it and allocates exactly 1200, and later draws
            // of up to 1200 bytes reuse that.
            if (buffer == null || buffer.size() < vertices.remaining()) {
                if (buffer != null) buffer.close();
                buffer = device.createBuffer(() -> "Macabre " + role + " vertices",
                        40, vertices.remaining());
                BUFFERS.put(role, buffer);
            }
            // Data is written from the slice start; a larger cached buffer keeps stale bytes past
            // the end, but indexCount limits what is drawn.
            device.createCommandEncoder().writeToBuffer(buffer.slice(), vertices);
            // Indices come from the shared sequential buffer for the mesh's topology rather than
            // from the mesh itself, sized to at least indexCount.
            RenderSystem.AutoStorageIndexBuffer seq =
                    RenderSystem.getSequentialBuffer(mesh.drawState().primitiveTopology());
            indexCount = mesh.drawState().indexCount();
            indices = seq.getBuffer(indexCount);
            indexType = seq.type();
        }
        RenderTarget target = Minecraft.getInstance().gameRenderer.mainRenderTarget();
        // The model-view is wrapped in a new Matrix4f and written to the dynamic uniforms before
        // the pass opens.
        GpuBufferSlice transforms = RenderSystem.getDynamicUniforms()
                .writeTransform(new Matrix4f(modelView));
        // No clear colour and no clear depth are given, so the draw lands over the existing
        // contents of the main colour and depth targets.
        try (RenderPass pass = device.createCommandEncoder().createRenderPass(
                () -> "Macabre " + role,
                target.getColorTextureView(), Optional.empty(),
                target.getDepthTextureView(), OptionalDouble.empty())) {
            // The pipeline is set first, then the default uniforms, then this draw's transform and
            // texture.
            pass.setPipeline(RenderSystem.getCompiledPipeline(pipeline));
            RenderSystem.bindDefaultUniforms(pass);
            pass.setUniform("DynamicTransforms", transforms);
            pass.setUniform("Sampler0", texture.getTextureView(), texture.getSampler());
            pass.setIndexBuffer(indices, indexType);
            pass.setVertexBuffer(0, buffer.slice());
            // One instance, with zero index, vertex and instance offsets.
            pass.drawIndexed(indexCount, 1, 0, 0, 0);
        }
    }

    /**
     * One GUI-space textured draw: uploads the builder's quads and renders
     * {@code texture} once under an ortho GUI projection sized
     * {@code width × height}.
     */
    public static void drawScreen(String role, RenderPipeline pipeline, BufferBuilder builder,
            GpuTextureView texture, GpuSampler sampler, int width, int height) {
        // The steps up to the upload match drawTextured, sharing the same BUFFERS cache.
        MeshData mesh = builder.build();
        if (mesh == null) return;
        GpuDevice device = RenderSystem.getDevice();
        GpuBuffer buffer;
        int indexCount;
        GpuBuffer indices;
        IndexType indexType;
        try (MeshData closing = mesh) {
            ByteBuffer vertices = mesh.vertexBuffer();
            buffer = BUFFERS.get(role);
            if (buffer == null || buffer.size() < vertices.remaining()) {
                if (buffer != null) buffer.close();
                buffer = device.createBuffer(() -> "Macabre " + role + " vertices",
                        40, vertices.remaining());
                BUFFERS.put(role, buffer);
            }
            device.createCommandEncoder().writeToBuffer(buffer.slice(), vertices);
            RenderSystem.AutoStorageIndexBuffer seq =
                    RenderSystem.getSequentialBuffer(mesh.drawState().primitiveTopology());
            indexCount = mesh.drawState().indexCount();
            indices = seq.getBuffer(indexCount);
            indexType = seq.type();
        }
        RenderTarget target = Minecraft.getInstance().gameRenderer.mainRenderTarget();
        // An identity transform leaves the vertices in GUI coordinates for the ortho projection.
        GpuBufferSlice transforms = RenderSystem.getDynamicUniforms()
                .writeTransform(new Matrix4f());
        // The projection buffer is created on the first call and reused by every later one.
        if (ortho == null) ortho = new ProjectionMatrixBuffer("macabre screen");
        // x runs 0 to width left to right and y 0 at the top to height at the bottom; with width
        // 320 and height 240, the point (160, 120) lands at the centre. Vertex z must lie within
        // -1 to 1.
        GpuBufferSlice projection = ortho.getBuffer(
                new Matrix4f().setOrtho(0.0f, width, height, 0.0f, -1.0f, 1.0f));
        try (RenderPass pass = device.createCommandEncoder().createRenderPass(
                () -> "Macabre " + role,
                target.getColorTextureView(), Optional.empty(),
                target.getDepthTextureView(), OptionalDouble.empty())) {
            pass.setPipeline(RenderSystem.getCompiledPipeline(pipeline));
            RenderSystem.bindDefaultUniforms(pass);
            // Set after the default uniforms, so this ortho projection fills the Projection slot
            // for the pass.
            pass.setUniform("Projection", projection);
            pass.setUniform("DynamicTransforms", transforms);
            pass.setUniform("Sampler0", texture, sampler);
            pass.setIndexBuffer(indices, indexType);
            pass.setVertexBuffer(0, buffer.slice());
            pass.drawIndexed(indexCount, 1, 0, 0, 0);
        }
    }

    /**
     * A pipeline is only usable once registered here, so any new constant must also be added to
     * this array.
     */
    @SubscribeEvent
    public static void onRegisterPipelines(RegisterRenderPipelinesEvent event) {
        for (RenderPipeline pipeline : new RenderPipeline[] {
                WORLD_DARK, WORLD_GLOW,
                SKY_MULTIPLY, SKY_NORMAL, SKY_GLOW,
                SKY_TEX, SKY_TEX_GLOW, SCREEN_COPY }) {
            event.registerPipeline(pipeline);
        }
    }
}
