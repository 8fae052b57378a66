/*
 * Renders custom rain for the "the_pit" weather and registers a second renderer, "none", that
 * claims every weather callback and does nothing. prepare walks every column within the weather
 * radius around the camera and builds one camera-facing streak quad per raining column, batching
 * them into one uploaded mesh per rain texture chosen by MacabreAcidRain. The meshes map is the
 * only state shared between prepare and draw, so prepare has to run before the render callbacks or
 * they draw the meshes it left last time. tickRain replaces vanilla's rain tick with bloodrain
 * splashes, or smoke over hot blocks, plus the rain ambience.
 */
package com.gallatix.macabrefix.client;

import com.gallatix.macabre.init.MacabreModParticleTypes;
import com.gallatix.macabrefix.MacabreAcidRain;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.ByteBufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ParticleStatus;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.LightCoordsUtil;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.CustomWeatherEffectRenderer;
import net.neoforged.neoforge.client.event.RegisterCustomEnvironmentEffectRendererEvent;

@EventBusSubscriber(modid = "macabre", value = Dist.CLIENT)
public final class MacabrePitWeather implements CustomWeatherEffectRenderer {

    /**
     * Key under which onRegister installs this renderer; the "none" renderer uses a separate key
     * in the same namespace.
     */
    public static final Identifier ID = Identifier.fromNamespaceAndPath("macabre", "the_pit");

    /**
     * Horizontal and vertical reach of splashes: nextInt(11) - 5 gives offsets from -5 to 5, and
     * surfaces more than 5 blocks above or below the camera are skipped.
     */
    private static final int SPLASH_RANGE = 5;

    @SubscribeEvent
    public static void onRegister(RegisterCustomEnvironmentEffectRendererEvent event) {
        // Each key gets its own renderer instance, so the pit renderer's meshes map is not shared
        // with the "none" renderer.
        event.registerWeatherEffectRenderer(ID, new MacabrePitWeather());

        // Renderer for weather that shows no rain, no splash particles and plays no rain sounds.
        event.registerWeatherEffectRenderer(Identifier.fromNamespaceAndPath("macabre", "none"),
                new CustomWeatherEffectRenderer() {
                    @Override
                    public boolean renderSnowAndRain(net.minecraft.client.renderer.state.level.LevelRenderState levelRenderState,
                            net.minecraft.client.renderer.state.level.WeatherRenderState weatherRenderState,
                            net.minecraft.world.phys.Vec3 pos,
                            com.mojang.renderpearl.api.commands.RenderPass renderPass) {
                        return true; // claim-and-no-op: don't fall back to vanilla snow/rain
                    }

                    @Override
                    public boolean renderSnowAndRainOit(net.minecraft.client.renderer.state.level.LevelRenderState levelRenderState,
                            net.minecraft.client.renderer.state.level.WeatherRenderState weatherRenderState,
                            net.minecraft.world.phys.Vec3 pos,
                            net.minecraft.client.renderer.oit.OitStage stage,
                            com.mojang.renderpearl.api.commands.RenderPass renderPass) {
                        return true; // claim-and-no-op for the OIT path too
                    }

                    @Override
                    public boolean tickRain(ClientLevel level, long tick, Camera camera) {
                        return true; // consume the rain-tick calls so no rain particles/sounds play
                    }
                });
    }

    // Each rain column can use a different texture (see MacabreAcidRain), so the streaks are batched
    // into one mesh per distinct rain texture, drawn once each.
    private final Map<Identifier, MacabreWorldDraw.Mesh> meshes = new LinkedHashMap<>();

