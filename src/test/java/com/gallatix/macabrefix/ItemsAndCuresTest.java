/*
 * Puts the mod's items through a shared creative game the way a player would. It places blocks and
 * opens their menus, uses items on mobs, blocks and empty air, and reads effects, overlay text,
 * persistent data and the dimension afterwards. Helpers look items up by path, read the newest
 * overlay message, find entities near a position and render tooltip text. Because every test runs
 * in the one game, each puts back what it changed: mode, inventory, effects, position, placed
 * blocks and spawned mobs.
 */
package com.gallatix.macabrefix;

import static org.junit.jupiter.api.Assertions.*;

import com.gallatix.macabre.init.MacabreModEntities;
import host.Game;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The fix's items in a player's hands: catalyst, construct embryo, autopsy cures, dash charm, dead god items, fluids, Hubris. */
class ItemsAndCuresTest {
	static Game game;
	static ServerLevel level;

	@BeforeAll
	static void start() {
		game = Game.start(true);
		level = game.overworld();
		game.player().setGameMode(GameType.CREATIVE);
	}

	static Item item(String path) {
		return BuiltInRegistries.ITEM.getValue(StandIns.id(path));
	}

	/**
	 * Returns the newest overlay message recorded on the player as plain text, or an empty string
	 * when there is none.
	 */
	static String lastOverlay() {
		List<?> o = game.player().overlayMessages;
		return o.isEmpty() ? "" : ((Component) o.get(o.size() - 1)).getString();
	}

	/**
	 * The always-true filter keeps every entity of the type inside a cube r blocks around pos.
	 */
	static <T extends Entity> List<T> near(Class<T> type, BlockPos pos, double r) {
		return level.getEntitiesOfClass(type, new AABB(pos).inflate(r), e -> true);
	}

	/**
	 * Builds a fresh one-item stack and renders its tooltip against the client player, returning
	 * each line as plain text.
	 */
	static List<String> tooltip(String path) {
		return new ItemStack(item(path)).getTooltipLines(Item.TooltipContext.of(game.server().registryAccess()), game.client().player, TooltipFlag.NORMAL).stream().map(Component::getString).toList();
	}

	@Test
	void theGraftedCatalystPinsItsRowsAtThirtyFortyFiveAndSixty() {
		ServerPlayer p = game.player();
		BlockPos pos = new BlockPos(5, 64, -5);
		game.place("macabre:grafted_catalyst", pos);
		p.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
		game.useOn(pos);
		var menu = assertInstanceOf(GraftedCatalystMenu.class, p.containerMenu);
		ItemStack sword = new ItemStack(Items.IRON_SWORD);
		// Enchantability 14 gives the menu something to roll costs for.
		sword.set(DataComponents.ENCHANTABLE, new net.minecraft.world.item.enchantment.Enchantable(14));
		menu.getSlot(0).set(sword);
		assertArrayEquals(new int[] {30, 45, 60}, menu.costs);
		p.closeContainer();
		// an ordinary table keeps the rolled costs
		var table = new net.minecraft.world.inventory.EnchantmentMenu(9, p.getInventory(), net.minecraft.world.inventory.ContainerLevelAccess.create(level, pos.east()));
		ItemStack other = new ItemStack(Items.IRON_SWORD);
		other.set(DataComponents.ENCHANTABLE, new net.minecraft.world.item.enchantment.Enchantable(14));
		table.getSlot(0).set(other);
		assertTrue(table.costs[0] >= 1 && table.costs[2] < 30, java.util.Arrays.toString(table.costs));
		// Flag 3 clears the block with a neighbour update and a client update.
		level.setBlock(pos, net.minecraft.world.level.block.Blocks.AIR.defaultBlockState(), 3);
	}

