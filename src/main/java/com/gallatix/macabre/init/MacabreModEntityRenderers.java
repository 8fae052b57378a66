/*
 * Connects the mod's entity types, looked up through MacabreModEntities, to the client renderers
 * that draw them. One static handler receives the renderer registration event. For each type it
 * hands over the resolved EntityType together with a constructor reference that the game calls
 * later to build the renderer. Most types get a renderer class of their own, while many others
 * share the game's ThrownItemRenderer, which draws the item the entity supplies. Nothing is stored
 * in this class: the event owns the mapping, and the only ordering need is that the entity types
 * are registered before the event fires.
 */
package com.gallatix.macabre.init;

import com.gallatix.macabre.client.renderer.BaalRenderer;
import com.gallatix.macabre.client.renderer.BaalSpawnerRenderer;
import com.gallatix.macabre.client.renderer.BaalWhirlpoolRenderer;
import com.gallatix.macabre.client.renderer.BaloonEyeNightRenderer;
import com.gallatix.macabre.client.renderer.BaloonEyeRenderer;
import com.gallatix.macabre.client.renderer.BigReachingHandRenderer;
import com.gallatix.macabre.client.renderer.BiterRenderer;
import com.gallatix.macabre.client.renderer.BlindRenderer;
import com.gallatix.macabre.client.renderer.BlindballoonRenderer;
import com.gallatix.macabre.client.renderer.BloodBreatherRenderer;
import com.gallatix.macabre.client.renderer.BloodslashProjRenderer;
import com.gallatix.macabre.client.renderer.BossSpawner2Renderer;
import com.gallatix.macabre.client.renderer.BossSpawnerRenderer;
import com.gallatix.macabre.client.renderer.BrainhemothNightRenderer;
import com.gallatix.macabre.client.renderer.BrainhemothRenderer;
import com.gallatix.macabre.client.renderer.BrainjellyNightRenderer;
import com.gallatix.macabre.client.renderer.BrainjellyRenderer;
import com.gallatix.macabre.client.renderer.BrainmiteNightRenderer;
import com.gallatix.macabre.client.renderer.BrainmiteRenderer;
import com.gallatix.macabre.client.renderer.BreatherBubbleRenderer;
import com.gallatix.macabre.client.renderer.BubbleProjRenderer;
import com.gallatix.macabre.client.renderer.BubbleRenderer;
import com.gallatix.macabre.client.renderer.CanineRenderer;
import com.gallatix.macabre.client.renderer.CaveDwellerRenderer;
import com.gallatix.macabre.client.renderer.CaveMaggotRenderer;
import com.gallatix.macabre.client.renderer.CaveSalivaRenderer;
import com.gallatix.macabre.client.renderer.ChainswordProjMassiveRenderer;
import com.gallatix.macabre.client.renderer.ChainswordProjRenderer;
import com.gallatix.macabre.client.renderer.CrackRenderer;
import com.gallatix.macabre.client.renderer.CrawlerNightRenderer;
import com.gallatix.macabre.client.renderer.CrawlerRenderer;
import com.gallatix.macabre.client.renderer.DesertWormNightRenderer;
import com.gallatix.macabre.client.renderer.DesertWormRenderer;
import com.gallatix.macabre.client.renderer.EyebaloonRenderer;
import com.gallatix.macabre.client.renderer.EyebushRenderer;
import com.gallatix.macabre.client.renderer.EyetreeRenderer;
import com.gallatix.macabre.client.renderer.FattyNightRenderer;
import com.gallatix.macabre.client.renderer.FattyRenderer;
import com.gallatix.macabre.client.renderer.FernrotRenderer;
import com.gallatix.macabre.client.renderer.FleshMountRenderer;
import com.gallatix.macabre.client.renderer.FlyNightRenderer;
import com.gallatix.macabre.client.renderer.FlyRenderer;
import com.gallatix.macabre.client.renderer.GargamawMinionRenderer;
import com.gallatix.macabre.client.renderer.GargamawRenderer;
import com.gallatix.macabre.client.renderer.GargamawSpawnerRenderer;
import com.gallatix.macabre.client.renderer.GiantNightRenderer;
import com.gallatix.macabre.client.renderer.GiantRenderer;
import com.gallatix.macabre.client.renderer.GomoriaBlockRenderer;
import com.gallatix.macabre.client.renderer.GomoriaCloneRenderer;
import com.gallatix.macabre.client.renderer.GomoriaRenderer;
import com.gallatix.macabre.client.renderer.GomoriaSpawnerRenderer;
import com.gallatix.macabre.client.renderer.GomoriahandRenderer;
import com.gallatix.macabre.client.renderer.GoreSlimeRenderer;
import com.gallatix.macabre.client.renderer.GorebatNightRenderer;
import com.gallatix.macabre.client.renderer.GorebatRenderer;
import com.gallatix.macabre.client.renderer.GorehoundNightRenderer;
import com.gallatix.macabre.client.renderer.GorehoundRenderer;
import com.gallatix.macabre.client.renderer.HandbushRenderer;
import com.gallatix.macabre.client.renderer.HandtreeRenderer;
import com.gallatix.macabre.client.renderer.HemorRenderer;
import com.gallatix.macabre.client.renderer.HemoslimeNightRenderer;
import com.gallatix.macabre.client.renderer.HemoslimeRenderer;
import com.gallatix.macabre.client.renderer.HollowRenderer;
import com.gallatix.macabre.client.renderer.HumanConstructRenderer;
import com.gallatix.macabre.client.renderer.HunchbackVilRenderer;
import com.gallatix.macabre.client.renderer.IncisorRenderer;
import com.gallatix.macabre.client.renderer.InfestedRenderer;
import com.gallatix.macabre.client.renderer.InvRenderer;
import com.gallatix.macabre.client.renderer.LimbsplitterNightRenderer;
import com.gallatix.macabre.client.renderer.LimbsplitterRenderer;
import com.gallatix.macabre.client.renderer.LimpRenderer;
import com.gallatix.macabre.client.renderer.LooseNightRenderer;
import com.gallatix.macabre.client.renderer.LooseRenderer;
import com.gallatix.macabre.client.renderer.LurkerRenderer;
import com.gallatix.macabre.client.renderer.MaggotNightRenderer;
import com.gallatix.macabre.client.renderer.MaggotRenderer;
import com.gallatix.macabre.client.renderer.MarauderNightRenderer;
import com.gallatix.macabre.client.renderer.MarauderRenderer;
import com.gallatix.macabre.client.renderer.MarrowNightRenderer;
import com.gallatix.macabre.client.renderer.MarrowRenderer;
import com.gallatix.macabre.client.renderer.MolarRenderer;
import com.gallatix.macabre.client.renderer.MonolithRenderer;
import com.gallatix.macabre.client.renderer.MorphegorBubblRenderer;
import com.gallatix.macabre.client.renderer.MorphegorBubbleRenderer;
import com.gallatix.macabre.client.renderer.MorphegorRenderer;
import com.gallatix.macabre.client.renderer.MorphegorSpawnerRenderer;
import com.gallatix.macabre.client.renderer.MorphegorSplitRenderer;
import com.gallatix.macabre.client.renderer.ObserverRenderer;
import com.gallatix.macabre.client.renderer.PierceProjectileRenderer;
import com.gallatix.macabre.client.renderer.ReachingHandRenderer;
import com.gallatix.macabre.client.renderer.RibserpentRenderer;
import com.gallatix.macabre.client.renderer.SalivaNightRenderer;
import com.gallatix.macabre.client.renderer.SalivaRenderer;
import com.gallatix.macabre.client.renderer.ScalperNightRenderer;
import com.gallatix.macabre.client.renderer.ScalperRenderer;
import com.gallatix.macabre.client.renderer.SickleBoneSpikeRenderer;
import com.gallatix.macabre.client.renderer.SkinmawNightRenderer;
import com.gallatix.macabre.client.renderer.SkinmawRenderer;
import com.gallatix.macabre.client.renderer.SkinnedVilRenderer;
import com.gallatix.macabre.client.renderer.SkinrayMountRenderer;
import com.gallatix.macabre.client.renderer.SmileyNightRenderer;
import com.gallatix.macabre.client.renderer.SmileyRenderer;
import com.gallatix.macabre.client.renderer.SmirkNightRenderer;
import com.gallatix.macabre.client.renderer.SmirkRenderer;
import com.gallatix.macabre.client.renderer.SmiteRenderer;
import com.gallatix.macabre.client.renderer.SpewerRenderer;
import com.gallatix.macabre.client.renderer.SpitterNightRenderer;
import com.gallatix.macabre.client.renderer.SpitterRenderer;
import com.gallatix.macabre.client.renderer.SplitNightRenderer;
import com.gallatix.macabre.client.renderer.SplitRenderer;
import com.gallatix.macabre.client.renderer.StagnantRenderer;
import com.gallatix.macabre.client.renderer.StichVilRenderer;
import com.gallatix.macabre.client.renderer.StingerRenderer;
import com.gallatix.macabre.client.renderer.TheHollowManRenderer;
import com.gallatix.macabre.client.renderer.TrunkNightRenderer;
import com.gallatix.macabre.client.renderer.TrunkRenderer;
import com.gallatix.macabre.client.renderer.UltraTreeSpawnerRenderer;
import com.gallatix.macabre.client.renderer.ValamonBoneSpikeRenderer;
import com.gallatix.macabre.client.renderer.ValamonRenderer;
import com.gallatix.macabre.client.renderer.ValamonSpawnerRenderer;
import com.gallatix.macabre.client.renderer.VeintreeMidRenderer;
import com.gallatix.macabre.client.renderer.VictimRenderer;
import com.gallatix.macabre.client.renderer.VictimVilRenderer;
import com.gallatix.macabre.client.renderer.WaveentityRenderer;
import com.gallatix.macabre.client.renderer.WhirlpoolRenderer;
import com.gallatix.macabre.client.renderer.WitnessMawNightRenderer;
import com.gallatix.macabre.client.renderer.WitnessMawRenderer;
import com.gallatix.macabre.client.renderer.WitnessNightRenderer;
import com.gallatix.macabre.client.renderer.WitnessRenderer;
import com.gallatix.macabre.client.renderer.WormNightRenderer;
import com.gallatix.macabre.client.renderer.WormRenderer;

