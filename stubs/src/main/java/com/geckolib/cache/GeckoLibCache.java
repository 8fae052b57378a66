// Stand-in for GeckoLib's model cache: bakes Bedrock geo JSON (assets/<ns>/geckolib/models/<path>.geo.json or assets/<ns>/geo/<path>.geo.json) from the classpath on first use.
package com.geckolib.cache;

import com.geckolib.cache.model.BakedGeoModel;
import com.geckolib.cache.model.GeoBone;
import com.geckolib.cache.model.GeoQuad;
import com.geckolib.cache.model.GeoVertex;
import com.geckolib.cache.model.cuboid.CuboidGeoBone;
import com.geckolib.cache.model.cuboid.GeoCube;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.Identifier;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

public final class GeckoLibCache {
	private static final Map<Identifier, BakedGeoModel> MODELS = new ConcurrentHashMap<>();

	private GeckoLibCache() {
	}

	public static BakedGeoModel getBakedModel(Identifier location) {
		if (location == null)
			return BakedGeoModel.EMPTY;
		// Models are read from classpath resources on first request and then stay cached, and a
		// null location or a missing or unparsable file gives BakedGeoModel.EMPTY; GeckoLib
		// instead loads its models through Minecraft's resource manager when resources reload.
		return MODELS.computeIfAbsent(location, GeckoLibCache::load);
	}

