/*
 * Builds the Macabre sky geometry into GPU vertex buffers once and draws it into a render pass
 * that the caller supplies. prepare must run before the pass opens: it fills any null buffer,
 * builds a star field only for the dimension the client is in, grows the shared sequential quad
 * index buffer and requests the three textures. Each render method then returns early if its
 * buffer is still null. Otherwise it writes a transform and colour into the dynamic uniforms and
 * issues one indexed draw against that shared index buffer, pushing the caller's pose onto the
 * model-view stack where it needs it.
 */
package com.gallatix.macabrefix.client;

import com.gallatix.macabrefix.deadgod.client.DgFxClient;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.ByteBufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.MeshData;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.renderpearl.api.buffers.GpuBuffer;
import com.mojang.renderpearl.api.buffers.GpuBufferSlice;
import com.mojang.renderpearl.api.commands.RenderPass;
import com.mojang.renderpearl.api.pipeline.PrimitiveTopology;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.texture.AbstractTexture;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.attribute.EnvironmentAttributes;
import net.minecraft.world.level.MoonPhase;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Matrix4fStack;
import org.joml.Vector3f;
import org.joml.Vector4f;

/**
 * Draws the skybox, sun, moon and stars of Macabre's dimensions from buffers built here.
 */
public final class MacabreSkyRenderer {

    /**
     * Only static members, so the class is never instantiated.
     */
    private MacabreSkyRenderer() {
    }

    private static final Identifier SKYBOX_TEX = Identifier.parse("macabre:textures/skybox.png");
    private static final Identifier SUN_TEX = Identifier.parse("macabre:textures/sunmacabre.png");
    private static final Identifier MOON_TEX = Identifier.parse("macabre:textures/moon_phasesmacabre.png");

    private static final Identifier THE_PIT = Identifier.parse("macabre:the_pit");
    private static final Identifier LIMBO = Identifier.parse("macabre:limbo");

    /**
     * Each buffer is built lazily by prepare and never reset here, so it is built at most once;
     * while one is null, its render method draws nothing.
     */
    private static GpuBuffer skyboxBuffer;
    private static GpuBuffer sunBuffer;
    private static GpuBuffer moonBuffer;
    private static GpuBuffer pitStars;
    private static GpuBuffer limboStars;
    /**
     * Six quad indices per accepted star, taken from the mesh draw state; a field stays 0 until
     * that dimension's stars have been built.
     */
    private static int pitStarIndices;
    private static int limboStarIndices;

    // builtIndices is whatever buildStars last wrote in, so each build records it as it goes.
    private static int builtIndices;

    // One third of the skybox texture's width, and the skybox's half size.
    private static final float T = 0.33333334F;
    private static final float S = 100.0F;

    /** Whether the client is in one of Macabre's dimensions. */
    public static boolean isMacabreDim() {
        Minecraft mc = Minecraft.getInstance();
        // With no level loaded, the client counts as outside both dimensions.
        if (mc.level == null) {
            return false;
        }
        Identifier dim = mc.level.dimension().identifier();
        return dim.equals(THE_PIT) || dim.equals(LIMBO);
    }

    /**
     * Any dimension other than Limbo, including having no level, falls through to the Pit's sun
     * size, its moon and its star field.
     */
    private static boolean isLimbo() {
        Minecraft mc = Minecraft.getInstance();
        return mc.level != null && mc.level.dimension().identifier().equals(LIMBO);
    }

    /**
     * Builds any missing buffers and requests the textures, so everything is ready before the
     * pass opens.
     */
    public static void prepare() {
        if (skyboxBuffer == null) {
            skyboxBuffer = buildSkybox();
        }
        if (sunBuffer == null) {
            sunBuffer = buildCelestialQuad("Macabre sun", 0f, 0f, 1f, 1f);
        }
        if (moonBuffer == null) {
            moonBuffer = buildMoonPhases();
        }
        // Only the current dimension's field is built, with 50,000 tries in Limbo and 15,000
        // elsewhere. The index count is copied straight after each build because the next build
        // overwrites builtIndices.
        if (isLimbo() && limboStars == null) {
            limboStars = buildStars(50_000);
            limboStarIndices = builtIndices;
        } else if (!isLimbo() && pitStars == null) {
            pitStars = buildStars(15_000);
            pitStarIndices = builtIndices;
        }

        // Grow the shared quad index buffer up front to the largest index count drawn here.
        RenderSystem.getSequentialBuffer(PrimitiveTopology.QUADS).getBuffer(Math.max(36,
                Math.max(pitStarIndices, limboStarIndices)));

        // Asking the texture manager for each texture here starts loading it ahead of the draws
        // that sample it.
        tex(SKYBOX_TEX);
        tex(SUN_TEX);
        tex(MOON_TEX);
    }