    /**
     * Clearing first means a frame with no rain leaves no meshes, and draw then issues no draw
     * calls.
     */
    public void prepare(net.minecraft.client.renderer.state.level.LevelRenderState levelRenderState,
            net.minecraft.client.renderer.state.level.WeatherRenderState weatherRenderState, net.minecraft.world.phys.Vec3 pos) {
        meshes.clear();

        Minecraft mc = Minecraft.getInstance();
        ClientLevel level = mc.level;
        float partialTicks = mc.getDeltaTracker().getGameTimeDeltaPartialTick(false);
        // A null level yields a rain level of 0 and the early return below, so the loop never
        // dereferences a null level.
        float rainLevel = level == null ? 0.0F : level.getRainLevel(partialTicks);
        if (rainLevel <= 0.0F) {
            return;
        }

        int range = mc.options.weatherRadius().get();
        BlockPos centre = BlockPos.containing(pos);
        Map<Identifier, ByteBufferBuilder> bytes = new LinkedHashMap<>();
        Map<Identifier, BufferBuilder> builders = new LinkedHashMap<>();
        try {
            for (int dz = -range; dz <= range; ++dz) {
                for (int dx = -range; dx <= range; ++dx) {
                    int x = centre.getX() + dx;
                    int z = centre.getZ() + dz;
                    int surface = level.getHeight(Heightmap.Types.MOTION_BLOCKING, x, z);
                    // Columns whose ground is more than range blocks above the camera are skipped,
                    // because the whole streak would sit below the ground there.
                    if (surface <= centre.getY() + range) {
                        // The biome is sampled at the surface, or at range blocks below the camera
                        // when the ground is lower still, so deep columns are judged near the
                        // camera.
                        BlockPos columnPos = new BlockPos(x, Math.max(surface, centre.getY() - range), z);
                        Biome biome = level.getBiome(columnPos).value();
                        if (biome.getPrecipitationAt(columnPos, level.getSeaLevel()) != Biome.Precipitation.RAIN) {
                            continue;
                        }
                        Identifier tex = MacabreAcidRain.rainTexture(level, columnPos);
                        // The builder and its backing bytes are created lazily on a texture's
                        // first column. The initial capacity is room for 64 quads of 4
                        // particle-format vertices, and LinkedHashMap keeps textures in first-seen
                        // order.
                        BufferBuilder builder = builders.computeIfAbsent(tex, t -> MacabreWorldDraw.begin(
                                bytes.computeIfAbsent(t, u -> new ByteBufferBuilder(DefaultVertexFormat.PARTICLE.getVertexSize() * 4 * 64)),
                                DefaultVertexFormat.PARTICLE));
                        // range is passed both as range and as maxDy, so each streak reaches range
                        // blocks above and below the camera.
                        column(builder, level, pos, x, z, range, range, rainLevel, partialTicks);
                    }
                }
            }
            for (Map.Entry<Identifier, BufferBuilder> entry : builders.entrySet()) {
                // Uploading happens inside the try, before the finally closes the byte buffers the
                // builders write into.
                MacabreWorldDraw.Mesh mesh = MacabreWorldDraw.upload("pit_rain_" + entry.getKey().getPath(), entry.getValue());
                // A null result is left out of meshes, so draw only ever sees uploaded meshes.
                if (mesh != null) {
                    meshes.put(entry.getKey(), mesh);
                }
                // Resolve the rain texture through the manager so it is loaded before it is drawn.
                Minecraft.getInstance().getTextureManager().getTexture(entry.getKey());
            }
        } finally {
            // Runs even if building or uploading throws, so every ByteBufferBuilder opened above
            // is closed exactly once per call.
            bytes.values().forEach(ByteBufferBuilder::close);
        }
    }

    @Override
    public boolean renderSnowAndRain(net.minecraft.client.renderer.state.level.LevelRenderState levelRenderState,
            net.minecraft.client.renderer.state.level.WeatherRenderState weatherRenderState, net.minecraft.world.phys.Vec3 pos,
            com.mojang.renderpearl.api.commands.RenderPass renderPass) {
        draw(renderPass, RenderPipelines.WEATHER);
        return true; // consume so vanilla rain doesn't draw over the custom pit rain
    }

    @Override
    public boolean renderSnowAndRainOit(net.minecraft.client.renderer.state.level.LevelRenderState levelRenderState,
            net.minecraft.client.renderer.state.level.WeatherRenderState weatherRenderState, net.minecraft.world.phys.Vec3 pos,
            net.minecraft.client.renderer.oit.OitStage stage, com.mojang.renderpearl.api.commands.RenderPass renderPass) {
        // OIT rendering gets the weather pipeline for the given stage; otherwise the flow matches
        // renderSnowAndRain.
        draw(renderPass, RenderPipelines.OIT_WEATHER.getPipeline(stage));
        return true;
    }