import net.minecraft.client.renderer.entity.ThrownItemRenderer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

@EventBusSubscriber(Dist.CLIENT)
public class MacabreModEntityRenderers {
	/**
	 * Runs when NeoForge fires the renderer registration event during client setup. Each call
	 * stores a provider, not a renderer. The game invokes the providers when it builds its entity
	 * renderer dispatcher, for example on a resource reload, and passes each one an
	 * EntityRendererProvider.Context that gives access to model layers and other resources. The
	 * dispatcher then keeps one renderer per entity type and uses it for every entity of that
	 * type, so renderer classes must not hold per-entity state in fields.
	 */
	@SubscribeEvent
	public static void registerEntityRenderers(EntityRenderersEvent.RegisterRenderers event) {
		// Worked through for WITNESS: MacabreModEntities.WITNESS.get() yields the registered
		// EntityType, and WitnessRenderer::new becomes an EntityRendererProvider whose
		// create(context) runs new WitnessRenderer(context). The method's generics tie the two
		// arguments together. This line compiles only if WitnessRenderer has a constructor taking
		// a single Context and renders an entity class compatible with that type, so a mismatch
		// shows up as a compile error here rather than as a failure while the game is running.
		event.registerEntityRenderer(MacabreModEntities.WITNESS.get(), WitnessRenderer::new);
		// Each get() in this method is evaluated when the handler runs, not when the class loads.
		// The entity types must therefore already be registered by then, which holds because
		// registries are filled before this client event is fired. Moving these lookups into a
		// static field initializer would break that ordering.
		event.registerEntityRenderer(MacabreModEntities.LOOSE.get(), LooseRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.SKINMAW.get(), SkinmawRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.LIMBSPLITTER.get(), LimbsplitterRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.MARROW.get(), MarrowRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.SCALPER.get(), ScalperRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.BRAINMITE.get(), BrainmiteRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.OBSERVER.get(), ObserverRenderer::new);
		// ThrownItemRenderer is the game's generic renderer for entities that implement
		// ItemSupplier. On every render it asks the entity for its item and draws that item as a
		// flat sprite turned to face the camera. Its type bound (Entity and ItemSupplier) means
		// this line compiles only while OBSERVER_PROJECTILE's entity class implements that
		// interface. The projectile's look is changed through the item it returns, not through any
		// renderer class.
		event.registerEntityRenderer(MacabreModEntities.OBSERVER_PROJECTILE.get(), ThrownItemRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.HANDTREE.get(), HandtreeRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.HANDBUSH.get(), HandbushRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.BITER.get(), BiterRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.SPEWER.get(), SpewerRenderer::new);
		// SPEWER_PROJECTILE uses the same renderer class as OBSERVER_PROJECTILE, but each
		// registration builds its own instance through the constructor reference. Sharing the
		// class therefore does not share any state between the two entity types.
		event.registerEntityRenderer(MacabreModEntities.SPEWER_PROJECTILE.get(), ThrownItemRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.FATTY.get(), FattyRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.SPITTER.get(), SpitterRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.SPLIT.get(), SplitRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.SMIRK.get(), SmirkRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.SALIVA.get(), SalivaRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.LIMP.get(), LimpRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.INFESTED.get(), InfestedRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.MAGGOT.get(), MaggotRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.TRUNK.get(), TrunkRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.GOREHOUND.get(), GorehoundRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.THE_HOLLOW_MAN.get(), TheHollowManRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.VEINTREE_MID.get(), VeintreeMidRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.EYEBALOON.get(), EyebaloonRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.EYETREE.get(), EyetreeRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.EYEBUSH.get(), EyebushRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.BALOON_EYE.get(), BaloonEyeRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.FLY.get(), FlyRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.RIBSERPENT.get(), RibserpentRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.STINGER.get(), StingerRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.HEMOR.get(), HemorRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.LURKER.get(), LurkerRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.CRACK.get(), CrackRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.HEMOSLIME.get(), HemoslimeRenderer::new);
		// An entity type with no line in this method has no renderer provider on the client. A new
		// entity added to MacabreModEntities therefore also needs a line here, whatever it is used
		// for, with BOSS_SPAWNER being one such case.
		event.registerEntityRenderer(MacabreModEntities.BOSS_SPAWNER.get(), BossSpawnerRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.GORE_SLIME.get(), GoreSlimeRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.REACHING_HAND.get(), ReachingHandRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.BIG_REACHING_HAND.get(), BigReachingHandRenderer::new);
		// Every _NIGHT type in this method, in this run and elsewhere, is registered with its own
		// renderer class, such as LooseNightRenderer here. That class is separate from the one
		// used for its base type, such as LooseRenderer. Because these are distinct entity types
		// with distinct registrations, a change to a base type's line does not carry over to its
		// _NIGHT counterpart, and each pair has to be kept in step by hand.
		event.registerEntityRenderer(MacabreModEntities.LOOSE_NIGHT.get(), LooseNightRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.SKINMAW_NIGHT.get(), SkinmawNightRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.SPLIT_NIGHT.get(), SplitNightRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.SMIRK_NIGHT.get(), SmirkNightRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.SPITTER_NIGHT.get(), SpitterNightRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.FATTY_NIGHT.get(), FattyNightRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.LIMBSPLITTER_NIGHT.get(), LimbsplitterNightRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.SCALPER_NIGHT.get(), ScalperNightRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.HEMOSLIME_NIGHT.get(), HemoslimeNightRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.BRAINJELLY.get(), BrainjellyRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.BRAINJELLY_NIGHT.get(), BrainjellyNightRenderer::new);
		// This call and the four after it, RANGE_ATTACK_WAVE_PROJECTILE through
		// SKIN_TRANSFER_PROJECTILE, all reuse ThrownItemRenderer. Each of those entity classes
		// must therefore supply an item, and changing how they look means changing that item, not
		// these lines.
		event.registerEntityRenderer(MacabreModEntities.RANGE_ATTACK_WAVE_PROJECTILE.get(), ThrownItemRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.HOLLOWMAN_WAVE_PROJECTILE.get(), ThrownItemRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.WAVE_PROJECTILE.get(), ThrownItemRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.EVERLURKING_EYE_PROJECTILE.get(), ThrownItemRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.SKIN_TRANSFER_PROJECTILE.get(), ThrownItemRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.WITNESS_MAW.get(), WitnessMawRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.BRAINHEMOTH.get(), BrainhemothRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.WITNESS_NIGHT.get(), WitnessNightRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.WITNESS_MAW_NIGHT.get(), WitnessMawNightRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.BRAINHEMOTH_NIGHT.get(), BrainhemothNightRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.MARROW_NIGHT.get(), MarrowNightRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.MAGGOT_NIGHT.get(), MaggotNightRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.TRUNK_NIGHT.get(), TrunkNightRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.GOREHOUND_NIGHT.get(), GorehoundNightRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.BALOON_EYE_NIGHT.get(), BaloonEyeNightRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.FLY_NIGHT.get(), FlyNightRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.MOLAR.get(), MolarRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.CANINE.get(), CanineRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.INCISOR.get(), IncisorRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.SMILEY.get(), SmileyRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.SMILEY_NIGHT.get(), SmileyNightRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.FERNROT.get(), FernrotRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.BLINDBALLOON.get(), BlindballoonRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.BLIND.get(), BlindRenderer::new);
		// The name of a type does not decide its renderer. BONEWHIRL here, and FIRE_WAVE and
		// WAVE_1 below, lack a projectile suffix yet use ThrownItemRenderer. WHIRLPOOL and
		// WAVEENTITY, on the other hand, have dedicated classes. Check this method before assuming
		// how any given type is drawn.
		event.registerEntityRenderer(MacabreModEntities.BONEWHIRL.get(), ThrownItemRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.SMITE.get(), SmiteRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.WHIRLPOOL.get(), WhirlpoolRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.FIRE_WAVE.get(), ThrownItemRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.SMITE_PROJ.get(), ThrownItemRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.WHRILPOOL_PROJ.get(), ThrownItemRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.WAVE_1.get(), ThrownItemRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.WAVEENTITY.get(), WaveentityRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.WORM.get(), WormRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.WORM_NIGHT.get(), WormNightRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.SALIVA_NIGHT.get(), SalivaNightRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.HOLLOW.get(), HollowRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.GOREPUMP_PROJ.get(), ThrownItemRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.GUMBOMBPROJ.get(), ThrownItemRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.GUMBOMBMINIPROJ.get(), ThrownItemRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.INV.get(), InvRenderer::new);
		// Not every projectile uses ThrownItemRenderer. CHAINSWORD_PROJ, and later
		// BLOODSLASH_PROJ, CHAINSWORD_PROJ_MASSIVE, PIERCE_PROJECTILE and BUBBLE_PROJ, have
		// renderer classes of their own. Their appearance is defined in those classes rather than
		// through an item, and their entity classes are not bound to ItemSupplier by these lines.
		event.registerEntityRenderer(MacabreModEntities.CHAINSWORD_PROJ.get(), ChainswordProjRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.BAAL.get(), BaalRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.GOREBAT.get(), GorebatRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.GOREBAT_NIGHT.get(), GorebatNightRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.GOMORIA.get(), GomoriaRenderer::new);
		// BAAL_EYE and BAAL_EYE_2 are separate entity types that use the same renderer class. Each
		// still needs its own line, because registering one does not cover the other.
		event.registerEntityRenderer(MacabreModEntities.BAAL_EYE.get(), ThrownItemRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.BAAL_ATTACK.get(), ThrownItemRenderer::new);
		// BAAL_WHIRLPOOL has a dedicated renderer, while the next line draws BAAL_WHIRLPOOL_PROJ
		// through ThrownItemRenderer. A change to one of these two types has no effect on how the
		// other is drawn.
		event.registerEntityRenderer(MacabreModEntities.BAAL_WHIRLPOOL.get(), BaalWhirlpoolRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.BAAL_WHIRLPOOL_PROJ.get(), ThrownItemRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.GOMORIAHAND.get(), GomoriahandRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.GOMORIA_HAND_PROJ.get(), ThrownItemRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.GOMORIA_CLONE.get(), GomoriaCloneRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.BAAL_EYE_2.get(), ThrownItemRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.GOMORIA_SPAWNER.get(), GomoriaSpawnerRenderer::new);
		// Each spawner type in this method has its own renderer class: BOSS_SPAWNER,
		// GOMORIA_SPAWNER, BAAL_SPAWNER, VALAMON_SPAWNER, GARGAMAW_SPAWNER, ULTRA_TREE_SPAWNER,
		// BOSS_SPAWNER_2 and MORPHEGOR_SPAWNER. None of them shares a renderer class with another
		// type.
		event.registerEntityRenderer(MacabreModEntities.BAAL_SPAWNER.get(), BaalSpawnerRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.MARAUDER.get(), MarauderRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.MARAUDER_NIGHT.get(), MarauderNightRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.MONOLITH.get(), MonolithRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.STAGNANT.get(), StagnantRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.CRAWLER.get(), CrawlerRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.CRAWLER_NIGHT.get(), CrawlerNightRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.ESSENCE_PROJ.get(), ThrownItemRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.DAGGER_PROJ.get(), ThrownItemRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.HUMAN_CONSTRUCT.get(), HumanConstructRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.FLESH_MOUNT.get(), FleshMountRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.GIANT.get(), GiantRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.VICTIM.get(), VictimRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.VICTIM_VIL.get(), VictimVilRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.HUNCHBACK_VIL.get(), HunchbackVilRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.SKINNED_VIL.get(), SkinnedVilRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.STICH_VIL.get(), StichVilRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.VALAMON.get(), ValamonRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.VALAMON_SPAWNER.get(), ValamonSpawnerRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.INFEST_PROJ.get(), ThrownItemRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.GIANT_NIGHT.get(), GiantNightRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.GUTS.get(), ThrownItemRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.VALAMON_GUTS.get(), ThrownItemRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.VALAMON_GRAB.get(), ThrownItemRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.VALAMON_EYE.get(), ThrownItemRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.VALAMON_WAVE.get(), ThrownItemRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.VALAMON_BONE_WAVE.get(), ThrownItemRenderer::new);
		// Within the VALAMON group, only VALAMON, VALAMON_SPAWNER and VALAMON_BONE_SPIKE have
		// dedicated renderers. VALAMON_GUTS, VALAMON_GRAB, VALAMON_EYE, VALAMON_WAVE,
		// VALAMON_BONE_WAVE and VALAMON_EYE_2 all use ThrownItemRenderer.
		event.registerEntityRenderer(MacabreModEntities.VALAMON_BONE_SPIKE.get(), ValamonBoneSpikeRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.VALAMON_EYE_2.get(), ThrownItemRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.SKINRAY_MOUNT.get(), SkinrayMountRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.GARGAMAW.get(), GargamawRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.GOMORIA_BLOCK.get(), GomoriaBlockRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.BLOOD_BOTTLE_PROJ.get(), ThrownItemRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.GARGAMAW_SPAWNER.get(), GargamawSpawnerRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.GUT_WHIP_PROJ.get(), ThrownItemRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.SICKLE_BONE_SPIKE.get(), SickleBoneSpikeRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.BONE_WAVE.get(), ThrownItemRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.GROSSBOW_PROJ.get(), ThrownItemRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.BLASTER_PROJ.get(), ThrownItemRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.GARGAMAW_PROJ.get(), ThrownItemRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.GARGAMAW_MINION.get(), GargamawMinionRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.BLOODSLASH_PROJ.get(), BloodslashProjRenderer::new);
		// The two MASSIVE types are handled differently. GROSSBOW_PROJ_MASSIVE reuses
		// ThrownItemRenderer, just as GROSSBOW_PROJ does, whereas CHAINSWORD_PROJ_MASSIVE on the
		// next line has a renderer class separate from ChainswordProjRenderer.
		event.registerEntityRenderer(MacabreModEntities.GROSSBOW_PROJ_MASSIVE.get(), ThrownItemRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.CHAINSWORD_PROJ_MASSIVE.get(), ChainswordProjMassiveRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.PUTRID_PROJ.get(), ThrownItemRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.CAVE_MAGGOT.get(), CaveMaggotRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.CAVE_SALIVA.get(), CaveSalivaRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.ULTRA_TREE_SPAWNER.get(), UltraTreeSpawnerRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.CAVE_DWELLER.get(), CaveDwellerRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.BLOOD_BREATHER.get(), BloodBreatherRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.BLOOD_BLAST.get(), ThrownItemRenderer::new);
		// BOSS_SPAWNER_2 is a type distinct from BOSS_SPAWNER and is bound to
		// BossSpawner2Renderer, not to BossSpawnerRenderer. Editing one of these registrations
		// leaves the other unchanged.
		event.registerEntityRenderer(MacabreModEntities.BOSS_SPAWNER_2.get(), BossSpawner2Renderer::new);
		event.registerEntityRenderer(MacabreModEntities.MORPHEGOR.get(), MorphegorRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.SPEAR_PROJECTILE.get(), ThrownItemRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.MORPHEGOR_SPLIT.get(), MorphegorSplitRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.MORPHEGOR_SPAWNER.get(), MorphegorSpawnerRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.DAGGER_INV_PROJ.get(), ThrownItemRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.DESERT_WORM.get(), DesertWormRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.DESERT_WORM_NIGHT.get(), DesertWormNightRenderer::new);
		// BRAIN_PROJ through BONE_PROJ form a run of eight item-drawn types. Adding another type
		// of the same kind takes only one more line of this form, provided the new entity class
		// implements ItemSupplier.
		event.registerEntityRenderer(MacabreModEntities.BRAIN_PROJ.get(), ThrownItemRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.STOMACH_PROJ.get(), ThrownItemRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.LUNGS_PROJ.get(), ThrownItemRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.GUTS_PROJ.get(), ThrownItemRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.KIDNEYS_PROJ.get(), ThrownItemRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.LIVER_PROJ.get(), ThrownItemRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.HEART_PROJ.get(), ThrownItemRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.BONE_PROJ.get(), ThrownItemRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.PIERCE_PROJECTILE.get(), PierceProjectileRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.MORPHEGOR_VOMIT.get(), ThrownItemRenderer::new);
		// MORPHEGOR_BUBBLE and MORPHEGOR_BUBBL are two separate fields bound to two separate
		// renderer classes. They refer to distinct entity types, so neither line can be dropped in
		// favour of the other.
		event.registerEntityRenderer(MacabreModEntities.MORPHEGOR_BUBBLE.get(), MorphegorBubbleRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.MORPHEGOR_BUBBL.get(), MorphegorBubblRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.BUBBLE.get(), BubbleRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.BUBBLE_PROJ.get(), BubbleProjRenderer::new);
		// BRAINMITE_NIGHT sits far from BRAINMITE, but where a call appears in this method has no
		// effect on behaviour. Each call only adds the provider for its own entity type to the
		// event and does not depend on any other call.
		event.registerEntityRenderer(MacabreModEntities.BRAINMITE_NIGHT.get(), BrainmiteNightRenderer::new);
		event.registerEntityRenderer(MacabreModEntities.BREATHER_BUBBLE.get(), BreatherBubbleRenderer::new);
		// SPITTER_PROJECTILE uses ThrownItemRenderer, while SPITTER and SPITTER_NIGHT above have
		// their own classes. A type whose name extends another's is still a separate entity type
		// and needs a registration of its own.
		event.registerEntityRenderer(MacabreModEntities.SPITTER_PROJECTILE.get(), ThrownItemRenderer::new);
	}
}
