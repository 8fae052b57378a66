/*
 * Draws a camera-centred block cloud layer whose cell pattern comes from the macabre cloud
 * texture, one texel per 12-block cell, drifting along x with game time at the altitude from
 * MacabreAmbientClient.cloudAltitude. prepare() rebuilds the mesh into the shared BYTES buffer, or
 * leaves it null when clouds are off or the texture has no size. renderClouds and renderCloudsOit
 * draw whatever mesh the last prepare() left. The normal path draws it twice, depth-only then
 * colour, with the two pipelines registered here; the OIT path uses the game's OIT weather
 * pipeline for the given stage. A second renderer, macabre:none, draws nothing.
 */
package com.gallatix.macabrefix.client;

import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.ByteBufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.renderpearl.api.GpuFormat;
import com.mojang.renderpearl.api.commands.RenderPass;
import com.mojang.renderpearl.api.pipeline.ColorTargetState;
import com.mojang.renderpearl.api.pipeline.DepthStencilState;
import com.mojang.renderpearl.api.pipeline.RenderPipeline;
import com.mojang.renderpearl.api.textures.GpuTextureView;

import java.util.Optional;

import net.minecraft.client.CloudStatus;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.oit.OitRenderPassProvider;
import net.minecraft.client.renderer.oit.OitStage;
import net.minecraft.client.renderer.state.level.LevelRenderState;
import net.minecraft.client.renderer.texture.AbstractTexture;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.Identifier;
import net.minecraft.util.LightCoordsUtil;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.CustomCloudsRenderer;
import net.neoforged.neoforge.client.event.RegisterCustomEnvironmentEffectRendererEvent;
import net.neoforged.neoforge.client.event.RegisterRenderPipelinesEvent;

import org.joml.Matrix4fc;
import org.jspecify.annotations.Nullable;

/**
 * Cloud renderer for {@code the_pit}: a 3D cloud layer built from the macabre cloud texture,
 * drifting with game time at an altitude supplied by {@link MacabreAmbientClient}.
 * Also registers {@code macabre:none}, a cloud renderer that draws nothing.
 */
@EventBusSubscriber(value = Dist.CLIENT, modid = "macabre")
public final class MacabrePitClouds implements CustomCloudsRenderer {
    public static final Identifier ID = Identifier.fromNamespaceAndPath("macabre", "the_pit");
    private static final Identifier TEXTURE = Identifier.fromNamespaceAndPath("macabre",
            "textures/cloudsmacabre.png");
    /** Horizontal size of one cloud cell in blocks. */
    private static final float CELL = 12.0F;
    /** Cloud layer thickness in blocks. */
    private static final float HEIGHT = 4.0F;
    /** Full brightness. */
    private static final int LIGHT = LightCoordsUtil.pack(15, 15);

    /** Color pass, built on the weather snippet with culling off. */
    private static final RenderPipeline COLOR = RenderPipeline.builder(RenderPipelines.WEATHER_SNIPPET)
            .withLocation(Identifier.fromNamespaceAndPath("macabre", "pipeline/pit_clouds"))
            .withCull(false)
            .withDepthStencilState(DepthStencilState.DEFAULT)
            .build();

    /** Depth-only pass: color writes are masked off. */
    private static final RenderPipeline DEPTH = RenderPipeline.builder(RenderPipelines.WEATHER_SNIPPET)
            .withLocation(Identifier.fromNamespaceAndPath("macabre", "pipeline/pit_clouds_depth"))
            .withCull(false)
            .withDepthStencilState(DepthStencilState.DEFAULT)
            .withColorTargetState(new ColorTargetState(Optional.empty(), GpuFormat.RGBA8_UNORM, 0))
            .build();

    /**
     * Byte storage for building the mesh, starting at 256 KiB (1 << 18); being static, it is
     * reused by every prepare() call of every instance.
     */
    private static final ByteBufferBuilder BYTES = new ByteBufferBuilder(1 << 18);
    /**
     * Set on the first white() call and kept afterwards.
     */
    private static DynamicTexture white;
    /** Mesh built in {@link #prepare}, or null when there is nothing to draw. */
    private MacabreWorldDraw.@Nullable Mesh mesh;

