// Stand-in for the game's RecipeBookComponent: the recipe book panel beside a crafting screen, open or closed.
package net.minecraft.client.gui.screens.recipebook;

public class RecipeBookComponent {
	private boolean visible;

	public boolean isVisible() {
		return this.visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public void toggleVisibility() {
		this.visible = !this.visible;
	}
}
