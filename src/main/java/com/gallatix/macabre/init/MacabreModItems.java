/*
 * Queues the mod's items on one NeoForge item register under the macabre namespace and keeps a
 * public holder for each one. Every static field runs its initializer once, top to bottom, when
 * the class is first touched. Each initializer calls REGISTRY.register with a registry path and a
 * supplier, and the supplier builds the Item only later, when the register fills the item
 * registry. Block items go through the two private helpers at the bottom, which copy the block
 * holder's path and wrap the block in a plain or a two-tall block item. Spawn eggs, display items,
 * armor built inline and standalone items call REGISTRY.register directly. Block holders from
 * MacabreModBlocks are read straight away for their ids, while entity holders from
 * MacabreModEntities are only passed on as suppliers.
 */
package com.gallatix.macabre.init;

import com.gallatix.macabre.block.display.BronchiBreathingDisplayItem;
import com.gallatix.macabre.block.display.CarvingCancerDisplayItem;
import com.gallatix.macabre.block.display.FleshdoorDisplayItem;
import com.gallatix.macabre.block.display.FleshdoorOpenDisplayItem;
import com.gallatix.macabre.block.display.GloombloomDisplayItem;
import com.gallatix.macabre.block.display.HeartFruitDisplayItem;
import com.gallatix.macabre.block.display.TendrilsDisplayItem;
import com.gallatix.macabre.block.display.TentacleCancerDisplayItem;
import com.gallatix.macabre.block.display.ToothyChestDisplayItem;
import com.gallatix.macabre.item.AbhorrentArmorItem;
import com.gallatix.macabre.item.AbhorrentAxeItem;
import com.gallatix.macabre.item.AbhorrentDaggerItem;
import com.gallatix.macabre.item.AbhorrentFlatfruitItem;
import com.gallatix.macabre.item.AbhorrentHoeItem;
import com.gallatix.macabre.item.AbhorrentItem;
import com.gallatix.macabre.item.AbhorrentMaceItem;
import com.gallatix.macabre.item.AbhorrentPickaxeItem;
import com.gallatix.macabre.item.AbhorrentShovelItem;
import com.gallatix.macabre.item.AbhorrentSpearItem;
import com.gallatix.macabre.item.AbhorrentSwordItem;
import com.gallatix.macabre.item.BaalArmorItem;
import com.gallatix.macabre.item.BaalHeartItem;
import com.gallatix.macabre.item.BaalPackItem;
import com.gallatix.macabre.item.BaalProjItmItem;
import com.gallatix.macabre.item.BagOfGoreItem;
import com.gallatix.macabre.item.BigSackItem;
import com.gallatix.macabre.item.BlasterItem;
import com.gallatix.macabre.item.BlindbaloonItemItem;
import com.gallatix.macabre.item.BloodBottleItemItem;
import com.gallatix.macabre.item.BloodClotArmorItem;
import com.gallatix.macabre.item.BloodClotAxeItem;
import com.gallatix.macabre.item.BloodClotHoeItem;
import com.gallatix.macabre.item.BloodClotIngotItem;
import com.gallatix.macabre.item.BloodClotItem;
import com.gallatix.macabre.item.BloodClotMaceItem;
import com.gallatix.macabre.item.BloodClotPickaxeItem;
import com.gallatix.macabre.item.BloodClotShovelItem;
import com.gallatix.macabre.item.BloodClotSpearItem;
import com.gallatix.macabre.item.BloodClotSwordItem;
import com.gallatix.macabre.item.BloodClothDaggerItem;
import com.gallatix.macabre.item.BloodloafItem;
import com.gallatix.macabre.item.BoneItem;
import com.gallatix.macabre.item.BonecrusherItem;
import com.gallatix.macabre.item.BonedaggerItem;
import com.gallatix.macabre.item.BrainItem;
import com.gallatix.macabre.item.BrainSoupItem;
import com.gallatix.macabre.item.BrittleAxeItem;
import com.gallatix.macabre.item.BrittleHoeItem;
import com.gallatix.macabre.item.BrittlePickaxeItem;
import com.gallatix.macabre.item.BrittleShovelItem;
import com.gallatix.macabre.item.BrittleSwordItem;
import com.gallatix.macabre.item.CallFromBelowItem;
import com.gallatix.macabre.item.CarverItem;
import com.gallatix.macabre.item.ChaniswordItem;
import com.gallatix.macabre.item.CoatedFerrumItem;
import com.gallatix.macabre.item.CompanyFromBelowItem;
import com.gallatix.macabre.item.ConstructEmbryoItem;
import com.gallatix.macabre.item.CrackedCrystalizedBloodItem;
import com.gallatix.macabre.item.CripplerItem;
import com.gallatix.macabre.item.CrystalizedBloodItem;
import com.gallatix.macabre.item.CubeomeatItem;
import com.gallatix.macabre.item.DeadCatItem;
import com.gallatix.macabre.item.DiredShovelItem;
import com.gallatix.macabre.item.DoubleslitItem;
import com.gallatix.macabre.item.DrenchedAxeItem;
import com.gallatix.macabre.item.DrenchedHoeItem;
import com.gallatix.macabre.item.DrenchedPickaxeItem;
import com.gallatix.macabre.item.DrenchedShovelItem;
import com.gallatix.macabre.item.DrenchedStickItem;
import com.gallatix.macabre.item.DrenchedSwordItem;
import com.gallatix.macabre.item.DriedAxeItem;
import com.gallatix.macabre.item.DriedHoeItem;
import com.gallatix.macabre.item.DriedPickaxeItem;
import com.gallatix.macabre.item.DriedStickItem;
import com.gallatix.macabre.item.DriedSwordItem;
import com.gallatix.macabre.item.EverlurkingEyeItem;
import com.gallatix.macabre.item.EyeItem;
import com.gallatix.macabre.item.EyeballCocktailItem;
import com.gallatix.macabre.item.FatItem;
import com.gallatix.macabre.item.FattyMawItem;
import com.gallatix.macabre.item.FearmongerItem;
import com.gallatix.macabre.item.FernrotItemItem;
import com.gallatix.macabre.item.FerrumArmorItem;
import com.gallatix.macabre.item.FerrumAxeItem;
import com.gallatix.macabre.item.FerrumDaggerItem;
import com.gallatix.macabre.item.FerrumHoeItem;
import com.gallatix.macabre.item.FerrumIngotItem;
import com.gallatix.macabre.item.FerrumMaceItem;
import com.gallatix.macabre.item.FerrumPickaxeItem;
import com.gallatix.macabre.item.FerrumShovelItem;
import com.gallatix.macabre.item.FerrumSpearItem;
import com.gallatix.macabre.item.FerrumSwordItem;
import com.gallatix.macabre.item.FlatcapFruitItem;
import com.gallatix.macabre.item.FleshItem;
import com.gallatix.macabre.item.FleshMassEmbryoItem;
import com.gallatix.macabre.item.GargamawArmorItem;
import com.gallatix.macabre.item.GargamawHeartItem;
import com.gallatix.macabre.item.GargamawPackItem;
import com.gallatix.macabre.item.GaugeItem;
import com.gallatix.macabre.item.GomoriaArmorItem;
import com.gallatix.macabre.item.GomoriaHeartItem;
import com.gallatix.macabre.item.GomoriaPackItem;
import com.gallatix.macabre.item.GorescytheItem;
import com.gallatix.macabre.item.GrilledFleshItem;
import com.gallatix.macabre.item.GrossbowItem;
import com.gallatix.macabre.item.GumbombItem;
import com.gallatix.macabre.item.GumsItemItem;
import com.gallatix.macabre.item.HeartItem;
import com.gallatix.macabre.item.HeartburgerItem;
import com.gallatix.macabre.item.HemorrhageSwordItem;
import com.gallatix.macabre.item.HollowmanWaveItem;
import com.gallatix.macabre.item.HornFruitItem;
import com.gallatix.macabre.item.IntestinesItem;
import com.gallatix.macabre.item.KidneysItem;
import com.gallatix.macabre.item.LimbSplitterFurItem;
import com.gallatix.macabre.item.LiverItem;
import com.gallatix.macabre.item.LooseSinewItem;
import com.gallatix.macabre.item.LungsItem;
import com.gallatix.macabre.item.MarauderPowderItem;
import com.gallatix.macabre.item.MarrowFeatherItem;
import com.gallatix.macabre.item.MarrowWingsItem;
import com.gallatix.macabre.item.MawshieldItem;
import com.gallatix.macabre.item.MediumSackItem;
import com.gallatix.macabre.item.MoistdrinkerItem;
import com.gallatix.macabre.item.MorphegorArmorItem;
import com.gallatix.macabre.item.MorphegorHeartItem;
import com.gallatix.macabre.item.MorphegorPackItem;
import com.gallatix.macabre.item.MortisEssenceItem;
import com.gallatix.macabre.item.NeedleItem;
import com.gallatix.macabre.item.PlasmaArmorItem;
import com.gallatix.macabre.item.PlasmaAxeItem;
import com.gallatix.macabre.item.PlasmaDaggerItem;
import com.gallatix.macabre.item.PlasmaHoeItem;
import com.gallatix.macabre.item.PlasmaItem;
import com.gallatix.macabre.item.PlasmaMaceItem;
import com.gallatix.macabre.item.PlasmaPickaxeItem;
import com.gallatix.macabre.item.PlasmaShovelItem;
import com.gallatix.macabre.item.PlasmaSpearItem;
import com.gallatix.macabre.item.PlasmaSwordItem;
import com.gallatix.macabre.item.PumpItem;
import com.gallatix.macabre.item.RagebladeItem;
import com.gallatix.macabre.item.RangeAttackWaveItem;
import com.gallatix.macabre.item.RawBloodClotItem;
import com.gallatix.macabre.item.RawFerrumItem;
import com.gallatix.macabre.item.RawPlasmaItem;
import com.gallatix.macabre.item.RepulsivecubeItem;
import com.gallatix.macabre.item.RibcageIItem;
import com.gallatix.macabre.item.RootofinfestationItem;
import com.gallatix.macabre.item.SacDir2Item;
import com.gallatix.macabre.item.SacDir3Item;
import com.gallatix.macabre.item.SacDir4Item;
import com.gallatix.macabre.item.SacrificialDirkItem;
import com.gallatix.macabre.item.SandItem;
import com.gallatix.macabre.item.ScalperJawItem;
import com.gallatix.macabre.item.ScorchingAcidItem;
import com.gallatix.macabre.item.ShorganItem;
import com.gallatix.macabre.item.SideyeItem;
import com.gallatix.macabre.item.SigilOfDisgustItem;
import com.gallatix.macabre.item.SkinTissueItem;
import com.gallatix.macabre.item.SkinTransferItem;
import com.gallatix.macabre.item.SkinrayEmbryoItem;
import com.gallatix.macabre.item.SkinsuitItem;
import com.gallatix.macabre.item.SkullItem;
import com.gallatix.macabre.item.SmallSackItem;
import com.gallatix.macabre.item.SoakedAxeItem;
import com.gallatix.macabre.item.SoakedHoeItem;
import com.gallatix.macabre.item.SoakedPickaxeItem;
import com.gallatix.macabre.item.SoakedShovelItem;
import com.gallatix.macabre.item.SoakedSwordItem;
import com.gallatix.macabre.item.SolidAcid2Item;
import com.gallatix.macabre.item.SolidAcidItem;
import com.gallatix.macabre.item.SpearplunderItem;
import com.gallatix.macabre.item.SpineItemItem;
import com.gallatix.macabre.item.StagnantArmsItem;
import com.gallatix.macabre.item.StomachItem;
import com.gallatix.macabre.item.SymbioticArmorItem;
import com.gallatix.macabre.item.TeethingAxeItem;
import com.gallatix.macabre.item.TeethingHoeItem;
import com.gallatix.macabre.item.TeethingPickaxeItem;
import com.gallatix.macabre.item.TeethingShovelItem;
import com.gallatix.macabre.item.TeethingStickItem;
import com.gallatix.macabre.item.TeethingSwordItem;
import com.gallatix.macabre.item.TheCleaveItem;
import com.gallatix.macabre.item.ToothItem;
import com.gallatix.macabre.item.ToothcarrotItem;
import com.gallatix.macabre.item.ToothmaceItem;
import com.gallatix.macabre.item.TrueGorescytheItem;
import com.gallatix.macabre.item.TumorCrownItem;
import com.gallatix.macabre.item.ValamonArmorItem;
import com.gallatix.macabre.item.ValamonAxeItem;
import com.gallatix.macabre.item.ValamonGutWhipItem;
import com.gallatix.macabre.item.ValamonHeartItem;
import com.gallatix.macabre.item.ValamonPackItem;
import com.gallatix.macabre.item.ValamonSickleItem;
import com.gallatix.macabre.item.WastedAxeItem;
import com.gallatix.macabre.item.WastedHoeItem;
import com.gallatix.macabre.item.WastedPickaxeItem;
import com.gallatix.macabre.item.WastedShovelItem;
import com.gallatix.macabre.item.WastedStickItem;
import com.gallatix.macabre.item.WastedSwordItem;
import com.gallatix.macabre.item.WaveItem;
import com.gallatix.macabre.item.WormyummyItem;

import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.DoubleHighBlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.common.DeferredSpawnEggItem;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Has only static members: nothing here creates an instance, and all the work happens in the
 * static initializer. The JVM initializes the class as a whole, so reading REGISTRY or any single
 * holder queues every entry below at once. Attaching REGISTRY to an event bus means reading it,
 * and that read runs the initializer, so all entries are queued before the register can fire.
 * DeferredRegister refuses entries added after the registry event. The fields are typed
 * DeferredItem<Item>, so get() returns a plain Item and callers must cast to reach methods of the
 * specific item classes.
 */
