/*
 * Registers twelve creative inventory tabs for the macabre namespace through one NeoForge deferred
 * register, and fills each tab with mod items and block items. Each field holds a holder whose
 * builder supplier runs only when the register fires. Even then, the icon and the display list
 * stay as lambdas, so item and block holders are read only when an icon is first drawn or a tab's
 * contents are built. Items come straight from MacabreModItems, and blocks come from
 * MacabreModBlocks through asItem. Each tab shows its entries in exactly the order of its accept
 * calls, because nothing sorts them.
 */
package com.gallatix.macabre.init;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Declares the mod's creative tabs and what each one lists. The left-to-right order of the tabs
 * comes from a chain of withTabsBefore calls in which each tab names the one just before it:
 * DUNGEONLOOT, MACABRE_BOSSES, MACABRE_DECORATIONS, MACABRE_PLANTS, MACABRE_ITEMS,
 * MACABRE_CURSED_ITEMS, MACABRE_RESOURCES, MACABRE_BLOCKS, MACABRE_FOOD, MACABRE_START,
 * MACABRE_MOBS, MACABRE_MINIBOSS. The field order follows the same chain. To insert a tab, point it at its new
 * predecessor and re-point the tab that used to follow that predecessor. Otherwise two tabs name
 * the same predecessor, and this chain no longer fixes the order between them.
 */