    private static AbstractTexture tex(Identifier id) {
        return Minecraft.getInstance().getTextureManager().getTexture(id);
    }

    // === Skybox ===

    /** END_SKY pipeline, sampling the Macabre skybox texture. */
    public static void renderSkybox(RenderPass renderPass) {
        if (skyboxBuffer == null) {
            return;
        }
        // 36 indices are six faces times six indices per quad, which is two triangles. The plain
        // model-view copy is used without any pose, and the colour is white so the texture is not
        // tinted.
        RenderSystem.AutoStorageIndexBuffer autoIndices = RenderSystem.getSequentialBuffer(PrimitiveTopology.QUADS);
        GpuBuffer indexBuffer = autoIndices.getBuffer(36);
        GpuBufferSlice dynamicTransforms = RenderSystem.getDynamicUniforms().writeTransform(
                new Matrix4f(RenderSystem.getModelViewMatrixCopy()),
                new Vector4f(1f, 1f, 1f, 1f));
        AbstractTexture skyTexture = tex(SKYBOX_TEX);

        renderPass.setPipeline(RenderSystem.getCompiledPipeline(RenderPipelines.END_SKY));
        RenderSystem.bindDefaultUniforms(renderPass);
        renderPass.setUniform("DynamicTransforms", dynamicTransforms);
        renderPass.setUniform("Sampler0", skyTexture.getTextureView(), skyTexture.getSampler());
        renderPass.setVertexBuffer(0, skyboxBuffer.slice());
        renderPass.setIndexBuffer(indexBuffer, autoIndices.type());
        // Draws all 24 skybox vertices as six quads from index 0.
        renderPass.drawIndexed(36, 1, 0, 0, 0);
    }

    /**
     * The six faces of a cube around the camera, each mapped to one cell of a 3x2 texture grid.
     */
    private static GpuBuffer buildSkybox() {
        // Room for exactly six quads of four vertices each.
        ByteBufferBuilder byteBuffer = new ByteBufferBuilder(24 * DefaultVertexFormat.POSITION_TEX_COLOR.getVertexSize());
        BufferBuilder builder = new BufferBuilder(byteBuffer, PrimitiveTopology.QUADS, DefaultVertexFormat.POSITION_TEX_COLOR);

        // Faces go bottom, top, +Z, -X, -Z, +X. The first three take the texture's top row of
        // cells (v 0 to 0.5) from left to right, and the last three take the bottom row (v 0.5 to
        // 1).
        quad(builder,
                -100f, -100f, -100f, 0.0f, 0.0f,
                -100f, -100f, 100f, 0.0f, 0.5f,
                100f, -100f, 100f, 0.33333334f, 0.5f,
                100f, -100f, -100f, 0.33333334f, 0.0f);
        quad(builder,
                -100f, 100f, 100f, 0.33333334f, 0.0f,
                -100f, 100f, -100f, 0.33333334f, 0.5f,
                100f, 100f, -100f, 0.6666667f, 0.5f,
                100f, 100f, 100f, 0.6666667f, 0.0f);
        quad(builder,
                100f, 100f, 100f, 0.6666667f, 0.0f,
                100f, -100f, 100f, 0.6666667f, 0.5f,
                -100f, -100f, 100f, 1.0f, 0.5f,
                -100f, 100f, 100f, 1.0f, 0.0f);
        quad(builder,
                -100f, 100f, 100f, 0.0f, 0.5f,
                -100f, -100f, 100f, 0.0f, 1.0f,
                -100f, -100f, -100f, 0.33333334f, 1.0f,
                -100f, 100f, -100f, 0.33333334f, 0.5f);
        quad(builder,
                -100f, 100f, -100f, 0.33333334f, 0.5f,
                -100f, -100f, -100f, 0.33333334f, 1.0f,
                100f, -100f, -100f, 0.6666667f, 1.0f,
                100f, 100f, -100f, 0.6666667f, 0.5f);
        quad(builder,
                100f, 100f, -100f, 0.6666667f, 0.5f,
                100f, -100f, -100f, 0.6666667f, 1.0f,
                100f, -100f, 100f, 1.0f, 1.0f,
                100f, 100f, 100f, 1.0f, 0.5f);

        // Closing both resources only after createBuffer has read the mesh's vertex data keeps
        // that data valid for the upload.
        try (byteBuffer; MeshData meshData = builder.buildOrThrow()) {
            return RenderSystem.getDevice().createBuffer(() -> "Macabre skybox vertex buffer", 40, meshData.vertexBuffer());
        }
    }

