/*
 * Copies a pending animation name from each listed entity type into that entity's
 * animationprocedure field once per entity tick, using the literal "undefined" as the marker for
 * nothing pending. A single static handler receives EntityTickEvent.Pre for every ticking entity
 * and tests it against one instanceof block per supported class. A matching block reads
 * getSyncedAnimation(). If the result is anything but the marker, it calls
 * setAnimation("undefined") and then stores the name it read in animationprocedure. Each listed
 * class must expose those two methods and a field writable from this package, and this class keeps
 * no state of its own.
 */
package com.gallatix.macabre.init;

import com.gallatix.macabre.entity.BaalEntity;
import com.gallatix.macabre.entity.BaalSpawnerEntity;
import com.gallatix.macabre.entity.BaalWhirlpoolEntity;
import com.gallatix.macabre.entity.BaloonEyeEntity;
import com.gallatix.macabre.entity.BaloonEyeNightEntity;
import com.gallatix.macabre.entity.BigReachingHandEntity;
import com.gallatix.macabre.entity.BiterEntity;
import com.gallatix.macabre.entity.BlindEntity;
import com.gallatix.macabre.entity.BlindballoonEntity;
import com.gallatix.macabre.entity.BloodBreatherEntity;
import com.gallatix.macabre.entity.BossSpawner2Entity;
import com.gallatix.macabre.entity.BossSpawnerEntity;
import com.gallatix.macabre.entity.BrainhemothEntity;
import com.gallatix.macabre.entity.BrainhemothNightEntity;
import com.gallatix.macabre.entity.BrainjellyEntity;
import com.gallatix.macabre.entity.BrainjellyNightEntity;
import com.gallatix.macabre.entity.BrainmiteEntity;
import com.gallatix.macabre.entity.BrainmiteNightEntity;
import com.gallatix.macabre.entity.BreatherBubbleEntity;
import com.gallatix.macabre.entity.BubbleEntity;
import com.gallatix.macabre.entity.CanineEntity;
import com.gallatix.macabre.entity.CaveDwellerEntity;
import com.gallatix.macabre.entity.CaveMaggotEntity;
import com.gallatix.macabre.entity.CaveSalivaEntity;
import com.gallatix.macabre.entity.CrackEntity;
import com.gallatix.macabre.entity.CrawlerEntity;
import com.gallatix.macabre.entity.CrawlerNightEntity;
import com.gallatix.macabre.entity.DesertWormEntity;
import com.gallatix.macabre.entity.DesertWormNightEntity;
import com.gallatix.macabre.entity.EyebaloonEntity;
import com.gallatix.macabre.entity.EyebushEntity;
import com.gallatix.macabre.entity.EyetreeEntity;
import com.gallatix.macabre.entity.FattyEntity;
import com.gallatix.macabre.entity.FattyNightEntity;
import com.gallatix.macabre.entity.FernrotEntity;
import com.gallatix.macabre.entity.FleshMountEntity;
import com.gallatix.macabre.entity.FlyEntity;
import com.gallatix.macabre.entity.FlyNightEntity;
import com.gallatix.macabre.entity.GargamawEntity;
import com.gallatix.macabre.entity.GargamawMinionEntity;
import com.gallatix.macabre.entity.GargamawSpawnerEntity;
import com.gallatix.macabre.entity.GiantEntity;
import com.gallatix.macabre.entity.GiantNightEntity;
import com.gallatix.macabre.entity.GomoriaCloneEntity;
import com.gallatix.macabre.entity.GomoriaEntity;
import com.gallatix.macabre.entity.GomoriaSpawnerEntity;
import com.gallatix.macabre.entity.GomoriahandEntity;
import com.gallatix.macabre.entity.GoreSlimeEntity;
import com.gallatix.macabre.entity.GorebatEntity;
import com.gallatix.macabre.entity.GorebatNightEntity;
import com.gallatix.macabre.entity.GorehoundEntity;
import com.gallatix.macabre.entity.GorehoundNightEntity;
import com.gallatix.macabre.entity.HandbushEntity;
import com.gallatix.macabre.entity.HandtreeEntity;
import com.gallatix.macabre.entity.HemorEntity;
import com.gallatix.macabre.entity.HemoslimeEntity;
import com.gallatix.macabre.entity.HemoslimeNightEntity;
import com.gallatix.macabre.entity.HumanConstructEntity;
import com.gallatix.macabre.entity.HunchbackVilEntity;
import com.gallatix.macabre.entity.IncisorEntity;
import com.gallatix.macabre.entity.InfestedEntity;
import com.gallatix.macabre.entity.LimbsplitterEntity;
import com.gallatix.macabre.entity.LimbsplitterNightEntity;
import com.gallatix.macabre.entity.LimpEntity;
import com.gallatix.macabre.entity.LooseEntity;
import com.gallatix.macabre.entity.LooseNightEntity;
import com.gallatix.macabre.entity.LurkerEntity;
import com.gallatix.macabre.entity.MaggotEntity;
import com.gallatix.macabre.entity.MaggotNightEntity;
import com.gallatix.macabre.entity.MarauderEntity;
import com.gallatix.macabre.entity.MarauderNightEntity;
import com.gallatix.macabre.entity.MarrowEntity;
import com.gallatix.macabre.entity.MarrowNightEntity;
import com.gallatix.macabre.entity.MolarEntity;
import com.gallatix.macabre.entity.MonolithEntity;
import com.gallatix.macabre.entity.MorphegorBubblEntity;
import com.gallatix.macabre.entity.MorphegorEntity;
import com.gallatix.macabre.entity.MorphegorSpawnerEntity;
import com.gallatix.macabre.entity.MorphegorSplitEntity;
import com.gallatix.macabre.entity.ObserverEntity;
import com.gallatix.macabre.entity.ReachingHandEntity;
import com.gallatix.macabre.entity.RibserpentEntity;
import com.gallatix.macabre.entity.SalivaEntity;
import com.gallatix.macabre.entity.SalivaNightEntity;
import com.gallatix.macabre.entity.ScalperEntity;
import com.gallatix.macabre.entity.ScalperNightEntity;
import com.gallatix.macabre.entity.SickleBoneSpikeEntity;
import com.gallatix.macabre.entity.SkinmawEntity;
import com.gallatix.macabre.entity.SkinmawNightEntity;
import com.gallatix.macabre.entity.SkinnedVilEntity;
import com.gallatix.macabre.entity.SkinrayMountEntity;
import com.gallatix.macabre.entity.SmileyEntity;
import com.gallatix.macabre.entity.SmileyNightEntity;
import com.gallatix.macabre.entity.SmirkEntity;
import com.gallatix.macabre.entity.SmirkNightEntity;
import com.gallatix.macabre.entity.SmiteEntity;
import com.gallatix.macabre.entity.SpewerEntity;
import com.gallatix.macabre.entity.SpitterEntity;
import com.gallatix.macabre.entity.SpitterNightEntity;
import com.gallatix.macabre.entity.SplitEntity;
import com.gallatix.macabre.entity.SplitNightEntity;
import com.gallatix.macabre.entity.StagnantEntity;
import com.gallatix.macabre.entity.StichVilEntity;
import com.gallatix.macabre.entity.StingerEntity;
import com.gallatix.macabre.entity.TheHollowManEntity;
import com.gallatix.macabre.entity.TrunkEntity;
import com.gallatix.macabre.entity.TrunkNightEntity;
import com.gallatix.macabre.entity.UltraTreeSpawnerEntity;
import com.gallatix.macabre.entity.ValamonBoneSpikeEntity;
import com.gallatix.macabre.entity.ValamonEntity;
import com.gallatix.macabre.entity.ValamonSpawnerEntity;
import com.gallatix.macabre.entity.VeintreeMidEntity;
import com.gallatix.macabre.entity.VictimEntity;
import com.gallatix.macabre.entity.VictimVilEntity;
import com.gallatix.macabre.entity.WaveentityEntity;
import com.gallatix.macabre.entity.WhirlpoolEntity;
import com.gallatix.macabre.entity.WitnessEntity;
import com.gallatix.macabre.entity.WitnessMawEntity;
import com.gallatix.macabre.entity.WitnessMawNightEntity;
import com.gallatix.macabre.entity.WitnessNightEntity;
import com.gallatix.macabre.entity.WormEntity;
import com.gallatix.macabre.entity.WormNightEntity;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

