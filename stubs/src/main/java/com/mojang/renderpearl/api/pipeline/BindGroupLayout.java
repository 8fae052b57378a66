// Stand-in for the game's bind group layout: a named set of uniforms/samplers a pipeline binds.
package com.mojang.renderpearl.api.pipeline;

public record BindGroupLayout(String name) {
}
