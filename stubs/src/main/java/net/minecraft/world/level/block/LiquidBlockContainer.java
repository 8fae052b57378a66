// Stand-in for the game's LiquidBlockContainer (a block that can hold a liquid in its own space, such as a waterlogged one).
package net.minecraft.world.level.block;

public interface LiquidBlockContainer {
}
