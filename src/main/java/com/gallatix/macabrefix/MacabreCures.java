/*
 * Maps cure items to the conditions they treat and applies those cures to a player from a tray. A
 * condition is found as an effect registered under the macabre namespace with the condition's
 * name; corrosion is also tracked as a persistent counter and parasites as a persistent flag.
 * operate walks a range of slots, and for each afflicted condition a cure treats, it removes the
 * effect, resets the stored state and uses up one item. blade and excise let a cutting tool in the
 * same tray remove an implanted organ, and the tooltip shows what each cure treats.
 */
package com.gallatix.macabrefix;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.Container;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ShearsItem;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.ItemAbilities;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

@EventBusSubscriber(modid = "macabre")
public final class MacabreCures {

    /** Cure item path → the conditions it treats. */
    public static final Map<String, String[]> TREATS = new LinkedHashMap<>();

    static {
        // Insertion order is kept, so the items register in this order; splint paste treats two
        // conditions.
        TREATS.put("antiseptic", new String[]{"infected"});
        TREATS.put("vermifuge", new String[]{"parasite"});
        TREATS.put("coagulant", new String[]{"hemorrhage"});
        TREATS.put("sedative", new String[]{"dread"});
        TREATS.put("splint_paste", new String[]{"carved", "heavy"});
        TREATS.put("suture", new String[]{"slashed"});
        TREATS.put("relaxant", new String[]{"rigor"});
        TREATS.put("neutralizer", new String[]{"corroded"});
    }

    /** Condition → the name shown to the player. */
    private static final Map<String, String> NAMES = Map.of(
            "infected", "Sepsis",
            "parasite", "Parasite",
            "hemorrhage", "Haemorrhage",
            "dread", "Dread",
            "carved", "Carved",
            "heavy", "Heavy",
            "slashed", "Slashed",
            "rigor", "Rigor",
            "corroded", "Corrosion");

    private MacabreCures() {
    }

    /**
     * Registers one {@link Item} per cure path, stacking to 16.
     */
    @EventBusSubscriber(modid = "macabre")
    public static final class Reg {
        private Reg() {
        }

        @SubscribeEvent
        public static void onRegister(RegisterEvent event) {
            event.register(Registries.ITEM, helper -> {
                // The antiseptic entry stays in the map, so treats still recognizes a
                // macabre:antiseptic item by its id and the tooltip lists it as a cure for sepsis.
                for (String path : TREATS.keySet())
                    // antiseptic gets no item registered here
                    if (!path.equals("antiseptic"))
                        helper.register(
                                Identifier.fromNamespaceAndPath("macabre", path),
                                new Item(MacabreCompat.item(path).stacksTo(16)));
            });
        }
    }

    public static boolean isCure(ItemStack stack) {
        return treats(stack) != null;
    }

    private static String[] treats(ItemStack stack) {
        // An item outside the macabre namespace, or one whose path has no entry, yields null,
        // which isCure and the tooltip read as not a cure.
        Identifier id = BuiltInRegistries.ITEM.getKey(stack.getItem());
        return id.getNamespace().equals("macabre") ? TREATS.get(id.getPath()) : null;
    }

    private static Holder<MobEffect> effect(String path) {
        // Returns null when no effect is registered under the condition's name, so callers skip
        // removing an effect for it.
        return BuiltInRegistries.MOB_EFFECT.get(Identifier.fromNamespaceAndPath("macabre", path))
                .map(h -> (Holder<MobEffect>) h).orElse(null);
    }

    public static boolean afflicted(ServerPlayer player, String condition) {
        // Corrosion counts as present when the stored counter is positive, even without the
        // effect.
        if (condition.equals("corroded")
                && player.getPersistentData().getIntOr("macabreCorroded", 0) > 0)
            return true;
        var e = effect(condition);
        return e != null && player.hasEffect(e);
    }

