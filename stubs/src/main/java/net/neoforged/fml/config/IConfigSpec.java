// Stand-in for the loader's IConfigSpec: a config specification that can take values read from a file.
package net.neoforged.fml.config;

import java.util.Map;

public interface IConfigSpec {
	/** Puts the values read from a file (dotted path -> raw value) into the spec; returns the paths it took. */
	int load(Map<String, Object> values);

	/** Writes the spec with comments and current values as TOML text. */
	String toToml();
}
