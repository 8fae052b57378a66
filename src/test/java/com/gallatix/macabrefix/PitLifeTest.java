/*
 * Drives one shared game session through a survival player's life in the Pit and checks each rule
 * by what the player sees: health, effects, attributes, entities nearby and the last overlay
 * message. A single Game is started once for the whole class, and every test then reuses the same
 * player, overworld and Pit level. Before each test the player is brought back alive, to the
 * overworld origin, at rest, in survival, without effects and at full health. Tests also undo what
 * they change (blocks placed, mobs spawned, persisted faith, seated organs, effects), because
 * leftovers would carry into whichever test runs next on the same player.
 */
package com.gallatix.macabrefix;

import static org.junit.jupiter.api.Assertions.*;

import com.gallatix.macabrefix.entity.FleshDuplicateEntity;
import host.Game;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** A survival player's life in the Pit and the world's rules around it: difficulty, embrace, immune response, faith, duplicates, deaths. */
class PitLifeTest {
	/**
	 * Shared by every test in the class and set once in start(); tests run against this one
	 * running server, so they are not isolated from one another.
	 */
	static Game game;
	/**
	 * level is the overworld; pit is the Pit dimension, looked up by its resource key and used
	 * wherever a test checks entities or spawns there.
	 */
	static ServerLevel level, pit;

	@BeforeAll
	static void start() {
		game = Game.start(true);
		level = game.overworld();
		// getLevel gives null if no dimension with this key is loaded, and every test that uses
		// pit would then fail with a null pointer.
		pit = game.server().getLevel(ResourceKey.create(Registries.DIMENSION, StandIns.id("the_pit")));
	}

	@BeforeEach
	void survivalAtHome() {
		// An earlier test may have killed the player; respawn first, since every later step here
		// works on the live player object.
		if (!game.player().isAlive())
			game.respawn();
		// at home and at rest: the knockback of an earlier test's hits carries the player off otherwise
		game.teleport("minecraft:overworld", 0, 64, 0);
		// Cleared right after the teleport, so leftover velocity from an earlier test cannot move
		// the player during the next tick.
		game.player().setDeltaMovement(net.minecraft.world.phys.Vec3.ZERO);
		game.player().setGameMode(GameType.SURVIVAL);
		// Cleared before healing, so that an effect such as poison or wither from an earlier test
		// cannot take health away again once the player is healed.
		game.player().removeAllEffects();
		game.player().setHealth(game.player().getMaxHealth());
	}

	/**
	 * Returns the text of the newest overlay (action bar) message sent to the player, or an empty
	 * string when none has been sent yet. Most assertions compare it exactly, colour codes
	 * included, so any change in wording or formatting on the mod side breaks them.
	 */
	static String lastOverlay() {
		List<?> o = game.player().overlayMessages;
		// The list is typed loosely here; each element is cast to Component and only the last one
		// is read, so earlier messages from the same test are ignored.
		return o.isEmpty() ? "" : ((Component) o.get(o.size() - 1)).getString();
	}

	@Test
	void nightsSpentInThePitToughenMobsJoiningIt() {
		game.teleport("macabre:the_pit", 0, 64, 0);
		// One tick in the Pit first, presumably so the night counter sees a player there before
		// the clock jumps forward by thirty days.
		game.tick(1);
		// 720000 ticks is thirty days of 24000 ticks each, hence the 30 nights expected below.
		game.command("/time add 720000");
		game.tick(1);
		MacabreDifficulty.Data d = MacabreDifficulty.Data.get(game.server());
		assertEquals(30, d.nights, "thirty days passed with a player in the Pit");
		Mob z = EntityType.ZOMBIE.spawn(pit, new BlockPos(5, 64, 5), EntitySpawnReason.COMMAND);
		// The expected multiplier is computed the same way the rule is stated: one step of
		// percentPerStep percent for every nightsPerStep nights, capped at difficultyCap. For
		// example, a base of 20 with a multiplier of 1.3 gives an expected maximum health of
		// ceil(26.0) = 26.
		double mult = Math.min(MacabreFixConfig.difficultyCap(), 1 + MacabreFixConfig.percentPerStep() / 100 * (30 / MacabreFixConfig.nightsPerStep()));
		double base = z.getAttribute(Attributes.MAX_HEALTH).getBaseValue();
		assertTrue(mult > 1);
		// The mob's maximum health is expected to be rounded up to a whole number, so this
		// assertion would fail if the rounding rule changed.
		assertEquals(Math.ceil(base * mult), z.getMaxHealth(), 1e-6);
		assertEquals(z.getMaxHealth(), z.getHealth(), 1e-6, "joins at full health");
		Mob out = EntityType.ZOMBIE.spawn(level, new BlockPos(5, 64, 5), EntitySpawnReason.COMMAND);
		assertEquals(base, out.getMaxHealth(), 1e-6, "the overworld is untouched");
		z.discard();
		out.discard();
		// Reset by hand because the Data object is shared by the whole server; a leftover count
		// would scale the mobs in later tests.
		d.nights = 0;
	}

