/*
 * Declares every entity type of the macabre namespace and connects each one to the game through
 * NeoForge. Each static field hands a configured EntityType.Builder to register(), which queues a
 * lazy supplier on REGISTRY; the types are built only when the entity-type registry is filled, and
 * from then on each DeferredHolder resolves. Later, RegisterSpawnPlacementsEvent reaches init,
 * which calls a static init on each MONSTER-category entity class. EntityAttributeCreationEvent
 * reaches registerAttributes, which pairs those same types with the attribute sets their classes
 * build. MISC-category types take part only in registration.
 */
package com.gallatix.macabre.init;

import com.gallatix.macabre.entity.BaalAttackEntity;
import com.gallatix.macabre.entity.BaalEntity;
import com.gallatix.macabre.entity.BaalEye2Entity;
import com.gallatix.macabre.entity.BaalEyeEntity;
import com.gallatix.macabre.entity.BaalSpawnerEntity;
import com.gallatix.macabre.entity.BaalWhirlpoolEntity;
import com.gallatix.macabre.entity.BaalWhirlpoolProjEntity;
import com.gallatix.macabre.entity.BaloonEyeEntity;
import com.gallatix.macabre.entity.BaloonEyeNightEntity;
import com.gallatix.macabre.entity.BigReachingHandEntity;
import com.gallatix.macabre.entity.BiterEntity;
import com.gallatix.macabre.entity.BlasterProjEntity;
import com.gallatix.macabre.entity.BlindEntity;
import com.gallatix.macabre.entity.BlindballoonEntity;
import com.gallatix.macabre.entity.BloodBlastEntity;
import com.gallatix.macabre.entity.BloodBottleProjEntity;
import com.gallatix.macabre.entity.BloodBreatherEntity;
import com.gallatix.macabre.entity.BloodslashProjEntity;
import com.gallatix.macabre.entity.BoneProjEntity;
import com.gallatix.macabre.entity.BoneWaveEntity;
import com.gallatix.macabre.entity.BonewhirlEntity;
import com.gallatix.macabre.entity.BossSpawner2Entity;
import com.gallatix.macabre.entity.BossSpawnerEntity;
import com.gallatix.macabre.entity.BrainProjEntity;
import com.gallatix.macabre.entity.BrainhemothEntity;
import com.gallatix.macabre.entity.BrainhemothNightEntity;
import com.gallatix.macabre.entity.BrainjellyEntity;
import com.gallatix.macabre.entity.BrainjellyNightEntity;
import com.gallatix.macabre.entity.BrainmiteEntity;
import com.gallatix.macabre.entity.BrainmiteNightEntity;
import com.gallatix.macabre.entity.BreatherBubbleEntity;
import com.gallatix.macabre.entity.BubbleEntity;
import com.gallatix.macabre.entity.BubbleProjEntity;
import com.gallatix.macabre.entity.CanineEntity;
import com.gallatix.macabre.entity.CaveDwellerEntity;
import com.gallatix.macabre.entity.CaveMaggotEntity;
import com.gallatix.macabre.entity.CaveSalivaEntity;
import com.gallatix.macabre.entity.ChainswordProjEntity;
import com.gallatix.macabre.entity.ChainswordProjMassiveEntity;
import com.gallatix.macabre.entity.CrackEntity;
import com.gallatix.macabre.entity.CrawlerEntity;
import com.gallatix.macabre.entity.CrawlerNightEntity;
import com.gallatix.macabre.entity.DaggerInvProjEntity;
import com.gallatix.macabre.entity.DaggerProjEntity;
import com.gallatix.macabre.entity.DesertWormEntity;
import com.gallatix.macabre.entity.DesertWormNightEntity;
import com.gallatix.macabre.entity.EssenceProjEntity;
import com.gallatix.macabre.entity.EverlurkingEyeProjectileEntity;
import com.gallatix.macabre.entity.EyebaloonEntity;
import com.gallatix.macabre.entity.EyebushEntity;
import com.gallatix.macabre.entity.EyetreeEntity;
import com.gallatix.macabre.entity.FattyEntity;
import com.gallatix.macabre.entity.FattyNightEntity;
import com.gallatix.macabre.entity.FernrotEntity;
import com.gallatix.macabre.entity.FireWaveEntity;
import com.gallatix.macabre.entity.FleshMountEntity;
import com.gallatix.macabre.entity.FlyEntity;
import com.gallatix.macabre.entity.FlyNightEntity;
import com.gallatix.macabre.entity.GargamawEntity;
import com.gallatix.macabre.entity.GargamawMinionEntity;
import com.gallatix.macabre.entity.GargamawProjEntity;
import com.gallatix.macabre.entity.GargamawSpawnerEntity;
import com.gallatix.macabre.entity.GiantEntity;
import com.gallatix.macabre.entity.GiantNightEntity;
import com.gallatix.macabre.entity.GomoriaBlockEntity;
import com.gallatix.macabre.entity.GomoriaCloneEntity;
import com.gallatix.macabre.entity.GomoriaEntity;
import com.gallatix.macabre.entity.GomoriaHandProjEntity;
import com.gallatix.macabre.entity.GomoriaSpawnerEntity;
import com.gallatix.macabre.entity.GomoriahandEntity;
import com.gallatix.macabre.entity.GoreSlimeEntity;
import com.gallatix.macabre.entity.GorebatEntity;
import com.gallatix.macabre.entity.GorebatNightEntity;
import com.gallatix.macabre.entity.GorehoundEntity;
import com.gallatix.macabre.entity.GorehoundNightEntity;
import com.gallatix.macabre.entity.GorepumpProjEntity;
import com.gallatix.macabre.entity.GrossbowProjEntity;
import com.gallatix.macabre.entity.GrossbowProjMassiveEntity;
import com.gallatix.macabre.entity.GumbombminiprojEntity;
import com.gallatix.macabre.entity.GumbombprojEntity;
import com.gallatix.macabre.entity.GutWhipProjEntity;
import com.gallatix.macabre.entity.GutsEntity;
import com.gallatix.macabre.entity.GutsProjEntity;
import com.gallatix.macabre.entity.HandbushEntity;
import com.gallatix.macabre.entity.HandtreeEntity;
import com.gallatix.macabre.entity.HeartProjEntity;
import com.gallatix.macabre.entity.HemorEntity;
import com.gallatix.macabre.entity.HemoslimeEntity;
import com.gallatix.macabre.entity.HemoslimeNightEntity;
import com.gallatix.macabre.entity.HollowEntity;
import com.gallatix.macabre.entity.HollowmanWaveProjectileEntity;
import com.gallatix.macabre.entity.HumanConstructEntity;
import com.gallatix.macabre.entity.HunchbackVilEntity;
import com.gallatix.macabre.entity.IncisorEntity;
import com.gallatix.macabre.entity.InfestProjEntity;
import com.gallatix.macabre.entity.InfestedEntity;
import com.gallatix.macabre.entity.InvEntity;
import com.gallatix.macabre.entity.KidneysProjEntity;
import com.gallatix.macabre.entity.LimbsplitterEntity;
import com.gallatix.macabre.entity.LimbsplitterNightEntity;
import com.gallatix.macabre.entity.LimpEntity;
import com.gallatix.macabre.entity.LiverProjEntity;
import com.gallatix.macabre.entity.LooseEntity;
import com.gallatix.macabre.entity.LooseNightEntity;
import com.gallatix.macabre.entity.LungsProjEntity;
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
import com.gallatix.macabre.entity.MorphegorBubbleEntity;
import com.gallatix.macabre.entity.MorphegorEntity;
import com.gallatix.macabre.entity.MorphegorSpawnerEntity;
import com.gallatix.macabre.entity.MorphegorSplitEntity;
import com.gallatix.macabre.entity.MorphegorVomitEntity;
import com.gallatix.macabre.entity.ObserverEntity;
import com.gallatix.macabre.entity.ObserverEntityProjectile;
import com.gallatix.macabre.entity.PierceProjectileEntity;
import com.gallatix.macabre.entity.PutridProjEntity;
import com.gallatix.macabre.entity.RangeAttackWaveProjectileEntity;
import com.gallatix.macabre.entity.ReachingHandEntity;
import com.gallatix.macabre.entity.RibserpentEntity;
import com.gallatix.macabre.entity.SalivaEntity;
import com.gallatix.macabre.entity.SalivaNightEntity;
import com.gallatix.macabre.entity.ScalperEntity;
import com.gallatix.macabre.entity.ScalperNightEntity;
import com.gallatix.macabre.entity.SickleBoneSpikeEntity;
import com.gallatix.macabre.entity.SkinTransferProjectileEntity;
import com.gallatix.macabre.entity.SkinmawEntity;
import com.gallatix.macabre.entity.SkinmawNightEntity;
import com.gallatix.macabre.entity.SkinnedVilEntity;
import com.gallatix.macabre.entity.SkinrayMountEntity;
import com.gallatix.macabre.entity.SmileyEntity;
import com.gallatix.macabre.entity.SmileyNightEntity;
import com.gallatix.macabre.entity.SmirkEntity;
import com.gallatix.macabre.entity.SmirkNightEntity;
import com.gallatix.macabre.entity.SmiteEntity;
import com.gallatix.macabre.entity.SmiteProjEntity;
import com.gallatix.macabre.entity.SpearProjectileEntity;
import com.gallatix.macabre.entity.SpewerEntity;
import com.gallatix.macabre.entity.SpewerEntityProjectile;
import com.gallatix.macabre.entity.SpitterEntity;
import com.gallatix.macabre.entity.SpitterNightEntity;
import com.gallatix.macabre.entity.SpitterProjectileEntity;
import com.gallatix.macabre.entity.SplitEntity;
import com.gallatix.macabre.entity.SplitNightEntity;
import com.gallatix.macabre.entity.StagnantEntity;
import com.gallatix.macabre.entity.StichVilEntity;
import com.gallatix.macabre.entity.StingerEntity;
import com.gallatix.macabre.entity.StomachProjEntity;
import com.gallatix.macabre.entity.TheHollowManEntity;
import com.gallatix.macabre.entity.TrunkEntity;
import com.gallatix.macabre.entity.TrunkNightEntity;
import com.gallatix.macabre.entity.UltraTreeSpawnerEntity;
import com.gallatix.macabre.entity.ValamonBoneSpikeEntity;
import com.gallatix.macabre.entity.ValamonBoneWaveEntity;
import com.gallatix.macabre.entity.ValamonEntity;
import com.gallatix.macabre.entity.ValamonEye2Entity;
import com.gallatix.macabre.entity.ValamonEyeEntity;
import com.gallatix.macabre.entity.ValamonGrabEntity;
import com.gallatix.macabre.entity.ValamonGutsEntity;
import com.gallatix.macabre.entity.ValamonSpawnerEntity;
import com.gallatix.macabre.entity.ValamonWaveEntity;
import com.gallatix.macabre.entity.VeintreeMidEntity;
import com.gallatix.macabre.entity.VictimEntity;
import com.gallatix.macabre.entity.VictimVilEntity;
import com.gallatix.macabre.entity.Wave1Entity;
import com.gallatix.macabre.entity.WaveProjectileEntity;
import com.gallatix.macabre.entity.WaveentityEntity;
import com.gallatix.macabre.entity.WhirlpoolEntity;
import com.gallatix.macabre.entity.WhrilpoolProjEntity;
import com.gallatix.macabre.entity.WitnessEntity;
import com.gallatix.macabre.entity.WitnessMawEntity;
import com.gallatix.macabre.entity.WitnessMawNightEntity;
import com.gallatix.macabre.entity.WitnessNightEntity;
import com.gallatix.macabre.entity.WormEntity;
import com.gallatix.macabre.entity.WormNightEntity;

import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.bus.api.SubscribeEvent;

import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Entity;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.Identifier;
import net.minecraft.core.registries.Registries;