    @SubscribeEvent
    public static void onRegister(final RegisterCustomEnvironmentEffectRendererEvent event) {
        event.registerCloudRenderer(ID, new MacabrePitClouds());
        // "macabre:none" reports the clouds as handled without drawing anything
        event.registerCloudRenderer(Identifier.fromNamespaceAndPath("macabre", "none"), new CustomCloudsRenderer() {
            @Override
            public boolean renderClouds(final LevelRenderState levelRenderState, final CloudStatus cloudStatus,
                    final Matrix4fc cloudTransform, final RenderPass renderPass) {
                return true;
            }

            @Override
            public boolean renderCloudsOit(final LevelRenderState levelRenderState, final CloudStatus cloudStatus,
                    final Matrix4fc cloudTransform, final OitStage oitStage, final GpuTextureView depthAttachment,
                    final OitRenderPassProvider.Parameters oitParameters) {
                // Returns false from the OIT method and true from the plain one, the same values
                // the_pit renderer returns from its two methods.
                return false;
            }
        });
    }

    @SubscribeEvent
    public static void onRegisterPipelines(final RegisterRenderPipelinesEvent event) {
        // The OIT path draws with a built-in pipeline, so only the two pipelines used by
        // renderClouds are registered.
        event.registerPipeline(COLOR);
        event.registerPipeline(DEPTH);
    }

    /** Plain white 16x16 texture, created on first use. */
    private static AbstractTexture white() {
        // The texture is created on the first call, from prepare() or a draw, and reused
        // afterwards; every draw passes it alongside the cloud texture.
        if (white == null) {
            final NativeImage image = new NativeImage(16, 16, false);
            image.fillRect(0, 0, 16, 16, 0xFFFFFFFF);
            white = new DynamicTexture(() -> "macabre cloud light", image);
        }
        return white;
    }