	@Test
	void escapingDeathsArmsInThePitCountsAnEmbrace() {
		ServerPlayer p = game.player();
		game.teleport("macabre:the_pit", 0, 64, 0);
		// The count is read before the escape, so the check works whatever earlier tests left
		// behind.
		int before = MacabreEmbrace.count(p);
		// Dropping to one health point should put the player in death's arms within a few ticks,
		// and restoring full health is what counts as escaping.
		p.setHealth(1);
		game.tick(6);
		assertEquals("§4Death takes you in its arms..", lastOverlay());
		p.setHealth(p.getMaxHealth());
		game.tick(6);
		assertEquals(before + 1, MacabreEmbrace.count(p));
		// The message embeds the updated count, so both the count and the message text are checked
		// against before + 1.
		assertEquals("§4Death lets go of you. §8(Embrace of Death: " + (before + 1) + ")", lastOverlay());
	}

	@Test
	void fiveMinutesInThePitCallALeukocyte() {
		ServerPlayer p = game.player();
		game.teleport("macabre:the_pit", 0, 64, 0);
		// Presets the immune counter so that 200 ticks in the Pit bring it to 6000 (5800 + 200),
		// which is five minutes at 20 ticks a second, provided it counts one per tick.
		p.getPersistentData().putLong("macabreImmune", 5999 - 200 + 1);
		game.tick(200);
		// Searches a box 40 blocks out from the player on every side, which covers the 20 to 30
		// block spawn ring being asserted.
		var leuks = pit.getEntitiesOfClass(com.gallatix.macabrefix.entity.MacabreCritters.LeukocyteEntity.class, p.getBoundingBox().inflate(40));
		assertEquals(1, leuks.size());
		assertSame(p, leuks.get(0).getTarget());
		double d = Math.hypot(leuks.get(0).getX() - p.getX(), leuks.get(0).getZ() - p.getZ());
		// The tolerance of one block on each side of 20 to 30 leaves room for where the leukocyte
		// settles after it spawns.
		assertTrue(d >= 19 && d <= 31, "spawned 20-30 away: " + d);
		leuks.forEach(Entity::discard);
		// Zeroed so that the next test in the Pit does not start already close to another summons.
		p.getPersistentData().putLong("macabreImmune", 0);
	}

	@Test
	void standingNearABossInflamesAndTouchingFireCauterisesInfection() {
		ServerPlayer p = game.player();
		// Spawned eight blocks east of the player, and the damage is checked after 41 ticks, a
		// little more than one 40-tick aura pulse.
		Mob baal = StandIns.spawn("baal", level, p.blockPosition().east(8), EntitySpawnReason.COMMAND);
		baal.setNoAi(true);
		baal.getPersistentData().putInt("abilityCooldown", 1000000); // his own moves held off: only his aura is under test
		float hp = p.getHealth();
		game.tick(41);
		assertTrue(p.getHealth() < hp, "magic damage near a boss");
		baal.discard();
		p.setHealth(p.getMaxHealth());
		game.tick(20); // past the hurt cooldown
		BlockPos fire = p.blockPosition().north(2);
		level.setBlock(fire, Blocks.FIRE.defaultBlockState(), 3);
		// Empty hand, so the use on the fire block goes to the cauterising rule rather than to an
		// item's own use.
		p.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
		// 600 ticks of infection, so the effect would still be present if cauterising did not
		// remove it.
		p.addEffect(new MobEffectInstance(MacabreEffects.INFECTED, 600));
		game.useOn(fire);
		assertFalse(p.hasEffect(MacabreEffects.INFECTED));
		assertEquals("§6You cauterise the infection..", lastOverlay());
		// Health below maximum shows the burn that comes with cauterising; health was set to full
		// just before, at the start of this part of the test.
		assertTrue(p.getHealth() < p.getMaxHealth(), "it burns");
		level.setBlock(fire, Blocks.AIR.defaultBlockState(), 3);
	}

