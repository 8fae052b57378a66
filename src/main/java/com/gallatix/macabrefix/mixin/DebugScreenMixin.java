package com.gallatix.macabrefix.mixin;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.DebugScreenOverlay;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Adds the biome the camera entity is standing in to the debug (F3) screen's left column. {@code require = 0} lets
 * the screen fall back to the stock lines if the injection does not apply.
 */
@Mixin(DebugScreenOverlay.class)
public class DebugScreenMixin {
    /**
     * With require = 0, a failed match is tolerated and leaves the screen unchanged.
     */
    @Inject(method = "extractLines", at = @At("HEAD"), require = 0)
    private void macabre$addBiomeLine(GuiGraphicsExtractor extractor, List<String> debugLines,
                                      boolean left, int columnWidth, CallbackInfo ci) {
        // Only the left column gets the biome line.
        if (!left) return;
        Minecraft mc = Minecraft.getInstance();
        Entity e = mc.getCameraEntity();
        Level level = mc.level;
        // Either can be null while no world is loaded, and then no line is added.
        if (e == null || level == null) return;
        BlockPos pos = e.blockPosition();
        // A biome holder without a registry key shows as "unknown".
        String name = level.getBiome(pos).unwrapKey()
                .map(k -> k.identifier().toString()).orElse("unknown");
        debugLines.add("Biome: " + name);
    }
}