	@Test
	void aSneakClickPacksAConstructIntoItsEmbryoWhichPutsItDownAgain() {
		ServerPlayer p = game.player();
		p.getInventory().clearContent();
		Mob c = MacabreModEntities.HUMAN_CONSTRUCT.get().spawn(level, p.blockPosition().north(2), EntitySpawnReason.COMMAND);
		// The tag marks this construct so it can be recognised after it is unpacked.
		c.addTag("packed_bob");
		game.setSneaking(true);
		game.interact(c);
		game.setSneaking(false);
		assertTrue(c.isRemoved(), "packed away");
		// orElseThrow fails the test if no embryo reached the inventory.
		ItemStack embryo = p.getInventory().getNonEquipmentItems().stream().filter(s -> s.is(item("construct_embryo"))).findFirst().orElseThrow();
		assertTrue(embryo.get(DataComponents.CUSTOM_DATA).copyTag().contains("construct_data"));
		p.setItemInHand(InteractionHand.MAIN_HAND, embryo);
		// Yaw 0 faces +z, so the construct should be put down 1.5 blocks south of the player.
		p.setYRot(0);
		game.use();
		var back = near(com.gallatix.macabre.entity.HumanConstructEntity.class, p.blockPosition(), 4);
		assertEquals(1, back.size());
		assertTrue(back.get(0).getTags().contains("packed_bob"), "loaded from the save");
		// A new UUID shows the construct was rebuilt from its saved data, not the removed entity
		// brought back.
		assertNotEquals(c.getUUID(), back.get(0).getUUID(), "with a new id");
		assertEquals(p.getZ() + 1.5, back.get(0).getZ(), 0.01, "put down ahead");
		// In creative (instabuild) the embryo may stay in hand; otherwise it is used up.
		assertTrue(embryo.isEmpty() || p.getAbilities().instabuild);
		back.forEach(Entity::discard);
	}

	@Test
	void theAutopsyTableTreatsWhatTheTrayCuresAndCutsOutAnImplant() {
		ServerPlayer p = game.player();
		p.setGameMode(GameType.SURVIVAL);
		BlockPos pos = new BlockPos(-5, 64, 5);
		game.place("macabre:autopsy_table", pos);
		p.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
		game.useOn(pos);
		var menu = assertInstanceOf(AutopsyMenu.class, p.containerMenu);
		var dread = BuiltInRegistries.MOB_EFFECT.get(StandIns.id("dread")).orElseThrow();
		// Six hundred ticks of Dread give the sedative something to treat.
		p.addEffect(new MobEffectInstance(dread, 600));
		menu.getSlot(AutopsyMenu.TOOLS).set(new ItemStack(item("sedative"), 2));
		menu.getSlot(AutopsyMenu.TOOLS + 1).set(new ItemStack(item("suture"), 1));
		// One operation uses a sedative (2 to 1), keeps the unneeded suture and leaves nausea
		// behind.
		menu.clickMenuButton(p, AutopsyMenu.OPERATE);
		assertEquals("§aTreated: §fDread", lastOverlay());
		assertFalse(p.hasEffect(dread));
		assertEquals(1, menu.getSlot(AutopsyMenu.TOOLS).getItem().getCount());
		assertEquals(1, menu.getSlot(AutopsyMenu.TOOLS + 1).getItem().getCount(), "no slashed: the suture is kept");
		assertTrue(p.hasEffect(MobEffects.NAUSEA));
		MacabreImplants.set(p, MacabreImplants.Organ.HEART, true, "baal");
		// With no blade or shears in the tray, excising is refused with a prompt and the implant
		// stays.
		menu.clickMenuButton(p, AutopsyMenu.EXCISE_BASE + MacabreImplants.Organ.HEART.ordinal());
		assertEquals("§7Lay a blade or shears in the tools tray first.", lastOverlay());
		menu.getSlot(0).set(new ItemStack(Items.SHEARS));
		float hp = p.getHealth();
		// With shears in tray slot 0, excising clears the implant mask to 0, costs the shears 1
		// durability and the player 2 health.
		menu.clickMenuButton(p, AutopsyMenu.EXCISE_BASE + MacabreImplants.Organ.HEART.ordinal());
		assertEquals(0, MacabreImplants.mask(p));
		assertEquals(1, menu.getSlot(0).getItem().getDamageValue());
		assertEquals(hp - 2, p.getHealth(), 1e-3, "it bleeds");
		assertTrue(lastOverlay().contains("heart is cut out"), lastOverlay());
		p.closeContainer();
		p.removeAllEffects();
		p.setHealth(p.getMaxHealth());
		p.setGameMode(GameType.CREATIVE);
		level.setBlock(pos, net.minecraft.world.level.block.Blocks.AIR.defaultBlockState(), 3);
	}

