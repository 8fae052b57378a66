// Stand-in for the loader's ModLoadingContext: knows which mod is being loaded right now.
package net.neoforged.fml;

public class ModLoadingContext {
	private static final ModLoadingContext INSTANCE = new ModLoadingContext();
	private ModContainer active;

	public static ModLoadingContext get() {
		return INSTANCE;
	}

	public ModContainer getActiveContainer() {
		if (active == null) throw new IllegalStateException("No mod is being loaded");
		return active;
	}

	public void setActiveContainer(ModContainer container) {
		this.active = container;
	}
}
