/*
 * Localises the tooltips of items whose registry id is in the macabre namespace, on the client
 * only. The handler reads the tooltip list that the event exposes and matches each line's full
 * text exactly against KEYS. When the current language defines the mapped key, it writes a
 * translatable line back into the same list slot. Lines with no mapping, or whose key the loaded
 * language lacks, are left alone, so the hardcoded text still shows. No state is kept between
 * events apart from the constant KEYS table.
 */
package com.gallatix.macabrefix.client;

import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

/**
 * Macabre's item tooltips are hardcoded English text. This swaps each known line on a Macabre item
 * for a translatable component, keeping the line's style, whenever the current language has the key.
 */
@EventBusSubscriber(modid = "macabre", value = Dist.CLIENT)
public final class MacabreTooltipLang {
    /**
     * Hardcoded tooltip text (plain and styled forms) to the translation key that replaces it.
     */
    private static final Map<String, String> KEYS = Map.<String, String>ofEntries(
        Map.entry("Big Sack", "tooltip.macabre.big_sack"),
        Map.entry("Can be dual-wielded", "tooltip.macabre.can_be_dual_wielded"),
        Map.entry("Medium Sack", "tooltip.macabre.medium_sack"),
        Map.entry("On-hit chance to make enemies bleed", "tooltip.macabre.on_hit_chance_to_make_enemies_bleed"),
        Map.entry("On-hit chance to pierce enemies", "tooltip.macabre.on_hit_chance_to_pierce_enemies"),
        Map.entry("On-hit chance to stun enemies", "tooltip.macabre.on_hit_chance_to_stun_enemies"),
        Map.entry("Right click + Shift to throw the mass", "tooltip.macabre.right_click_shift_to_throw_the_mass"),
        Map.entry("Right click on any block to destroy the original one and pick up a mass", "tooltip.macabre.right_click_on_any_block_to_destroy_the_"),
        Map.entry("Right click to drag enemies toward you", "tooltip.macabre.right_click_to_drag_enemies_toward_you"),
        Map.entry("Right click to fly", "tooltip.macabre.right_click_to_fly"),
        Map.entry("Right click to heal and deal AOE damage", "tooltip.macabre.right_click_to_heal_and_deal_aoe_damage"),
        Map.entry("Right click to knock back enemies", "tooltip.macabre.right_click_to_knock_back_enemies"),
        Map.entry("Right click to knock enemies", "tooltip.macabre.right_click_to_knock_enemies"),
        Map.entry("Right click to launch yourself", "tooltip.macabre.right_click_to_launch_yourself"),
        Map.entry("Right click to scorch enemies", "tooltip.macabre.right_click_to_scorch_enemies"),
        Map.entry("Right click to send 11 levitation projectiles", "tooltip.macabre.right_click_to_send_11_levitation_projec"),
        Map.entry("Right click to send 3 impaling projectiles", "tooltip.macabre.right_click_to_send_3_impaling_projectil"),
        Map.entry("Right click to send a bone wave", "tooltip.macabre.right_click_to_send_a_bone_wave"),
        Map.entry("Right click to send a slashing attack", "tooltip.macabre.right_click_to_send_a_slashing_attack"),
        Map.entry("Right click to send cleave and send projectile", "tooltip.macabre.right_click_to_send_cleave_and_send_proj"),
        Map.entry("Right click to send imprisoning bubble", "tooltip.macabre.right_click_to_send_imprisoning_bubble"),
        Map.entry("Right click to send multiple organs in a random pattern", "tooltip.macabre.right_click_to_send_multiple_organs_in_a"),
        Map.entry("Right click to teleport in the looking direction", "tooltip.macabre.right_click_to_teleport_in_the_looking_d"),
        Map.entry("Shift + Right click for AOE stun effect", "tooltip.macabre.shift_right_click_for_aoe_stun_effect"),
        Map.entry("Shift + Right click to call upon the dead", "tooltip.macabre.shift_right_click_to_call_upon_the_dead"),
        Map.entry("Shift + Right click to crush enemies", "tooltip.macabre.shift_right_click_to_crush_enemies"),
        Map.entry("Shift + Right click to rush", "tooltip.macabre.shift_right_click_to_rush"),
        Map.entry("Shift + Right click to send 1 crushing projectile", "tooltip.macabre.shift_right_click_to_send_1_crushing_pro"),
        Map.entry("Shift + Right click to send a blood whirlpool", "tooltip.macabre.shift_right_click_to_send_a_blood_whirlp"),
        Map.entry("Shift + Right click to send a melting projectile", "tooltip.macabre.shift_right_click_to_send_a_melting_proj"),
        Map.entry("Shift + Right click to send a series of bones", "tooltip.macabre.shift_right_click_to_send_a_series_of_bo"),
        Map.entry("Shift + Right click to send an explosive projectile", "tooltip.macabre.shift_right_click_to_send_an_explosive_p"),
        Map.entry("Shift while mining to destroy a bigger area", "tooltip.macabre.shift_while_mining_to_destroy_a_bigger_a"),
        Map.entry("Shift+Right click to send a beam", "tooltip.macabre.shift_right_click_to_send_a_beam"),
        Map.entry("Small Sack", "tooltip.macabre.small_sack"),
        Map.entry("Use for nine saves, each one will cost you HP", "tooltip.macabre.use_for_nine_saves_each_one_will_cost_yo"),
        Map.entry("Use on left hand slot", "tooltip.macabre.use_on_left_hand_slot"),
        Map.entry("Use on left hand slot ", "tooltip.macabre.use_on_left_hand_slot_1"),
        Map.entry("\\u00A72Use with right hand to get Putrid Armor of Gargamaw", "tooltip.macabre.u00a72use_with_right_hand_to_get_putrid_"),
        Map.entry("\\u00A74Boil your blood to raise the dead..", "tooltip.macabre.u00a74boil_your_blood_to_raise_the_dead"),
        Map.entry("\\u00A74Bring your neck to the blade", "tooltip.macabre.u00a74bring_your_neck_to_the_blade"),
        Map.entry("\\u00A74Dead God awaits you..", "tooltip.macabre.u00a74dead_god_awaits_you"),
        Map.entry("\\u00A74Hollow your bones, empty your veins..", "tooltip.macabre.u00a74hollow_your_bones_empty_your_veins"),
        Map.entry("\\u00A74Offer your pain to He who Was..", "tooltip.macabre.u00a74offer_your_pain_to_he_who_was"),
        Map.entry("\\u00A74\\u00A7lRun away coward.", "tooltip.macabre.u00a74_u00a7lrun_away_coward"),
        Map.entry("\\u00A74\\u00A7lThe reek of death surrounds you.", "tooltip.macabre.u00a74_u00a7lthe_reek_of_death_surrounds"),
        Map.entry("\\u00A75Butcher the innocent", "tooltip.macabre.u00a75butcher_the_innocent"),
        Map.entry("\\u00A76Awake False Prophets!", "tooltip.macabre.u00a76awake_false_prophets"),
        Map.entry("\\u00A77Burst the shackles of freedom", "tooltip.macabre.u00a77burst_the_shackles_of_freedom"),
        Map.entry("\\u00A77Danse Macabre", "tooltip.macabre.u00a77danse_macabre"),
        Map.entry("\\u00A77Feed them meat", "tooltip.macabre.u00a77feed_them_meat"),
        Map.entry("\\u00A77Use with right hand to get Split Armor of Morphegor", "tooltip.macabre.u00a77use_with_right_hand_to_get_split_a"),
        Map.entry("\\u00A7aCorpus Delicti", "tooltip.macabre.u00a7acorpus_delicti"),
        Map.entry("\\u00A7aDefend the pestilence", "tooltip.macabre.u00a7adefend_the_pestilence"),
        Map.entry("\\u00A7aImpale your enemies", "tooltip.macabre.u00a7aimpale_your_enemies"),
        Map.entry("\\u00A7aTurn ground to acid", "tooltip.macabre.u00a7aturn_ground_to_acid"),
        Map.entry("\\u00A7cErase the peace", "tooltip.macabre.u00a7cerase_the_peace"),
        Map.entry("\\u00A7cMalleus Maleficarum", "tooltip.macabre.u00a7cmalleus_maleficarum"),
        Map.entry("\\u00A7cRise so you can fall once more", "tooltip.macabre.u00a7crise_so_you_can_fall_once_more"),
        Map.entry("\\u00A7cTurn water to blood", "tooltip.macabre.u00a7cturn_water_to_blood"),
        Map.entry("\\u00A7cUse with right hand to get Cursed Armor of Baal", "tooltip.macabre.u00a7cuse_with_right_hand_to_get_cursed_"),
        Map.entry("\\u00A7dGrab a glimpse of the other side", "tooltip.macabre.u00a7dgrab_a_glimpse_of_the_other_side"),
        Map.entry("\\u00A7dRigor Mortis", "tooltip.macabre.u00a7drigor_mortis"),
        Map.entry("\\u00A7dUse with right hand to get Decaying Armor of Gomoria", "tooltip.macabre.u00a7duse_with_right_hand_to_get_decayin"),
        Map.entry("\\u00A7eBring them closer", "tooltip.macabre.u00a7ebring_them_closer"),
        Map.entry("\\u00A7eReap and tear", "tooltip.macabre.u00a7ereap_and_tear"),
        Map.entry("\\u00A7eSoaked in blood", "tooltip.macabre.u00a7esoaked_in_blood"),
        Map.entry("\\u00A7eSolve Et Coagula", "tooltip.macabre.u00a7esolve_et_coagula"),
        Map.entry("\\u00A7eUse with right hand to get Cracked Armor of Valamon", "tooltip.macabre.u00a7euse_with_right_hand_to_get_cracked"),
        Map.entry("\\u00A7fSplit the heavens", "tooltip.macabre.u00a7fsplit_the_heavens"),
        Map.entry("§5Misery follows the cat..", "tooltip.macabre.misery_follows_the_cat")
    );

