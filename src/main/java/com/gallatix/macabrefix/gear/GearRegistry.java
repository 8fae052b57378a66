/*
 * Builds and registers the mod's gear from NeoForge events. The item pass fills ITEMS in a fixed
 * order and registers each entry under the macabre namespace. The entity pass builds the boomerang
 * and hook types, whose static fields hold null until it runs. The tab handler looks items up by
 * name to slot them next to existing entries. registerPayloads wires the gather packet to a
 * gathering throw that runs on the server.
 */
package com.gallatix.macabrefix.gear;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.ToolMaterial;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.registries.RegisterEvent;

/** Registers the low-tier weapons, the boomerangs, the grappling hook and their
 *  entities, places them in the creative tab, and handles the gather throw packet. */
@EventBusSubscriber(modid = "macabre")
public final class GearRegistry {
    private GearRegistry() {
    }

    /** All items, keyed by registry path, filled in the item registration pass. */
    public static final Map<String, Item> ITEMS = new LinkedHashMap<>();

    /**
     * These three fields hold null until the matching registration pass has run.
     */
    public static EntityType<BoomerangEntity> BOOMERANG;
    public static EntityType<GrappleHookEntity> GRAPPLE_HOOK;
    public static Item GRAPPLING_HOOK;

    private static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath("macabre", path);
    }

    /**
     * Each family gets one item per TierWeaponItem.Kind, named family_kind in lower case.
     */
    private static final String[] LOW = {"brittle", "dried", "drenched", "soaked", "teething", "wasted"};

    /** Wood families whose boomerangs use the WOOD material. */
    private static final String[] OTHER_WOODS = {"drenched", "soaked", "teething", "wasted"};

    /**
     * The family name still reaches GearMaterial.tier, so each wood keeps its own repair tag:
     * drenched gives macabre:drenched_sword_repair_items.
     */
    private static ToolMaterial lowTier(String f) {
        // Brittle takes GearMaterial.BRITTLE's tier; the other low families share the wood stats.
        return f.equals("brittle") ? GearMaterial.BRITTLE.tier
                : GearMaterial.tier(358, 3F, 6, BlockTags.INCORRECT_FOR_STONE_TOOL, f);
    }

    @SubscribeEvent
    public static void onRegister(RegisterEvent event) {
        event.register(Registries.ITEM, helper -> {
            for (String f : LOW) {
                boolean brittle = f.equals("brittle");
                // The texture index is 1 for brittle and 0 for the wood families.
                int tex = brittle ? 1 : 0;
                ToolMaterial tier = lowTier(f);
                for (TierWeaponItem.Kind k : TierWeaponItem.Kind.values())
                    ITEMS.put(f + "_" + k.name().toLowerCase(), new TierWeaponItem(tier, k, tex, f + "_" + k.name().toLowerCase()));
            }
            // This adds one per material under the material's id, so WOOD gives wood_boomerang
            // rather than dried_boomerang.
            for (GearMaterial m : GearMaterial.values())
                ITEMS.put(m.id + "_boomerang", new BoomerangItem(m, m.id + "_boomerang"));
            for (String w : OTHER_WOODS)
                ITEMS.put(w + "_boomerang", new BoomerangItem(GearMaterial.WOOD, w + "_boomerang"));
            GRAPPLING_HOOK = new GrapplingHookItem();
            ITEMS.put("grappling_hook", GRAPPLING_HOOK);

            // All entries are registered only after the map is complete, in insertion order, since
            // ITEMS is a LinkedHashMap.
            ITEMS.forEach((name, item) -> helper.register(id(name), item));
        });
        event.register(Registries.ENTITY_TYPE, helper -> {
            // updateInterval(1) sends position updates every tick, which keeps the thrown
            // boomerang smooth on clients.
            BOOMERANG = EntityType.Builder.<BoomerangEntity>of(BoomerangEntity::new, MobCategory.MISC)
                    .sized(0.6F, 0.25F).clientTrackingRange(8).updateInterval(1)
                    .build(ResourceKey.create(Registries.ENTITY_TYPE, Identifier.fromNamespaceAndPath("macabre", "boomerang")));
            helper.register(id("boomerang"), BOOMERANG);

            GRAPPLE_HOOK = EntityType.Builder.<GrappleHookEntity>of(GrappleHookEntity::new, MobCategory.MISC)
                    .sized(0.3F, 0.3F).clientTrackingRange(10).updateInterval(1)
                    .build(ResourceKey.create(Registries.ENTITY_TYPE, Identifier.fromNamespaceAndPath("macabre", "grapple_hook")));
            helper.register(id("grapple_hook"), GRAPPLE_HOOK);
        });
    }

    /** Places the items in the mod's item tab: each low family's dagger before its sword,
     *  spear and mace after it, and every boomerang after its family's spear. */
    @SubscribeEvent
    public static void onTabs(BuildCreativeModeTabContentsEvent event) {
        // Every other tab is left untouched.
        if (!event.getTabKey().identifier().equals(id("macabre_items")))
            return;
        // Each insert anchors on the sword, so the later one lands closer to it: spear after sword
        // gives sword, spear, and then mace after sword gives sword, mace, spear.
        for (String f : LOW) {
            String high = f + "_sword";
            place(event, high, f + "_dagger", false);
            place(event, high, f + "_spear", true);
            place(event, high, f + "_mace", true);
        }
        // Indexed by ordinal, so this array must list one spear per GearMaterial in declaration
        // order; a new material without an entry here throws ArrayIndexOutOfBoundsException.
        String[] bronze = {"dried_spear", "brittle_spear", "ferrum_spear",
                "plasma_spear", "blood_clot_spear", "abhorrent_spear"};
        for (GearMaterial m : GearMaterial.values())
            place(event, bronze[m.ordinal()], m.id + "_boomerang", true);
        for (String w : OTHER_WOODS)
            place(event, w + "_spear", w + "_boomerang", true); // rides its wood spear
    }

    /**
     * A missing anchor, a null anchor or a rejected insert all end with the entry appended at the
     * end of the tab.
     */
    private static void place(BuildCreativeModeTabContentsEvent event, String anchor, String name, boolean after) {
        var vis = CreativeModeTab.TabVisibility.PARENT_AND_SEARCH_TABS;
        ItemStack entry = new ItemStack(ITEMS.get(name));
        ItemStack here = anchor == null ? ItemStack.EMPTY : existing(event, stack(anchor));
        try {
            if (here.isEmpty()) event.accept(entry, vis);
            else if (after) event.insertAfter(here, entry, vis);
            else event.insertBefore(here, entry, vis);
        } catch (IllegalArgumentException e) {
            // the insert was rejected; append the entry instead
            event.accept(entry, vis);
        }
    }

    /** The tab's own stack with the same item, so the insert anchors on the exact entry. */
    private static ItemStack existing(BuildCreativeModeTabContentsEvent event, ItemStack wanted) {
        if (wanted.isEmpty()) return wanted;
        // Only the parent tab's entries are searched, and the first stack with the same item wins.
        for (ItemStack e : event.getParentEntries())
            if (e.is(wanted.getItem())) return e;
        return ItemStack.EMPTY;
    }

    /**
     * Names not in ITEMS, such as the family swords and abhorrent_spear, are looked up in the item
     * registry; air counts as missing and yields an empty stack.
     */
    private static ItemStack stack(String name) {
        Item it = ITEMS.containsKey(name) ? ITEMS.get(name)
                : BuiltInRegistries.ITEM.getValue(Identifier.fromNamespaceAndPath("macabre", name));
        return it == null || it == Items.AIR ? ItemStack.EMPTY : new ItemStack(it);
    }

    /**
     * Registered as server-bound only.
     */
    public static void registerPayloads(PayloadRegistrar r) {
        r.playToServer(GatherThrowMsg.TYPE, GatherThrowMsg.CODEC, GearRegistry::handleGatherThrow);
    }

    private static void handleGatherThrow(GatherThrowMsg msg, IPayloadContext ctx) {
        // enqueueWork runs the throw on the main server thread; it always uses the main hand and
        // the gathering form, whatever the message holds.
        ctx.enqueueWork(() -> BoomerangItem.throwFrom(ctx.player(), InteractionHand.MAIN_HAND, true));
    }

    /** Client request for a gathering boomerang throw; the boolean is unused. */
    public record GatherThrowMsg(boolean unused) implements CustomPacketPayload {
        public static final Type<GatherThrowMsg> TYPE =
                new Type<>(GearRegistry.id("boomerang_gather"));
        /**
         * The payload is a single boolean on the wire.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, GatherThrowMsg> CODEC =
                StreamCodec.composite(ByteBufCodecs.BOOL, GatherThrowMsg::unused, GatherThrowMsg::new);

        public Type<GatherThrowMsg> type() {
            return TYPE;
        }
    }
}