    @Override
    public void prepare(
            final LevelRenderState levelRenderState,
            final Vec3 cameraPos,
            final CloudStatus cloudStatus,
            final int cloudColor,
            final float cloudHeight,
            final int cloudRange,
            final Matrix4fc cloudTransform) {
        // Cleared first so an early return leaves no mesh from an earlier frame to be drawn.
        this.mesh = null;
        if (cloudStatus == CloudStatus.OFF) {
            return;
        }
        final Minecraft minecraft = Minecraft.getInstance();
        final AbstractTexture abstractTexture = minecraft.getTextureManager().getTexture(TEXTURE);
        white();
        final int imageWidth = abstractTexture.getTexture().getWidth(0);
        final int imageHeight = abstractTexture.getTexture().getHeight(0);
        // The wrap period is eight texture widths; with width 256 it is 2048 cells. A zero-sized
        // texture makes it 0, and the check below skips the frame before the modulo steps divide
        // by it.
        final int cycleWidth = imageWidth << 3;
        final int cycleHeight = imageHeight << 3;
        if (cycleWidth <= 0 || cycleHeight <= 0) {
            return;
        }
        final float deltaP = minecraft.getDeltaTracker().getGameTimeDeltaPartialTick(false);
        // posX is in cell units: camera x plus a drift of 0.03 blocks per tick, divided by 12.
        // posY is the layer base in blocks relative to the camera, with 192.0 passed to
        // cloudAltitude.
        final double posX = (cameraPos.x + (levelRenderState.gameTime + deltaP) * 0.03) / (double) CELL;
        final double posY = MacabreAmbientClient.cloudAltitude(192.0) + 0.33 - cameraPos.y;
        final double posZ = cameraPos.z / (double) CELL + 0.33;
        // Floored modulo by the cycle keeps progress non-negative, and the part removed is a whole
        // multiple of eight texture widths. Example with width 256: posX 2050.4 gives progressX
        // 2.4, beforeX 0.4 and texOffsetX 2/256.
        final double progressX = posX - (double) (Mth.floor(posX / (double) cycleWidth) * cycleWidth);
        final double progressZ = posZ - (double) (Mth.floor(posZ / (double) cycleHeight) * cycleHeight);
        final float beforeX = (float) (progressX - (double) Mth.floor(progressX));
        // beforeY is posY modulo 4 and gridY is posY rounded down to a multiple of 4, so y + dy in
        // Mesh.v puts gridY back at exactly posY. Example: posY -6.5 gives gridY -8 and beforeY
        // 1.5.
        final float beforeY = (float) (posY / 4.0 - (double) Mth.floor(posY / 4.0)) * 4.0F;
        final float beforeZ = (float) (progressZ - (double) Mth.floor(progressZ));
        final float texScaleX = 1.0F / (float) imageWidth;
        final float texScaleZ = 1.0F / (float) imageHeight;
        // u = x / width + floor(progressX) / width, so a mesh x in cell units samples texel column
        // x + floor(progressX). The whole-cell part of the camera position moves the texture, and
        // the fraction moves the vertices.
        final float texOffsetX = (float) Mth.floor(progressX) * texScaleX;
        final float texOffsetZ = (float) Mth.floor(progressZ) * texScaleZ;
        final float gridY = (float) Math.floor(posY / 4.0) * 4.0F;
        final int red = cloudColor >> 16 & 0xFF;
        final int green = cloudColor >> 8 & 0xFF;
        final int blue = cloudColor & 0xFF;
        // Unsigned shift so the alpha byte stays 0-255. Example: 0xCC336699 gives alpha 204, red
        // 51, green 102, blue 153.
        final int alpha = cloudColor >>> 24;
        final BufferBuilder bufferBuilder = MacabreWorldDraw.begin(BYTES, DefaultVertexFormat.PARTICLE);
        final Mesh mesh = new MacabrePitClouds.Mesh(bufferBuilder, beforeX, beforeY, beforeZ, texScaleX, texScaleZ, texOffsetX, texOffsetZ, red, green, blue, alpha);
        // 8x8 grid of cells, each 8 texels wide; faces are shaded per direction
        for (int firstX = -3; firstX <= 4; firstX++) {
            for (int firstZ = -3; firstZ <= 4; firstZ++) {
                final float cellX = firstX * 8.0F;
                final float cellZ = firstZ * 8.0F;
                // Bottom face
                if (gridY > -5.0F) {
                    mesh.v(cellX, gridY, cellZ + 8.0F, cellX, cellZ + 8.0F, 0.7F);
                    mesh.v(cellX + 8.0F, gridY, cellZ + 8.0F, cellX + 8.0F, cellZ + 8.0F, 0.7F);
                    mesh.v(cellX + 8.0F, gridY, cellZ, cellX + 8.0F, cellZ, 0.7F);
                    mesh.v(cellX, gridY, cellZ, cellX, cellZ, 0.7F);
                }
                // Top face
                if (gridY <= 5.0F) {
                    final float topY = gridY + 4.0F - 9.765625E-4F;
                    mesh.v(cellX, topY, cellZ + 8.0F, cellX, cellZ + 8.0F, 1.0F);
                    mesh.v(cellX + 8.0F, topY, cellZ + 8.0F, cellX + 8.0F, cellZ + 8.0F, 1.0F);
                    mesh.v(cellX + 8.0F, topY, cellZ, cellX + 8.0F, cellZ, 1.0F);
                    mesh.v(cellX, topY, cellZ, cellX, cellZ, 1.0F);
                }
                // West-facing slices
                if (firstX > -1) {
                    for (int cell = 0; cell < 8; cell++) {
                        mesh.v(cellX + (float) cell, gridY, cellZ + 8.0F, cellX + (float) cell + 0.5F, cellZ + 8.0F, 0.9F);
                        mesh.v(cellX + (float) cell, gridY + 4.0F, cellZ + 8.0F, cellX + (float) cell + 0.5F, cellZ + 8.0F, 0.9F);
                        mesh.v(cellX + (float) cell, gridY + 4.0F, cellZ, cellX + (float) cell + 0.5F, cellZ, 0.9F);
                        mesh.v(cellX + (float) cell, gridY, cellZ, cellX + (float) cell + 0.5F, cellZ, 0.9F);
                    }
                }
                // East-facing slices
                if (firstX <= 1) {
                    for (int cellx = 0; cellx < 8; cellx++) {
                        mesh.v(cellX + (float) cellx + 1.0F - 9.765625E-4F, gridY, cellZ + 8.0F, cellX + (float) cellx + 0.5F, cellZ + 8.0F, 0.9F);
                        mesh.v(cellX + (float) cellx + 1.0F - 9.765625E-4F, gridY + 4.0F, cellZ + 8.0F, cellX + (float) cellx + 0.5F, cellZ + 8.0F, 0.9F);
                        mesh.v(cellX + (float) cellx + 1.0F - 9.765625E-4F, gridY + 4.0F, cellZ, cellX + (float) cellx + 0.5F, cellZ, 0.9F);
                        mesh.v(cellX + (float) cellx + 1.0F - 9.765625E-4F, gridY, cellZ, cellX + (float) cellx + 0.5F, cellZ, 0.9F);
                    }
                }
                // North-facing slices
                if (firstZ > -1) {
                    for (int cell = 0; cell < 8; cell++) {
                        mesh.v(cellX, gridY + 4.0F, cellZ + (float) cell, cellX, cellZ + (float) cell + 0.5F, 0.8F);
                        mesh.v(cellX + 8.0F, gridY + 4.0F, cellZ + (float) cell, cellX + 8.0F, cellZ + (float) cell + 0.5F, 0.8F);
                        mesh.v(cellX + 8.0F, gridY, cellZ + (float) cell, cellX + 8.0F, cellZ + (float) cell + 0.5F, 0.8F);
                        mesh.v(cellX, gridY, cellZ + (float) cell, cellX, cellZ + (float) cell + 0.5F, 0.8F);
                    }
                }
                // South-facing slices
                if (firstZ <= 1) {
                    for (int cellZz = 0; cellZz < 8; cellZz++) {
                        mesh.v(cellX, gridY + 4.0F, cellZ + (float) cellZz + 1.0F - 9.765625E-4F, cellX, cellZ + (float) cellZz + 0.5F, 0.8F);
                        mesh.v(cellX + 8.0F, gridY + 4.0F, cellZ + (float) cellZz + 1.0F - 9.765625E-4F, cellX + 8.0F, cellZ + (float) cellZz + 0.5F, 0.8F);
                        mesh.v(cellX + 8.0F, gridY, cellZ + (float) cellZz + 1.0F - 9.765625E-4F, cellX + 8.0F, cellZ + (float) cellZz + 0.5F, 0.8F);
                        mesh.v(cellX, gridY, cellZ + (float) cellZz + 1.0F - 9.765625E-4F, cellX, cellZ + (float) cellZz + 0.5F, 0.8F);
                    }
                }
            }
        }

        // Hands the built vertices to MacabreWorldDraw; the resulting mesh is what both draw
        // methods read.
        this.mesh = MacabreWorldDraw.upload("pit_clouds", bufferBuilder);
    }