	@Test
	void thePrayerAltarTakesAProphetThenADailyPrayerAndBetrayalFeedsTheProphet() {
		ServerPlayer p = game.player();
		BlockPos altar = new BlockPos(-6, 64, 6);
		game.place("macabre:prayer_altar", altar);
		p.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
		// The first plain use before any prophet is chosen must only give the hint, and the
		// sneaking use that follows picks Baal.
		game.useOn(altar);
		assertEquals("§7Sneak-use to choose a prophet to worship first..", lastOverlay());
		game.setSneaking(true);
		game.useOn(altar);
		game.setSneaking(false);
		assertEquals("§5You now worship §cBaal", lastOverlay());
		game.useOn(altar);
		// The first prayer is worth 1 % faith, and a second use on the same day is refused.
		assertEquals("§5You pray to §cBaal§5. (faith 1%)", lastOverlay());
		game.useOn(altar);
		assertEquals("§8You have already prayed today..", lastOverlay());
		// Faith is set straight to 40 so the betrayal step has a known amount to feed on.
		MacabreFaith.persisted(p).putInt("faith", 40);
		Mob baal = StandIns.spawn("baal", level, p.blockPosition().east(2), EntitySpawnReason.COMMAND);
		baal.setNoAi(true);
		double dmg = baal.getAttributeValue(Attributes.ATTACK_DAMAGE);
		game.attack(baal);
		assertEquals("§4You have betrayed your prophet! It feeds on your faith..", lastOverlay());
		// At faith 40 the prophet's attack damage grows by 20 %, half the faith value as a
		// percentage, so the expected value is dmg × 1.2.
		assertEquals(dmg * 1.2, baal.getAttributeValue(Attributes.ATTACK_DAMAGE), 1e-3, "faith 40 feeds it 20 %");
		assertEquals(0, MacabreFaith.persisted(p).getIntOr("faith", -1));
		// After the betrayal, faith drops to 0 and faith_lockout is set to 7; getIntOr with -1
		// makes a missing key fail the test instead of reading as 0.
		assertEquals(7, MacabreFaith.persisted(p).getIntOr("faith_lockout", -1));
		baal.discard();
		level.setBlock(altar, Blocks.AIR.defaultBlockState(), 3);
	}

	@Test
	void aCrudeDuplicateInThePitGivesItsOwnerBackTheirLifeAndItems() {
		ServerPlayer p = game.player();
		game.give("macabre:crude_duplicate", 1);
		// The first placement is tried in the overworld and must be refused with the message
		// below, which also leaves the item in hand for the second try in the Pit.
		game.useOn(new BlockPos(3, 63, 3));
		assertEquals("§7It would rot away outside the Pit.", lastOverlay());
		game.teleport("macabre:the_pit", 0, 64, 0);
		game.useOn(new BlockPos(3, 63, 3));
		// The placement targets the block at y 63, so the duplicate is looked for just above it,
		// at y 64.
		var dups = pit.getEntitiesOfClass(FleshDuplicateEntity.class, new AABB(new BlockPos(3, 64, 3)).inflate(2));
		assertEquals(1, dups.size());
		assertTrue(p.getMainHandItem().isEmpty(), "used up");
		// Diamonds are added after the duplicate is placed, to show that the items the player
		// holds at death come back, and not only items held at placement.
		p.getInventory().add(new ItemStack(Items.DIAMOND, 7));
		game.teleport("minecraft:overworld", 0, 64, 0);
		// A generic kill for Float.MAX_VALUE is certain to kill outright; the death happens in the
		// overworld, yet the player is expected to come back in the Pit.
		p.hurtServer(level, level.damageSources().genericKill(), Float.MAX_VALUE);
		assertTrue(level.getEntitiesOfClass(ItemEntity.class, p.getBoundingBox().inflate(4), e -> e.getItem().is(Items.DIAMOND)).isEmpty(), "nothing dropped");
		ServerPlayer back = game.respawn();
		// One tick after respawn lets the return to the duplicate take place before the position,
		// inventory and message are checked.
		game.tick(1);
		assertSame(pit, back.level());
		assertTrue(back.distanceTo(dups.get(0)) < 2, "out of the duplicate");
		assertTrue(dups.get(0).isRemoved(), "it bursts");
		assertEquals(7, back.getInventory().countItem(Items.DIAMOND));
		assertEquals("§4You claw your way out of your duplicate.", lastOverlay());
		// Cleared because the seven diamonds would otherwise stay with the shared player into
		// later tests.
		back.getInventory().clearContent();
	}

