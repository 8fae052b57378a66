/*
 * Tracks each player's place in a nine-step decay cycle and registers the encounter's entity
 * types, altar block and stage items. A counter in the player's persistent data only ever grows,
 * and stageFor and advance both reduce it with floorMod to pick a Stage, so the counter never has
 * to be reset. Registration fills the static FETUS, GLOB, ALTAR and DROPS fields from
 * RegisterEvent callbacks. The item callback reads ALTAR, so it relies on the block callback
 * having run first, and onAttributes reads FETUS once entity types exist.
 */
package com.gallatix.macabrefix.kusozu;

import com.gallatix.macabrefix.MacabreCompat;

import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * The Kusozu: the nine stages of decay, the per-player stage progress, and registration of the fetus, the glob, the
 * altar and one item per stage.
 */
public final class MacabreKusozu {
    private MacabreKusozu() {}

    /** Number of decay stages; progress wraps back to Bloated after Ash. */
    public static final int STAGES = 9;

    /**
     * Null until the entity-type callback in Reg.onRegister assigns it, so nothing may read it
     * before registration.
     */
    public static EntityType<KusozuFetusEntity> FETUS;
    public static EntityType<KusozuGlob> GLOB;
    /**
     * Assigned in the block callback and read by the item callback to build the altar's BlockItem.
     */
    public static Block ALTAR;

    /**
     * Declaration order is the cycle order: the modulo lookups and DROPS all index by ordinal, so
     * reordering constants changes which stage a stored counter maps to. id also forms each item's
     * registry path as "kusozu_" + id.
     */
    public enum Stage {
        BLOATED("choso", "Bloated"),
        BLOATED_RUPTURE("ranso", "Ruptured"),
        BLOOD_SMEARED("ketsuto", "Blood-smeared"),
        DECAY("hoso", "Decaying"),
        DISCOLOURED("seio", "Discoloured"),
        DEVOURED("tanso", "Devoured"),
        SCATTERED("sanso", "Scattered"),
        BONES("koso", "Bones"),
        ASH("koso_ash", "Ash");

        public final String id;
        public final String title;

        Stage(String id, String title) {
            this.id = id;
            this.title = title;
        }

        /**
         * One-based position in the cycle, e.g. BLOATED is 1 and ASH is 9.
         */
        public int number() {
            return ordinal() + 1;
        }

        public String display() {
            return "Fetus: " + title;
        }
    }

    /** The registered Kusozu item per stage, indexed by {@link Stage#ordinal()}. */
    public static final Item[] DROPS = new Item[STAGES];

    /** Stage progress, persisted on the holder. */
    private static final String PROGRESS = "macabre_kusozu";

    /**
     * A missing tag reads as 0, giving BLOATED. floorMod keeps the index within 0 to 8 even for
     * negative values, e.g. 10 gives BLOATED_RUPTURE and -1 gives ASH.
     */
    public static Stage stageFor(ServerPlayer player) {
        int n = player.getPersistentData().getIntOr(PROGRESS, 0);
        return Stage.values()[Math.floorMod(n, STAGES)];
    }

    /** Advances the holder one stage; after Ash the cycle starts again at Bloated. */
    public static void advance(ServerPlayer player) {
        CompoundTag data = player.getPersistentData();
        int next = data.getIntOr(PROGRESS, 0) + 1;
        // The raw count is stored, not the reduced index, so it keeps rising across cycles and
        // only the lookups wrap.
        data.putInt(PROGRESS, next);
        Stage now = Stage.values()[Math.floorMod(next, STAGES)];
        // A count that is a multiple of 9 means the cycle has just come back to BLOATED, e.g.
        // going from 8 to 9, so the restart message is shown instead of a stage title.
        player.sendOverlayMessage(Component.literal(next % STAGES == 0
                ? "§8The nine stages of decay begin again."
                : "§8The next stage awaits: §7" + now.title));
    }

    /** Namespaced id for the given path, in the shared resource domain. */
    public static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath("macabre", path);
    }

    /** Entity-type, block and item registration for the Kusozu encounter. */
    @EventBusSubscriber(modid = "macabre")
    public static final class Reg {
        private Reg() {}

        @SubscribeEvent
        public static void onRegister(RegisterEvent event) {
            // Each register call only runs its lambda when the event is for that registry, so one
            // handler covers all three registries.
            event.register(Registries.ENTITY_TYPE, h -> {
                // The fetus is 1.6 wide and 3.7 tall, tracked up to 64 blocks away, sends updates
                // every 2 ticks and takes no fire damage.
                FETUS = EntityType.Builder.of(KusozuFetusEntity::new, MobCategory.MONSTER)
                        .sized(1.6f, 3.7f)
                        .setTrackingRange(64)
                        .setUpdateInterval(2)
                        .fireImmune()
                        .build(ResourceKey.create(Registries.ENTITY_TYPE,
                                Identifier.fromNamespaceAndPath("macabre", "kusozu_fetus")));
                h.register(id("kusozu_fetus"), FETUS);

                GLOB = EntityType.Builder.of(KusozuGlob::new, MobCategory.MISC)
                        .sized(0.4f, 0.4f)
                        .clientTrackingRange(6).updateInterval(5)
                        .build(ResourceKey.create(Registries.ENTITY_TYPE,
                                Identifier.fromNamespaceAndPath("macabre", "kusozu_glob")));
                h.register(id("kusozu_glob"), GLOB);
            });

            event.register(Registries.BLOCK, h -> {
                // Hardness -1 makes the altar unbreakable by mining, and the very large resistance
                // keeps explosions from destroying it.
                ALTAR = new KusozuAltarBlock(MacabreCompat.block("kusozu_altar")
                        .strength(-1f, 3_600_000f)
                        .noLootTable()
                        .lightLevel(s -> 5)
                        .sound(SoundType.BONE_BLOCK));
                h.register(id("kusozu_altar"), ALTAR);
            });

            event.register(Registries.ITEM, h -> {
                h.register(id("kusozu_altar"), new BlockItem(ALTAR, MacabreCompat.blockItem("kusozu_altar")));
                for (Stage stage : Stage.values()) {
                    // A positive use count makes a damageable item with that durability. Otherwise
                    // the item stacks up to stackOf(stage), since durability and stacking are
                    // exclusive.
                    int uses = KusozuItems.usesOf(stage);
                    Item.Properties props = MacabreCompat.item("kusozu_" + stage.id).rarity(Rarity.EPIC);
                    Item item = new KusozuItems.StageItem(uses > 0
                            ? props.durability(uses)
                            : props.stacksTo(KusozuItems.stackOf(stage)), stage);
                    // DROPS is filled only here, so a slot stays null if read before item
                    // registration.
                    DROPS[stage.ordinal()] = item;
                    h.register(id("kusozu_" + stage.id), item);
                }
            });
        }

        @SubscribeEvent
        public static void onAttributes(EntityAttributeCreationEvent event) {
            // FETUS must already be assigned by the entity-type callback, or the attribute map
            // would be keyed by null.
            event.put(FETUS, KusozuFetusEntity.createAttributes().build());
        }
    }
}
