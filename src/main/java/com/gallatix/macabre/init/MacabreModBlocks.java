/*
 * Declares the mod's blocks under the namespace "macabre" as entries that are created later, not
 * when the class loads. One shared DeferredRegister collects name and constructor pairs, and each
 * public static field keeps the DeferredBlock holder that the register hands back. Loading the
 * class runs every register call in declaration order, but no block object is built then. The
 * constructors run only after the register is attached to the mod event bus and the block registry
 * event fires, so a field's value can be read only after that event. The one piece of shared state
 * is REGISTRY, and it must exist before any field initializer uses it.
 */
package com.gallatix.macabre.init;

import com.gallatix.macabre.block.AbhorrentBlockBlock;
import com.gallatix.macabre.block.AbhorrentOreBlock;
import com.gallatix.macabre.block.AbhorrentTurretBlock;
import com.gallatix.macabre.block.AcidPoolBlock;
import com.gallatix.macabre.block.Ap10Block;
import com.gallatix.macabre.block.Ap11Block;
import com.gallatix.macabre.block.Ap12Block;
import com.gallatix.macabre.block.Ap13Block;
import com.gallatix.macabre.block.Ap14Block;
import com.gallatix.macabre.block.Ap15Block;
import com.gallatix.macabre.block.Ap16Block;
import com.gallatix.macabre.block.Ap2Block;
import com.gallatix.macabre.block.Ap3Block;
import com.gallatix.macabre.block.Ap4Block;
import com.gallatix.macabre.block.Ap5Block;
import com.gallatix.macabre.block.Ap6Block;
import com.gallatix.macabre.block.Ap7Block;
import com.gallatix.macabre.block.Ap8Block;
import com.gallatix.macabre.block.Ap9Block;
import com.gallatix.macabre.block.Ba1Block;
import com.gallatix.macabre.block.Ba2Block;
import com.gallatix.macabre.block.Ba3Block;
import com.gallatix.macabre.block.Ba4Block;
import com.gallatix.macabre.block.BaalTrophyBlock;
import com.gallatix.macabre.block.BetterRuinLootBlock;
import com.gallatix.macabre.block.BigBloodfungusBlock;
import com.gallatix.macabre.block.BigTumorDownBlock;
import com.gallatix.macabre.block.BigTumorMiddleBlock;
import com.gallatix.macabre.block.BigTumorTopBlock;
import com.gallatix.macabre.block.BigleafBlock;
import com.gallatix.macabre.block.BigtoothBlock;
import com.gallatix.macabre.block.BigveinBlock;
import com.gallatix.macabre.block.BlackheadsBlock;
import com.gallatix.macabre.block.BloodClotBlockBlock;
import com.gallatix.macabre.block.BloodClotOreBlock;
import com.gallatix.macabre.block.BloodStringsBlock;
import com.gallatix.macabre.block.BloodStringsOozingBlock;
import com.gallatix.macabre.block.BloodStringsShortBlock;
import com.gallatix.macabre.block.BloodStringsTallBlock;
import com.gallatix.macabre.block.BloodcapBlock;
import com.gallatix.macabre.block.BloodfungusBlock;
import com.gallatix.macabre.block.BloodiedLongBrickBlock;
import com.gallatix.macabre.block.BloodroseBlock;
import com.gallatix.macabre.block.BloodweedBlock;
import com.gallatix.macabre.block.BloodyFlowerBlock;
import com.gallatix.macabre.block.BloodypadBlock;
import com.gallatix.macabre.block.Bone1Block;
import com.gallatix.macabre.block.Bone2Block;
import com.gallatix.macabre.block.Bone3Block;
import com.gallatix.macabre.block.BoneSpikesBlock;
import com.gallatix.macabre.block.BoneSpikesSharpBlock;
import com.gallatix.macabre.block.BoneshroomBlock;
import com.gallatix.macabre.block.BorrowBlock;
import com.gallatix.macabre.block.BreatherBlock;
import com.gallatix.macabre.block.BrittlestoneBlock;
import com.gallatix.macabre.block.BrittlestoneSlabBlock;
import com.gallatix.macabre.block.BrittlestoneStairsBlock;
import com.gallatix.macabre.block.BrittlestoneWallsBlock;
import com.gallatix.macabre.block.BronchiBreathingBlock;
import com.gallatix.macabre.block.BronchiStemBlock;
import com.gallatix.macabre.block.BronchiolesBlock;
import com.gallatix.macabre.block.Bubbles2Block;
import com.gallatix.macabre.block.Bubbles3Block;
import com.gallatix.macabre.block.BubblesBlock;
import com.gallatix.macabre.block.CarvingCancerBlock;
import com.gallatix.macabre.block.CemeteryBrickBlock;
import com.gallatix.macabre.block.CemeteryStairsBlock;
import com.gallatix.macabre.block.CemeteryWallBlock;
import com.gallatix.macabre.block.ChainBlock;
import com.gallatix.macabre.block.ClosedBreatherBlock;
import com.gallatix.macabre.block.CompressedFleshBlock;
import com.gallatix.macabre.block.CortexBlock;
import com.gallatix.macabre.block.CrackedLongBrickBlock;
import com.gallatix.macabre.block.CrackingBoneBlock;
import com.gallatix.macabre.block.CrawlingDirtBlock;
import com.gallatix.macabre.block.CrawlingLivingDirtBlock;
import com.gallatix.macabre.block.CreepingSkinBlock;
import com.gallatix.macabre.block.CreepingTumorBlock;
import com.gallatix.macabre.block.CrimsonshroomBlock;
import com.gallatix.macabre.block.CrumblingDirtBlock;
import com.gallatix.macabre.block.DamageVeinsBlock;
import com.gallatix.macabre.block.DamagedBonesBlock;
import com.gallatix.macabre.block.DamagedMusclesBlock;
import com.gallatix.macabre.block.DamagedSkinBlock;
import com.gallatix.macabre.block.DamagedTissueBlock;
import com.gallatix.macabre.block.DampDirtBlock;
import com.gallatix.macabre.block.DeadLogBlock;
import com.gallatix.macabre.block.DeadbushBlock;
import com.gallatix.macabre.block.DeadflowerBlock;
import com.gallatix.macabre.block.DecayOutburstBlock;
import com.gallatix.macabre.block.DecayingLeavesBlock;
import com.gallatix.macabre.block.DecomposingBricksBlock;
import com.gallatix.macabre.block.Do2Block;
import com.gallatix.macabre.block.Do3Block;
import com.gallatix.macabre.block.Do4Block;
import com.gallatix.macabre.block.Do5Block;
import com.gallatix.macabre.block.Do6Block;
import com.gallatix.macabre.block.Do7Block;
import com.gallatix.macabre.block.Do8Block;
import com.gallatix.macabre.block.Do9Block;
import com.gallatix.macabre.block.DoombloomBlock;
import com.gallatix.macabre.block.DoubleBloodGrassBlock;
import com.gallatix.macabre.block.DrDirtBlock;
import com.gallatix.macabre.block.DrenchedButtonBlock;
import com.gallatix.macabre.block.DrenchedDoorBlock;
import com.gallatix.macabre.block.DrenchedFenceBlock;
import com.gallatix.macabre.block.DrenchedGateBlock;
import com.gallatix.macabre.block.DrenchedPlanksBlock;
import com.gallatix.macabre.block.DrenchedPressurePlateBlock;
import com.gallatix.macabre.block.DrenchedSlabsBlock;
import com.gallatix.macabre.block.DrenchedStairsBlock;
import com.gallatix.macabre.block.DrenchedTrapdoorBlock;
import com.gallatix.macabre.block.DriedBookshelfBlock;
import com.gallatix.macabre.block.DriedButtonBlock;
import com.gallatix.macabre.block.DriedCabinetBlock;
import com.gallatix.macabre.block.DriedChairBlock;
import com.gallatix.macabre.block.DriedDoorBlock;
import com.gallatix.macabre.block.DriedDrawerBlock;
import com.gallatix.macabre.block.DriedFenceBlock;
import com.gallatix.macabre.block.DriedFenceGateBlock;
import com.gallatix.macabre.block.DriedGrassBlock;
import com.gallatix.macabre.block.DriedGrassletsBlock;
import com.gallatix.macabre.block.DriedLeavesBlock;
import com.gallatix.macabre.block.DriedLogBlock;
import com.gallatix.macabre.block.DriedPlanksBlock;
import com.gallatix.macabre.block.DriedPressurePlateBlock;
import com.gallatix.macabre.block.DriedSlabBlock;
import com.gallatix.macabre.block.DriedSofaBlock;
import com.gallatix.macabre.block.DriedStairsBlock;
import com.gallatix.macabre.block.DriedTableBlock;
import com.gallatix.macabre.block.DriedTrapdoorBlock;
import com.gallatix.macabre.block.DriedWoodBlock;
import com.gallatix.macabre.block.DryBushBlock;
import com.gallatix.macabre.block.DryStoneBlock;
import com.gallatix.macabre.block.DunEyeBlock;
import com.gallatix.macabre.block.DunEyesBlock;
import com.gallatix.macabre.block.DunLootBlock;
import com.gallatix.macabre.block.DunTeethBlock;
import com.gallatix.macabre.block.DunToothBlock;
import com.gallatix.macabre.block.DunVeinBlock;
import com.gallatix.macabre.block.DungeonWallsBoneBlock;
import com.gallatix.macabre.block.DungeonWallsTeethBlock;
import com.gallatix.macabre.block.DunoreBlock;
import com.gallatix.macabre.block.ES2Block;
import com.gallatix.macabre.block.ES3Block;
import com.gallatix.macabre.block.ES4Block;
import com.gallatix.macabre.block.ES5Block;
import com.gallatix.macabre.block.EmptyEyeveinBlock;
import com.gallatix.macabre.block.EmptyWatcherBlock;
import com.gallatix.macabre.block.ExpandedStoneBlock;
import com.gallatix.macabre.block.EyeflowerBlock;
import com.gallatix.macabre.block.EyeveinBlock;
import com.gallatix.macabre.block.FatBlockBlock;
import com.gallatix.macabre.block.FatOreBlock;
import com.gallatix.macabre.block.FernBlock;
import com.gallatix.macabre.block.FernFlowerBlock;
import com.gallatix.macabre.block.FerrumBlockBlock;
import com.gallatix.macabre.block.FerrumOreBlock;
import com.gallatix.macabre.block.FerumBarBlock;
import com.gallatix.macabre.block.FingersBlock;
import com.gallatix.macabre.block.FlatcapBlock;
import com.gallatix.macabre.block.FlatcapbigBlock;
import com.gallatix.macabre.block.FlatcapsmallBlock;
import com.gallatix.macabre.block.FleshSlabBlock;
import com.gallatix.macabre.block.FleshStairsBlock;
import com.gallatix.macabre.block.FleshdoorBlock;
import com.gallatix.macabre.block.FleshdoorOpenBlock;
import com.gallatix.macabre.block.FungusStemBlock;
import com.gallatix.macabre.block.FurCarpetBlock;
import com.gallatix.macabre.block.GargamawTrophyBlock;
import com.gallatix.macabre.block.GeyserBlock;
import com.gallatix.macabre.block.GeyserOffBlock;
import com.gallatix.macabre.block.GloombloomBlock;
import com.gallatix.macabre.block.GloombloomseedlingBlock;
import com.gallatix.macabre.block.GloomdoomBlock;
import com.gallatix.macabre.block.GlowingPimpleBlock;
import com.gallatix.macabre.block.GomoriaTrophyBlock;
import com.gallatix.macabre.block.GoreQuicksandBlock;
import com.gallatix.macabre.block.GoreSandBlock;
import com.gallatix.macabre.block.GorestoolBlock;
import com.gallatix.macabre.block.Grave2Block;
import com.gallatix.macabre.block.Grave3Block;
import com.gallatix.macabre.block.Grave4Block;
import com.gallatix.macabre.block.GraveBarBlock;
import com.gallatix.macabre.block.GraveBlock;
import com.gallatix.macabre.block.GravestonePlateBlock;
import com.gallatix.macabre.block.GreylogBookshelfBlock;
import com.gallatix.macabre.block.GreylogCabinetBlock;
import com.gallatix.macabre.block.GreylogChairBlock;
import com.gallatix.macabre.block.GreylogDrawerBlock;
import com.gallatix.macabre.block.GreylogSofaBlock;
import com.gallatix.macabre.block.GreylogTableBlock;
import com.gallatix.macabre.block.GrinningFurnaceBlock;
import com.gallatix.macabre.block.GumBlockBlock;
import com.gallatix.macabre.block.GumbloomBlock;
import com.gallatix.macabre.block.GumbrushBlock;
import com.gallatix.macabre.block.GumpopBlock;
import com.gallatix.macabre.block.GumsBlock;
import com.gallatix.macabre.block.GumsLayer2Block;
import com.gallatix.macabre.block.GumsLayer3Block;
import com.gallatix.macabre.block.GumsLayerBlock;
import com.gallatix.macabre.block.HairsBlock;
import com.gallatix.macabre.block.HardBrickBlock;
import com.gallatix.macabre.block.HardBrickPillarBlock;
import com.gallatix.macabre.block.HardBrickSlabBlock;
import com.gallatix.macabre.block.HardBrickStairsBlock;
import com.gallatix.macabre.block.HardBrickWallsBlock;
import com.gallatix.macabre.block.HardMeatWallBlock;
import com.gallatix.macabre.block.HardStoneBlock;
import com.gallatix.macabre.block.HeartFruitBlock;
import com.gallatix.macabre.block.HemoCapBlock;
import com.gallatix.macabre.block.HemoCapEdgeBlock;
import com.gallatix.macabre.block.HemobannerBlock;
import com.gallatix.macabre.block.HemoshroomBlock;
import com.gallatix.macabre.block.HemototemBlock;
import com.gallatix.macabre.block.IllDirtBlock;
import com.gallatix.macabre.block.IntestineWallBlock;
import com.gallatix.macabre.block.LeafVeinsBlock;
import com.gallatix.macabre.block.LeafVeinsendBlock;
import com.gallatix.macabre.block.LifelessSandBlock;
import com.gallatix.macabre.block.LivingDirtBlock;
import com.gallatix.macabre.block.LongBrickBlock;
import com.gallatix.macabre.block.LongBrickSlabBlock;
import com.gallatix.macabre.block.LongBrickStairsBlock;
import com.gallatix.macabre.block.LongBrickWallsBlock;
import com.gallatix.macabre.block.LooseBorrowBlock;
import com.gallatix.macabre.block.LooseSkin2Block;
import com.gallatix.macabre.block.LoseSkinBlock;
import com.gallatix.macabre.block.LumpyDirtBlock;
import com.gallatix.macabre.block.LungBreatherBlock;
import com.gallatix.macabre.block.LungSurfaceBlock;
import com.gallatix.macabre.block.MarrowfungusBlock;
import com.gallatix.macabre.block.MassGrassBlock;
import com.gallatix.macabre.block.MeatSlabBlock;
import com.gallatix.macabre.block.MeatStairsBlock;
import com.gallatix.macabre.block.MeatWallBlock;
import com.gallatix.macabre.block.MediumDeadLogBlock;
import com.gallatix.macabre.block.MoistStoneBlock;
import com.gallatix.macabre.block.MoldCapBlock;
import com.gallatix.macabre.block.MoldFungusBlock;
import com.gallatix.macabre.block.MoldHairsBlock;
import com.gallatix.macabre.block.MoldSproutBlock;
import com.gallatix.macabre.block.MoldedStoneBlock;
import com.gallatix.macabre.block.MoltedStoneBlock;
import com.gallatix.macabre.block.MoltenCrystalBlock;
import com.gallatix.macabre.block.MoltenFlowerBlock;
import com.gallatix.macabre.block.MoltenGrassBlock;
import com.gallatix.macabre.block.MoltenLeafletBlock;
import com.gallatix.macabre.block.MoltenSpikesBlock;
import com.gallatix.macabre.block.MorphegorTrophyBlock;
import com.gallatix.macabre.block.MortemDirtBlock;
import com.gallatix.macabre.block.MortemGrowthBlock;
import com.gallatix.macabre.block.MortemHairsBlock;
import com.gallatix.macabre.block.MortemSinewBlock;
import com.gallatix.macabre.block.MortemStringsBlock;
import com.gallatix.macabre.block.MortemTailsBlock;
import com.gallatix.macabre.block.NecrosisFleshBlock;
import com.gallatix.macabre.block.NecrosisMuscleBlock;
import com.gallatix.macabre.block.NecrosisSkinBlock;
import com.gallatix.macabre.block.NecrosisVeinsBlock;
import com.gallatix.macabre.block.NumbDirtBlock;
import com.gallatix.macabre.block.PetrifiedRockBlock;
import com.gallatix.macabre.block.PimplesBlock;
import com.gallatix.macabre.block.PlasmaOreBlock;
import com.gallatix.macabre.block.PoppedPimplesBlock;
import com.gallatix.macabre.block.PostMortemHairsBlock;
import com.gallatix.macabre.block.PostMortemStringsBlock;
import com.gallatix.macabre.block.PulledSkinBlock;
import com.gallatix.macabre.block.RattailsBlock;
import com.gallatix.macabre.block.RedshroomBlock;
import com.gallatix.macabre.block.RibcageBlock;
import com.gallatix.macabre.block.RibsLadderBlock;
import com.gallatix.macabre.block.RottenBlockBlock;
import com.gallatix.macabre.block.RottingDirtBlock;
import com.gallatix.macabre.block.RuinLootBlock;
import com.gallatix.macabre.block.SandLayer2Block;
import com.gallatix.macabre.block.SandLayer3Block;
import com.gallatix.macabre.block.SandLayerBlock;
import com.gallatix.macabre.block.ScorchingTorchBlock;
import com.gallatix.macabre.block.SkinBlock;
import com.gallatix.macabre.block.Skull1Block;
import com.gallatix.macabre.block.Skull2Block;
import com.gallatix.macabre.block.SlimDeadLogBlock;
import com.gallatix.macabre.block.SlimThornBlock;
import com.gallatix.macabre.block.SlitBlock;
import com.gallatix.macabre.block.SlitOffBlock;
import com.gallatix.macabre.block.SmallDriedGrassBlock;
import com.gallatix.macabre.block.SmallMoltenFlowerBlock;
import com.gallatix.macabre.block.SmallThornBlock;
import com.gallatix.macabre.block.SmallflowerBlock;
import com.gallatix.macabre.block.SoakedButtonBlock;
import com.gallatix.macabre.block.SoakedFenceBlock;
import com.gallatix.macabre.block.SoakedGateBlock;
import com.gallatix.macabre.block.SoakedLeavesBlock;
import com.gallatix.macabre.block.SoakedLogBlock;
import com.gallatix.macabre.block.SoakedPlanksBlock;
import com.gallatix.macabre.block.SoakedPressurePlateBlock;
import com.gallatix.macabre.block.SoakedSlabBlock;
import com.gallatix.macabre.block.SoakedStairsBlock;
import com.gallatix.macabre.block.SoakedStoneBlock;
import com.gallatix.macabre.block.SoakedTrapdoorBlock;
import com.gallatix.macabre.block.SoakedVinesBlock;
import com.gallatix.macabre.block.SoakedWindowBlock;
import com.gallatix.macabre.block.SoakedWoodBlock;
import com.gallatix.macabre.block.SoftBrickBlock;
import com.gallatix.macabre.block.SoftBrickSlabBlock;
import com.gallatix.macabre.block.SoftBrickStairsBlock;
import com.gallatix.macabre.block.SoftBrickWallsBlock;
import com.gallatix.macabre.block.SolidRockBlock;
import com.gallatix.macabre.block.SpineBlock;
import com.gallatix.macabre.block.SpineBrainBlock;
import com.gallatix.macabre.block.SpineFenceBlock;
import com.gallatix.macabre.block.SpineFenceCornerBlock;
import com.gallatix.macabre.block.SpineGateBlock;
import com.gallatix.macabre.block.SpineGateOpenBlock;
import com.gallatix.macabre.block.TallBloodroseBlock;
import com.gallatix.macabre.block.TallDriedGrassBlock;
import com.gallatix.macabre.block.TeethBlock;
import com.gallatix.macabre.block.TeethcarrotBlock;
import com.gallatix.macabre.block.TeethingButtonBlock;
import com.gallatix.macabre.block.TeethingDoorBlock;
import com.gallatix.macabre.block.TeethingFenceBlock;
import com.gallatix.macabre.block.TeethingFenceGateBlock;
import com.gallatix.macabre.block.TeethingLeavesBlock;
import com.gallatix.macabre.block.TeethingLogBlock;
import com.gallatix.macabre.block.TeethingPlanksBlock;
import com.gallatix.macabre.block.TeethingPressurePlateBlock;
import com.gallatix.macabre.block.TeethingRootsBlock;
import com.gallatix.macabre.block.TeethingSlabBlock;
import com.gallatix.macabre.block.TeethingStairsBlock;
import com.gallatix.macabre.block.TeethingTrapdoorBlock;
import com.gallatix.macabre.block.TeethingWoodBlock;
import com.gallatix.macabre.block.TenderMeatWallBlock;
import com.gallatix.macabre.block.TendrilsBlock;
import com.gallatix.macabre.block.TendrilsNoanimBlock;
import com.gallatix.macabre.block.TentacleCancerBlock;
import com.gallatix.macabre.block.TentacleSpawnBlock;
import com.gallatix.macabre.block.ThornBlock;
import com.gallatix.macabre.block.ThornTopBlock;
import com.gallatix.macabre.block.ToothyChestBlock;
import com.gallatix.macabre.block.ToughPlasmaBlock;
import com.gallatix.macabre.block.ToxicDirtBlock;
import com.gallatix.macabre.block.ToxicFlowerBlock;
import com.gallatix.macabre.block.ToxicMossBlock;
import com.gallatix.macabre.block.ToxicWeedBlock;
import com.gallatix.macabre.block.TumorBlock;
import com.gallatix.macabre.block.TumorDirtBlock;
import com.gallatix.macabre.block.ValamonTrophyBlock;
import com.gallatix.macabre.block.VeinBlock;
import com.gallatix.macabre.block.VeinsBlock;
import com.gallatix.macabre.block.VeinyTumorBlock;
import com.gallatix.macabre.block.ViloreBlock;
import com.gallatix.macabre.block.WastedBookshelfBlock;
import com.gallatix.macabre.block.WastedBushBlock;
import com.gallatix.macabre.block.WastedButtonBlock;
import com.gallatix.macabre.block.WastedCabinetBlock;
import com.gallatix.macabre.block.WastedChairBlock;
import com.gallatix.macabre.block.WastedDoorBlock;
import com.gallatix.macabre.block.WastedDrawerBlock;
import com.gallatix.macabre.block.WastedFenceBlock;
import com.gallatix.macabre.block.WastedFenceGateBlock;
import com.gallatix.macabre.block.WastedFungusBlock;
import com.gallatix.macabre.block.WastedGrassBlock;
import com.gallatix.macabre.block.WastedLeavesBlock;
import com.gallatix.macabre.block.WastedLogBlock;
import com.gallatix.macabre.block.WastedPlanksBlock;
import com.gallatix.macabre.block.WastedPressurePlateBlock;
import com.gallatix.macabre.block.WastedSlabBlock;
import com.gallatix.macabre.block.WastedSofaBlock;
import com.gallatix.macabre.block.WastedStairsBlock;
import com.gallatix.macabre.block.WastedStrainsBlock;
import com.gallatix.macabre.block.WastedTableBlock;
import com.gallatix.macabre.block.WastedTrapdoorBlock;
import com.gallatix.macabre.block.WastedWoodBlock;
import com.gallatix.macabre.block.WatcherBlock;
import com.gallatix.macabre.block.WeakStoneBlock;
import com.gallatix.macabre.block.WetStoneBlock;
import com.gallatix.macabre.block.WoodTeethBlock;
import com.gallatix.macabre.block.WoodToothBlock;