    /**
     * Issues one draw per rain texture, binding that texture and the current model-view matrix to
     * its mesh with the given pipeline.
     */
    private void draw(com.mojang.renderpearl.api.commands.RenderPass renderPass, com.mojang.renderpearl.api.pipeline.RenderPipeline pipeline) {
        TextureManager textureManager = Minecraft.getInstance().getTextureManager();
        for (Map.Entry<Identifier, MacabreWorldDraw.Mesh> entry : meshes.entrySet()) {
            MacabreWorldDraw.drawInto(renderPass, entry.getValue(), RenderSystem.getModelViewMatrixCopy(),
                    textureManager.getTexture(entry.getKey()), null, pipeline);
        }
    }

    // Builds one rain streak quad for the column at x, z, using vanilla-style light, UV scroll and
    // distance-faded alpha.
    static void column(BufferBuilder builder, ClientLevel level, Vec3 cameraPos, int x, int z, int range, int maxDy, float rainLevel,
            float partialTicks) {
        int iCamX = Mth.floor(cameraPos.x);
        int iCamY = Mth.floor(cameraPos.y);
        int iCamZ = Mth.floor(cameraPos.z);
        int surface = level.getHeight(Heightmap.Types.MOTION_BLOCKING, x, z);
        int reach = Math.max(range, maxDy);
        // The streak starts at the ground or reach blocks below the camera, whichever is higher,
        // and always ends reach blocks above the camera.
        int btm = Math.max(iCamY - reach, surface);
        int top = iCamY + reach;
        if (top <= surface) {
            return;
        }

        int idx = x - iCamX;
        int idz = z - iCamZ;
        double r = Mth.sqrt(idx * idx + idz * idz);
        // The camera's own column has distance 0, so r is clamped to keep the division below
        // finite.
        if (r < 0.0001) {
            r = 0.0001;
        }
        // (vecX, vecZ) is perpendicular to the horizontal line from camera to column with length
        // 0.5, so the quad is one block wide and faces the camera.
        double vecX = (-idz / r) * 0.5;
        double vecZ = (idx / r) * 0.5;

        // The seed depends only on x and z, so each column keeps the same random speed factor from
        // frame to frame.
        RandomSource random = RandomSource.create(x * x * 3121 + x * 45238971 ^ z * z * 418711 + z * 13761);
        // Addition binds tighter than &, so the whole sum is masked to 0..31, giving each column
        // its own phase in a 32-tick scroll cycle.
        int counts = (int) level.getGameTime() + x * x * 3121 + x * 45238971 + z * z * 418711 + z * 13761 & 31;
        float anime = (-(counts + partialTicks) * 0.5F) / 32.0F * (3.0F + random.nextFloat());
        double ddx = (x + 0.5F) - cameraPos.x;
        double ddz = (z + 0.5F) - cameraPos.z;
        // coef is horizontal distance over range, and alpha is rainLevel times (1 - coef²/2). With
        // range 10 and distance 5, coef is 0.5 and alpha is 0.875 at full rain. At distance 14.14,
        // the square's corner, it reaches 0, and max keeps it from going negative.
        float coef = (float) Math.sqrt(ddx * ddx + ddz * ddz) / range;
        float a = Math.max(0.0F, rainLevel * ((1.0F - coef * coef) * 0.5F + 0.5F));
        // Light is sampled at camera height, or at the surface when that is higher, so streaks
        // under an overhang take the light near the camera.
        int light = LightCoordsUtil.getLightCoords(level, new BlockPos(x, Math.max(iCamY, surface), z));
        // Quad faces the camera; the V coordinate tiles every 4 blocks of height.
        float x0 = (float) ((x - cameraPos.x) - vecX + 0.5);
        float z0 = (float) ((z - cameraPos.z) - vecZ + 0.5);
        float x1 = (float) ((x - cameraPos.x) + vecX + 0.5);
        float z1 = (float) ((z - cameraPos.z) + vecZ + 0.5);
        float yTop = (float) (top - cameraPos.y);
        float yBtm = (float) (btm - cameraPos.y);
        // V changes by a quarter per block of height, so a streak from y 64 to y 80 spans 4
        // texture repeats, shifted by anime to scroll.
        builder.addVertex(x0, yTop, z0).setUv(0.0F, btm * 0.25F + anime).setColor(1.0F, 1.0F, 1.0F, a).setLight(light);
        builder.addVertex(x0, yBtm, z0).setUv(0.0F, top * 0.25F + anime).setColor(1.0F, 1.0F, 1.0F, a).setLight(light);
        builder.addVertex(x1, yBtm, z1).setUv(1.0F, top * 0.25F + anime).setColor(1.0F, 1.0F, 1.0F, a).setLight(light);
        builder.addVertex(x1, yTop, z1).setUv(1.0F, btm * 0.25F + anime).setColor(1.0F, 1.0F, 1.0F, a).setLight(light);
    }

