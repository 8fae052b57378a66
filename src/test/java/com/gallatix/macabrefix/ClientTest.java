/*
 * JUnit 5 tests that start one shared game with a client before any test and check client-side
 * behaviour through it: item tooltip lines, the smooth camera switched by the rigor effect, the
 * vomit gas particle's life and growth, the Pit's dimension effects, and step sounds on flesh
 * floor. All tests share the single Game and its player. A test that changes shared state (a
 * language entry, the game mode, smoothCamera) puts it back or sets it again before it ends.
 */
package com.gallatix.macabrefix;

import static org.junit.jupiter.api.Assertions.*;

import com.gallatix.macabre.init.MacabreModParticleTypes;
import com.gallatix.macabrefix.client.VomitGasParticle;
import host.Game;
import java.util.List;
import java.util.function.Consumer;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.SingleQuadParticle;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Client-side handlers on the headless client: tooltips, the rigor camera, particles. */
class ClientTest {
	/**
	 * Set once by start and never reset, so state one test leaves behind is seen by the next.
	 */
	static Game game;

	@BeforeAll
	static void start() {
		game = Game.start(true);
	}

	static List<Component> tooltip(Item item) {
		// Builds a fresh one-item stack on each call and asks it for its lines with the NORMAL
		// flag, using the server's registry access and the client's player; the item name comes
		// first, so added lines start at index 1.
		return new ItemStack(item).getTooltipLines(Item.TooltipContext.of(game.server().registryAccess()), game.client().player, TooltipFlag.NORMAL);
	}

	@Test
	void diagnosisPagesCarryTheirLore() {
		List<Component> lines = tooltip(BuiltInRegistries.ITEM.getValue(StandIns.id("diagnosis_page")));
		// Four lines: the name at index 0 and three lore lines after it; the failure message
		// prints them all.
		assertEquals(4, lines.size(), lines.toString());
		assertEquals("- a pathologist's note", lines.get(3).getString());
		assertTrue(lines.get(1).getStyle().isItalic());
		// A count of one means only the name line came back.
		assertEquals(1, tooltip(BuiltInRegistries.ITEM.getValue(StandIns.id("pus"))).size(), "other items get no lore");
	}