    // Adds one white quad with the given corners and UVs.
    private static void quad(BufferBuilder builder, float x1, float y1, float z1, float u1, float v1, float x2, float y2,
            float z2, float u2, float v2, float x3, float y3, float z3, float u3, float v3, float x4, float y4,
            float z4, float u4, float v4) {
        // A colour of -1 sets every bit, so each channel is at full value.
        builder.addVertex(x1, y1, z1).setUv(u1, v1).setColor(-1);
        builder.addVertex(x2, y2, z2).setUv(u2, v2).setColor(-1);
        builder.addVertex(x3, y3, z3).setUv(u3, v3).setColor(-1);
        builder.addVertex(x4, y4, z4).setUv(u4, v4).setColor(-1);
    }

    // === Sun & moon ===

    public static void renderSun(RenderPass pass, PoseStack poseStack, float rainBrightness) {
        // Draws nothing until prepare has built the quad.
        if (sunBuffer == null) {
            return;
        }
        // Limbo's sun is drawn much larger; elsewhere its brightness follows DgFxClient's fade
        float scale = isLimbo() ? 200f : 40f;
        // Outside Limbo the alpha is rainBrightness times the fade, so a rain brightness of 0.8
        // with a fade of 0.5 draws the sun at alpha 0.4.
        drawCelestial(pass, sunBuffer, SUN_TEX, poseStack, scale,
                rainBrightness * (isLimbo() ? 1f : DgFxClient.sunFade()), 0);
    }

    public static void renderMoon(RenderPass pass, PoseStack poseStack, MoonPhase moonPhase, float rainBrightness) {
        // Limbo has no moon. The base vertex of phase index times four selects that phase's quad:
        // index 5 starts at vertex 20, which is column 1 and row 1, covering u 0.25 to 0.5 and v
        // 0.5 to 1.
        if (isLimbo() || moonBuffer == null) {
            return;
        }
        drawCelestial(pass, moonBuffer, MOON_TEX, poseStack, 150f, rainBrightness, moonPhase.index() * 4);
    }

    /**
     * Turns the unit quad at the origin into a square of side twice the scale, 100 units above the
     * camera, drawn through the CELESTIAL pipeline. Alpha comes from rainBrightness, and six
     * indices offset by baseVertex draw a single quad.
     */
    private static void drawCelestial(RenderPass renderPass, GpuBuffer buffer, Identifier texture, PoseStack poseStack,
            float scale, float rainBrightness, int baseVertex) {
        Matrix4fStack modelViewStack = RenderSystem.getModelViewStack();
        modelViewStack.pushMatrix();
        modelViewStack.mul(poseStack.last().pose());
        modelViewStack.translate(0f, 100f, 0f);
        modelViewStack.scale(scale, 1f, scale);

        GpuBufferSlice dynamicTransforms = RenderSystem.getDynamicUniforms().writeTransform(
                new Matrix4f(modelViewStack),
                new Vector4f(1f, 1f, 1f, rainBrightness));

        GpuBuffer indexBuffer = RenderSystem.getSequentialBuffer(PrimitiveTopology.QUADS).getBuffer(6);

        AbstractTexture bound = tex(texture);

        renderPass.setPipeline(RenderSystem.getCompiledPipeline(RenderPipelines.CELESTIAL));
        RenderSystem.bindDefaultUniforms(renderPass);
        renderPass.setUniform("DynamicTransforms", dynamicTransforms);
        renderPass.setUniform("Sampler0", bound.getTextureView(), bound.getSampler());
        renderPass.setVertexBuffer(0, buffer.slice());
        renderPass.setIndexBuffer(indexBuffer, RenderSystem.getSequentialBuffer(PrimitiveTopology.QUADS).type());
        renderPass.drawIndexed(6, 1, 0, baseVertex, 0);

        // Matches the push above, so later users of the model-view stack see it unchanged.
        modelViewStack.popMatrix();
    }