	@Test
	void tooltipsNameCuresSignatureItemsAndFuel() {
		// Each contains check matches a whole tooltip line; pus must have no line starting with
		// "Surgical".
		assertTrue(tooltip("sedative").contains("Surgical cure: Dread"), tooltip("sedative").toString());
		assertTrue(tooltip("splint_paste").contains("Surgical cure: Carved, Heavy"));
		assertTrue(tooltip("dash_charm").contains("§7Sneak + W/A/S/D to dash in that direction"), tooltip("dash_charm").toString());
		assertTrue(tooltip("scorching_acid").stream().anyMatch(l -> l.contains("Can be used as fuel")), tooltip("scorching_acid").toString());
		assertTrue(tooltip("pus").stream().noneMatch(l -> l.startsWith("Surgical")));
	}

	@Test
	void sneakAndAMoveKeyDashWithTheCharmOncePerSixteenTicks() {
		ServerPlayer p = game.player();
		p.getInventory().clearContent();
		// The charm is only added to the inventory, not held, when the dash is made.
		p.getInventory().add(new ItemStack(item("dash_charm")));
		p.setYRot(0);
		p.setDeltaMovement(0, 0, 0);
		// Twenty ticks let any earlier dash cooldown run out.
		game.tick(20);
		game.setSneaking(true);
		// Holding sneak and the forward key on the client for 2 ticks triggers one dash.
		game.client().options.keyUp.setDown(true);
		game.tick(2);
		game.client().options.keyUp.setDown(false);
		game.setSneaking(false);
		// macabre_dash_cd holds the tick of the last dash; -1 means none was recorded.
		int at = p.getPersistentData().getIntOr("macabre_dash_cd", -1);
		assertTrue(at > 0 && p.tickCount - at <= 2, "dashed at " + at + " now " + p.tickCount);
		// Forward velocity of about 0.95, within 0.2, along +z.
		assertEquals(0.95, p.getDeltaMovement().z, 0.2, "forward is +z at yaw 0: " + p.getDeltaMovement());
		p.getInventory().clearContent();
	}

	@Test
	void aDashBeforeARelogDoesNotBlockTheDashesAfterIt() {
		game.player().getInventory().clearContent();
		game.player().getInventory().add(new ItemStack(item("dash_charm")));
		// A hundred ticks clear any dash cooldown left by the previous test.
		game.tick(100);
		for (int i = 0; i < 2; i++) {
			game.setSneaking(true);
			game.client().options.keyUp.setDown(true);
			game.tick(2);
			game.client().options.keyUp.setDown(false);
			game.setSneaking(false);
			if (i == 0)
				game.relog();
			game.tick(20);
		}
		ServerPlayer p = game.player();
		int at = p.getPersistentData().getIntOr("macabre_dash_cd", -1);
		// A recorded tick no later than now and within 22 ticks (2 held plus 20 waited) means the
		// second dash fired.
		assertTrue(at <= p.tickCount && p.tickCount - at <= 22, "dashed at " + at + " now " + p.tickCount);
		p.getInventory().clearContent();
	}

	@Test
	void theDeadGodEggCracksAfterThreeDaysAndTheCrackedEggLeadsToLimbo() {
		ServerPlayer p = game.player();
		BlockPos pos = new BlockPos(8, 64, 8);
		game.place("macabre:dead_god_egg", pos);
		game.tick(1);
		p.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
		game.useOn(pos);
		assertEquals("§4Wait three moons and come back..", lastOverlay());
		// Sets game time to one tick before the hundred that lies 721 hundreds past the current
		// one, more than three 24000-tick days (72000) ahead; the next 2 ticks cross it.
		level.setGameTime((level.getGameTime() / 100 + 721) * 100 - 1);
		game.tick(2);
		assertSame(MacabreDeadGodEgg.EGG_CRACKED, level.getBlockState(pos).getBlock());
		game.useOn(pos);
		assertEquals(StandIns.id("limbo"), p.level().dimension().identifier());
		// Teleports back so later tests start in the overworld.
		game.teleport("minecraft:overworld", 0, 64, 0);
		level.setBlock(pos, net.minecraft.world.level.block.Blocks.AIR.defaultBlockState(), 3);
	}

