/*
 * Checks the init registers two ways. holders collects a register class's static DeferredHolder
 * fields by reflection, and declared counts the public static final Deferred declarations in that
 * class's source. The two counts must match, and each holder must be bound to the very object its
 * registry returns. The other tests walk the same holders to place and break each block, give each
 * item, summon and tick each entity, draw each entity and animated block entity, and make each
 * particle. Failures are gathered in a list that is asserted empty at the end, so one run reports
 * every broken entry.
 */
package com.gallatix.macabrefix;

import static org.junit.jupiter.api.Assertions.*;

import com.gallatix.macabre.init.*;
import com.gallatix.macabre.network.MacabreModVariables;
import com.gallatix.macabre.world.features.StructureFeature;
import host.Game;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The generated registers of init/ from the start: each holds what its file declares, and every entry works in the game. */
class RegistersTest {
	static Game game;
	static ServerLevel level;
	/**
	 * TICKS counts EntityTickEvent.Post per entity through the listener added in start, so a
	 * summoned entity can be shown to have ticked.
	 */
	static final Map<Entity, Integer> TICKS = new ConcurrentHashMap<>();
	/**
	 * Multiline mode makes ^ match at each line start, so each DeferredHolder, DeferredBlock or
	 * DeferredItem declaration that begins its own line counts once.
	 */
	static final Pattern DECLARED = Pattern.compile("(?m)^\\s*public static final Deferred(Holder|Block|Item)<");

	@BeforeAll
	static void start() {
		game = Game.start(true);
		level = game.overworld();
		game.player().setGameMode(GameType.CREATIVE);
		NeoForge.EVENT_BUS.addListener((EntityTickEvent.Post e) -> TICKS.merge(e.getEntity(), 1, Integer::sum));
	}

	/** The holders a register file declares, in declaration order. */
	@SuppressWarnings("unchecked")
	static <T> List<DeferredHolder<T, ? extends T>> holders(Class<?> file) {
		List<DeferredHolder<T, ? extends T>> out = new ArrayList<>();
		// The field's type must be DeferredHolder or a subtype, so DeferredBlock and DeferredItem
		// fields are included and any other static field is skipped.
		for (Field f : file.getDeclaredFields())
			if (Modifier.isStatic(f.getModifiers()) && DeferredHolder.class.isAssignableFrom(f.getType()))
				try {
					// setAccessible lets non-public holders be read too, and get(null) works
					// because the field is static.
					f.setAccessible(true);
					out.add((DeferredHolder<T, ? extends T>) f.get(null));
				} catch (IllegalAccessException e) {
					throw new AssertionError(e);
				}
		return out;
	}

	static int declared(Class<?> file) throws Exception {
		// The source is read relative to the working directory, so the test must run from the
		// project root.
		String src = Files.readString(Path.of("src/main/java", file.getName().replace('.', '/') + ".java"));
		return (int) DECLARED.matcher(src).results().count();
	}

	static String id(DeferredHolder<?, ?> h) {
		return h.getId().toString();
	}

	@Test
	void everyRegisterHoldsTheEntriesItsFileDeclares() throws Exception {
		Class<?>[] files = {MacabreModBlocks.class, MacabreModItems.class, MacabreModEntities.class, MacabreModBlockEntities.class, MacabreModMenus.class,
				MacabreModTabs.class, MacabreModSounds.class, MacabreModMobEffects.class, MacabreModParticleTypes.class, MacabreModFeatures.class,
				StructureFeature.class, MacabreModVariables.class};
		List<String> wrong = new ArrayList<>();
		for (Class<?> file : files) {
			List<DeferredHolder<Object, ?>> hs = holders(file);
			// A file with no holders counts as wrong even if its declared count is also zero.
			if (hs.size() != declared(file) || hs.isEmpty())
				wrong.add(file.getSimpleName() + ": " + hs.size() + " holders, " + declared(file) + " declared");
			for (DeferredHolder<Object, ?> h : hs) {
				// A holder passes only if its registry exists, it is bound, and the registry's
				// value under its id is the same object it holds.
				Registry<?> registry = BuiltInRegistries.REGISTRY.getValue(h.getKey().registry());
				if (registry == null || !h.isBound() || registry.getValue(h.getId()) != h.get())
					wrong.add(file.getSimpleName() + " " + id(h));
			}
		}
		assertEquals(List.of(), wrong);
		assertEquals(271 + 108, holders(MacabreModBlocks.class).size(), "the blocks the registry file names");
		assertEquals(182, holders(MacabreModEntities.class).size());
	}