@EventBusSubscriber
public class MacabreModEntities {
	/**
	 * Holds every entity type of the macabre namespace. Entries are added as the static fields
	 * below initialise, which happens when the class first loads, and each supplier runs when the
	 * entity-type registry is filled; all registrations have to be queued before that point. The
	 * namespace given here must match the one register() bakes into each ResourceKey, otherwise a
	 * built type would carry a key other than the id it is filed under.
	 */
	public static final DeferredRegister<EntityType<?>> REGISTRY = DeferredRegister.create(Registries.ENTITY_TYPE, "macabre");
	/**
	 * Sets the pattern that every MONSTER entry below repeats: MONSTER category, velocity updates
	 * sent to clients, tracking range 64, a position sync every 3 ticks and a 0.6 by 1.8 block
	 * hitbox. Every MONSTER type here uses this same 0.6 by 1.8 box, and collision comes only from
	 * sized(), not from the GeckoLib model, so a mob of a different size needs its own values on
	 * its line. The id becomes macabre:witness.
	 */
	public static final DeferredHolder<EntityType<?>, EntityType<WitnessEntity>> WITNESS = register("witness",
			EntityType.Builder.<WitnessEntity>of(WitnessEntity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(3).sized(0.6f, 1.8f));
	/**
	 * Registered as loose. LOOSE_NIGHT further down is a separate entity type with its own id,
	 * builder, init call and attribute entry, not a flag on this one, so a change made here never
	 * carries over to the night type.
	 */
	public static final DeferredHolder<EntityType<?>, EntityType<LooseEntity>> LOOSE = register("loose",
			EntityType.Builder.<LooseEntity>of(LooseEntity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(3).sized(0.6f, 1.8f));
	/**
	 * SKINMAW_NIGHT is drawn from the same macabre:skinmaw model as this type, per
	 * SkinmawNightModel, but its hitbox comes from its own builder. Changing sized() on this line
	 * alone lets the two types drift apart.
	 */
	public static final DeferredHolder<EntityType<?>, EntityType<SkinmawEntity>> SKINMAW = register("skinmaw",
			EntityType.Builder.<SkinmawEntity>of(SkinmawEntity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(3).sized(0.6f, 1.8f));
	/**
	 * Field order here is also the order of the matching lines in init and registerAttributes.
	 * Adding a new MONSTER type at the same relative position in all three places keeps the lists
	 * comparable line by line, which makes a missing entry easiest to spot.
	 */
	public static final DeferredHolder<EntityType<?>, EntityType<LimbsplitterEntity>> LIMBSPLITTER = register("limbsplitter",
			EntityType.Builder.<LimbsplitterEntity>of(LimbsplitterEntity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(3).sized(0.6f, 1.8f));
	public static final DeferredHolder<EntityType<?>, EntityType<MarrowEntity>> MARROW = register("marrow",
			EntityType.Builder.<MarrowEntity>of(MarrowEntity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(3).sized(0.6f, 1.8f));
	/**
	 * The entity id macabre:scalper and the GeckoLib id macabre:scalper returned by ScalperModel
	 * have the same text but are looked up in different places: one in the entity-type registry,
	 * the other among render assets. Renaming this registry string therefore does not move the
	 * model, and the reverse holds as well.
	 */
	public static final DeferredHolder<EntityType<?>, EntityType<ScalperEntity>> SCALPER = register("scalper",
			EntityType.Builder.<ScalperEntity>of(ScalperEntity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(3).sized(0.6f, 1.8f));
	/**
	 * BRAINMITE_NIGHT is one of the last fields rather than sitting with the other night types, so
	 * its lines in init and registerAttributes are near the end too, far from this one.
	 */
	public static final DeferredHolder<EntityType<?>, EntityType<BrainmiteEntity>> BRAINMITE = register("brainmite",
			EntityType.Builder.<BrainmiteEntity>of(BrainmiteEntity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(3).sized(0.6f, 1.8f));
	/**
	 * Paired by name with OBSERVER_PROJECTILE just below, but the two are independent types. This
	 * one is MONSTER and appears in init and registerAttributes; the projectile is MISC and
	 * appears in neither.
	 */
	public static final DeferredHolder<EntityType<?>, EntityType<ObserverEntity>> OBSERVER = register("observer",
			EntityType.Builder.<ObserverEntity>of(ObserverEntity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(3).sized(0.6f, 1.8f));
	/**
	 * Sets the pattern that every MISC entry repeats: MISC category, velocity updates on, tracking
	 * range 64, a position update every tick instead of every 3, and a 0.5 by 0.5 block hitbox.
	 * MISC types get no init call and no attribute entry anywhere in this class.
	 */
	public static final DeferredHolder<EntityType<?>, EntityType<ObserverEntityProjectile>> OBSERVER_PROJECTILE = register("observer_projectile",
			EntityType.Builder.<ObserverEntityProjectile>of(ObserverEntityProjectile::new, MobCategory.MISC).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(1).sized(0.5f, 0.5f));
	/**
	 * HANDTREE, HANDBUSH, EYETREE, EYEBUSH and VEINTREE_MID are all MONSTER registrations with the
	 * mob hitbox and entries in both handlers. The builder gives none of them a different size or
	 * category.
	 */
	public static final DeferredHolder<EntityType<?>, EntityType<HandtreeEntity>> HANDTREE = register("handtree",
			EntityType.Builder.<HandtreeEntity>of(HandtreeEntity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(3).sized(0.6f, 1.8f));
	public static final DeferredHolder<EntityType<?>, EntityType<HandbushEntity>> HANDBUSH = register("handbush",
			EntityType.Builder.<HandbushEntity>of(HandbushEntity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(3).sized(0.6f, 1.8f));
	public static final DeferredHolder<EntityType<?>, EntityType<BiterEntity>> BITER = register("biter",
			EntityType.Builder.<BiterEntity>of(BiterEntity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(3).sized(0.6f, 1.8f));
	public static final DeferredHolder<EntityType<?>, EntityType<SpewerEntity>> SPEWER = register("spewer",
			EntityType.Builder.<SpewerEntity>of(SpewerEntity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(3).sized(0.6f, 1.8f));
	/**
	 * A MISC type with an update interval of 1, three times as frequent as the 3 used by SPEWER
	 * above. Apart from category and size, that interval is the only builder setting that
	 * separates the MISC entries from the mobs here.
	 */
	public static final DeferredHolder<EntityType<?>, EntityType<SpewerEntityProjectile>> SPEWER_PROJECTILE = register("spewer_projectile",
			EntityType.Builder.<SpewerEntityProjectile>of(SpewerEntityProjectile::new, MobCategory.MISC).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(1).sized(0.5f, 0.5f));
	public static final DeferredHolder<EntityType<?>, EntityType<FattyEntity>> FATTY = register("fatty",
			EntityType.Builder.<FattyEntity>of(FattyEntity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(3).sized(0.6f, 1.8f));
	/**
	 * SPITTER_PROJECTILE is registered near the very end of the list, not next to this field.
	 * Position in the list implies no pairing, so a related projectile has to be found by name.
	 */
	public static final DeferredHolder<EntityType<?>, EntityType<SpitterEntity>> SPITTER = register("spitter",
			EntityType.Builder.<SpitterEntity>of(SpitterEntity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(3).sized(0.6f, 1.8f));
	/**
	 * SplitNightModel shares this type's macabre:split model and animations, while SPLIT_NIGHT
	 * keeps its own builder, its id split_night and its own attribute entry.
	 */
	public static final DeferredHolder<EntityType<?>, EntityType<SplitEntity>> SPLIT = register("split",
			EntityType.Builder.<SplitEntity>of(SplitEntity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(3).sized(0.6f, 1.8f));
	public static final DeferredHolder<EntityType<?>, EntityType<SmirkEntity>> SMIRK = register("smirk",
			EntityType.Builder.<SmirkEntity>of(SmirkEntity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(3).sized(0.6f, 1.8f));
	/**
	 * CAVE_SALIVA and SALIVA_NIGHT are further types with ids of their own. SalivaNightModel
	 * reuses the saliva model for the night type, and nothing in this class ties CAVE_SALIVA to
	 * either.
	 */
	public static final DeferredHolder<EntityType<?>, EntityType<SalivaEntity>> SALIVA = register("saliva",
			EntityType.Builder.<SalivaEntity>of(SalivaEntity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(3).sized(0.6f, 1.8f));
	public static final DeferredHolder<EntityType<?>, EntityType<LimpEntity>> LIMP = register("limp",
			EntityType.Builder.<LimpEntity>of(LimpEntity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(3).sized(0.6f, 1.8f));
	/**
	 * Id infested. INFEST_PROJ, id infest_proj, is a separate MISC type registered much later in
	 * the list.
	 */
	public static final DeferredHolder<EntityType<?>, EntityType<InfestedEntity>> INFESTED = register("infested",
			EntityType.Builder.<InfestedEntity>of(InfestedEntity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(3).sized(0.6f, 1.8f));
	public static final DeferredHolder<EntityType<?>, EntityType<MaggotEntity>> MAGGOT = register("maggot",
			EntityType.Builder.<MaggotEntity>of(MaggotEntity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(3).sized(0.6f, 1.8f));
	public static final DeferredHolder<EntityType<?>, EntityType<TrunkEntity>> TRUNK = register("trunk",
			EntityType.Builder.<TrunkEntity>of(TrunkEntity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(3).sized(0.6f, 1.8f));
	public static final DeferredHolder<EntityType<?>, EntityType<GorehoundEntity>> GOREHOUND = register("gorehound",
			EntityType.Builder.<GorehoundEntity>of(GorehoundEntity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(3).sized(0.6f, 1.8f));
	/**
	 * The id the_hollow_man has underscores, while TheHollowManModel asks GeckoLib for
	 * thehollowman without them. The two strings are independent, so renaming one leaves the other
	 * as it was. HOLLOWMAN_WAVE_PROJECTILE and HOLLOW are separate types with ids of their own.
	 */
	public static final DeferredHolder<EntityType<?>, EntityType<TheHollowManEntity>> THE_HOLLOW_MAN = register("the_hollow_man",
			EntityType.Builder.<TheHollowManEntity>of(TheHollowManEntity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(3).sized(0.6f, 1.8f));
	public static final DeferredHolder<EntityType<?>, EntityType<VeintreeMidEntity>> VEINTREE_MID = register("veintree_mid",
			EntityType.Builder.<VeintreeMidEntity>of(VeintreeMidEntity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(3).sized(0.6f, 1.8f));
	/**
	 * Id eyebaloon, distinct from baloon_eye three fields below and from blindballoon later on.
	 * All three are MONSTER, and each id is spelled exactly as written here.
	 */
	public static final DeferredHolder<EntityType<?>, EntityType<EyebaloonEntity>> EYEBALOON = register("eyebaloon",
			EntityType.Builder.<EyebaloonEntity>of(EyebaloonEntity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(3).sized(0.6f, 1.8f));
	public static final DeferredHolder<EntityType<?>, EntityType<EyetreeEntity>> EYETREE = register("eyetree",
			EntityType.Builder.<EyetreeEntity>of(EyetreeEntity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(3).sized(0.6f, 1.8f));
	public static final DeferredHolder<EntityType<?>, EntityType<EyebushEntity>> EYEBUSH = register("eyebush",
			EntityType.Builder.<EyebushEntity>of(EyebushEntity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(3).sized(0.6f, 1.8f));
	public static final DeferredHolder<EntityType<?>, EntityType<BaloonEyeEntity>> BALOON_EYE = register("baloon_eye",
			EntityType.Builder.<BaloonEyeEntity>of(BaloonEyeEntity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(3).sized(0.6f, 1.8f));
	public static final DeferredHolder<EntityType<?>, EntityType<FlyEntity>> FLY = register("fly",
			EntityType.Builder.<FlyEntity>of(FlyEntity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(3).sized(0.6f, 1.8f));
	public static final DeferredHolder<EntityType<?>, EntityType<RibserpentEntity>> RIBSERPENT = register("ribserpent",
			EntityType.Builder.<RibserpentEntity>of(RibserpentEntity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(3).sized(0.6f, 1.8f));
	public static final DeferredHolder<EntityType<?>, EntityType<StingerEntity>> STINGER = register("stinger",
			EntityType.Builder.<StingerEntity>of(StingerEntity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(3).sized(0.6f, 1.8f));
	public static final DeferredHolder<EntityType<?>, EntityType<HemorEntity>> HEMOR = register("hemor",
			EntityType.Builder.<HemorEntity>of(HemorEntity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(3).sized(0.6f, 1.8f));
	public static final DeferredHolder<EntityType<?>, EntityType<LurkerEntity>> LURKER = register("lurker",
			EntityType.Builder.<LurkerEntity>of(LurkerEntity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(3).sized(0.6f, 1.8f));
	public static final DeferredHolder<EntityType<?>, EntityType<CrackEntity>> CRACK = register("crack",
			EntityType.Builder.<CrackEntity>of(CrackEntity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(3).sized(0.6f, 1.8f));
	/**
	 * HEMOSLIME, HEMOSLIME_NIGHT and GORE_SLIME are three separate MONSTER types, with ids
	 * hemoslime, hemoslime_night and gore_slime.
	 */
	public static final DeferredHolder<EntityType<?>, EntityType<HemoslimeEntity>> HEMOSLIME = register("hemoslime",
			EntityType.Builder.<HemoslimeEntity>of(HemoslimeEntity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(3).sized(0.6f, 1.8f));
	/**
	 * Built exactly like the mobs, MONSTER with a 0.6 by 1.8 box, so it also gets an init call and
	 * an attribute entry. BOSS_SPAWNER_2 at the end of the list is a different type under its own
	 * id, boss_spawner_2.
	 */
	public static final DeferredHolder<EntityType<?>, EntityType<BossSpawnerEntity>> BOSS_SPAWNER = register("boss_spawner",
			EntityType.Builder.<BossSpawnerEntity>of(BossSpawnerEntity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(3).sized(0.6f, 1.8f));
	public static final DeferredHolder<EntityType<?>, EntityType<GoreSlimeEntity>> GORE_SLIME = register("gore_slime",
			EntityType.Builder.<GoreSlimeEntity>of(GoreSlimeEntity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(3).sized(0.6f, 1.8f));
	/**
	 * Registered as reaching_hand, whereas ReachingHandModel loads the GeckoLib id reachinghand.
	 * BIG_REACHING_HAND right below gets the same 0.6 by 1.8 box, so its collision size is
	 * identical to this one's.
	 */
	public static final DeferredHolder<EntityType<?>, EntityType<ReachingHandEntity>> REACHING_HAND = register("reaching_hand",
			EntityType.Builder.<ReachingHandEntity>of(ReachingHandEntity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(3).sized(0.6f, 1.8f));
	public static final DeferredHolder<EntityType<?>, EntityType<BigReachingHandEntity>> BIG_REACHING_HAND = register("big_reaching_hand",
			EntityType.Builder.<BigReachingHandEntity>of(BigReachingHandEntity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(3).sized(0.6f, 1.8f));
	/**
	 * First of the night types. Each *_NIGHT field from here on registers a full entity type with
	 * its own id ending in _night, and each also has its own line in init and registerAttributes.
	 */
	public static final DeferredHolder<EntityType<?>, EntityType<LooseNightEntity>> LOOSE_NIGHT = register("loose_night",
			EntityType.Builder.<LooseNightEntity>of(LooseNightEntity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(3).sized(0.6f, 1.8f));
	public static final DeferredHolder<EntityType<?>, EntityType<SkinmawNightEntity>> SKINMAW_NIGHT = register("skinmaw_night",
			EntityType.Builder.<SkinmawNightEntity>of(SkinmawNightEntity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(3).sized(0.6f, 1.8f));
	public static final DeferredHolder<EntityType<?>, EntityType<SplitNightEntity>> SPLIT_NIGHT = register("split_night",
			EntityType.Builder.<SplitNightEntity>of(SplitNightEntity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(3).sized(0.6f, 1.8f));
	public static final DeferredHolder<EntityType<?>, EntityType<SmirkNightEntity>> SMIRK_NIGHT = register("smirk_night",
			EntityType.Builder.<SmirkNightEntity>of(SmirkNightEntity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(3).sized(0.6f, 1.8f));
	public static final DeferredHolder<EntityType<?>, EntityType<SpitterNightEntity>> SPITTER_NIGHT = register("spitter_night",
			EntityType.Builder.<SpitterNightEntity>of(SpitterNightEntity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(3).sized(0.6f, 1.8f));
	public static final DeferredHolder<EntityType<?>, EntityType<FattyNightEntity>> FATTY_NIGHT = register("fatty_night",
			EntityType.Builder.<FattyNightEntity>of(FattyNightEntity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(3).sized(0.6f, 1.8f));
	public static final DeferredHolder<EntityType<?>, EntityType<LimbsplitterNightEntity>> LIMBSPLITTER_NIGHT = register("limbsplitter_night",
			EntityType.Builder.<LimbsplitterNightEntity>of(LimbsplitterNightEntity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(3).sized(0.6f, 1.8f));
	public static final DeferredHolder<EntityType<?>, EntityType<ScalperNightEntity>> SCALPER_NIGHT = register("scalper_night",
			EntityType.Builder.<ScalperNightEntity>of(ScalperNightEntity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(3).sized(0.6f, 1.8f));
	public static final DeferredHolder<EntityType<?>, EntityType<HemoslimeNightEntity>> HEMOSLIME_NIGHT = register("hemoslime_night",
			EntityType.Builder.<HemoslimeNightEntity>of(HemoslimeNightEntity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(3).sized(0.6f, 1.8f));
	public static final DeferredHolder<EntityType<?>, EntityType<BrainjellyEntity>> BRAINJELLY = register("brainjelly",
			EntityType.Builder.<BrainjellyEntity>of(BrainjellyEntity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(3).sized(0.6f, 1.8f));
	public static final DeferredHolder<EntityType<?>, EntityType<BrainjellyNightEntity>> BRAINJELLY_NIGHT = register("brainjelly_night",
			EntityType.Builder.<BrainjellyNightEntity>of(BrainjellyNightEntity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(3).sized(0.6f, 1.8f));
	/**
	 * Begins a run of five MISC projectile types, through SKIN_TRANSFER_PROJECTILE, between
	 * BRAINJELLY_NIGHT and WITNESS_MAW. None of them has an init call or attribute entry, which is
	 * why both handlers jump straight from BrainjellyNightEntity to WitnessMawEntity.
	 */
	public static final DeferredHolder<EntityType<?>, EntityType<RangeAttackWaveProjectileEntity>> RANGE_ATTACK_WAVE_PROJECTILE = register("range_attack_wave_projectile",
			EntityType.Builder.<RangeAttackWaveProjectileEntity>of(RangeAttackWaveProjectileEntity::new, MobCategory.MISC).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(1).sized(0.5f, 0.5f));
	public static final DeferredHolder<EntityType<?>, EntityType<HollowmanWaveProjectileEntity>> HOLLOWMAN_WAVE_PROJECTILE = register("hollowman_wave_projectile",
			EntityType.Builder.<HollowmanWaveProjectileEntity>of(HollowmanWaveProjectileEntity::new, MobCategory.MISC).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(1).sized(0.5f, 0.5f));
	public static final DeferredHolder<EntityType<?>, EntityType<WaveProjectileEntity>> WAVE_PROJECTILE = register("wave_projectile",
			EntityType.Builder.<WaveProjectileEntity>of(WaveProjectileEntity::new, MobCategory.MISC).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(1).sized(0.5f, 0.5f));
	public static final DeferredHolder<EntityType<?>, EntityType<EverlurkingEyeProjectileEntity>> EVERLURKING_EYE_PROJECTILE = register("everlurking_eye_projectile",
			EntityType.Builder.<EverlurkingEyeProjectileEntity>of(EverlurkingEyeProjectileEntity::new, MobCategory.MISC).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(1).sized(0.5f, 0.5f));
	public static final DeferredHolder<EntityType<?>, EntityType<SkinTransferProjectileEntity>> SKIN_TRANSFER_PROJECTILE = register("skin_transfer_projectile",
			EntityType.Builder.<SkinTransferProjectileEntity>of(SkinTransferProjectileEntity::new, MobCategory.MISC).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(1).sized(0.5f, 0.5f));
	/**
	 * Registered as witness_maw, while WitnessMawModel uses witnessmaw. WITNESS_MAW_NIGHT reuses
	 * that same model per WitnessMawNightModel but is built from its own line here.
	 */
	public static final DeferredHolder<EntityType<?>, EntityType<WitnessMawEntity>> WITNESS_MAW = register("witness_maw",
			EntityType.Builder.<WitnessMawEntity>of(WitnessMawEntity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(3).sized(0.6f, 1.8f));
	public static final DeferredHolder<EntityType<?>, EntityType<BrainhemothEntity>> BRAINHEMOTH = register("brainhemoth",
			EntityType.Builder.<BrainhemothEntity>of(BrainhemothEntity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(3).sized(0.6f, 1.8f));
	/**
	 * WitnessNightModel gives this type the macabre:witness geometry and animations of WITNESS.
	 * Only its registration line, its texture and its attribute entry are its own.
	 */
	public static final DeferredHolder<EntityType<?>, EntityType<WitnessNightEntity>> WITNESS_NIGHT = register("witness_night",
			EntityType.Builder.<WitnessNightEntity>of(WitnessNightEntity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(3).sized(0.6f, 1.8f));
	public static final DeferredHolder<EntityType<?>, EntityType<WitnessMawNightEntity>> WITNESS_MAW_NIGHT = register("witness_maw_night",
			EntityType.Builder.<WitnessMawNightEntity>of(WitnessMawNightEntity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(3).sized(0.6f, 1.8f));
	public static final DeferredHolder<EntityType<?>, EntityType<BrainhemothNightEntity>> BRAINHEMOTH_NIGHT = register("brainhemoth_night",
			EntityType.Builder.<BrainhemothNightEntity>of(BrainhemothNightEntity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(3).sized(0.6f, 1.8f));
	public static final DeferredHolder<EntityType<?>, EntityType<MarrowNightEntity>> MARROW_NIGHT = register("marrow_night",
			EntityType.Builder.<MarrowNightEntity>of(MarrowNightEntity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(3).sized(0.6f, 1.8f));
	public static final DeferredHolder<EntityType<?>, EntityType<MaggotNightEntity>> MAGGOT_NIGHT = register("maggot_night",
			EntityType.Builder.<MaggotNightEntity>of(MaggotNightEntity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(3).sized(0.6f, 1.8f));
	public static final DeferredHolder<EntityType<?>, EntityType<TrunkNightEntity>> TRUNK_NIGHT = register("trunk_night",
			EntityType.Builder.<TrunkNightEntity>of(TrunkNightEntity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(3).sized(0.6f, 1.8f));
	public static final DeferredHolder<EntityType<?>, EntityType<GorehoundNightEntity>> GOREHOUND_NIGHT = register("gorehound_night",
			EntityType.Builder.<GorehoundNightEntity>of(GorehoundNightEntity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(3).sized(0.6f, 1.8f));
	public static final DeferredHolder<EntityType<?>, EntityType<BaloonEyeNightEntity>> BALOON_EYE_NIGHT = register("baloon_eye_night",
			EntityType.Builder.<BaloonEyeNightEntity>of(BaloonEyeNightEntity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(3).sized(0.6f, 1.8f));
	public static final DeferredHolder<EntityType<?>, EntityType<FlyNightEntity>> FLY_NIGHT = register("fly_night",
			EntityType.Builder.<FlyNightEntity>of(FlyNightEntity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(3).sized(0.6f, 1.8f));
	/**
	 * MOLAR, CANINE and INCISOR follow one another here and in both handlers. Each is a full
	 * MONSTER type with its own attributes.
	 */
	public static final DeferredHolder<EntityType<?>, EntityType<MolarEntity>> MOLAR = register("molar",
			EntityType.Builder.<MolarEntity>of(MolarEntity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(3).sized(0.6f, 1.8f));
	public static final DeferredHolder<EntityType<?>, EntityType<CanineEntity>> CANINE = register("canine",
			EntityType.Builder.<CanineEntity>of(CanineEntity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(3).sized(0.6f, 1.8f));
	public static final DeferredHolder<EntityType<?>, EntityType<IncisorEntity>> INCISOR = register("incisor",
			EntityType.Builder.<IncisorEntity>of(IncisorEntity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(3).sized(0.6f, 1.8f));
	public static final DeferredHolder<EntityType<?>, EntityType<SmileyEntity>> SMILEY = register("smiley",
			EntityType.Builder.<SmileyEntity>of(SmileyEntity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(3).sized(0.6f, 1.8f));
	public static final DeferredHolder<EntityType<?>, EntityType<SmileyNightEntity>> SMILEY_NIGHT = register("smiley_night",
			EntityType.Builder.<SmileyNightEntity>of(SmileyNightEntity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(3).sized(0.6f, 1.8f));
	public static final DeferredHolder<EntityType<?>, EntityType<FernrotEntity>> FERNROT = register("fernrot",
			EntityType.Builder.<FernrotEntity>of(FernrotEntity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(3).sized(0.6f, 1.8f));
	public static final DeferredHolder<EntityType<?>, EntityType<BlindballoonEntity>> BLINDBALLOON = register("blindballoon",
			EntityType.Builder.<BlindballoonEntity>of(BlindballoonEntity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(3).sized(0.6f, 1.8f));
	/**
	 * Id blind. BLINDBALLOON just above is a different type, and both sit right before BONEWHIRL,
	 * the next MISC entry.
	 */
	public static final DeferredHolder<EntityType<?>, EntityType<BlindEntity>> BLIND = register("blind",
			EntityType.Builder.<BlindEntity>of(BlindEntity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(3).sized(0.6f, 1.8f));
	/**
	 * A MISC type even though its name has no proj suffix. The category, not the name, decides the
	 * MISC settings and its absence from init and registerAttributes, which is why init goes
	 * straight from BlindEntity to SmiteEntity.
	 */
	public static final DeferredHolder<EntityType<?>, EntityType<BonewhirlEntity>> BONEWHIRL = register("bonewhirl",
			EntityType.Builder.<BonewhirlEntity>of(BonewhirlEntity::new, MobCategory.MISC).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(1).sized(0.5f, 0.5f));
	/**
	 * SMITE_PROJ, three fields below, is its own MISC type. SmiteModel is typed to SmiteEntity and
	 * serves only this mob.
	 */
	public static final DeferredHolder<EntityType<?>, EntityType<SmiteEntity>> SMITE = register("smite",
			EntityType.Builder.<SmiteEntity>of(SmiteEntity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(3).sized(0.6f, 1.8f));
	/**
	 * A MONSTER type with init and attribute lines. Three names are close to it: WHRILPOOL_PROJ,
	 * spelled whrilpool, and BAAL_WHIRLPOOL and BAAL_WHIRLPOOL_PROJ. Each is a distinct type, and
	 * only BAAL_WHIRLPOOL shares this one's MONSTER settings.
	 */
	public static final DeferredHolder<EntityType<?>, EntityType<WhirlpoolEntity>> WHIRLPOOL = register("whirlpool",
			EntityType.Builder.<WhirlpoolEntity>of(WhirlpoolEntity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(3).sized(0.6f, 1.8f));
	public static final DeferredHolder<EntityType<?>, EntityType<FireWaveEntity>> FIRE_WAVE = register("fire_wave",
			EntityType.Builder.<FireWaveEntity>of(FireWaveEntity::new, MobCategory.MISC).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(1).sized(0.5f, 0.5f));
	public static final DeferredHolder<EntityType<?>, EntityType<SmiteProjEntity>> SMITE_PROJ = register("smite_proj",
			EntityType.Builder.<SmiteProjEntity>of(SmiteProjEntity::new, MobCategory.MISC).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(1).sized(0.5f, 0.5f));
	/**
	 * The id string is stored with entities in saved data, so whrilpool_proj has to stay exactly
	 * as written for existing saves to resolve. The field and the class use the same spelling, but
	 * only this string decides the id.
	 */
	public static final DeferredHolder<EntityType<?>, EntityType<WhrilpoolProjEntity>> WHRILPOOL_PROJ = register("whrilpool_proj",
			EntityType.Builder.<WhrilpoolProjEntity>of(WhrilpoolProjEntity::new, MobCategory.MISC).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(1).sized(0.5f, 0.5f));
	/**
	 * Its id is wave_1 with an underscore, while the class is Wave1Entity. Like the other wave
	 * projectiles it is MISC with a one-tick update interval.
	 */
	public static final DeferredHolder<EntityType<?>, EntityType<Wave1Entity>> WAVE_1 = register("wave_1",
			EntityType.Builder.<Wave1Entity>of(Wave1Entity::new, MobCategory.MISC).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(1).sized(0.5f, 0.5f));
	/**
	 * WAVE_1, WAVE_PROJECTILE and the other wave types are MISC, but this one is MONSTER, so it
	 * takes the mob hitbox and interval and needs its lines in init and registerAttributes.
	 */
	public static final DeferredHolder<EntityType<?>, EntityType<WaveentityEntity>> WAVEENTITY = register("waveentity",
			EntityType.Builder.<WaveentityEntity>of(WaveentityEntity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(3).sized(0.6f, 1.8f));
	/**
	 * WORM and WORM_NIGHT are separate from DESERT_WORM and DESERT_WORM_NIGHT, which are
	 * registered near the end. All four are MONSTER with their own handler lines.
	 */
	public static final DeferredHolder<EntityType<?>, EntityType<WormEntity>> WORM = register("worm",
			EntityType.Builder.<WormEntity>of(WormEntity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(3).sized(0.6f, 1.8f));
	public static final DeferredHolder<EntityType<?>, EntityType<WormNightEntity>> WORM_NIGHT = register("worm_night",
			EntityType.Builder.<WormNightEntity>of(WormNightEntity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(3).sized(0.6f, 1.8f));
	/**
	 * Registered well after SALIVA and the other night types, under the id saliva_night.
	 * SalivaNightModel renders it with the saliva model.
	 */
	public static final DeferredHolder<EntityType<?>, EntityType<SalivaNightEntity>> SALIVA_NIGHT = register("saliva_night",
			EntityType.Builder.<SalivaNightEntity>of(SalivaNightEntity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(3).sized(0.6f, 1.8f));
	public static final DeferredHolder<EntityType<?>, EntityType<HollowEntity>> HOLLOW = register("hollow",
			EntityType.Builder.<HollowEntity>of(HollowEntity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(3).sized(0.6f, 1.8f));
	/**
	 * Starts a run of five MISC types, gorepump_proj through chainsword_proj, between HOLLOW and
	 * BAAL. Because of it, both handlers go straight from HollowEntity to BaalEntity.
	 */
	public static final DeferredHolder<EntityType<?>, EntityType<GorepumpProjEntity>> GOREPUMP_PROJ = register("gorepump_proj",
			EntityType.Builder.<GorepumpProjEntity>of(GorepumpProjEntity::new, MobCategory.MISC).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(1).sized(0.5f, 0.5f));
	public static final DeferredHolder<EntityType<?>, EntityType<GumbombprojEntity>> GUMBOMBPROJ = register("gumbombproj",
			EntityType.Builder.<GumbombprojEntity>of(GumbombprojEntity::new, MobCategory.MISC).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(1).sized(0.5f, 0.5f));
	/**
	 * Shares the 0.5 by 0.5 box with GUMBOMBPROJ. The mini in the name has no effect on size here,
	 * since every MISC entry uses identical builder values.
	 */
	public static final DeferredHolder<EntityType<?>, EntityType<GumbombminiprojEntity>> GUMBOMBMINIPROJ = register("gumbombminiproj",
			EntityType.Builder.<GumbombminiprojEntity>of(GumbombminiprojEntity::new, MobCategory.MISC).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(1).sized(0.5f, 0.5f));
	/**
	 * Despite the short name this is an ordinary MISC registration with the projectile settings.
	 * DAGGER_INV_PROJ later on is a separate id, dagger_inv_proj.
	 */
	public static final DeferredHolder<EntityType<?>, EntityType<InvEntity>> INV = register("inv",
			EntityType.Builder.<InvEntity>of(InvEntity::new, MobCategory.MISC).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(1).sized(0.5f, 0.5f));
	public static final DeferredHolder<EntityType<?>, EntityType<ChainswordProjEntity>> CHAINSWORD_PROJ = register("chainsword_proj",
			EntityType.Builder.<ChainswordProjEntity>of(ChainswordProjEntity::new, MobCategory.MISC).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(1).sized(0.5f, 0.5f));
	/**
	 * Of the types named after Baal, BAAL, BAAL_WHIRLPOOL and BAAL_SPAWNER are MONSTER and appear
	 * in init and registerAttributes. BAAL_EYE, BAAL_ATTACK, BAAL_WHIRLPOOL_PROJ and BAAL_EYE_2
	 * are MISC and appear only in this field list.
	 */
	public static final DeferredHolder<EntityType<?>, EntityType<BaalEntity>> BAAL = register("baal",
			EntityType.Builder.<BaalEntity>of(BaalEntity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(3).sized(0.6f, 1.8f));
	public static final DeferredHolder<EntityType<?>, EntityType<GorebatEntity>> GOREBAT = register("gorebat",
			EntityType.Builder.<GorebatEntity>of(GorebatEntity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(3).sized(0.6f, 1.8f));
	public static final DeferredHolder<EntityType<?>, EntityType<GorebatNightEntity>> GOREBAT_NIGHT = register("gorebat_night",
			EntityType.Builder.<GorebatNightEntity>of(GorebatNightEntity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(3).sized(0.6f, 1.8f));
	/**
	 * GOMORIA, GOMORIAHAND, GOMORIA_CLONE, GOMORIA_SPAWNER and GOMORIA_BLOCK are MONSTER types
	 * with init and attribute lines. GOMORIA_HAND_PROJ is the only MISC type in that family.
	 */
	public static final DeferredHolder<EntityType<?>, EntityType<GomoriaEntity>> GOMORIA = register("gomoria",
			EntityType.Builder.<GomoriaEntity>of(GomoriaEntity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(3).sized(0.6f, 1.8f));
	public static final DeferredHolder<EntityType<?>, EntityType<BaalEyeEntity>> BAAL_EYE = register("baal_eye",
			EntityType.Builder.<BaalEyeEntity>of(BaalEyeEntity::new, MobCategory.MISC).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(1).sized(0.5f, 0.5f));
	public static final DeferredHolder<EntityType<?>, EntityType<BaalAttackEntity>> BAAL_ATTACK = register("baal_attack",
			EntityType.Builder.<BaalAttackEntity>of(BaalAttackEntity::new, MobCategory.MISC).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(1).sized(0.5f, 0.5f));
	public static final DeferredHolder<EntityType<?>, EntityType<BaalWhirlpoolEntity>> BAAL_WHIRLPOOL = register("baal_whirlpool",
			EntityType.Builder.<BaalWhirlpoolEntity>of(BaalWhirlpoolEntity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(3).sized(0.6f, 1.8f));
	public static final DeferredHolder<EntityType<?>, EntityType<BaalWhirlpoolProjEntity>> BAAL_WHIRLPOOL_PROJ = register("baal_whirlpool_proj",
			EntityType.Builder.<BaalWhirlpoolProjEntity>of(BaalWhirlpoolProjEntity::new, MobCategory.MISC).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(1).sized(0.5f, 0.5f));
	/**
	 * Registered as gomoriahand with no underscore, while the projectile below is
	 * gomoria_hand_proj. Any code or data that names these types by string must use the ids
	 * exactly as written here.
	 */
	public static final DeferredHolder<EntityType<?>, EntityType<GomoriahandEntity>> GOMORIAHAND = register("gomoriahand",
			EntityType.Builder.<GomoriahandEntity>of(GomoriahandEntity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(3).sized(0.6f, 1.8f));
	public static final DeferredHolder<EntityType<?>, EntityType<GomoriaHandProjEntity>> GOMORIA_HAND_PROJ = register("gomoria_hand_proj",
			EntityType.Builder.<GomoriaHandProjEntity>of(GomoriaHandProjEntity::new, MobCategory.MISC).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(1).sized(0.5f, 0.5f));
	public static final DeferredHolder<EntityType<?>, EntityType<GomoriaCloneEntity>> GOMORIA_CLONE = register("gomoria_clone",
			EntityType.Builder.<GomoriaCloneEntity>of(GomoriaCloneEntity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(3).sized(0.6f, 1.8f));
	/**
	 * Id baal_eye_2, distinct from baal_eye. Both are MISC, so neither shows up in the event
	 * handlers.
	 */
	public static final DeferredHolder<EntityType<?>, EntityType<BaalEye2Entity>> BAAL_EYE_2 = register("baal_eye_2",
			EntityType.Builder.<BaalEye2Entity>of(BaalEye2Entity::new, MobCategory.MISC).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(1).sized(0.5f, 0.5f));
	public static final DeferredHolder<EntityType<?>, EntityType<GomoriaSpawnerEntity>> GOMORIA_SPAWNER = register("gomoria_spawner",
			EntityType.Builder.<GomoriaSpawnerEntity>of(GomoriaSpawnerEntity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(3).sized(0.6f, 1.8f));
	public static final DeferredHolder<EntityType<?>, EntityType<BaalSpawnerEntity>> BAAL_SPAWNER = register("baal_spawner",
			EntityType.Builder.<BaalSpawnerEntity>of(BaalSpawnerEntity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(3).sized(0.6f, 1.8f));
	public static final DeferredHolder<EntityType<?>, EntityType<MarauderEntity>> MARAUDER = register("marauder",
			EntityType.Builder.<MarauderEntity>of(MarauderEntity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(3).sized(0.6f, 1.8f));
	public static final DeferredHolder<EntityType<?>, EntityType<MarauderNightEntity>> MARAUDER_NIGHT = register("marauder_night",
			EntityType.Builder.<MarauderNightEntity>of(MarauderNightEntity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(3).sized(0.6f, 1.8f));
	public static final DeferredHolder<EntityType<?>, EntityType<MonolithEntity>> MONOLITH = register("monolith",
			EntityType.Builder.<MonolithEntity>of(MonolithEntity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(3).sized(0.6f, 1.8f));
	public static final DeferredHolder<EntityType<?>, EntityType<StagnantEntity>> STAGNANT = register("stagnant",
			EntityType.Builder.<StagnantEntity>of(StagnantEntity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(3).sized(0.6f, 1.8f));
	public static final DeferredHolder<EntityType<?>, EntityType<CrawlerEntity>> CRAWLER = register("crawler",
			EntityType.Builder.<CrawlerEntity>of(CrawlerEntity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(3).sized(0.6f, 1.8f));
	public static final DeferredHolder<EntityType<?>, EntityType<CrawlerNightEntity>> CRAWLER_NIGHT = register("crawler_night",
			EntityType.Builder.<CrawlerNightEntity>of(CrawlerNightEntity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(3).sized(0.6f, 1.8f));
	/**
	 * ESSENCE_PROJ and DAGGER_PROJ form a two-entry MISC gap between CRAWLER_NIGHT and
	 * HUMAN_CONSTRUCT, which the handlers skip by going from CrawlerNightEntity to
	 * HumanConstructEntity.
	 */
	public static final DeferredHolder<EntityType<?>, EntityType<EssenceProjEntity>> ESSENCE_PROJ = register("essence_proj",
			EntityType.Builder.<EssenceProjEntity>of(EssenceProjEntity::new, MobCategory.MISC).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(1).sized(0.5f, 0.5f));
	public static final DeferredHolder<EntityType<?>, EntityType<DaggerProjEntity>> DAGGER_PROJ = register("dagger_proj",
			EntityType.Builder.<DaggerProjEntity>of(DaggerProjEntity::new, MobCategory.MISC).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(1).sized(0.5f, 0.5f));
	public static final DeferredHolder<EntityType<?>, EntityType<HumanConstructEntity>> HUMAN_CONSTRUCT = register("human_construct",
			EntityType.Builder.<HumanConstructEntity>of(HumanConstructEntity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(3).sized(0.6f, 1.8f));
	/**
	 * Nothing in the builder sets the *_MOUNT types apart from the other MONSTER entries.
	 * FLESH_MOUNT and SKINRAY_MOUNT use the same category, size and network values.
	 */
	public static final DeferredHolder<EntityType<?>, EntityType<FleshMountEntity>> FLESH_MOUNT = register("flesh_mount",
			EntityType.Builder.<FleshMountEntity>of(FleshMountEntity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(3).sized(0.6f, 1.8f));
	public static final DeferredHolder<EntityType<?>, EntityType<GiantEntity>> GIANT = register("giant",
			EntityType.Builder.<GiantEntity>of(GiantEntity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(3).sized(0.6f, 1.8f));
	/**
	 * VICTIM and VICTIM_VIL are separate types with different ids and, per VictimModel and
	 * VictimVilModel, different GeckoLib assets. HUNCHBACK_VIL, SKINNED_VIL and STICH_VIL follow
	 * with the same MONSTER settings.
	 */
	public static final DeferredHolder<EntityType<?>, EntityType<VictimEntity>> VICTIM = register("victim",
			EntityType.Builder.<VictimEntity>of(VictimEntity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(3).sized(0.6f, 1.8f));
	public static final DeferredHolder<EntityType<?>, EntityType<VictimVilEntity>> VICTIM_VIL = register("victim_vil",
			EntityType.Builder.<VictimVilEntity>of(VictimVilEntity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(3).sized(0.6f, 1.8f));
	public static final DeferredHolder<EntityType<?>, EntityType<HunchbackVilEntity>> HUNCHBACK_VIL = register("hunchback_vil",
			EntityType.Builder.<HunchbackVilEntity>of(HunchbackVilEntity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(3).sized(0.6f, 1.8f));
	public static final DeferredHolder<EntityType<?>, EntityType<SkinnedVilEntity>> SKINNED_VIL = register("skinned_vil",
			EntityType.Builder.<SkinnedVilEntity>of(SkinnedVilEntity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(3).sized(0.6f, 1.8f));
	/**
	 * The id stich_vil is spelled as written here, while StichVilModel loads stichvil without the
	 * underscore.
	 */
	public static final DeferredHolder<EntityType<?>, EntityType<StichVilEntity>> STICH_VIL = register("stich_vil",
			EntityType.Builder.<StichVilEntity>of(StichVilEntity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(3).sized(0.6f, 1.8f));
	/**
	 * Of the Valamon family, VALAMON, VALAMON_SPAWNER and VALAMON_BONE_SPIKE are MONSTER.
	 * VALAMON_GUTS, VALAMON_GRAB, VALAMON_EYE, VALAMON_WAVE, VALAMON_BONE_WAVE and VALAMON_EYE_2
	 * are MISC, so they are absent from init and registerAttributes.
	 */
	public static final DeferredHolder<EntityType<?>, EntityType<ValamonEntity>> VALAMON = register("valamon",
			EntityType.Builder.<ValamonEntity>of(ValamonEntity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(3).sized(0.6f, 1.8f));
	public static final DeferredHolder<EntityType<?>, EntityType<ValamonSpawnerEntity>> VALAMON_SPAWNER = register("valamon_spawner",
			EntityType.Builder.<ValamonSpawnerEntity>of(ValamonSpawnerEntity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(3).sized(0.6f, 1.8f));
	/**
	 * A MISC entry between VALAMON_SPAWNER and GIANT_NIGHT, which is why GiantNightEntity directly
	 * follows ValamonSpawnerEntity in both handlers.
	 */
	public static final DeferredHolder<EntityType<?>, EntityType<InfestProjEntity>> INFEST_PROJ = register("infest_proj",
			EntityType.Builder.<InfestProjEntity>of(InfestProjEntity::new, MobCategory.MISC).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(1).sized(0.5f, 0.5f));
	public static final DeferredHolder<EntityType<?>, EntityType<GiantNightEntity>> GIANT_NIGHT = register("giant_night",
			EntityType.Builder.<GiantNightEntity>of(GiantNightEntity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(3).sized(0.6f, 1.8f));
	/**
	 * Id guts, a MISC type separate from GUTS_PROJ (guts_proj) and VALAMON_GUTS (valamon_guts).
	 * All three have identical projectile settings.
	 */
	public static final DeferredHolder<EntityType<?>, EntityType<GutsEntity>> GUTS = register("guts",
			EntityType.Builder.<GutsEntity>of(GutsEntity::new, MobCategory.MISC).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(1).sized(0.5f, 0.5f));
	public static final DeferredHolder<EntityType<?>, EntityType<ValamonGutsEntity>> VALAMON_GUTS = register("valamon_guts",
			EntityType.Builder.<ValamonGutsEntity>of(ValamonGutsEntity::new, MobCategory.MISC).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(1).sized(0.5f, 0.5f));
	public static final DeferredHolder<EntityType<?>, EntityType<ValamonGrabEntity>> VALAMON_GRAB = register("valamon_grab",
			EntityType.Builder.<ValamonGrabEntity>of(ValamonGrabEntity::new, MobCategory.MISC).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(1).sized(0.5f, 0.5f));
	public static final DeferredHolder<EntityType<?>, EntityType<ValamonEyeEntity>> VALAMON_EYE = register("valamon_eye",
			EntityType.Builder.<ValamonEyeEntity>of(ValamonEyeEntity::new, MobCategory.MISC).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(1).sized(0.5f, 0.5f));
	public static final DeferredHolder<EntityType<?>, EntityType<ValamonWaveEntity>> VALAMON_WAVE = register("valamon_wave",
			EntityType.Builder.<ValamonWaveEntity>of(ValamonWaveEntity::new, MobCategory.MISC).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(1).sized(0.5f, 0.5f));
	public static final DeferredHolder<EntityType<?>, EntityType<ValamonBoneWaveEntity>> VALAMON_BONE_WAVE = register("valamon_bone_wave",
			EntityType.Builder.<ValamonBoneWaveEntity>of(ValamonBoneWaveEntity::new, MobCategory.MISC).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(1).sized(0.5f, 0.5f));
	/**
	 * MONSTER, unlike VALAMON_BONE_WAVE just above. That is why ValamonBoneSpikeEntity has an init
	 * call and an attribute entry while ValamonBoneWaveEntity has neither. SICKLE_BONE_SPIKE is
	 * built the same way as this one.
	 */
	public static final DeferredHolder<EntityType<?>, EntityType<ValamonBoneSpikeEntity>> VALAMON_BONE_SPIKE = register("valamon_bone_spike",
			EntityType.Builder.<ValamonBoneSpikeEntity>of(ValamonBoneSpikeEntity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(3).sized(0.6f, 1.8f));
	public static final DeferredHolder<EntityType<?>, EntityType<ValamonEye2Entity>> VALAMON_EYE_2 = register("valamon_eye_2",
			EntityType.Builder.<ValamonEye2Entity>of(ValamonEye2Entity::new, MobCategory.MISC).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(1).sized(0.5f, 0.5f));
	/**
	 * Id skinray_mount, while SkinrayMountModel loads the GeckoLib id skinraymount. The two
	 * strings are independent, so a rename has to touch both files.
	 */
	public static final DeferredHolder<EntityType<?>, EntityType<SkinrayMountEntity>> SKINRAY_MOUNT = register("skinray_mount",
			EntityType.Builder.<SkinrayMountEntity>of(SkinrayMountEntity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(3).sized(0.6f, 1.8f));
	/**
	 * GARGAMAW, GARGAMAW_SPAWNER and GARGAMAW_MINION are MONSTER types and GARGAMAW_PROJ is MISC.
	 * They are scattered through the list rather than grouped together.
	 */
	public static final DeferredHolder<EntityType<?>, EntityType<GargamawEntity>> GARGAMAW = register("gargamaw",
			EntityType.Builder.<GargamawEntity>of(GargamawEntity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(3).sized(0.6f, 1.8f));
	/**
	 * Despite the name this is a MONSTER entity type with a 0.6 by 1.8 box, not a block
	 * registration. It gets the usual init call and attribute entry.
	 */
	public static final DeferredHolder<EntityType<?>, EntityType<GomoriaBlockEntity>> GOMORIA_BLOCK = register("gomoria_block",
			EntityType.Builder.<GomoriaBlockEntity>of(GomoriaBlockEntity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(3).sized(0.6f, 1.8f));
	public static final DeferredHolder<EntityType<?>, EntityType<BloodBottleProjEntity>> BLOOD_BOTTLE_PROJ = register("blood_bottle_proj",
			EntityType.Builder.<BloodBottleProjEntity>of(BloodBottleProjEntity::new, MobCategory.MISC).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(1).sized(0.5f, 0.5f));
	public static final DeferredHolder<EntityType<?>, EntityType<GargamawSpawnerEntity>> GARGAMAW_SPAWNER = register("gargamaw_spawner",
			EntityType.Builder.<GargamawSpawnerEntity>of(GargamawSpawnerEntity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(3).sized(0.6f, 1.8f));
	public static final DeferredHolder<EntityType<?>, EntityType<GutWhipProjEntity>> GUT_WHIP_PROJ = register("gut_whip_proj",
			EntityType.Builder.<GutWhipProjEntity>of(GutWhipProjEntity::new, MobCategory.MISC).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(1).sized(0.5f, 0.5f));
	public static final DeferredHolder<EntityType<?>, EntityType<SickleBoneSpikeEntity>> SICKLE_BONE_SPIKE = register("sickle_bone_spike",
			EntityType.Builder.<SickleBoneSpikeEntity>of(SickleBoneSpikeEntity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(3).sized(0.6f, 1.8f));
	/**
	 * Id bone_wave, a MISC type apart from VALAMON_BONE_WAVE. The run from here through
	 * GARGAMAW_PROJ is four MISC types, which is why GargamawMinionEntity follows
	 * SickleBoneSpikeEntity in both handlers.
	 */
	public static final DeferredHolder<EntityType<?>, EntityType<BoneWaveEntity>> BONE_WAVE = register("bone_wave",
			EntityType.Builder.<BoneWaveEntity>of(BoneWaveEntity::new, MobCategory.MISC).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(1).sized(0.5f, 0.5f));
	public static final DeferredHolder<EntityType<?>, EntityType<GrossbowProjEntity>> GROSSBOW_PROJ = register("grossbow_proj",
			EntityType.Builder.<GrossbowProjEntity>of(GrossbowProjEntity::new, MobCategory.MISC).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(1).sized(0.5f, 0.5f));
	public static final DeferredHolder<EntityType<?>, EntityType<BlasterProjEntity>> BLASTER_PROJ = register("blaster_proj",
			EntityType.Builder.<BlasterProjEntity>of(BlasterProjEntity::new, MobCategory.MISC).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(1).sized(0.5f, 0.5f));
	public static final DeferredHolder<EntityType<?>, EntityType<GargamawProjEntity>> GARGAMAW_PROJ = register("gargamaw_proj",
			EntityType.Builder.<GargamawProjEntity>of(GargamawProjEntity::new, MobCategory.MISC).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(1).sized(0.5f, 0.5f));
	public static final DeferredHolder<EntityType<?>, EntityType<GargamawMinionEntity>> GARGAMAW_MINION = register("gargamaw_minion",
			EntityType.Builder.<GargamawMinionEntity>of(GargamawMinionEntity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(3).sized(0.6f, 1.8f));
	/**
	 * Four MISC types run from here to PUTRID_PROJ, between GARGAMAW_MINION and CAVE_MAGGOT, so
	 * the handlers step directly from GargamawMinionEntity to CaveMaggotEntity.
	 */
	public static final DeferredHolder<EntityType<?>, EntityType<BloodslashProjEntity>> BLOODSLASH_PROJ = register("bloodslash_proj",
			EntityType.Builder.<BloodslashProjEntity>of(BloodslashProjEntity::new, MobCategory.MISC).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(1).sized(0.5f, 0.5f));
	/**
	 * Registered with the same 0.5 by 0.5 box and one-tick interval as GROSSBOW_PROJ; the word
	 * massive changes nothing in the builder. CHAINSWORD_PROJ_MASSIVE below stands in the same
	 * relation to CHAINSWORD_PROJ.
	 */
	public static final DeferredHolder<EntityType<?>, EntityType<GrossbowProjMassiveEntity>> GROSSBOW_PROJ_MASSIVE = register("grossbow_proj_massive",
			EntityType.Builder.<GrossbowProjMassiveEntity>of(GrossbowProjMassiveEntity::new, MobCategory.MISC).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(1).sized(0.5f, 0.5f));
	public static final DeferredHolder<EntityType<?>, EntityType<ChainswordProjMassiveEntity>> CHAINSWORD_PROJ_MASSIVE = register("chainsword_proj_massive",
			EntityType.Builder.<ChainswordProjMassiveEntity>of(ChainswordProjMassiveEntity::new, MobCategory.MISC).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(1).sized(0.5f, 0.5f));
	public static final DeferredHolder<EntityType<?>, EntityType<PutridProjEntity>> PUTRID_PROJ = register("putrid_proj",
			EntityType.Builder.<PutridProjEntity>of(PutridProjEntity::new, MobCategory.MISC).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(1).sized(0.5f, 0.5f));
	public static final DeferredHolder<EntityType<?>, EntityType<CaveMaggotEntity>> CAVE_MAGGOT = register("cave_maggot",
			EntityType.Builder.<CaveMaggotEntity>of(CaveMaggotEntity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(3).sized(0.6f, 1.8f));
	public static final DeferredHolder<EntityType<?>, EntityType<CaveSalivaEntity>> CAVE_SALIVA = register("cave_saliva",
			EntityType.Builder.<CaveSalivaEntity>of(CaveSalivaEntity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(3).sized(0.6f, 1.8f));
	public static final DeferredHolder<EntityType<?>, EntityType<UltraTreeSpawnerEntity>> ULTRA_TREE_SPAWNER = register("ultra_tree_spawner",
			EntityType.Builder.<UltraTreeSpawnerEntity>of(UltraTreeSpawnerEntity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(3).sized(0.6f, 1.8f));
	public static final DeferredHolder<EntityType<?>, EntityType<CaveDwellerEntity>> CAVE_DWELLER = register("cave_dweller",
			EntityType.Builder.<CaveDwellerEntity>of(CaveDwellerEntity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(3).sized(0.6f, 1.8f));
	/**
	 * Id blood_breather, MONSTER. BLOOD_BLAST below is MISC and BREATHER_BUBBLE near the end is
	 * MONSTER, so of these three only the two MONSTER types appear in the handlers.
	 */
	public static final DeferredHolder<EntityType<?>, EntityType<BloodBreatherEntity>> BLOOD_BREATHER = register("blood_breather",
			EntityType.Builder.<BloodBreatherEntity>of(BloodBreatherEntity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(3).sized(0.6f, 1.8f));
	public static final DeferredHolder<EntityType<?>, EntityType<BloodBlastEntity>> BLOOD_BLAST = register("blood_blast",
			EntityType.Builder.<BloodBlastEntity>of(BloodBlastEntity::new, MobCategory.MISC).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(1).sized(0.5f, 0.5f));
	/**
	 * MORPHEGOR, MORPHEGOR_SPLIT, MORPHEGOR_SPAWNER and MORPHEGOR_BUBBL are MONSTER with init and
	 * attribute lines, and MorphegorModel, MorphegorSplitModel and MorphegorSpawnerModel render
	 * the first three. MORPHEGOR_VOMIT and MORPHEGOR_BUBBLE are MISC.
	 */
	public static final DeferredHolder<EntityType<?>, EntityType<MorphegorEntity>> MORPHEGOR = register("morphegor",
			EntityType.Builder.<MorphegorEntity>of(MorphegorEntity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(3).sized(0.6f, 1.8f));
	/**
	 * A lone MISC entry between MORPHEGOR and MORPHEGOR_SPLIT, so the handlers go straight from
	 * MorphegorEntity to MorphegorSplitEntity.
	 */
	public static final DeferredHolder<EntityType<?>, EntityType<SpearProjectileEntity>> SPEAR_PROJECTILE = register("spear_projectile",
			EntityType.Builder.<SpearProjectileEntity>of(SpearProjectileEntity::new, MobCategory.MISC).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(1).sized(0.5f, 0.5f));
	public static final DeferredHolder<EntityType<?>, EntityType<MorphegorSplitEntity>> MORPHEGOR_SPLIT = register("morphegor_split",
			EntityType.Builder.<MorphegorSplitEntity>of(MorphegorSplitEntity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(3).sized(0.6f, 1.8f));
	public static final DeferredHolder<EntityType<?>, EntityType<MorphegorSpawnerEntity>> MORPHEGOR_SPAWNER = register("morphegor_spawner",
			EntityType.Builder.<MorphegorSpawnerEntity>of(MorphegorSpawnerEntity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(3).sized(0.6f, 1.8f));
	/**
	 * Id dagger_inv_proj, separate from DAGGER_PROJ (dagger_proj) and from INV, with the same MISC
	 * settings as both.
	 */
	public static final DeferredHolder<EntityType<?>, EntityType<DaggerInvProjEntity>> DAGGER_INV_PROJ = register("dagger_inv_proj",
			EntityType.Builder.<DaggerInvProjEntity>of(DaggerInvProjEntity::new, MobCategory.MISC).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(1).sized(0.5f, 0.5f));
	public static final DeferredHolder<EntityType<?>, EntityType<DesertWormEntity>> DESERT_WORM = register("desert_worm",
			EntityType.Builder.<DesertWormEntity>of(DesertWormEntity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(3).sized(0.6f, 1.8f));
	public static final DeferredHolder<EntityType<?>, EntityType<DesertWormNightEntity>> DESERT_WORM_NIGHT = register("desert_worm_night",
			EntityType.Builder.<DesertWormNightEntity>of(DesertWormNightEntity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(3).sized(0.6f, 1.8f));
	/**
	 * Starts a run of nine MISC types, brain_proj through pierce_projectile, followed by
	 * morphegor_vomit and morphegor_bubble, also MISC. The event handlers skip all eleven and go
	 * from DesertWormNightEntity straight to MorphegorBubblEntity.
	 */
	public static final DeferredHolder<EntityType<?>, EntityType<BrainProjEntity>> BRAIN_PROJ = register("brain_proj",
			EntityType.Builder.<BrainProjEntity>of(BrainProjEntity::new, MobCategory.MISC).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(1).sized(0.5f, 0.5f));
	public static final DeferredHolder<EntityType<?>, EntityType<StomachProjEntity>> STOMACH_PROJ = register("stomach_proj",
			EntityType.Builder.<StomachProjEntity>of(StomachProjEntity::new, MobCategory.MISC).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(1).sized(0.5f, 0.5f));
	public static final DeferredHolder<EntityType<?>, EntityType<LungsProjEntity>> LUNGS_PROJ = register("lungs_proj",
			EntityType.Builder.<LungsProjEntity>of(LungsProjEntity::new, MobCategory.MISC).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(1).sized(0.5f, 0.5f));
	public static final DeferredHolder<EntityType<?>, EntityType<GutsProjEntity>> GUTS_PROJ = register("guts_proj",
			EntityType.Builder.<GutsProjEntity>of(GutsProjEntity::new, MobCategory.MISC).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(1).sized(0.5f, 0.5f));
	public static final DeferredHolder<EntityType<?>, EntityType<KidneysProjEntity>> KIDNEYS_PROJ = register("kidneys_proj",
			EntityType.Builder.<KidneysProjEntity>of(KidneysProjEntity::new, MobCategory.MISC).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(1).sized(0.5f, 0.5f));
	public static final DeferredHolder<EntityType<?>, EntityType<LiverProjEntity>> LIVER_PROJ = register("liver_proj",
			EntityType.Builder.<LiverProjEntity>of(LiverProjEntity::new, MobCategory.MISC).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(1).sized(0.5f, 0.5f));
	public static final DeferredHolder<EntityType<?>, EntityType<HeartProjEntity>> HEART_PROJ = register("heart_proj",
			EntityType.Builder.<HeartProjEntity>of(HeartProjEntity::new, MobCategory.MISC).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(1).sized(0.5f, 0.5f));
	public static final DeferredHolder<EntityType<?>, EntityType<BoneProjEntity>> BONE_PROJ = register("bone_proj",
			EntityType.Builder.<BoneProjEntity>of(BoneProjEntity::new, MobCategory.MISC).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(1).sized(0.5f, 0.5f));
	public static final DeferredHolder<EntityType<?>, EntityType<PierceProjectileEntity>> PIERCE_PROJECTILE = register("pierce_projectile",
			EntityType.Builder.<PierceProjectileEntity>of(PierceProjectileEntity::new, MobCategory.MISC).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(1).sized(0.5f, 0.5f));
	public static final DeferredHolder<EntityType<?>, EntityType<MorphegorVomitEntity>> MORPHEGOR_VOMIT = register("morphegor_vomit",
			EntityType.Builder.<MorphegorVomitEntity>of(MorphegorVomitEntity::new, MobCategory.MISC).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(1).sized(0.5f, 0.5f));
	/**
	 * Id morphegor_bubble, MISC. The next field, MORPHEGOR_BUBBL with id morphegor_bubbl, is a
	 * different type in the MONSTER category. The handlers reference MorphegorBubblEntity, so
	 * changing which of the two is MONSTER means editing init and registerAttributes as well.
	 */
	public static final DeferredHolder<EntityType<?>, EntityType<MorphegorBubbleEntity>> MORPHEGOR_BUBBLE = register("morphegor_bubble",
			EntityType.Builder.<MorphegorBubbleEntity>of(MorphegorBubbleEntity::new, MobCategory.MISC).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(1).sized(0.5f, 0.5f));
	public static final DeferredHolder<EntityType<?>, EntityType<MorphegorBubblEntity>> MORPHEGOR_BUBBL = register("morphegor_bubbl",
			EntityType.Builder.<MorphegorBubblEntity>of(MorphegorBubblEntity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(3).sized(0.6f, 1.8f));
	/**
	 * BUBBLE and BREATHER_BUBBLE are MONSTER types with attribute entries, while BUBBLE_PROJ
	 * between them is MISC.
	 */
	public static final DeferredHolder<EntityType<?>, EntityType<BubbleEntity>> BUBBLE = register("bubble",
			EntityType.Builder.<BubbleEntity>of(BubbleEntity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(3).sized(0.6f, 1.8f));
	public static final DeferredHolder<EntityType<?>, EntityType<BubbleProjEntity>> BUBBLE_PROJ = register("bubble_proj",
			EntityType.Builder.<BubbleProjEntity>of(BubbleProjEntity::new, MobCategory.MISC).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(1).sized(0.5f, 0.5f));
	public static final DeferredHolder<EntityType<?>, EntityType<BrainmiteNightEntity>> BRAINMITE_NIGHT = register("brainmite_night",
			EntityType.Builder.<BrainmiteNightEntity>of(BrainmiteNightEntity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(3).sized(0.6f, 1.8f));
	public static final DeferredHolder<EntityType<?>, EntityType<BreatherBubbleEntity>> BREATHER_BUBBLE = register("breather_bubble",
			EntityType.Builder.<BreatherBubbleEntity>of(BreatherBubbleEntity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(3).sized(0.6f, 1.8f));
	/**
	 * Id spitter_projectile, MISC, registered long after SPITTER. Like the other MISC types it is
	 * absent from both handlers, which is why BreatherBubbleEntity is followed directly by
	 * BossSpawner2Entity there.
	 */
	public static final DeferredHolder<EntityType<?>, EntityType<SpitterProjectileEntity>> SPITTER_PROJECTILE = register("spitter_projectile",
			EntityType.Builder.<SpitterProjectileEntity>of(SpitterProjectileEntity::new, MobCategory.MISC).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(1).sized(0.5f, 0.5f));
	/**
	 * Last field, and its class is the last line of both handlers. A new MONSTER type appended
	 * after it should also be appended at the ends of init and registerAttributes so that the
	 * three lists stay in step.
	 */
	public static final DeferredHolder<EntityType<?>, EntityType<BossSpawner2Entity>> BOSS_SPAWNER_2 = register("boss_spawner_2",
			EntityType.Builder.<BossSpawner2Entity>of(BossSpawner2Entity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(3).sized(0.6f, 1.8f));

	// Start of user code block custom entities
	// End of user code block custom entities
	private static <T extends Entity> DeferredHolder<EntityType<?>, EntityType<T>> register(String registryname, EntityType.Builder<T> entityTypeBuilder) {
		// Wraps the builder in a supplier, so build() runs when REGISTRY fires and not while the
		// class initialises; the builder is configured eagerly but stays unbuilt until then. The
		// ResourceKey passed to build() is macabre plus registryname, the same pair REGISTRY files
		// the entry under: "witness" gives macabre:witness. The returned holder is typed to the
		// concrete class, so get() yields EntityType<WitnessEntity> without a cast. Reusing a name
		// that is already registered would collide in REGISTRY.
		return REGISTRY.register(registryname, () -> (EntityType<T>) entityTypeBuilder.build(ResourceKey.create(Registries.ENTITY_TYPE, Identifier.fromNamespaceAndPath("macabre", registryname))));
	}

	/**
	 * Runs on RegisterSpawnPlacementsEvent and forwards the event to a static init on each
	 * MONSTER-category class registered above, in field order; MISC types have no call. What each
	 * init puts on the event is decided in that class. Nothing iterates REGISTRY here, so a new
	 * MONSTER type that needs spawn placement has to get its own line.
	 */
	@SubscribeEvent
	public static void init(RegisterSpawnPlacementsEvent event) {
		WitnessEntity.init(event);
		LooseEntity.init(event);
		SkinmawEntity.init(event);
		LimbsplitterEntity.init(event);
		MarrowEntity.init(event);
		ScalperEntity.init(event);
		BrainmiteEntity.init(event);
		ObserverEntity.init(event);
		HandtreeEntity.init(event);
		HandbushEntity.init(event);
		BiterEntity.init(event);
		SpewerEntity.init(event);
		FattyEntity.init(event);
		SpitterEntity.init(event);
		SplitEntity.init(event);
		SmirkEntity.init(event);
		SalivaEntity.init(event);
		LimpEntity.init(event);
		InfestedEntity.init(event);
		MaggotEntity.init(event);
		TrunkEntity.init(event);
		GorehoundEntity.init(event);
		TheHollowManEntity.init(event);
		VeintreeMidEntity.init(event);
		EyebaloonEntity.init(event);
		EyetreeEntity.init(event);
		EyebushEntity.init(event);
		BaloonEyeEntity.init(event);
		FlyEntity.init(event);
		RibserpentEntity.init(event);
		StingerEntity.init(event);
		HemorEntity.init(event);
		LurkerEntity.init(event);
		CrackEntity.init(event);
		HemoslimeEntity.init(event);
		BossSpawnerEntity.init(event);
		GoreSlimeEntity.init(event);
		ReachingHandEntity.init(event);
		BigReachingHandEntity.init(event);
		LooseNightEntity.init(event);
		SkinmawNightEntity.init(event);
		SplitNightEntity.init(event);
		SmirkNightEntity.init(event);
		SpitterNightEntity.init(event);
		FattyNightEntity.init(event);
		LimbsplitterNightEntity.init(event);
		ScalperNightEntity.init(event);
		HemoslimeNightEntity.init(event);
		BrainjellyEntity.init(event);
		BrainjellyNightEntity.init(event);
		WitnessMawEntity.init(event);
		BrainhemothEntity.init(event);
		WitnessNightEntity.init(event);
		WitnessMawNightEntity.init(event);
		BrainhemothNightEntity.init(event);
		MarrowNightEntity.init(event);
		MaggotNightEntity.init(event);
		TrunkNightEntity.init(event);
		GorehoundNightEntity.init(event);
		BaloonEyeNightEntity.init(event);
		FlyNightEntity.init(event);
		MolarEntity.init(event);
		CanineEntity.init(event);
		IncisorEntity.init(event);
		SmileyEntity.init(event);
		SmileyNightEntity.init(event);
		FernrotEntity.init(event);
		BlindballoonEntity.init(event);
		BlindEntity.init(event);
		SmiteEntity.init(event);
		WhirlpoolEntity.init(event);
		WaveentityEntity.init(event);
		WormEntity.init(event);
		WormNightEntity.init(event);
		SalivaNightEntity.init(event);
		HollowEntity.init(event);
		BaalEntity.init(event);
		GorebatEntity.init(event);
		GorebatNightEntity.init(event);
		GomoriaEntity.init(event);
		// BaalWhirlpoolEntity is MONSTER and so has a call here, while BaalWhirlpoolProjEntity,
		// registered right after it, is MISC and has none.
		BaalWhirlpoolEntity.init(event);
		GomoriahandEntity.init(event);
		GomoriaCloneEntity.init(event);
		GomoriaSpawnerEntity.init(event);
		BaalSpawnerEntity.init(event);
		MarauderEntity.init(event);
		MarauderNightEntity.init(event);
		MonolithEntity.init(event);
		StagnantEntity.init(event);
		CrawlerEntity.init(event);
		CrawlerNightEntity.init(event);
		HumanConstructEntity.init(event);
		FleshMountEntity.init(event);
		GiantEntity.init(event);
		VictimEntity.init(event);
		VictimVilEntity.init(event);
		HunchbackVilEntity.init(event);
		SkinnedVilEntity.init(event);
		StichVilEntity.init(event);
		ValamonEntity.init(event);
		ValamonSpawnerEntity.init(event);
		GiantNightEntity.init(event);
		ValamonBoneSpikeEntity.init(event);
		SkinrayMountEntity.init(event);
		GargamawEntity.init(event);
		GomoriaBlockEntity.init(event);
		GargamawSpawnerEntity.init(event);
		SickleBoneSpikeEntity.init(event);
		GargamawMinionEntity.init(event);
		CaveMaggotEntity.init(event);
		CaveSalivaEntity.init(event);
		UltraTreeSpawnerEntity.init(event);
		CaveDwellerEntity.init(event);
		BloodBreatherEntity.init(event);
		MorphegorEntity.init(event);
		MorphegorSplitEntity.init(event);
		MorphegorSpawnerEntity.init(event);
		DesertWormEntity.init(event);
		DesertWormNightEntity.init(event);
		MorphegorBubblEntity.init(event);
		BubbleEntity.init(event);
		BrainmiteNightEntity.init(event);
		BreatherBubbleEntity.init(event);
		BossSpawner2Entity.init(event);
	}

	/**
	 * Runs on EntityAttributeCreationEvent and stores a default attribute set for each
	 * MONSTER-category type, in the same order as init. Each line resolves its DeferredHolder with
	 * get(), which works only once REGISTRY has built the types, then calls the class's static
	 * createAttributes() and build(). MISC types get no entry. Any living entity type needs one,
	 * so a new MONSTER type must be added here as well as in init.
	 */
	@SubscribeEvent
	public static void registerAttributes(EntityAttributeCreationEvent event) {
		// put() accepts any attribute supplier for any living entity type, so the compiler would
		// accept another class's attributes on this line. Each line must therefore name the same
		// entity class as its holder, here WITNESS and WitnessEntity.
		event.put(WITNESS.get(), WitnessEntity.createAttributes().build());
		event.put(LOOSE.get(), LooseEntity.createAttributes().build());
		event.put(SKINMAW.get(), SkinmawEntity.createAttributes().build());
		event.put(LIMBSPLITTER.get(), LimbsplitterEntity.createAttributes().build());
		event.put(MARROW.get(), MarrowEntity.createAttributes().build());
		event.put(SCALPER.get(), ScalperEntity.createAttributes().build());
		event.put(BRAINMITE.get(), BrainmiteEntity.createAttributes().build());
		event.put(OBSERVER.get(), ObserverEntity.createAttributes().build());
		event.put(HANDTREE.get(), HandtreeEntity.createAttributes().build());
		event.put(HANDBUSH.get(), HandbushEntity.createAttributes().build());
		event.put(BITER.get(), BiterEntity.createAttributes().build());
		event.put(SPEWER.get(), SpewerEntity.createAttributes().build());
		event.put(FATTY.get(), FattyEntity.createAttributes().build());
		event.put(SPITTER.get(), SpitterEntity.createAttributes().build());
		event.put(SPLIT.get(), SplitEntity.createAttributes().build());
		event.put(SMIRK.get(), SmirkEntity.createAttributes().build());
		event.put(SALIVA.get(), SalivaEntity.createAttributes().build());
		event.put(LIMP.get(), LimpEntity.createAttributes().build());
		event.put(INFESTED.get(), InfestedEntity.createAttributes().build());
		event.put(MAGGOT.get(), MaggotEntity.createAttributes().build());
		event.put(TRUNK.get(), TrunkEntity.createAttributes().build());
		event.put(GOREHOUND.get(), GorehoundEntity.createAttributes().build());
		event.put(THE_HOLLOW_MAN.get(), TheHollowManEntity.createAttributes().build());
		event.put(VEINTREE_MID.get(), VeintreeMidEntity.createAttributes().build());
		event.put(EYEBALOON.get(), EyebaloonEntity.createAttributes().build());
		event.put(EYETREE.get(), EyetreeEntity.createAttributes().build());
		event.put(EYEBUSH.get(), EyebushEntity.createAttributes().build());
		event.put(BALOON_EYE.get(), BaloonEyeEntity.createAttributes().build());
		event.put(FLY.get(), FlyEntity.createAttributes().build());
		event.put(RIBSERPENT.get(), RibserpentEntity.createAttributes().build());
		event.put(STINGER.get(), StingerEntity.createAttributes().build());
		event.put(HEMOR.get(), HemorEntity.createAttributes().build());
		event.put(LURKER.get(), LurkerEntity.createAttributes().build());
		event.put(CRACK.get(), CrackEntity.createAttributes().build());
		event.put(HEMOSLIME.get(), HemoslimeEntity.createAttributes().build());
		// Spawner types receive attributes like any mob because they are MONSTER registrations.
		// BOSS_SPAWNER_2 at the end gets its own from BossSpawner2Entity.
		event.put(BOSS_SPAWNER.get(), BossSpawnerEntity.createAttributes().build());
		event.put(GORE_SLIME.get(), GoreSlimeEntity.createAttributes().build());
		event.put(REACHING_HAND.get(), ReachingHandEntity.createAttributes().build());
		event.put(BIG_REACHING_HAND.get(), BigReachingHandEntity.createAttributes().build());
		event.put(LOOSE_NIGHT.get(), LooseNightEntity.createAttributes().build());
		event.put(SKINMAW_NIGHT.get(), SkinmawNightEntity.createAttributes().build());
		event.put(SPLIT_NIGHT.get(), SplitNightEntity.createAttributes().build());
		event.put(SMIRK_NIGHT.get(), SmirkNightEntity.createAttributes().build());
		event.put(SPITTER_NIGHT.get(), SpitterNightEntity.createAttributes().build());
		event.put(FATTY_NIGHT.get(), FattyNightEntity.createAttributes().build());
		event.put(LIMBSPLITTER_NIGHT.get(), LimbsplitterNightEntity.createAttributes().build());
		event.put(SCALPER_NIGHT.get(), ScalperNightEntity.createAttributes().build());
		event.put(HEMOSLIME_NIGHT.get(), HemoslimeNightEntity.createAttributes().build());
		event.put(BRAINJELLY.get(), BrainjellyEntity.createAttributes().build());
		event.put(BRAINJELLY_NIGHT.get(), BrainjellyNightEntity.createAttributes().build());
		event.put(WITNESS_MAW.get(), WitnessMawEntity.createAttributes().build());
		event.put(BRAINHEMOTH.get(), BrainhemothEntity.createAttributes().build());
		event.put(WITNESS_NIGHT.get(), WitnessNightEntity.createAttributes().build());
		event.put(WITNESS_MAW_NIGHT.get(), WitnessMawNightEntity.createAttributes().build());
		event.put(BRAINHEMOTH_NIGHT.get(), BrainhemothNightEntity.createAttributes().build());
		event.put(MARROW_NIGHT.get(), MarrowNightEntity.createAttributes().build());
		event.put(MAGGOT_NIGHT.get(), MaggotNightEntity.createAttributes().build());
		event.put(TRUNK_NIGHT.get(), TrunkNightEntity.createAttributes().build());
		event.put(GOREHOUND_NIGHT.get(), GorehoundNightEntity.createAttributes().build());
		event.put(BALOON_EYE_NIGHT.get(), BaloonEyeNightEntity.createAttributes().build());
		event.put(FLY_NIGHT.get(), FlyNightEntity.createAttributes().build());
		event.put(MOLAR.get(), MolarEntity.createAttributes().build());
		event.put(CANINE.get(), CanineEntity.createAttributes().build());
		event.put(INCISOR.get(), IncisorEntity.createAttributes().build());
		event.put(SMILEY.get(), SmileyEntity.createAttributes().build());
		event.put(SMILEY_NIGHT.get(), SmileyNightEntity.createAttributes().build());
		event.put(FERNROT.get(), FernrotEntity.createAttributes().build());
		event.put(BLINDBALLOON.get(), BlindballoonEntity.createAttributes().build());
		event.put(BLIND.get(), BlindEntity.createAttributes().build());
		event.put(SMITE.get(), SmiteEntity.createAttributes().build());
		event.put(WHIRLPOOL.get(), WhirlpoolEntity.createAttributes().build());
		event.put(WAVEENTITY.get(), WaveentityEntity.createAttributes().build());
		event.put(WORM.get(), WormEntity.createAttributes().build());
		event.put(WORM_NIGHT.get(), WormNightEntity.createAttributes().build());
		event.put(SALIVA_NIGHT.get(), SalivaNightEntity.createAttributes().build());
		event.put(HOLLOW.get(), HollowEntity.createAttributes().build());
		event.put(BAAL.get(), BaalEntity.createAttributes().build());
		event.put(GOREBAT.get(), GorebatEntity.createAttributes().build());
		event.put(GOREBAT_NIGHT.get(), GorebatNightEntity.createAttributes().build());
		event.put(GOMORIA.get(), GomoriaEntity.createAttributes().build());
		event.put(BAAL_WHIRLPOOL.get(), BaalWhirlpoolEntity.createAttributes().build());
		event.put(GOMORIAHAND.get(), GomoriahandEntity.createAttributes().build());
		event.put(GOMORIA_CLONE.get(), GomoriaCloneEntity.createAttributes().build());
		event.put(GOMORIA_SPAWNER.get(), GomoriaSpawnerEntity.createAttributes().build());
		event.put(BAAL_SPAWNER.get(), BaalSpawnerEntity.createAttributes().build());
		event.put(MARAUDER.get(), MarauderEntity.createAttributes().build());
		event.put(MARAUDER_NIGHT.get(), MarauderNightEntity.createAttributes().build());
		event.put(MONOLITH.get(), MonolithEntity.createAttributes().build());
		event.put(STAGNANT.get(), StagnantEntity.createAttributes().build());
		event.put(CRAWLER.get(), CrawlerEntity.createAttributes().build());
		event.put(CRAWLER_NIGHT.get(), CrawlerNightEntity.createAttributes().build());
		event.put(HUMAN_CONSTRUCT.get(), HumanConstructEntity.createAttributes().build());
		event.put(FLESH_MOUNT.get(), FleshMountEntity.createAttributes().build());
		event.put(GIANT.get(), GiantEntity.createAttributes().build());
		event.put(VICTIM.get(), VictimEntity.createAttributes().build());
		event.put(VICTIM_VIL.get(), VictimVilEntity.createAttributes().build());
		event.put(HUNCHBACK_VIL.get(), HunchbackVilEntity.createAttributes().build());
		event.put(SKINNED_VIL.get(), SkinnedVilEntity.createAttributes().build());
		event.put(STICH_VIL.get(), StichVilEntity.createAttributes().build());
		event.put(VALAMON.get(), ValamonEntity.createAttributes().build());
		event.put(VALAMON_SPAWNER.get(), ValamonSpawnerEntity.createAttributes().build());
		event.put(GIANT_NIGHT.get(), GiantNightEntity.createAttributes().build());
		event.put(VALAMON_BONE_SPIKE.get(), ValamonBoneSpikeEntity.createAttributes().build());
		event.put(SKINRAY_MOUNT.get(), SkinrayMountEntity.createAttributes().build());
		event.put(GARGAMAW.get(), GargamawEntity.createAttributes().build());
		event.put(GOMORIA_BLOCK.get(), GomoriaBlockEntity.createAttributes().build());
		event.put(GARGAMAW_SPAWNER.get(), GargamawSpawnerEntity.createAttributes().build());
		event.put(SICKLE_BONE_SPIKE.get(), SickleBoneSpikeEntity.createAttributes().build());
		event.put(GARGAMAW_MINION.get(), GargamawMinionEntity.createAttributes().build());
		event.put(CAVE_MAGGOT.get(), CaveMaggotEntity.createAttributes().build());
		event.put(CAVE_SALIVA.get(), CaveSalivaEntity.createAttributes().build());
		event.put(ULTRA_TREE_SPAWNER.get(), UltraTreeSpawnerEntity.createAttributes().build());
		event.put(CAVE_DWELLER.get(), CaveDwellerEntity.createAttributes().build());
		event.put(BLOOD_BREATHER.get(), BloodBreatherEntity.createAttributes().build());
		event.put(MORPHEGOR.get(), MorphegorEntity.createAttributes().build());
		event.put(MORPHEGOR_SPLIT.get(), MorphegorSplitEntity.createAttributes().build());
		event.put(MORPHEGOR_SPAWNER.get(), MorphegorSpawnerEntity.createAttributes().build());
		event.put(DESERT_WORM.get(), DesertWormEntity.createAttributes().build());
		event.put(DESERT_WORM_NIGHT.get(), DesertWormNightEntity.createAttributes().build());
		// Uses MORPHEGOR_BUBBL, the MONSTER type, not MORPHEGOR_BUBBLE, which is MISC and has no
		// attributes.
		event.put(MORPHEGOR_BUBBL.get(), MorphegorBubblEntity.createAttributes().build());
		event.put(BUBBLE.get(), BubbleEntity.createAttributes().build());
		event.put(BRAINMITE_NIGHT.get(), BrainmiteNightEntity.createAttributes().build());
		event.put(BREATHER_BUBBLE.get(), BreatherBubbleEntity.createAttributes().build());
		event.put(BOSS_SPAWNER_2.get(), BossSpawner2Entity.createAttributes().build());
	}
}