public class MacabreModTabs {
	/**
	 * Every holder below comes from this register, and its id takes the form namespace:name; for
	 * example "dungeonloot" becomes macabre:dungeonloot. The suppliers given to register run only
	 * after this register has been attached to a mod event bus and the creative tab registry event
	 * fires. Until then each holder is unbound, and get() on it throws. getId() works at any time.
	 */
	public static final DeferredRegister<CreativeModeTab> REGISTRY = DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "macabre");
	/**
	 * First tab in the ordering chain: its builder calls no withTabsBefore, and MACABRE_BOSSES
	 * names it as predecessor. The title is a translatable key, so the shown text comes from the
	 * language files, and the raw key is shown where no entry exists. The icon supplier builds a
	 * one-item stack of SKIN_TRANSFER. That item is also one of this tab's entries, and the icon
	 * stack and the listed stack are separate ItemStack objects.
	 */
	public static final DeferredHolder<CreativeModeTab, CreativeModeTab> DUNGEONLOOT = REGISTRY.register("dungeonloot",
			() -> CreativeModeTab.builder().title(Component.translatable("item_group.macabre.dungeonloot")).icon(() -> new ItemStack(MacabreModItems.SKIN_TRANSFER.get())).displayItems((parameters, tabData) -> {
				// The parameters argument is never read here, so the same entries show whatever
				// the enabled features, operator status or registry access. Each accept adds a
				// stack of count one at the next slot, so this helmet fills the first slot. The
				// lambda may run again whenever the game rebuilds tab contents, so it must do
				// nothing but call accept. Accepting the same item twice within one tab makes the
				// builder throw IllegalStateException while the contents are built.
				tabData.accept(MacabreModItems.SYMBIOTIC_ARMOR_HELMET.get());
				// The four SYMBIOTIC_ARMOR pieces go in helmet, chestplate, leggings, boots order,
				// the same slot order every armor set in MACABRE_ITEMS and MACABRE_CURSED_ITEMS
				// uses. Keep it when adding a set so that the pieces line up the same way across
				// tabs.
				tabData.accept(MacabreModItems.SYMBIOTIC_ARMOR_CHESTPLATE.get());
				tabData.accept(MacabreModItems.SYMBIOTIC_ARMOR_LEGGINGS.get());
				tabData.accept(MacabreModItems.SYMBIOTIC_ARMOR_BOOTS.get());
				// get() on an item holder whose item was never registered throws. With this lambda
				// that happens only when the tab contents are built, not at startup, so a renamed
				// or removed item shows up first on opening the creative screen.
				tabData.accept(MacabreModItems.SIGIL_OF_DISGUST.get());
				tabData.accept(MacabreModItems.BAG_OF_GORE.get());
				tabData.accept(MacabreModItems.CUBEOMEAT.get());
				tabData.accept(MacabreModItems.REPULSIVECUBE.get());
				tabData.accept(MacabreModItems.COMPANY_FROM_BELOW.get());
				tabData.accept(MacabreModItems.CALL_FROM_BELOW.get());
				tabData.accept(MacabreModItems.EVERLURKING_EYE.get());
				// SKIN_TRANSFER is listed as an entry and is also the icon, so removing this line
				// leaves the icon in place. Only removing the item's registration would affect the
				// icon.
				tabData.accept(MacabreModItems.SKIN_TRANSFER.get());
				tabData.accept(MacabreModItems.MOISTDRINKER.get());
				tabData.accept(MacabreModItems.GORESCYTHE.get());
				tabData.accept(MacabreModItems.BONECRUSHER.get());
				tabData.accept(MacabreModItems.FEARMONGER.get());
				tabData.accept(MacabreModItems.CARVER.get());
				tabData.accept(MacabreModItems.SIDEYE.get());
				tabData.accept(MacabreModItems.GAUGE.get());
				tabData.accept(MacabreModItems.DOUBLESLIT.get());
				tabData.accept(MacabreModItems.NEEDLE.get());
				tabData.accept(MacabreModItems.TOOTHMACE.get());
				tabData.accept(MacabreModItems.CRIPPLER.get());
				tabData.accept(MacabreModItems.RAGEBLADE.get());
				tabData.accept(MacabreModItems.BLASTER.get());
				tabData.accept(MacabreModItems.BONEDAGGER.get());
				tabData.accept(MacabreModItems.BLOOD_BOTTLE_ITEM.get());
				// The five PACK entries follow BAAL, GOMORIA, VALAMON, GARGAMAW, MORPHEGOR. The
				// boss hearts and spawn eggs, the trophies in MACABRE_DECORATIONS and the armor
				// sets in MACABRE_CURSED_ITEMS all use this same name order. To keep those groups
				// parallel, add a new name at the same position in each.
				tabData.accept(MacabreModItems.BAAL_PACK.get());
				tabData.accept(MacabreModItems.GOMORIA_PACK.get());
				tabData.accept(MacabreModItems.VALAMON_PACK.get());
				tabData.accept(MacabreModItems.GARGAMAW_PACK.get());
				tabData.accept(MacabreModItems.MORPHEGOR_PACK.get());
				// Items stay grouped only by being written next to each other, as with the three
				// EMBRYO entries here and the SACK sizes below. A new entry for one of these
				// groups has to be placed inside its run, or it shows up apart from the group.
				tabData.accept(MacabreModItems.SKINRAY_EMBRYO.get());
				tabData.accept(MacabreModItems.FLESH_MASS_EMBRYO.get());
				tabData.accept(MacabreModItems.CONSTRUCT_EMBRYO.get());
				tabData.accept(MacabreModItems.GUMBOMB.get());
				// The sacks run from SMALL through MEDIUM to BIG in slot order, and nothing sorts
				// them, so a new size goes between its neighbours by hand.
				tabData.accept(MacabreModItems.SMALL_SACK.get());
				tabData.accept(MacabreModItems.MEDIUM_SACK.get());
				tabData.accept(MacabreModItems.BIG_SACK.get());
				// DEAD_CAT is the fortieth and last entry. The creative grid is nine slots wide,
				// so forty entries make four full rows of nine (36) plus four slots of a fifth
				// row, all inside the five rows shown without scrolling.
				tabData.accept(MacabreModItems.DEAD_CAT.get());
			}).build());
	/**
	 * Second in the chain. Its predecessor id comes from DUNGEONLOOT.getId(), which reads the key
	 * the holder was created with and needs no bound value, so it yields macabre:dungeonloot even
	 * before DUNGEONLOOT's own supplier has run. The qualified name MacabreModTabs.DUNGEONLOOT is
	 * only evaluated inside the supplier, after every static field of the class has been assigned.
	 * The icon BAAL_HEART is also the second entry.
	 */
	public static final DeferredHolder<CreativeModeTab, CreativeModeTab> MACABRE_BOSSES = REGISTRY.register("macabre_bosses",
			() -> CreativeModeTab.builder().title(Component.translatable("item_group.macabre.macabre_bosses")).icon(() -> new ItemStack(MacabreModItems.BAAL_HEART.get())).displayItems((parameters, tabData) -> {
				// Eleven entries: ROOTOFINFESTATION first, then five hearts, then five spawn eggs,
				// with hearts and eggs in the same boss name order. The sixth slot,
				// MORPHEGOR_HEART, ends the first row of hearts, and the eggs start at slot seven.
				tabData.accept(MacabreModItems.ROOTOFINFESTATION.get());
				tabData.accept(MacabreModItems.BAAL_HEART.get());
				tabData.accept(MacabreModItems.GOMORIA_HEART.get());
				tabData.accept(MacabreModItems.VALAMON_HEART.get());
				tabData.accept(MacabreModItems.GARGAMAW_HEART.get());
				tabData.accept(MacabreModItems.MORPHEGOR_HEART.get());
				// These boss spawn eggs sit in this tab rather than among the other eggs in
				// MACABRE_MOBS. One item may be listed in several tabs without error, because the
				// duplicate check only covers a single tab, so moving an egg means deleting it
				// here as well as adding it there.
				tabData.accept(MacabreModItems.BAAL_SPAWN_EGG.get());
				tabData.accept(MacabreModItems.GOMORIA_SPAWN_EGG.get());
				tabData.accept(MacabreModItems.VALAMON_SPAWN_EGG.get());
				tabData.accept(MacabreModItems.GARGAMAW_SPAWN_EGG.get());
				tabData.accept(MacabreModItems.MORPHEGOR_SPAWN_EGG.get());
			}).withTabsBefore(MacabreModTabs.DUNGEONLOOT.getId()).build());
	/**
	 * Third in the chain, after MACABRE_BOSSES. The icon is built from the TOOTHY_CHEST block:
	 * ItemStack accepts it as an ItemLike and uses that block's item, so the icon is the same item
	 * as the third entry.
	 */
	public static final DeferredHolder<CreativeModeTab, CreativeModeTab> MACABRE_DECORATIONS = REGISTRY.register("macabre_decorations",
			() -> CreativeModeTab.builder().title(Component.translatable("item_group.macabre.macabre_decorations")).icon(() -> new ItemStack(MacabreModBlocks.TOOTHY_CHEST.get())).displayItems((parameters, tabData) -> {
				// Every entry in the block-based tabs goes in through asItem(), so the list holds
				// the items registered for these blocks, never the blocks themselves. The block
				// holder's get() still throws if the block is unbound when contents are built.
				tabData.accept(MacabreModBlocks.CARVING_CANCER.get().asItem());
				tabData.accept(MacabreModBlocks.FLESHDOOR.get().asItem());
				tabData.accept(MacabreModBlocks.TOOTHY_CHEST.get().asItem());
				tabData.accept(MacabreModBlocks.HEMO_CAP_EDGE.get().asItem());
				tabData.accept(MacabreModBlocks.SOAKED_PRESSURE_PLATE.get().asItem());
				tabData.accept(MacabreModBlocks.SOAKED_BUTTON.get().asItem());
				tabData.accept(MacabreModBlocks.SPINE_FENCE.get().asItem());
				tabData.accept(MacabreModBlocks.RIBS_LADDER.get().asItem());
				tabData.accept(MacabreModBlocks.GLOWING_PIMPLE.get().asItem());
				tabData.accept(MacabreModBlocks.SOAKED_VINES.get().asItem());
				tabData.accept(MacabreModBlocks.SOAKED_WINDOW.get().asItem());
				tabData.accept(MacabreModBlocks.SPINE_GATE.get().asItem());
				tabData.accept(MacabreModBlocks.SOAKED_TRAPDOOR.get().asItem());
				tabData.accept(MacabreModBlocks.TEETHING_FENCE.get().asItem());
				tabData.accept(MacabreModBlocks.TEETHING_FENCE_GATE.get().asItem());
				tabData.accept(MacabreModBlocks.LEAF_VEINS.get().asItem());
				tabData.accept(MacabreModBlocks.LEAF_VEINSEND.get().asItem());
				// Order in this tab mixes building parts and single pieces. The visible order is
				// this exact call order, so a new piece shows up wherever its line is inserted.
				tabData.accept(MacabreModBlocks.HEMOBANNER.get().asItem());
				tabData.accept(MacabreModBlocks.HEMOTOTEM.get().asItem());
				tabData.accept(MacabreModBlocks.RUIN_LOOT.get().asItem());
				tabData.accept(MacabreModBlocks.TEETHING_DOOR.get().asItem());
				tabData.accept(MacabreModBlocks.TEETHING_TRAPDOOR.get().asItem());
				tabData.accept(MacabreModBlocks.SCORCHING_TORCH.get().asItem());
				tabData.accept(MacabreModBlocks.GRAVE.get().asItem());
				tabData.accept(MacabreModBlocks.GRAVE_BAR.get().asItem());
				tabData.accept(MacabreModBlocks.CEMETERY_BRICK.get().asItem());
				tabData.accept(MacabreModBlocks.GRAVE_2.get().asItem());
				tabData.accept(MacabreModBlocks.GRAVE_3.get().asItem());
				tabData.accept(MacabreModBlocks.GRAVE_4.get().asItem());
				tabData.accept(MacabreModBlocks.GRAVESTONE_PLATE.get().asItem());
				tabData.accept(MacabreModBlocks.CEMETERY_STAIRS.get().asItem());
				tabData.accept(MacabreModBlocks.CEMETERY_WALL.get().asItem());
				// The DRENCHED, SOAKED, WASTED and DRIED wood parts appear in separate runs, each
				// a different mix of fence, gate, pressure plate, button, door and trapdoor. Check
				// which parts a name already has before adding one, because accepting the same
				// block item twice in this tab throws when contents are built.
				tabData.accept(MacabreModBlocks.DRENCHED_FENCE.get().asItem());
				tabData.accept(MacabreModBlocks.DRENCHED_TRAPDOOR.get().asItem());
				tabData.accept(MacabreModBlocks.DRENCHED_DOOR.get().asItem());
				tabData.accept(MacabreModBlocks.SOAKED_FENCE.get().asItem());
				tabData.accept(MacabreModBlocks.SOAKED_GATE.get().asItem());
				tabData.accept(MacabreModBlocks.DRENCHED_GATE.get().asItem());
				tabData.accept(MacabreModBlocks.WASTED_FENCE.get().asItem());
				tabData.accept(MacabreModBlocks.WASTED_FENCE_GATE.get().asItem());
				tabData.accept(MacabreModBlocks.WASTED_PRESSURE_PLATE.get().asItem());
				tabData.accept(MacabreModBlocks.WASTED_BUTTON.get().asItem());
				tabData.accept(MacabreModBlocks.WASTED_DOOR.get().asItem());
				tabData.accept(MacabreModBlocks.WASTED_TRAPDOOR.get().asItem());
				tabData.accept(MacabreModBlocks.BETTER_RUIN_LOOT.get().asItem());
				tabData.accept(MacabreModBlocks.DRIED_FENCE.get().asItem());
				tabData.accept(MacabreModBlocks.DRIED_FENCE_GATE.get().asItem());
				tabData.accept(MacabreModBlocks.DRIED_PRESSURE_PLATE.get().asItem());
				tabData.accept(MacabreModBlocks.DRIED_BUTTON.get().asItem());
				tabData.accept(MacabreModBlocks.DRIED_DOOR.get().asItem());
				tabData.accept(MacabreModBlocks.DRIED_TRAPDOOR.get().asItem());
				// Furniture follows grouped by wood name: six GREYLOG pieces, five DRIED pieces,
				// six WASTED pieces, then DRIED_SOFA after the WASTED run, then FUR_CARPET.
				tabData.accept(MacabreModBlocks.FERUM_BAR.get().asItem());
				tabData.accept(MacabreModBlocks.GREYLOG_CHAIR.get().asItem());
				tabData.accept(MacabreModBlocks.GREYLOG_TABLE.get().asItem());
				tabData.accept(MacabreModBlocks.GREYLOG_DRAWER.get().asItem());
				tabData.accept(MacabreModBlocks.GREYLOG_CABINET.get().asItem());
				tabData.accept(MacabreModBlocks.GREYLOG_BOOKSHELF.get().asItem());
				tabData.accept(MacabreModBlocks.GREYLOG_SOFA.get().asItem());
				tabData.accept(MacabreModBlocks.DRIED_CHAIR.get().asItem());
				tabData.accept(MacabreModBlocks.DRIED_TABLE.get().asItem());
				tabData.accept(MacabreModBlocks.DRIED_DRAWER.get().asItem());
				tabData.accept(MacabreModBlocks.DRIED_CABINET.get().asItem());
				tabData.accept(MacabreModBlocks.DRIED_BOOKSHELF.get().asItem());
				tabData.accept(MacabreModBlocks.WASTED_CHAIR.get().asItem());
				tabData.accept(MacabreModBlocks.WASTED_TABLE.get().asItem());
				tabData.accept(MacabreModBlocks.WASTED_DRAWER.get().asItem());
				tabData.accept(MacabreModBlocks.WASTED_CABINET.get().asItem());
				tabData.accept(MacabreModBlocks.WASTED_BOOKSHELF.get().asItem());
				tabData.accept(MacabreModBlocks.WASTED_SOFA.get().asItem());
				tabData.accept(MacabreModBlocks.DRIED_SOFA.get().asItem());
				tabData.accept(MacabreModBlocks.FUR_CARPET.get().asItem());
				// The five trophies use the same boss name order as the hearts and packs, BAAL
				// through MORPHEGOR.
				tabData.accept(MacabreModBlocks.BAAL_TROPHY.get().asItem());
				tabData.accept(MacabreModBlocks.GOMORIA_TROPHY.get().asItem());
				tabData.accept(MacabreModBlocks.VALAMON_TROPHY.get().asItem());
				tabData.accept(MacabreModBlocks.GARGAMAW_TROPHY.get().asItem());
				tabData.accept(MacabreModBlocks.MORPHEGOR_TROPHY.get().asItem());
				tabData.accept(MacabreModBlocks.GRINNING_FURNACE.get().asItem());
				// ABHORRENT_TURRET is the seventy-eighth entry: eight full rows of nine (72) plus
				// six. That is more than the five rows the creative screen shows at once, so this
				// tab scrolls.
				tabData.accept(MacabreModBlocks.ABHORRENT_TURRET.get().asItem());
			}).withTabsBefore(MacabreModTabs.MACABRE_BOSSES.getId()).build());
	/**
	 * Fourth in the chain, after MACABRE_DECORATIONS. Its icon, BLOODY_FLOWER, is a block turned
	 * into an item stack and is also the eighth entry, the last slot before the first row ends.
	 */
	public static final DeferredHolder<CreativeModeTab, CreativeModeTab> MACABRE_PLANTS = REGISTRY.register("macabre_plants",
			() -> CreativeModeTab.builder().title(Component.translatable("item_group.macabre.macabre_plants")).icon(() -> new ItemStack(MacabreModBlocks.BLOODY_FLOWER.get())).displayItems((parameters, tabData) -> {
				// Eighty-five entries, more than any tab except MACABRE_BLOCKS. Nine columns give
				// nine full rows (81) plus four slots of a tenth.
				tabData.accept(MacabreModBlocks.EYEVEIN.get().asItem());
				tabData.accept(MacabreModBlocks.EYEFLOWER.get().asItem());
				tabData.accept(MacabreModBlocks.HEMOSHROOM.get().asItem());
				tabData.accept(MacabreModBlocks.BLOODFUNGUS.get().asItem());
				tabData.accept(MacabreModBlocks.BIG_BLOODFUNGUS.get().asItem());
				tabData.accept(MacabreModBlocks.BLOODCAP.get().asItem());
				tabData.accept(MacabreModBlocks.BLOOD_STRINGS.get().asItem());
				tabData.accept(MacabreModBlocks.BLOODY_FLOWER.get().asItem());
				tabData.accept(MacabreModBlocks.THORN.get().asItem());
				tabData.accept(MacabreModBlocks.SOAKED_LEAVES.get().asItem());
				tabData.accept(MacabreModBlocks.HAIRS.get().asItem());
				tabData.accept(MacabreModBlocks.BLACKHEADS.get().asItem());
				tabData.accept(MacabreModBlocks.PIMPLES.get().asItem());
				tabData.accept(MacabreModBlocks.TUMOR.get().asItem());
				tabData.accept(MacabreModBlocks.DEADBUSH.get().asItem());
				tabData.accept(MacabreModBlocks.DEADFLOWER.get().asItem());
				tabData.accept(MacabreModBlocks.SMALLFLOWER.get().asItem());
				tabData.accept(MacabreModBlocks.BLOODWEED.get().asItem());
				tabData.accept(MacabreModBlocks.SPINE.get().asItem());
				tabData.accept(MacabreModBlocks.FINGERS.get().asItem());
				tabData.accept(MacabreModBlocks.VEIN.get().asItem());
				tabData.accept(MacabreModBlocks.LOSE_SKIN.get().asItem());
				tabData.accept(MacabreModBlocks.DOOMBLOOM.get().asItem());
				tabData.accept(MacabreModBlocks.GLOOMDOOM.get().asItem());
				tabData.accept(MacabreModBlocks.REDSHROOM.get().asItem());
				tabData.accept(MacabreModBlocks.CRIMSONSHROOM.get().asItem());
				tabData.accept(MacabreModBlocks.FLATCAPSMALL.get().asItem());
				tabData.accept(MacabreModBlocks.FERN.get().asItem());
				tabData.accept(MacabreModBlocks.FERN_FLOWER.get().asItem());
				tabData.accept(MacabreModBlocks.BLOODYPAD.get().asItem());
				tabData.accept(MacabreModBlocks.RATTAILS.get().asItem());
				tabData.accept(MacabreModBlocks.DECAY_OUTBURST.get().asItem());
				// DO_2 through DO_8 follow DECAY_OUTBURST, and BA_1 through BA_4 follow them. Each
				// run is in ascending number order, so a new number belongs at the end of its run
				// to keep that order on screen.
				tabData.accept(MacabreModBlocks.DO_2.get().asItem());
				tabData.accept(MacabreModBlocks.DO_3.get().asItem());
				tabData.accept(MacabreModBlocks.DO_4.get().asItem());
				tabData.accept(MacabreModBlocks.DO_5.get().asItem());
				tabData.accept(MacabreModBlocks.DO_6.get().asItem());
				tabData.accept(MacabreModBlocks.DO_7.get().asItem());
				tabData.accept(MacabreModBlocks.DO_8.get().asItem());
				tabData.accept(MacabreModBlocks.BA_1.get().asItem());
				tabData.accept(MacabreModBlocks.BA_2.get().asItem());
				tabData.accept(MacabreModBlocks.BA_3.get().asItem());
				tabData.accept(MacabreModBlocks.BA_4.get().asItem());
				tabData.accept(MacabreModBlocks.TOXIC_FLOWER.get().asItem());
				tabData.accept(MacabreModBlocks.BIGLEAF.get().asItem());
				tabData.accept(MacabreModBlocks.BIGVEIN.get().asItem());
				tabData.accept(MacabreModBlocks.TOXIC_MOSS.get().asItem());
				tabData.accept(MacabreModBlocks.BIGTOOTH.get().asItem());
				tabData.accept(MacabreModBlocks.TEETH.get().asItem());
				tabData.accept(MacabreModBlocks.TEETHING_LEAVES.get().asItem());
				tabData.accept(MacabreModBlocks.TEETHCARROT.get().asItem());
				tabData.accept(MacabreModBlocks.GUMBRUSH.get().asItem());
				tabData.accept(MacabreModBlocks.GUMPOP.get().asItem());
				tabData.accept(MacabreModBlocks.GUMBLOOM.get().asItem());
				tabData.accept(MacabreModBlocks.MARROWFUNGUS.get().asItem());
				tabData.accept(MacabreModBlocks.BONESHROOM.get().asItem());
				tabData.accept(MacabreModBlocks.GORESTOOL.get().asItem());
				// Names containing MORTEM, then MOLD, then MOLTEN, then WASTED each form one
				// unbroken run here. A new plant sharing one of those name parts shows next to its
				// kin only if it is inserted inside that run.
				tabData.accept(MacabreModBlocks.POST_MORTEM_HAIRS.get().asItem());
				tabData.accept(MacabreModBlocks.MORTEM_STRINGS.get().asItem());
				tabData.accept(MacabreModBlocks.POST_MORTEM_STRINGS.get().asItem());
				tabData.accept(MacabreModBlocks.MORTEM_SINEW.get().asItem());
				tabData.accept(MacabreModBlocks.MORTEM_TAILS.get().asItem());
				tabData.accept(MacabreModBlocks.MORTEM_GROWTH.get().asItem());
				tabData.accept(MacabreModBlocks.MOLD_SPROUT.get().asItem());
				tabData.accept(MacabreModBlocks.MOLD_FUNGUS.get().asItem());
				tabData.accept(MacabreModBlocks.MOLD_HAIRS.get().asItem());
				tabData.accept(MacabreModBlocks.MOLTEN_GRASS.get().asItem());
				tabData.accept(MacabreModBlocks.MOLTEN_FLOWER.get().asItem());
				tabData.accept(MacabreModBlocks.MOLTEN_LEAFLET.get().asItem());
				tabData.accept(MacabreModBlocks.SMALL_MOLTEN_FLOWER.get().asItem());
				tabData.accept(MacabreModBlocks.MOLTEN_SPIKES.get().asItem());
				tabData.accept(MacabreModBlocks.MOLTEN_CRYSTAL.get().asItem());
				tabData.accept(MacabreModBlocks.WASTED_BUSH.get().asItem());
				tabData.accept(MacabreModBlocks.WASTED_FUNGUS.get().asItem());
				tabData.accept(MacabreModBlocks.WASTED_STRAINS.get().asItem());
				tabData.accept(MacabreModBlocks.WASTED_LEAVES.get().asItem());
				tabData.accept(MacabreModBlocks.SMALL_THORN.get().asItem());
				// The DRIED names are split: three DRIED grass entries come before DRY_BUSH and
				// the two BLOODROSE entries, and SMALL_DRIED_GRASS and DRIED_LEAVES come after
				// them. A new DRIED entry therefore has two possible places.
				tabData.accept(MacabreModBlocks.DRIED_GRASS.get().asItem());
				tabData.accept(MacabreModBlocks.DRIED_GRASSLETS.get().asItem());
				tabData.accept(MacabreModBlocks.TALL_DRIED_GRASS.get().asItem());
				tabData.accept(MacabreModBlocks.DRY_BUSH.get().asItem());
				tabData.accept(MacabreModBlocks.BLOODROSE.get().asItem());
				tabData.accept(MacabreModBlocks.TALL_BLOODROSE.get().asItem());
				tabData.accept(MacabreModBlocks.SMALL_DRIED_GRASS.get().asItem());
				tabData.accept(MacabreModBlocks.DRIED_LEAVES.get().asItem());
			}).withTabsBefore(MacabreModTabs.MACABRE_DECORATIONS.getId()).build());
	/**
	 * Fifth in the chain, after MACABRE_PLANTS. The icon ABHORRENT_SWORD is also the forty-second
	 * entry, inside the ABHORRENT set.
	 */
	public static final DeferredHolder<CreativeModeTab, CreativeModeTab> MACABRE_ITEMS = REGISTRY.register("macabre_items",
			() -> CreativeModeTab.builder().title(Component.translatable("item_group.macabre.macabre_items")).icon(() -> new ItemStack(MacabreModItems.ABHORRENT_SWORD.get())).displayItems((parameters, tabData) -> {
				// The first four material sets, BLOOD_CLOT, PLASMA, FERRUM and ABHORRENT, each
				// have twelve entries in a fixed order: helmet, chestplate, leggings, boots,
				// dagger, sword, mace, spear, pickaxe, axe, shovel, hoe. So 4 × 12 = 48 entries.
				// Then come four SKINSUIT armor pieces and six five-tool sets (30), for 82 in all.
				tabData.accept(MacabreModItems.BLOOD_CLOT_ARMOR_HELMET.get());
				tabData.accept(MacabreModItems.BLOOD_CLOT_ARMOR_CHESTPLATE.get());
				tabData.accept(MacabreModItems.BLOOD_CLOT_ARMOR_LEGGINGS.get());
				tabData.accept(MacabreModItems.BLOOD_CLOT_ARMOR_BOOTS.get());
				tabData.accept(MacabreModItems.BLOOD_CLOTH_DAGGER.get());
				tabData.accept(MacabreModItems.BLOOD_CLOT_SWORD.get());
				tabData.accept(MacabreModItems.BLOOD_CLOT_MACE.get());
				tabData.accept(MacabreModItems.BLOOD_CLOT_SPEAR.get());
				tabData.accept(MacabreModItems.BLOOD_CLOT_PICKAXE.get());
				tabData.accept(MacabreModItems.BLOOD_CLOT_AXE.get());
				tabData.accept(MacabreModItems.BLOOD_CLOT_SHOVEL.get());
				tabData.accept(MacabreModItems.BLOOD_CLOT_HOE.get());
				// With twelve entries per set and nine slots per row, the sets do not line up with
				// grid rows. PLASMA starts at slot 13, the fourth slot of the second row.
				tabData.accept(MacabreModItems.PLASMA_ARMOR_HELMET.get());
				tabData.accept(MacabreModItems.PLASMA_ARMOR_CHESTPLATE.get());
				tabData.accept(MacabreModItems.PLASMA_ARMOR_LEGGINGS.get());
				tabData.accept(MacabreModItems.PLASMA_ARMOR_BOOTS.get());
				tabData.accept(MacabreModItems.PLASMA_DAGGER.get());
				tabData.accept(MacabreModItems.PLASMA_SWORD.get());
				tabData.accept(MacabreModItems.PLASMA_MACE.get());
				tabData.accept(MacabreModItems.PLASMA_SPEAR.get());
				tabData.accept(MacabreModItems.PLASMA_PICKAXE.get());
				tabData.accept(MacabreModItems.PLASMA_AXE.get());
				tabData.accept(MacabreModItems.PLASMA_SHOVEL.get());
				tabData.accept(MacabreModItems.PLASMA_HOE.get());
				tabData.accept(MacabreModItems.FERRUM_ARMOR_HELMET.get());
				tabData.accept(MacabreModItems.FERRUM_ARMOR_CHESTPLATE.get());
				tabData.accept(MacabreModItems.FERRUM_ARMOR_LEGGINGS.get());
				tabData.accept(MacabreModItems.FERRUM_ARMOR_BOOTS.get());
				tabData.accept(MacabreModItems.FERRUM_DAGGER.get());
				tabData.accept(MacabreModItems.FERRUM_SWORD.get());
				tabData.accept(MacabreModItems.FERRUM_MACE.get());
				tabData.accept(MacabreModItems.FERRUM_SPEAR.get());
				tabData.accept(MacabreModItems.FERRUM_PICKAXE.get());
				tabData.accept(MacabreModItems.FERRUM_AXE.get());
				tabData.accept(MacabreModItems.FERRUM_SHOVEL.get());
				tabData.accept(MacabreModItems.FERRUM_HOE.get());
				tabData.accept(MacabreModItems.ABHORRENT_ARMOR_HELMET.get());
				tabData.accept(MacabreModItems.ABHORRENT_ARMOR_CHESTPLATE.get());
				tabData.accept(MacabreModItems.ABHORRENT_ARMOR_LEGGINGS.get());
				tabData.accept(MacabreModItems.ABHORRENT_ARMOR_BOOTS.get());
				tabData.accept(MacabreModItems.ABHORRENT_DAGGER.get());
				tabData.accept(MacabreModItems.ABHORRENT_SWORD.get());
				tabData.accept(MacabreModItems.ABHORRENT_MACE.get());
				tabData.accept(MacabreModItems.ABHORRENT_SPEAR.get());
				tabData.accept(MacabreModItems.ABHORRENT_PICKAXE.get());
				tabData.accept(MacabreModItems.ABHORRENT_AXE.get());
				tabData.accept(MacabreModItems.ABHORRENT_SHOVEL.get());
				tabData.accept(MacabreModItems.ABHORRENT_HOE.get());
				// SKINSUIT has armor only, so it fills slots 49 to 52 and the tool-only sets start
				// at slot 53.
				tabData.accept(MacabreModItems.SKINSUIT_HELMET.get());
				tabData.accept(MacabreModItems.SKINSUIT_CHESTPLATE.get());
				tabData.accept(MacabreModItems.SKINSUIT_LEGGINGS.get());
				tabData.accept(MacabreModItems.SKINSUIT_BOOTS.get());
				// The sets from SOAKED to DRENCHED hold five tools each, sword first, then pickaxe
				// and axe. The WASTED set lists its hoe before its shovel; the others list shovel
				// before hoe.
				tabData.accept(MacabreModItems.SOAKED_SWORD.get());
				tabData.accept(MacabreModItems.SOAKED_PICKAXE.get());
				tabData.accept(MacabreModItems.SOAKED_AXE.get());
				tabData.accept(MacabreModItems.SOAKED_SHOVEL.get());
				tabData.accept(MacabreModItems.SOAKED_HOE.get());
				tabData.accept(MacabreModItems.BRITTLE_SWORD.get());
				tabData.accept(MacabreModItems.BRITTLE_PICKAXE.get());
				tabData.accept(MacabreModItems.BRITTLE_AXE.get());
				tabData.accept(MacabreModItems.BRITTLE_SHOVEL.get());
				tabData.accept(MacabreModItems.BRITTLE_HOE.get());
				tabData.accept(MacabreModItems.TEETHING_SWORD.get());
				tabData.accept(MacabreModItems.TEETHING_PICKAXE.get());
				tabData.accept(MacabreModItems.TEETHING_AXE.get());
				tabData.accept(MacabreModItems.TEETHING_SHOVEL.get());
				tabData.accept(MacabreModItems.TEETHING_HOE.get());
				tabData.accept(MacabreModItems.DRIED_SWORD.get());
				tabData.accept(MacabreModItems.DRIED_PICKAXE.get());
				tabData.accept(MacabreModItems.DRIED_AXE.get());
				tabData.accept(MacabreModItems.DIRED_SHOVEL.get());
				tabData.accept(MacabreModItems.DRIED_HOE.get());
				tabData.accept(MacabreModItems.WASTED_SWORD.get());
				tabData.accept(MacabreModItems.WASTED_PICKAXE.get());
				tabData.accept(MacabreModItems.WASTED_AXE.get());
				tabData.accept(MacabreModItems.WASTED_HOE.get());
				tabData.accept(MacabreModItems.WASTED_SHOVEL.get());
				tabData.accept(MacabreModItems.DRENCHED_SWORD.get());
				tabData.accept(MacabreModItems.DRENCHED_PICKAXE.get());
				tabData.accept(MacabreModItems.DRENCHED_AXE.get());
				tabData.accept(MacabreModItems.DRENCHED_SHOVEL.get());
				tabData.accept(MacabreModItems.DRENCHED_HOE.get());
			}).withTabsBefore(MacabreModTabs.MACABRE_PLANTS.getId()).build());
	/**
	 * Sixth in the chain, after MACABRE_ITEMS. Its icon, CHANISWORD, is also the second entry.
	 */
	public static final DeferredHolder<CreativeModeTab, CreativeModeTab> MACABRE_CURSED_ITEMS = REGISTRY.register("macabre_cursed_items",
			() -> CreativeModeTab.builder().title(Component.translatable("item_group.macabre.macabre_cursed_items")).icon(() -> new ItemStack(MacabreModItems.CHANISWORD.get())).displayItems((parameters, tabData) -> {
				// Fifteen single items come first, then five four-piece armor sets in boss name
				// order BAAL, GOMORIA, VALAMON, GARGAMAW, MORPHEGOR: 15 + 5 × 4 = 35 entries,
				// three full rows of nine plus eight.
				tabData.accept(MacabreModItems.HEMORRHAGE_SWORD.get());
				tabData.accept(MacabreModItems.CHANISWORD.get());
				tabData.accept(MacabreModItems.GROSSBOW.get());
				tabData.accept(MacabreModItems.MAWSHIELD.get());
				tabData.accept(MacabreModItems.PUMP.get());
				tabData.accept(MacabreModItems.SHORGAN.get());
				tabData.accept(MacabreModItems.SPEARPLUNDER.get());
				tabData.accept(MacabreModItems.TRUE_GORESCYTHE.get());
				tabData.accept(MacabreModItems.VALAMON_AXE.get());
				tabData.accept(MacabreModItems.VALAMON_GUT_WHIP.get());
				tabData.accept(MacabreModItems.VALAMON_SICKLE.get());
				tabData.accept(MacabreModItems.THE_CLEAVE.get());
				tabData.accept(MacabreModItems.MARROW_WINGS.get());
				tabData.accept(MacabreModItems.STAGNANT_ARMS.get());
				tabData.accept(MacabreModItems.TUMOR_CROWN.get());
				// Each set follows the helmet, chestplate, leggings, boots order shared by all
				// armor sets in these tabs, so BAAL's helmet is slot 16, the seventh slot of the
				// second row.
				tabData.accept(MacabreModItems.BAAL_ARMOR_HELMET.get());
				tabData.accept(MacabreModItems.BAAL_ARMOR_CHESTPLATE.get());
				tabData.accept(MacabreModItems.BAAL_ARMOR_LEGGINGS.get());
				tabData.accept(MacabreModItems.BAAL_ARMOR_BOOTS.get());
				tabData.accept(MacabreModItems.GOMORIA_ARMOR_HELMET.get());
				tabData.accept(MacabreModItems.GOMORIA_ARMOR_CHESTPLATE.get());
				tabData.accept(MacabreModItems.GOMORIA_ARMOR_LEGGINGS.get());
				tabData.accept(MacabreModItems.GOMORIA_ARMOR_BOOTS.get());
				tabData.accept(MacabreModItems.VALAMON_ARMOR_HELMET.get());
				tabData.accept(MacabreModItems.VALAMON_ARMOR_CHESTPLATE.get());
				tabData.accept(MacabreModItems.VALAMON_ARMOR_LEGGINGS.get());
				tabData.accept(MacabreModItems.VALAMON_ARMOR_BOOTS.get());
				tabData.accept(MacabreModItems.GARGAMAW_ARMOR_HELMET.get());
				tabData.accept(MacabreModItems.GARGAMAW_ARMOR_CHESTPLATE.get());
				tabData.accept(MacabreModItems.GARGAMAW_ARMOR_LEGGINGS.get());
				tabData.accept(MacabreModItems.GARGAMAW_ARMOR_BOOTS.get());
				tabData.accept(MacabreModItems.MORPHEGOR_ARMOR_HELMET.get());
				tabData.accept(MacabreModItems.MORPHEGOR_ARMOR_CHESTPLATE.get());
				tabData.accept(MacabreModItems.MORPHEGOR_ARMOR_LEGGINGS.get());
				tabData.accept(MacabreModItems.MORPHEGOR_ARMOR_BOOTS.get());
			}).withTabsBefore(MacabreModTabs.MACABRE_ITEMS.getId()).build());
	/**
	 * Seventh in the chain, after MACABRE_CURSED_ITEMS. The icon BLOOD_CLOT_INGOT is the fourth
	 * entry.
	 */
	public static final DeferredHolder<CreativeModeTab, CreativeModeTab> MACABRE_RESOURCES = REGISTRY.register("macabre_resources",
			() -> CreativeModeTab.builder().title(Component.translatable("item_group.macabre.macabre_resources")).icon(() -> new ItemStack(MacabreModItems.BLOOD_CLOT_INGOT.get())).displayItems((parameters, tabData) -> {
				// Where a RAW_ name exists, it comes directly before the matching name:
				// RAW_BLOOD_CLOT then BLOOD_CLOT, RAW_PLASMA then PLASMA, RAW_FERRUM then
				// FERRUM_INGOT. Keep that pairing when adding a raw form.
				tabData.accept(MacabreModItems.RAW_BLOOD_CLOT.get());
				tabData.accept(MacabreModItems.BLOOD_CLOT.get());
				tabData.accept(MacabreModItems.COATED_FERRUM.get());
				tabData.accept(MacabreModItems.BLOOD_CLOT_INGOT.get());
				tabData.accept(MacabreModItems.SOLID_ACID.get());
				tabData.accept(MacabreModItems.SCORCHING_ACID.get());
				tabData.accept(MacabreModItems.SOLID_ACID_2.get());
				tabData.accept(MacabreModItems.RAW_PLASMA.get());
				tabData.accept(MacabreModItems.PLASMA.get());
				tabData.accept(MacabreModItems.RAW_FERRUM.get());
				tabData.accept(MacabreModItems.FERRUM_INGOT.get());
				tabData.accept(MacabreModItems.ABHORRENT.get());
				tabData.accept(MacabreModItems.FAT.get());
				tabData.accept(MacabreModItems.SAND.get());
				tabData.accept(MacabreModItems.BONE.get());
				// Four STICK items sit together, one each for the WASTED, DRIED, TEETHING and
				// DRENCHED names.
				tabData.accept(MacabreModItems.WASTED_STICK.get());
				tabData.accept(MacabreModItems.DRIED_STICK.get());
				tabData.accept(MacabreModItems.TEETHING_STICK.get());
				tabData.accept(MacabreModItems.DRENCHED_STICK.get());
				tabData.accept(MacabreModItems.SKULL.get());
				tabData.accept(MacabreModItems.RIBCAGE_I.get());
				tabData.accept(MacabreModItems.SPINE_ITEM.get());
				tabData.accept(MacabreModItems.SKIN_TISSUE.get());
				tabData.accept(MacabreModItems.MARROW_FEATHER.get());
				tabData.accept(MacabreModItems.MARAUDER_POWDER.get());
				tabData.accept(MacabreModItems.MORTIS_ESSENCE.get());
				tabData.accept(MacabreModItems.SCALPER_JAW.get());
				tabData.accept(MacabreModItems.LOOSE_SINEW.get());
				tabData.accept(MacabreModItems.FATTY_MAW.get());
				// LIMB_SPLITTER_FUR closes the list at thirty entries: three full rows of nine
				// plus three.
				tabData.accept(MacabreModItems.LIMB_SPLITTER_FUR.get());
			}).withTabsBefore(MacabreModTabs.MACABRE_CURSED_ITEMS.getId()).build());
	/**
	 * Eighth in the chain, after MACABRE_RESOURCES. BIG_TUMOR_MIDDLE, the icon, is not among the
	 * 126 entries listed below.
	 */
	public static final DeferredHolder<CreativeModeTab, CreativeModeTab> MACABRE_BLOCKS = REGISTRY.register("macabre_blocks",
			() -> CreativeModeTab.builder().title(Component.translatable("item_group.macabre.macabre_blocks")).icon(() -> new ItemStack(MacabreModBlocks.BIG_TUMOR_MIDDLE.get())).displayItems((parameters, tabData) -> {
				// With 126 entries, this is the largest tab. Nine columns give exactly fourteen
				// full rows (14 × 9 = 126), so one added entry starts a fifteenth row.
				tabData.accept(MacabreModBlocks.HARD_STONE.get().asItem());
				tabData.accept(MacabreModBlocks.BRONCHI_BREATHING.get().asItem());
				tabData.accept(MacabreModBlocks.TENTACLE_CANCER.get().asItem());
				tabData.accept(MacabreModBlocks.DAMP_DIRT.get().asItem());
				tabData.accept(MacabreModBlocks.BRITTLESTONE.get().asItem());
				tabData.accept(MacabreModBlocks.LIVING_DIRT.get().asItem());
				tabData.accept(MacabreModBlocks.BREATHER.get().asItem());
				tabData.accept(MacabreModBlocks.CLOSED_BREATHER.get().asItem());
				tabData.accept(MacabreModBlocks.WATCHER.get().asItem());
				tabData.accept(MacabreModBlocks.EMPTY_WATCHER.get().asItem());
				tabData.accept(MacabreModBlocks.HEMO_CAP.get().asItem());
				tabData.accept(MacabreModBlocks.FUNGUS_STEM.get().asItem());
				tabData.accept(MacabreModBlocks.GORE_SAND.get().asItem());
				tabData.accept(MacabreModBlocks.SOAKED_STONE.get().asItem());
				tabData.accept(MacabreModBlocks.SOAKED_WOOD.get().asItem());
				tabData.accept(MacabreModBlocks.SOAKED_LOG.get().asItem());
				tabData.accept(MacabreModBlocks.SOAKED_PLANKS.get().asItem());
				// For every name with stairs and slab here, the stairs come before the slab, and
				// walls, where listed, come after the slab. This holds for SOAKED, FLESH,
				// BRITTLESTONE, HARD_BRICK, SOFT_BRICK, LONG_BRICK, TEETHING, DRENCHED, WASTED and
				// DRIED.
				tabData.accept(MacabreModBlocks.SOAKED_STAIRS.get().asItem());
				tabData.accept(MacabreModBlocks.SOAKED_SLAB.get().asItem());
				tabData.accept(MacabreModBlocks.CRAWLING_DIRT.get().asItem());
				tabData.accept(MacabreModBlocks.CRAWLING_LIVING_DIRT.get().asItem());
				tabData.accept(MacabreModBlocks.GORE_QUICKSAND.get().asItem());
				tabData.accept(MacabreModBlocks.SKIN.get().asItem());
				tabData.accept(MacabreModBlocks.LUMPY_DIRT.get().asItem());
				tabData.accept(MacabreModBlocks.CRUMBLING_DIRT.get().asItem());
				tabData.accept(MacabreModBlocks.DR_DIRT.get().asItem());
				tabData.accept(MacabreModBlocks.WEAK_STONE.get().asItem());
				tabData.accept(MacabreModBlocks.NUMB_DIRT.get().asItem());
				tabData.accept(MacabreModBlocks.TUMOR_DIRT.get().asItem());
				tabData.accept(MacabreModBlocks.COMPRESSED_FLESH.get().asItem());
				tabData.accept(MacabreModBlocks.FLESH_STAIRS.get().asItem());
				tabData.accept(MacabreModBlocks.FLESH_SLAB.get().asItem());
				tabData.accept(MacabreModBlocks.TOXIC_DIRT.get().asItem());
				tabData.accept(MacabreModBlocks.VEINS.get().asItem());
				tabData.accept(MacabreModBlocks.ROTTING_DIRT.get().asItem());
				tabData.accept(MacabreModBlocks.HARD_BRICK.get().asItem());
				tabData.accept(MacabreModBlocks.BLOOD_CLOT_ORE.get().asItem());
				tabData.accept(MacabreModBlocks.BLOOD_CLOT_BLOCK.get().asItem());
				tabData.accept(MacabreModBlocks.MEAT_WALL.get().asItem());
				tabData.accept(MacabreModBlocks.CRACKING_BONE.get().asItem());
				tabData.accept(MacabreModBlocks.HARD_MEAT_WALL.get().asItem());
				tabData.accept(MacabreModBlocks.DAMAGED_TISSUE.get().asItem());
				tabData.accept(MacabreModBlocks.TOUGH_PLASMA.get().asItem());
				tabData.accept(MacabreModBlocks.FAT_ORE.get().asItem());
				tabData.accept(MacabreModBlocks.FAT_BLOCK.get().asItem());
				tabData.accept(MacabreModBlocks.PLASMA_ORE.get().asItem());
				tabData.accept(MacabreModBlocks.DAMAGE_VEINS.get().asItem());
				tabData.accept(MacabreModBlocks.DAMAGED_SKIN.get().asItem());
				tabData.accept(MacabreModBlocks.DAMAGED_MUSCLES.get().asItem());
				tabData.accept(MacabreModBlocks.DAMAGED_BONES.get().asItem());
				tabData.accept(MacabreModBlocks.NECROSIS_SKIN.get().asItem());
				tabData.accept(MacabreModBlocks.FERRUM_ORE.get().asItem());
				tabData.accept(MacabreModBlocks.FERRUM_BLOCK.get().asItem());
				tabData.accept(MacabreModBlocks.ABHORRENT_BLOCK.get().asItem());
				tabData.accept(MacabreModBlocks.BRITTLESTONE_STAIRS.get().asItem());
				tabData.accept(MacabreModBlocks.BRITTLESTONE_SLAB.get().asItem());
				tabData.accept(MacabreModBlocks.BRITTLESTONE_WALLS.get().asItem());
				tabData.accept(MacabreModBlocks.HARD_BRICK_STAIRS.get().asItem());
				tabData.accept(MacabreModBlocks.HARD_BRICK_SLAB.get().asItem());
				tabData.accept(MacabreModBlocks.HARD_BRICK_WALLS.get().asItem());
				// HARD_BRICK_PILLAR comes after the HARD_BRICK stairs, slab and walls. SOFT_BRICK
				// and LONG_BRICK are both listed before either of their stair runs.
				tabData.accept(MacabreModBlocks.HARD_BRICK_PILLAR.get().asItem());
				tabData.accept(MacabreModBlocks.SOFT_BRICK.get().asItem());
				tabData.accept(MacabreModBlocks.LONG_BRICK.get().asItem());
				tabData.accept(MacabreModBlocks.SOFT_BRICK_STAIRS.get().asItem());
				tabData.accept(MacabreModBlocks.SOFT_BRICK_SLAB.get().asItem());
				tabData.accept(MacabreModBlocks.SOFT_BRICK_WALLS.get().asItem());
				tabData.accept(MacabreModBlocks.LONG_BRICK_STAIRS.get().asItem());
				tabData.accept(MacabreModBlocks.LONG_BRICK_SLAB.get().asItem());
				tabData.accept(MacabreModBlocks.LONG_BRICK_WALLS.get().asItem());
				tabData.accept(MacabreModBlocks.ROTTEN_BLOCK.get().asItem());
				tabData.accept(MacabreModBlocks.ACID_POOL.get().asItem());
				tabData.accept(MacabreModBlocks.GUMS.get().asItem());
				tabData.accept(MacabreModBlocks.GUM_BLOCK.get().asItem());
				// The TEETHING and WASTED wood runs go wood, log, planks, stairs, slab. TEETHING
				// continues with pressure plate, button and roots, while WASTED's other parts are
				// in MACABRE_DECORATIONS.
				tabData.accept(MacabreModBlocks.TEETHING_WOOD.get().asItem());
				tabData.accept(MacabreModBlocks.TEETHING_LOG.get().asItem());
				tabData.accept(MacabreModBlocks.TEETHING_PLANKS.get().asItem());
				tabData.accept(MacabreModBlocks.TEETHING_STAIRS.get().asItem());
				tabData.accept(MacabreModBlocks.TEETHING_SLAB.get().asItem());
				tabData.accept(MacabreModBlocks.TEETHING_PRESSURE_PLATE.get().asItem());
				tabData.accept(MacabreModBlocks.TEETHING_BUTTON.get().asItem());
				tabData.accept(MacabreModBlocks.TEETHING_ROOTS.get().asItem());
				tabData.accept(MacabreModBlocks.DUNGEON_WALLS_BONE.get().asItem());
				tabData.accept(MacabreModBlocks.DUNGEON_WALLS_TEETH.get().asItem());
				tabData.accept(MacabreModBlocks.SOLID_ROCK.get().asItem());
				tabData.accept(MacabreModBlocks.MORTEM_DIRT.get().asItem());
				tabData.accept(MacabreModBlocks.SLIT.get().asItem());
				tabData.accept(MacabreModBlocks.GEYSER.get().asItem());
				tabData.accept(MacabreModBlocks.CHAIN.get().asItem());
				tabData.accept(MacabreModBlocks.INTESTINE_WALL.get().asItem());
				tabData.accept(MacabreModBlocks.DRENCHED_PLANKS.get().asItem());
				tabData.accept(MacabreModBlocks.DRENCHED_STAIRS.get().asItem());
				tabData.accept(MacabreModBlocks.DRENCHED_SLABS.get().asItem());
				tabData.accept(MacabreModBlocks.DRENCHED_PRESSURE_PLATE.get().asItem());
				tabData.accept(MacabreModBlocks.DRENCHED_BUTTON.get().asItem());
				tabData.accept(MacabreModBlocks.MOLDED_STONE.get().asItem());
				tabData.accept(MacabreModBlocks.MOLD_CAP.get().asItem());
				tabData.accept(MacabreModBlocks.MOLTED_STONE.get().asItem());
				tabData.accept(MacabreModBlocks.WASTED_GRASS.get().asItem());
				tabData.accept(MacabreModBlocks.WASTED_WOOD.get().asItem());
				tabData.accept(MacabreModBlocks.WASTED_LOG.get().asItem());
				tabData.accept(MacabreModBlocks.WASTED_PLANKS.get().asItem());
				tabData.accept(MacabreModBlocks.WASTED_STAIRS.get().asItem());
				tabData.accept(MacabreModBlocks.WASTED_SLAB.get().asItem());
				tabData.accept(MacabreModBlocks.PETRIFIED_ROCK.get().asItem());
				tabData.accept(MacabreModBlocks.CRACKED_LONG_BRICK.get().asItem());
				tabData.accept(MacabreModBlocks.BLOODIED_LONG_BRICK.get().asItem());
				tabData.accept(MacabreModBlocks.DECOMPOSING_BRICKS.get().asItem());
				tabData.accept(MacabreModBlocks.LIFELESS_SAND.get().asItem());
				tabData.accept(MacabreModBlocks.SLIM_THORN.get().asItem());
				// The DRIED wood run uses the same wood, log, planks, stairs, slab order. The
				// three DEAD_LOG sizes follow it from largest name to SLIM.
				tabData.accept(MacabreModBlocks.DRIED_WOOD.get().asItem());
				tabData.accept(MacabreModBlocks.DRIED_LOG.get().asItem());
				tabData.accept(MacabreModBlocks.DRIED_PLANKS.get().asItem());
				tabData.accept(MacabreModBlocks.DRIED_STAIRS.get().asItem());
				tabData.accept(MacabreModBlocks.DRIED_SLAB.get().asItem());
				tabData.accept(MacabreModBlocks.DEAD_LOG.get().asItem());
				tabData.accept(MacabreModBlocks.MEDIUM_DEAD_LOG.get().asItem());
				tabData.accept(MacabreModBlocks.SLIM_DEAD_LOG.get().asItem());
				tabData.accept(MacabreModBlocks.CORTEX.get().asItem());
				tabData.accept(MacabreModBlocks.BRONCHIOLES.get().asItem());
				tabData.accept(MacabreModBlocks.BRONCHI_STEM.get().asItem());
				tabData.accept(MacabreModBlocks.LUNG_SURFACE.get().asItem());
				tabData.accept(MacabreModBlocks.LUNG_BREATHER.get().asItem());
				tabData.accept(MacabreModBlocks.ABHORRENT_ORE.get().asItem());
				tabData.accept(MacabreModBlocks.WET_STONE.get().asItem());
				tabData.accept(MacabreModBlocks.MOIST_STONE.get().asItem());
				tabData.accept(MacabreModBlocks.DRY_STONE.get().asItem());
			}).withTabsBefore(MacabreModTabs.MACABRE_RESOURCES.getId()).build());
	/**
	 * Ninth in the chain, after MACABRE_BLOCKS. The icon STOMACH is also the fourteenth entry.
	 */
	public static final DeferredHolder<CreativeModeTab, CreativeModeTab> MACABRE_FOOD = REGISTRY.register("macabre_food",
			() -> CreativeModeTab.builder().title(Component.translatable("item_group.macabre.macabre_food")).icon(() -> new ItemStack(MacabreModItems.STOMACH.get())).displayItems((parameters, tabData) -> {
				// Twenty-three entries, two full rows plus five. EYE and HEART here also serve as
				// the icons of MACABRE_MOBS and MACABRE_MINIBOSS. Icons reference item holders,
				// not these entries, so dropping either line leaves those icons unchanged.
				tabData.accept(MacabreModItems.FLESH.get());
				tabData.accept(MacabreModItems.EYE.get());
				tabData.accept(MacabreModItems.GRILLED_FLESH.get());
				tabData.accept(MacabreModItems.HEART.get());
				tabData.accept(MacabreModItems.BRAIN.get());
				tabData.accept(MacabreModItems.TOOTH.get());
				tabData.accept(MacabreModItems.GUMS_ITEM.get());
				tabData.accept(MacabreModItems.TOOTHCARROT.get());
				tabData.accept(MacabreModItems.WORMYUMMY.get());
				tabData.accept(MacabreModItems.KIDNEYS.get());
				tabData.accept(MacabreModItems.LUNGS.get());
				tabData.accept(MacabreModItems.INTESTINES.get());
				tabData.accept(MacabreModItems.LIVER.get());
				tabData.accept(MacabreModItems.STOMACH.get());
				tabData.accept(MacabreModItems.EYEBALL_COCKTAIL.get());
				tabData.accept(MacabreModItems.BRAIN_SOUP.get());
				tabData.accept(MacabreModItems.HEARTBURGER.get());
				tabData.accept(MacabreModItems.BLOODLOAF.get());
				tabData.accept(MacabreModItems.FERNROT_ITEM.get());
				tabData.accept(MacabreModItems.BLINDBALOON_ITEM.get());
				tabData.accept(MacabreModItems.FLATCAP_FRUIT.get());
				tabData.accept(MacabreModItems.HORN_FRUIT.get());
				tabData.accept(MacabreModItems.ABHORRENT_FLATFRUIT.get());
			}).withTabsBefore(MacabreModTabs.MACABRE_BLOCKS.getId()).build());
	/**
	 * Tenth in the chain, after MACABRE_FOOD. The icon SACRIFICIAL_DIRK is also the first entry.
	 */
	public static final DeferredHolder<CreativeModeTab, CreativeModeTab> MACABRE_START = REGISTRY.register("macabre_start",
			() -> CreativeModeTab.builder().title(Component.translatable("item_group.macabre.macabre_start")).icon(() -> new ItemStack(MacabreModItems.SACRIFICIAL_DIRK.get())).displayItems((parameters, tabData) -> {
				// Three entries, filling a third of one nine-slot row.
				tabData.accept(MacabreModItems.SACRIFICIAL_DIRK.get());
				tabData.accept(MacabreModItems.CRYSTALIZED_BLOOD.get());
				tabData.accept(MacabreModItems.CRACKED_CRYSTALIZED_BLOOD.get());
			}).withTabsBefore(MacabreModTabs.MACABRE_FOOD.getId()).build());
	/**
	 * MACABRE_MINIBOSS, last in the chain, follows this tab and names MACABRE_MOBS in
	 * withTabsBefore. This tab's icon, EYE, is listed in MACABRE_FOOD rather than here. An icon only has
	 * to be a registered item, not one of the tab's own entries.
	 */
	public static final DeferredHolder<CreativeModeTab, CreativeModeTab> MACABRE_MOBS = REGISTRY.register("macabre_mobs",
			() -> CreativeModeTab.builder().title(Component.translatable("item_group.macabre.macabre_mobs")).icon(() -> new ItemStack(MacabreModItems.EYE.get())).displayItems((parameters, tabData) -> {
				// Sixty-six spawn eggs: seven full rows of nine plus three. HOLLOW leads. The run
				// from BALOON_EYE to WORM is in alphabetical order of holder name, and eggs from
				// OBSERVER onward follow that run in no such order. Nothing sorts the list, so a
				// new egg stays alphabetical only if it is placed by hand.
				tabData.accept(MacabreModItems.HOLLOW_SPAWN_EGG.get());
				tabData.accept(MacabreModItems.BALOON_EYE_SPAWN_EGG.get());
				tabData.accept(MacabreModItems.BLINDBALLOON_SPAWN_EGG.get());
				tabData.accept(MacabreModItems.BLOOD_BREATHER_SPAWN_EGG.get());
				tabData.accept(MacabreModItems.BRAINHEMOTH_SPAWN_EGG.get());
				tabData.accept(MacabreModItems.BRAINJELLY_SPAWN_EGG.get());
				tabData.accept(MacabreModItems.BRAINMITE_NIGHT_SPAWN_EGG.get());
				tabData.accept(MacabreModItems.BRAINMITE_SPAWN_EGG.get());
				tabData.accept(MacabreModItems.CANINE_SPAWN_EGG.get());
				tabData.accept(MacabreModItems.CAVE_DWELLER_SPAWN_EGG.get());
				tabData.accept(MacabreModItems.CAVE_MAGGOT_SPAWN_EGG.get());
				tabData.accept(MacabreModItems.CAVE_SALIVA_SPAWN_EGG.get());
				tabData.accept(MacabreModItems.CRAWLER_SPAWN_EGG.get());
				tabData.accept(MacabreModItems.DESERT_WORM_SPAWN_EGG.get());
				tabData.accept(MacabreModItems.EYEBALOON_SPAWN_EGG.get());
				tabData.accept(MacabreModItems.EYEBUSH_SPAWN_EGG.get());
				tabData.accept(MacabreModItems.EYETREE_SPAWN_EGG.get());
				tabData.accept(MacabreModItems.FATTY_SPAWN_EGG.get());
				tabData.accept(MacabreModItems.FERNROT_SPAWN_EGG.get());
				tabData.accept(MacabreModItems.FLESH_MOUNT_SPAWN_EGG.get());
				tabData.accept(MacabreModItems.FLY_SPAWN_EGG.get());
				tabData.accept(MacabreModItems.GIANT_SPAWN_EGG.get());
				tabData.accept(MacabreModItems.GOREBAT_SPAWN_EGG.get());
				tabData.accept(MacabreModItems.GOREHOUND_SPAWN_EGG.get());
				tabData.accept(MacabreModItems.HEMOSLIME_SPAWN_EGG.get());
				tabData.accept(MacabreModItems.HUMAN_CONSTRUCT_SPAWN_EGG.get());
				tabData.accept(MacabreModItems.HUNCHBACK_VIL_SPAWN_EGG.get());
				tabData.accept(MacabreModItems.INCISOR_SPAWN_EGG.get());
				tabData.accept(MacabreModItems.LIMBSPLITTER_SPAWN_EGG.get());
				tabData.accept(MacabreModItems.LOOSE_SPAWN_EGG.get());
				tabData.accept(MacabreModItems.MAGGOT_SPAWN_EGG.get());
				tabData.accept(MacabreModItems.MARAUDER_SPAWN_EGG.get());
				tabData.accept(MacabreModItems.MARROW_SPAWN_EGG.get());
				tabData.accept(MacabreModItems.MOLAR_SPAWN_EGG.get());
				tabData.accept(MacabreModItems.MONOLITH_SPAWN_EGG.get());
				// MORPHEGOR_SPLIT's egg is listed here, while MORPHEGOR's own egg is in
				// MACABRE_BOSSES. Each item is accepted in only one of these two tabs, so neither
				// list throws on a duplicate.
				tabData.accept(MacabreModItems.MORPHEGOR_SPLIT_SPAWN_EGG.get());
				tabData.accept(MacabreModItems.RIBSERPENT_SPAWN_EGG.get());
				tabData.accept(MacabreModItems.SALIVA_SPAWN_EGG.get());
				tabData.accept(MacabreModItems.SCALPER_SPAWN_EGG.get());
				tabData.accept(MacabreModItems.SKINMAW_SPAWN_EGG.get());
				tabData.accept(MacabreModItems.SKINNED_VIL_SPAWN_EGG.get());
				tabData.accept(MacabreModItems.SKINRAY_MOUNT_SPAWN_EGG.get());
				tabData.accept(MacabreModItems.SMILEY_SPAWN_EGG.get());
				tabData.accept(MacabreModItems.SMIRK_SPAWN_EGG.get());
				tabData.accept(MacabreModItems.SPITTER_SPAWN_EGG.get());
				tabData.accept(MacabreModItems.SPLIT_SPAWN_EGG.get());
				tabData.accept(MacabreModItems.STAGNANT_SPAWN_EGG.get());
				tabData.accept(MacabreModItems.STICH_VIL_SPAWN_EGG.get());
				tabData.accept(MacabreModItems.THE_HOLLOW_MAN_SPAWN_EGG.get());
				tabData.accept(MacabreModItems.TRUNK_SPAWN_EGG.get());
				tabData.accept(MacabreModItems.VEINTREE_MID_SPAWN_EGG.get());
				tabData.accept(MacabreModItems.VICTIM_VIL_SPAWN_EGG.get());
				tabData.accept(MacabreModItems.WITNESS_MAW_SPAWN_EGG.get());
				tabData.accept(MacabreModItems.WITNESS_SPAWN_EGG.get());
				tabData.accept(MacabreModItems.WORM_SPAWN_EGG.get());
				// OBSERVER through CRACK were appended after the alphabetical run. A new egg added
				// at the end lands in this unsorted tail.
				tabData.accept(MacabreModItems.OBSERVER_SPAWN_EGG.get());
				tabData.accept(MacabreModItems.HANDTREE_SPAWN_EGG.get());
				tabData.accept(MacabreModItems.HANDBUSH_SPAWN_EGG.get());
				tabData.accept(MacabreModItems.BITER_SPAWN_EGG.get());
				tabData.accept(MacabreModItems.SPEWER_SPAWN_EGG.get());
				tabData.accept(MacabreModItems.LIMP_SPAWN_EGG.get());
				tabData.accept(MacabreModItems.INFESTED_SPAWN_EGG.get());
				tabData.accept(MacabreModItems.STINGER_SPAWN_EGG.get());
				tabData.accept(MacabreModItems.HEMOR_SPAWN_EGG.get());
				tabData.accept(MacabreModItems.LURKER_SPAWN_EGG.get());
				tabData.accept(MacabreModItems.CRACK_SPAWN_EGG.get());
			}).withTabsBefore(MacabreModTabs.MACABRE_START.getId()).build());
	/**
	 * Last in the chain: it names MACABRE_MOBS as predecessor, and no tab names it. Its icon,
	 * HEART, is the fourth MACABRE_FOOD entry, built as a one-item stack when the icon is first
	 * needed. Like every builder here, this one keeps the translatable title key pattern
	 * item_group.macabre.<name>, so renaming the tab means renaming its language key too.
	 */
	public static final DeferredHolder<CreativeModeTab, CreativeModeTab> MACABRE_MINIBOSS = REGISTRY.register("macabre_miniboss",
			() -> CreativeModeTab.builder().title(Component.translatable("item_group.macabre.macabre_miniboss")).icon(() -> new ItemStack(MacabreModItems.HEART.get())).displayItems((parameters, tabData) -> {
			}).withTabsBefore(MacabreModTabs.MACABRE_MOBS.getId()).build());
}