	@Test
	void everyBlockIsPlacedByIdAndBrokenAgain() {
		List<String> failed = new ArrayList<>();
		int i = 0;
		for (DeferredHolder<Block, ? extends Block> h : RegistersTest.<Block>holders(MacabreModBlocks.class)) {
			// Blocks are laid 20 to a row, four apart, from 1000, 1000; for example i = 21 goes to
			// 1004, 64, 1004.
			BlockPos pos = new BlockPos(1000 + (i % 20) * 4, 64, 1000 + (i / 20) * 4);
			i++;
			try {
				game.place(id(h), pos);
				if (!level.getBlockState(pos).is(h.get()))
					failed.add(id(h) + " not placed");
				else if (!game.breakBlock(pos) || level.getBlockState(pos).is(h.get()))
					failed.add(id(h) + " not broken");
			} catch (RuntimeException e) {
				// An exception is recorded with the block's id and the loop goes on to the next
				// block.
				failed.add(id(h) + " " + e);
			}
		}
		assertEquals(List.of(), failed);
	}

	@Test
	void everyItemIsGivenById() {
		List<String> failed = new ArrayList<>();
		for (DeferredHolder<Item, ? extends Item> h : RegistersTest.<Item>holders(MacabreModItems.class)) {
			try {
				ItemStack given = game.give(id(h), 1);
				if (!given.is(h.get()) || !game.player().getInventory().contains(given))
					failed.add(id(h));
			} catch (RuntimeException e) {
				failed.add(id(h) + " " + e);
			}
			// Clearing after each item keeps the contains check from matching a stack left by an
			// earlier item.
			game.player().getInventory().clearContent();
		}
		assertEquals(List.of(), failed);
	}

	@Test
	void everyEntityTypeIsSummonedByIdAndTicks() {
		List<String> failed = new ArrayList<>();
		BlockPos at = game.player().blockPosition();
		for (DeferredHolder<EntityType<?>, ? extends EntityType<?>> h : RegistersTest.<EntityType<?>>holders(MacabreModEntities.class)) {
			Entity e = null;
			try {
				// Each type is summoned 12 blocks east of and 2 above the player's starting
				// position.
				e = game.summon(id(h), Vec3.atBottomCenterOf(at.east(12).above(2)));
				if (e == null || e.getType() != h.get()) {
					failed.add(id(h) + " not summoned");
					continue;
				}
				// Four ticks must bring at least one post-tick event, unless the entity has
				// already removed itself.
				game.tick(4);
				if (TICKS.getOrDefault(e, 0) == 0 && !e.isRemoved())
					failed.add(id(h) + " never ticked");
			} catch (RuntimeException ex) {
				failed.add(id(h) + " " + ex);
			} finally {
				// The finally block discards every entity but the player within 64 blocks, even
				// after a failure, so nothing from one summon carries into the next.
				for (Entity left : level.getEntitiesOfClass(Entity.class, new net.minecraft.world.phys.AABB(at).inflate(64), x -> x != game.player()))
					left.discard();
			}
		}
		// Health is refilled after the loop, so harm done by the summoned mobs does not carry into
		// later tests.
		game.player().setHealth(game.player().getMaxHealth());
		assertEquals(List.of(), failed);
	}