	@Test
	void theAltarOfTheFalseMessiahBirthsACrudeCopyFromAThrownEffigy() {
		ServerPlayer p = game.player();
		BlockPos altar = new BlockPos(-20, 64, 20);
		game.place("macabre:altar_messiah", altar);
		// The player stands six blocks south of the altar, within the range where the altar draws
		// on them.
		game.teleport(-20, 64, 26);
		ItemEntity effigy = new ItemEntity(level, altar.getX() + 0.5, altar.getY() + 1, altar.getZ() + 0.5, new ItemStack(MacabreFleshDuplicate.EFFIGY));
		// The thrower is set so that the altar knows whose blood to take and whose copy to make.
		effigy.setThrower(p);
		level.addFreshEntity(effigy);
		game.tick(10);
		assertEquals("§4The altar drinks from you. Stay close..", lastOverlay());
		// 10 + 110 ticks in all; the player is teleported back each tick so that knockback from
		// the bleeding does not carry them out of range.
		for (int i = 0; i < 110; i++) {
			game.tick(1);
			game.teleport(-20, 64, 26); // the player stands still beside it (bleeding knocks them about)
		}
		assertEquals("§4The altar births a crude copy of you.", lastOverlay());
		// The copy is looked for as a dropped item stack of DUPLICATE within three blocks of the
		// altar.
		var copies = level.getEntitiesOfClass(ItemEntity.class, new AABB(altar).inflate(3), e -> e.getItem().is(MacabreFleshDuplicate.DUPLICATE));
		assertEquals(1, copies.size());
		assertTrue(p.getHealth() < p.getMaxHealth(), "paid in blood");
		copies.forEach(Entity::discard);
		level.setBlock(altar, Blocks.AIR.defaultBlockState(), 3);
	}

	@Test
	void anAnimatedMobsDropsWaitForTheEndOfItsDeath() {
		BlockPos at = new BlockPos(-30, 64, -30);
		Mob crawler = StandIns.spawn("crawler", level, at, EntitySpawnReason.COMMAND);
		crawler.setItemSlot(net.minecraft.world.entity.EquipmentSlot.MAINHAND, new ItemStack(Items.IRON_INGOT));
		// A drop chance above 1 makes the held iron certain to drop on death.
		crawler.setDropChance(net.minecraft.world.entity.EquipmentSlot.MAINHAND, 2.0F);
		crawler.hurtServer(level, level.damageSources().playerAttack(game.player()), Float.MAX_VALUE);
		// Two ticks into the death animation nothing must have dropped yet; the supplier
		// re-queries each time, so each call sees the current drops.
		game.tick(2);
		java.util.function.Supplier<List<ItemEntity>> gold = () -> level.getEntitiesOfClass(ItemEntity.class, new AABB(at).inflate(4), e -> e.getItem().is(Items.IRON_INGOT));
		assertTrue(gold.get().isEmpty(), "held while it dies");
		// 60 more ticks cover the rest of the death; only after that must the mob be removed and
		// exactly one ingot lie nearby.
		game.tick(60);
		assertTrue(crawler.isRemoved());
		assertEquals(1, gold.get().size());
		gold.get().forEach(Entity::discard);
	}

	@Test
	void macabreMobsJoinWithDoubledHealthAndMawAlertedOnesRun() {
		Mob pepsin = StandIns.spawn("pepsin", level, new BlockPos(12, 64, -12), EntitySpawnReason.COMMAND);
		var hp = pepsin.getAttribute(Attributes.MAX_HEALTH);
		// Maximum health must be the base value times the configured multiplier, with current
		// health also at that maximum, so the mob joins at full health.
		assertEquals(hp.getBaseValue() * MacabreFixConfig.mobHealthMultiplier(false), pepsin.getMaxHealth(), 1e-6);
		assertEquals(pepsin.getMaxHealth(), pepsin.getHealth(), 1e-6);
		Mob tether = StandIns.spawn("dead_god_projection", level, new BlockPos(12, 64, -16), EntitySpawnReason.COMMAND);
		// A projection with 1 maximum health must not be scaled by the multiplier.
		assertEquals(1, tether.getMaxHealth(), 1e-6, "the Dead God's one-hit helper is left alone");
		tether.discard();
		double speed = pepsin.getAttributeValue(Attributes.MOVEMENT_SPEED);
		// The alert lasts until 20 ticks from now; at 5 ticks the speed must be doubled, and at 30
		// ticks it is past the deadline and back to normal.
		pepsin.getPersistentData().putLong(MacabreMaw.ALERT_KEY, level.getGameTime() + 20);
		game.tick(5);
		assertEquals(speed * 2, pepsin.getAttributeValue(Attributes.MOVEMENT_SPEED), 1e-6);
		game.tick(25);
		assertEquals(speed, pepsin.getAttributeValue(Attributes.MOVEMENT_SPEED), 1e-6, "back after the alert");
		pepsin.discard();
	}