	@Test
	void englishTooltipLinesAreTranslatedWhenTheLanguageHasTheKey() {
		// a stand-in item writing two of the mod's English lines; only the first gets a key in the language
		Item wings = Registry.register(BuiltInRegistries.ITEM, StandIns.id("standin_wings"), new Item(new Item.Properties().setId(ResourceKey.create(Registries.ITEM, StandIns.id("standin_wings")))) {
			@Override
			public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display, Consumer<Component> tooltip, TooltipFlag flag) {
				tooltip.accept(Component.literal("Right click to fly").withStyle(ChatFormatting.GOLD));
				tooltip.accept(Component.literal("Right click to drag enemies toward you"));
			}
		});
		// Putting the key into the live language makes the translation available to the tooltip
		// without a resource reload.
		net.minecraft.locale.Language.getInstance().put("tooltip.macabre.right_click_to_fly", "Clic droit pour voler");
		List<Component> lines = tooltip(wings);
		assertEquals("Clic droit pour voler", lines.get(1).getString());
		// Compares the RGB integer of GOLD with the colour value kept on the translated line.
		assertEquals(ChatFormatting.GOLD.getColor(), lines.get(1).getStyle().getColor().getValue(), "the style is kept");
		assertEquals("Right click to drag enemies toward you", lines.get(2).getString(), "no key: the English line stays");
		// Undoes the put above so later tests see the English line again.
		net.minecraft.locale.Language.getInstance().getLanguageData().remove("tooltip.macabre.right_click_to_fly");
	}

	@Test
	void rigorForcesTheSmoothCameraAndGivesItBack() {
		Minecraft mc = game.client();
		// Starting from false shows that the handler turned the option on, rather than finding it
		// already on.
		mc.options.smoothCamera = false;
		// 40 ticks of effect outlast the two ticks below, so the effect is still active when the
		// option is checked.
		game.player().addEffect(new MobEffectInstance(MacabreEffects.RIGOR, 40));
		game.tick(2);
		assertTrue(mc.options.smoothCamera);
		game.player().removeEffect(MacabreEffects.RIGOR);
		game.tick(2);
		// Removing the effect sets the option back to the false it had before.
		assertFalse(mc.options.smoothCamera);
	}

	@Test
	void vomitGasIsAGrowingCloudOfShortLife() {
		Minecraft mc = game.client();
		// Only created, not added to the engine, so the manual ticks below are the only thing that
		// ages it.
		Particle p = mc.particleEngine.createParticle(MacabreModParticleTypes.MORPHEGOR_VOMIT_PART.get(), 0.5, 70, 0.5, 0, 0, 0);
		assertInstanceOf(VomitGasParticle.class, p);
		assertTrue(p.getLifetime() >= 22 && p.getLifetime() <= 39, "lifetime " + p.getLifetime());
		// Quad size at partial tick 1, taken before any tick, is the baseline.
		float size = ((SingleQuadParticle) p).getQuadSize(1);
		for (int i = 0; i < 10; i++)
			p.tick();
		// Ten ticks at 1.2% each give 1.012^10 ≈ 1.127, which clears the 1.1 factor.
		assertTrue(((SingleQuadParticle) p).getQuadSize(1) > size * 1.1, "grows at least 1.2% a tick");
		// Forty ticks in all are more than the longest allowed lifetime of 39, so the particle
		// must have expired.
		for (int i = 0; i < 30; i++)
			p.tick();
		assertFalse(p.isAlive());
	}

	@Test
	void thePitHasAFixedFleshFogAndHighClouds() {
		// Reads the event's static map of registered effects; null means nothing was registered
		// under the_pit's id.
		var fx = net.neoforged.neoforge.client.event.RegisterDimensionSpecialEffectsEvent.effects().get(StandIns.id("the_pit"));
		assertNotNull(fx, "registered for the client");
		// Sun brightness 0 and 1 are the two ends, so getting the same colour at both shows the
		// fog ignores it.
		for (float sun : new float[] {0F, 1F}) {
			net.minecraft.world.phys.Vec3 fog = fx.getBrightnessDependentFogColor(new net.minecraft.world.phys.Vec3(1, 1, 1), sun);
			// Components are doubles from 0 to 1; scaling by 255 and rounding gives the 8-bit
			// colour 67, 30, 45 even though the colour passed in is white.
			assertEquals(67, Math.round(fog.x * 255));
			assertEquals(30, Math.round(fog.y * 255));
			assertEquals(45, Math.round(fog.z * 255));
		}
		assertEquals(192F, fx.getCloudHeight());
		assertFalse(fx.isFoggyAt(0, 0));
	}

	@Test
	void walkingOnFleshMakesWetFootstepsAndOnStoneNone() {
		var fleshFloor = StandIns.block("flesh_floor");
		Minecraft mc = game.client();
		var p = game.player();
		for (int x = 0; x < 8; x++)
			game.overworld().setBlock(new net.minecraft.core.BlockPos(400 + x, 63, 400), fleshFloor.defaultBlockState(), 3);
		p.setGameMode(net.minecraft.world.level.GameType.SURVIVAL);
		game.teleport(400.5, 64, 400.5);
		game.tick(2);
		// Counts every sound in the client's played history whose path is slime_block_step, in any
		// namespace; the history only grows, so comparing counts before and after the stride
		// isolates new steps.
		java.util.function.IntSupplier wet = () -> (int) mc.getSoundManager().played().stream().filter(sd -> sd.getIdentifier().getPath().equals("slime_block_step")).count();
		int before = wet.getAsInt();
		// a stride: the next tick carries the player on along the floor
		p.setDeltaMovement(2, -0.08, 0);
		game.tick(1);
		assertTrue(wet.getAsInt() > before, "a wet step on flesh");
		// Away from the flesh row; nothing is placed here.
		game.teleport(500.5, 64, 500.5);
		game.tick(2);
		// The filter matches minecraft sounds whose path ends in _step, slime_block_step among
		// them, so equal counts before and after the stride mean none of these was played.
		int onStone = (int) mc.getSoundManager().played().stream().filter(sd -> sd.getIdentifier().getNamespace().equals("minecraft") && sd.getIdentifier().getPath().endsWith("_step")).count();
		p.setDeltaMovement(2, -0.08, 0);
		game.tick(1);
		assertEquals(onStone, (int) mc.getSoundManager().played().stream().filter(sd -> sd.getIdentifier().getNamespace().equals("minecraft") && sd.getIdentifier().getPath().endsWith("_step")).count(), "nothing extra on vanilla blocks");
		// Puts the player back in creative after the survival walk.
		p.setGameMode(net.minecraft.world.level.GameType.CREATIVE);
	}
}
