// Stand-in for the game's SwingAnimation (how an arm swing plays and how long it lasts).
package net.minecraft.world.item.component;

public record SwingAnimation(int duration) {
	public static final SwingAnimation DEFAULT = new SwingAnimation(6);
}
