// Stand-in for the loader's global loot modifier manager: reads data/neoforge/loot_modifiers/global_loot_modifiers.json and the modifiers it names, and applies them to generated loot.
package host.loading;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;
import host.DataFiles;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.neoforged.neoforge.common.loot.IGlobalLootModifier;

public final class LootModifiers {
	private static Map<Identifier, IGlobalLootModifier> loaded;

	private LootModifiers() {
	}

	/** The modifiers in the order the global list names them (read once, after registration). */
	public static synchronized Map<Identifier, IGlobalLootModifier> all() {
		if (loaded == null) loaded = read();
		return Collections.unmodifiableMap(loaded);
	}

	/** Runs every global loot modifier over the loot a table generated (the loot table stand-in calls this). */
	public static ObjectArrayList<ItemStack> apply(ObjectArrayList<ItemStack> loot, LootContext context) {
		for (IGlobalLootModifier modifier : all().values()) loot = modifier.apply(loot, context);
		return loot;
	}

	private static Map<Identifier, IGlobalLootModifier> read() {
		Map<Identifier, String> files = DataFiles.read("loot_modifiers");
		List<Identifier> entries = new ArrayList<>();
		for (Map.Entry<Identifier, String> e : files.entrySet()) {
			if (!e.getKey().getPath().equals("global_loot_modifiers")) continue;
			JsonObject list = JsonParser.parseString(e.getValue()).getAsJsonObject();
			if (list.has("replace") && list.get("replace").getAsBoolean()) entries.clear();
			for (JsonElement id : list.getAsJsonArray("entries")) {
				Identifier entry = Identifier.parse(id.getAsString());
				if (!entries.contains(entry)) entries.add(entry);
			}
		}
		Map<Identifier, IGlobalLootModifier> out = new LinkedHashMap<>();
		for (Identifier id : entries) {
			String text = files.get(id);
			if (text == null) throw new IllegalStateException("Global loot modifier " + id + " is listed but data/" + id.getNamespace() + "/loot_modifiers/" + id.getPath() + ".json is missing");
			IGlobalLootModifier modifier = IGlobalLootModifier.DIRECT_CODEC.parse(JsonOps.INSTANCE, JsonParser.parseString(text))
					.getOrThrow(msg -> new IllegalStateException("Global loot modifier " + id + ": " + msg));
			out.put(id, modifier);
		}
		return out;
	}
}
