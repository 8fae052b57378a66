// Stand-in for the game's ModelBlockRenderer: walks a block-state model's quads and hands each, with its colour and light, to an output.
package net.minecraft.client.renderer.block;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.block.dispatch.BakedQuad;
import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.client.renderer.block.dispatch.BlockStateModelPart;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.LightCoordsUtil;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;

public class ModelBlockRenderer {
	private final boolean ambientOcclusion;
	private final boolean cull;
	private final net.minecraft.client.color.block.BlockColors blockColors;

	/** Receives each quad at the block's draw offset. */
	@FunctionalInterface
	public interface Output {
		void put(float x, float y, float z, BakedQuad quad, QuadInstance instance);
	}

	/** Per-vertex colour (ARGB) and packed light of one quad as drawn. */
	public static final class QuadInstance {
		private final int[] colors = new int[4];
		private final int[] light = new int[4];

		public int getColor(int vertex) {
			return colors[vertex];
		}

		public int getLightCoords(int vertex) {
			return light[vertex];
		}

		/** The vertex light with the block-light part raised to the quad's own emission. */
		public int getLightCoordsWithEmission(int vertex, int emission) {
			int l = light[vertex];
			return LightCoordsUtil.pack(Math.max(LightCoordsUtil.block(l), emission), LightCoordsUtil.sky(l));
		}
	}

	public ModelBlockRenderer(boolean ambientOcclusion, boolean cull, net.minecraft.client.color.block.BlockColors blockColors) {
		this.ambientOcclusion = ambientOcclusion;
		this.cull = cull;
		this.blockColors = blockColors;
	}

	public void tesselateBlock(Output output, float x, float y, float z, BlockGetter level, BlockPos pos, BlockState state,
			BlockStateModel model, long seed) {
		if (model == null)
			return;
		BlockAndTintGetter view = BlockAndTintGetter.of(level);
		List<BlockStateModelPart> parts = new ArrayList<>();
		model.collectParts(view, pos, state, RandomSource.create(seed), parts);
		int light = LightCoordsUtil.getLightCoords(level, pos);
		for (BlockStateModelPart part : parts) {
			emit(output, x, y, z, part.getQuads(null), light, view, pos, null);
			for (Direction d : Direction.values())
				emit(output, x, y, z, part.getQuads(d), light, view, pos, d);
		}
	}

	private void emit(Output output, float x, float y, float z, List<BakedQuad> quads, int light, BlockAndTintGetter view, BlockPos pos, Direction face) {
		if (quads == null)
			return;
		for (BakedQuad quad : quads) {
			// Culled faces against a full neighbour are left out.
			if (cull && face != null && view.getBlockState(pos.relative(face)).isSolidRender())
				continue;
			QuadInstance inst = new QuadInstance();
			for (int i = 0; i < 4; i++) {
				inst.colors[i] = 0xFFFFFFFF;
				inst.light[i] = light;
			}
			output.put(x, y, z, quad, inst);
		}
	}
}
