/*
 * When a living entity from the "macabre" namespace dies on the server, looks up its id path in a
 * fixed table of tiers and runs that tier's loot procedure at the death position. The one-eye tier
 * instead drops a single eye item. An id ending in _night takes the tier of its base id, and a mob
 * found in neither form drops nothing here.
 */
package com.gallatix.macabrefix;

import com.gallatix.macabre.init.MacabreModItems;
import com.gallatix.macabre.procedures.BigMobLootProcedure;
import com.gallatix.macabre.procedures.BrainMobLootProcedure;
import com.gallatix.macabre.procedures.MediumMobLootProcedure;
import com.gallatix.macabre.procedures.SkelMobLootProcedure;
import com.gallatix.macabre.procedures.SmallMobLootProcedure;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;

/**
 * Runs the mod's loot procedure for the listed mobs when they die, chosen by
 * their tier. A mob whose id ends in _night uses the tier of its base mob.
 */
@EventBusSubscriber(modid = "macabre")
public final class MacabreGenericLoot {
    private MacabreGenericLoot() {}

    /**
     * Every tier except ONE_EYE maps to a loot procedure of the same size; ONE_EYE drops one eye
     * item directly.
     */
    private enum Tier { SMALL, MEDIUM, BIG, BRAIN, SKEL, ONE_EYE }

    /**
     * Keys are entity id paths. The table is filled once in the static block and only read
     * afterwards.
     */
    private static final Map<String, Tier> TIERS = new HashMap<>();
    static {
        for (final String t : new String[]{"pepsin", "bloat", "parasite", "burst_worm", "mortemgerm", "jelly", "meatworm", "mosquito", "shrieking_maw"}) TIERS.put(t, Tier.SMALL);
        for (final String t : new String[]{"leukocyte", "mauler", "vestige", "bloody_eagle", "bellows_grazer", "fingercrawler", "desertmouthbreather", "mouthbreather", "flayer", "numblip", "sandcleft", "skineye", "shallowlurker"}) TIERS.put(t, Tier.MEDIUM);
        for (final String t : new String[]{"gruehl", "goreworm_head", "massiveeye", "meetle", "scraplump", "skineyeball", "wanderer", "watcher", "gorewake"}) TIERS.put(t, Tier.BIG);
        TIERS.put("braincrab", Tier.BRAIN);
        TIERS.put("smalleye", Tier.ONE_EYE);
        for (final String t : new String[]{"skelmouth", "skeletalllump", "teethcrawler"}) TIERS.put(t, Tier.SKEL);
    }

    @SubscribeEvent
    public static void onDeath(final LivingDeathEvent event) {
        final LivingEntity e = event.getEntity();
        // Client-side deaths and cancelled deaths are skipped, so loot is only spawned on the
        // server and only for deaths that go through.
        if (e.level().isClientSide() || event.isCanceled()) return;
        final Identifier id = BuiltInRegistries.ENTITY_TYPE.getKey(e.getType());
        if (id == null || !id.getNamespace().equals("macabre")) return;
        final String path = id.getPath();
        // For example bloat_night is cut to bloat, which gives SMALL. The branch returns even when
        // the base id is unknown, so a _night path is never looked up as it stands.
        if (path.endsWith("_night")) {
            // A night variant drops the loot of its base mob.
            final String base = path.substring(0, path.length() - "_night".length());
            final Tier bt = TIERS.get(base);
            if (bt != null) {
                final double rx = e.getX(), ry = e.getY(), rz = e.getZ();
                switch (bt) {
                case SMALL -> SmallMobLootProcedure.execute(e.level(), rx, ry, rz);
                case MEDIUM -> MediumMobLootProcedure.execute(e.level(), rx, ry, rz);
                case BIG -> BigMobLootProcedure.execute(e.level(), rx, ry, rz);
                case BRAIN -> BrainMobLootProcedure.execute(e.level(), rx, ry, rz);
                case SKEL -> SkelMobLootProcedure.execute(e.level(), rx, ry, rz);
                // The cast holds because client-side levels returned earlier.
                case ONE_EYE -> e.spawnAtLocation((ServerLevel) e.level(), new ItemStack(MacabreModItems.EYE.get()));
                }
            }
            return;
        }
        // Mobs of the namespace that are not in the table drop nothing from this handler.
        final Tier tier = TIERS.get(path);
        if (tier == null) return;
        // The procedures get the level and the position at death rather than the entity itself.
        final double x = e.getX(), y = e.getY(), z = e.getZ();
        switch (tier) {
            case SMALL -> SmallMobLootProcedure.execute(e.level(), x, y, z);
            case MEDIUM -> MediumMobLootProcedure.execute(e.level(), x, y, z);
            case BIG -> BigMobLootProcedure.execute(e.level(), x, y, z);
            case BRAIN -> BrainMobLootProcedure.execute(e.level(), x, y, z);
            case SKEL -> SkelMobLootProcedure.execute(e.level(), x, y, z);
            case ONE_EYE -> {
                e.spawnAtLocation((ServerLevel) e.level(), new ItemStack(MacabreModItems.EYE.get()));
            }
        }
    }
}