	@Test
	void aGeyserEruptsOnItsRandomTickAndGoesQuiet() {
		BlockPos g = new BlockPos(40, 63, 40);
		var rules = level.getGameRules();
		rules.set(net.minecraft.world.level.gamerules.GameRules.RANDOM_TICK_SPEED, 4096); // every random-ticking block ticks each tick
		game.place("macabre:geyser", g);
		Mob m = StandIns.spawn("crawler", level, g.above(), EntitySpawnReason.COMMAND);
		m.setNoAi(true);
		// Ticks until the geyser switches to its OFF block or 40 ticks pass, whichever comes
		// first; the assertion afterwards tells the two cases apart.
		for (int i = 0; i < 40 && level.getBlockState(g).getBlock() != com.gallatix.macabre.init.MacabreModBlocks.GEYSER_OFF.get(); i++)
			game.tick(1);
		// Put back to 3 before any assertion, so a failed check still leaves the shared world at
		// the usual random tick speed.
		rules.set(net.minecraft.world.level.gamerules.GameRules.RANDOM_TICK_SPEED, 3);
		assertSame(com.gallatix.macabre.init.MacabreModBlocks.GEYSER_OFF.get(), level.getBlockState(g).getBlock());
		// Either the upward speed or the height of more than two blocks above the spawn counts as
		// being pushed, since the mob may already have risen by the time this is checked.
		assertTrue(m.getDeltaMovement().y > 1 || m.getY() > 66, "pushed up: " + m.getDeltaMovement());
		m.discard();
		level.setBlock(g, Blocks.STONE.defaultBlockState(), 3);
	}

	@Test
	void everyMacabreBlockHasAMapColourAfterSetup() {
		// Collects the path of every macabre block whose default state has no map colour; passing
		// null level and position only works while map colour depends on the state alone.
		var none = BuiltInRegistries.BLOCK.stream().filter(b -> BuiltInRegistries.BLOCK.getKey(b).getNamespace().equals("macabre"))
				.filter(b -> b.defaultBlockState().getMapColor(null, null) == net.minecraft.world.level.material.MapColor.NONE).map(b -> BuiltInRegistries.BLOCK.getKey(b).getPath()).toList();
		assertEquals(List.of(), none);
		// the egg's properties set no colour and its name matches no keyword
		assertSame(net.minecraft.world.level.material.MapColor.CRIMSON_HYPHAE, MacabreDeadGodEgg.EGG.defaultBlockState().getMapColor(null, null));
	}

	@Test
	void anOrganSeatedAtTheTransmutationAltarServesTheProphetAndSurvivesRespawn() {
		ServerPlayer p = game.player();
		BlockPos altar = new BlockPos(-40, 64, 0);
		game.place("macabre:transmutation_altar", altar);
		p.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
		game.useOn(altar);
		// Using the altar with an empty hand must open the transmutation menu; assertInstanceOf
		// fails otherwise and returns the menu cast.
		var menu = assertInstanceOf(MacabreTransmutation.Menu.class, p.containerMenu);
		MacabreFaith.persisted(p).putString("faith_prophet", "gomoria");
		menu.getSlot(0).set(new ItemStack(BuiltInRegistries.ITEM.getValue(StandIns.id("heart"))));
		// Button 0 seats the organ in slot 0 for the prophet set just before, here Gomoria.
		menu.clickMenuButton(p, 0);
		p.closeContainer();
		// The implant mask is a bit set; with only the heart seated it equals the heart's bit.
		assertEquals(MacabreImplants.Organ.HEART.bit(), MacabreImplants.mask(p));
		assertEquals("gomoria", MacabreImplants.prophet(p));
		assertEquals(1, p.getAttributeValue(MacabreImplants.IMPLANTS), 1e-9, "the synced implant count");
		p.getFoodData().setFoodLevel(20);
		game.tick(1);
		// Food at 20 is pulled down to 16 within a single tick.
		assertEquals(16, p.getFoodData().getFoodLevel(), "Gomoria's servant is never full");
		MacabreFaith.persisted(p).putString("faith_prophet", "gargamaw");
		game.useOn(altar);
		p.containerMenu.getSlot(0).set(new ItemStack(BuiltInRegistries.ITEM.getValue(StandIns.id("brain"))));
		// A second seating with a new prophet must rebind the heart too, so prophet(p) reads
		// Gargamaw.
		p.containerMenu.clickMenuButton(p, 0); // a second seating rebinds every organ
		p.closeContainer();
		assertEquals("gargamaw", MacabreImplants.prophet(p));
		// Armour is read before death so it can be compared after respawn, since the new player
		// object has to receive the same modifiers again.
		double armor = p.getAttributeValue(Attributes.ARMOR);
		p.hurtServer(level, level.damageSources().genericKill(), Float.MAX_VALUE);
		ServerPlayer back = game.respawn();
		assertEquals(armor, back.getAttributeValue(Attributes.ARMOR), 1e-9, "the modifiers come back on respawn");
		// The lower bound 1.2 × 2 × 0.5 = 1.2 is the armour expected from two organs at a factor
		// of 0.5 each.
		assertTrue(back.getAttributeValue(Attributes.ARMOR) >= 1.2 * 2 * 0.5 - 1e-9, "Gargamaw's hide: 1.2 armour per strength");
		// Organs and prophet are cleared on the respawned player, which replaces p as the shared
		// player.
		MacabreImplants.set(back, MacabreImplants.Organ.HEART, false, "");
		MacabreImplants.set(back, MacabreImplants.Organ.BRAIN, false, "");
		MacabreFaith.persisted(back).remove("faith_prophet");
		level.setBlock(altar, Blocks.AIR.defaultBlockState(), 3);
	}

