// Stand-in for the loader's LogicalSide.
package net.neoforged.fml;

public enum LogicalSide {
	CLIENT,
	SERVER;

	public boolean isClient() {
		return this == CLIENT;
	}

	public boolean isServer() {
		return this == SERVER;
	}
}
