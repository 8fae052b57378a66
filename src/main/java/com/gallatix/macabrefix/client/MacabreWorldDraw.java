package com.gallatix.macabrefix.client;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.ByteBufferBuilder;
import com.mojang.blaze3d.vertex.MeshData;
import com.mojang.renderpearl.api.buffers.GpuBuffer;
import com.mojang.renderpearl.api.commands.RenderPass;
import com.mojang.renderpearl.api.device.GpuDevice;
import com.mojang.renderpearl.api.pipeline.BlendFunction;
import com.mojang.renderpearl.api.pipeline.ColorTargetState;
import com.mojang.renderpearl.api.pipeline.PrimitiveTopology;
import com.mojang.renderpearl.api.pipeline.RenderPipeline;
import com.mojang.renderpearl.api.textures.FilterMode;
import com.mojang.renderpearl.api.vertex.VertexFormat;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.OptionalDouble;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.StagedVertexBuffer;
import net.minecraft.client.renderer.rendertype.PreparedRenderType;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.texture.AbstractTexture;
import net.minecraft.resources.Identifier;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.PrepareRenderBuffersEvent;
import net.neoforged.neoforge.client.event.RegisterRenderPipelinesEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

import org.joml.Matrix4f;
import org.joml.Matrix4fStack;
import org.joml.Matrix4fc;
import org.jspecify.annotations.Nullable;

/** Draws arbitrary world-positioned geometry in the level, on the vanilla main target. */
@EventBusSubscriber(modid = "macabre", value = Dist.CLIENT)
public final class MacabreWorldDraw {
    /** Flat colour pipeline. */
    public static final RenderPipeline COLOR = RenderPipeline.builder(RenderPipelines.DEBUG_FILLED_SNIPPET)
            .withLocation(Identifier.fromNamespaceAndPath("macabre", "pipeline/ambient_color"))
            .build();

    /** Additive lighting using vanilla's {@code LIGHTNING} blend, for bright emissive volumes. */
    public static final RenderPipeline LIGHT = RenderPipeline.builder(RenderPipelines.DEBUG_FILLED_SNIPPET)
            .withLocation(Identifier.fromNamespaceAndPath("macabre", "pipeline/ambient_light"))
            .withColorTargetState(new ColorTargetState(BlendFunction.LIGHTNING))
            .build();

    /** No depth test: draws through walls. */
    public static final RenderPipeline OVERLAY = RenderPipeline.builder(RenderPipelines.DEBUG_FILLED_SNIPPET)
            .withLocation(Identifier.fromNamespaceAndPath("macabre", "pipeline/ambient_overlay"))
            .withDepthStencilState(Optional.empty())
            .build();

    /** A resident mesh (GPU vertices and its index count) ready to replay with {@link #drawInto}
     *  for many transforms. */
    public record Mesh(GpuBuffer vertices, int indexCount) {
    }

    /**
     * Vertex buffers keyed by name and reused from call to call. Uploading under a name that is
     * already present overwrites that buffer. So a Mesh only stays valid until its name is
     * uploaded again.
     */
    private static final Map<String, GpuBuffer> BUFFERS = new HashMap<>();

    private MacabreWorldDraw() {
    }

    /**
     * All three pipelines must be registered here so that drawInto can get their compiled forms
     * through getCompiledPipeline.
     */
    @SubscribeEvent
    public static void onRegisterPipelines(RegisterRenderPipelinesEvent event) {
        event.registerPipeline(COLOR);
        event.registerPipeline(LIGHT);
        event.registerPipeline(OVERLAY);
    }

    /** Start a quad builder for the caller to fill, then hand it to {@link #draw}. */
    public static BufferBuilder begin(ByteBufferBuilder bytes, VertexFormat format) {
        return new BufferBuilder(bytes, PrimitiveTopology.QUADS, format);
    }