    // A unit quad in the XZ plane showing the given UV rectangle.
    private static GpuBuffer buildCelestialQuad(String name, float u0, float v0, float u1, float v1) {
        // Exactly four vertices: one quad spanning -1 to 1 on X and Z with the given UV corners.
        ByteBufferBuilder byteBuffer = ByteBufferBuilder.exactlySized(4 * DefaultVertexFormat.POSITION_TEX.getVertexSize());
        BufferBuilder builder = new BufferBuilder(byteBuffer, PrimitiveTopology.QUADS, DefaultVertexFormat.POSITION_TEX);
        builder.addVertex(-1.0f, 0.0f, -1.0f).setUv(u0, v0);
        builder.addVertex(1.0f, 0.0f, -1.0f).setUv(u1, v0);
        builder.addVertex(1.0f, 0.0f, 1.0f).setUv(u1, v1);
        builder.addVertex(-1.0f, 0.0f, 1.0f).setUv(u0, v1);
        try (byteBuffer; MeshData mesh = builder.buildOrThrow()) {
            return RenderSystem.getDevice().createBuffer(() -> name, 32, mesh.vertexBuffer());
        }
    }

    // Eight quads, one per moon phase, cut from a texture of four phases across and two down.
    private static GpuBuffer buildMoonPhases() {
        // Eight phases of four vertices each.
        ByteBufferBuilder byteBuffer = ByteBufferBuilder.exactlySized(32 * DefaultVertexFormat.POSITION_TEX.getVertexSize());
        BufferBuilder builder = new BufferBuilder(byteBuffer, PrimitiveTopology.QUADS, DefaultVertexFormat.POSITION_TEX);
        for (int i = 0; i < 8; i++) {
            int col = i % 4;
            int row = i / 4;
            float u0 = (float) col / 4f;
            float u1 = (float) (col + 1) / 4f;
            float v0 = (float) row / 2f;
            float v1 = (float) (row + 1) / 2f;
            // Corners take their UVs in the reverse order of the sun quad's, so each phase image
            // is mapped turned half a turn relative to the sun texture.
            builder.addVertex(-1.0f, 0.0f, -1.0f).setUv(u1, v1);
            builder.addVertex(1.0f, 0.0f, -1.0f).setUv(u0, v1);
            builder.addVertex(1.0f, 0.0f, 1.0f).setUv(u0, v0);
            builder.addVertex(-1.0f, 0.0f, 1.0f).setUv(u1, v0);
        }
        try (byteBuffer; MeshData mesh = builder.buildOrThrow()) {
            return RenderSystem.getDevice().createBuffer(() -> "Macabre moon phases", 32, mesh.vertexBuffer());
        }
    }

    // === Stars ===

    public static void renderStars(RenderPass renderPass, PoseStack poseStack, float starBrightness) {
        // Picks the field for the current dimension. It stays null if prepare has not yet run in
        // this dimension.
        boolean limbo = isLimbo();
        GpuBuffer starBuffer = limbo ? limboStars : pitStars;
        if (starBuffer == null) {
            return;
        }
        int starIndexCount = limbo ? limboStarIndices : pitStarIndices;

        Matrix4fStack modelViewStack = RenderSystem.getModelViewStack();
        modelViewStack.pushMatrix();
        modelViewStack.mul(poseStack.last().pose());

        // All four channels equal starBrightness, so at 0 the stars vanish and at the night
        // maximum of 0.5 they are half-bright.
        GpuBufferSlice dynamicTransforms = RenderSystem.getDynamicUniforms().writeTransform(
                new Matrix4f(modelViewStack),
                new Vector4f(starBrightness, starBrightness, starBrightness, starBrightness));

        // Requests exactly this field's index count, which prepare has already made room for.
        GpuBuffer indexBuffer = RenderSystem.getSequentialBuffer(PrimitiveTopology.QUADS).getBuffer(starIndexCount);

        renderPass.setPipeline(RenderSystem.getCompiledPipeline(RenderPipelines.STARS));
        RenderSystem.bindDefaultUniforms(renderPass);
        renderPass.setUniform("DynamicTransforms", dynamicTransforms);
        renderPass.setVertexBuffer(0, starBuffer.slice());
        renderPass.setIndexBuffer(indexBuffer, RenderSystem.getSequentialBuffer(PrimitiveTopology.QUADS).type());
        renderPass.drawIndexed(starIndexCount, 1, 0, 0, 0);

        modelViewStack.popMatrix();
    }

