// Stand-in for the game's Language (translation keys to text; filled from assets/<ns>/lang/en_us.json on the classpath).
package net.minecraft.locale;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.Set;
import java.util.TreeSet;
import java.util.jar.JarFile;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Language {
	private static volatile Language instance;
	private final Map<String, String> storage = new ConcurrentHashMap<>();

	public static Language getInstance() {
		if (instance == null) {
			synchronized (Language.class) {
				if (instance == null) {
					// Loads en_us.json for every namespace found on the classpath, whereas the
					// game's default instance reads only the minecraft namespace's file.
					Language l = new Language();
					for (String ns : classpathNamespaces())
						l.loadNamespace(ns);
					instance = l;
				}
			}
		}
		return instance;
	}

	public static void inject(Language language) {
		instance = language;
	}

	/** The namespaces that have an assets/<ns>/ folder on the classpath (directories and jars). */
	public static Set<String> classpathNamespaces() {
		Set<String> out = new TreeSet<>();
		out.add("minecraft");
		try {
			Enumeration<URL> roots = Language.class.getClassLoader().getResources("assets");
			while (roots.hasMoreElements()) {
				URL u = roots.nextElement();
				if ("file".equals(u.getProtocol())) {
					File[] dirs = new File(u.toURI()).listFiles(File::isDirectory);
					if (dirs != null)
						for (File d : dirs)
							out.add(d.getName());
				} else if ("jar".equals(u.getProtocol())) {
					JarURLConnection c = (JarURLConnection) u.openConnection();
					c.setUseCaches(false);
					try (JarFile jar = c.getJarFile()) {
						jar.stream().map(e -> e.getName()).filter(n -> n.startsWith("assets/") && n.split("/").length > 2)
								.forEach(n -> out.add(n.split("/")[1]));
					}
				}
			}
		} catch (Exception e) {
			// nothing more can be found
		}
		return out;
	}

	/** Adds the entries of assets/<namespace>/lang/en_us.json from the classpath, if present; returns how many were read. */
	public int loadNamespace(String namespace) {
		String path = "assets/" + namespace + "/lang/en_us.json";
		try (InputStream in = Language.class.getClassLoader().getResourceAsStream(path)) {
			return in == null ? 0 : load(in);
		} catch (IOException e) {
			return 0;
		}
	}

	public int load(InputStream in) {
		JsonObject o = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
		int n = 0;
		for (Map.Entry<String, JsonElement> e : o.entrySet())
			if (e.getValue().isJsonPrimitive()) {
				// Values are stored exactly as written; the game's loader rewrites %d and %f style
				// placeholders to %s, which this stub does not do.
				storage.put(e.getKey(), e.getValue().getAsString());
				n++;
			}
		return n;
	}

	public void put(String key, String value) {
		storage.put(key, value);
	}

	public String getOrDefault(String key) {
		return getOrDefault(key, key);
	}

	public String getOrDefault(String key, String def) {
		return storage.getOrDefault(key, def);
	}

	public boolean has(String key) {
		return storage.containsKey(key);
	}

	public Map<String, String> getLanguageData() {
		return storage;
	}
}