	@Test
	void tabulaRasaTurnsAShadowAndTakesYouToThePitAndPerturbationCallsTheDeadGod() {
		ServerPlayer p = game.player();
		p.setGameMode(GameType.SURVIVAL);
		Mob shadow = MacabreDeadGod.SHADOW.spawn(level, p.blockPosition().north(3), EntitySpawnReason.COMMAND);
		ItemStack tabula = game.give("macabre:tabula_rasa", 1);
		// Using the tabula on a shadow replaces it with one Meshuggeneh and uses up the single
		// item.
		game.interact(shadow);
		assertTrue(shadow.isRemoved());
		assertEquals(1, near(com.gallatix.macabrefix.entity.MeshuggenehEntity.class, shadow.blockPosition(), 1).size());
		near(com.gallatix.macabrefix.entity.MeshuggenehEntity.class, shadow.blockPosition(), 1).forEach(Entity::discard);
		assertTrue(tabula.isEmpty());
		// With two in hand, a use in open air takes the player to The Pit and costs one. A second
		// use there shows a message and costs nothing.
		tabula = game.give("macabre:tabula_rasa", 2);
		game.use();
		assertEquals(StandIns.id("the_pit"), p.level().dimension().identifier());
		assertEquals(1, tabula.getCount());
		game.use();
		assertEquals("§8You are already in The Pit..", lastOverlay());
		assertEquals(1, tabula.getCount());
		game.teleport("minecraft:overworld", 0, 64, 0);
		// Facing +z, the dead god must appear about 14 blocks ahead at y 144, and the perturbation
		// is used up.
		p.setYRot(0);
		ItemStack perturbation = game.give("macabre:perturbation", 1);
		game.use();
		var god = level.getEntitiesOfClass(com.gallatix.macabrefix.entity.DeadGodEntity.class, new AABB(-40, 0, -40, 40, 200, 40), e -> true);
		assertEquals(1, god.size());
		assertEquals(14, god.get(0).getZ(), 0.5);
		assertEquals(144, god.get(0).getY(), 0.5);
		assertTrue(perturbation.isEmpty());
		god.forEach(Entity::discard);
		p.setGameMode(GameType.CREATIVE);
	}

	@Test
	void bileSlowsAndBlindsPurgeSickensAndBucketsPourThem() {
		ServerPlayer p = game.player();
		BlockPos ground = new BlockPos(-12, 63, -12);
		game.give("macabre:bile_bucket", 1);
		// Using the bucket on the ground pours bile into the block above it.
		game.useOn(ground);
		assertSame(MacabreFluids.BILE_BLOCK, level.getBlockState(ground.above()).getBlock());
		Mob m = StandIns.spawn("crawler", level, ground.above(), EntitySpawnReason.COMMAND);
		m.setNoAi(true); // stays in the one-block pool
		// Corroded goes on first, so it can be seen when bile washes it off.
		m.addEffect(new MobEffectInstance(MacabreEffects.CORRODED, 200));
		game.tick(2);
		// Amplifier 1 is Slowness II.
		assertEquals(1, m.getEffect(MobEffects.SLOWNESS).getAmplifier());
		assertTrue(m.hasEffect(MobEffects.BLINDNESS));
		assertFalse(m.hasEffect(MacabreEffects.CORRODED), "bile washes corrosion off");
		// Swapping the pool to purge must add nausea within 2 ticks.
		level.setBlock(ground.above(), MacabreFluids.PURGE_BLOCK.defaultBlockState(), 3);
		game.tick(2);
		assertTrue(m.hasEffect(MobEffects.NAUSEA));
		m.discard();
		level.setBlock(ground.above(), net.minecraft.world.level.block.Blocks.AIR.defaultBlockState(), 3);
	}

	@Test
	void hittingAMacabreMobWritesItIntoTheGorenomiconOnBothSides() {
		ServerPlayer p = game.player();
		Mob m = StandIns.spawn("pepsin", level, p.blockPosition().east(2), EntitySpawnReason.COMMAND);
		p.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
		game.attack(m);
		// Two hits on the same mob must still leave a single gorenomicon entry.
		game.attack(m);
		// One tick lets the entry reach the client's discovered set.
		game.tick(1);
		var list = p.getPersistentData().getListOrEmpty("gorenomicon");
		assertEquals(1, list.stream().filter(t -> t.asString().orElse("").equals("macabre:pepsin")).count(), list.toString());
		assertTrue(com.gallatix.macabrefix.client.GorenomiconClient.DISCOVERED.contains("macabre:pepsin"));
		m.discard();
	}

