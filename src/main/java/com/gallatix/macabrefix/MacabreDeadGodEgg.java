/*
 * Registers an egg block, its cracked form, their block items, and a block entity type bound only
 * to the whole egg. The whole egg's block entity stamps the game time on its first server tick and
 * saves that stamp. Every 100 ticks it checks whether 72000 ticks have passed, and if so replaces
 * itself with the cracked egg. Using the cracked egg moves the player to the Limbo dimension at
 * the same x/z, onto the highest motion-blocking block or at sea level. Both egg forms emit grey
 * particles on the client.
 */
package com.gallatix.macabrefix;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.FallingBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.registries.RegisterEvent;

// The Dead God egg: cracks three days after it is placed; the cracked egg
// sends whoever uses it to Limbo.
@EventBusSubscriber(modid = "macabre")
public final class MacabreDeadGodEgg {
	private MacabreDeadGodEgg() {}

	/** The whole egg; cracks after three days. */
	public static Block EGG;
	/** The cracked egg: takes you to Limbo. */
	public static Block EGG_CRACKED;
	public static BlockEntityType<EggBlockEntity> EGG_BE;

	/** The dimension the Cracked Egg carries you to. */
	static final ResourceKey<Level> LIMBO = ResourceKey.create(
		Registries.DIMENSION, Identifier.fromNamespaceAndPath("macabre", "limbo"));

	private static Identifier id(String path) {
		return Identifier.fromNamespaceAndPath("macabre", path);
	}

	@SubscribeEvent
	public static void onRegister(RegisterEvent event) {
		event.register(Registries.BLOCK, helper -> {
			EGG = new EggBlock(BlockBehaviour.Properties.of()
				.setId(ResourceKey.create(Registries.BLOCK, id("dead_god_egg"))));
			helper.register(id("dead_god_egg"), EGG);
			EGG_CRACKED = new CrackedEggBlock(BlockBehaviour.Properties.of()
				.setId(ResourceKey.create(Registries.BLOCK, id("dead_god_egg_cracked"))));
			helper.register(id("dead_god_egg_cracked"), EGG_CRACKED);
		});
		event.register(Registries.ITEM, helper -> {
			helper.register(id("dead_god_egg"), new BlockItem(EGG,
				new Item.Properties().setId(ResourceKey.create(Registries.ITEM, id("dead_god_egg")))));
			helper.register(id("dead_god_egg_cracked"), new BlockItem(EGG_CRACKED,
				new Item.Properties().setId(ResourceKey.create(Registries.ITEM, id("dead_god_egg_cracked")))));
		});
		event.register(Registries.BLOCK_ENTITY_TYPE, helper -> {
			// Reads EGG, so the BLOCK callback must already have run. The valid-block set holds
			// only the whole egg, so the cracked egg has no block entity and does not tick.
			EGG_BE = new BlockEntityType<>(EggBlockEntity::new, java.util.Set.of(EGG));
			helper.register(id("dead_god_egg"), EGG_BE);
		});
	}

	/** The whole egg: a falling block that cracks after three days. */
	public static class EggBlock extends FallingBlock implements EntityBlock {
		public static final MapCodec<EggBlock> CODEC = simpleCodec(EggBlock::new);

		@Override
		public MapCodec<EggBlock> codec() {
			return CODEC;
		}

		public EggBlock(BlockBehaviour.Properties props) {
			// Extending FallingBlock makes the egg drop when the block below it is removed. The
			// light level of 5 applies to every state.
			super(props.strength(50f, 1200f) // hard to mine, resists explosions
				.requiresCorrectToolForDrops()
				.lightLevel(state -> 5)
				.noOcclusion());
		}

		@Override
		public int getDustColor(BlockState state, BlockGetter reader, BlockPos pos) {
			return 0xFF000000; // black
		}

		@Override
		public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
			return new EggBlockEntity(pos, state);
		}