    // Star brightness from the camera's sun angle: zero by day, up to 0.5 at night
    public static float starBrightness() {
        // Sun angle over 360 gives a day fraction t, and brightness is clamp(1 - (2cos(2πt) +
        // 0.25)). At 180 degrees cos is -1, giving 2.75, clamped to 1 and returned as 1 × 1 × 0.5
        // = 0.5. At 0 degrees it gives -1.25, clamped to 0.
        Minecraft mc = Minecraft.getInstance();
        float partial = mc.getDeltaTracker().getGameTimeDeltaPartialTick(false);
        float timeOfDay = mc.gameRenderer.mainCamera().attributeProbe()
                .getValue(EnvironmentAttributes.SUN_ANGLE, partial) / 360f;
        float brightness = Mth.clamp(1f - (Mth.cos(timeOfDay * 6.2831855f) * 2f + 0.25f), 0f, 1f);
        return brightness * brightness * 0.5f;
    }

    // === Stars geometry ===

    private static GpuBuffer buildStars(int tries) {
        // A fixed seed yields the same star layout on every build. The capacity assumes every try
        // is kept, so it is an upper bound.
        RandomSource random = RandomSource.create(10842L);
        ByteBufferBuilder byteBuffer = ByteBufferBuilder.exactlySized(DefaultVertexFormat.POSITION.getVertexSize() * tries * 4);
        BufferBuilder builder = new BufferBuilder(byteBuffer, PrimitiveTopology.QUADS, DefaultVertexFormat.POSITION);

        for (int i = 0; i < tries; i++) {
            float x = random.nextFloat() * 2.0f - 1.0f;
            float y = random.nextFloat() * 2.0f - 1.0f;
            float z = random.nextFloat() * 2.0f - 1.0f;
            float starSize = 0.15f + 0.1f * random.nextFloat();
            float lengthSq = Mth.lengthSquared(x, y, z);
            // Rejection keeps only points inside the unit sphere and away from its centre, so
            // directions are spread evenly and none is too short to normalise.
            if (lengthSq <= 0.010000001f || lengthSq >= 1.0f) {
                continue;
            }
            // Pushed out to radius 100, the same distance as the skybox walls.
            Vector3f starCenter = new Vector3f(x, y, z).normalize(100.0f);
            float zRot = (float) (random.nextDouble() * 3.1415927410125732 * 2.0);
            // Turns the quad's plane to face the centre, then spins it about its normal by a
            // random angle in [0, 2π).
            Matrix3f rotation = new Matrix3f().rotateTowards(new Vector3f(starCenter).negate(), new Vector3f(0.0f, 1.0f, 0.0f)).rotateZ(-zRot);
            // Corners use a half-size between 0.15 and 0.25, so each star is 0.3 to 0.5 units
            // across at radius 100.
            builder.addVertex(new Vector3f(starSize, -starSize, 0.0f).mul(rotation).add(starCenter));
            builder.addVertex(new Vector3f(starSize, starSize, 0.0f).mul(rotation).add(starCenter));
            builder.addVertex(new Vector3f(-starSize, starSize, 0.0f).mul(rotation).add(starCenter));
            builder.addVertex(new Vector3f(-starSize, -starSize, 0.0f).mul(rotation).add(starCenter));
        }

        try (byteBuffer; MeshData mesh = builder.buildOrThrow()) {
            // Stored for prepare to copy into the matching per-dimension count.
            builtIndices = mesh.drawState().indexCount();
            return RenderSystem.getDevice().createBuffer(() -> "Macabre stars vertex buffer", 40, mesh.vertexBuffer());
        }
    }
}
