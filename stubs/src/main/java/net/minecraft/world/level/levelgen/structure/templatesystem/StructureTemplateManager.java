// Stand-in for the game's StructureTemplateManager: templates by id, read from data/<ns>/structure/<path>.nbt on the classpath.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.Identifier;

public class StructureTemplateManager {
	private final Map<Identifier, Optional<StructureTemplate>> templates = new HashMap<>();

	public StructureTemplateManager() {
	}

	/** The template, or an empty one (kept under that id) when there is no file. */
	public StructureTemplate getOrCreate(Identifier id) {
		Optional<StructureTemplate> t = get(id);
		if (t.isPresent())
			return t.get();
		StructureTemplate created = new StructureTemplate();
		templates.put(id, Optional.of(created));
		return created;
	}

	public Optional<StructureTemplate> get(Identifier id) {
		return templates.computeIfAbsent(id, this::load);
	}

	public void register(Identifier id, StructureTemplate template) {
		templates.put(id, Optional.of(template));
	}

	private Optional<StructureTemplate> load(Identifier id) {
		// Reads only this classpath file; the game also looks in the world's generated folder and
		// loaded data packs.
		String path = "data/" + id.getNamespace() + "/structure/" + id.getPath() + ".nbt";
		ClassLoader cl = Thread.currentThread().getContextClassLoader();
		if (cl == null)
			cl = StructureTemplateManager.class.getClassLoader();
		try (InputStream in = cl.getResourceAsStream(path)) {
			if (in == null)
				return Optional.empty();
			CompoundTag tag = NbtIo.readCompressed(in);
			StructureTemplate t = new StructureTemplate();
			t.load(tag);
			return Optional.of(t);
		} catch (IOException e) {
			return Optional.empty();
		}
	}
}