	@Test
	void hubrisStrikesEveryMobAroundFromBehind() {
		ServerPlayer p = game.player();
		// The crawler is 10 blocks off on x; Hubris must bring the player within 2.5 blocks of it
		// and kill it.
		Mob a = StandIns.spawn("crawler", level, new BlockPos(10, 64, 0), EntitySpawnReason.COMMAND);
		game.give("macabre:hubris", 1);
		game.use();
		game.tick(2);
		assertTrue(p.hasEffect(MobEffects.DARKNESS));
		assertTrue(a.isDeadOrDying(), "under 100 health: killed");
		assertTrue(p.distanceTo(a) < 2.5, "the player stands behind it");
		a.discard();
		p.removeAllEffects();
		game.teleport(0, 64, 0);
	}

	@Test
	void aHeldGeckoItemsAnimationRequestIsConsumedAndTheStackGetsItsId() {
		ItemStack bow = game.give("macabre:grossbow", 1);
		// Writes a one-shot animation request into the stack's custom data. After a tick it must
		// read back cleared, not as the "?" default that a missing key would give.
		net.minecraft.world.item.component.CustomData.update(DataComponents.CUSTOM_DATA, bow, t -> t.putString("geckoAnim", "1"));
		game.tick(1);
		assertEquals("", bow.get(DataComponents.CUSTOM_DATA).copyTag().getStringOr("geckoAnim", "?"), "the request is used once");
		assertNotNull(bow.get(com.geckolib.animatable.GeoItem.STACK_ANIMATABLE_ID), "a GeckoLib id for the stack");
		game.player().setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
	}

	@Test
	void theFixsTabsListItsBlocksItemsAndEggs() {
		// Maps a tab id to the registry paths of the items it displays.
		java.util.function.Function<String, List<String>> tab = id -> BuiltInRegistries.CREATIVE_MODE_TAB.getValue(StandIns.id(id)).getDisplayItems().stream().map(s -> BuiltInRegistries.ITEM.getKey(s.getItem()).getPath()).toList();
		assertTrue(tab.apply("macabre_blocks").contains("blood_glass"));
		assertTrue(tab.apply("macabre_resources").contains("grafted_stick"));
		assertTrue(tab.apply("dungeonloot").containsAll(List.of("dash_charm", "perturbation", "tabula_rasa")));
		List<String> mobs = tab.apply("macabre_mobs");
		assertTrue(mobs.containsAll(List.of("shadow_spawn_egg", "goresayer_spawn_egg", "shrieking_maw_spawn_egg")), mobs.toString());
		assertTrue(tab.apply("macabre_bosses").contains("dead_god_spawn_egg"));
		assertTrue(tab.apply("macabre_food").contains("blood_bottle"));
	}

	@Test
	void theGorepumpSpraysAcidThatCorrodesWhatIsInFrontThenCoolsDown() {
		ServerPlayer p = game.player();
		p.setGameMode(GameType.SURVIVAL);
		// At the origin facing +z with level pitch, the crawler 3 blocks ahead is in the spray
		// cone and the one 4 blocks behind is not.
		game.teleport(0, 64, 0);
		p.setYRot(0);
		p.setXRot(0);
		Mob ahead = StandIns.spawn("crawler", level, new BlockPos(0, 64, 3), EntitySpawnReason.COMMAND);
		ahead.setNoAi(true);
		Mob behind = StandIns.spawn("crawler", level, new BlockPos(0, 64, -4), EntitySpawnReason.COMMAND);
		behind.setNoAi(true);
		ItemStack pump = game.give("macabre:pump", 1);
		game.use();
		// Seven ticks let the spray reach and hurt the crawler ahead.
		game.tick(7);
		assertTrue(ahead.hasEffect(MacabreEffects.CORRODED), "in the cone");
		assertTrue(ahead.getHealth() < ahead.getMaxHealth());
		assertFalse(behind.hasEffect(MacabreEffects.CORRODED), "behind the player");
		// The cooldown on the pump item must still be running once the shot has landed.
		assertTrue(p.getCooldowns().isOnCooldown(pump), "a beat before the next shot");
		ahead.discard();
		behind.discard();
		p.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
		p.setGameMode(GameType.CREATIVE);
	}
}