	@Test
	void anOrganReseatedAfterAFaithSwitchServesTheNewProphet() {
		ServerPlayer p = game.player();
		seat("gomoria", "heart");
		seat("gargamaw", "heart");
		// The last overlay is passed as the failure message, so a failed check shows what the
		// altar answered.
		assertEquals("gargamaw", MacabreImplants.prophet(p), lastOverlay());
		MacabreImplants.set(p, MacabreImplants.Organ.HEART, false, "");
		MacabreFaith.persisted(p).remove("faith_prophet");
	}

	@Test
	void intestineFloorCarriesTheClientsPlayerAlongItsFacing() {
		var gut = BuiltInRegistries.BLOCK.getValue(StandIns.id("intestine")).defaultBlockState().setValue(MacabreBehaviorBlocks.IntestineBlock.FACING, net.minecraft.core.Direction.EAST);
		for (int x = -52; x <= -48; x++)
			level.setBlock(new BlockPos(x, 63, 50), gut, 3);
		game.teleport(-49.5, 64, 50.5);
		game.player().setDeltaMovement(net.minecraft.world.phys.Vec3.ZERO);
		game.tick(1);
		var v = game.client().player.getDeltaMovement();
		assertEquals(0.09, v.x, 1e-6, "pushed east: " + v);
		assertEquals(0, v.z, 1e-6);
		for (int x = -52; x <= -48; x++)
			level.setBlock(new BlockPos(x, 63, 50), Blocks.STONE.defaultBlockState(), 3);
	}

	@Test
	void everyExtraFeatureTypeIsRegisteredUnderItsId() throws Exception {
		String src = java.nio.file.Files.readString(java.nio.file.Path.of("src/main/java/com/gallatix/macabrefix/MacabreExtraFeatures.java"));
		var registered = java.util.regex.Pattern.compile("helper\\.register\\(Identifier\\.fromNamespaceAndPath\\(\"macabre\", \"(\\w+)\"\\),\\s*(?:([A-Z_]+)\\.codec\\(\\))?").matcher(src).results().toList();
		assertEquals(44, registered.size());
		for (var m : registered) {
			Object codec = BuiltInRegistries.FEATURE.getValue(StandIns.id(m.group(1)));
			assertNotNull(codec, m.group(1));
			if (m.group(2) != null) // the codec of the instance kept in the field
				assertSame(((net.minecraft.world.level.levelgen.feature.Feature<?>) MacabreExtraFeatures.class.getField(m.group(2)).get(null)).codec(), codec, m.group(1));
		}
	}

	/** Seats the organs for the prophet at a transmutation altar, as a player does. */
	static void seat(String prophet, String... organs) {
		ServerPlayer p = game.player();
		// Placed at its own spot, apart from the altar position in the transmutation test, and
		// removed again at the end.
		BlockPos altar = new BlockPos(-44, 64, 4);
		game.place("macabre:transmutation_altar", altar);
		MacabreFaith.persisted(p).putString("faith_prophet", prophet);
		p.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
		game.useOn(altar);
		// The same open menu is reused for every organ; each one is put into slot 0 and seated
		// with button 0.
		for (String organ : organs) {
			p.containerMenu.getSlot(0).set(new ItemStack(BuiltInRegistries.ITEM.getValue(StandIns.id(organ))));
			p.containerMenu.clickMenuButton(p, 0);
			p.setHealth(p.getMaxHealth()); // each seating bleeds 3, and bleeding skips the hurt cooldown
		}
		p.closeContainer();
		level.setBlock(altar, Blocks.AIR.defaultBlockState(), 3);
	}

