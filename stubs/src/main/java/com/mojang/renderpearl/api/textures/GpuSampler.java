// Stand-in for the game's GpuSampler: a record of the filter and address mode asked for.
package com.mojang.renderpearl.api.textures;

public record GpuSampler(FilterMode filter, boolean clampToEdge) {
}
