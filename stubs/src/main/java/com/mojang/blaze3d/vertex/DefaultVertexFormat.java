// Stand-in for the game's DefaultVertexFormat: the common vertex layouts.
package com.mojang.blaze3d.vertex;

import com.mojang.renderpearl.api.vertex.VertexFormat;
import com.mojang.renderpearl.api.vertex.VertexFormat.Element;

public final class DefaultVertexFormat {
	public static final VertexFormat EMPTY = VertexFormat.of("empty");
	public static final VertexFormat POSITION = VertexFormat.of("position", Element.POSITION);
	public static final VertexFormat POSITION_COLOR = VertexFormat.of("position_color", Element.POSITION, Element.COLOR);
	public static final VertexFormat POSITION_COLOR_NORMAL = VertexFormat.of("position_color_normal", Element.POSITION, Element.COLOR, Element.NORMAL);
	public static final VertexFormat POSITION_TEX = VertexFormat.of("position_tex", Element.POSITION, Element.UV0);
	public static final VertexFormat POSITION_TEX_COLOR = VertexFormat.of("position_tex_color", Element.POSITION, Element.UV0, Element.COLOR);
	public static final VertexFormat POSITION_COLOR_LIGHTMAP = VertexFormat.of("position_color_lightmap", Element.POSITION, Element.COLOR, Element.UV2);
	public static final VertexFormat POSITION_COLOR_TEX_LIGHTMAP = VertexFormat.of("position_color_tex_lightmap", Element.POSITION, Element.COLOR, Element.UV0, Element.UV2);
	public static final VertexFormat PARTICLE = VertexFormat.of("particle", Element.POSITION, Element.UV0, Element.COLOR, Element.UV2);
	public static final VertexFormat BLOCK = VertexFormat.of("block", Element.POSITION, Element.COLOR, Element.UV0, Element.UV2, Element.NORMAL);
	public static final VertexFormat NEW_ENTITY = VertexFormat.of("new_entity", Element.POSITION, Element.COLOR, Element.UV0, Element.UV1, Element.UV2, Element.NORMAL);

	private DefaultVertexFormat() {
	}
}