	@Test
	void aDevoutValamonServantTurnsPoisonIntoRegeneration() {
		ServerPlayer p = game.player();
		MacabreFaith.persisted(p).putInt("faith", 50);
		seat("valamon", "heart", "brain", "eye", "lungs"); // strength 4 x (0.5 + 0.5): every harmful effect is turned
		// Four organs were seated, so the count must be 4.
		assertEquals(4, MacabreImplants.count(p));
		p.addEffect(new MobEffectInstance(net.minecraft.world.effect.MobEffects.POISON, 100));
		game.tick(1);
		assertFalse(p.hasEffect(net.minecraft.world.effect.MobEffects.POISON));
		// The poison's 100 ticks carry over as regeneration, within two ticks either way.
		assertEquals(100, p.getEffect(net.minecraft.world.effect.MobEffects.REGENERATION).getDuration(), 2);
		// hostiles just beyond their follow range sense a Valamon servant
		Mob zombie = EntityType.ZOMBIE.spawn(level, BlockPos.ZERO, EntitySpawnReason.COMMAND);
		zombie.setNoAi(true);
		double range = zombie.getAttributeValue(Attributes.FOLLOW_RANGE);
		// NoAi keeps the zombie where it is placed, at 1.3 times its follow range, so only the
		// servant rule can give it the player as a target within 21 ticks.
		zombie.snapTo(p.getX() + range * 1.3, 64, p.getZ(), 0, 0);
		game.tick(21);
		assertSame(p, zombie.getTarget());
		zombie.discard();
		// Every organ is cleared, and not only the four seated, so nothing can stay behind.
		for (var o : MacabreImplants.Organ.values())
			MacabreImplants.set(p, o, false, "");
		MacabreFaith.persisted(p).putInt("faith", 0);
		MacabreFaith.persisted(p).remove("faith_prophet");
	}

	@Test
	void seatedOrgansAreRejectedNowAndThenAndGomoriaKeepsThirstAndBreathShort() {
		ServerPlayer p = game.player();
		var organs = MacabreImplants.Organ.values();
		// Seats every organ the enum lists, by each organ's item id.
		seat("gomoria", java.util.Arrays.stream(organs).map(o -> o.item).toArray(String[]::new));
		assertEquals(organs.length, MacabreImplants.count(p));
		MacabreThirst.setThirst(p, 20);
		p.setAirSupply(p.getMaxAirSupply());
		game.tick(1);
		assertEquals(16, MacabreThirst.getThirst(p), 1e-9, "Gomoria's servant is never quenched");
		// Air is cut by 120 in one tick from a full supply.
		assertEquals(p.getMaxAirSupply() - 120, p.getAirSupply(), "and breathes with a smaller lung");
		// every 200 ticks each organ fails at 1.5 % + 0.5 % an extra organ: 6.5 % with all eleven, about one roll in two
		var failures = java.util.Arrays.stream(organs).map(o -> o.failure().value()).toList();
		// Creative keeps the player from dying of the organs' effects while the rolls go on.
		p.setGameMode(GameType.CREATIVE); // the failures may wither; the rolls go on
		p.removeAllEffects();
		MobEffectInstance rejected = null;
		// looked at each tick, so a rejection is seen on the tick of its roll: the infection a rejected blood brings adds a
		// Weakness I of its own, which outlasts the rejection's effects
		for (int i = 0; i < 40 * 200 && rejected == null; i++) { // 40 rolls: missed one time in 10^12
			game.tick(1);
			// Of the active effects that are organ failures, the one with the highest amplifier is
			// kept.
			rejected = p.getActiveEffects().stream().filter(e -> failures.contains(e.getEffect().value())).max(java.util.Comparator.comparingInt(MobEffectInstance::getAmplifier)).orElse(null);
		}
		assertNotNull(rejected, "an organ was rejected");
		assertEquals(1, rejected.getAmplifier(), "level II from eight organs on");
		// With eleven organs the upper bound is 40 + 12 × 11 = 172 ticks.
		assertTrue(rejected.getDuration() <= 40 + 12 * organs.length, "lasts 40 + 12 a organ ticks: " + rejected.getDuration());
		for (var o : organs)
			MacabreImplants.set(p, o, false, "");
		MacabreFaith.persisted(p).remove("faith_prophet");
		p.removeAllEffects();
	}