    /**
     * Upload a finished builder to a {@link Mesh}: the vertex bytes are written into a buffer keyed
     * by name (reallocated only when too small), and the shared quad index buffer is grown to fit
     * up front. Returns null when the builder is empty.
     */
    public static @Nullable Mesh upload(String name, BufferBuilder builder) {
        // build() returns null when no vertex was added. That is the empty-builder case, which
        // yields no Mesh.
        MeshData mesh = builder.build();
        if (mesh == null) {
            return null;
        }
        // The MeshData is closed when this block ends, so its vertex bytes must be copied to the
        // GPU inside it.
        try (MeshData data = mesh) {
            GpuBuffer vertices = uploadBytes(name, mesh.vertexBuffer());
            int indexCount = mesh.drawState().indexCount();
            // Grows the shared quad index buffer now, so drawInto can take it without a size. Each
            // 4-vertex quad needs 6 indices, so 10 quads give an index count of 60.
            RenderSystem.getSequentialBuffer(PrimitiveTopology.QUADS).getBuffer(indexCount);
            return new Mesh(vertices, indexCount);
        }
    }

    /**
     * Replay an uploaded {@link Mesh} into an open pass at a new transform.
     */
    public static void drawInto(RenderPass pass, Mesh mesh, Matrix4fc modelView, @Nullable AbstractTexture texture,
                                @Nullable AbstractTexture light, RenderPipeline pipeline) {
        RenderSystem.AutoStorageIndexBuffer indices = RenderSystem.getSequentialBuffer(PrimitiveTopology.QUADS);
        pass.setPipeline(RenderSystem.getCompiledPipeline(pipeline));
        RenderSystem.bindDefaultUniforms(pass);
        pass.setUniform("DynamicTransforms",
                RenderSystem.getDynamicUniforms().writeTransform(new Matrix4f(modelView)));
        // Samplers are bound only when a texture is given. A light texture without a base texture
        // is ignored.
        if (texture != null) {
            pass.setUniform("Sampler0", texture.getTextureView(), texture.getSampler());
            if (light != null) {
                pass.setUniform("Sampler2", light.getTextureView(), light.getSampler());
            } else {
                // fall back to the game's own lightmap
                pass.setUniform("Sampler2", Minecraft.getInstance().gameRenderer.lightmap(),
                        RenderSystem.getSamplerCache().getClampToEdge(FilterMode.LINEAR));
            }
        }
        // No size is passed here; this relies on upload having already grown the buffer to at
        // least this mesh's index count.
        pass.setIndexBuffer(indices.getBuffer(), indices.type());
        pass.setVertexBuffer(0, mesh.vertices().slice());
        // One instance, starting at the first index and vertex, so the whole mesh is drawn.
        pass.drawIndexed(mesh.indexCount(), 1, 0, 0, 0);
    }

    /** Upload and draw in one call - the one-shot path. */
    public static void draw(String name, RenderPipeline pipeline, BufferBuilder builder,
                            Matrix4fc modelView, @Nullable AbstractTexture texture) {
        // No light texture is passed, so a textured one-shot draw falls back to the game's
        // lightmap.
        draw(name, builder, modelView, texture, null, pipeline);
    }

    /**
     * Draw with each of the given pipelines, sharing one texture. While deferring, the draw is
     * queued for the chosen stage; otherwise each pipeline gets its own pass right away.
     */
    public static void draw(String name, BufferBuilder builder, Matrix4fc modelView,
                            @Nullable AbstractTexture texture, @Nullable AbstractTexture light,
                            RenderPipeline... pipelines) {
        // Each queued draw gets a per-frame sequence number as a suffix, so it uploads into its own
        // buffer. Without this, two deferred draws with the same name would share a buffer, and the
        // later upload would overwrite the earlier vertices before the flush. With three draws
        // already deferred this frame, "beam" becomes "beam#3".
        if (deferTo != null) {
            name = name + "#" + deferredCount++;
        }
        Mesh mesh = upload(name, builder);
        if (mesh == null) {
            return;
        }
        if (deferTo != null) {
            // Copied because the draw runs later, and the caller's matrix may change before the
            // stage flushes.
            Matrix4f view = new Matrix4f(modelView);
            DEFERRED.add(new Deferred(deferTo, name, pass -> {
                for (RenderPipeline pipeline : pipelines) {
                    drawInto(pass, mesh, view, texture, light, pipeline);
                }
            }));
            return;
        }
        draw(name, mesh, modelView, texture, light, pipelines);
    }