	private static BakedGeoModel load(Identifier id) {
		String path = id.getPath().endsWith(".json") ? id.getPath() : id.getPath() + ".geo.json";
		for (String p : new String[] {"assets/" + id.getNamespace() + "/geckolib/models/" + path, "assets/" + id.getNamespace() + "/geo/" + path,
				"assets/" + id.getNamespace() + "/" + path}) {
			try (InputStream in = GeckoLibCache.class.getClassLoader().getResourceAsStream(p)) {
				if (in != null)
					return bake(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
			} catch (Exception e) {
				return BakedGeoModel.EMPTY;
			}
		}
		return BakedGeoModel.EMPTY;
	}

	/** Bakes a "minecraft:geometry" document: Bedrock x is mirrored, rotations turn to radians (x and y negated). */
	public static BakedGeoModel bake(JsonObject root) {
		JsonObject geo = root.getAsJsonArray("minecraft:geometry").get(0).getAsJsonObject();
		JsonObject desc = geo.has("description") ? geo.getAsJsonObject("description") : new JsonObject();
		float texW = desc.has("texture_width") ? desc.get("texture_width").getAsFloat() : 64f;
		float texH = desc.has("texture_height") ? desc.get("texture_height").getAsFloat() : 64f;
		Map<String, JsonObject> json = new LinkedHashMap<>();
		if (geo.has("bones"))
			for (JsonElement e : geo.getAsJsonArray("bones"))
				json.put(e.getAsJsonObject().get("name").getAsString(), e.getAsJsonObject());
		Map<String, List<String>> kids = new LinkedHashMap<>();
		List<String> tops = new ArrayList<>();
		for (JsonObject b : json.values()) {
			String name = b.get("name").getAsString();
			String parent = b.has("parent") ? b.get("parent").getAsString() : null;
			if (parent == null || !json.containsKey(parent))
				tops.add(name);
			else
				kids.computeIfAbsent(parent, k -> new ArrayList<>()).add(name);
		}
		List<GeoBone> top = new ArrayList<>();
		for (String name : tops)
			top.add(bone(name, null, json, kids, texW, texH));
		return new BakedGeoModel(top.toArray(new GeoBone[0]));
	}

	private static GeoBone bone(String name, GeoBone parent, Map<String, JsonObject> json, Map<String, List<String>> kids, float texW, float texH) {
		JsonObject b = json.get(name);
		float[] pivot = vec(b, "pivot");
		float[] rot = vec(b, "rotation");
		List<GeoCube> cubes = new ArrayList<>();
		if (b.has("cubes"))
			for (JsonElement c : b.getAsJsonArray("cubes"))
				cubes.add(cube(c.getAsJsonObject(), texW, texH));
		GeoBone bone = new CuboidGeoBone(name, parent, -pivot[0], pivot[1], pivot[2], (float) Math.toRadians(-rot[0]),
				(float) Math.toRadians(-rot[1]), (float) Math.toRadians(rot[2]), cubes.toArray(new GeoCube[0]));
		List<GeoBone> children = new ArrayList<>();
		for (String child : kids.getOrDefault(name, List.of()))
			children.add(bone(child, bone, json, kids, texW, texH));
		bone.setChildren(children.toArray(new GeoBone[0]));
		return bone;
	}

	private static float[] vec(JsonObject o, String key) {
		if (!o.has(key) || !o.get(key).isJsonArray())
			return new float[3];
		JsonArray a = o.getAsJsonArray(key);
		return new float[] {a.get(0).getAsFloat(), a.get(1).getAsFloat(), a.get(2).getAsFloat()};
	}

	private static GeoCube cube(JsonObject c, float texW, float texH) {
		float[] origin = vec(c, "origin");
		float[] size = vec(c, "size");
		float[] pivot = vec(c, "pivot");
		float[] rot = vec(c, "rotation");
		float inflate = c.has("inflate") ? c.get("inflate").getAsFloat() : 0f;
		float x0 = (-(origin[0] + size[0]) - inflate) / 16f, y0 = (origin[1] - inflate) / 16f, z0 = (origin[2] - inflate) / 16f;
		float x1 = (-origin[0] + inflate) / 16f, y1 = (origin[1] + size[1] + inflate) / 16f, z1 = (origin[2] + size[2] + inflate) / 16f;
		float u = 0, v = 0;
		// Only box UV, given as an array of numbers, is read here: a per-face UV object leaves u
		// and v at 0, and any mirror flag is ignored, whereas GeckoLib maps per-face UVs and
		// mirrored cubes.
		if (c.has("uv") && c.get("uv").isJsonArray()) {
			u = c.getAsJsonArray("uv").get(0).getAsFloat();
			v = c.getAsJsonArray("uv").get(1).getAsFloat();
		}
		float w = size[0], h = size[1], d = size[2];
		// Box UV layout: each face's rectangle (u, v, width, height) in texture pixels.
		float[][] uv = {{u + d + w, v + d, w, h}, {u + d, v + d, w, h}, {u + d + w + d, v + d, w, h}, {u, v + d, d, h},
				{u + d, v, w, d}, {u + d + w, v, w, d}};
		GeoQuad[] quads = {
				quad(new float[][] {{x1, y0, z0}, {x0, y0, z0}, {x0, y1, z0}, {x1, y1, z0}}, new Vector3f(0, 0, -1), uv[1], texW, texH),
				quad(new float[][] {{x0, y0, z1}, {x1, y0, z1}, {x1, y1, z1}, {x0, y1, z1}}, new Vector3f(0, 0, 1), uv[2], texW, texH),
				quad(new float[][] {{x1, y0, z1}, {x1, y0, z0}, {x1, y1, z0}, {x1, y1, z1}}, new Vector3f(1, 0, 0), uv[0], texW, texH),
				quad(new float[][] {{x0, y0, z0}, {x0, y0, z1}, {x0, y1, z1}, {x0, y1, z0}}, new Vector3f(-1, 0, 0), uv[3], texW, texH),
				quad(new float[][] {{x0, y1, z0}, {x0, y1, z1}, {x1, y1, z1}, {x1, y1, z0}}, new Vector3f(0, 1, 0), uv[4], texW, texH),
				quad(new float[][] {{x0, y0, z1}, {x0, y0, z0}, {x1, y0, z0}, {x1, y0, z1}}, new Vector3f(0, -1, 0), uv[5], texW, texH)};
		return new GeoCube(quads, new Vec3(-pivot[0], pivot[1], pivot[2]),
				new Vec3(Math.toRadians(-rot[0]), Math.toRadians(-rot[1]), Math.toRadians(rot[2])), new Vec3(w, h, d), inflate);
	}

	private static GeoQuad quad(float[][] p, Vector3f normal, float[] r, float texW, float texH) {
		float u0 = r[0] / texW, v0 = r[1] / texH, u1 = (r[0] + r[2]) / texW, v1 = (r[1] + r[3]) / texH;
		float[][] uv = {{u0, v1}, {u1, v1}, {u1, v0}, {u0, v0}};
		GeoVertex[] vs = new GeoVertex[4];
		for (int i = 0; i < 4; i++)
			vs[i] = new GeoVertex(p[i][0], p[i][1], p[i][2], uv[i][0], uv[i][1]);
		return new GeoQuad(vs, normal);
	}
}
