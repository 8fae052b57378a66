/*
 * Runs on the client each tick for the local player, except in spectator mode or while the game is
 * paused. An intestine block must lie one or two blocks below the player's block position. The
 * FACING step vectors of every intestine block in a 5×4×5 box are then summed, with x and z from
 * -2 to 2 and y from -1 to 2. When at least four blocks are found, a fixed-length horizontal push
 * along the normalized sum is added to the player's velocity.
 */
package com.gallatix.macabrefix;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;

/**
 * Intestine tissue conveyor. When enough Intestine blocks lie around and
 * beneath the player, push the player along their combined facing.
 */
@EventBusSubscriber(modid = "macabre", value = Dist.CLIENT)
public final class MacabreIntestine {
	private MacabreIntestine() {}

	/**
	 * Length of the velocity added per tick along the unit direction.
	 */
	private static final double PUSH = 0.09;

	@SubscribeEvent
	public static void onClientTick(ClientTickEvent.Post event) {
		Minecraft mc = Minecraft.getInstance();
		LocalPlayer p = mc.player;
		if (p == null || mc.level == null || p.isSpectator()) return;
		if (mc.isPaused()) return;
		BlockPos base = p.blockPosition();
		// need an intestine block one or two blocks under the feet
		Block under = mc.level.getBlockState(base.below()).getBlock();
		if (!(under instanceof MacabreBehaviorBlocks.IntestineBlock)
				&& !(mc.level.getBlockState(base.below(2)).getBlock()
				instanceof MacabreBehaviorBlocks.IntestineBlock)) return;
		// gather aligned intestine cells around the player
		BlockPos.MutableBlockPos mp = new BlockPos.MutableBlockPos();
		double sx = 0, sz = 0;
		int count = 0;
		for (int dx = -2; dx <= 2; dx++) {
			for (int dy = -1; dy <= 2; dy++) {
				for (int dz = -2; dz <= 2; dz++) {
					mp.set(base.getX() + dx, base.getY() + dy, base.getZ() + dz);
					BlockState st = mc.level.getBlockState(mp);
					if (st.getBlock() instanceof MacabreBehaviorBlocks.IntestineBlock) {
						Direction f = st.getValue(MacabreBehaviorBlocks.IntestineBlock.FACING);
						sx += f.getStepX();
						sz += f.getStepZ();
						count++;
					}
				}
			}
		}
		if (count < 4) return;
		double len = Math.sqrt(sx * sx + sz * sz);
		// Opposite facings cancel: two east and two west give count 4 but sx = sz = 0, so len is 0
		// and there is no push.
		if (len < 0.01) return;
		// Only x and z change. For example, three north blocks (z -1 each) and one east block give
		// sx = 1, sz = -3 and len ≈ 3.16, so the push is about (0.028, -0.085).
		Vec3 dv = p.getDeltaMovement();
		p.setDeltaMovement(
				dv.x + sx / len * PUSH,
				dv.y,
				dv.z + sz / len * PUSH);
	}
}