    // Spawns bloodrain splash particles around the camera and plays the rain ambience, in place of
    // vanilla's rain tick.
    @Override
    public boolean tickRain(ClientLevel level, long ticks, Camera camera) {
        Minecraft mc = Minecraft.getInstance();
        // Below a weather radius of 10 the rain level is halved. At full rain with radius 5 that
        // gives 0.5, amount = (int)(100 × 0.25) = 25, and 12 with DECREASED particles after
        // integer division.
        float rainLevel = level.getRainLevel(1.0F) / (mc.options.weatherRadius().get() >= 10 ? 1.0F : 2.0F);
        // Seeding from the tick repeats the same splash offsets for the same tick.
        RandomSource random = RandomSource.create(ticks * 312987231L);
        BlockPos cameraPos = BlockPos.containing(camera.position());
        ParticleStatus particleStatus = mc.options.particles().get();
        boolean effectsVisible = particleStatus != ParticleStatus.MINIMAL;
        int amount = (int) (100.0F * rainLevel * rainLevel) / (particleStatus == ParticleStatus.DECREASED ? 2 : 1);
        ParticleOptions particleToEmit = MacabreModParticleTypes.BLOODRAIN_SPLASH.get();

        for (int i = 0; i < amount; ++i) {
            int dx = random.nextInt(11) - SPLASH_RANGE;
            int dz = random.nextInt(11) - SPLASH_RANGE;
            BlockPos surface = level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING, cameraPos.offset(dx, 0, dz));
            // A surface at the level's minimum Y means the column has no blocking block, so no
            // splash is placed there.
            if (surface.getY() <= level.getMinY() || surface.getY() > cameraPos.getY() + SPLASH_RANGE
                    || surface.getY() < cameraPos.getY() - SPLASH_RANGE) {
                continue;
            }
            Biome biome = level.getBiome(surface).value();
            if (biome.getPrecipitationAt(surface, level.getSeaLevel()) != Biome.Precipitation.RAIN) {
                continue;
            }
            BlockPos under = surface.below();
            if (effectsVisible) {
                double dxx = random.nextDouble();
                double dzz = random.nextDouble();
                BlockState state = level.getBlockState(under);
                FluidState fluidState = level.getFluidState(under);
                VoxelShape collision = state.getCollisionShape(level, under);
                // The splash sits on the top of the block's collision shape at the random point,
                // or on the fluid surface when that is higher.
                double height = Math.max(collision.max(Direction.Axis.Y, dxx, dzz), fluidState.getHeight(level, under));
                // Lava, magma blocks and lit campfires emit smoke instead of the bloodrain splash.
                ParticleOptions emit = !fluidState.is(FluidTags.LAVA) && !state.is(Blocks.MAGMA_BLOCK)
                        && !CampfireBlock.isLitCampfire(state) ? particleToEmit : ParticleTypes.SMOKE;
                level.addParticle(emit, under.getX() + dxx, under.getY() + height, under.getZ() + dzz, 0.0, 0.0, 0.0);
            }
            // Rain ambience: muffled "above" sound when the splash is overhead and the camera is
            // under cover, the normal rain sound otherwise.
            if (i == 0 && (ticks & 3) > random.nextInt(3)) {
                // Uses the muffled sound only when the splash block is more than one block above
                // the camera and the camera's column has a blocking surface above it.
                if (under.getY() > cameraPos.getY() + 1
                        && level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING, cameraPos).getY() > cameraPos.getY()) {
                    level.playLocalSound(under, SoundEvents.WEATHER_RAIN_ABOVE, SoundSource.WEATHER, 0.1F, 0.5F, false);
                } else {
                    level.playLocalSound(under, SoundEvents.WEATHER_RAIN, SoundSource.WEATHER, 0.2F, 1.0F, false);
                }
            }
        }
        return true; // consume so vanilla's rain tick doesn't run
    }
}