    /**
     * Holds only static members, so no instance is ever built; the event bus calls the static
     * handler below.
     */
    private MacabreTooltipLang() {
    }

    /**
     * Runs once for each tooltip build on the client bus. It edits the event's list in place
     * instead of returning a new one, so later listeners and the renderer see the swapped lines.
     */
    @SubscribeEvent
    public static void onTooltip(ItemTooltipEvent event) {
        // Finds the item's registry id to decide whether the stack belongs to the macabre mod.
        // Items from any other namespace, including vanilla, return at once and keep their tooltip
        // untouched.
        Identifier id = BuiltInRegistries.ITEM.getKey(event.getItemStack().getItem());
        // A null id is handled like a foreign namespace, so an unregistered item never reaches the
        // lookup below.
        if (id == null || !id.getNamespace().equals("macabre")) {
            return;
        }

        // This list is the one the tooltip is drawn from, so replacing an element here changes
        // what is shown.
        List<Component> lines = event.getToolTip();
        // Indexing and set() keep the list size unchanged, so the loop bound stays valid while
        // lines are replaced and no line is skipped or visited twice.
        for (int i = 0; i < lines.size(); i++) {
            // The lookup is an exact, case-sensitive match on the line's whole text, so partial or
            // reworded lines find no key. Trailing spaces count: "Use on left hand slot" and "Use
            // on left hand slot " are separate entries with separate keys (…_slot and …_slot_1).
            // Map.ofEntries throws at class load on a duplicate key, so each text maps to exactly
            // one key.
            String key = KEYS.get(lines.get(i).getString());
            // Both checks are needed. A null key means the text is unknown. A key the current
            // language does not define would otherwise show as the raw key string, so the English
            // line is kept instead. Example: "Right click to fly" maps to
            // tooltip.macabre.right_click_to_fly. With that key in the loaded language the line is
            // swapped, and without it the line stays as is.
            if (key != null && Language.getInstance().has(key)) {
                // The line's own style (colour, bold and so on) is copied onto the new
                // translatable component, so its look survives the swap even though its text now
                // comes from the language file. Only the style of the line's root component is
                // read here.
                lines.set(i, Component.translatable(key).withStyle(lines.get(i).getStyle()));
            }
        }
    }
}