	@Test
	@SuppressWarnings({"unchecked", "rawtypes"})
	void everyEntityTypeIsDrawnByItsRendererOnTheClient() {
		var dispatcher = game.client().levelRenderer.dispatcher();
		List<String> failed = new ArrayList<>();
		// Any renderer error that mentions macabre counts as a failure before a single entity is
		// drawn.
		for (String error : dispatcher.errors())
			if (error.contains("macabre"))
				failed.add(error);
		for (DeferredHolder<EntityType<?>, ? extends EntityType<?>> h : RegistersTest.<EntityType<?>>holders(MacabreModEntities.class)) {
			EntityRenderer renderer = dispatcher.renderers().get(h.get());
			if (renderer == null) {
				failed.add(id(h) + " has no renderer");
				continue;
			}
			try {
				// The entity is created but never added to the level; it is only positioned and
				// drawn into a fresh collector.
				Entity e = h.get().create(level, EntitySpawnReason.COMMAND);
				e.setPos(0.5, 64, 4.5);
				SubmitNodeCollector collector = new SubmitNodeCollector();
				renderer.submit(renderer.createRenderState(e, 0F), new com.mojang.blaze3d.vertex.PoseStack(), collector, new CameraRenderState());
				// renderers of a model (GeckoLib, layer model, thrown item) submit it; only the plain model-less ones draw nothing
				if (collector.submissions().isEmpty() && renderer.getClass().getSuperclass() != EntityRenderer.class)
					failed.add(id(h) + " drew nothing");
			} catch (RuntimeException ex) {
				failed.add(id(h) + " " + ex);
			}
		}
		assertEquals(List.of(), failed);
	}

	@Test
	void everyParticleTypeIsMadeByItsProviderAndTicks() {
		List<String> failed = new ArrayList<>();
		for (DeferredHolder<net.minecraft.core.particles.ParticleType<?>, ?> h : RegistersTest.<net.minecraft.core.particles.ParticleType<?>>holders(MacabreModParticleTypes.class)) {
			try {
				// The particle type itself is passed as the particle options. A null result means
				// no provider is registered, and otherwise the particle is ticked five times.
				var particle = game.client().particleEngine.createParticle((net.minecraft.core.particles.ParticleOptions) h.get(), 0.5, 70, 0.5, 0, 0, 0);
				if (particle == null)
					failed.add(id(h) + " has no provider");
				else
					for (int i = 0; i < 5; i++)
						particle.tick();
			} catch (RuntimeException e) {
				failed.add(id(h) + " " + e);
			}
		}
		assertEquals(List.of(), failed);
	}

	@Test
	@SuppressWarnings({"unchecked", "rawtypes"})
	void everyAnimatedBlockEntityIsDrawnByItsRenderer() {
		// blockEntityRenderers maps each block entity type to its renderer provider.
		var providers = net.neoforged.neoforge.client.event.EntityRenderersEvent.RegisterRenderers.blockEntityRenderers();
		List<String> failed = new ArrayList<>();
		int drawn = 0, i = 0;
		for (DeferredHolder<Block, ? extends Block> h : RegistersTest.<Block>holders(MacabreModBlocks.class)) {
			// This uses the same 20-to-a-row layout as the block test, but at negative x, so the
			// two tests never share positions.
			BlockPos pos = new BlockPos(-1000 - (i % 20) * 4, 64, 1000 + (i++ / 20) * 4);
			game.place(id(h), pos);
			var be = level.getBlockEntity(pos);
			// Blocks without a block entity are skipped. A block entity without a provider fails
			// only when it is a GeckoLib animated one.
			if (be == null)
				continue;
			var provider = providers.get(be.getType());
			if (provider == null) {
				if (be instanceof com.geckolib.animatable.GeoBlockEntity)
					failed.add(id(h) + " has no renderer");
				continue;
			}
			try {
				// The renderer comes from a fresh provider context. It fills a render state from
				// the block entity at partial tick 0 and submits it into an empty collector.
				var renderer = (net.minecraft.client.renderer.blockentity.BlockEntityRenderer) provider.create(new net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider.Context());
				var state = renderer.createRenderState();
				renderer.extractRenderState(be, state, 0F);
				SubmitNodeCollector collector = new SubmitNodeCollector();
				renderer.submit(state, new com.mojang.blaze3d.vertex.PoseStack(), collector, new CameraRenderState());
				if (collector.submissions().isEmpty())
					failed.add(id(h) + " drew nothing");
				drawn++;
			} catch (RuntimeException e) {
				failed.add(id(h) + " " + e);
			}
			// Flag 3 sets the block to air, updating neighbours and sending the change to clients.
			level.setBlock(pos, net.minecraft.world.level.block.Blocks.AIR.defaultBlockState(), 3);
		}
		assertEquals(List.of(), failed);
		// drawn above zero shows that at least one block entity actually reached its renderer.
		assertTrue(drawn > 0);
	}
}
