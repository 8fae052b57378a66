// Stand-in for the game's SimpleTexture: a PNG read from the classpath (assets/<ns>/<path>); blank 16x16 when missing.
package net.minecraft.client.renderer.texture;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

import net.minecraft.resources.Identifier;

public class SimpleTexture extends AbstractTexture {
	private final Identifier location;
	private final boolean missing;

	public SimpleTexture(Identifier location) {
		this.location = location;
		BufferedImage read = null;
		String path = "assets/" + location.getNamespace() + "/" + location.getPath();
		try (InputStream in = SimpleTexture.class.getClassLoader().getResourceAsStream(path)) {
			if (in != null) read = ImageIO.read(in);
		} catch (IOException e) {
			read = null;
		}
		this.missing = read == null;
		// Missing files yield a transparent 16x16 image; the game substitutes its
		// magenta-and-black missing texture.
		this.image = read != null ? read : new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
		this.textureView = new com.mojang.renderpearl.api.textures.GpuTextureView(location.toString(), image.getWidth(), image.getHeight());
	}

	public Identifier location() {
		return location;
	}

	public boolean isMissing() {
		return missing;
	}
}