    /** Clear each afflicted condition any tray item treats, consuming it. */
    public static void operate(ServerPlayer player, Container tray, int from, int to) {
        List<String> cured = new ArrayList<>();
        // from is inclusive and to is exclusive.
        for (int i = from; i < to; i++) {
            ItemStack stack = tray.getItem(i);
            String[] treats = treats(stack);
            if (treats == null) continue;
            for (String condition : treats) {
                // Each treated condition uses one item. A single splint paste on a player who is
                // both carved and heavy cures carved and empties the stack, so heavy is skipped; a
                // stack of two cures both.
                if (stack.isEmpty() || !afflicted(player, condition)) continue;
                var e = effect(condition);
                if (e != null) player.removeEffect(e);
                if (condition.equals("corroded"))
                    player.getPersistentData().putInt("macabreCorroded", 0);
                if (condition.equals("parasite"))
                    player.getPersistentData().putBoolean("macabreParasite", false);
                stack.shrink(1);
                cured.add(NAMES.getOrDefault(condition, condition));
            }
            // The tray is marked changed for every cure slot that is checked, even when nothing in
            // it was used.
            tray.setChanged();
        }
        // When nothing was treated, the player only gets a message and none of the effects below.
        if (cured.isEmpty()) {
            player.sendOverlayMessage(Component.literal(
                    "§7Nothing in the tray treats what ails you."));
            return;
        }
        // Any successful treatment costs 60 ticks of nausea, three seconds, at level one.
        player.addEffect(new MobEffectInstance(MobEffects.NAUSEA, 60, 0));
        // A null player makes the sound play for everyone nearby, this player included.
        player.level().playSound(null, player.blockPosition(),
                SoundEvents.BREWING_STAND_BREW, SoundSource.PLAYERS, 0.8f, 0.7f);
        player.sendOverlayMessage(Component.literal(
                "§aTreated: §f" + String.join(", ", cured)));
    }

    /**
     * The tray's first cutting tool: a sword, shears, or anything that
     * can shear or sweep.
     */
    public static ItemStack blade(Container tray, int from, int to) {
        // Returns the tray's own stack rather than a copy, so the durability damage in excise
        // lands on the item in the tray.
        for (int i = from; i < to; i++) {
            ItemStack s = tray.getItem(i);
            if (!s.isEmpty() && (s.is(ItemTags.SWORDS)
                    || s.getItem() instanceof ShearsItem
                    || s.canPerformAction(ItemAbilities.SHEARS_DIG)
                    || s.canPerformAction(ItemAbilities.SWORD_SWEEP)))
                return s;
        }
        return ItemStack.EMPTY;
    }

    /**
     * Cut one implanted organ out with a blade from the tray, at the cost
     * of the blade's durability and some blood.
     */
    public static void excise(ServerPlayer player, Container tray, int from, int to,
                              MacabreImplants.Organ organ) {
        // Does nothing unless the organ's bit is set in the player's implant mask.
        if ((MacabreImplants.mask(player) & organ.bit()) == 0) return;
        ItemStack blade = blade(tray, from, to);
        if (blade.isEmpty()) {
            player.sendOverlayMessage(Component.literal(
                    "§7Lay a blade or shears in the tools tray first."));
            return;
        }
        // Each excision costs one point of durability, and the empty lambda does nothing when the
        // blade breaks.
        blade.hurtAndBreak(1, player.level(), player, item -> {});
        tray.setChanged();
        MacabreImplants.set(player, organ, false, "");
        // pain and mess
        player.hurtServer(player.level(), BossMoves.bleeding(player.level()), 2.0f);
        MacabreBlood.send(player.level(), player.getX(), player.getY() + 1.1,
                player.getZ(), 30, 0.3, 0.4, 0.3, 0.1);
        player.level().playSound(null, player.blockPosition(),
                SoundEvents.SLIME_SQUISH, SoundSource.PLAYERS, 1.0f, 0.6f);
        player.sendOverlayMessage(Component.literal("§4The transmuted "
                + organ.title.toLowerCase() + " is cut out. Your own grows back."));
    }

    /** The kit's tooltips name what each remedy treats. */
    @SubscribeEvent
    public static void onTooltip(ItemTooltipEvent event) {
        // Items that are not cures get no extra lines.
        String[] treats = treats(event.getItemStack());
        if (treats == null) return;
        List<String> names = new ArrayList<>();
        for (String t : treats) names.add(NAMES.getOrDefault(t, t));
        // Adds two lines: the treated conditions by display name, then a hint on where to use the
        // item.
        event.getToolTip().add(Component
                .literal("Surgical cure: " + String.join(", ", names))
                .withStyle(ChatFormatting.GRAY));
        event.getToolTip().add(Component
                .literal("Autopsy Table: consumables tray, then OPERATE")
                .withStyle(ChatFormatting.DARK_GRAY));
    }
}
