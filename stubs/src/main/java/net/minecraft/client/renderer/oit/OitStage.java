// Stand-in for the game's OitStage: the passes of order-independent transparency.
package net.minecraft.client.renderer.oit;

public enum OitStage {
	ACCUMULATE, REVEALAGE
}