	@Test
	void faithSharpensBlowsAgainstOtherProphets() {
		ServerPlayer p = game.player();
		MacabreFaith.persisted(p).putString("faith_prophet", "baal");
		MacabreFaith.persisted(p).putInt("faith", 45);
		Mob gomoria = StandIns.spawn("gomoria", level, p.blockPosition().east(2), EntitySpawnReason.COMMAND);
		gomoria.setNoAi(true);
		float[] dealt = {-1};
		// Registered at LOWEST priority, so it records the amount after every other listener has
		// changed it; the check on the entity keeps it quiet for all other damage.
		net.neoforged.neoforge.common.NeoForge.EVENT_BUS.addListener(net.neoforged.bus.api.EventPriority.LOWEST, (net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent e) -> {
			if (e.getEntity() == gomoria)
				dealt[0] = e.getAmount();
		});
		// A player attack of 10 on a rival prophet must arrive as 12.
		gomoria.hurtServer(level, level.damageSources().playerAttack(p), 10);
		assertEquals(12, dealt[0], 1e-4, "faith 45: two steps of 10 %");
		// Striking a prophet other than the worshipped one must not count as betrayal.
		assertEquals("baal", MacabreFaith.persisted(p).getStringOr("faith_prophet", ""), "no betrayal");
		gomoria.discard();
		MacabreFaith.persisted(p).remove("faith_prophet");
		MacabreFaith.persisted(p).putInt("faith", 0);
	}

	@Test
	void macabreMobsSometimesInfectButBossesNever() {
		ServerPlayer p = game.player();
		Mob crawler = StandIns.spawn("crawler", level, p.blockPosition().east(2), EntitySpawnReason.COMMAND);
		Mob baal = StandIns.spawn("baal", level, p.blockPosition().west(6), EntitySpawnReason.COMMAND);
		crawler.setNoAi(true);
		baal.setNoAi(true);
		// Each try resets the hurt cooldown and health, so every 0.5 hit lands and the player
		// lives through all 200.
		for (int i = 0; i < 200 && !p.hasEffect(MacabreEffects.INFECTED); i++) {
			p.invulnerableTime = 0;
			p.setHealth(p.getMaxHealth());
			p.hurtServer(level, level.damageSources().mobAttack(baal), 0.5F);
		}
		// The boss had 200 hits and none infected.
		assertFalse(p.hasEffect(MacabreEffects.INFECTED), "bosses never infect");
		// At 5 % a hit, 200 misses in a row have a chance of about 0.95^200, which is roughly 3.5
		// in 100000.
		for (int i = 0; i < 200 && !p.hasEffect(MacabreEffects.INFECTED); i++) {
			p.invulnerableTime = 0;
			p.setHealth(p.getMaxHealth());
			p.hurtServer(level, level.damageSources().mobAttack(crawler), 0.5F);
		}
		assertEquals(600, p.getEffect(MacabreEffects.INFECTED).getDuration(), "5 % a hit: 30 s of infection");
		crawler.discard();
		baal.discard();
	}

	@Test
	void morphegorsFleshSendsItsServantBerserkTrebleDamageAtACostOfBlood() {
		ServerPlayer p = game.player();
		seat("morphegor", "heart", "brain", "eye", "lungs", "stomach", "liver", "kidneys"); // 21 % a blow
		Mob zombie = EntityType.ZOMBIE.spawn(level, p.blockPosition().east(2), EntitySpawnReason.COMMAND);
		zombie.setNoAi(true);
		// Repeats until the berserk message shows, healing the zombie and clearing its hurt
		// cooldown so each blow of 1 lands.
		for (int i = 0; i < 200 && !lastOverlay().contains("berserk"); i++) {
			zombie.setHealth(zombie.getMaxHealth());
			zombie.invulnerableTime = 0;
			zombie.hurtServer(level, level.damageSources().playerAttack(p), 1);
		}
		assertEquals("§4Morphegor's flesh takes over - you go berserk!", lastOverlay());
		float[] dealt = {-1};
		net.neoforged.neoforge.common.NeoForge.EVENT_BUS.addListener(net.neoforged.bus.api.EventPriority.LOWEST, (net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent e) -> {
			if (e.getEntity() == zombie)
				dealt[0] = e.getAmount();
		});
		// Health and both hurt cooldowns are reset so the 2-damage blow lands in full and the
		// blood cost can be read.
		p.setHealth(p.getMaxHealth());
		p.invulnerableTime = 0;
		zombie.invulnerableTime = 0;
		zombie.hurtServer(level, level.damageSources().playerAttack(p), 2);
		assertEquals(6, dealt[0], 1e-4, "berserk blows hit three times as hard");
		// The servant loses the 2 points of the blow's base damage.
		assertEquals(p.getMaxHealth() - 2, p.getHealth(), 1e-3, "and bleed the servant");
		zombie.discard();
		for (var o : MacabreImplants.Organ.values())
			MacabreImplants.set(p, o, false, "");
		MacabreFaith.persisted(p).remove("faith_prophet");
		// The berserk flag is removed so the state does not stay on the shared player.
		p.getPersistentData().remove("implant_berserk");
	}
}