public class MacabreModItems {
	/**
	 * Must stay the first field. The initializers below run in source order and each one calls
	 * REGISTRY.register, directly or through block and doubleBlock. If this declaration moved
	 * below any of them, REGISTRY would still be null when that line ran, and class initialization
	 * would fail with a NullPointerException. createItems fixes the namespace, so every entry
	 * registered here gets an id of the form macabre:<path>, whatever namespace the block it wraps
	 * was registered under.
	 */
	public static final DeferredRegister.Items REGISTRY = DeferredRegister.createItems("macabre");
	/**
	 * Plain block item: block() reuses the block holder's path, so the item id has the same path
	 * as the block, and the BlockItem itself is built only when the supplier runs. Reading
	 * MacabreModBlocks.HARD_STONE here makes MacabreModBlocks initialize first if it has not yet.
	 * getId() is then called at once, so the holder must already be assigned, even though
	 * block.get() is deferred until the item registry is filled.
	 */
	public static final DeferredItem<Item> HARD_STONE = block(MacabreModBlocks.HARD_STONE);
	public static final DeferredItem<Item> DAMP_DIRT = block(MacabreModBlocks.DAMP_DIRT);
	public static final DeferredItem<Item> BRITTLESTONE = block(MacabreModBlocks.BRITTLESTONE);
	public static final DeferredItem<Item> LIVING_DIRT = block(MacabreModBlocks.LIVING_DIRT);
	/**
	 * Spawn eggs are registered with a literal path instead of a helper.
	 * MacabreModEntities.WITNESS is passed as a supplier and not resolved, so the entity type can
	 * be registered after this line runs; DeferredSpawnEggItem looks it up later. The two ints are
	 * the egg's base and spot colors as packed RGB ints. They come out negative because the top
	 * byte of each int is set, which does not change the color channels.
	 */
	public static final DeferredItem<Item> WITNESS_SPAWN_EGG = REGISTRY.register("witness_spawn_egg", () -> new DeferredSpawnEggItem(MacabreModEntities.WITNESS, -13302266, -7774710, new Item.Properties()));
	public static final DeferredItem<Item> EYEVEIN = block(MacabreModBlocks.EYEVEIN);
	public static final DeferredItem<Item> EMPTY_EYEVEIN = block(MacabreModBlocks.EMPTY_EYEVEIN);
	public static final DeferredItem<Item> BREATHER = block(MacabreModBlocks.BREATHER);
	public static final DeferredItem<Item> CLOSED_BREATHER = block(MacabreModBlocks.CLOSED_BREATHER);
	public static final DeferredItem<Item> WATCHER = block(MacabreModBlocks.WATCHER);
	public static final DeferredItem<Item> EMPTY_WATCHER = block(MacabreModBlocks.EMPTY_WATCHER);
	public static final DeferredItem<Item> EYEFLOWER = block(MacabreModBlocks.EYEFLOWER);
	public static final DeferredItem<Item> HEMOSHROOM = block(MacabreModBlocks.HEMOSHROOM);
	public static final DeferredItem<Item> BLOODFUNGUS = block(MacabreModBlocks.BLOODFUNGUS);
	public static final DeferredItem<Item> BIG_BLOODFUNGUS = block(MacabreModBlocks.BIG_BLOODFUNGUS);
	public static final DeferredItem<Item> BLOODCAP = block(MacabreModBlocks.BLOODCAP);
	public static final DeferredItem<Item> HEMO_CAP = block(MacabreModBlocks.HEMO_CAP);
	public static final DeferredItem<Item> HEMO_CAP_EDGE = block(MacabreModBlocks.HEMO_CAP_EDGE);
	public static final DeferredItem<Item> FUNGUS_STEM = block(MacabreModBlocks.FUNGUS_STEM);
	public static final DeferredItem<Item> BLOOD_STRINGS = block(MacabreModBlocks.BLOOD_STRINGS);
	public static final DeferredItem<Item> BLOOD_STRINGS_SHORT = block(MacabreModBlocks.BLOOD_STRINGS_SHORT);
	public static final DeferredItem<Item> BLOOD_STRINGS_TALL = block(MacabreModBlocks.BLOOD_STRINGS_TALL);
	public static final DeferredItem<Item> BLOOD_STRINGS_OOZING = block(MacabreModBlocks.BLOOD_STRINGS_OOZING);
	public static final DeferredItem<Item> BLOODY_FLOWER = block(MacabreModBlocks.BLOODY_FLOWER);
	/**
	 * doubleBlock wraps the block in a vanilla DoubleHighBlockItem instead of a BlockItem.
	 * DoubleHighBlockItem is the item type vanilla uses for two-block-tall blocks such as doors
	 * and tall flowers. Which item class a block gets is decided only by which helper this line
	 * calls, and nothing here checks that choice against the block. A new tall block therefore has
	 * to be routed through doubleBlock by hand.
	 */
	public static final DeferredItem<Item> DOUBLE_BLOOD_GRASS = doubleBlock(MacabreModBlocks.DOUBLE_BLOOD_GRASS);
	public static final DeferredItem<Item> GORE_SAND = block(MacabreModBlocks.GORE_SAND);
	public static final DeferredItem<Item> SOAKED_STONE = block(MacabreModBlocks.SOAKED_STONE);
	public static final DeferredItem<Item> THORN = block(MacabreModBlocks.THORN);
	public static final DeferredItem<Item> THORN_TOP = block(MacabreModBlocks.THORN_TOP);
	public static final DeferredItem<Item> SOAKED_WOOD = block(MacabreModBlocks.SOAKED_WOOD);
	public static final DeferredItem<Item> SOAKED_LOG = block(MacabreModBlocks.SOAKED_LOG);
	public static final DeferredItem<Item> SOAKED_PLANKS = block(MacabreModBlocks.SOAKED_PLANKS);
	public static final DeferredItem<Item> SOAKED_LEAVES = block(MacabreModBlocks.SOAKED_LEAVES);
	public static final DeferredItem<Item> SOAKED_STAIRS = block(MacabreModBlocks.SOAKED_STAIRS);
	public static final DeferredItem<Item> SOAKED_SLAB = block(MacabreModBlocks.SOAKED_SLAB);
	public static final DeferredItem<Item> SOAKED_PRESSURE_PLATE = block(MacabreModBlocks.SOAKED_PRESSURE_PLATE);
	public static final DeferredItem<Item> SOAKED_BUTTON = block(MacabreModBlocks.SOAKED_BUTTON);
	/**
	 * The second color int here repeats on many eggs in this file. Each egg takes its pair by
	 * value, so changing one egg's ints changes only that egg. The path string is typed separately
	 * from the entity holder, so an egg's id and the entity it spawns are tied together only by
	 * what is written on this line. Renaming the entity does not rename the egg.
	 */
	public static final DeferredItem<Item> LOOSE_SPAWN_EGG = REGISTRY.register("loose_spawn_egg", () -> new DeferredSpawnEggItem(MacabreModEntities.LOOSE, -7105947, -11723748, new Item.Properties()));
	public static final DeferredItem<Item> SKINMAW_SPAWN_EGG = REGISTRY.register("skinmaw_spawn_egg", () -> new DeferredSpawnEggItem(MacabreModEntities.SKINMAW, -14216424, -11723748, new Item.Properties()));
	public static final DeferredItem<Item> LIMBSPLITTER_SPAWN_EGG = REGISTRY.register("limbsplitter_spawn_egg", () -> new DeferredSpawnEggItem(MacabreModEntities.LIMBSPLITTER, -8365212, -11723748, new Item.Properties()));
	public static final DeferredItem<Item> MARROW_SPAWN_EGG = REGISTRY.register("marrow_spawn_egg", () -> new DeferredSpawnEggItem(MacabreModEntities.MARROW, -26317, -11723748, new Item.Properties()));
	public static final DeferredItem<Item> SCALPER_SPAWN_EGG = REGISTRY.register("scalper_spawn_egg", () -> new DeferredSpawnEggItem(MacabreModEntities.SCALPER, -8365212, -26368, new Item.Properties()));
	public static final DeferredItem<Item> CRAWLING_DIRT = block(MacabreModBlocks.CRAWLING_DIRT);
	public static final DeferredItem<Item> CRAWLING_LIVING_DIRT = block(MacabreModBlocks.CRAWLING_LIVING_DIRT);
	public static final DeferredItem<Item> PULLED_SKIN = block(MacabreModBlocks.PULLED_SKIN);
	public static final DeferredItem<Item> HAIRS = block(MacabreModBlocks.HAIRS);
	public static final DeferredItem<Item> BLACKHEADS = block(MacabreModBlocks.BLACKHEADS);
	public static final DeferredItem<Item> CREEPING_SKIN = block(MacabreModBlocks.CREEPING_SKIN);
	public static final DeferredItem<Item> PIMPLES = block(MacabreModBlocks.PIMPLES);
	public static final DeferredItem<Item> POPPED_PIMPLES = block(MacabreModBlocks.POPPED_PIMPLES);
	public static final DeferredItem<Item> TUMOR = block(MacabreModBlocks.TUMOR);
	public static final DeferredItem<Item> GORE_QUICKSAND = block(MacabreModBlocks.GORE_QUICKSAND);
	public static final DeferredItem<Item> DEADBUSH = block(MacabreModBlocks.DEADBUSH);
	public static final DeferredItem<Item> DEADFLOWER = block(MacabreModBlocks.DEADFLOWER);
	public static final DeferredItem<Item> SMALLFLOWER = block(MacabreModBlocks.SMALLFLOWER);
	public static final DeferredItem<Item> BIG_TUMOR_DOWN = block(MacabreModBlocks.BIG_TUMOR_DOWN);
	public static final DeferredItem<Item> BIG_TUMOR_MIDDLE = block(MacabreModBlocks.BIG_TUMOR_MIDDLE);
	public static final DeferredItem<Item> BIG_TUMOR_TOP = block(MacabreModBlocks.BIG_TUMOR_TOP);
	public static final DeferredItem<Item> SKIN = block(MacabreModBlocks.SKIN);
	public static final DeferredItem<Item> LUMPY_DIRT = block(MacabreModBlocks.LUMPY_DIRT);
	public static final DeferredItem<Item> CRUMBLING_DIRT = block(MacabreModBlocks.CRUMBLING_DIRT);
	public static final DeferredItem<Item> BLOODWEED = block(MacabreModBlocks.BLOODWEED);
	public static final DeferredItem<Item> BONE_SPIKES = block(MacabreModBlocks.BONE_SPIKES);
	public static final DeferredItem<Item> BONE_SPIKES_SHARP = block(MacabreModBlocks.BONE_SPIKES_SHARP);
	public static final DeferredItem<Item> BORROW = block(MacabreModBlocks.BORROW);
	public static final DeferredItem<Item> LOOSE_BORROW = block(MacabreModBlocks.LOOSE_BORROW);
	public static final DeferredItem<Item> DECAYING_LEAVES = block(MacabreModBlocks.DECAYING_LEAVES);
	public static final DeferredItem<Item> SPINE = block(MacabreModBlocks.SPINE);
	public static final DeferredItem<Item> SPINE_BRAIN = block(MacabreModBlocks.SPINE_BRAIN);
	public static final DeferredItem<Item> DR_DIRT = block(MacabreModBlocks.DR_DIRT);
	public static final DeferredItem<Item> WEAK_STONE = block(MacabreModBlocks.WEAK_STONE);
	public static final DeferredItem<Item> NUMB_DIRT = block(MacabreModBlocks.NUMB_DIRT);
	public static final DeferredItem<Item> TUMOR_DIRT = block(MacabreModBlocks.TUMOR_DIRT);
	public static final DeferredItem<Item> CREEPING_TUMOR = block(MacabreModBlocks.CREEPING_TUMOR);
	public static final DeferredItem<Item> VEINY_TUMOR = block(MacabreModBlocks.VEINY_TUMOR);
	/**
	 * Display-item blocks reuse the block's registry path as block() does. Instead of a plain
	 * BlockItem, they build their own item class from the resolved block and fresh default
	 * Properties. block.get() sits inside the lambda and runs only when the item registry is
	 * filled. Blocks are registered before items, so by then the holder resolves to the real block
	 * instance; calling get() while this class initializes would fail.
	 */
	public static final DeferredItem<Item> TENTACLE_CANCER = REGISTRY.register(MacabreModBlocks.TENTACLE_CANCER.getId().getPath(), () -> new TentacleCancerDisplayItem(MacabreModBlocks.TENTACLE_CANCER.get(), new Item.Properties()));
	public static final DeferredItem<Item> TENTACLE_SPAWN = block(MacabreModBlocks.TENTACLE_SPAWN);
	public static final DeferredItem<Item> SAND_LAYER = block(MacabreModBlocks.SAND_LAYER);
	public static final DeferredItem<Item> SAND_LAYER_2 = block(MacabreModBlocks.SAND_LAYER_2);
	public static final DeferredItem<Item> SAND_LAYER_3 = block(MacabreModBlocks.SAND_LAYER_3);
	/**
	 * Registered as macabre:sand, so it sits beside the vanilla minecraft:sand entry and does not
	 * replace it; the namespace from createItems keeps the two ids apart. SandItem::new is a
	 * reference to a no-argument constructor. Nothing is passed from here, so every property of
	 * this item is set inside SandItem. The same holds for every other constructor reference in
	 * this class.
	 */
	public static final DeferredItem<Item> SAND = REGISTRY.register("sand", SandItem::new);
	public static final DeferredItem<Item> BRAINMITE_SPAWN_EGG = REGISTRY.register("brainmite_spawn_egg", () -> new DeferredSpawnEggItem(MacabreModEntities.BRAINMITE, -12178131, -11723748, new Item.Properties()));
	/**
	 * The closed and open fleshdoor are two separate block holders, so each gets its own item,
	 * display class and id. Neither goes through doubleBlock. Whatever placement behavior they
	 * have comes from their own display classes, not from DoubleHighBlockItem.
	 */
	public static final DeferredItem<Item> FLESHDOOR = REGISTRY.register(MacabreModBlocks.FLESHDOOR.getId().getPath(), () -> new FleshdoorDisplayItem(MacabreModBlocks.FLESHDOOR.get(), new Item.Properties()));
	public static final DeferredItem<Item> FLESHDOOR_OPEN = REGISTRY.register(MacabreModBlocks.FLESHDOOR_OPEN.getId().getPath(), () -> new FleshdoorOpenDisplayItem(MacabreModBlocks.FLESHDOOR_OPEN.get(), new Item.Properties()));
	public static final DeferredItem<Item> COMPRESSED_FLESH = block(MacabreModBlocks.COMPRESSED_FLESH);
	public static final DeferredItem<Item> FLESH_STAIRS = block(MacabreModBlocks.FLESH_STAIRS);
	public static final DeferredItem<Item> FLESH_SLAB = block(MacabreModBlocks.FLESH_SLAB);
	public static final DeferredItem<Item> SPINE_FENCE = block(MacabreModBlocks.SPINE_FENCE);
	public static final DeferredItem<Item> SPINE_FENCE_CORNER = block(MacabreModBlocks.SPINE_FENCE_CORNER);
	public static final DeferredItem<Item> GRINNING_FURNACE = block(MacabreModBlocks.GRINNING_FURNACE);
	public static final DeferredItem<Item> CARVING_CANCER = REGISTRY.register(MacabreModBlocks.CARVING_CANCER.getId().getPath(), () -> new CarvingCancerDisplayItem(MacabreModBlocks.CARVING_CANCER.get(), new Item.Properties()));
	/**
	 * Like the other display items, this one gets a fresh Item.Properties() with nothing set.
	 * Vanilla defaults therefore apply, a stack of 64 and no durability, unless
	 * ToothyChestDisplayItem changes them itself.
	 */
	public static final DeferredItem<Item> TOOTHY_CHEST = REGISTRY.register(MacabreModBlocks.TOOTHY_CHEST.getId().getPath(), () -> new ToothyChestDisplayItem(MacabreModBlocks.TOOTHY_CHEST.get(), new Item.Properties()));
	public static final DeferredItem<Item> TOXIC_WEED = block(MacabreModBlocks.TOXIC_WEED);
	public static final DeferredItem<Item> TOXIC_FLOWER = block(MacabreModBlocks.TOXIC_FLOWER);
	public static final DeferredItem<Item> TOXIC_DIRT = block(MacabreModBlocks.TOXIC_DIRT);
	public static final DeferredItem<Item> GLOOMBLOOM = REGISTRY.register(MacabreModBlocks.GLOOMBLOOM.getId().getPath(), () -> new GloombloomDisplayItem(MacabreModBlocks.GLOOMBLOOM.get(), new Item.Properties()));
	/**
	 * The seedling uses the plain helper while GLOOMBLOOM just above uses its own display class.
	 * Each block is handled on its own line, so two related blocks can carry different item
	 * classes, and changing one line does not affect the other.
	 */
	public static final DeferredItem<Item> GLOOMBLOOMSEEDLING = block(MacabreModBlocks.GLOOMBLOOMSEEDLING);
	public static final DeferredItem<Item> OBSERVER_SPAWN_EGG = REGISTRY.register("observer_spawn_egg", () -> new DeferredSpawnEggItem(MacabreModEntities.OBSERVER, -8365212, -11723748, new Item.Properties()));
	public static final DeferredItem<Item> VEINS = block(MacabreModBlocks.VEINS);
	public static final DeferredItem<Item> HANDTREE_SPAWN_EGG = REGISTRY.register("handtree_spawn_egg", () -> new DeferredSpawnEggItem(MacabreModEntities.HANDTREE, -2182724, -11723748, new Item.Properties()));
	public static final DeferredItem<Item> HANDBUSH_SPAWN_EGG = REGISTRY.register("handbush_spawn_egg", () -> new DeferredSpawnEggItem(MacabreModEntities.HANDBUSH, -11393744, -11723748, new Item.Properties()));
	public static final DeferredItem<Item> BUBBLES = block(MacabreModBlocks.BUBBLES);
	public static final DeferredItem<Item> BUBBLES_2 = block(MacabreModBlocks.BUBBLES_2);
	public static final DeferredItem<Item> BUBBLES_3 = block(MacabreModBlocks.BUBBLES_3);
	public static final DeferredItem<Item> ROTTING_DIRT = block(MacabreModBlocks.ROTTING_DIRT);
	public static final DeferredItem<Item> BITER_SPAWN_EGG = REGISTRY.register("biter_spawn_egg", () -> new DeferredSpawnEggItem(MacabreModEntities.BITER, -7267043, -11723748, new Item.Properties()));
	public static final DeferredItem<Item> SPEWER_SPAWN_EGG = REGISTRY.register("spewer_spawn_egg", () -> new DeferredSpawnEggItem(MacabreModEntities.SPEWER, -12772581, -7457740, new Item.Properties()));
	public static final DeferredItem<Item> FINGERS = block(MacabreModBlocks.FINGERS);
	/**
	 * VEIN goes through doubleBlock, while VEINS above and the other vein-named blocks go through
	 * block(). The helper is chosen per block holder and not per name, so similar names say
	 * nothing about which item class an entry gets.
	 */
	public static final DeferredItem<Item> VEIN = doubleBlock(MacabreModBlocks.VEIN);
	public static final DeferredItem<Item> FATTY_SPAWN_EGG = REGISTRY.register("fatty_spawn_egg", () -> new DeferredSpawnEggItem(MacabreModEntities.FATTY, -11743924, -11723748, new Item.Properties()));
	public static final DeferredItem<Item> SPITTER_SPAWN_EGG = REGISTRY.register("spitter_spawn_egg", () -> new DeferredSpawnEggItem(MacabreModEntities.SPITTER, -3342439, -39322, new Item.Properties()));
	/**
	 * Standalone items pass a constructor reference as the supplier, and DeferredRegister calls it
	 * once to build the single registered instance. Other code has to reach that instance through
	 * FLESH.get(). A FleshItem built with new elsewhere is a separate, unregistered object that
	 * matches nothing in the registry.
	 */
	public static final DeferredItem<Item> FLESH = REGISTRY.register("flesh", FleshItem::new);
	/**
	 * Gets the id macabre:bone, which is distinct from vanilla minecraft:bone. A check that
	 * compares a stack against the vanilla bone item will not match this item, and a check against
	 * BONE.get() will not match the vanilla one.
	 */
	public static final DeferredItem<Item> BONE = REGISTRY.register("bone", BoneItem::new);
	public static final DeferredItem<Item> SKIN_TISSUE = REGISTRY.register("skin_tissue", SkinTissueItem::new);
	public static final DeferredItem<Item> EYE = REGISTRY.register("eye", EyeItem::new);
	/**
	 * HARD_BRICK is a block item declared among standalone items. Declaration order only sets when
	 * its register call runs during class initialization. The id still comes from the block's
	 * path, so moving the field changes neither its id nor its item class, as long as REGISTRY
	 * stays above it.
	 */
	public static final DeferredItem<Item> HARD_BRICK = block(MacabreModBlocks.HARD_BRICK);
	public static final DeferredItem<Item> GRILLED_FLESH = REGISTRY.register("grilled_flesh", GrilledFleshItem::new);
	/**
	 * The blood clot set starts here. Ingot, ore, storage block, five tools and four armor pieces
	 * each get their own path and holder. The tools are built from no-argument constructors, so
	 * tier, damage and speed are set in their classes. Nothing in this class links the tools or
	 * armor to the ingot.
	 */
	public static final DeferredItem<Item> BLOOD_CLOT_INGOT = REGISTRY.register("blood_clot_ingot", BloodClotIngotItem::new);
	public static final DeferredItem<Item> BLOOD_CLOT_ORE = block(MacabreModBlocks.BLOOD_CLOT_ORE);
	public static final DeferredItem<Item> BLOOD_CLOT_BLOCK = block(MacabreModBlocks.BLOOD_CLOT_BLOCK);
	public static final DeferredItem<Item> BLOOD_CLOT_PICKAXE = REGISTRY.register("blood_clot_pickaxe", BloodClotPickaxeItem::new);
	public static final DeferredItem<Item> BLOOD_CLOT_AXE = REGISTRY.register("blood_clot_axe", BloodClotAxeItem::new);
	public static final DeferredItem<Item> BLOOD_CLOT_SWORD = REGISTRY.register("blood_clot_sword", BloodClotSwordItem::new);
	public static final DeferredItem<Item> BLOOD_CLOT_SHOVEL = REGISTRY.register("blood_clot_shovel", BloodClotShovelItem::new);
	public static final DeferredItem<Item> BLOOD_CLOT_HOE = REGISTRY.register("blood_clot_hoe", BloodClotHoeItem::new);
	/**
	 * Armor for this set uses nested classes of BloodClotArmorItem, one per slot, each referenced
	 * by its no-argument constructor. No ArmorItem.Type or durability is passed from here. The
	 * Baal, Gomoria, Valamon, Gargamaw and Morphegor armor further down is different: those lines
	 * build the slot type and durability inline.
	 */
	public static final DeferredItem<Item> BLOOD_CLOT_ARMOR_HELMET = REGISTRY.register("blood_clot_armor_helmet", BloodClotArmorItem.Helmet::new);
	public static final DeferredItem<Item> BLOOD_CLOT_ARMOR_CHESTPLATE = REGISTRY.register("blood_clot_armor_chestplate", BloodClotArmorItem.Chestplate::new);
	public static final DeferredItem<Item> BLOOD_CLOT_ARMOR_LEGGINGS = REGISTRY.register("blood_clot_armor_leggings", BloodClotArmorItem.Leggings::new);
	public static final DeferredItem<Item> BLOOD_CLOT_ARMOR_BOOTS = REGISTRY.register("blood_clot_armor_boots", BloodClotArmorItem.Boots::new);
	/**
	 * raw_blood_clot, blood_clot (registered further down) and blood_clot_ingot are three separate
	 * ids with three separate classes. They share only a name stem, and nothing here converts one
	 * into another.
	 */
	public static final DeferredItem<Item> RAW_BLOOD_CLOT = REGISTRY.register("raw_blood_clot", RawBloodClotItem::new);
	public static final DeferredItem<Item> MEAT_WALL = block(MacabreModBlocks.MEAT_WALL);
	public static final DeferredItem<Item> TENDER_MEAT_WALL = block(MacabreModBlocks.TENDER_MEAT_WALL);
	/**
	 * SPLIT and SMIRK, three lines down, share the same first color int (-1320739). Their eggs
	 * differ only in the second int: -6203561 for this one, -26215 for SMIRK.
	 */
	public static final DeferredItem<Item> SPLIT_SPAWN_EGG = REGISTRY.register("split_spawn_egg", () -> new DeferredSpawnEggItem(MacabreModEntities.SPLIT, -1320739, -6203561, new Item.Properties()));
	public static final DeferredItem<Item> RIBS_LADDER = block(MacabreModBlocks.RIBS_LADDER);
	public static final DeferredItem<Item> GLOWING_PIMPLE = block(MacabreModBlocks.GLOWING_PIMPLE);
	public static final DeferredItem<Item> SMIRK_SPAWN_EGG = REGISTRY.register("smirk_spawn_egg", () -> new DeferredSpawnEggItem(MacabreModEntities.SMIRK, -1320739, -26215, new Item.Properties()));
	public static final DeferredItem<Item> CRACKING_BONE = block(MacabreModBlocks.CRACKING_BONE);
	public static final DeferredItem<Item> LOSE_SKIN = block(MacabreModBlocks.LOSE_SKIN);
	public static final DeferredItem<Item> TENDRILS = REGISTRY.register(MacabreModBlocks.TENDRILS.getId().getPath(), () -> new TendrilsDisplayItem(MacabreModBlocks.TENDRILS.get(), new Item.Properties()));
	public static final DeferredItem<Item> HEART_FRUIT = REGISTRY.register(MacabreModBlocks.HEART_FRUIT.getId().getPath(), () -> new HeartFruitDisplayItem(MacabreModBlocks.HEART_FRUIT.get(), new Item.Properties()));
	public static final DeferredItem<Item> LOOSE_SKIN_2 = block(MacabreModBlocks.LOOSE_SKIN_2);
	public static final DeferredItem<Item> SALIVA_SPAWN_EGG = REGISTRY.register("saliva_spawn_egg", () -> new DeferredSpawnEggItem(MacabreModEntities.SALIVA, -2954775, -10924229, new Item.Properties()));
	public static final DeferredItem<Item> LIMP_SPAWN_EGG = REGISTRY.register("limp_spawn_egg", () -> new DeferredSpawnEggItem(MacabreModEntities.LIMP, -26215, -11723748, new Item.Properties()));
	public static final DeferredItem<Item> INFESTED_SPAWN_EGG = REGISTRY.register("infested_spawn_egg", () -> new DeferredSpawnEggItem(MacabreModEntities.INFESTED, -13108, -26215, new Item.Properties()));
	public static final DeferredItem<Item> MAGGOT_SPAWN_EGG = REGISTRY.register("maggot_spawn_egg", () -> new DeferredSpawnEggItem(MacabreModEntities.MAGGOT, -13108, -10924229, new Item.Properties()));
	public static final DeferredItem<Item> TRUNK_SPAWN_EGG = REGISTRY.register("trunk_spawn_egg", () -> new DeferredSpawnEggItem(MacabreModEntities.TRUNK, -8365212, -11723748, new Item.Properties()));
	/**
	 * TENDRILS_NOANIM is a separate block holder with a plain BlockItem, while TENDRILS above uses
	 * TendrilsDisplayItem. Their items are independent ids, so a recipe or loot entry for one does
	 * not yield the other.
	 */
	public static final DeferredItem<Item> TENDRILS_NOANIM = block(MacabreModBlocks.TENDRILS_NOANIM);
	/**
	 * macabre:heart is a standalone item. In this code it has nothing to do with the heart_fruit
	 * block item above or the boss heart items further down; similar names share no registration.
	 */
	public static final DeferredItem<Item> HEART = REGISTRY.register("heart", HeartItem::new);
	public static final DeferredItem<Item> GOREHOUND_SPAWN_EGG = REGISTRY.register("gorehound_spawn_egg", () -> new DeferredSpawnEggItem(MacabreModEntities.GOREHOUND, -52, -13690342, new Item.Properties()));
	public static final DeferredItem<Item> DOOMBLOOM = block(MacabreModBlocks.DOOMBLOOM);
	public static final DeferredItem<Item> GLOOMDOOM = block(MacabreModBlocks.GLOOMDOOM);
	public static final DeferredItem<Item> REDSHROOM = block(MacabreModBlocks.REDSHROOM);
	public static final DeferredItem<Item> CRIMSONSHROOM = block(MacabreModBlocks.CRIMSONSHROOM);
	public static final DeferredItem<Item> FLATCAP = block(MacabreModBlocks.FLATCAP);
	public static final DeferredItem<Item> FLATCAPBIG = block(MacabreModBlocks.FLATCAPBIG);
	public static final DeferredItem<Item> FLATCAPSMALL = block(MacabreModBlocks.FLATCAPSMALL);
	/**
	 * FERN and FERN_FLOWER both use doubleBlock. The item id is macabre:<block path> and never
	 * sits under the vanilla namespace, so it cannot replace the vanilla fern item even when the
	 * paths happen to match.
	 */
	public static final DeferredItem<Item> FERN = doubleBlock(MacabreModBlocks.FERN);
	public static final DeferredItem<Item> FERN_FLOWER = doubleBlock(MacabreModBlocks.FERN_FLOWER);
	public static final DeferredItem<Item> BLOODYPAD = block(MacabreModBlocks.BLOODYPAD);
	public static final DeferredItem<Item> MASS_GRASS = block(MacabreModBlocks.MASS_GRASS);
	public static final DeferredItem<Item> RATTAILS = doubleBlock(MacabreModBlocks.RATTAILS);
	public static final DeferredItem<Item> THE_HOLLOW_MAN_SPAWN_EGG = REGISTRY.register("the_hollow_man_spawn_egg", () -> new DeferredSpawnEggItem(MacabreModEntities.THE_HOLLOW_MAN, -13108, -11723748, new Item.Properties()));
	public static final DeferredItem<Item> VEINTREE_MID_SPAWN_EGG = REGISTRY.register("veintree_mid_spawn_egg", () -> new DeferredSpawnEggItem(MacabreModEntities.VEINTREE_MID, -8365212, -10092544, new Item.Properties()));
	public static final DeferredItem<Item> EYEBALOON_SPAWN_EGG = REGISTRY.register("eyebaloon_spawn_egg", () -> new DeferredSpawnEggItem(MacabreModEntities.EYEBALOON, -26266, -11723748, new Item.Properties()));
	public static final DeferredItem<Item> EYETREE_SPAWN_EGG = REGISTRY.register("eyetree_spawn_egg", () -> new DeferredSpawnEggItem(MacabreModEntities.EYETREE, -52, -11723748, new Item.Properties()));
	public static final DeferredItem<Item> EYEBUSH_SPAWN_EGG = REGISTRY.register("eyebush_spawn_egg", () -> new DeferredSpawnEggItem(MacabreModEntities.EYEBUSH, -7105700, -11723748, new Item.Properties()));
	/**
	 * This egg has exactly the same color pair as the witness egg at the top and the witness_maw
	 * egg further down (-13302266 and -7774710). The three eggs therefore show the same colors in
	 * an inventory, and only their ids and names tell them apart.
	 */
	public static final DeferredItem<Item> BALOON_EYE_SPAWN_EGG = REGISTRY.register("baloon_eye_spawn_egg", () -> new DeferredSpawnEggItem(MacabreModEntities.BALOON_EYE, -13302266, -7774710, new Item.Properties()));
	public static final DeferredItem<Item> DUNORE = block(MacabreModBlocks.DUNORE);
	public static final DeferredItem<Item> DUN_LOOT = block(MacabreModBlocks.DUN_LOOT);
	public static final DeferredItem<Item> DUN_VEIN = block(MacabreModBlocks.DUN_VEIN);
	public static final DeferredItem<Item> DUN_TOOTH = block(MacabreModBlocks.DUN_TOOTH);
	public static final DeferredItem<Item> DUN_TEETH = block(MacabreModBlocks.DUN_TEETH);
	public static final DeferredItem<Item> DUN_EYE = block(MacabreModBlocks.DUN_EYE);
	public static final DeferredItem<Item> DUN_EYES = block(MacabreModBlocks.DUN_EYES);
	public static final DeferredItem<Item> HARD_MEAT_WALL = block(MacabreModBlocks.HARD_MEAT_WALL);
	public static final DeferredItem<Item> MEAT_SLAB = block(MacabreModBlocks.MEAT_SLAB);
	public static final DeferredItem<Item> MEAT_STAIRS = block(MacabreModBlocks.MEAT_STAIRS);
	/**
	 * The sacrificial dirk and the three numbered sac_dir entries are four separate registrations,
	 * each with its own class. Nothing here orders them or links them to one another.
	 */
	public static final DeferredItem<Item> SACRIFICIAL_DIRK = REGISTRY.register("sacrificial_dirk", SacrificialDirkItem::new);
	public static final DeferredItem<Item> SAC_DIR_2 = REGISTRY.register("sac_dir_2", SacDir2Item::new);
	public static final DeferredItem<Item> SAC_DIR_3 = REGISTRY.register("sac_dir_3", SacDir3Item::new);
	public static final DeferredItem<Item> SAC_DIR_4 = REGISTRY.register("sac_dir_4", SacDir4Item::new);
	public static final DeferredItem<Item> CRYSTALIZED_BLOOD = REGISTRY.register("crystalized_blood", CrystalizedBloodItem::new);
	public static final DeferredItem<Item> DAMAGED_TISSUE = block(MacabreModBlocks.DAMAGED_TISSUE);
	public static final DeferredItem<Item> TOUGH_PLASMA = block(MacabreModBlocks.TOUGH_PLASMA);
	public static final DeferredItem<Item> FAT = REGISTRY.register("fat", FatItem::new);
	public static final DeferredItem<Item> FAT_ORE = block(MacabreModBlocks.FAT_ORE);
	public static final DeferredItem<Item> FAT_BLOCK = block(MacabreModBlocks.FAT_BLOCK);
	public static final DeferredItem<Item> PLASMA = REGISTRY.register("plasma", PlasmaItem::new);
	public static final DeferredItem<Item> PLASMA_ORE = block(MacabreModBlocks.PLASMA_ORE);
	public static final DeferredItem<Item> PLASMA_PICKAXE = REGISTRY.register("plasma_pickaxe", PlasmaPickaxeItem::new);
	public static final DeferredItem<Item> PLASMA_AXE = REGISTRY.register("plasma_axe", PlasmaAxeItem::new);
	public static final DeferredItem<Item> PLASMA_SWORD = REGISTRY.register("plasma_sword", PlasmaSwordItem::new);
	public static final DeferredItem<Item> PLASMA_SHOVEL = REGISTRY.register("plasma_shovel", PlasmaShovelItem::new);
	public static final DeferredItem<Item> PLASMA_HOE = REGISTRY.register("plasma_hoe", PlasmaHoeItem::new);
	public static final DeferredItem<Item> PLASMA_ARMOR_HELMET = REGISTRY.register("plasma_armor_helmet", PlasmaArmorItem.Helmet::new);
	public static final DeferredItem<Item> PLASMA_ARMOR_CHESTPLATE = REGISTRY.register("plasma_armor_chestplate", PlasmaArmorItem.Chestplate::new);
	public static final DeferredItem<Item> PLASMA_ARMOR_LEGGINGS = REGISTRY.register("plasma_armor_leggings", PlasmaArmorItem.Leggings::new);
	public static final DeferredItem<Item> PLASMA_ARMOR_BOOTS = REGISTRY.register("plasma_armor_boots", PlasmaArmorItem.Boots::new);
	public static final DeferredItem<Item> DAMAGE_VEINS = block(MacabreModBlocks.DAMAGE_VEINS);
	public static final DeferredItem<Item> DAMAGED_SKIN = block(MacabreModBlocks.DAMAGED_SKIN);
	public static final DeferredItem<Item> DAMAGED_MUSCLES = block(MacabreModBlocks.DAMAGED_MUSCLES);
	public static final DeferredItem<Item> DAMAGED_BONES = block(MacabreModBlocks.DAMAGED_BONES);
	public static final DeferredItem<Item> RIBCAGE = block(MacabreModBlocks.RIBCAGE);
	public static final DeferredItem<Item> BONE_1 = block(MacabreModBlocks.BONE_1);
	public static final DeferredItem<Item> BONE_2 = block(MacabreModBlocks.BONE_2);
	public static final DeferredItem<Item> SKULL_1 = block(MacabreModBlocks.SKULL_1);
	public static final DeferredItem<Item> SKULL_2 = block(MacabreModBlocks.SKULL_2);
	public static final DeferredItem<Item> BONE_3 = block(MacabreModBlocks.BONE_3);
	public static final DeferredItem<Item> NECROSIS_SKIN = block(MacabreModBlocks.NECROSIS_SKIN);
	public static final DeferredItem<Item> NECROSIS_MUSCLE = block(MacabreModBlocks.NECROSIS_MUSCLE);
	public static final DeferredItem<Item> NECROSIS_VEINS = block(MacabreModBlocks.NECROSIS_VEINS);
	public static final DeferredItem<Item> NECROSIS_FLESH = block(MacabreModBlocks.NECROSIS_FLESH);
	public static final DeferredItem<Item> DECAY_OUTBURST = block(MacabreModBlocks.DECAY_OUTBURST);
	public static final DeferredItem<Item> DO_2 = block(MacabreModBlocks.DO_2);
	/**
	 * DO_3, DO_5 and DO_9 use doubleBlock, while DO_2, DO_4, DO_6, DO_7 and DO_8 use block(). Each
	 * line picks its own helper, so renaming or reordering these fields does not change which item
	 * class a block gets.
	 */
	public static final DeferredItem<Item> DO_3 = doubleBlock(MacabreModBlocks.DO_3);
	public static final DeferredItem<Item> DO_4 = block(MacabreModBlocks.DO_4);
	public static final DeferredItem<Item> DO_5 = doubleBlock(MacabreModBlocks.DO_5);
	public static final DeferredItem<Item> DO_6 = block(MacabreModBlocks.DO_6);
	public static final DeferredItem<Item> DO_7 = block(MacabreModBlocks.DO_7);
	public static final DeferredItem<Item> DO_8 = block(MacabreModBlocks.DO_8);
	public static final DeferredItem<Item> DO_9 = doubleBlock(MacabreModBlocks.DO_9);
	public static final DeferredItem<Item> FLY_SPAWN_EGG = REGISTRY.register("fly_spawn_egg", () -> new DeferredSpawnEggItem(MacabreModEntities.FLY, -7961451, -14871523, new Item.Properties()));
	public static final DeferredItem<Item> SOAKED_VINES = block(MacabreModBlocks.SOAKED_VINES);
	/**
	 * The ferrum entries are spread over the class. Ingot, ore, block, tools and armor are here;
	 * coated_ferrum and raw_ferrum come further down; dagger, mace and spear are near the end.
	 * Grouping fields together only affects reading, since each entry's id is its own string and
	 * its behavior comes from its own class.
	 */
	public static final DeferredItem<Item> FERRUM_INGOT = REGISTRY.register("ferrum_ingot", FerrumIngotItem::new);
	public static final DeferredItem<Item> FERRUM_ORE = block(MacabreModBlocks.FERRUM_ORE);
	public static final DeferredItem<Item> FERRUM_BLOCK = block(MacabreModBlocks.FERRUM_BLOCK);
	public static final DeferredItem<Item> FERRUM_PICKAXE = REGISTRY.register("ferrum_pickaxe", FerrumPickaxeItem::new);
	public static final DeferredItem<Item> FERRUM_AXE = REGISTRY.register("ferrum_axe", FerrumAxeItem::new);
	public static final DeferredItem<Item> FERRUM_SWORD = REGISTRY.register("ferrum_sword", FerrumSwordItem::new);
	public static final DeferredItem<Item> FERRUM_SHOVEL = REGISTRY.register("ferrum_shovel", FerrumShovelItem::new);
	public static final DeferredItem<Item> FERRUM_HOE = REGISTRY.register("ferrum_hoe", FerrumHoeItem::new);
	public static final DeferredItem<Item> FERRUM_ARMOR_HELMET = REGISTRY.register("ferrum_armor_helmet", FerrumArmorItem.Helmet::new);
	public static final DeferredItem<Item> FERRUM_ARMOR_CHESTPLATE = REGISTRY.register("ferrum_armor_chestplate", FerrumArmorItem.Chestplate::new);
	public static final DeferredItem<Item> FERRUM_ARMOR_LEGGINGS = REGISTRY.register("ferrum_armor_leggings", FerrumArmorItem.Leggings::new);
	public static final DeferredItem<Item> FERRUM_ARMOR_BOOTS = REGISTRY.register("ferrum_armor_boots", FerrumArmorItem.Boots::new);
	public static final DeferredItem<Item> RIBSERPENT_SPAWN_EGG = REGISTRY.register("ribserpent_spawn_egg", () -> new DeferredSpawnEggItem(MacabreModEntities.RIBSERPENT, -1515062, -6120057, new Item.Properties()));
	/**
	 * abhorrent is a standalone item. ABHORRENT_BLOCK on the next line and ABHORRENT_ORE and
	 * ABHORRENT_TURRET near the end are separate block items. Each is registered on its own, so
	 * removing one leaves the others unaffected.
	 */
	public static final DeferredItem<Item> ABHORRENT = REGISTRY.register("abhorrent", AbhorrentItem::new);
	public static final DeferredItem<Item> ABHORRENT_BLOCK = block(MacabreModBlocks.ABHORRENT_BLOCK);
	public static final DeferredItem<Item> ABHORRENT_PICKAXE = REGISTRY.register("abhorrent_pickaxe", AbhorrentPickaxeItem::new);
	public static final DeferredItem<Item> ABHORRENT_AXE = REGISTRY.register("abhorrent_axe", AbhorrentAxeItem::new);
	public static final DeferredItem<Item> ABHORRENT_SWORD = REGISTRY.register("abhorrent_sword", AbhorrentSwordItem::new);
	public static final DeferredItem<Item> ABHORRENT_SHOVEL = REGISTRY.register("abhorrent_shovel", AbhorrentShovelItem::new);
	public static final DeferredItem<Item> ABHORRENT_HOE = REGISTRY.register("abhorrent_hoe", AbhorrentHoeItem::new);
	public static final DeferredItem<Item> ABHORRENT_ARMOR_HELMET = REGISTRY.register("abhorrent_armor_helmet", AbhorrentArmorItem.Helmet::new);
	public static final DeferredItem<Item> ABHORRENT_ARMOR_CHESTPLATE = REGISTRY.register("abhorrent_armor_chestplate", AbhorrentArmorItem.Chestplate::new);
	public static final DeferredItem<Item> ABHORRENT_ARMOR_LEGGINGS = REGISTRY.register("abhorrent_armor_leggings", AbhorrentArmorItem.Leggings::new);
	public static final DeferredItem<Item> ABHORRENT_ARMOR_BOOTS = REGISTRY.register("abhorrent_armor_boots", AbhorrentArmorItem.Boots::new);
	public static final DeferredItem<Item> STINGER_SPAWN_EGG = REGISTRY.register("stinger_spawn_egg", () -> new DeferredSpawnEggItem(MacabreModEntities.STINGER, -13555419, -6120057, new Item.Properties()));
	public static final DeferredItem<Item> HEMOR_SPAWN_EGG = REGISTRY.register("hemor_spawn_egg", () -> new DeferredSpawnEggItem(MacabreModEntities.HEMOR, -3368704, -10092544, new Item.Properties()));
	public static final DeferredItem<Item> BA_1 = block(MacabreModBlocks.BA_1);
	public static final DeferredItem<Item> BA_2 = block(MacabreModBlocks.BA_2);
	public static final DeferredItem<Item> BA_3 = block(MacabreModBlocks.BA_3);
	public static final DeferredItem<Item> BA_4 = block(MacabreModBlocks.BA_4);
	public static final DeferredItem<Item> SIGIL_OF_DISGUST = REGISTRY.register("sigil_of_disgust", SigilOfDisgustItem::new);
	public static final DeferredItem<Item> BAG_OF_GORE = REGISTRY.register("bag_of_gore", BagOfGoreItem::new);
	public static final DeferredItem<Item> LURKER_SPAWN_EGG = REGISTRY.register("lurker_spawn_egg", () -> new DeferredSpawnEggItem(MacabreModEntities.LURKER, -3291992, -10092544, new Item.Properties()));
	public static final DeferredItem<Item> CRACK_SPAWN_EGG = REGISTRY.register("crack_spawn_egg", () -> new DeferredSpawnEggItem(MacabreModEntities.CRACK, -11852484, -10092544, new Item.Properties()));
	public static final DeferredItem<Item> HEMOSLIME_SPAWN_EGG = REGISTRY.register("hemoslime_spawn_egg", () -> new DeferredSpawnEggItem(MacabreModEntities.HEMOSLIME, -52, -11723748, new Item.Properties()));
	public static final DeferredItem<Item> BRAIN = REGISTRY.register("brain", BrainItem::new);
	public static final DeferredItem<Item> BLOOD_CLOT = REGISTRY.register("blood_clot", BloodClotItem::new);
	public static final DeferredItem<Item> COATED_FERRUM = REGISTRY.register("coated_ferrum", CoatedFerrumItem::new);
	/**
	 * Each stair, slab and wall shape is its own block holder and gets its own plain BlockItem.
	 * Slabs do not need a special item here, because in vanilla a second slab is merged into the
	 * first by the slab block's placement state, not by the item.
	 */
	public static final DeferredItem<Item> BRITTLESTONE_STAIRS = block(MacabreModBlocks.BRITTLESTONE_STAIRS);
	public static final DeferredItem<Item> BRITTLESTONE_SLAB = block(MacabreModBlocks.BRITTLESTONE_SLAB);
	public static final DeferredItem<Item> BRITTLESTONE_WALLS = block(MacabreModBlocks.BRITTLESTONE_WALLS);
	public static final DeferredItem<Item> HARD_BRICK_STAIRS = block(MacabreModBlocks.HARD_BRICK_STAIRS);
	public static final DeferredItem<Item> HARD_BRICK_SLAB = block(MacabreModBlocks.HARD_BRICK_SLAB);
	public static final DeferredItem<Item> HARD_BRICK_WALLS = block(MacabreModBlocks.HARD_BRICK_WALLS);
	public static final DeferredItem<Item> HARD_BRICK_PILLAR = block(MacabreModBlocks.HARD_BRICK_PILLAR);
	public static final DeferredItem<Item> SOFT_BRICK = block(MacabreModBlocks.SOFT_BRICK);
	public static final DeferredItem<Item> LONG_BRICK = block(MacabreModBlocks.LONG_BRICK);
	public static final DeferredItem<Item> SOFT_BRICK_STAIRS = block(MacabreModBlocks.SOFT_BRICK_STAIRS);
	public static final DeferredItem<Item> SOFT_BRICK_SLAB = block(MacabreModBlocks.SOFT_BRICK_SLAB);
	public static final DeferredItem<Item> SOFT_BRICK_WALLS = block(MacabreModBlocks.SOFT_BRICK_WALLS);
	public static final DeferredItem<Item> LONG_BRICK_STAIRS = block(MacabreModBlocks.LONG_BRICK_STAIRS);
	public static final DeferredItem<Item> LONG_BRICK_SLAB = block(MacabreModBlocks.LONG_BRICK_SLAB);
	public static final DeferredItem<Item> LONG_BRICK_WALLS = block(MacabreModBlocks.LONG_BRICK_WALLS);
	public static final DeferredItem<Item> CUBEOMEAT = REGISTRY.register("cubeomeat", CubeomeatItem::new);
	public static final DeferredItem<Item> SOAKED_WINDOW = block(MacabreModBlocks.SOAKED_WINDOW);
	/**
	 * The open gate is its own block holder, so it gets its own item and id next to the closed
	 * gate. A player can hold and place either one directly.
	 */
	public static final DeferredItem<Item> SPINE_GATE = block(MacabreModBlocks.SPINE_GATE);
	public static final DeferredItem<Item> SPINE_GATE_OPEN = block(MacabreModBlocks.SPINE_GATE_OPEN);
	public static final DeferredItem<Item> SOAKED_TRAPDOOR = block(MacabreModBlocks.SOAKED_TRAPDOOR);
	/**
	 * Soaked tools are the first of several wood-named tool sets: soaked, brittle, drenched,
	 * dried, teething and wasted. Each tool is a no-argument class registered under its own
	 * literal path, so the sets share no code or values in this class.
	 */
	public static final DeferredItem<Item> SOAKED_PICKAXE = REGISTRY.register("soaked_pickaxe", SoakedPickaxeItem::new);
	public static final DeferredItem<Item> SOAKED_AXE = REGISTRY.register("soaked_axe", SoakedAxeItem::new);
	public static final DeferredItem<Item> SOAKED_SWORD = REGISTRY.register("soaked_sword", SoakedSwordItem::new);
	public static final DeferredItem<Item> SOAKED_SHOVEL = REGISTRY.register("soaked_shovel", SoakedShovelItem::new);
	public static final DeferredItem<Item> SOAKED_HOE = REGISTRY.register("soaked_hoe", SoakedHoeItem::new);
	public static final DeferredItem<Item> BRITTLE_PICKAXE = REGISTRY.register("brittle_pickaxe", BrittlePickaxeItem::new);
	public static final DeferredItem<Item> BRITTLE_AXE = REGISTRY.register("brittle_axe", BrittleAxeItem::new);
	public static final DeferredItem<Item> BRITTLE_SWORD = REGISTRY.register("brittle_sword", BrittleSwordItem::new);
	public static final DeferredItem<Item> BRITTLE_SHOVEL = REGISTRY.register("brittle_shovel", BrittleShovelItem::new);
	public static final DeferredItem<Item> BRITTLE_HOE = REGISTRY.register("brittle_hoe", BrittleHoeItem::new);
	public static final DeferredItem<Item> ROOTOFINFESTATION = REGISTRY.register("rootofinfestation", RootofinfestationItem::new);
	public static final DeferredItem<Item> REPULSIVECUBE = REGISTRY.register("repulsivecube", RepulsivecubeItem::new);
	public static final DeferredItem<Item> ROTTEN_BLOCK = block(MacabreModBlocks.ROTTEN_BLOCK);
	public static final DeferredItem<Item> COMPANY_FROM_BELOW = REGISTRY.register("company_from_below", CompanyFromBelowItem::new);
	public static final DeferredItem<Item> CALL_FROM_BELOW = REGISTRY.register("call_from_below", CallFromBelowItem::new);
	public static final DeferredItem<Item> BIGLEAF = block(MacabreModBlocks.BIGLEAF);
	public static final DeferredItem<Item> BIGVEIN = block(MacabreModBlocks.BIGVEIN);
	public static final DeferredItem<Item> TOXIC_MOSS = block(MacabreModBlocks.TOXIC_MOSS);
	public static final DeferredItem<Item> SOLID_ACID = REGISTRY.register("solid_acid", SolidAcidItem::new);
	public static final DeferredItem<Item> SCORCHING_ACID = REGISTRY.register("scorching_acid", ScorchingAcidItem::new);
	public static final DeferredItem<Item> RAW_FERRUM = REGISTRY.register("raw_ferrum", RawFerrumItem::new);
	public static final DeferredItem<Item> RAW_PLASMA = REGISTRY.register("raw_plasma", RawPlasmaItem::new);
	public static final DeferredItem<Item> EXPANDED_STONE = block(MacabreModBlocks.EXPANDED_STONE);
	public static final DeferredItem<Item> ES_2 = block(MacabreModBlocks.ES_2);
	public static final DeferredItem<Item> ES_3 = block(MacabreModBlocks.ES_3);
	public static final DeferredItem<Item> ES_4 = block(MacabreModBlocks.ES_4);
	public static final DeferredItem<Item> ES_5 = block(MacabreModBlocks.ES_5);
	/**
	 * ACID_POOL and AP_2 through AP_16 are sixteen plain block items, each taking its id from its
	 * own block holder's path. Removing a block holder from MacabreModBlocks without removing its
	 * line here fails to compile, which keeps this list and the blocks in step.
	 */
	public static final DeferredItem<Item> ACID_POOL = block(MacabreModBlocks.ACID_POOL);
	public static final DeferredItem<Item> AP_2 = block(MacabreModBlocks.AP_2);
	public static final DeferredItem<Item> AP_3 = block(MacabreModBlocks.AP_3);
	public static final DeferredItem<Item> AP_4 = block(MacabreModBlocks.AP_4);
	public static final DeferredItem<Item> AP_5 = block(MacabreModBlocks.AP_5);
	public static final DeferredItem<Item> AP_6 = block(MacabreModBlocks.AP_6);
	public static final DeferredItem<Item> AP_7 = block(MacabreModBlocks.AP_7);
	public static final DeferredItem<Item> AP_8 = block(MacabreModBlocks.AP_8);
	public static final DeferredItem<Item> AP_9 = block(MacabreModBlocks.AP_9);
	public static final DeferredItem<Item> AP_10 = block(MacabreModBlocks.AP_10);
	public static final DeferredItem<Item> AP_11 = block(MacabreModBlocks.AP_11);
	public static final DeferredItem<Item> AP_12 = block(MacabreModBlocks.AP_12);
	public static final DeferredItem<Item> AP_13 = block(MacabreModBlocks.AP_13);
	public static final DeferredItem<Item> AP_14 = block(MacabreModBlocks.AP_14);
	public static final DeferredItem<Item> AP_15 = block(MacabreModBlocks.AP_15);
	public static final DeferredItem<Item> AP_16 = block(MacabreModBlocks.AP_16);
	public static final DeferredItem<Item> BRAINJELLY_SPAWN_EGG = REGISTRY.register("brainjelly_spawn_egg", () -> new DeferredSpawnEggItem(MacabreModEntities.BRAINJELLY, -13108, -14871523, new Item.Properties()));
	public static final DeferredItem<Item> RANGE_ATTACK_WAVE = REGISTRY.register("range_attack_wave", RangeAttackWaveItem::new);
	public static final DeferredItem<Item> HOLLOWMAN_WAVE = REGISTRY.register("hollowman_wave", HollowmanWaveItem::new);
	public static final DeferredItem<Item> WAVE = REGISTRY.register("wave", WaveItem::new);
	public static final DeferredItem<Item> EVERLURKING_EYE = REGISTRY.register("everlurking_eye", EverlurkingEyeItem::new);
	public static final DeferredItem<Item> SKIN_TRANSFER = REGISTRY.register("skin_transfer", SkinTransferItem::new);
	public static final DeferredItem<Item> WITNESS_MAW_SPAWN_EGG = REGISTRY.register("witness_maw_spawn_egg", () -> new DeferredSpawnEggItem(MacabreModEntities.WITNESS_MAW, -13302266, -7774710, new Item.Properties()));
	public static final DeferredItem<Item> BRAINHEMOTH_SPAWN_EGG = REGISTRY.register("brainhemoth_spawn_egg", () -> new DeferredSpawnEggItem(MacabreModEntities.BRAINHEMOTH, -26215, -11723748, new Item.Properties()));
	public static final DeferredItem<Item> TOOTH = REGISTRY.register("tooth", ToothItem::new);
	public static final DeferredItem<Item> GUMS = block(MacabreModBlocks.GUMS);
	public static final DeferredItem<Item> BIGTOOTH = block(MacabreModBlocks.BIGTOOTH);
	public static final DeferredItem<Item> TEETH = block(MacabreModBlocks.TEETH);
	public static final DeferredItem<Item> GUMS_LAYER = block(MacabreModBlocks.GUMS_LAYER);
	public static final DeferredItem<Item> GUMS_LAYER_2 = block(MacabreModBlocks.GUMS_LAYER_2);
	public static final DeferredItem<Item> GUMS_LAYER_3 = block(MacabreModBlocks.GUMS_LAYER_3);
	/**
	 * gums_item is a literal path, and block paths share the same macabre item register. If the
	 * GUMS block's path were also gums_item, both entries would queue the same name and
	 * DeferredRegister would reject the second. Keeping literal paths apart from block paths
	 * avoids that.
	 */
	public static final DeferredItem<Item> GUMS_ITEM = REGISTRY.register("gums_item", GumsItemItem::new);
	public static final DeferredItem<Item> MOLAR_SPAWN_EGG = REGISTRY.register("molar_spawn_egg", () -> new DeferredSpawnEggItem(MacabreModEntities.MOLAR, -8831402, -13108, new Item.Properties()));
	public static final DeferredItem<Item> CANINE_SPAWN_EGG = REGISTRY.register("canine_spawn_egg", () -> new DeferredSpawnEggItem(MacabreModEntities.CANINE, -11393744, -13108, new Item.Properties()));
	public static final DeferredItem<Item> INCISOR_SPAWN_EGG = REGISTRY.register("incisor_spawn_egg", () -> new DeferredSpawnEggItem(MacabreModEntities.INCISOR, -13108, -11723748, new Item.Properties()));
	public static final DeferredItem<Item> GUM_BLOCK = block(MacabreModBlocks.GUM_BLOCK);
	public static final DeferredItem<Item> SMILEY_SPAWN_EGG = REGISTRY.register("smiley_spawn_egg", () -> new DeferredSpawnEggItem(MacabreModEntities.SMILEY, -13108, -11723748, new Item.Properties()));
	public static final DeferredItem<Item> FERNROT_SPAWN_EGG = REGISTRY.register("fernrot_spawn_egg", () -> new DeferredSpawnEggItem(MacabreModEntities.FERNROT, -26266, -13210, new Item.Properties()));
	public static final DeferredItem<Item> BLINDBALLOON_SPAWN_EGG = REGISTRY.register("blindballoon_spawn_egg", () -> new DeferredSpawnEggItem(MacabreModEntities.BLINDBALLOON, -1782334, -13210, new Item.Properties()));
	/**
	 * The teething wood set registers log, wood, planks, leaves, stairs, slab, fence, gate,
	 * pressure plate and button as plain block items. The door and trapdoor of this set come
	 * later, and only the door goes through doubleBlock.
	 */
	public static final DeferredItem<Item> TEETHING_WOOD = block(MacabreModBlocks.TEETHING_WOOD);
	public static final DeferredItem<Item> TEETHING_LOG = block(MacabreModBlocks.TEETHING_LOG);
	public static final DeferredItem<Item> TEETHING_PLANKS = block(MacabreModBlocks.TEETHING_PLANKS);
	public static final DeferredItem<Item> TEETHING_LEAVES = block(MacabreModBlocks.TEETHING_LEAVES);
	public static final DeferredItem<Item> TEETHING_STAIRS = block(MacabreModBlocks.TEETHING_STAIRS);
	public static final DeferredItem<Item> TEETHING_SLAB = block(MacabreModBlocks.TEETHING_SLAB);
	public static final DeferredItem<Item> TEETHING_FENCE = block(MacabreModBlocks.TEETHING_FENCE);
	public static final DeferredItem<Item> TEETHING_FENCE_GATE = block(MacabreModBlocks.TEETHING_FENCE_GATE);
	public static final DeferredItem<Item> TEETHING_PRESSURE_PLATE = block(MacabreModBlocks.TEETHING_PRESSURE_PLATE);
	public static final DeferredItem<Item> TEETHING_BUTTON = block(MacabreModBlocks.TEETHING_BUTTON);
	public static final DeferredItem<Item> TEETHCARROT = block(MacabreModBlocks.TEETHCARROT);
	public static final DeferredItem<Item> LEAF_VEINS = block(MacabreModBlocks.LEAF_VEINS);
	public static final DeferredItem<Item> LEAF_VEINSEND = block(MacabreModBlocks.LEAF_VEINSEND);
	public static final DeferredItem<Item> WOOD_TEETH = block(MacabreModBlocks.WOOD_TEETH);
	public static final DeferredItem<Item> WOOD_TOOTH = block(MacabreModBlocks.WOOD_TOOTH);
	public static final DeferredItem<Item> TEETHING_ROOTS = block(MacabreModBlocks.TEETHING_ROOTS);
	public static final DeferredItem<Item> MOISTDRINKER = REGISTRY.register("moistdrinker", MoistdrinkerItem::new);
	public static final DeferredItem<Item> GORESCYTHE = REGISTRY.register("gorescythe", GorescytheItem::new);
	public static final DeferredItem<Item> BONECRUSHER = REGISTRY.register("bonecrusher", BonecrusherItem::new);
	public static final DeferredItem<Item> FEARMONGER = REGISTRY.register("fearmonger", FearmongerItem::new);
	public static final DeferredItem<Item> CARVER = REGISTRY.register("carver", CarverItem::new);
	public static final DeferredItem<Item> SIDEYE = REGISTRY.register("sideye", SideyeItem::new);
	public static final DeferredItem<Item> GAUGE = REGISTRY.register("gauge", GaugeItem::new);
	public static final DeferredItem<Item> DOUBLESLIT = REGISTRY.register("doubleslit", DoubleslitItem::new);
	public static final DeferredItem<Item> NEEDLE = REGISTRY.register("needle", NeedleItem::new);
	public static final DeferredItem<Item> TOOTHMACE = REGISTRY.register("toothmace", ToothmaceItem::new);
	public static final DeferredItem<Item> CRIPPLER = REGISTRY.register("crippler", CripplerItem::new);
	public static final DeferredItem<Item> RAGEBLADE = REGISTRY.register("rageblade", RagebladeItem::new);
	/**
	 * Same nested-class pattern as the blood clot armor: one no-argument constructor per slot.
	 * Each piece's slot, material and durability come from inside SymbioticArmorItem.
	 */
	public static final DeferredItem<Item> SYMBIOTIC_ARMOR_HELMET = REGISTRY.register("symbiotic_armor_helmet", SymbioticArmorItem.Helmet::new);
	public static final DeferredItem<Item> SYMBIOTIC_ARMOR_CHESTPLATE = REGISTRY.register("symbiotic_armor_chestplate", SymbioticArmorItem.Chestplate::new);
	public static final DeferredItem<Item> SYMBIOTIC_ARMOR_LEGGINGS = REGISTRY.register("symbiotic_armor_leggings", SymbioticArmorItem.Leggings::new);
	public static final DeferredItem<Item> SYMBIOTIC_ARMOR_BOOTS = REGISTRY.register("symbiotic_armor_boots", SymbioticArmorItem.Boots::new);
	public static final DeferredItem<Item> BONEDAGGER = REGISTRY.register("bonedagger", BonedaggerItem::new);
	/**
	 * toothcarrot is a standalone item with its own class, apart from the teethcarrot block item
	 * above. The two ids differ, and nothing here links the block to the item.
	 */
	public static final DeferredItem<Item> TOOTHCARROT = REGISTRY.register("toothcarrot", ToothcarrotItem::new);
	public static final DeferredItem<Item> WORM_SPAWN_EGG = REGISTRY.register("worm_spawn_egg", () -> new DeferredSpawnEggItem(MacabreModEntities.WORM, -13108, -10924229, new Item.Properties()));
	public static final DeferredItem<Item> GUMBRUSH = block(MacabreModBlocks.GUMBRUSH);
	public static final DeferredItem<Item> GUMPOP = block(MacabreModBlocks.GUMPOP);
	public static final DeferredItem<Item> GUMBLOOM = doubleBlock(MacabreModBlocks.GUMBLOOM);
	/**
	 * The second color is -1, which is 0xFFFFFFFF: every bit set, so each color channel is at its
	 * maximum.
	 */
	public static final DeferredItem<Item> HOLLOW_SPAWN_EGG = REGISTRY.register("hollow_spawn_egg", () -> new DeferredSpawnEggItem(MacabreModEntities.HOLLOW, -2171197, -1, new Item.Properties()));
	public static final DeferredItem<Item> WORMYUMMY = REGISTRY.register("wormyummy", WormyummyItem::new);
	public static final DeferredItem<Item> HEMOBANNER = block(MacabreModBlocks.HEMOBANNER);
	public static final DeferredItem<Item> HEMOTOTEM = block(MacabreModBlocks.HEMOTOTEM);
	public static final DeferredItem<Item> CHANISWORD = REGISTRY.register("chanisword", ChaniswordItem::new);
	public static final DeferredItem<Item> PUMP = REGISTRY.register("pump", PumpItem::new);
	public static final DeferredItem<Item> RUIN_LOOT = block(MacabreModBlocks.RUIN_LOOT);
	public static final DeferredItem<Item> MARROWFUNGUS = block(MacabreModBlocks.MARROWFUNGUS);
	public static final DeferredItem<Item> BONESHROOM = block(MacabreModBlocks.BONESHROOM);
	public static final DeferredItem<Item> GORESTOOL = block(MacabreModBlocks.GORESTOOL);
	/**
	 * The door takes two blocks in height and goes through doubleBlock. The teething trapdoor on
	 * the next line is a single block and uses block().
	 */
	public static final DeferredItem<Item> TEETHING_DOOR = doubleBlock(MacabreModBlocks.TEETHING_DOOR);
	public static final DeferredItem<Item> TEETHING_TRAPDOOR = block(MacabreModBlocks.TEETHING_TRAPDOOR);
	public static final DeferredItem<Item> HEMORRHAGE_SWORD = REGISTRY.register("hemorrhage_sword", HemorrhageSwordItem::new);
	public static final DeferredItem<Item> GUMBOMB = REGISTRY.register("gumbomb", GumbombItem::new);
	public static final DeferredItem<Item> THE_CLEAVE = REGISTRY.register("the_cleave", TheCleaveItem::new);
	public static final DeferredItem<Item> MARROW_FEATHER = REGISTRY.register("marrow_feather", MarrowFeatherItem::new);
	public static final DeferredItem<Item> DUNGEON_WALLS_BONE = block(MacabreModBlocks.DUNGEON_WALLS_BONE);
	public static final DeferredItem<Item> DUNGEON_WALLS_TEETH = block(MacabreModBlocks.DUNGEON_WALLS_TEETH);
	/**
	 * Here -1 is the first color, so the egg's base has every channel at its maximum, the reverse
	 * of the hollow egg above, where -1 is the spot color.
	 */
	public static final DeferredItem<Item> BAAL_SPAWN_EGG = REGISTRY.register("baal_spawn_egg", () -> new DeferredSpawnEggItem(MacabreModEntities.BAAL, -1, -11723748, new Item.Properties()));
	public static final DeferredItem<Item> SOLID_ROCK = block(MacabreModBlocks.SOLID_ROCK);
	public static final DeferredItem<Item> GOREBAT_SPAWN_EGG = REGISTRY.register("gorebat_spawn_egg", () -> new DeferredSpawnEggItem(MacabreModEntities.GOREBAT, -13302266, -6697984, new Item.Properties()));
	/**
	 * true_gorescythe and gorescythe are separate ids and classes. Nothing here makes one an
	 * upgrade of the other.
	 */
	public static final DeferredItem<Item> TRUE_GORESCYTHE = REGISTRY.register("true_gorescythe", TrueGorescytheItem::new);
	public static final DeferredItem<Item> GOMORIA_SPAWN_EGG = REGISTRY.register("gomoria_spawn_egg", () -> new DeferredSpawnEggItem(MacabreModEntities.GOMORIA, -6710887, -9276058, new Item.Properties()));
	public static final DeferredItem<Item> MORTEM_DIRT = block(MacabreModBlocks.MORTEM_DIRT);
	public static final DeferredItem<Item> ILL_DIRT = block(MacabreModBlocks.ILL_DIRT);
	public static final DeferredItem<Item> SLIT = block(MacabreModBlocks.SLIT);
	public static final DeferredItem<Item> GEYSER = block(MacabreModBlocks.GEYSER);
	public static final DeferredItem<Item> MORTEM_HAIRS = block(MacabreModBlocks.MORTEM_HAIRS);
	public static final DeferredItem<Item> POST_MORTEM_HAIRS = block(MacabreModBlocks.POST_MORTEM_HAIRS);
	public static final DeferredItem<Item> MORTEM_STRINGS = block(MacabreModBlocks.MORTEM_STRINGS);
	public static final DeferredItem<Item> POST_MORTEM_STRINGS = block(MacabreModBlocks.POST_MORTEM_STRINGS);
	public static final DeferredItem<Item> BAAL_PROJ_ITM = REGISTRY.register("baal_proj_itm", BaalProjItmItem::new);
	/**
	 * Goes through block(), so the id is macabre:<path of MacabreModBlocks.CHAIN>. It is separate
	 * from any vanilla chain item even when the path is the same word.
	 */
	public static final DeferredItem<Item> CHAIN = block(MacabreModBlocks.CHAIN);
	public static final DeferredItem<Item> KIDNEYS = REGISTRY.register("kidneys", KidneysItem::new);
	public static final DeferredItem<Item> LUNGS = REGISTRY.register("lungs", LungsItem::new);
	public static final DeferredItem<Item> INTESTINES = REGISTRY.register("intestines", IntestinesItem::new);
	public static final DeferredItem<Item> LIVER = REGISTRY.register("liver", LiverItem::new);
	public static final DeferredItem<Item> STOMACH = REGISTRY.register("stomach", StomachItem::new);
	/**
	 * Each boss heart (baal, gomoria and, further down, valamon, gargamaw and morphegor) is a
	 * standalone item with its own class. None of them is tied to its boss's spawn egg or armor in
	 * this code.
	 */
	public static final DeferredItem<Item> BAAL_HEART = REGISTRY.register("baal_heart", BaalHeartItem::new);
	public static final DeferredItem<Item> GOMORIA_HEART = REGISTRY.register("gomoria_heart", GomoriaHeartItem::new);
	public static final DeferredItem<Item> SKULL = REGISTRY.register("skull", SkullItem::new);
	/**
	 * ribcage_i and the RIBCAGE block item above must have different paths, because both land in
	 * the same macabre item register. If the block's path were also ribcage_i, the second
	 * registration would be rejected as a duplicate while this class initializes.
	 */
	public static final DeferredItem<Item> RIBCAGE_I = REGISTRY.register("ribcage_i", RibcageIItem::new);
	public static final DeferredItem<Item> SCORCHING_TORCH = block(MacabreModBlocks.SCORCHING_TORCH);
	public static final DeferredItem<Item> MARAUDER_SPAWN_EGG = REGISTRY.register("marauder_spawn_egg", () -> new DeferredSpawnEggItem(MacabreModEntities.MARAUDER, -39322, -13108, new Item.Properties()));
	/**
	 * GEYSER_OFF and SLIT_OFF are separate block holders from GEYSER and SLIT, so each state gets
	 * its own item and id.
	 */
	public static final DeferredItem<Item> GEYSER_OFF = block(MacabreModBlocks.GEYSER_OFF);
	public static final DeferredItem<Item> SLIT_OFF = block(MacabreModBlocks.SLIT_OFF);
	public static final DeferredItem<Item> MARROW_WINGS = REGISTRY.register("marrow_wings", MarrowWingsItem::new);
	public static final DeferredItem<Item> MARAUDER_POWDER = REGISTRY.register("marauder_powder", MarauderPowderItem::new);
	public static final DeferredItem<Item> MONOLITH_SPAWN_EGG = REGISTRY.register("monolith_spawn_egg", () -> new DeferredSpawnEggItem(MacabreModEntities.MONOLITH, -10780554, -14205638, new Item.Properties()));
	public static final DeferredItem<Item> STAGNANT_SPAWN_EGG = REGISTRY.register("stagnant_spawn_egg", () -> new DeferredSpawnEggItem(MacabreModEntities.STAGNANT, -14336200, -11235192, new Item.Properties()));
	public static final DeferredItem<Item> CRAWLER_SPAWN_EGG = REGISTRY.register("crawler_spawn_egg", () -> new DeferredSpawnEggItem(MacabreModEntities.CRAWLER, -11709093, -9525853, new Item.Properties()));
	public static final DeferredItem<Item> BAAL_PACK = REGISTRY.register("baal_pack", BaalPackItem::new);
	public static final DeferredItem<Item> GOMORIA_PACK = REGISTRY.register("gomoria_pack", GomoriaPackItem::new);
	/**
	 * Built inline: the slot type goes to BaalArmorItem and the durability is worked out here.
	 * ArmorItem.Type.getDurability multiplies the slot's base value (helmet 11, chestplate 16,
	 * leggings 15, boots 13) by its argument. With 110 this helmet gets 11 × 110 = 1210 uses.
	 * Properties.durability also limits the stack to one item.
	 */
	public static final DeferredItem<Item> BAAL_ARMOR_HELMET = REGISTRY.register("baal_armor_helmet", () -> new BaalArmorItem(ArmorItem.Type.HELMET, new Item.Properties().durability(ArmorItem.Type.HELMET.getDurability(110))));
	/**
	 * 16 × 110 = 1760 uses. Each line passes its own multiplier, so the four pieces share 110 only
	 * because it is written the same on each line; changing one changes only that piece.
	 */
	public static final DeferredItem<Item> BAAL_ARMOR_CHESTPLATE = REGISTRY.register("baal_armor_chestplate", () -> new BaalArmorItem(ArmorItem.Type.CHESTPLATE, new Item.Properties().durability(ArmorItem.Type.CHESTPLATE.getDurability(110))));
	public static final DeferredItem<Item> BAAL_ARMOR_LEGGINGS = REGISTRY.register("baal_armor_leggings", () -> new BaalArmorItem(ArmorItem.Type.LEGGINGS, new Item.Properties().durability(ArmorItem.Type.LEGGINGS.getDurability(110))));
	/**
	 * 13 × 110 = 1430 uses, the lowest of the four Baal pieces. Leggings above get 15 × 110 =
	 * 1650.
	 */
	public static final DeferredItem<Item> BAAL_ARMOR_BOOTS = REGISTRY.register("baal_armor_boots", () -> new BaalArmorItem(ArmorItem.Type.BOOTS, new Item.Properties().durability(ArmorItem.Type.BOOTS.getDurability(110))));
	/**
	 * Gomoria uses 120: helmet 11 × 120 = 1320, chestplate 16 × 120 = 1920, leggings 15 × 120 =
	 * 1800, boots 13 × 120 = 1560. The slot type passed to GomoriaArmorItem must match the Type
	 * used in getDurability, or a piece would get another slot's durability.
	 */
	public static final DeferredItem<Item> GOMORIA_ARMOR_HELMET = REGISTRY.register("gomoria_armor_helmet", () -> new GomoriaArmorItem(ArmorItem.Type.HELMET, new Item.Properties().durability(ArmorItem.Type.HELMET.getDurability(120))));
	public static final DeferredItem<Item> GOMORIA_ARMOR_CHESTPLATE = REGISTRY.register("gomoria_armor_chestplate", () -> new GomoriaArmorItem(ArmorItem.Type.CHESTPLATE, new Item.Properties().durability(ArmorItem.Type.CHESTPLATE.getDurability(120))));
	public static final DeferredItem<Item> GOMORIA_ARMOR_LEGGINGS = REGISTRY.register("gomoria_armor_leggings", () -> new GomoriaArmorItem(ArmorItem.Type.LEGGINGS, new Item.Properties().durability(ArmorItem.Type.LEGGINGS.getDurability(120))));
	public static final DeferredItem<Item> GOMORIA_ARMOR_BOOTS = REGISTRY.register("gomoria_armor_boots", () -> new GomoriaArmorItem(ArmorItem.Type.BOOTS, new Item.Properties().durability(ArmorItem.Type.BOOTS.getDurability(120))));
	public static final DeferredItem<Item> MORTIS_ESSENCE = REGISTRY.register("mortis_essence", MortisEssenceItem::new);
	public static final DeferredItem<Item> HUMAN_CONSTRUCT_SPAWN_EGG = REGISTRY.register("human_construct_spawn_egg", () -> new DeferredSpawnEggItem(MacabreModEntities.HUMAN_CONSTRUCT, -3407872, -4542579, new Item.Properties()));
	public static final DeferredItem<Item> SPINE_ITEM = REGISTRY.register("spine_item", SpineItemItem::new);
	public static final DeferredItem<Item> STAGNANT_ARMS = REGISTRY.register("stagnant_arms", StagnantArmsItem::new);
	public static final DeferredItem<Item> FLESH_MOUNT_SPAWN_EGG = REGISTRY.register("flesh_mount_spawn_egg", () -> new DeferredSpawnEggItem(MacabreModEntities.FLESH_MOUNT, -3407872, -10092493, new Item.Properties()));
	public static final DeferredItem<Item> CRACKED_CRYSTALIZED_BLOOD = REGISTRY.register("cracked_crystalized_blood", CrackedCrystalizedBloodItem::new);
	public static final DeferredItem<Item> GRAVE = block(MacabreModBlocks.GRAVE);
	public static final DeferredItem<Item> GRAVE_BAR = block(MacabreModBlocks.GRAVE_BAR);
	public static final DeferredItem<Item> CEMETERY_BRICK = block(MacabreModBlocks.CEMETERY_BRICK);
	public static final DeferredItem<Item> GIANT_SPAWN_EGG = REGISTRY.register("giant_spawn_egg", () -> new DeferredSpawnEggItem(MacabreModEntities.GIANT, -3407872, -39322, new Item.Properties()));
	public static final DeferredItem<Item> EYEBALL_COCKTAIL = REGISTRY.register("eyeball_cocktail", EyeballCocktailItem::new);
	public static final DeferredItem<Item> BRAIN_SOUP = REGISTRY.register("brain_soup", BrainSoupItem::new);
	public static final DeferredItem<Item> HEARTBURGER = REGISTRY.register("heartburger", HeartburgerItem::new);
	public static final DeferredItem<Item> BLOODLOAF = REGISTRY.register("bloodloaf", BloodloafItem::new);
	public static final DeferredItem<Item> GRAVE_2 = block(MacabreModBlocks.GRAVE_2);
	public static final DeferredItem<Item> GRAVE_3 = block(MacabreModBlocks.GRAVE_3);
	public static final DeferredItem<Item> GRAVE_4 = block(MacabreModBlocks.GRAVE_4);
	public static final DeferredItem<Item> GRAVESTONE_PLATE = block(MacabreModBlocks.GRAVESTONE_PLATE);
	public static final DeferredItem<Item> CEMETERY_STAIRS = block(MacabreModBlocks.CEMETERY_STAIRS);
	public static final DeferredItem<Item> CEMETERY_WALL = block(MacabreModBlocks.CEMETERY_WALL);
	public static final DeferredItem<Item> VILORE = block(MacabreModBlocks.VILORE);
	public static final DeferredItem<Item> VICTIM_VIL_SPAWN_EGG = REGISTRY.register("victim_vil_spawn_egg", () -> new DeferredSpawnEggItem(MacabreModEntities.VICTIM_VIL, -3355444, -11723748, new Item.Properties()));
	public static final DeferredItem<Item> HUNCHBACK_VIL_SPAWN_EGG = REGISTRY.register("hunchback_vil_spawn_egg", () -> new DeferredSpawnEggItem(MacabreModEntities.HUNCHBACK_VIL, -3355444, -103, new Item.Properties()));
	public static final DeferredItem<Item> INTESTINE_WALL = block(MacabreModBlocks.INTESTINE_WALL);
	public static final DeferredItem<Item> SKINNED_VIL_SPAWN_EGG = REGISTRY.register("skinned_vil_spawn_egg", () -> new DeferredSpawnEggItem(MacabreModEntities.SKINNED_VIL, -3355444, -11723748, new Item.Properties()));
	public static final DeferredItem<Item> STICH_VIL_SPAWN_EGG = REGISTRY.register("stich_vil_spawn_egg", () -> new DeferredSpawnEggItem(MacabreModEntities.STICH_VIL, -3355444, -11723748, new Item.Properties()));
	public static final DeferredItem<Item> VALAMON_SPAWN_EGG = REGISTRY.register("valamon_spawn_egg", () -> new DeferredSpawnEggItem(MacabreModEntities.VALAMON, -3763877, -7979980, new Item.Properties()));
	public static final DeferredItem<Item> VALAMON_HEART = REGISTRY.register("valamon_heart", ValamonHeartItem::new);
	public static final DeferredItem<Item> SKINRAY_MOUNT_SPAWN_EGG = REGISTRY.register("skinray_mount_spawn_egg", () -> new DeferredSpawnEggItem(MacabreModEntities.SKINRAY_MOUNT, -1, -10092493, new Item.Properties()));
	public static final DeferredItem<Item> GARGAMAW_SPAWN_EGG = REGISTRY.register("gargamaw_spawn_egg", () -> new DeferredSpawnEggItem(MacabreModEntities.GARGAMAW, -13108, -3342592, new Item.Properties()));
	public static final DeferredItem<Item> BLOOD_BOTTLE_ITEM = REGISTRY.register("blood_bottle_item", BloodBottleItemItem::new);
	public static final DeferredItem<Item> GARGAMAW_HEART = REGISTRY.register("gargamaw_heart", GargamawHeartItem::new);
	public static final DeferredItem<Item> CONSTRUCT_EMBRYO = REGISTRY.register("construct_embryo", ConstructEmbryoItem::new);
	public static final DeferredItem<Item> FLESH_MASS_EMBRYO = REGISTRY.register("flesh_mass_embryo", FleshMassEmbryoItem::new);
	public static final DeferredItem<Item> SKINRAY_EMBRYO = REGISTRY.register("skinray_embryo", SkinrayEmbryoItem::new);
	/**
	 * Valamon uses 125: helmet 11 × 125 = 1375, chestplate 16 × 125 = 2000, leggings 15 × 125 =
	 * 1875, boots 13 × 125 = 1625.
	 */
	public static final DeferredItem<Item> VALAMON_ARMOR_HELMET = REGISTRY.register("valamon_armor_helmet", () -> new ValamonArmorItem(ArmorItem.Type.HELMET, new Item.Properties().durability(ArmorItem.Type.HELMET.getDurability(125))));
	public static final DeferredItem<Item> VALAMON_ARMOR_CHESTPLATE = REGISTRY.register("valamon_armor_chestplate", () -> new ValamonArmorItem(ArmorItem.Type.CHESTPLATE, new Item.Properties().durability(ArmorItem.Type.CHESTPLATE.getDurability(125))));
	public static final DeferredItem<Item> VALAMON_ARMOR_LEGGINGS = REGISTRY.register("valamon_armor_leggings", () -> new ValamonArmorItem(ArmorItem.Type.LEGGINGS, new Item.Properties().durability(ArmorItem.Type.LEGGINGS.getDurability(125))));
	public static final DeferredItem<Item> VALAMON_ARMOR_BOOTS = REGISTRY.register("valamon_armor_boots", () -> new ValamonArmorItem(ArmorItem.Type.BOOTS, new Item.Properties().durability(ArmorItem.Type.BOOTS.getDurability(125))));
	public static final DeferredItem<Item> VALAMON_PACK = REGISTRY.register("valamon_pack", ValamonPackItem::new);
	/**
	 * Gargamaw uses 105, the smallest multiplier among the inline sets: helmet 1155, chestplate
	 * 1680, leggings 1575, boots 1365.
	 */
	public static final DeferredItem<Item> GARGAMAW_ARMOR_HELMET = REGISTRY.register("gargamaw_armor_helmet", () -> new GargamawArmorItem(ArmorItem.Type.HELMET, new Item.Properties().durability(ArmorItem.Type.HELMET.getDurability(105))));
	public static final DeferredItem<Item> GARGAMAW_ARMOR_CHESTPLATE = REGISTRY.register("gargamaw_armor_chestplate", () -> new GargamawArmorItem(ArmorItem.Type.CHESTPLATE, new Item.Properties().durability(ArmorItem.Type.CHESTPLATE.getDurability(105))));
	public static final DeferredItem<Item> GARGAMAW_ARMOR_LEGGINGS = REGISTRY.register("gargamaw_armor_leggings", () -> new GargamawArmorItem(ArmorItem.Type.LEGGINGS, new Item.Properties().durability(ArmorItem.Type.LEGGINGS.getDurability(105))));
	public static final DeferredItem<Item> GARGAMAW_ARMOR_BOOTS = REGISTRY.register("gargamaw_armor_boots", () -> new GargamawArmorItem(ArmorItem.Type.BOOTS, new Item.Properties().durability(ArmorItem.Type.BOOTS.getDurability(105))));
	public static final DeferredItem<Item> GARGAMAW_PACK = REGISTRY.register("gargamaw_pack", GargamawPackItem::new);
	public static final DeferredItem<Item> VALAMON_SICKLE = REGISTRY.register("valamon_sickle", ValamonSickleItem::new);
	public static final DeferredItem<Item> VALAMON_AXE = REGISTRY.register("valamon_axe", ValamonAxeItem::new);
	public static final DeferredItem<Item> VALAMON_GUT_WHIP = REGISTRY.register("valamon_gut_whip", ValamonGutWhipItem::new);
	public static final DeferredItem<Item> MAWSHIELD = REGISTRY.register("mawshield", MawshieldItem::new);
	public static final DeferredItem<Item> GROSSBOW = REGISTRY.register("grossbow", GrossbowItem::new);
	public static final DeferredItem<Item> BLASTER = REGISTRY.register("blaster", BlasterItem::new);
	public static final DeferredItem<Item> ABHORRENT_DAGGER = REGISTRY.register("abhorrent_dagger", AbhorrentDaggerItem::new);
	public static final DeferredItem<Item> ABHORRENT_FLATFRUIT = REGISTRY.register("abhorrent_flatfruit", AbhorrentFlatfruitItem::new);
	public static final DeferredItem<Item> ABHORRENT_MACE = REGISTRY.register("abhorrent_mace", AbhorrentMaceItem::new);
	public static final DeferredItem<Item> ABHORRENT_SPEAR = REGISTRY.register("abhorrent_spear", AbhorrentSpearItem::new);
	public static final DeferredItem<Item> BIG_SACK = REGISTRY.register("big_sack", BigSackItem::new);
	public static final DeferredItem<Item> BLINDBALOON_ITEM = REGISTRY.register("blindbaloon_item", BlindbaloonItemItem::new);
	public static final DeferredItem<Item> BLOOD_BREATHER_SPAWN_EGG = REGISTRY.register("blood_breather_spawn_egg", () -> new DeferredSpawnEggItem(MacabreModEntities.BLOOD_BREATHER, -6750208, -11723748, new Item.Properties()));
	public static final DeferredItem<Item> BLOOD_CLOTH_DAGGER = REGISTRY.register("blood_cloth_dagger", BloodClothDaggerItem::new);
	public static final DeferredItem<Item> BLOOD_CLOT_MACE = REGISTRY.register("blood_clot_mace", BloodClotMaceItem::new);
	public static final DeferredItem<Item> BLOOD_CLOT_SPEAR = REGISTRY.register("blood_clot_spear", BloodClotSpearItem::new);
	/**
	 * Shares its first color (-12178131) with the brainmite egg. The second color, -16777216, is
	 * 0xFF000000, so every color channel is zero.
	 */
	public static final DeferredItem<Item> BRAINMITE_NIGHT_SPAWN_EGG = REGISTRY.register("brainmite_night_spawn_egg", () -> new DeferredSpawnEggItem(MacabreModEntities.BRAINMITE_NIGHT, -12178131, -16777216, new Item.Properties()));
	public static final DeferredItem<Item> CAVE_DWELLER_SPAWN_EGG = REGISTRY.register("cave_dweller_spawn_egg", () -> new DeferredSpawnEggItem(MacabreModEntities.CAVE_DWELLER, -13421773, -11723748, new Item.Properties()));
	public static final DeferredItem<Item> CAVE_MAGGOT_SPAWN_EGG = REGISTRY.register("cave_maggot_spawn_egg", () -> new DeferredSpawnEggItem(MacabreModEntities.CAVE_MAGGOT, -3355444, -11723748, new Item.Properties()));
	public static final DeferredItem<Item> CAVE_SALIVA_SPAWN_EGG = REGISTRY.register("cave_saliva_spawn_egg", () -> new DeferredSpawnEggItem(MacabreModEntities.CAVE_SALIVA, -6697882, -11723748, new Item.Properties()));
	public static final DeferredItem<Item> DEAD_CAT = REGISTRY.register("dead_cat", DeadCatItem::new);
	public static final DeferredItem<Item> DESERT_WORM_SPAWN_EGG = REGISTRY.register("desert_worm_spawn_egg", () -> new DeferredSpawnEggItem(MacabreModEntities.DESERT_WORM, -3368602, -11723748, new Item.Properties()));
	public static final DeferredItem<Item> DIRED_SHOVEL = REGISTRY.register("dired_shovel", DiredShovelItem::new);
	/**
	 * The drenched, dried, teething and wasted sets each register a stick next to their tools.
	 * Each stick is its own id and class; nothing here makes a tool require its set's stick.
	 */
	public static final DeferredItem<Item> DRENCHED_AXE = REGISTRY.register("drenched_axe", DrenchedAxeItem::new);
	public static final DeferredItem<Item> DRENCHED_HOE = REGISTRY.register("drenched_hoe", DrenchedHoeItem::new);
	public static final DeferredItem<Item> DRENCHED_PICKAXE = REGISTRY.register("drenched_pickaxe", DrenchedPickaxeItem::new);
	public static final DeferredItem<Item> DRENCHED_SHOVEL = REGISTRY.register("drenched_shovel", DrenchedShovelItem::new);
	public static final DeferredItem<Item> DRENCHED_STICK = REGISTRY.register("drenched_stick", DrenchedStickItem::new);
	public static final DeferredItem<Item> DRENCHED_SWORD = REGISTRY.register("drenched_sword", DrenchedSwordItem::new);
	public static final DeferredItem<Item> DRIED_AXE = REGISTRY.register("dried_axe", DriedAxeItem::new);
	public static final DeferredItem<Item> DRIED_HOE = REGISTRY.register("dried_hoe", DriedHoeItem::new);
	public static final DeferredItem<Item> DRIED_PICKAXE = REGISTRY.register("dried_pickaxe", DriedPickaxeItem::new);
	public static final DeferredItem<Item> DRIED_STICK = REGISTRY.register("dried_stick", DriedStickItem::new);
	public static final DeferredItem<Item> DRIED_SWORD = REGISTRY.register("dried_sword", DriedSwordItem::new);
	public static final DeferredItem<Item> FATTY_MAW = REGISTRY.register("fatty_maw", FattyMawItem::new);
	public static final DeferredItem<Item> FERNROT_ITEM = REGISTRY.register("fernrot_item", FernrotItemItem::new);
	public static final DeferredItem<Item> FERRUM_DAGGER = REGISTRY.register("ferrum_dagger", FerrumDaggerItem::new);
	public static final DeferredItem<Item> FERRUM_MACE = REGISTRY.register("ferrum_mace", FerrumMaceItem::new);
	public static final DeferredItem<Item> FERRUM_SPEAR = REGISTRY.register("ferrum_spear", FerrumSpearItem::new);
	public static final DeferredItem<Item> FLATCAP_FRUIT = REGISTRY.register("flatcap_fruit", FlatcapFruitItem::new);
	public static final DeferredItem<Item> HORN_FRUIT = REGISTRY.register("horn_fruit", HornFruitItem::new);
	public static final DeferredItem<Item> LIMB_SPLITTER_FUR = REGISTRY.register("limb_splitter_fur", LimbSplitterFurItem::new);
	public static final DeferredItem<Item> LOOSE_SINEW = REGISTRY.register("loose_sinew", LooseSinewItem::new);
	public static final DeferredItem<Item> MEDIUM_SACK = REGISTRY.register("medium_sack", MediumSackItem::new);
	/**
	 * Morphegor uses 130, the largest multiplier among the inline sets: helmet 1430, chestplate
	 * 2080, leggings 1950, boots 1690. The helmet's 1430 equals the Baal boots' 13 × 110.
	 */
	public static final DeferredItem<Item> MORPHEGOR_ARMOR_HELMET = REGISTRY.register("morphegor_armor_helmet", () -> new MorphegorArmorItem(ArmorItem.Type.HELMET, new Item.Properties().durability(ArmorItem.Type.HELMET.getDurability(130))));
	public static final DeferredItem<Item> MORPHEGOR_ARMOR_CHESTPLATE = REGISTRY.register("morphegor_armor_chestplate", () -> new MorphegorArmorItem(ArmorItem.Type.CHESTPLATE, new Item.Properties().durability(ArmorItem.Type.CHESTPLATE.getDurability(130))));
	public static final DeferredItem<Item> MORPHEGOR_ARMOR_LEGGINGS = REGISTRY.register("morphegor_armor_leggings", () -> new MorphegorArmorItem(ArmorItem.Type.LEGGINGS, new Item.Properties().durability(ArmorItem.Type.LEGGINGS.getDurability(130))));
	public static final DeferredItem<Item> MORPHEGOR_ARMOR_BOOTS = REGISTRY.register("morphegor_armor_boots", () -> new MorphegorArmorItem(ArmorItem.Type.BOOTS, new Item.Properties().durability(ArmorItem.Type.BOOTS.getDurability(130))));
	public static final DeferredItem<Item> MORPHEGOR_HEART = REGISTRY.register("morphegor_heart", MorphegorHeartItem::new);
	public static final DeferredItem<Item> MORPHEGOR_PACK = REGISTRY.register("morphegor_pack", MorphegorPackItem::new);
	/**
	 * The two morphegor eggs share their first color (-10092544) and differ only in the second.
	 */
	public static final DeferredItem<Item> MORPHEGOR_SPAWN_EGG = REGISTRY.register("morphegor_spawn_egg", () -> new DeferredSpawnEggItem(MacabreModEntities.MORPHEGOR, -10092544, -6737152, new Item.Properties()));
	public static final DeferredItem<Item> MORPHEGOR_SPLIT_SPAWN_EGG = REGISTRY.register("morphegor_split_spawn_egg", () -> new DeferredSpawnEggItem(MacabreModEntities.MORPHEGOR_SPLIT, -10092544, -11723748, new Item.Properties()));
	public static final DeferredItem<Item> PLASMA_DAGGER = REGISTRY.register("plasma_dagger", PlasmaDaggerItem::new);
	public static final DeferredItem<Item> PLASMA_MACE = REGISTRY.register("plasma_mace", PlasmaMaceItem::new);
	public static final DeferredItem<Item> PLASMA_SPEAR = REGISTRY.register("plasma_spear", PlasmaSpearItem::new);
	public static final DeferredItem<Item> SCALPER_JAW = REGISTRY.register("scalper_jaw", ScalperJawItem::new);
	public static final DeferredItem<Item> SHORGAN = REGISTRY.register("shorgan", ShorganItem::new);
	/**
	 * Skinsuit pieces follow the nested-class pattern of the blood clot armor. Their paths end in
	 * _helmet and the like, without the _armor_ part used by the other sets.
	 */
	public static final DeferredItem<Item> SKINSUIT_HELMET = REGISTRY.register("skinsuit_helmet", SkinsuitItem.Helmet::new);
	public static final DeferredItem<Item> SKINSUIT_CHESTPLATE = REGISTRY.register("skinsuit_chestplate", SkinsuitItem.Chestplate::new);
	public static final DeferredItem<Item> SKINSUIT_LEGGINGS = REGISTRY.register("skinsuit_leggings", SkinsuitItem.Leggings::new);
	public static final DeferredItem<Item> SKINSUIT_BOOTS = REGISTRY.register("skinsuit_boots", SkinsuitItem.Boots::new);
	public static final DeferredItem<Item> SMALL_SACK = REGISTRY.register("small_sack", SmallSackItem::new);
	public static final DeferredItem<Item> SOLID_ACID_2 = REGISTRY.register("solid_acid_2", SolidAcid2Item::new);
	public static final DeferredItem<Item> SPEARPLUNDER = REGISTRY.register("spearplunder", SpearplunderItem::new);
	public static final DeferredItem<Item> TEETHING_AXE = REGISTRY.register("teething_axe", TeethingAxeItem::new);
	public static final DeferredItem<Item> TEETHING_HOE = REGISTRY.register("teething_hoe", TeethingHoeItem::new);
	public static final DeferredItem<Item> TEETHING_PICKAXE = REGISTRY.register("teething_pickaxe", TeethingPickaxeItem::new);
	public static final DeferredItem<Item> TEETHING_SHOVEL = REGISTRY.register("teething_shovel", TeethingShovelItem::new);
	public static final DeferredItem<Item> TEETHING_STICK = REGISTRY.register("teething_stick", TeethingStickItem::new);
	public static final DeferredItem<Item> TEETHING_SWORD = REGISTRY.register("teething_sword", TeethingSwordItem::new);
	public static final DeferredItem<Item> TUMOR_CROWN = REGISTRY.register("tumor_crown", TumorCrownItem::new);
	public static final DeferredItem<Item> WASTED_AXE = REGISTRY.register("wasted_axe", WastedAxeItem::new);
	public static final DeferredItem<Item> WASTED_HOE = REGISTRY.register("wasted_hoe", WastedHoeItem::new);
	public static final DeferredItem<Item> WASTED_PICKAXE = REGISTRY.register("wasted_pickaxe", WastedPickaxeItem::new);
	public static final DeferredItem<Item> WASTED_SHOVEL = REGISTRY.register("wasted_shovel", WastedShovelItem::new);
	public static final DeferredItem<Item> WASTED_STICK = REGISTRY.register("wasted_stick", WastedStickItem::new);
	public static final DeferredItem<Item> WASTED_SWORD = REGISTRY.register("wasted_sword", WastedSwordItem::new);
	/**
	 * From here to the end, every field is a block item made by block() or doubleBlock, except
	 * BRONCHI_BREATHING, which uses its own display class.
	 */
	public static final DeferredItem<Item> ABHORRENT_ORE = block(MacabreModBlocks.ABHORRENT_ORE);
	public static final DeferredItem<Item> ABHORRENT_TURRET = block(MacabreModBlocks.ABHORRENT_TURRET);
	/**
	 * The five trophies (baal, gargamaw, gomoria, morphegor, valamon) are plain block items with
	 * no link here to their bosses' hearts or eggs.
	 */
	public static final DeferredItem<Item> BAAL_TROPHY = block(MacabreModBlocks.BAAL_TROPHY);
	public static final DeferredItem<Item> BETTER_RUIN_LOOT = block(MacabreModBlocks.BETTER_RUIN_LOOT);
	public static final DeferredItem<Item> BLOODIED_LONG_BRICK = block(MacabreModBlocks.BLOODIED_LONG_BRICK);
	public static final DeferredItem<Item> BLOODROSE = block(MacabreModBlocks.BLOODROSE);
	public static final DeferredItem<Item> BRONCHIOLES = block(MacabreModBlocks.BRONCHIOLES);
	/**
	 * Built like the display items above: the path is copied from the block holder, and the block
	 * is resolved only inside the supplier.
	 */
	public static final DeferredItem<Item> BRONCHI_BREATHING = REGISTRY.register(MacabreModBlocks.BRONCHI_BREATHING.getId().getPath(), () -> new BronchiBreathingDisplayItem(MacabreModBlocks.BRONCHI_BREATHING.get(), new Item.Properties()));
	public static final DeferredItem<Item> BRONCHI_STEM = block(MacabreModBlocks.BRONCHI_STEM);
	public static final DeferredItem<Item> CORTEX = block(MacabreModBlocks.CORTEX);
	public static final DeferredItem<Item> CRACKED_LONG_BRICK = block(MacabreModBlocks.CRACKED_LONG_BRICK);
	public static final DeferredItem<Item> DEAD_LOG = block(MacabreModBlocks.DEAD_LOG);
	public static final DeferredItem<Item> DECOMPOSING_BRICKS = block(MacabreModBlocks.DECOMPOSING_BRICKS);
	public static final DeferredItem<Item> DRENCHED_BUTTON = block(MacabreModBlocks.DRENCHED_BUTTON);
	/**
	 * As with the teething set, doors use doubleBlock, while the trapdoor, fence, gate, button,
	 * plate, slabs and stairs of this set use block().
	 */
	public static final DeferredItem<Item> DRENCHED_DOOR = doubleBlock(MacabreModBlocks.DRENCHED_DOOR);
	public static final DeferredItem<Item> DRENCHED_FENCE = block(MacabreModBlocks.DRENCHED_FENCE);
	public static final DeferredItem<Item> DRENCHED_GATE = block(MacabreModBlocks.DRENCHED_GATE);
	public static final DeferredItem<Item> DRENCHED_PLANKS = block(MacabreModBlocks.DRENCHED_PLANKS);
	public static final DeferredItem<Item> DRENCHED_PRESSURE_PLATE = block(MacabreModBlocks.DRENCHED_PRESSURE_PLATE);
	public static final DeferredItem<Item> DRENCHED_SLABS = block(MacabreModBlocks.DRENCHED_SLABS);
	public static final DeferredItem<Item> DRENCHED_STAIRS = block(MacabreModBlocks.DRENCHED_STAIRS);
	public static final DeferredItem<Item> DRENCHED_TRAPDOOR = block(MacabreModBlocks.DRENCHED_TRAPDOOR);
	/**
	 * Furniture pieces (bookshelf, cabinet, chair, drawer, sofa, table) get plain BlockItems for
	 * the dried, greylog and wasted sets. Any behavior they have lives in their blocks.
	 */
	public static final DeferredItem<Item> DRIED_BOOKSHELF = block(MacabreModBlocks.DRIED_BOOKSHELF);
	public static final DeferredItem<Item> DRIED_BUTTON = block(MacabreModBlocks.DRIED_BUTTON);
	public static final DeferredItem<Item> DRIED_CABINET = block(MacabreModBlocks.DRIED_CABINET);
	public static final DeferredItem<Item> DRIED_CHAIR = block(MacabreModBlocks.DRIED_CHAIR);
	public static final DeferredItem<Item> DRIED_DOOR = doubleBlock(MacabreModBlocks.DRIED_DOOR);
	public static final DeferredItem<Item> DRIED_DRAWER = block(MacabreModBlocks.DRIED_DRAWER);
	public static final DeferredItem<Item> DRIED_FENCE = block(MacabreModBlocks.DRIED_FENCE);
	public static final DeferredItem<Item> DRIED_FENCE_GATE = block(MacabreModBlocks.DRIED_FENCE_GATE);
	public static final DeferredItem<Item> DRIED_GRASS = block(MacabreModBlocks.DRIED_GRASS);
	public static final DeferredItem<Item> DRIED_GRASSLETS = block(MacabreModBlocks.DRIED_GRASSLETS);
	public static final DeferredItem<Item> DRIED_LEAVES = block(MacabreModBlocks.DRIED_LEAVES);
	public static final DeferredItem<Item> DRIED_LOG = block(MacabreModBlocks.DRIED_LOG);
	public static final DeferredItem<Item> DRIED_PLANKS = block(MacabreModBlocks.DRIED_PLANKS);
	public static final DeferredItem<Item> DRIED_PRESSURE_PLATE = block(MacabreModBlocks.DRIED_PRESSURE_PLATE);
	public static final DeferredItem<Item> DRIED_SLAB = block(MacabreModBlocks.DRIED_SLAB);
	public static final DeferredItem<Item> DRIED_SOFA = block(MacabreModBlocks.DRIED_SOFA);
	public static final DeferredItem<Item> DRIED_STAIRS = block(MacabreModBlocks.DRIED_STAIRS);
	public static final DeferredItem<Item> DRIED_TABLE = block(MacabreModBlocks.DRIED_TABLE);
	public static final DeferredItem<Item> DRIED_TRAPDOOR = block(MacabreModBlocks.DRIED_TRAPDOOR);
	public static final DeferredItem<Item> DRIED_WOOD = block(MacabreModBlocks.DRIED_WOOD);
	public static final DeferredItem<Item> DRY_BUSH = block(MacabreModBlocks.DRY_BUSH);
	public static final DeferredItem<Item> DRY_STONE = block(MacabreModBlocks.DRY_STONE);
	public static final DeferredItem<Item> FERUM_BAR = block(MacabreModBlocks.FERUM_BAR);
	public static final DeferredItem<Item> FUR_CARPET = block(MacabreModBlocks.FUR_CARPET);
	public static final DeferredItem<Item> GARGAMAW_TROPHY = block(MacabreModBlocks.GARGAMAW_TROPHY);
	public static final DeferredItem<Item> GOMORIA_TROPHY = block(MacabreModBlocks.GOMORIA_TROPHY);
	public static final DeferredItem<Item> GREYLOG_BOOKSHELF = block(MacabreModBlocks.GREYLOG_BOOKSHELF);
	public static final DeferredItem<Item> GREYLOG_CABINET = block(MacabreModBlocks.GREYLOG_CABINET);
	public static final DeferredItem<Item> GREYLOG_CHAIR = block(MacabreModBlocks.GREYLOG_CHAIR);
	public static final DeferredItem<Item> GREYLOG_DRAWER = block(MacabreModBlocks.GREYLOG_DRAWER);
	public static final DeferredItem<Item> GREYLOG_SOFA = block(MacabreModBlocks.GREYLOG_SOFA);
	public static final DeferredItem<Item> GREYLOG_TABLE = block(MacabreModBlocks.GREYLOG_TABLE);
	public static final DeferredItem<Item> LIFELESS_SAND = block(MacabreModBlocks.LIFELESS_SAND);
	public static final DeferredItem<Item> LUNG_BREATHER = block(MacabreModBlocks.LUNG_BREATHER);
	public static final DeferredItem<Item> LUNG_SURFACE = block(MacabreModBlocks.LUNG_SURFACE);
	public static final DeferredItem<Item> MEDIUM_DEAD_LOG = block(MacabreModBlocks.MEDIUM_DEAD_LOG);
	public static final DeferredItem<Item> MOIST_STONE = block(MacabreModBlocks.MOIST_STONE);
	public static final DeferredItem<Item> MOLDED_STONE = block(MacabreModBlocks.MOLDED_STONE);
	public static final DeferredItem<Item> MOLD_CAP = block(MacabreModBlocks.MOLD_CAP);
	public static final DeferredItem<Item> MOLD_FUNGUS = block(MacabreModBlocks.MOLD_FUNGUS);
	public static final DeferredItem<Item> MOLD_HAIRS = block(MacabreModBlocks.MOLD_HAIRS);
	public static final DeferredItem<Item> MOLD_SPROUT = block(MacabreModBlocks.MOLD_SPROUT);
	public static final DeferredItem<Item> MOLTED_STONE = block(MacabreModBlocks.MOLTED_STONE);
	public static final DeferredItem<Item> MOLTEN_CRYSTAL = block(MacabreModBlocks.MOLTEN_CRYSTAL);
	public static final DeferredItem<Item> MOLTEN_FLOWER = block(MacabreModBlocks.MOLTEN_FLOWER);
	public static final DeferredItem<Item> MOLTEN_GRASS = block(MacabreModBlocks.MOLTEN_GRASS);
	public static final DeferredItem<Item> MOLTEN_LEAFLET = block(MacabreModBlocks.MOLTEN_LEAFLET);
	public static final DeferredItem<Item> MOLTEN_SPIKES = block(MacabreModBlocks.MOLTEN_SPIKES);
	public static final DeferredItem<Item> MORPHEGOR_TROPHY = block(MacabreModBlocks.MORPHEGOR_TROPHY);
	public static final DeferredItem<Item> MORTEM_GROWTH = block(MacabreModBlocks.MORTEM_GROWTH);
	public static final DeferredItem<Item> MORTEM_SINEW = block(MacabreModBlocks.MORTEM_SINEW);
	public static final DeferredItem<Item> MORTEM_TAILS = block(MacabreModBlocks.MORTEM_TAILS);
	public static final DeferredItem<Item> PETRIFIED_ROCK = block(MacabreModBlocks.PETRIFIED_ROCK);
	public static final DeferredItem<Item> SLIM_DEAD_LOG = block(MacabreModBlocks.SLIM_DEAD_LOG);
	public static final DeferredItem<Item> SLIM_THORN = block(MacabreModBlocks.SLIM_THORN);
	public static final DeferredItem<Item> SMALL_DRIED_GRASS = block(MacabreModBlocks.SMALL_DRIED_GRASS);
	public static final DeferredItem<Item> SMALL_MOLTEN_FLOWER = block(MacabreModBlocks.SMALL_MOLTEN_FLOWER);
	public static final DeferredItem<Item> SMALL_THORN = block(MacabreModBlocks.SMALL_THORN);
	public static final DeferredItem<Item> SOAKED_FENCE = block(MacabreModBlocks.SOAKED_FENCE);
	public static final DeferredItem<Item> SOAKED_GATE = block(MacabreModBlocks.SOAKED_GATE);
	/**
	 * TALL_BLOODROSE goes through doubleBlock, while BLOODROSE above uses block(). The two are
	 * separate ids with different item classes.
	 */
	public static final DeferredItem<Item> TALL_BLOODROSE = doubleBlock(MacabreModBlocks.TALL_BLOODROSE);
	/**
	 * TALL_DRIED_GRASS is two-tall through doubleBlock. DRIED_GRASS, DRIED_GRASSLETS and
	 * SMALL_DRIED_GRASS are plain block items.
	 */
	public static final DeferredItem<Item> TALL_DRIED_GRASS = doubleBlock(MacabreModBlocks.TALL_DRIED_GRASS);
	public static final DeferredItem<Item> VALAMON_TROPHY = block(MacabreModBlocks.VALAMON_TROPHY);
	public static final DeferredItem<Item> WASTED_BOOKSHELF = block(MacabreModBlocks.WASTED_BOOKSHELF);
	public static final DeferredItem<Item> WASTED_BUSH = block(MacabreModBlocks.WASTED_BUSH);
	public static final DeferredItem<Item> WASTED_BUTTON = block(MacabreModBlocks.WASTED_BUTTON);
	public static final DeferredItem<Item> WASTED_CABINET = block(MacabreModBlocks.WASTED_CABINET);
	public static final DeferredItem<Item> WASTED_CHAIR = block(MacabreModBlocks.WASTED_CHAIR);
	public static final DeferredItem<Item> WASTED_DOOR = doubleBlock(MacabreModBlocks.WASTED_DOOR);
	public static final DeferredItem<Item> WASTED_DRAWER = block(MacabreModBlocks.WASTED_DRAWER);
	public static final DeferredItem<Item> WASTED_FENCE = block(MacabreModBlocks.WASTED_FENCE);
	public static final DeferredItem<Item> WASTED_FENCE_GATE = block(MacabreModBlocks.WASTED_FENCE_GATE);
	public static final DeferredItem<Item> WASTED_FUNGUS = block(MacabreModBlocks.WASTED_FUNGUS);
	public static final DeferredItem<Item> WASTED_GRASS = block(MacabreModBlocks.WASTED_GRASS);
	public static final DeferredItem<Item> WASTED_LEAVES = block(MacabreModBlocks.WASTED_LEAVES);
	public static final DeferredItem<Item> WASTED_LOG = block(MacabreModBlocks.WASTED_LOG);
	public static final DeferredItem<Item> WASTED_PLANKS = block(MacabreModBlocks.WASTED_PLANKS);
	public static final DeferredItem<Item> WASTED_PRESSURE_PLATE = block(MacabreModBlocks.WASTED_PRESSURE_PLATE);
	public static final DeferredItem<Item> WASTED_SLAB = block(MacabreModBlocks.WASTED_SLAB);
	public static final DeferredItem<Item> WASTED_SOFA = block(MacabreModBlocks.WASTED_SOFA);
	public static final DeferredItem<Item> WASTED_STAIRS = block(MacabreModBlocks.WASTED_STAIRS);
	public static final DeferredItem<Item> WASTED_STRAINS = block(MacabreModBlocks.WASTED_STRAINS);
	public static final DeferredItem<Item> WASTED_TABLE = block(MacabreModBlocks.WASTED_TABLE);
	public static final DeferredItem<Item> WASTED_TRAPDOOR = block(MacabreModBlocks.WASTED_TRAPDOOR);
	public static final DeferredItem<Item> WASTED_WOOD = block(MacabreModBlocks.WASTED_WOOD);
	/**
	 * The last field. The helpers below are static methods, so these initializers can call them
	 * even though they are declared later: Java's forward-reference rule limits only reading
	 * fields, not calling methods.
	 */
	public static final DeferredItem<Item> WET_STONE = block(MacabreModBlocks.WET_STONE);

	/**
	 * Takes the item path from the block holder's id and drops its namespace, so a block with id
	 * ns:foo becomes item macabre:foo. getId() works before the block exists, because the holder
	 * carries its key from the moment it is created. Each call queues one entry and returns a new
	 * holder; calling it twice for the same block queues a duplicate path, which DeferredRegister
	 * rejects.
	 */
	private static DeferredItem<Item> block(DeferredHolder<Block, Block> block) {
		// A fresh Item.Properties is made for each item, so no settings are shared between block
		// items. A null holder argument fails here with a NullPointerException at getId(), during
		// class initialization, before any item is built.
		return REGISTRY.register(block.getId().getPath(), () -> new BlockItem(block.get(), new Item.Properties()));
	}

	/**
	 * Same path rule and failure cases as block(). It differs only in the item class it builds
	 * around the block.
	 */
	private static DeferredItem<Item> doubleBlock(DeferredHolder<Block, Block> block) {
		// When placed, DoubleHighBlockItem first clears the position above the placement spot,
		// leaving water there if there was water, and then places the block so it can fill its
		// upper half.
		return REGISTRY.register(block.getId().getPath(), () -> new DoubleHighBlockItem(block.get(), new Item.Properties()));
	}
}