@EventBusSubscriber
public class EntityAnimationFactory {
	// Moves a pending synced animation into the entity's animationprocedure field and resets the synced value
	@SubscribeEvent
	public static void onEntityTick(EntityTickEvent.Pre event) {
		// Both checks short-circuit left to right, so getEntity() is never called on a null event.
		// If either value is null, the whole handler does nothing for that tick.
		if (event != null && event.getEntity() != null) {
			// The pattern match binds animatable with the concrete class, so the calls below
			// resolve against that class directly and the entity types need no shared interface.
			// Trace: if getSyncedAnimation() returns "attack", the value differs from "undefined",
			// so setAnimation("undefined") runs and animationprocedure becomes "attack". A later
			// tick that reads "undefined" skips the block and leaves "attack" in place.
			if (event.getEntity()instanceof WitnessEntity animatable) {
				// The value is captured in a local before anything changes, so the setAnimation
				// call two lines down cannot alter what ends up in animationprocedure.
				String animation = animatable.getSyncedAnimation();
				// String.equals is exact and case-sensitive, so only the lowercase literal counts
				// as nothing pending. A value such as "UNDEFINED" would be treated as a real
				// animation name and copied.
				if (!animation.equals("undefined")) {
					// The marker goes back through setAnimation before the field write. Whether
					// this block fires again on a later tick depends only on what
					// getSyncedAnimation() returns then.
					animatable.setAnimation("undefined");
					// animationprocedure is never assigned the marker here, so the last copied
					// name stays until a new one arrives or other code changes the field. The
					// field's current value is never compared, so requesting the same name again,
					// say "idle" while the field already holds "idle", still runs the whole block.
					animatable.animationprocedure = animation;
				}
			}
			// The blocks are separate if statements rather than an else-if chain, so each entity
			// is tested against every listed class on each tick, even after one block has matched,
			// unless an exception escapes first. Adding types lengthens that scan for all ticking
			// entities, including unlisted ones.
			if (event.getEntity()instanceof LooseEntity animatable) {
				String animation = animatable.getSyncedAnimation();
				if (!animation.equals("undefined")) {
					animatable.setAnimation("undefined");
					animatable.animationprocedure = animation;
				}
			}
			// Each pattern variable is scoped to its own if statement, which is why the name
			// animatable can be declared again in every block without a clash.
			if (event.getEntity()instanceof SkinmawEntity animatable) {
				String animation = animatable.getSyncedAnimation();
				if (!animation.equals("undefined")) {
					animatable.setAnimation("undefined");
					animatable.animationprocedure = animation;
				}
			}
			// Because the blocks are not exclusive, an entity whose class extended more than one
			// listed type would enter each matching block in turn. The later block would read
			// whatever getSyncedAnimation() returns after the earlier block's setAnimation call.
			if (event.getEntity()instanceof LimbsplitterEntity animatable) {
				String animation = animatable.getSyncedAnimation();
				if (!animation.equals("undefined")) {
					animatable.setAnimation("undefined");
					animatable.animationprocedure = animation;
				}
			}
			// Every block repeats the same read, check, reset and store steps with no shared
			// helper. A change to the transfer rule therefore has to be made in each block by
			// hand.
			if (event.getEntity()instanceof MarrowEntity animatable) {
				String animation = animatable.getSyncedAnimation();
				if (!animation.equals("undefined")) {
					animatable.setAnimation("undefined");
					animatable.animationprocedure = animation;
				}
			}
			// The direct assignment to animationprocedure requires that field to be accessible
			// from this package on each listed class. A class that made it private would stop this
			// file from compiling rather than failing at run time.
			if (event.getEntity()instanceof ScalperEntity animatable) {
				String animation = animatable.getSyncedAnimation();
				if (!animation.equals("undefined")) {
					animatable.setAnimation("undefined");
					animatable.animationprocedure = animation;
				}
			}
			// The handler runs on EntityTickEvent.Pre, which fires before the entity's own tick
			// work. Logic inside that tick therefore already sees the freshly copied
			// animationprocedure in the same tick.
			if (event.getEntity()instanceof BrainmiteEntity animatable) {
				String animation = animatable.getSyncedAnimation();
				if (!animation.equals("undefined")) {
					animatable.setAnimation("undefined");
					animatable.animationprocedure = animation;
				}
			}
			// No logical-side check is made, so the transfer happens on whichever side fires the
			// tick event for this entity. Nothing here sends the value from one side to the other.
			if (event.getEntity()instanceof ObserverEntity animatable) {
				String animation = animatable.getSyncedAnimation();
				if (!animation.equals("undefined")) {
					animatable.setAnimation("undefined");
					animatable.animationprocedure = animation;
				}
			}
			// This block and the Handbush block below follow the identical path. Whether an entity
			// is handled is decided only by listing its class in an instanceof test, not by any
			// flag on the entity.
			if (event.getEntity()instanceof HandtreeEntity animatable) {
				String animation = animatable.getSyncedAnimation();
				if (!animation.equals("undefined")) {
					animatable.setAnimation("undefined");
					animatable.animationprocedure = animation;
				}
			}
			if (event.getEntity()instanceof HandbushEntity animatable) {
				String animation = animatable.getSyncedAnimation();
				if (!animation.equals("undefined")) {
					animatable.setAnimation("undefined");
					animatable.animationprocedure = animation;
				}
			}
			// A class left out of this list is passed over silently. Nothing here copies a pending
			// name for it, and no error is raised.
			if (event.getEntity()instanceof BiterEntity animatable) {
				String animation = animatable.getSyncedAnimation();
				if (!animation.equals("undefined")) {
					animatable.setAnimation("undefined");
					animatable.animationprocedure = animation;
				}
			}
			// To support another entity, add its import and a block of the same shape. The class
			// must provide getSyncedAnimation() returning a String, setAnimation taking a String,
			// and an animationprocedure field that accepts a String.
			if (event.getEntity()instanceof SpewerEntity animatable) {
				String animation = animatable.getSyncedAnimation();
				if (!animation.equals("undefined")) {
					animatable.setAnimation("undefined");
					animatable.animationprocedure = animation;
				}
			}
			// equals is called on the returned value, so each block expects getSyncedAnimation()
			// to give a non-null String for its type.
			if (event.getEntity()instanceof FattyEntity animatable) {
				String animation = animatable.getSyncedAnimation();
				if (!animation.equals("undefined")) {
					animatable.setAnimation("undefined");
					animatable.animationprocedure = animation;
				}
			}
			if (event.getEntity()instanceof SpitterEntity animatable) {
				String animation = animatable.getSyncedAnimation();
				if (!animation.equals("undefined")) {
					animatable.setAnimation("undefined");
					animatable.animationprocedure = animation;
				}
			}
			// Over three ticks where the synced value is "a", then "undefined", then "b": the
			// first tick stores "a", the second leaves "a", and the third stores "b". Only ticks
			// with a non-marker value change the field.
			if (event.getEntity()instanceof SplitEntity animatable) {
				String animation = animatable.getSyncedAnimation();
				if (!animation.equals("undefined")) {
					animatable.setAnimation("undefined");
					animatable.animationprocedure = animation;
				}
			}
			if (event.getEntity()instanceof SmirkEntity animatable) {
				String animation = animatable.getSyncedAnimation();
				if (!animation.equals("undefined")) {
					animatable.setAnimation("undefined");
					animatable.animationprocedure = animation;
				}
			}
			// getEntity() is called again for every test instead of being kept in a local. Each
			// call asks the same event, so all blocks inspect one entity.
			if (event.getEntity()instanceof SalivaEntity animatable) {
				String animation = animatable.getSyncedAnimation();
				if (!animation.equals("undefined")) {
					animatable.setAnimation("undefined");
					animatable.animationprocedure = animation;
				}
			}
			if (event.getEntity()instanceof LimpEntity animatable) {
				String animation = animatable.getSyncedAnimation();
				if (!animation.equals("undefined")) {
					animatable.setAnimation("undefined");
					animatable.animationprocedure = animation;
				}
			}
			// Because setAnimation runs before the field write, an exception thrown from it would
			// leave animationprocedure unchanged for this tick.
			if (event.getEntity()instanceof InfestedEntity animatable) {
				String animation = animatable.getSyncedAnimation();
				if (!animation.equals("undefined")) {
					animatable.setAnimation("undefined");
					animatable.animationprocedure = animation;
				}
			}
			if (event.getEntity()instanceof MaggotEntity animatable) {
				String animation = animatable.getSyncedAnimation();
				if (!animation.equals("undefined")) {
					animatable.setAnimation("undefined");
					animatable.animationprocedure = animation;
				}
			}
			// If getSyncedAnimation() throws, the exception leaves the handler, and the remaining
			// blocks are skipped for this entity on this tick.
			if (event.getEntity()instanceof TrunkEntity animatable) {
				String animation = animatable.getSyncedAnimation();
				if (!animation.equals("undefined")) {
					animatable.setAnimation("undefined");
					animatable.animationprocedure = animation;
				}
			}
			// For an entity that matches a single listed class, the position of its block makes no
			// difference to the result.
			if (event.getEntity()instanceof GorehoundEntity animatable) {
				String animation = animatable.getSyncedAnimation();
				if (!animation.equals("undefined")) {
					animatable.setAnimation("undefined");
					animatable.animationprocedure = animation;
				}
			}
			// An entity of this type still passes through every earlier and later instanceof
			// check. Those checks fail unless its class also extends one of the tested types, and
			// each costs only a type test.
			if (event.getEntity()instanceof TheHollowManEntity animatable) {
				String animation = animatable.getSyncedAnimation();
				if (!animation.equals("undefined")) {
					animatable.setAnimation("undefined");
					animatable.animationprocedure = animation;
				}
			}
			if (event.getEntity()instanceof VeintreeMidEntity animatable) {
				String animation = animatable.getSyncedAnimation();
				if (!animation.equals("undefined")) {
					animatable.setAnimation("undefined");
					animatable.animationprocedure = animation;
				}
			}
			// Eyebaloon, Eyetree and Eyebush are tested in separate blocks. Similar names play no
			// part, because only the runtime class decides which test passes.
			if (event.getEntity()instanceof EyebaloonEntity animatable) {
				String animation = animatable.getSyncedAnimation();
				if (!animation.equals("undefined")) {
					animatable.setAnimation("undefined");
					animatable.animationprocedure = animation;
				}
			}
			if (event.getEntity()instanceof EyetreeEntity animatable) {
				String animation = animatable.getSyncedAnimation();
				if (!animation.equals("undefined")) {
					animatable.setAnimation("undefined");
					animatable.animationprocedure = animation;
				}
			}
			if (event.getEntity()instanceof EyebushEntity animatable) {
				String animation = animatable.getSyncedAnimation();
				if (!animation.equals("undefined")) {
					animatable.setAnimation("undefined");
					animatable.animationprocedure = animation;
				}
			}
			// BaloonEyeEntity here and EyebaloonEntity above are different imported classes with
			// different blocks, so each keeps its own pending value.
			if (event.getEntity()instanceof BaloonEyeEntity animatable) {
				String animation = animatable.getSyncedAnimation();
				if (!animation.equals("undefined")) {
					animatable.setAnimation("undefined");
					animatable.animationprocedure = animation;
				}
			}
			if (event.getEntity()instanceof FlyEntity animatable) {
				String animation = animatable.getSyncedAnimation();
				if (!animation.equals("undefined")) {
					animatable.setAnimation("undefined");
					animatable.animationprocedure = animation;
				}
			}
			// The local animation and the pattern variable exist only inside this block, so no
			// value read here carries over into the next block.
			if (event.getEntity()instanceof RibserpentEntity animatable) {
				String animation = animatable.getSyncedAnimation();
				if (!animation.equals("undefined")) {
					animatable.setAnimation("undefined");
					animatable.animationprocedure = animation;
				}
			}
			if (event.getEntity()instanceof StingerEntity animatable) {
				String animation = animatable.getSyncedAnimation();
				if (!animation.equals("undefined")) {
					animatable.setAnimation("undefined");
					animatable.animationprocedure = animation;
				}
			}
			if (event.getEntity()instanceof HemorEntity animatable) {
				String animation = animatable.getSyncedAnimation();
				if (!animation.equals("undefined")) {
					animatable.setAnimation("undefined");
					animatable.animationprocedure = animation;
				}
			}
			// Different entities of the same type are handled on their own tick events. Each
			// instance consumes only its own pending name and writes only its own field.
			if (event.getEntity()instanceof LurkerEntity animatable) {
				String animation = animatable.getSyncedAnimation();
				if (!animation.equals("undefined")) {
					animatable.setAnimation("undefined");
					animatable.animationprocedure = animation;
				}
			}
			if (event.getEntity()instanceof CrackEntity animatable) {
				String animation = animatable.getSyncedAnimation();
				if (!animation.equals("undefined")) {
					animatable.setAnimation("undefined");
					animatable.animationprocedure = animation;
				}
			}
			if (event.getEntity()instanceof HemoslimeEntity animatable) {
				String animation = animatable.getSyncedAnimation();
				if (!animation.equals("undefined")) {
					animatable.setAnimation("undefined");
					animatable.animationprocedure = animation;
				}
			}
			// Spawner-type classes go through the same transfer as any other listed entity, and
			// the handler makes no distinction by role.
			if (event.getEntity()instanceof BossSpawnerEntity animatable) {
				String animation = animatable.getSyncedAnimation();
				if (!animation.equals("undefined")) {
					animatable.setAnimation("undefined");
					animatable.animationprocedure = animation;
				}
			}
			if (event.getEntity()instanceof GoreSlimeEntity animatable) {
				String animation = animatable.getSyncedAnimation();
				if (!animation.equals("undefined")) {
					animatable.setAnimation("undefined");
					animatable.animationprocedure = animation;
				}
			}
			if (event.getEntity()instanceof ReachingHandEntity animatable) {
				String animation = animatable.getSyncedAnimation();
				if (!animation.equals("undefined")) {
					animatable.setAnimation("undefined");
					animatable.animationprocedure = animation;
				}
			}
			if (event.getEntity()instanceof BigReachingHandEntity animatable) {
				String animation = animatable.getSyncedAnimation();
				if (!animation.equals("undefined")) {
					animatable.setAnimation("undefined");
					animatable.animationprocedure = animation;
				}
			}
			// LooseNightEntity is tested separately from LooseEntity above. This block copies its
			// pending name regardless of any code the two classes share.
			if (event.getEntity()instanceof LooseNightEntity animatable) {
				String animation = animatable.getSyncedAnimation();
				if (!animation.equals("undefined")) {
					animatable.setAnimation("undefined");
					animatable.animationprocedure = animation;
				}
			}
			if (event.getEntity()instanceof SkinmawNightEntity animatable) {
				String animation = animatable.getSyncedAnimation();
				if (!animation.equals("undefined")) {
					animatable.setAnimation("undefined");
					animatable.animationprocedure = animation;
				}
			}
			if (event.getEntity()instanceof SplitNightEntity animatable) {
				String animation = animatable.getSyncedAnimation();
				if (!animation.equals("undefined")) {
					animatable.setAnimation("undefined");
					animatable.animationprocedure = animation;
				}
			}
			if (event.getEntity()instanceof SmirkNightEntity animatable) {
				String animation = animatable.getSyncedAnimation();
				if (!animation.equals("undefined")) {
					animatable.setAnimation("undefined");
					animatable.animationprocedure = animation;
				}
			}
			// For a given entity, the handler calls setAnimation or writes animationprocedure only
			// when a block's type test and its marker check both pass. Every other outcome leaves
			// the entity untouched by this method.
			if (event.getEntity()instanceof SpitterNightEntity animatable) {
				String animation = animatable.getSyncedAnimation();
				if (!animation.equals("undefined")) {
					animatable.setAnimation("undefined");
					animatable.animationprocedure = animation;
				}
			}
			if (event.getEntity()instanceof FattyNightEntity animatable) {
				String animation = animatable.getSyncedAnimation();
				if (!animation.equals("undefined")) {
					animatable.setAnimation("undefined");
					animatable.animationprocedure = animation;
				}
			}
			if (event.getEntity()instanceof LimbsplitterNightEntity animatable) {
				String animation = animatable.getSyncedAnimation();
				if (!animation.equals("undefined")) {
					animatable.setAnimation("undefined");
					animatable.animationprocedure = animation;
				}
			}
			if (event.getEntity()instanceof ScalperNightEntity animatable) {
				String animation = animatable.getSyncedAnimation();
				if (!animation.equals("undefined")) {
					animatable.setAnimation("undefined");
					animatable.animationprocedure = animation;
				}
			}
			if (event.getEntity()instanceof HemoslimeNightEntity animatable) {
				String animation = animatable.getSyncedAnimation();
				if (!animation.equals("undefined")) {
					animatable.setAnimation("undefined");
					animatable.animationprocedure = animation;
				}
			}
			// Nothing carries over between ticks in this class. Everything that persists lives on
			// the entity itself, in its synced value and in animationprocedure.
			if (event.getEntity()instanceof BrainjellyEntity animatable) {
				String animation = animatable.getSyncedAnimation();
				if (!animation.equals("undefined")) {
					animatable.setAnimation("undefined");
					animatable.animationprocedure = animation;
				}
			}
			if (event.getEntity()instanceof BrainjellyNightEntity animatable) {
				String animation = animatable.getSyncedAnimation();
				if (!animation.equals("undefined")) {
					animatable.setAnimation("undefined");
					animatable.animationprocedure = animation;
				}
			}
			if (event.getEntity()instanceof WitnessMawEntity animatable) {
				String animation = animatable.getSyncedAnimation();
				if (!animation.equals("undefined")) {
					animatable.setAnimation("undefined");
					animatable.animationprocedure = animation;
				}
			}
			if (event.getEntity()instanceof BrainhemothEntity animatable) {
				String animation = animatable.getSyncedAnimation();
				if (!animation.equals("undefined")) {
					animatable.setAnimation("undefined");
					animatable.animationprocedure = animation;
				}
			}
			if (event.getEntity()instanceof WitnessNightEntity animatable) {
				String animation = animatable.getSyncedAnimation();
				if (!animation.equals("undefined")) {
					animatable.setAnimation("undefined");
					animatable.animationprocedure = animation;
				}
			}
			if (event.getEntity()instanceof WitnessMawNightEntity animatable) {
				String animation = animatable.getSyncedAnimation();
				if (!animation.equals("undefined")) {
					animatable.setAnimation("undefined");
					animatable.animationprocedure = animation;
				}
			}
			// The marker plays two roles in every block: when read, it means nothing is waiting,
			// and it is also the value written back through setAnimation after a name is taken.
			if (event.getEntity()instanceof BrainhemothNightEntity animatable) {
				String animation = animatable.getSyncedAnimation();
				if (!animation.equals("undefined")) {
					animatable.setAnimation("undefined");
					animatable.animationprocedure = animation;
				}
			}
			if (event.getEntity()instanceof MarrowNightEntity animatable) {
				String animation = animatable.getSyncedAnimation();
				if (!animation.equals("undefined")) {
					animatable.setAnimation("undefined");
					animatable.animationprocedure = animation;
				}
			}
			if (event.getEntity()instanceof MaggotNightEntity animatable) {
				String animation = animatable.getSyncedAnimation();
				if (!animation.equals("undefined")) {
					animatable.setAnimation("undefined");
					animatable.animationprocedure = animation;
				}
			}
			if (event.getEntity()instanceof TrunkNightEntity animatable) {
				String animation = animatable.getSyncedAnimation();
				if (!animation.equals("undefined")) {
					animatable.setAnimation("undefined");
					animatable.animationprocedure = animation;
				}
			}
			if (event.getEntity()instanceof GorehoundNightEntity animatable) {
				String animation = animatable.getSyncedAnimation();
				if (!animation.equals("undefined")) {
					animatable.setAnimation("undefined");
					animatable.animationprocedure = animation;
				}
			}
			if (event.getEntity()instanceof BaloonEyeNightEntity animatable) {
				String animation = animatable.getSyncedAnimation();
				if (!animation.equals("undefined")) {
					animatable.setAnimation("undefined");
					animatable.animationprocedure = animation;
				}
			}
			// An entity that matches one block has its pending name copied at most once per tick,
			// because each block reads the synced value a single time.
			if (event.getEntity()instanceof FlyNightEntity animatable) {
				String animation = animatable.getSyncedAnimation();
				if (!animation.equals("undefined")) {
					animatable.setAnimation("undefined");
					animatable.animationprocedure = animation;
				}
			}
			if (event.getEntity()instanceof MolarEntity animatable) {
				String animation = animatable.getSyncedAnimation();
				if (!animation.equals("undefined")) {
					animatable.setAnimation("undefined");
					animatable.animationprocedure = animation;
				}
			}
			if (event.getEntity()instanceof CanineEntity animatable) {
				String animation = animatable.getSyncedAnimation();
				if (!animation.equals("undefined")) {
					animatable.setAnimation("undefined");
					animatable.animationprocedure = animation;
				}
			}
			if (event.getEntity()instanceof IncisorEntity animatable) {
				String animation = animatable.getSyncedAnimation();
				if (!animation.equals("undefined")) {
					animatable.setAnimation("undefined");
					animatable.animationprocedure = animation;
				}
			}
			if (event.getEntity()instanceof SmileyEntity animatable) {
				String animation = animatable.getSyncedAnimation();
				if (!animation.equals("undefined")) {
					animatable.setAnimation("undefined");
					animatable.animationprocedure = animation;
				}
			}
			if (event.getEntity()instanceof SmileyNightEntity animatable) {
				String animation = animatable.getSyncedAnimation();
				if (!animation.equals("undefined")) {
					animatable.setAnimation("undefined");
					animatable.animationprocedure = animation;
				}
			}
			// Once the synced value has been consumed, later ticks cost this entity one getter
			// call and one string comparison in its block.
			if (event.getEntity()instanceof FernrotEntity animatable) {
				String animation = animatable.getSyncedAnimation();
				if (!animation.equals("undefined")) {
					animatable.setAnimation("undefined");
					animatable.animationprocedure = animation;
				}
			}
			if (event.getEntity()instanceof BlindballoonEntity animatable) {
				String animation = animatable.getSyncedAnimation();
				if (!animation.equals("undefined")) {
					animatable.setAnimation("undefined");
					animatable.animationprocedure = animation;
				}
			}
			if (event.getEntity()instanceof BlindEntity animatable) {
				String animation = animatable.getSyncedAnimation();
				if (!animation.equals("undefined")) {
					animatable.setAnimation("undefined");
					animatable.animationprocedure = animation;
				}
			}
			// The literal "undefined" is written out inline in each block rather than held in a
			// constant. The check and the reset only line up while every copy is spelled
			// identically.
			if (event.getEntity()instanceof SmiteEntity animatable) {
				String animation = animatable.getSyncedAnimation();
				if (!animation.equals("undefined")) {
					animatable.setAnimation("undefined");
					animatable.animationprocedure = animation;
				}
			}
			if (event.getEntity()instanceof WhirlpoolEntity animatable) {
				String animation = animatable.getSyncedAnimation();
				if (!animation.equals("undefined")) {
					animatable.setAnimation("undefined");
					animatable.animationprocedure = animation;
				}
			}
			if (event.getEntity()instanceof WaveentityEntity animatable) {
				String animation = animatable.getSyncedAnimation();
				if (!animation.equals("undefined")) {
					animatable.setAnimation("undefined");
					animatable.animationprocedure = animation;
				}
			}
			if (event.getEntity()instanceof WormEntity animatable) {
				String animation = animatable.getSyncedAnimation();
				if (!animation.equals("undefined")) {
					animatable.setAnimation("undefined");
					animatable.animationprocedure = animation;
				}
			}
			if (event.getEntity()instanceof WormNightEntity animatable) {
				String animation = animatable.getSyncedAnimation();
				if (!animation.equals("undefined")) {
					animatable.setAnimation("undefined");
					animatable.animationprocedure = animation;
				}
			}
			if (event.getEntity()instanceof SalivaNightEntity animatable) {
				String animation = animatable.getSyncedAnimation();
				if (!animation.equals("undefined")) {
					animatable.setAnimation("undefined");
					animatable.animationprocedure = animation;
				}
			}
			// Boss-type entities get no priority or special handling. Their pending name is copied
			// at the same point in the tick as any other listed entity's.
			if (event.getEntity()instanceof BaalEntity animatable) {
				String animation = animatable.getSyncedAnimation();
				if (!animation.equals("undefined")) {
					animatable.setAnimation("undefined");
					animatable.animationprocedure = animation;
				}
			}
			if (event.getEntity()instanceof GorebatEntity animatable) {
				String animation = animatable.getSyncedAnimation();
				if (!animation.equals("undefined")) {
					animatable.setAnimation("undefined");
					animatable.animationprocedure = animation;
				}
			}
			if (event.getEntity()instanceof GorebatNightEntity animatable) {
				String animation = animatable.getSyncedAnimation();
				if (!animation.equals("undefined")) {
					animatable.setAnimation("undefined");
					animatable.animationprocedure = animation;
				}
			}
			// GomoriaEntity, its hand, its clone and its spawner each have their own block. The
			// pattern binds the event's own entity, so a pending name on one instance is never
			// copied into another.
			if (event.getEntity()instanceof GomoriaEntity animatable) {
				String animation = animatable.getSyncedAnimation();
				if (!animation.equals("undefined")) {
					animatable.setAnimation("undefined");
					animatable.animationprocedure = animation;
				}
			}
			if (event.getEntity()instanceof BaalWhirlpoolEntity animatable) {
				String animation = animatable.getSyncedAnimation();
				if (!animation.equals("undefined")) {
					animatable.setAnimation("undefined");
					animatable.animationprocedure = animation;
				}
			}
			if (event.getEntity()instanceof GomoriahandEntity animatable) {
				String animation = animatable.getSyncedAnimation();
				if (!animation.equals("undefined")) {
					animatable.setAnimation("undefined");
					animatable.animationprocedure = animation;
				}
			}
			if (event.getEntity()instanceof GomoriaCloneEntity animatable) {
				String animation = animatable.getSyncedAnimation();
				if (!animation.equals("undefined")) {
					animatable.setAnimation("undefined");
					animatable.animationprocedure = animation;
				}
			}
			if (event.getEntity()instanceof GomoriaSpawnerEntity animatable) {
				String animation = animatable.getSyncedAnimation();
				if (!animation.equals("undefined")) {
					animatable.setAnimation("undefined");
					animatable.animationprocedure = animation;
				}
			}
			if (event.getEntity()instanceof BaalSpawnerEntity animatable) {
				String animation = animatable.getSyncedAnimation();
				if (!animation.equals("undefined")) {
					animatable.setAnimation("undefined");
					animatable.animationprocedure = animation;
				}
			}
			// Nothing here consults the world, the entity's position or the time of day. Which
			// block runs depends only on the entity's runtime class.
			if (event.getEntity()instanceof MarauderEntity animatable) {
				String animation = animatable.getSyncedAnimation();
				if (!animation.equals("undefined")) {
					animatable.setAnimation("undefined");
					animatable.animationprocedure = animation;
				}
			}
			if (event.getEntity()instanceof MarauderNightEntity animatable) {
				String animation = animatable.getSyncedAnimation();
				if (!animation.equals("undefined")) {
					animatable.setAnimation("undefined");
					animatable.animationprocedure = animation;
				}
			}
			// Types listed later see no delay from their position. All blocks run within the same
			// call, so the copy still lands in the same tick.
			if (event.getEntity()instanceof MonolithEntity animatable) {
				String animation = animatable.getSyncedAnimation();
				if (!animation.equals("undefined")) {
					animatable.setAnimation("undefined");
					animatable.animationprocedure = animation;
				}
			}
			if (event.getEntity()instanceof StagnantEntity animatable) {
				String animation = animatable.getSyncedAnimation();
				if (!animation.equals("undefined")) {
					animatable.setAnimation("undefined");
					animatable.animationprocedure = animation;
				}
			}
			if (event.getEntity()instanceof CrawlerEntity animatable) {
				String animation = animatable.getSyncedAnimation();
				if (!animation.equals("undefined")) {
					animatable.setAnimation("undefined");
					animatable.animationprocedure = animation;
				}
			}
			if (event.getEntity()instanceof CrawlerNightEntity animatable) {
				String animation = animatable.getSyncedAnimation();
				if (!animation.equals("undefined")) {
					animatable.setAnimation("undefined");
					animatable.animationprocedure = animation;
				}
			}
			if (event.getEntity()instanceof HumanConstructEntity animatable) {
				String animation = animatable.getSyncedAnimation();
				if (!animation.equals("undefined")) {
					animatable.setAnimation("undefined");
					animatable.animationprocedure = animation;
				}
			}
			if (event.getEntity()instanceof FleshMountEntity animatable) {
				String animation = animatable.getSyncedAnimation();
				if (!animation.equals("undefined")) {
					animatable.setAnimation("undefined");
					animatable.animationprocedure = animation;
				}
			}
			// GiantNightEntity is tested much further down, after the Valamon types. Because the
			// blocks are independent, that distance has no effect on when its value is copied.
			if (event.getEntity()instanceof GiantEntity animatable) {
				String animation = animatable.getSyncedAnimation();
				if (!animation.equals("undefined")) {
					animatable.setAnimation("undefined");
					animatable.animationprocedure = animation;
				}
			}
			if (event.getEntity()instanceof VictimEntity animatable) {
				String animation = animatable.getSyncedAnimation();
				if (!animation.equals("undefined")) {
					animatable.setAnimation("undefined");
					animatable.animationprocedure = animation;
				}
			}
			if (event.getEntity()instanceof VictimVilEntity animatable) {
				String animation = animatable.getSyncedAnimation();
				if (!animation.equals("undefined")) {
					animatable.setAnimation("undefined");
					animatable.animationprocedure = animation;
				}
			}
			if (event.getEntity()instanceof HunchbackVilEntity animatable) {
				String animation = animatable.getSyncedAnimation();
				if (!animation.equals("undefined")) {
					animatable.setAnimation("undefined");
					animatable.animationprocedure = animation;
				}
			}
			if (event.getEntity()instanceof SkinnedVilEntity animatable) {
				String animation = animatable.getSyncedAnimation();
				if (!animation.equals("undefined")) {
					animatable.setAnimation("undefined");
					animatable.animationprocedure = animation;
				}
			}
			if (event.getEntity()instanceof StichVilEntity animatable) {
				String animation = animatable.getSyncedAnimation();
				if (!animation.equals("undefined")) {
					animatable.setAnimation("undefined");
					animatable.animationprocedure = animation;
				}
			}
			// Valamon, its spawner and its bone spike each have their own test, and the same holds
			// for the Gargamaw group further down.
			if (event.getEntity()instanceof ValamonEntity animatable) {
				String animation = animatable.getSyncedAnimation();
				if (!animation.equals("undefined")) {
					animatable.setAnimation("undefined");
					animatable.animationprocedure = animation;
				}
			}
			if (event.getEntity()instanceof ValamonSpawnerEntity animatable) {
				String animation = animatable.getSyncedAnimation();
				if (!animation.equals("undefined")) {
					animatable.setAnimation("undefined");
					animatable.animationprocedure = animation;
				}
			}
			if (event.getEntity()instanceof GiantNightEntity animatable) {
				String animation = animatable.getSyncedAnimation();
				if (!animation.equals("undefined")) {
					animatable.setAnimation("undefined");
					animatable.animationprocedure = animation;
				}
			}
			if (event.getEntity()instanceof ValamonBoneSpikeEntity animatable) {
				String animation = animatable.getSyncedAnimation();
				if (!animation.equals("undefined")) {
					animatable.setAnimation("undefined");
					animatable.animationprocedure = animation;
				}
			}
			if (event.getEntity()instanceof SkinrayMountEntity animatable) {
				String animation = animatable.getSyncedAnimation();
				if (!animation.equals("undefined")) {
					animatable.setAnimation("undefined");
					animatable.animationprocedure = animation;
				}
			}
			if (event.getEntity()instanceof GargamawEntity animatable) {
				String animation = animatable.getSyncedAnimation();
				if (!animation.equals("undefined")) {
					animatable.setAnimation("undefined");
					animatable.animationprocedure = animation;
				}
			}
			if (event.getEntity()instanceof GargamawSpawnerEntity animatable) {
				String animation = animatable.getSyncedAnimation();
				if (!animation.equals("undefined")) {
					animatable.setAnimation("undefined");
					animatable.animationprocedure = animation;
				}
			}
			// The two bone-spike types, here and earlier, go through the same transfer. What they
			// do with animationprocedure afterwards is up to their own classes.
			if (event.getEntity()instanceof SickleBoneSpikeEntity animatable) {
				String animation = animatable.getSyncedAnimation();
				if (!animation.equals("undefined")) {
					animatable.setAnimation("undefined");
					animatable.animationprocedure = animation;
				}
			}
			if (event.getEntity()instanceof GargamawMinionEntity animatable) {
				String animation = animatable.getSyncedAnimation();
				if (!animation.equals("undefined")) {
					animatable.setAnimation("undefined");
					animatable.animationprocedure = animation;
				}
			}
			if (event.getEntity()instanceof CaveMaggotEntity animatable) {
				String animation = animatable.getSyncedAnimation();
				if (!animation.equals("undefined")) {
					animatable.setAnimation("undefined");
					animatable.animationprocedure = animation;
				}
			}
			if (event.getEntity()instanceof CaveSalivaEntity animatable) {
				String animation = animatable.getSyncedAnimation();
				if (!animation.equals("undefined")) {
					animatable.setAnimation("undefined");
					animatable.animationprocedure = animation;
				}
			}
			// Spawner classes such as this one are treated exactly like mobs here, since the
			// handler looks only at the three animation members and not at what the entity does.
			if (event.getEntity()instanceof UltraTreeSpawnerEntity animatable) {
				String animation = animatable.getSyncedAnimation();
				if (!animation.equals("undefined")) {
					animatable.setAnimation("undefined");
					animatable.animationprocedure = animation;
				}
			}
			if (event.getEntity()instanceof CaveDwellerEntity animatable) {
				String animation = animatable.getSyncedAnimation();
				if (!animation.equals("undefined")) {
					animatable.setAnimation("undefined");
					animatable.animationprocedure = animation;
				}
			}
			if (event.getEntity()instanceof BloodBreatherEntity animatable) {
				String animation = animatable.getSyncedAnimation();
				if (!animation.equals("undefined")) {
					animatable.setAnimation("undefined");
					animatable.animationprocedure = animation;
				}
			}
			if (event.getEntity()instanceof BossSpawner2Entity animatable) {
				String animation = animatable.getSyncedAnimation();
				if (!animation.equals("undefined")) {
					animatable.setAnimation("undefined");
					animatable.animationprocedure = animation;
				}
			}
			if (event.getEntity()instanceof MorphegorEntity animatable) {
				String animation = animatable.getSyncedAnimation();
				if (!animation.equals("undefined")) {
					animatable.setAnimation("undefined");
					animatable.animationprocedure = animation;
				}
			}
			if (event.getEntity()instanceof MorphegorSplitEntity animatable) {
				String animation = animatable.getSyncedAnimation();
				if (!animation.equals("undefined")) {
					animatable.setAnimation("undefined");
					animatable.animationprocedure = animation;
				}
			}
			if (event.getEntity()instanceof MorphegorSpawnerEntity animatable) {
				String animation = animatable.getSyncedAnimation();
				if (!animation.equals("undefined")) {
					animatable.setAnimation("undefined");
					animatable.animationprocedure = animation;
				}
			}
			// DesertWorm and its Night variant sit apart from WormEntity and WormNightEntity
			// above. None of these four shares a block, so each class needs its own test to be
			// handled.
			if (event.getEntity()instanceof DesertWormEntity animatable) {
				String animation = animatable.getSyncedAnimation();
				if (!animation.equals("undefined")) {
					animatable.setAnimation("undefined");
					animatable.animationprocedure = animation;
				}
			}
			if (event.getEntity()instanceof DesertWormNightEntity animatable) {
				String animation = animatable.getSyncedAnimation();
				if (!animation.equals("undefined")) {
					animatable.setAnimation("undefined");
					animatable.animationprocedure = animation;
				}
			}
			// MorphegorBubblEntity, spelled as imported, is distinct from BubbleEntity and
			// BreatherBubbleEntity below, and each is matched only by its own test.
			if (event.getEntity()instanceof MorphegorBubblEntity animatable) {
				String animation = animatable.getSyncedAnimation();
				if (!animation.equals("undefined")) {
					animatable.setAnimation("undefined");
					animatable.animationprocedure = animation;
				}
			}
			if (event.getEntity()instanceof BubbleEntity animatable) {
				String animation = animatable.getSyncedAnimation();
				if (!animation.equals("undefined")) {
					animatable.setAnimation("undefined");
					animatable.animationprocedure = animation;
				}
			}
			if (event.getEntity()instanceof BrainmiteNightEntity animatable) {
				String animation = animatable.getSyncedAnimation();
				if (!animation.equals("undefined")) {
					animatable.setAnimation("undefined");
					animatable.animationprocedure = animation;
				}
			}
			// This is the last test in the method. Entities that matched no block leave the
			// handler unchanged, and the event itself is neither cancelled nor altered, so other
			// subscribers to it run as usual.
			if (event.getEntity()instanceof BreatherBubbleEntity animatable) {
				String animation = animatable.getSyncedAnimation();
				if (!animation.equals("undefined")) {
					animatable.setAnimation("undefined");
					animatable.animationprocedure = animation;
				}
			}
		}
	}
}
