// Stand-in for the game's TextureManager: textures by id, loaded on first request.
package net.minecraft.client.renderer.texture;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

public class TextureManager implements AutoCloseable {
	private final Map<Identifier, AbstractTexture> byPath = new LinkedHashMap<>();

	public AbstractTexture getTexture(Identifier location) {
		// Atlas paths make an empty atlas here; the game registers atlases up front, not on
		// lookup.
		return byPath.computeIfAbsent(location,
				id -> id.getPath().startsWith("textures/atlas/") ? new TextureAtlas(id) : new SimpleTexture(id));
	}

	public void register(Identifier location, AbstractTexture texture) {
		AbstractTexture old = byPath.put(location, texture);
		if (old != null && old != texture) old.close();
	}

	public void release(Identifier location) {
		AbstractTexture old = byPath.remove(location);
		if (old != null) old.close();
	}

	public Map<Identifier, AbstractTexture> loaded() {
		return byPath;
	}

	@Override
	public void close() {
		byPath.values().forEach(AbstractTexture::close);
		byPath.clear();
	}
}