    @Override
    public boolean renderClouds(final LevelRenderState levelRenderState, final CloudStatus cloudStatus, final Matrix4fc cloudTransform, final RenderPass renderPass) {
        // Depth-only pass first, then colour, with the same mesh, transform and textures; true is
        // returned even when there is no mesh.
        if (this.mesh != null) {
            final AbstractTexture texture = Minecraft.getInstance().getTextureManager().getTexture(TEXTURE);
            MacabreWorldDraw.drawInto(renderPass, this.mesh, cloudTransform, texture, white(), DEPTH);
            MacabreWorldDraw.drawInto(renderPass, this.mesh, cloudTransform, texture, white(), COLOR);
        }
        return true;
    }

    @Override
    public boolean renderCloudsOit(final LevelRenderState levelRenderState, final CloudStatus cloudStatus, final Matrix4fc cloudTransform, final OitStage oitStage, final GpuTextureView depthAttachment, final OitRenderPassProvider.Parameters oitParameters) {
        // The OIT path makes its own render pass for the stage, closed by try-with-resources, and
        // draws once with the game's OIT weather pipeline instead of COLOR and DEPTH.
        if (this.mesh != null) {
            final AbstractTexture texture = Minecraft.getInstance().getTextureManager().getTexture(TEXTURE);
            try (RenderPass renderPass = OitRenderPassProvider.createRenderPass(oitStage, () -> "Macabre pit clouds", oitParameters)) {
                MacabreWorldDraw.drawInto(renderPass, this.mesh, cloudTransform, texture, white(), RenderPipelines.OIT_WEATHER.getPipeline(oitStage));
            }
        }
        return false;
    }

    /** Writes cloud vertices, offset by the camera's position within the cell and tinted by the cloud color. */
    private record Mesh(BufferBuilder buf, float dx, float dy, float dz, float du, float dv, float ou, float ov, int red, int green, int blue, int alpha) {
        /**
         * Horizontal coordinates are cell units minus the camera's fraction, scaled by 12 to
         * blocks, while y is already in blocks. Colour channels are multiplied by shade and
         * truncated, so red 51 at 0.7 gives 35; alpha is not shaded.
         */
        void v(final float x, final float y, final float z, final float u, final float w, final float shade) {
            this.buf.addVertex((x - this.dx) * 12.0F, y + this.dy, (z - this.dz) * 12.0F)
                    .setUv(u * this.du + this.ou, w * this.dv + this.ov)
                    .setColor((int) ((float) this.red * shade), (int) ((float) this.green * shade), (int) ((float) this.blue * shade), this.alpha)
                    .setLight(MacabrePitClouds.LIGHT);
        }
    }
}
