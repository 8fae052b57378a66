// Stand-in for the game's older ResourceLocation (the former name of Identifier).
package net.minecraft.resources;

public class ResourceLocation extends Identifier {
	public ResourceLocation(String namespace, String path) {
		super(namespace, path);
	}

	public ResourceLocation(String id) {
		this(Identifier.parse(id).getNamespace(), Identifier.parse(id).getPath());
	}

	public static ResourceLocation fromNamespaceAndPath(String namespace, String path) {
		return new ResourceLocation(namespace, path);
	}

	public static ResourceLocation withDefaultNamespace(String path) {
		return new ResourceLocation(DEFAULT_NAMESPACE, path);
	}

	public static ResourceLocation parse(String id) {
		Identifier i = Identifier.parse(id);
		return new ResourceLocation(i.getNamespace(), i.getPath());
	}

	public static ResourceLocation tryParse(String id) {
		try {
			return parse(id);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
}