		@Override
		public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
			// Only the server gets a ticker. The cast holds because EGG_BE lists only this block,
			// and tick needs a ServerLevel.
			return level.isClientSide() ? null : (lvl, pos, st, be) -> ((EggBlockEntity) be).tick((ServerLevel) lvl, pos);
		}

		@Override
		public InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
			if (!level.isClientSide()) {
				player.sendOverlayMessage(Component.literal("\u00A74Wait three moons and come back.."));
			}
			// SUCCESS is returned on both sides, so the click is consumed even though only the
			// server sends the message.
			return InteractionResult.SUCCESS;
		}

		@Override
		public void animateTick(BlockState state, Level level, BlockPos pos, net.minecraft.util.RandomSource random) {
			MacabreDeadGodEgg.emitShadowSmoke(level, pos, random);
		}
	}

	/** The cracked egg: right-click teleports you into LIMBO. */
	public static class CrackedEggBlock extends Block {
		public CrackedEggBlock(BlockBehaviour.Properties props) {
			super(props.strength(50f, 1200f)
				.requiresCorrectToolForDrops()
				.lightLevel(state -> 8)
				.noOcclusion());
		}

		@Override
		public InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
			if (!level.isClientSide() && player instanceof ServerPlayer sp) {
				// getLevel returns null when the server has no Limbo level; the click then still
				// succeeds but the player is not moved.
				ServerLevel limbo = sp.level().getServer().getLevel(LIMBO);
				if (limbo != null) {
					// rest on whatever terrain exists; with no terrain there,
					// fall back to the sea level
					int bx = sp.getBlockX(), bz = sp.getBlockZ();
					// bx >> 4 turns a block coordinate into a chunk coordinate, so block -17 falls
					// in chunk -2. Loading that chunk first lets the heightmap report real
					// terrain.
					limbo.getChunk(bx >> 4, bz >> 4); // force-load the landing zone
					int y = limbo.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, bx, bz);
					// An empty column reports the dimension's minimum Y, so sea level is used
					// instead of dropping the player to the bottom.
					if (y <= limbo.getMinY()) y = limbo.getSeaLevel();
					// The player keeps their exact x/z and facing. The empty set means none of the
					// values are relative.
					sp.teleportTo(limbo, sp.getX(), y, sp.getZ(), java.util.Set.of(),
						sp.getYRot(), sp.getXRot(), true);
				}
			}
			return InteractionResult.SUCCESS;
		}

		@Override
		public void animateTick(BlockState state, Level level, BlockPos pos, net.minecraft.util.RandomSource random) {
			MacabreDeadGodEgg.emitShadowSmoke(level, pos, random);
		}
	}

	private static void emitShadowSmoke(Level level, BlockPos pos, net.minecraft.util.RandomSource random) {
		// Two particles per call, each inside the middle 0.6 of the block horizontally and between
		// 0.4 and 1.2 above its base, drifting up at 0.02 per tick.
		for (int i = 0; i < 2; i++) {
			double x = pos.getX() + 0.2 + random.nextDouble() * 0.6;
			double y = pos.getY() + 0.4 + random.nextDouble() * 0.8;
			double z = pos.getZ() + 0.2 + random.nextDouble() * 0.6;
			level.addParticle(MacabreNewContent.SHADOW_GREY, x, y, z, 0, 0.02, 0);
		}
	}

	/** Remembers when the egg was placed and, after three days (72000
	 *  ticks), replaces it with the Cracked Egg. */
	public static class EggBlockEntity extends BlockEntity {
		private static final long THREE_DAYS = 72_000L;
		/**
		 * -1 marks an unstamped egg, both when newly placed and when loaded from data without
		 * PlacedTime.
		 */
		private long placedTime = -1;

		public EggBlockEntity(BlockPos pos, BlockState state) {
			super(EGG_BE, pos, state);
		}

		public void tick(ServerLevel level, BlockPos pos) {
			// Marking the block entity changed makes sure the fresh stamp is saved with the chunk.
			if (placedTime < 0) { placedTime = level.getGameTime(); setChanged(); }
			// Cracking can lag by up to 99 ticks. An egg placed at 1050 has a threshold of 73050
			// and cracks at game time 73100.
			if (level.getGameTime() % 100 != 0) return; // not every tick
			if (level.getGameTime() >= placedTime + THREE_DAYS) {
				// Replacing the block removes this block entity, since EGG_BE is not valid for the
				// cracked egg.
				level.setBlockAndUpdate(pos, MacabreDeadGodEgg.EGG_CRACKED.defaultBlockState());
			}
		}

		@Override
		protected void loadAdditional(net.minecraft.world.level.storage.ValueInput tag) {
			super.loadAdditional(tag);
			placedTime = tag.getLongOr("PlacedTime", -1L);
		}

		@Override
		protected void saveAdditional(net.minecraft.world.level.storage.ValueOutput tag) {
			super.saveAdditional(tag);
			tag.putLong("PlacedTime", placedTime);
		}
	}
}
