// Stand-in for the game's SkyRenderer: the sky drawing the mod's sky mixin targets (mixins are not woven in the stand-in).
package net.minecraft.client.renderer;

public class SkyRenderer {
}