    /** The vanilla level stage a deferred draw is flushed into. */
    public enum Stage { OPAQUE_FEATURES, TRANSLUCENT_BLOCKS }

    /**
     * A queued draw: the stage that flushes it, its pass label, and the work to run on the pass.
     */
    private record Deferred(Stage stage, String name, Consumer<RenderPass> draw) {
    }

    private static final List<Deferred> DEFERRED = new ArrayList<>();
    private static int deferredCount;
    private static @Nullable Stage deferTo;

    /**
     * Route subsequent {@link #draw} calls into a vanilla stage's open pass instead of drawing them
     * immediately; {@code null} draws immediately again. Reset at the start of every frame, and
     * anything not flushed by its stage is drawn after the level.
     */
    public static void deferTo(@Nullable Stage stage) {
        deferTo = stage;
    }

    /**
     * Highest priority, so the queue is emptied and deferring switched off before any other
     * handler can queue draws for the new frame.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onPrepareFrame(PrepareRenderBuffersEvent event) {
        DEFERRED.clear();
        deferredCount = 0;
        deferTo = null;
    }

    @SubscribeEvent
    public static void onOpaqueFeatures(RenderLevelStageEvent.AfterOpaqueFeatures event) {
        flush(Stage.OPAQUE_FEATURES, event.getRenderPass());
    }

    @SubscribeEvent
    public static void onTranslucentBlocks(RenderLevelStageEvent.AfterTranslucentBlocks event) {
        flush(Stage.TRANSLUCENT_BLOCKS, event.getRenderPass());
    }

    /**
     * Draws whatever no stage flushed, each entry in its own pass on the main target, without
     * clearing colour or depth. The queue is then emptied.
     */
    @SubscribeEvent
    public static void onAfterLevel(RenderLevelStageEvent.AfterLevel event) {
        if (DEFERRED.isEmpty()) {
            return;
        }
        RenderTarget target = Minecraft.getInstance().gameRenderer.mainRenderTarget();
        for (Deferred d : DEFERRED) {
            try (RenderPass pass = RenderSystem.getDevice().createCommandEncoder().createRenderPass(
                    () -> "Macabre " + d.name(), target.getColorTextureView(),
                    Optional.empty(), target.getDepthTextureView(), OptionalDouble.empty())) {
                d.draw().accept(pass);
            }
        }
        DEFERRED.clear();
    }

    /**
     * Runs only the entries for this stage, in queue order, inside the vanilla pass. Each one is
     * removed as it runs, so later stages and the after-level pass never draw it twice.
     */
    private static void flush(Stage stage, RenderPass pass) {
        Iterator<Deferred> it = DEFERRED.iterator();
        while (it.hasNext()) {
            Deferred d = it.next();
            if (d.stage() == stage) {
                d.draw().accept(pass);
                it.remove();
            }
        }
    }

    /**
     * Replays a resident mesh with no textures. This path ignores deferTo and always draws right
     * away.
     */
    public static void draw(String name, Matrix4fc modelView, Mesh mesh, RenderPipeline pipeline) {
        draw(name, mesh, modelView, null, null, pipeline);
    }

