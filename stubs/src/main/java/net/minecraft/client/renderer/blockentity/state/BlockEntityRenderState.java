// Stand-in for the game's BlockEntityRenderState: what a block entity renderer extracted for one frame (GeckoLib data included).
package net.minecraft.client.renderer.blockentity.state;

import com.geckolib.constant.dataticket.DataTicket;
import com.geckolib.renderer.base.GeoRenderState;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntityRenderState implements GeoRenderState {
	public BlockPos blockPos = BlockPos.ZERO;
	public BlockState blockState;
	public int lightCoords = 15728880;
	public float partialTick;
	private final Map<DataTicket<?>, Object> geckolibData = new HashMap<>();

	@Override
	public Map<DataTicket<?>, Object> getDataMap() {
		return geckolibData;
	}
}