import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * The class has only static final fields and no methods, so nothing ever creates an instance of
 * it. The first read of any field initializes the whole class, and that runs every register call
 * below in a single pass. If one initializer fails, for example because a name is rejected, the
 * class is left unusable, and every later read of any field fails as well.
 */
public class MacabreModBlocks {
	/**
	 * Every entry below goes through this one register, so all IDs share the namespace "macabre":
	 * "hard_stone" becomes macabre:hard_stone. It must be declared before the fields that use it.
	 * Java runs static initializers from top to bottom, and using it by simple name above its
	 * declaration is an illegal forward reference that does not compile. The stored constructors
	 * run only once the register is attached to the mod event bus and the registry event fires.
	 * The library rejects any new name registered after that event.
	 */
	public static final DeferredRegister.Blocks REGISTRY = DeferredRegister.createBlocks("macabre");
	/**
	 * This line shows the pattern every entry follows. register stores the name together with the
	 * constructor reference and returns a DeferredBlock right away, without building the block.
	 * HardStoneBlock::new is called later, during registration. Calling HARD_STONE.get() before
	 * then fails because the holder is not yet bound. The field is typed DeferredBlock<Block>, so
	 * callers see a plain Block and must cast to reach anything HardStoneBlock adds.
	 */
	public static final DeferredBlock<Block> HARD_STONE = REGISTRY.register("hard_stone", HardStoneBlock::new);
	/**
	 * The game stores the ID string, not the field name. Placed blocks in saved chunks, the
	 * blockstate and model files under assets/macabre, the default loot table and the translation
	 * key block.macabre.damp_dirt all follow "damp_dirt". Renaming the DAMP_DIRT field touches
	 * none of these. Changing the string cuts the link to all of them, and worlds saved with the
	 * old ID no longer find the block.
	 */
	public static final DeferredBlock<Block> DAMP_DIRT = REGISTRY.register("damp_dirt", DampDirtBlock::new);
	/**
	 * Only the full block is declared here. brittlestone_stairs, brittlestone_slab and
	 * brittlestone_walls are declared much further down. Members of one material are spread
	 * through the list, so they are easiest to find by their shared ID prefix. Each field gets its
	 * ID from its own string literal, so where a field sits in the list does not change its ID.
	 */
	public static final DeferredBlock<Block> BRITTLESTONE = REGISTRY.register("brittlestone", BrittlestoneBlock::new);
	/**
	 * living_dirt and crawling_living_dirt, declared a few entries below, are different IDs. The
	 * longer name contains the shorter one, so a text search for "living_dirt" finds both. Only
	 * the exact string passed here identifies this block.
	 */
	public static final DeferredBlock<Block> LIVING_DIRT = REGISTRY.register("living_dirt", LivingDirtBlock::new);
	/**
	 * eyevein and empty_eyevein are two separate registry entries, each with its own class. A tag,
	 * recipe or loot table that names one ID does not cover the other, and each needs its own
	 * blockstate and model files.
	 */
	public static final DeferredBlock<Block> EYEVEIN = REGISTRY.register("eyevein", EyeveinBlock::new);
	public static final DeferredBlock<Block> EMPTY_EYEVEIN = REGISTRY.register("empty_eyevein", EmptyEyeveinBlock::new);
	/**
	 * breather and closed_breather are split the same way: two IDs and two classes. To turn a
	 * placed one into the other, code has to set the other block at that position, because nothing
	 * in this register links the two.
	 */
	public static final DeferredBlock<Block> BREATHER = REGISTRY.register("breather", BreatherBlock::new);
	public static final DeferredBlock<Block> CLOSED_BREATHER = REGISTRY.register("closed_breather",
			ClosedBreatherBlock::new);
	/**
	 * Each name must be unique in the register. Reusing "watcher" for a second field would make
	 * the register reject it with an exception during class initialization, and that would take
	 * every other field in the class down with it. The same holds for empty_watcher and every name
	 * after it.
	 */
	public static final DeferredBlock<Block> WATCHER = REGISTRY.register("watcher", WatcherBlock::new);
	public static final DeferredBlock<Block> EMPTY_WATCHER = REGISTRY.register("empty_watcher", EmptyWatcherBlock::new);
	public static final DeferredBlock<Block> EYEFLOWER = REGISTRY.register("eyeflower", EyeflowerBlock::new);
	/**
	 * hemoshroom is registered on its own. bloodfungus, big_bloodfungus, bloodcap, hemo_cap,
	 * hemo_cap_edge and fungus_stem follow as independent entries. Apart from the shared
	 * namespace, nothing here ties them together.
	 */
	public static final DeferredBlock<Block> HEMOSHROOM = REGISTRY.register("hemoshroom", HemoshroomBlock::new);
	public static final DeferredBlock<Block> BLOODFUNGUS = REGISTRY.register("bloodfungus", BloodfungusBlock::new);
	public static final DeferredBlock<Block> BIG_BLOODFUNGUS = REGISTRY.register("big_bloodfungus",
			BigBloodfungusBlock::new);
	public static final DeferredBlock<Block> BLOODCAP = REGISTRY.register("bloodcap", BloodcapBlock::new);
	/**
	 * hemo_cap and hemo_cap_edge differ only by the "_edge" suffix. Field names throughout this
	 * class are their ID strings in upper case, for example HEMO_CAP_EDGE to "hemo_cap_edge". This
	 * is a naming habit only; the compiler does not check that the two agree.
	 */
	public static final DeferredBlock<Block> HEMO_CAP = REGISTRY.register("hemo_cap", HemoCapBlock::new);
	public static final DeferredBlock<Block> HEMO_CAP_EDGE = REGISTRY.register("hemo_cap_edge", HemoCapEdgeBlock::new);
	public static final DeferredBlock<Block> FUNGUS_STEM = REGISTRY.register("fungus_stem", FungusStemBlock::new);
	/**
	 * The four blood_strings entries, plain, short, tall and oozing, are four IDs with four
	 * classes. The suffix is part of the ID text, so BLOOD_STRINGS_OOZING is stored as
	 * macabre:blood_strings_oozing and is not a state of macabre:blood_strings.
	 */
	public static final DeferredBlock<Block> BLOOD_STRINGS = REGISTRY.register("blood_strings", BloodStringsBlock::new);
	public static final DeferredBlock<Block> BLOOD_STRINGS_SHORT = REGISTRY.register("blood_strings_short",
			BloodStringsShortBlock::new);
	public static final DeferredBlock<Block> BLOOD_STRINGS_TALL = REGISTRY.register("blood_strings_tall",
			BloodStringsTallBlock::new);
	public static final DeferredBlock<Block> BLOOD_STRINGS_OOZING = REGISTRY.register("blood_strings_oozing",
			BloodStringsOozingBlock::new);
	public static final DeferredBlock<Block> BLOODY_FLOWER = REGISTRY.register("bloody_flower", BloodyFlowerBlock::new);
	/**
	 * double_blood_grass is a single registry entry with a single class. Whatever shape its class
	 * gives it, this register knows it only under this one ID.
	 */
	public static final DeferredBlock<Block> DOUBLE_BLOOD_GRASS = REGISTRY.register("double_blood_grass",
			DoubleBloodGrassBlock::new);
	/**
	 * gore_sand and gore_quicksand, declared further down, are separate entries. A tag or recipe
	 * meant to cover both has to list both IDs.
	 */
	public static final DeferredBlock<Block> GORE_SAND = REGISTRY.register("gore_sand", GoreSandBlock::new);
	public static final DeferredBlock<Block> SOAKED_STONE = REGISTRY.register("soaked_stone", SoakedStoneBlock::new);
	/**
	 * thorn and thorn_top are separate IDs. slim_thorn and small_thorn, near the end of the list,
	 * are two more. A search for the prefix "thorn" misses those two, because they carry "thorn"
	 * at the end of their names.
	 */
	public static final DeferredBlock<Block> THORN = REGISTRY.register("thorn", ThornBlock::new);
	public static final DeferredBlock<Block> THORN_TOP = REGISTRY.register("thorn_top", ThornTopBlock::new);
	/**
	 * This starts the soaked wood set. Wood, log, planks, leaves, stairs, slab, pressure plate and
	 * button sit together here. soaked_vines, soaked_window, soaked_trapdoor, soaked_fence and
	 * soaked_gate are declared further down. This class passes nothing from one member to another;
	 * each is made only by its own constructor reference.
	 */
	public static final DeferredBlock<Block> SOAKED_WOOD = REGISTRY.register("soaked_wood", SoakedWoodBlock::new);
	public static final DeferredBlock<Block> SOAKED_LOG = REGISTRY.register("soaked_log", SoakedLogBlock::new);
	public static final DeferredBlock<Block> SOAKED_PLANKS = REGISTRY.register("soaked_planks", SoakedPlanksBlock::new);
	public static final DeferredBlock<Block> SOAKED_LEAVES = REGISTRY.register("soaked_leaves", SoakedLeavesBlock::new);
	/**
	 * Suppose a stairs class reads another holder, such as SOAKED_PLANKS, inside its constructor.
	 * That holder must already be registered by then, and the register builds entries in the order
	 * they were added. In this list every stairs entry is declared after the block whose name it
	 * shares: soaked_planks before soaked_stairs, long_brick before long_brick_stairs, and so on.
	 * Moving a base block below its stairs would break that order.
	 */
	public static final DeferredBlock<Block> SOAKED_STAIRS = REGISTRY.register("soaked_stairs", SoakedStairsBlock::new);
	public static final DeferredBlock<Block> SOAKED_SLAB = REGISTRY.register("soaked_slab", SoakedSlabBlock::new);
	public static final DeferredBlock<Block> SOAKED_PRESSURE_PLATE = REGISTRY.register("soaked_pressure_plate",
			SoakedPressurePlateBlock::new);
	public static final DeferredBlock<Block> SOAKED_BUTTON = REGISTRY.register("soaked_button", SoakedButtonBlock::new);
	/**
	 * crawling_dirt and crawling_living_dirt are two more entries among the many dirt variants.
	 * These include damp, living, lumpy, crumbling, dr, numb, tumor, toxic, rotting, mortem and
	 * ill dirt. Whether any of them counts as dirt for base-game checks depends on tags in data
	 * files, not on this register.
	 */
	public static final DeferredBlock<Block> CRAWLING_DIRT = REGISTRY.register("crawling_dirt", CrawlingDirtBlock::new);
	public static final DeferredBlock<Block> CRAWLING_LIVING_DIRT = REGISTRY.register("crawling_living_dirt",
			CrawlingLivingDirtBlock::new);
	public static final DeferredBlock<Block> PULLED_SKIN = REGISTRY.register("pulled_skin", PulledSkinBlock::new);
	public static final DeferredBlock<Block> HAIRS = REGISTRY.register("hairs", HairsBlock::new);
	public static final DeferredBlock<Block> BLACKHEADS = REGISTRY.register("blackheads", BlackheadsBlock::new);
	public static final DeferredBlock<Block> CREEPING_SKIN = REGISTRY.register("creeping_skin", CreepingSkinBlock::new);
	/**
	 * pimples and popped_pimples are two IDs with two classes. Like the other paired entries here,
	 * a placed one becomes the other only if some code sets the other block.
	 */
	public static final DeferredBlock<Block> PIMPLES = REGISTRY.register("pimples", PimplesBlock::new);
	public static final DeferredBlock<Block> POPPED_PIMPLES = REGISTRY.register("popped_pimples", PoppedPimplesBlock::new);
	/**
	 * tumor, creeping_tumor and veiny_tumor are separate from the three big_tumor entries a few
	 * lines below. No entry here shares a class or a holder with another.
	 */
	public static final DeferredBlock<Block> TUMOR = REGISTRY.register("tumor", TumorBlock::new);
	public static final DeferredBlock<Block> GORE_QUICKSAND = REGISTRY.register("gore_quicksand", GoreQuicksandBlock::new);
	public static final DeferredBlock<Block> DEADBUSH = REGISTRY.register("deadbush", DeadbushBlock::new);
	public static final DeferredBlock<Block> DEADFLOWER = REGISTRY.register("deadflower", DeadflowerBlock::new);
	public static final DeferredBlock<Block> SMALLFLOWER = REGISTRY.register("smallflower", SmallflowerBlock::new);
	/**
	 * big_tumor_down, big_tumor_middle and big_tumor_top are three registry entries, not one
	 * block. Each has its own class, blockstate file and default loot table. Removing one of the
	 * three fields leaves the other two registered.
	 */
	public static final DeferredBlock<Block> BIG_TUMOR_DOWN = REGISTRY.register("big_tumor_down",
			BigTumorDownBlock::new);
	public static final DeferredBlock<Block> BIG_TUMOR_MIDDLE = REGISTRY.register("big_tumor_middle",
			BigTumorMiddleBlock::new);
	public static final DeferredBlock<Block> BIG_TUMOR_TOP = REGISTRY.register("big_tumor_top", BigTumorTopBlock::new);
	/**
	 * skin is one of several IDs that end in "skin": pulled_skin, creeping_skin, lose_skin,
	 * loose_skin_2, damaged_skin and necrosis_skin. A search for the bare word matches all of
	 * them, so use the exact ID string when looking one up.
	 */
	public static final DeferredBlock<Block> SKIN = REGISTRY.register("skin", SkinBlock::new);
	public static final DeferredBlock<Block> LUMPY_DIRT = REGISTRY.register("lumpy_dirt", LumpyDirtBlock::new);
	public static final DeferredBlock<Block> CRUMBLING_DIRT = REGISTRY.register("crumbling_dirt", CrumblingDirtBlock::new);
	public static final DeferredBlock<Block> BLOODWEED = REGISTRY.register("bloodweed", BloodweedBlock::new);
	public static final DeferredBlock<Block> BONE_SPIKES = REGISTRY.register("bone_spikes", BoneSpikesBlock::new);
	public static final DeferredBlock<Block> BONE_SPIKES_SHARP = REGISTRY.register("bone_spikes_sharp",
			BoneSpikesSharpBlock::new);
	/**
	 * borrow and loose_borrow are registered with the names exactly as written. Because the string
	 * is the stored ID, changing either one later would cut the link to blocks already saved under
	 * it.
	 */
	public static final DeferredBlock<Block> BORROW = REGISTRY.register("borrow", BorrowBlock::new);
	public static final DeferredBlock<Block> LOOSE_BORROW = REGISTRY.register("loose_borrow", LooseBorrowBlock::new);
	public static final DeferredBlock<Block> DECAYING_LEAVES = REGISTRY.register("decaying_leaves", DecayingLeavesBlock::new);
	/**
	 * spine and spine_brain start a group that continues with spine_fence and spine_fence_corner,
	 * and later spine_gate and spine_gate_open. All six are independent entries with their own
	 * classes.
	 */
	public static final DeferredBlock<Block> SPINE = REGISTRY.register("spine", SpineBlock::new);
	public static final DeferredBlock<Block> SPINE_BRAIN = REGISTRY.register("spine_brain", SpineBrainBlock::new);
	public static final DeferredBlock<Block> DR_DIRT = REGISTRY.register("dr_dirt", DrDirtBlock::new);
	public static final DeferredBlock<Block> WEAK_STONE = REGISTRY.register("weak_stone", WeakStoneBlock::new);
	public static final DeferredBlock<Block> NUMB_DIRT = REGISTRY.register("numb_dirt", NumbDirtBlock::new);
	public static final DeferredBlock<Block> TUMOR_DIRT = REGISTRY.register("tumor_dirt", TumorDirtBlock::new);
	public static final DeferredBlock<Block> CREEPING_TUMOR = REGISTRY.register("creeping_tumor", CreepingTumorBlock::new);
	public static final DeferredBlock<Block> VEINY_TUMOR = REGISTRY.register("veiny_tumor", VeinyTumorBlock::new);
	public static final DeferredBlock<Block> TENTACLE_CANCER = REGISTRY.register("tentacle_cancer", TentacleCancerBlock::new);
	public static final DeferredBlock<Block> TENTACLE_SPAWN = REGISTRY.register("tentacle_spawn", TentacleSpawnBlock::new);
	/**
	 * The three sand layers are separate IDs and classes. The digits are part of the ID text, so
	 * SAND_LAYER_2 is macabre:sand_layer_2 and not a state of sand_layer. Java field names cannot
	 * start with a digit, which is why the number comes last in both the field and the ID.
	 */
	public static final DeferredBlock<Block> SAND_LAYER = REGISTRY.register("sand_layer", SandLayerBlock::new);
	public static final DeferredBlock<Block> SAND_LAYER_2 = REGISTRY.register("sand_layer_2", SandLayer2Block::new);
	public static final DeferredBlock<Block> SAND_LAYER_3 = REGISTRY.register("sand_layer_3", SandLayer3Block::new);
	/**
	 * fleshdoor and fleshdoor_open are two entries, not one block with an open property. Code that
	 * opens or closes one has to place the other ID, and anything naming one does not cover the
	 * other.
	 */
	public static final DeferredBlock<Block> FLESHDOOR = REGISTRY.register("fleshdoor", FleshdoorBlock::new);
	public static final DeferredBlock<Block> FLESHDOOR_OPEN = REGISTRY.register("fleshdoor_open",
			FleshdoorOpenBlock::new);
	/**
	 * compressed_flesh is declared before flesh_stairs and flesh_slab. That keeps the order in
	 * which stairs come after their base block, in case a stairs class reads its base while being
	 * constructed.
	 */
	public static final DeferredBlock<Block> COMPRESSED_FLESH = REGISTRY.register("compressed_flesh",
			CompressedFleshBlock::new);
	public static final DeferredBlock<Block> FLESH_STAIRS = REGISTRY.register("flesh_stairs", FleshStairsBlock::new);
	public static final DeferredBlock<Block> FLESH_SLAB = REGISTRY.register("flesh_slab", FleshSlabBlock::new);
	/**
	 * spine_fence and spine_fence_corner are two classes with two IDs. This register does not
	 * connect one fence piece to another.
	 */
	public static final DeferredBlock<Block> SPINE_FENCE = REGISTRY.register("spine_fence", SpineFenceBlock::new);
	public static final DeferredBlock<Block> SPINE_FENCE_CORNER = REGISTRY.register("spine_fence_corner",
			SpineFenceCornerBlock::new);
	/**
	 * grinning_furnace is registered here like any plain block. DeferredRegister.Blocks handles
	 * only the block registry, so any block entity type, menu type or item a block relies on has
	 * to come from a register of its own.
	 */
	public static final DeferredBlock<Block> GRINNING_FURNACE = REGISTRY.register("grinning_furnace",
			GrinningFurnaceBlock::new);
	public static final DeferredBlock<Block> CARVING_CANCER = REGISTRY.register("carving_cancer", CarvingCancerBlock::new);
	/**
	 * toothy_chest follows the same rule. Only the Block comes from here, created when the
	 * registry event runs the stored ToothyChestBlock constructor.
	 */
	public static final DeferredBlock<Block> TOOTHY_CHEST = REGISTRY.register("toothy_chest", ToothyChestBlock::new);
	public static final DeferredBlock<Block> TOXIC_WEED = REGISTRY.register("toxic_weed", ToxicWeedBlock::new);
	public static final DeferredBlock<Block> TOXIC_FLOWER = REGISTRY.register("toxic_flower", ToxicFlowerBlock::new);
	public static final DeferredBlock<Block> TOXIC_DIRT = REGISTRY.register("toxic_dirt", ToxicDirtBlock::new);
	/**
	 * gloombloom and gloombloomseedling are separate IDs. The seedling's ID has no underscore, so
	 * its field is GLOOMBLOOMSEEDLING, with the same letters in upper case.
	 */
	public static final DeferredBlock<Block> GLOOMBLOOM = REGISTRY.register("gloombloom", GloombloomBlock::new);
	public static final DeferredBlock<Block> GLOOMBLOOMSEEDLING = REGISTRY.register("gloombloomseedling",
			GloombloomseedlingBlock::new);
	/**
	 * veins, declared here, and vein, a few entries below, differ by one letter. They are separate
	 * IDs with separate classes. bigvein, dun_vein, damage_veins, necrosis_veins and leaf_veins
	 * are further distinct IDs, so a tag meant to cover vein blocks must list each one.
	 */
	public static final DeferredBlock<Block> VEINS = REGISTRY.register("veins", VeinsBlock::new);
	/**
	 * bubbles, bubbles_2 and bubbles_3 are three entries. The unnumbered name is the first of the
	 * run, and the numbered ones start at 2.
	 */
	public static final DeferredBlock<Block> BUBBLES = REGISTRY.register("bubbles", BubblesBlock::new);
	public static final DeferredBlock<Block> BUBBLES_2 = REGISTRY.register("bubbles_2", Bubbles2Block::new);
	public static final DeferredBlock<Block> BUBBLES_3 = REGISTRY.register("bubbles_3", Bubbles3Block::new);
	public static final DeferredBlock<Block> ROTTING_DIRT = REGISTRY.register("rotting_dirt", RottingDirtBlock::new);
	public static final DeferredBlock<Block> FINGERS = REGISTRY.register("fingers", FingersBlock::new);
	public static final DeferredBlock<Block> VEIN = REGISTRY.register("vein", VeinBlock::new);
	/**
	 * Only the full hard_brick is declared here. Its stairs, slab, walls and pillar come much
	 * later, grouped together next to the brittlestone variants.
	 */
	public static final DeferredBlock<Block> HARD_BRICK = REGISTRY.register("hard_brick", HardBrickBlock::new);
	/**
	 * blood_clot_ore and blood_clot_block form the first ore and storage-block pair. fat, ferrum
	 * and abhorrent each get a similar pair of separate entries, and for abhorrent the block is
	 * declared long before the ore.
	 */
	public static final DeferredBlock<Block> BLOOD_CLOT_ORE = REGISTRY.register("blood_clot_ore", BloodClotOreBlock::new);
	public static final DeferredBlock<Block> BLOOD_CLOT_BLOCK = REGISTRY.register("blood_clot_block",
			BloodClotBlockBlock::new);
	/**
	 * meat_wall, tender_meat_wall and hard_meat_wall are three IDs. meat_slab and meat_stairs are
	 * declared after all three.
	 */
	public static final DeferredBlock<Block> MEAT_WALL = REGISTRY.register("meat_wall", MeatWallBlock::new);
	public static final DeferredBlock<Block> TENDER_MEAT_WALL = REGISTRY.register("tender_meat_wall",
			TenderMeatWallBlock::new);
	public static final DeferredBlock<Block> RIBS_LADDER = REGISTRY.register("ribs_ladder", RibsLadderBlock::new);
	public static final DeferredBlock<Block> GLOWING_PIMPLE = REGISTRY.register("glowing_pimple", GlowingPimpleBlock::new);
	public static final DeferredBlock<Block> CRACKING_BONE = REGISTRY.register("cracking_bone", CrackingBoneBlock::new);
	public static final DeferredBlock<Block> LOSE_SKIN = REGISTRY.register("lose_skin", LoseSkinBlock::new);
	/**
	 * tendrils and tendrils_noanim are two IDs with two classes. Picking one over the other is a
	 * matter of which block gets placed, because this register makes no link between them.
	 */
	public static final DeferredBlock<Block> TENDRILS = REGISTRY.register("tendrils", TendrilsBlock::new);
	public static final DeferredBlock<Block> HEART_FRUIT = REGISTRY.register("heart_fruit", HeartFruitBlock::new);
	public static final DeferredBlock<Block> LOOSE_SKIN_2 = REGISTRY.register("loose_skin_2", LooseSkin2Block::new);
	public static final DeferredBlock<Block> TENDRILS_NOANIM = REGISTRY.register("tendrils_noanim", TendrilsNoanimBlock::new);
	public static final DeferredBlock<Block> DOOMBLOOM = REGISTRY.register("doombloom", DoombloomBlock::new);
	public static final DeferredBlock<Block> GLOOMDOOM = REGISTRY.register("gloomdoom", GloomdoomBlock::new);
	/**
	 * redshroom, crimsonshroom and the three flatcap entries follow. flatcapbig and flatcapsmall
	 * carry the size in the ID without an underscore, and lookups must match that exact text.
	 */
	public static final DeferredBlock<Block> REDSHROOM = REGISTRY.register("redshroom", RedshroomBlock::new);
	public static final DeferredBlock<Block> CRIMSONSHROOM = REGISTRY.register("crimsonshroom", CrimsonshroomBlock::new);
	public static final DeferredBlock<Block> FLATCAP = REGISTRY.register("flatcap", FlatcapBlock::new);
	public static final DeferredBlock<Block> FLATCAPBIG = REGISTRY.register("flatcapbig", FlatcapbigBlock::new);
	public static final DeferredBlock<Block> FLATCAPSMALL = REGISTRY.register("flatcapsmall", FlatcapsmallBlock::new);
	/**
	 * The base game already has minecraft:fern. This entry becomes macabre:fern, and IDs can only
	 * clash within one namespace, so both exist side by side. Code that wants this block should go
	 * through FERN rather than look up the bare word "fern".
	 */
	public static final DeferredBlock<Block> FERN = REGISTRY.register("fern", FernBlock::new);
	public static final DeferredBlock<Block> FERN_FLOWER = REGISTRY.register("fern_flower", FernFlowerBlock::new);
	public static final DeferredBlock<Block> BLOODYPAD = REGISTRY.register("bloodypad", BloodypadBlock::new);
	public static final DeferredBlock<Block> MASS_GRASS = REGISTRY.register("mass_grass", MassGrassBlock::new);
	public static final DeferredBlock<Block> RATTAILS = REGISTRY.register("rattails", RattailsBlock::new);
	/**
	 * dunore has no underscore, unlike the dun_ entries after it. A prefix search for "dun_"
	 * therefore misses it. dun_tooth and dun_teeth are separate IDs, and so are dun_eye and
	 * dun_eyes.
	 */
	public static final DeferredBlock<Block> DUNORE = REGISTRY.register("dunore", DunoreBlock::new);
	public static final DeferredBlock<Block> DUN_LOOT = REGISTRY.register("dun_loot", DunLootBlock::new);
	public static final DeferredBlock<Block> DUN_VEIN = REGISTRY.register("dun_vein", DunVeinBlock::new);
	public static final DeferredBlock<Block> DUN_TOOTH = REGISTRY.register("dun_tooth", DunToothBlock::new);
	public static final DeferredBlock<Block> DUN_TEETH = REGISTRY.register("dun_teeth", DunTeethBlock::new);
	public static final DeferredBlock<Block> DUN_EYE = REGISTRY.register("dun_eye", DunEyeBlock::new);
	public static final DeferredBlock<Block> DUN_EYES = REGISTRY.register("dun_eyes", DunEyesBlock::new);
	/**
	 * hard_meat_wall sits apart from meat_wall and tender_meat_wall. Declaration order does not
	 * group IDs together, so the shared name is the only thing that shows they belong together.
	 */
	public static final DeferredBlock<Block> HARD_MEAT_WALL = REGISTRY.register("hard_meat_wall", HardMeatWallBlock::new);
	public static final DeferredBlock<Block> MEAT_SLAB = REGISTRY.register("meat_slab", MeatSlabBlock::new);
	public static final DeferredBlock<Block> MEAT_STAIRS = REGISTRY.register("meat_stairs", MeatStairsBlock::new);
	public static final DeferredBlock<Block> DAMAGED_TISSUE = REGISTRY.register("damaged_tissue", DamagedTissueBlock::new);
	public static final DeferredBlock<Block> TOUGH_PLASMA = REGISTRY.register("tough_plasma", ToughPlasmaBlock::new);
	/**
	 * fat_ore and fat_block are separate entries. plasma_ore, declared next, is registered on its
	 * own.
	 */
	public static final DeferredBlock<Block> FAT_ORE = REGISTRY.register("fat_ore", FatOreBlock::new);
	public static final DeferredBlock<Block> FAT_BLOCK = REGISTRY.register("fat_block", FatBlockBlock::new);
	public static final DeferredBlock<Block> PLASMA_ORE = REGISTRY.register("plasma_ore", PlasmaOreBlock::new);
	public static final DeferredBlock<Block> DAMAGE_VEINS = REGISTRY.register("damage_veins", DamageVeinsBlock::new);
	public static final DeferredBlock<Block> DAMAGED_SKIN = REGISTRY.register("damaged_skin", DamagedSkinBlock::new);
	public static final DeferredBlock<Block> DAMAGED_MUSCLES = REGISTRY.register("damaged_muscles", DamagedMusclesBlock::new);
	public static final DeferredBlock<Block> DAMAGED_BONES = REGISTRY.register("damaged_bones", DamagedBonesBlock::new);
	public static final DeferredBlock<Block> RIBCAGE = REGISTRY.register("ribcage", RibcageBlock::new);
	/**
	 * The bone and skull entries are declared in the order bone_1, bone_2, skull_1, skull_2,
	 * bone_3. Their numbers come only from the ID strings, so reordering these fields changes no
	 * ID.
	 */
	public static final DeferredBlock<Block> BONE_1 = REGISTRY.register("bone_1", Bone1Block::new);
	public static final DeferredBlock<Block> BONE_2 = REGISTRY.register("bone_2", Bone2Block::new);
	public static final DeferredBlock<Block> SKULL_1 = REGISTRY.register("skull_1", Skull1Block::new);
	public static final DeferredBlock<Block> SKULL_2 = REGISTRY.register("skull_2", Skull2Block::new);
	public static final DeferredBlock<Block> BONE_3 = REGISTRY.register("bone_3", Bone3Block::new);
	/**
	 * The four necrosis entries, skin, muscle, veins and flesh, are independent IDs. Their shared
	 * prefix is the only thing that groups them.
	 */
	public static final DeferredBlock<Block> NECROSIS_SKIN = REGISTRY.register("necrosis_skin", NecrosisSkinBlock::new);
	public static final DeferredBlock<Block> NECROSIS_MUSCLE = REGISTRY.register("necrosis_muscle", NecrosisMuscleBlock::new);
	public static final DeferredBlock<Block> NECROSIS_VEINS = REGISTRY.register("necrosis_veins", NecrosisVeinsBlock::new);
	public static final DeferredBlock<Block> NECROSIS_FLESH = REGISTRY.register("necrosis_flesh", NecrosisFleshBlock::new);
	/**
	 * decay_outburst is followed by eight numbered entries, do_2 through do_9, each with its own
	 * class. The register offers no indexed access, so reaching the n-th one means naming its
	 * field, from DO_2 up to DO_9.
	 */
	public static final DeferredBlock<Block> DECAY_OUTBURST = REGISTRY.register("decay_outburst", DecayOutburstBlock::new);
	public static final DeferredBlock<Block> DO_2 = REGISTRY.register("do_2", Do2Block::new);
	public static final DeferredBlock<Block> DO_3 = REGISTRY.register("do_3", Do3Block::new);
	public static final DeferredBlock<Block> DO_4 = REGISTRY.register("do_4", Do4Block::new);
	public static final DeferredBlock<Block> DO_5 = REGISTRY.register("do_5", Do5Block::new);
	public static final DeferredBlock<Block> DO_6 = REGISTRY.register("do_6", Do6Block::new);
	public static final DeferredBlock<Block> DO_7 = REGISTRY.register("do_7", Do7Block::new);
	public static final DeferredBlock<Block> DO_8 = REGISTRY.register("do_8", Do8Block::new);
	public static final DeferredBlock<Block> DO_9 = REGISTRY.register("do_9", Do9Block::new);
	/**
	 * soaked_vines belongs to the soaked prefix but is declared well apart from the soaked wood
	 * set. Search by prefix rather than by position to find all soaked entries.
	 */
	public static final DeferredBlock<Block> SOAKED_VINES = REGISTRY.register("soaked_vines", SoakedVinesBlock::new);
	/**
	 * ferrum_ore and ferrum_block are separate entries and are declared together.
	 */
	public static final DeferredBlock<Block> FERRUM_ORE = REGISTRY.register("ferrum_ore", FerrumOreBlock::new);
	public static final DeferredBlock<Block> FERRUM_BLOCK = REGISTRY.register("ferrum_block", FerrumBlockBlock::new);
	/**
	 * abhorrent_block is declared here, and abhorrent_ore and abhorrent_turret near the end of the
	 * class. All three use the "abhorrent_" prefix.
	 */
	public static final DeferredBlock<Block> ABHORRENT_BLOCK = REGISTRY.register("abhorrent_block", AbhorrentBlockBlock::new);
	/**
	 * ba_1 to ba_4 are four entries, numbered from 1, while the other numbered runs here start at
	 * 2. The digit is part of each ID, and each has its own class.
	 */
	public static final DeferredBlock<Block> BA_1 = REGISTRY.register("ba_1", Ba1Block::new);
	public static final DeferredBlock<Block> BA_2 = REGISTRY.register("ba_2", Ba2Block::new);
	public static final DeferredBlock<Block> BA_3 = REGISTRY.register("ba_3", Ba3Block::new);
	public static final DeferredBlock<Block> BA_4 = REGISTRY.register("ba_4", Ba4Block::new);
	/**
	 * The brittlestone variants come long after their base block. Because brittlestone is
	 * registered first, a stairs constructor that reads BRITTLESTONE during registration finds it
	 * already bound.
	 */
	public static final DeferredBlock<Block> BRITTLESTONE_STAIRS = REGISTRY.register("brittlestone_stairs",
			BrittlestoneStairsBlock::new);
	public static final DeferredBlock<Block> BRITTLESTONE_SLAB = REGISTRY.register("brittlestone_slab", BrittlestoneSlabBlock::new);
	public static final DeferredBlock<Block> BRITTLESTONE_WALLS = REGISTRY.register("brittlestone_walls", BrittlestoneWallsBlock::new);
	/**
	 * The four hard_brick variants, stairs, slab, walls and pillar, sit together here. The base
	 * hard_brick was registered much earlier in the list.
	 */
	public static final DeferredBlock<Block> HARD_BRICK_STAIRS = REGISTRY.register("hard_brick_stairs",
			HardBrickStairsBlock::new);
	public static final DeferredBlock<Block> HARD_BRICK_SLAB = REGISTRY.register("hard_brick_slab", HardBrickSlabBlock::new);
	public static final DeferredBlock<Block> HARD_BRICK_WALLS = REGISTRY.register("hard_brick_walls", HardBrickWallsBlock::new);
	public static final DeferredBlock<Block> HARD_BRICK_PILLAR = REGISTRY.register("hard_brick_pillar",
			HardBrickPillarBlock::new);
	/**
	 * soft_brick and long_brick are declared first, and then their stairs, slab and walls. Each
	 * stairs entry therefore follows its base block.
	 */
	public static final DeferredBlock<Block> SOFT_BRICK = REGISTRY.register("soft_brick", SoftBrickBlock::new);
	public static final DeferredBlock<Block> LONG_BRICK = REGISTRY.register("long_brick", LongBrickBlock::new);
	public static final DeferredBlock<Block> SOFT_BRICK_STAIRS = REGISTRY.register("soft_brick_stairs",
			SoftBrickStairsBlock::new);
	public static final DeferredBlock<Block> SOFT_BRICK_SLAB = REGISTRY.register("soft_brick_slab", SoftBrickSlabBlock::new);
	public static final DeferredBlock<Block> SOFT_BRICK_WALLS = REGISTRY.register("soft_brick_walls", SoftBrickWallsBlock::new);
	public static final DeferredBlock<Block> LONG_BRICK_STAIRS = REGISTRY.register("long_brick_stairs",
			LongBrickStairsBlock::new);
	public static final DeferredBlock<Block> LONG_BRICK_SLAB = REGISTRY.register("long_brick_slab", LongBrickSlabBlock::new);
	/**
	 * long_brick_walls ends this block of brick variants. bloodied_long_brick and
	 * cracked_long_brick are added much later as separate IDs that share the long_brick text.
	 */
	public static final DeferredBlock<Block> LONG_BRICK_WALLS = REGISTRY.register("long_brick_walls", LongBrickWallsBlock::new);
	public static final DeferredBlock<Block> SOAKED_WINDOW = REGISTRY.register("soaked_window", SoakedWindowBlock::new);
	/**
	 * spine_gate and spine_gate_open are a pair of entries like fleshdoor and fleshdoor_open. Each
	 * ID needs its own blockstate file, and anything naming one does not cover the other.
	 */
	public static final DeferredBlock<Block> SPINE_GATE = REGISTRY.register("spine_gate", SpineGateBlock::new);
	public static final DeferredBlock<Block> SPINE_GATE_OPEN = REGISTRY.register("spine_gate_open", SpineGateOpenBlock::new);
	/**
	 * soaked_trapdoor, like soaked_window just above it, is part of the soaked set but is declared
	 * apart from the planks and logs.
	 */
	public static final DeferredBlock<Block> SOAKED_TRAPDOOR = REGISTRY.register("soaked_trapdoor", SoakedTrapdoorBlock::new);
	public static final DeferredBlock<Block> ROTTEN_BLOCK = REGISTRY.register("rotten_block", RottenBlockBlock::new);
	public static final DeferredBlock<Block> BIGLEAF = REGISTRY.register("bigleaf", BigleafBlock::new);
	public static final DeferredBlock<Block> BIGVEIN = REGISTRY.register("bigvein", BigveinBlock::new);
	public static final DeferredBlock<Block> TOXIC_MOSS = REGISTRY.register("toxic_moss", ToxicMossBlock::new);
	/**
	 * expanded_stone is followed by four numbered entries, es_2 to es_5. Each has its own class,
	 * which is named with an upper-case ES prefix.
	 */
	public static final DeferredBlock<Block> EXPANDED_STONE = REGISTRY.register("expanded_stone", ExpandedStoneBlock::new);
	public static final DeferredBlock<Block> ES_2 = REGISTRY.register("es_2", ES2Block::new);
	public static final DeferredBlock<Block> ES_3 = REGISTRY.register("es_3", ES3Block::new);
	public static final DeferredBlock<Block> ES_4 = REGISTRY.register("es_4", ES4Block::new);
	public static final DeferredBlock<Block> ES_5 = REGISTRY.register("es_5", ES5Block::new);
	/**
	 * acid_pool is followed by a run of numbered entries from ap_2 to ap_16. That is 16 - 2 + 1 =
	 * 15 entries, or sixteen IDs counting acid_pool.
	 */
	public static final DeferredBlock<Block> ACID_POOL = REGISTRY.register("acid_pool", AcidPoolBlock::new);
	public static final DeferredBlock<Block> AP_2 = REGISTRY.register("ap_2", Ap2Block::new);
	public static final DeferredBlock<Block> AP_3 = REGISTRY.register("ap_3", Ap3Block::new);
	public static final DeferredBlock<Block> AP_4 = REGISTRY.register("ap_4", Ap4Block::new);
	public static final DeferredBlock<Block> AP_5 = REGISTRY.register("ap_5", Ap5Block::new);
	public static final DeferredBlock<Block> AP_6 = REGISTRY.register("ap_6", Ap6Block::new);
	public static final DeferredBlock<Block> AP_7 = REGISTRY.register("ap_7", Ap7Block::new);
	public static final DeferredBlock<Block> AP_8 = REGISTRY.register("ap_8", Ap8Block::new);
	public static final DeferredBlock<Block> AP_9 = REGISTRY.register("ap_9", Ap9Block::new);
	/**
	 * From ap_10 on, the suffix has two digits. IDs compare as text, so anything that sorts these
	 * entries by ID puts ap_10 before ap_2.
	 */
	public static final DeferredBlock<Block> AP_10 = REGISTRY.register("ap_10", Ap10Block::new);
	public static final DeferredBlock<Block> AP_11 = REGISTRY.register("ap_11", Ap11Block::new);
	public static final DeferredBlock<Block> AP_12 = REGISTRY.register("ap_12", Ap12Block::new);
	public static final DeferredBlock<Block> AP_13 = REGISTRY.register("ap_13", Ap13Block::new);
	public static final DeferredBlock<Block> AP_14 = REGISTRY.register("ap_14", Ap14Block::new);
	public static final DeferredBlock<Block> AP_15 = REGISTRY.register("ap_15", Ap15Block::new);
	public static final DeferredBlock<Block> AP_16 = REGISTRY.register("ap_16", Ap16Block::new);
	/**
	 * gums, bigtooth and teeth are separate entries. gums also leads the three gums_layer entries
	 * and gum_block, which appear just after.
	 */
	public static final DeferredBlock<Block> GUMS = REGISTRY.register("gums", GumsBlock::new);
	public static final DeferredBlock<Block> BIGTOOTH = REGISTRY.register("bigtooth", BigtoothBlock::new);
	public static final DeferredBlock<Block> TEETH = REGISTRY.register("teeth", TeethBlock::new);
	/**
	 * gums_layer, gums_layer_2 and gums_layer_3 are three IDs and three classes. They are not one
	 * block with a height property, so a tag or loot rule has to name each of them.
	 */
	public static final DeferredBlock<Block> GUMS_LAYER = REGISTRY.register("gums_layer", GumsLayerBlock::new);
	public static final DeferredBlock<Block> GUMS_LAYER_2 = REGISTRY.register("gums_layer_2", GumsLayer2Block::new);
	public static final DeferredBlock<Block> GUMS_LAYER_3 = REGISTRY.register("gums_layer_3", GumsLayer3Block::new);
	public static final DeferredBlock<Block> GUM_BLOCK = REGISTRY.register("gum_block", GumBlockBlock::new);
	/**
	 * This starts the teething wood set: wood, log, planks, leaves, stairs, slab, fence, fence
	 * gate, pressure plate and button. teething_door and teething_trapdoor come later, after
	 * gorestool.
	 */
	public static final DeferredBlock<Block> TEETHING_WOOD = REGISTRY.register("teething_wood", TeethingWoodBlock::new);
	public static final DeferredBlock<Block> TEETHING_LOG = REGISTRY.register("teething_log", TeethingLogBlock::new);
	public static final DeferredBlock<Block> TEETHING_PLANKS = REGISTRY.register("teething_planks", TeethingPlanksBlock::new);
	public static final DeferredBlock<Block> TEETHING_LEAVES = REGISTRY.register("teething_leaves", TeethingLeavesBlock::new);
	public static final DeferredBlock<Block> TEETHING_STAIRS = REGISTRY.register("teething_stairs", TeethingStairsBlock::new);
	public static final DeferredBlock<Block> TEETHING_SLAB = REGISTRY.register("teething_slab", TeethingSlabBlock::new);
	public static final DeferredBlock<Block> TEETHING_FENCE = REGISTRY.register("teething_fence", TeethingFenceBlock::new);
	public static final DeferredBlock<Block> TEETHING_FENCE_GATE = REGISTRY.register("teething_fence_gate",
			TeethingFenceGateBlock::new);
	public static final DeferredBlock<Block> TEETHING_PRESSURE_PLATE = REGISTRY.register("teething_pressure_plate",
			TeethingPressurePlateBlock::new);
	public static final DeferredBlock<Block> TEETHING_BUTTON = REGISTRY.register("teething_button", TeethingButtonBlock::new);
	/**
	 * teethcarrot has no underscore between its words, and its field is named the same way,
	 * TEETHCARROT.
	 */
	public static final DeferredBlock<Block> TEETHCARROT = REGISTRY.register("teethcarrot", TeethcarrotBlock::new);
	public static final DeferredBlock<Block> LEAF_VEINS = REGISTRY.register("leaf_veins", LeafVeinsBlock::new);
	public static final DeferredBlock<Block> LEAF_VEINSEND = REGISTRY.register("leaf_veinsend", LeafVeinsendBlock::new);
	/**
	 * wood_teeth and wood_tooth are a pair like dun_teeth and dun_tooth. They are four separate
	 * IDs in all, and only the exact string tells them apart.
	 */
	public static final DeferredBlock<Block> WOOD_TEETH = REGISTRY.register("wood_teeth", WoodTeethBlock::new);
	public static final DeferredBlock<Block> WOOD_TOOTH = REGISTRY.register("wood_tooth", WoodToothBlock::new);
	public static final DeferredBlock<Block> TEETHING_ROOTS = REGISTRY.register("teething_roots", TeethingRootsBlock::new);
	public static final DeferredBlock<Block> GUMBRUSH = REGISTRY.register("gumbrush", GumbrushBlock::new);
	public static final DeferredBlock<Block> GUMPOP = REGISTRY.register("gumpop", GumpopBlock::new);
	public static final DeferredBlock<Block> GUMBLOOM = REGISTRY.register("gumbloom", GumbloomBlock::new);
	public static final DeferredBlock<Block> HEMOBANNER = REGISTRY.register("hemobanner", HemobannerBlock::new);
	public static final DeferredBlock<Block> HEMOTOTEM = REGISTRY.register("hemototem", HemototemBlock::new);
	/**
	 * ruin_loot is one of three loot-named entries, along with dun_loot and better_ruin_loot. They
	 * are independent registry entries with separate classes.
	 */
	public static final DeferredBlock<Block> RUIN_LOOT = REGISTRY.register("ruin_loot", RuinLootBlock::new);
	public static final DeferredBlock<Block> MARROWFUNGUS = REGISTRY.register("marrowfungus", MarrowfungusBlock::new);
	public static final DeferredBlock<Block> BONESHROOM = REGISTRY.register("boneshroom", BoneshroomBlock::new);
	public static final DeferredBlock<Block> GORESTOOL = REGISTRY.register("gorestool", GorestoolBlock::new);
	/**
	 * teething_door and teething_trapdoor finish the teething set, but they are declared
	 * twenty-five entries after the first teething entry.
	 */
	public static final DeferredBlock<Block> TEETHING_DOOR = REGISTRY.register("teething_door", TeethingDoorBlock::new);
	public static final DeferredBlock<Block> TEETHING_TRAPDOOR = REGISTRY.register("teething_trapdoor",
			TeethingTrapdoorBlock::new);
	/**
	 * dungeon_walls_bone and dungeon_walls_teeth are two IDs with their own classes. Nothing in
	 * this register links them to hard_brick or to the dun_ entries.
	 */
	public static final DeferredBlock<Block> DUNGEON_WALLS_BONE = REGISTRY.register("dungeon_walls_bone",
			DungeonWallsBoneBlock::new);
	public static final DeferredBlock<Block> DUNGEON_WALLS_TEETH = REGISTRY.register("dungeon_walls_teeth",
			DungeonWallsTeethBlock::new);
	public static final DeferredBlock<Block> SOLID_ROCK = REGISTRY.register("solid_rock", SolidRockBlock::new);
	/**
	 * mortem_dirt and ill_dirt add two more dirt-named entries. Base-game checks that treat a
	 * block as dirt look at tag membership in data files, not at these names.
	 */
	public static final DeferredBlock<Block> MORTEM_DIRT = REGISTRY.register("mortem_dirt", MortemDirtBlock::new);
	public static final DeferredBlock<Block> ILL_DIRT = REGISTRY.register("ill_dirt", IllDirtBlock::new);
	/**
	 * slit and geyser are declared together here. Their "_off" counterparts come a few entries
	 * below as separate IDs. Switching between the on and off forms means placing the other block.
	 */
	public static final DeferredBlock<Block> SLIT = REGISTRY.register("slit", SlitBlock::new);
	public static final DeferredBlock<Block> GEYSER = REGISTRY.register("geyser", GeyserBlock::new);
	/**
	 * mortem_hairs and post_mortem_hairs are separate IDs. So are mortem_strings and
	 * post_mortem_strings. Because of the "post_" prefix, a search for "mortem_" at the start of
	 * an ID misses the second of each pair.
	 */
	public static final DeferredBlock<Block> MORTEM_HAIRS = REGISTRY.register("mortem_hairs", MortemHairsBlock::new);
	public static final DeferredBlock<Block> POST_MORTEM_HAIRS = REGISTRY.register("post_mortem_hairs", PostMortemHairsBlock::new);
	public static final DeferredBlock<Block> MORTEM_STRINGS = REGISTRY.register("mortem_strings", MortemStringsBlock::new);
	public static final DeferredBlock<Block> POST_MORTEM_STRINGS = REGISTRY.register("post_mortem_strings",
			PostMortemStringsBlock::new);
	/**
	 * chain becomes macabre:chain. Like fern, it lives apart from the base game's minecraft:chain
	 * because the namespaces differ. Holders from this class always point at the macabre one.
	 */
	public static final DeferredBlock<Block> CHAIN = REGISTRY.register("chain", ChainBlock::new);
	public static final DeferredBlock<Block> SCORCHING_TORCH = REGISTRY.register("scorching_torch", ScorchingTorchBlock::new);
	/**
	 * geyser_off and slit_off pair with geyser and slit above. Each is its own entry, so its
	 * blockstate, model and loot table are looked up under the "_off" ID.
	 */
	public static final DeferredBlock<Block> GEYSER_OFF = REGISTRY.register("geyser_off", GeyserOffBlock::new);
	public static final DeferredBlock<Block> SLIT_OFF = REGISTRY.register("slit_off", SlitOffBlock::new);
	/**
	 * grave is followed later by grave_2, grave_3 and grave_4, with grave_bar and cemetery_brick
	 * in between. The numbered graves start at 2, and the unnumbered grave serves as the first.
	 */
	public static final DeferredBlock<Block> GRAVE = REGISTRY.register("grave", GraveBlock::new);
	public static final DeferredBlock<Block> GRAVE_BAR = REGISTRY.register("grave_bar", GraveBarBlock::new);
	public static final DeferredBlock<Block> CEMETERY_BRICK = REGISTRY.register("cemetery_brick", CemeteryBrickBlock::new);
	public static final DeferredBlock<Block> GRAVE_2 = REGISTRY.register("grave_2", Grave2Block::new);
	public static final DeferredBlock<Block> GRAVE_3 = REGISTRY.register("grave_3", Grave3Block::new);
	public static final DeferredBlock<Block> GRAVE_4 = REGISTRY.register("grave_4", Grave4Block::new);
	public static final DeferredBlock<Block> GRAVESTONE_PLATE = REGISTRY.register("gravestone_plate", GravestonePlateBlock::new);
	/**
	 * cemetery_stairs comes after cemetery_brick, which keeps the order in which stairs follow
	 * their base. cemetery_wall is the last of the three cemetery entries.
	 */
	public static final DeferredBlock<Block> CEMETERY_STAIRS = REGISTRY.register("cemetery_stairs", CemeteryStairsBlock::new);
	public static final DeferredBlock<Block> CEMETERY_WALL = REGISTRY.register("cemetery_wall", CemeteryWallBlock::new);
	public static final DeferredBlock<Block> VILORE = REGISTRY.register("vilore", ViloreBlock::new);
	public static final DeferredBlock<Block> INTESTINE_WALL = REGISTRY.register("intestine_wall", IntestineWallBlock::new);
	/**
	 * abhorrent_ore is registered long after abhorrent_block. The two are still separate IDs in
	 * the same namespace, and declaration order does not affect either ID.
	 */
	public static final DeferredBlock<Block> ABHORRENT_ORE = REGISTRY.register("abhorrent_ore", AbhorrentOreBlock::new);
	public static final DeferredBlock<Block> ABHORRENT_TURRET = REGISTRY.register("abhorrent_turret", AbhorrentTurretBlock::new);
	/**
	 * baal_trophy is the first of five trophy entries spread through the rest of the list: baal,
	 * gargamaw, gomoria, morphegor and valamon. A tag meant to cover every trophy must list all
	 * five IDs.
	 */
	public static final DeferredBlock<Block> BAAL_TROPHY = REGISTRY.register("baal_trophy", BaalTrophyBlock::new);
	public static final DeferredBlock<Block> BETTER_RUIN_LOOT = REGISTRY.register("better_ruin_loot", BetterRuinLootBlock::new);
	/**
	 * bloodied_long_brick and, a few entries below, cracked_long_brick are separate from
	 * long_brick. Each has its own class and ID, and neither shares a holder with the base brick.
	 */
	public static final DeferredBlock<Block> BLOODIED_LONG_BRICK = REGISTRY.register("bloodied_long_brick", BloodiedLongBrickBlock::new);
	public static final DeferredBlock<Block> BLOODROSE = REGISTRY.register("bloodrose", BloodroseBlock::new);
	/**
	 * bronchioles, bronchi_breathing and bronchi_stem are three entries. Only two of them share
	 * the "bronchi_" prefix with an underscore.
	 */
	public static final DeferredBlock<Block> BRONCHIOLES = REGISTRY.register("bronchioles", BronchiolesBlock::new);
	public static final DeferredBlock<Block> BRONCHI_BREATHING = REGISTRY.register("bronchi_breathing", BronchiBreathingBlock::new);
	public static final DeferredBlock<Block> BRONCHI_STEM = REGISTRY.register("bronchi_stem", BronchiStemBlock::new);
	public static final DeferredBlock<Block> CORTEX = REGISTRY.register("cortex", CortexBlock::new);
	public static final DeferredBlock<Block> CRACKED_LONG_BRICK = REGISTRY.register("cracked_long_brick", CrackedLongBrickBlock::new);
	/**
	 * dead_log, medium_dead_log and slim_dead_log are three log-named entries spread through the
	 * rest of the list. They are independent of the dried, soaked, teething and wasted logs.
	 */
	public static final DeferredBlock<Block> DEAD_LOG = REGISTRY.register("dead_log", DeadLogBlock::new);
	public static final DeferredBlock<Block> DECOMPOSING_BRICKS = REGISTRY.register("decomposing_bricks", DecomposingBricksBlock::new);
	/**
	 * This starts the drenched set: button, door, fence, gate, planks, pressure plate, slabs,
	 * stairs and trapdoor. Its IDs must be matched exactly as written, including drenched_slabs.
	 */
	public static final DeferredBlock<Block> DRENCHED_BUTTON = REGISTRY.register("drenched_button", DrenchedButtonBlock::new);
	public static final DeferredBlock<Block> DRENCHED_DOOR = REGISTRY.register("drenched_door", DrenchedDoorBlock::new);
	public static final DeferredBlock<Block> DRENCHED_FENCE = REGISTRY.register("drenched_fence", DrenchedFenceBlock::new);
	public static final DeferredBlock<Block> DRENCHED_GATE = REGISTRY.register("drenched_gate", DrenchedGateBlock::new);
	public static final DeferredBlock<Block> DRENCHED_PLANKS = REGISTRY.register("drenched_planks", DrenchedPlanksBlock::new);
	public static final DeferredBlock<Block> DRENCHED_PRESSURE_PLATE = REGISTRY.register("drenched_pressure_plate", DrenchedPressurePlateBlock::new);
	public static final DeferredBlock<Block> DRENCHED_SLABS = REGISTRY.register("drenched_slabs", DrenchedSlabsBlock::new);
	/**
	 * drenched_stairs is declared after drenched_planks. In case the stairs class reads the planks
	 * holder while it is being constructed, the planks are already registered by then.
	 */
	public static final DeferredBlock<Block> DRENCHED_STAIRS = REGISTRY.register("drenched_stairs", DrenchedStairsBlock::new);
	public static final DeferredBlock<Block> DRENCHED_TRAPDOOR = REGISTRY.register("drenched_trapdoor", DrenchedTrapdoorBlock::new);
	/**
	 * This starts the dried set. Along with the usual wood pieces, it has six furniture entries:
	 * bookshelf, cabinet, chair, drawer, sofa and table.
	 */
	public static final DeferredBlock<Block> DRIED_BOOKSHELF = REGISTRY.register("dried_bookshelf", DriedBookshelfBlock::new);
	public static final DeferredBlock<Block> DRIED_BUTTON = REGISTRY.register("dried_button", DriedButtonBlock::new);
	public static final DeferredBlock<Block> DRIED_CABINET = REGISTRY.register("dried_cabinet", DriedCabinetBlock::new);
	public static final DeferredBlock<Block> DRIED_CHAIR = REGISTRY.register("dried_chair", DriedChairBlock::new);
	public static final DeferredBlock<Block> DRIED_DOOR = REGISTRY.register("dried_door", DriedDoorBlock::new);
	public static final DeferredBlock<Block> DRIED_DRAWER = REGISTRY.register("dried_drawer", DriedDrawerBlock::new);
	public static final DeferredBlock<Block> DRIED_FENCE = REGISTRY.register("dried_fence", DriedFenceBlock::new);
	public static final DeferredBlock<Block> DRIED_FENCE_GATE = REGISTRY.register("dried_fence_gate", DriedFenceGateBlock::new);
	/**
	 * dried_grass and dried_grasslets are two IDs. small_dried_grass and tall_dried_grass near the
	 * end are two more, and they carry the prefix in the middle of their names.
	 */
	public static final DeferredBlock<Block> DRIED_GRASS = REGISTRY.register("dried_grass", DriedGrassBlock::new);
	public static final DeferredBlock<Block> DRIED_GRASSLETS = REGISTRY.register("dried_grasslets", DriedGrassletsBlock::new);
	public static final DeferredBlock<Block> DRIED_LEAVES = REGISTRY.register("dried_leaves", DriedLeavesBlock::new);
	public static final DeferredBlock<Block> DRIED_LOG = REGISTRY.register("dried_log", DriedLogBlock::new);
	public static final DeferredBlock<Block> DRIED_PLANKS = REGISTRY.register("dried_planks", DriedPlanksBlock::new);
	public static final DeferredBlock<Block> DRIED_PRESSURE_PLATE = REGISTRY.register("dried_pressure_plate", DriedPressurePlateBlock::new);
	public static final DeferredBlock<Block> DRIED_SLAB = REGISTRY.register("dried_slab", DriedSlabBlock::new);
	public static final DeferredBlock<Block> DRIED_SOFA = REGISTRY.register("dried_sofa", DriedSofaBlock::new);
	public static final DeferredBlock<Block> DRIED_STAIRS = REGISTRY.register("dried_stairs", DriedStairsBlock::new);
	public static final DeferredBlock<Block> DRIED_TABLE = REGISTRY.register("dried_table", DriedTableBlock::new);
	public static final DeferredBlock<Block> DRIED_TRAPDOOR = REGISTRY.register("dried_trapdoor", DriedTrapdoorBlock::new);
	public static final DeferredBlock<Block> DRIED_WOOD = REGISTRY.register("dried_wood", DriedWoodBlock::new);
	/**
	 * dry_bush and dry_stone use "dry_" rather than "dried_", so a search for one prefix misses
	 * the other.
	 */
	public static final DeferredBlock<Block> DRY_BUSH = REGISTRY.register("dry_bush", DryBushBlock::new);
	public static final DeferredBlock<Block> DRY_STONE = REGISTRY.register("dry_stone", DryStoneBlock::new);
	public static final DeferredBlock<Block> FERUM_BAR = REGISTRY.register("ferum_bar", FerumBarBlock::new);
	public static final DeferredBlock<Block> FUR_CARPET = REGISTRY.register("fur_carpet", FurCarpetBlock::new);
	public static final DeferredBlock<Block> GARGAMAW_TROPHY = REGISTRY.register("gargamaw_trophy", GargamawTrophyBlock::new);
	public static final DeferredBlock<Block> GOMORIA_TROPHY = REGISTRY.register("gomoria_trophy", GomoriaTrophyBlock::new);
	/**
	 * The six greylog entries are furniture with the same six suffixes as the dried and wasted
	 * furniture: bookshelf, cabinet, chair, drawer, sofa and table. That makes eighteen furniture
	 * entries across the three prefixes.
	 */
	public static final DeferredBlock<Block> GREYLOG_BOOKSHELF = REGISTRY.register("greylog_bookshelf", GreylogBookshelfBlock::new);
	public static final DeferredBlock<Block> GREYLOG_CABINET = REGISTRY.register("greylog_cabinet", GreylogCabinetBlock::new);
	public static final DeferredBlock<Block> GREYLOG_CHAIR = REGISTRY.register("greylog_chair", GreylogChairBlock::new);
	public static final DeferredBlock<Block> GREYLOG_DRAWER = REGISTRY.register("greylog_drawer", GreylogDrawerBlock::new);
	public static final DeferredBlock<Block> GREYLOG_SOFA = REGISTRY.register("greylog_sofa", GreylogSofaBlock::new);
	public static final DeferredBlock<Block> GREYLOG_TABLE = REGISTRY.register("greylog_table", GreylogTableBlock::new);
	public static final DeferredBlock<Block> LIFELESS_SAND = REGISTRY.register("lifeless_sand", LifelessSandBlock::new);
	/**
	 * lung_breather and lung_surface are separate from breather and closed_breather at the top of
	 * the class. A search for the bare word "breather" matches three of these IDs.
	 */
	public static final DeferredBlock<Block> LUNG_BREATHER = REGISTRY.register("lung_breather", LungBreatherBlock::new);
	public static final DeferredBlock<Block> LUNG_SURFACE = REGISTRY.register("lung_surface", LungSurfaceBlock::new);
	public static final DeferredBlock<Block> MEDIUM_DEAD_LOG = REGISTRY.register("medium_dead_log", MediumDeadLogBlock::new);
	public static final DeferredBlock<Block> MOIST_STONE = REGISTRY.register("moist_stone", MoistStoneBlock::new);
	public static final DeferredBlock<Block> MOLDED_STONE = REGISTRY.register("molded_stone", MoldedStoneBlock::new);
	/**
	 * mold_cap, mold_fungus, mold_hairs and mold_sprout share the "mold_" prefix. molded_stone,
	 * just above, does not, because its text continues straight into "ed".
	 */
	public static final DeferredBlock<Block> MOLD_CAP = REGISTRY.register("mold_cap", MoldCapBlock::new);
	public static final DeferredBlock<Block> MOLD_FUNGUS = REGISTRY.register("mold_fungus", MoldFungusBlock::new);
	public static final DeferredBlock<Block> MOLD_HAIRS = REGISTRY.register("mold_hairs", MoldHairsBlock::new);
	public static final DeferredBlock<Block> MOLD_SPROUT = REGISTRY.register("mold_sprout", MoldSproutBlock::new);
	public static final DeferredBlock<Block> MOLTED_STONE = REGISTRY.register("molted_stone", MoltedStoneBlock::new);
	/**
	 * molten_crystal, molten_flower, molten_grass, molten_leaflet and molten_spikes sit together
	 * here. small_molten_flower is declared later, with the prefix in the middle of its name.
	 */
	public static final DeferredBlock<Block> MOLTEN_CRYSTAL = REGISTRY.register("molten_crystal", MoltenCrystalBlock::new);
	public static final DeferredBlock<Block> MOLTEN_FLOWER = REGISTRY.register("molten_flower", MoltenFlowerBlock::new);
	public static final DeferredBlock<Block> MOLTEN_GRASS = REGISTRY.register("molten_grass", MoltenGrassBlock::new);
	public static final DeferredBlock<Block> MOLTEN_LEAFLET = REGISTRY.register("molten_leaflet", MoltenLeafletBlock::new);
	public static final DeferredBlock<Block> MOLTEN_SPIKES = REGISTRY.register("molten_spikes", MoltenSpikesBlock::new);
	public static final DeferredBlock<Block> MORPHEGOR_TROPHY = REGISTRY.register("morphegor_trophy", MorphegorTrophyBlock::new);
	/**
	 * mortem_growth, mortem_sinew and mortem_tails join mortem_dirt, mortem_hairs and
	 * mortem_strings from earlier in the list. That makes six IDs that start with "mortem_".
	 */
	public static final DeferredBlock<Block> MORTEM_GROWTH = REGISTRY.register("mortem_growth", MortemGrowthBlock::new);
	public static final DeferredBlock<Block> MORTEM_SINEW = REGISTRY.register("mortem_sinew", MortemSinewBlock::new);
	public static final DeferredBlock<Block> MORTEM_TAILS = REGISTRY.register("mortem_tails", MortemTailsBlock::new);
	public static final DeferredBlock<Block> PETRIFIED_ROCK = REGISTRY.register("petrified_rock", PetrifiedRockBlock::new);
	public static final DeferredBlock<Block> SLIM_DEAD_LOG = REGISTRY.register("slim_dead_log", SlimDeadLogBlock::new);
	public static final DeferredBlock<Block> SLIM_THORN = REGISTRY.register("slim_thorn", SlimThornBlock::new);
	public static final DeferredBlock<Block> SMALL_DRIED_GRASS = REGISTRY.register("small_dried_grass", SmallDriedGrassBlock::new);
	public static final DeferredBlock<Block> SMALL_MOLTEN_FLOWER = REGISTRY.register("small_molten_flower", SmallMoltenFlowerBlock::new);
	public static final DeferredBlock<Block> SMALL_THORN = REGISTRY.register("small_thorn", SmallThornBlock::new);
	/**
	 * soaked_fence and soaked_gate close out the soaked set, far from soaked_planks. The set's
	 * members are spread across four places in the declaration list.
	 */
	public static final DeferredBlock<Block> SOAKED_FENCE = REGISTRY.register("soaked_fence", SoakedFenceBlock::new);
	public static final DeferredBlock<Block> SOAKED_GATE = REGISTRY.register("soaked_gate", SoakedGateBlock::new);
	/**
	 * tall_bloodrose and bloodrose are two IDs. Like the other "tall_" and "small_" entries, the
	 * size word comes first, so a search for the "bloodrose" prefix misses it.
	 */
	public static final DeferredBlock<Block> TALL_BLOODROSE = REGISTRY.register("tall_bloodrose", TallBloodroseBlock::new);
	public static final DeferredBlock<Block> TALL_DRIED_GRASS = REGISTRY.register("tall_dried_grass", TallDriedGrassBlock::new);
	public static final DeferredBlock<Block> VALAMON_TROPHY = REGISTRY.register("valamon_trophy", ValamonTrophyBlock::new);
	/**
	 * This starts the wasted set, twenty-two consecutive entries that end at wasted_wood. Besides
	 * the wood pieces and the six furniture entries, it includes bush, fungus, grass and strains,
	 * all under the same prefix.
	 */
	public static final DeferredBlock<Block> WASTED_BOOKSHELF = REGISTRY.register("wasted_bookshelf", WastedBookshelfBlock::new);
	public static final DeferredBlock<Block> WASTED_BUSH = REGISTRY.register("wasted_bush", WastedBushBlock::new);
	public static final DeferredBlock<Block> WASTED_BUTTON = REGISTRY.register("wasted_button", WastedButtonBlock::new);
	public static final DeferredBlock<Block> WASTED_CABINET = REGISTRY.register("wasted_cabinet", WastedCabinetBlock::new);
	public static final DeferredBlock<Block> WASTED_CHAIR = REGISTRY.register("wasted_chair", WastedChairBlock::new);
	public static final DeferredBlock<Block> WASTED_DOOR = REGISTRY.register("wasted_door", WastedDoorBlock::new);
	public static final DeferredBlock<Block> WASTED_DRAWER = REGISTRY.register("wasted_drawer", WastedDrawerBlock::new);
	public static final DeferredBlock<Block> WASTED_FENCE = REGISTRY.register("wasted_fence", WastedFenceBlock::new);
	public static final DeferredBlock<Block> WASTED_FENCE_GATE = REGISTRY.register("wasted_fence_gate", WastedFenceGateBlock::new);
	public static final DeferredBlock<Block> WASTED_FUNGUS = REGISTRY.register("wasted_fungus", WastedFungusBlock::new);
	public static final DeferredBlock<Block> WASTED_GRASS = REGISTRY.register("wasted_grass", WastedGrassBlock::new);
	public static final DeferredBlock<Block> WASTED_LEAVES = REGISTRY.register("wasted_leaves", WastedLeavesBlock::new);
	public static final DeferredBlock<Block> WASTED_LOG = REGISTRY.register("wasted_log", WastedLogBlock::new);
	public static final DeferredBlock<Block> WASTED_PLANKS = REGISTRY.register("wasted_planks", WastedPlanksBlock::new);
	public static final DeferredBlock<Block> WASTED_PRESSURE_PLATE = REGISTRY.register("wasted_pressure_plate", WastedPressurePlateBlock::new);
	public static final DeferredBlock<Block> WASTED_SLAB = REGISTRY.register("wasted_slab", WastedSlabBlock::new);
	public static final DeferredBlock<Block> WASTED_SOFA = REGISTRY.register("wasted_sofa", WastedSofaBlock::new);
	/**
	 * wasted_stairs comes after wasted_planks and wasted_log. Any base block that a stairs
	 * constructor reads during registration is therefore already bound.
	 */
	public static final DeferredBlock<Block> WASTED_STAIRS = REGISTRY.register("wasted_stairs", WastedStairsBlock::new);
	public static final DeferredBlock<Block> WASTED_STRAINS = REGISTRY.register("wasted_strains", WastedStrainsBlock::new);
	public static final DeferredBlock<Block> WASTED_TABLE = REGISTRY.register("wasted_table", WastedTableBlock::new);
	public static final DeferredBlock<Block> WASTED_TRAPDOOR = REGISTRY.register("wasted_trapdoor", WastedTrapdoorBlock::new);
	public static final DeferredBlock<Block> WASTED_WOOD = REGISTRY.register("wasted_wood", WastedWoodBlock::new);
	/**
	 * wet_stone is the last entry. New fields can be added after it and still come after REGISTRY.
	 * Appending keeps the order of every existing entry and does not change any existing ID.
	 */
	public static final DeferredBlock<Block> WET_STONE = REGISTRY.register("wet_stone", WetStoneBlock::new);
}