    /**
     * Each pipeline opens its own pass on the main colour and depth targets. Nothing is cleared,
     * so the draws go over the level as it stands.
     */
    private static void draw(String name, Mesh mesh, Matrix4fc modelView,
                             @Nullable AbstractTexture texture, @Nullable AbstractTexture light,
                             RenderPipeline... pipelines) {
        RenderTarget target = Minecraft.getInstance().gameRenderer.mainRenderTarget();
        for (RenderPipeline pipeline : pipelines) {
            try (RenderPass pass = RenderSystem.getDevice().createCommandEncoder().createRenderPass(
                    () -> "Macabre " + name, target.getColorTextureView(),
                    Optional.empty(), target.getDepthTextureView(), OptionalDouble.empty())) {
                drawInto(pass, mesh, modelView, texture, light, pipeline);
            }
        }
    }

    /**
     * Draw through a {@link RenderType}, preparing its state with the given model transform on the
     * model-view stack. Use this when a vanilla render type's exact state matters.
     */
    public static void draw(String name, RenderType type, BufferBuilder builder, Matrix4fc modelView) {
        MeshData mesh = builder.build();
        if (mesh == null) {
            return;
        }
        // Suffixed before upload for the same reason as in the other draw: queued entries must not
        // share a vertex buffer.
        if (deferTo != null) {
            name = name + "#" + deferredCount++;
        }
        GpuBuffer vertices;
        PrimitiveTopology topology;
        int indexCount;
        // The topology comes from the builder rather than being forced to quads, and the index
        // buffer grown below matches it.
        try (MeshData data = mesh) {
            vertices = uploadBytes(name, mesh.vertexBuffer());
            topology = mesh.drawState().primitiveTopology();
            indexCount = mesh.drawState().indexCount();
        }
        RenderSystem.AutoStorageIndexBuffer auto = RenderSystem.getSequentialBuffer(topology);
        auto.getBuffer(indexCount);

        // prepare() reads the model transform from RenderSystem's model-view stack, so pose it
        // around the call and restore it.
        Matrix4fStack view = RenderSystem.getModelViewStack();
        view.pushMatrix();
        view.set(modelView);
        PreparedRenderType prepared;
        try {
            prepared = type.prepare();
        } finally {
            view.popMatrix();
        }
        StagedVertexBuffer.ExecuteInfo info = new StagedVertexBuffer.ExecuteInfo(
                vertices, null, auto.type(), 0, 0, indexCount, topology);
        if (deferTo != null) {
            // The prepared state is captured now, with this call's transform, and is replayed when
            // the stage flushes.
            DEFERRED.add(new Deferred(deferTo, name, pass -> prepared.drawFromBuffer(info, pass)));
            return;
        }
        RenderTarget target = Minecraft.getInstance().gameRenderer.mainRenderTarget();
        String label = name;  // effectively final copy for the label lambda
        try (RenderPass pass = RenderSystem.getDevice().createCommandEncoder().createRenderPass(
                () -> "Macabre " + label, target.getColorTextureView(),
                Optional.empty(), target.getDepthTextureView(), OptionalDouble.empty())) {
            prepared.drawFromBuffer(info, pass);
        }
    }

    /**
     * Reuses the named buffer when it is big enough; otherwise the old one is closed and a new one
     * is made to exactly fit. A 4096-byte buffer takes a 3000-byte upload as it is, but a
     * 5000-byte upload replaces it.
     */
    private static GpuBuffer uploadBytes(String name, ByteBuffer data) {
        GpuDevice device = RenderSystem.getDevice();
        GpuBuffer buffer = BUFFERS.get(name);
        if (buffer == null || buffer.size() < data.remaining()) {
            if (buffer != null) {
                buffer.close();
            }
            buffer = device.createBuffer(() -> "Macabre " + name + " vertices",
                    40, data.remaining());
            BUFFERS.put(name, buffer);
        }
        // Writes from the start of the buffer. A smaller upload leaves older bytes past its end,
        // and those go unread because the index count bounds the draw.
        device.createCommandEncoder().writeToBuffer(buffer.slice(), data);
        return buffer;
    }
}
