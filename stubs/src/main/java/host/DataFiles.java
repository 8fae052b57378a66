// Stand-in host: lists the mod's data files (data/<ns>/<folder>/<path>.json) found on the classpath, directory or jar.
package host;

import java.io.IOException;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Stream;
import net.minecraft.resources.Identifier;

public final class DataFiles {
	private DataFiles() {
	}

	/** id (ns:path without .json) -> file text, for every data/<ns>/<folder>/**.json on the classpath. */
	public static Map<Identifier, String> read(String folder) {
		Map<Identifier, String> found = new LinkedHashMap<>();
		try {
			Enumeration<URL> roots = DataFiles.class.getClassLoader().getResources("data");
			while (roots.hasMoreElements()) {
				Path root = toPath(roots.nextElement().toURI());
				try (Stream<Path> namespaces = Files.list(root)) {
					for (Path ns : namespaces.sorted().toList()) {
						Path dir = ns.resolve(folder);
						if (!Files.isDirectory(dir))
							continue;
						String namespace = ns.getFileName().toString().replace("/", "");
						try (Stream<Path> files = Files.walk(dir)) {
							for (Path f : files.filter(p -> p.toString().endsWith(".json")).sorted(Comparator.comparing(Path::toString)).toList()) {
								String rel = dir.relativize(f).toString().replace('\\', '/');
								found.putIfAbsent(Identifier.fromNamespaceAndPath(namespace, rel.substring(0, rel.length() - 5)),
										Files.readString(f, StandardCharsets.UTF_8));
							}
						}
					}
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException("reading data/*/" + folder, e);
		}
		return found;
	}

	private static Path toPath(URI uri) throws IOException {
		if (!"jar".equals(uri.getScheme()))
			return Path.of(uri);
		FileSystem fs;
		try {
			fs = FileSystems.newFileSystem(uri, Collections.emptyMap());
		} catch (FileSystemAlreadyExistsException e) {
			fs = FileSystems.getFileSystem(uri);
		}
		return fs.getPath("data");
	}
}
