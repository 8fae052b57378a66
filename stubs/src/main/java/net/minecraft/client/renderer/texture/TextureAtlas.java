// Stand-in for the game's TextureAtlas: sprites by name; names never stitched give blank full-UV sprites.
package net.minecraft.client.renderer.texture;

import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

public class TextureAtlas extends AbstractTexture {
	public static final Identifier LOCATION_BLOCKS = Identifier.withDefaultNamespace("textures/atlas/blocks.png");
	public static final Identifier LOCATION_PARTICLES = Identifier.withDefaultNamespace("textures/atlas/particles.png");

	private final Identifier location;
	private final Map<Identifier, TextureAtlasSprite> sprites = new HashMap<>();

	public TextureAtlas(Identifier location) {
		this.location = location;
		this.image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
		this.textureView = new com.mojang.renderpearl.api.textures.GpuTextureView(location.toString(), 16, 16);
	}

	public Identifier location() {
		return location;
	}

	public void addSprite(TextureAtlasSprite sprite) {
		sprites.put(sprite.name(), sprite);
	}

	public TextureAtlasSprite getSprite(Identifier name) {
		// Unknown names get a cached sprite spanning the whole atlas; the game returns its
		// missing-texture sprite instead.
		return sprites.computeIfAbsent(name, n -> new TextureAtlasSprite(n, 0.0F, 1.0F, 0.0F, 1.0F));
	}
}
