/*
 * On the server, a main-hand entity interaction opens a trade screen when the target's entity type
 * path names one of four mobs. onInteract resolves that path, and offersFor builds a fresh offer
 * list for it, or null so the click passes through. openTrade then wraps the list in a per-opening
 * TraderMerchant bound to the player, opens a MerchantMenu and pushes the offers to the client.
 * The event is cancelled only when the interacting entity is a ServerPlayer, so every other mob
 * keeps its normal interaction.
 */
package com.gallatix.macabrefix;

import com.gallatix.macabre.init.MacabreModBlocks;
import com.gallatix.macabre.init.MacabreModItems;

import java.util.OptionalInt;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.ItemCost;
import net.minecraft.world.item.trading.Merchant;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

/**
 * Brokers a trade for the worshipper mobs.
 *
 * Right-clicking a skinned vil, hunchback, stich, or victim with the main hand
 * opens a merchant screen with a fixed stock for that mob. Everything is priced
 * in blood clot ingots.
 */
@EventBusSubscriber(modid = "macabre")
public final class MacabreTrader {

    private MacabreTrader() {}

    @SubscribeEvent
    public static void onInteract(PlayerInteractEvent.EntityInteract event) {
        // Offers are built and the menu is opened on the server only; the client-side event is
        // left alone.
        if (event.getLevel().isClientSide()) {
            return;
        }
        // The interaction event fires once per hand, so without this filter one right-click could
        // open the screen twice.
        if (event.getHand() != InteractionHand.MAIN_HAND) {
            return;
        }

        // Only the path is compared, so the namespace of the entity type plays no part in choosing
        // a stock.
        Identifier key = BuiltInRegistries.ENTITY_TYPE.getKey(event.getTarget().getType());
        if (key == null) {
            return;
        }

        // A null result means the type has no stock; returning here leaves the event uncancelled
        // so vanilla and other handlers still run.
        MerchantOffers offers = offersFor(key.getPath());
        if (offers == null) {
            return;
        }

        // Cancelling with SUCCESS marks the click as handled so no further interaction logic runs
        // for it.
        if (event.getEntity() instanceof ServerPlayer sp) {
            openTrade(sp, offers, event.getTarget().getDisplayName());
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.SUCCESS);
        }
    }

    /**
     * A new list is built on every call, so uses counted on one screen's offers never carry into
     * the next opening. Each of the four cases adds 11 offers; any other path returns null and the
     * list is dropped.
     */
    private static MerchantOffers offersFor(String path) {
        MerchantOffers o = new MerchantOffers();
        switch (path) {
            case "skinned_vil" -> {
                add(o, MacabreModItems.TOOTH.get(), 1, 2);
                add(o, MacabreModItems.BRAIN_SOUP.get(), 1, 1);
                // DEADBUSH is a block entry, so asItem gives the item that the offer sells.
                add(o, MacabreModBlocks.DEADBUSH.get().asItem(), 1, 4);
                add(o, MacabreModItems.HEART.get(), 1, 1);
                add(o, MacabreModItems.GUMBOMB.get(), 1, 1);
                add(o, MacabreModItems.RAW_BLOOD_CLOT.get(), 1, 3);
                add(o, MacabreModItems.EYE.get(), 1, 2);
                add(o, MacabreModItems.MARAUDER_POWDER.get(), 1, 1);
                // For example, cost 4 and count 1 means four blood clot ingots buy one toothmace.
                add(o, MacabreModItems.TOOTHMACE.get(), 4, 1);
                add(o, MacabreModItems.WORMYUMMY.get(), 1, 2);
                add(o, MacabreModItems.SOLID_ACID.get(), 1, 4);
                return o;
            }
            case "hunchback_vil" -> {
                add(o, MacabreModItems.RAW_FERRUM.get(), 1, 8);
                add(o, MacabreModItems.SCORCHING_ACID.get(), 2, 4);
                add(o, MacabreModItems.LUNGS.get(), 1, 2);
                add(o, MacabreModItems.SACRIFICIAL_DIRK.get(), 4, 1);
                add(o, MacabreModItems.CARVER.get(), 4, 1);
                add(o, MacabreModItems.BONE.get(), 1, 6);
                add(o, MacabreModItems.SKIN_TISSUE.get(), 1, 4);
                add(o, MacabreModItems.BLOOD_BOTTLE_ITEM.get(), 1, 2);
                add(o, MacabreModItems.MORTIS_ESSENCE.get(), 3, 1);
                add(o, MacabreModItems.WORMYUMMY.get(), 1, 2);
                add(o, MacabreModItems.EYEBALL_COCKTAIL.get(), 1, 1);
                return o;
            }
            case "stich_vil" -> {
                add(o, MacabreModItems.GUMS_ITEM.get(), 1, 2);
                add(o, MacabreModItems.LIVER.get(), 1, 2);
                add(o, MacabreModItems.KIDNEYS.get(), 1, 2);
                add(o, MacabreModItems.LUNGS.get(), 1, 2);
                add(o, MacabreModItems.INTESTINES.get(), 1, 2);
                add(o, MacabreModItems.FLESH.get(), 1, 4);
                add(o, MacabreModItems.BONE.get(), 1, 6);
                add(o, MacabreModItems.STOMACH.get(), 1, 2);
                add(o, MacabreModItems.BRAIN.get(), 1, 1);
                add(o, MacabreModItems.HEART.get(), 1, 1);
                add(o, MacabreModItems.EYE.get(), 1, 2);
                return o;
            }
            case "victim_vil" -> {
                add(o, MacabreModItems.COATED_FERRUM.get(), 2, 4);
                add(o, MacabreModItems.RAW_PLASMA.get(), 2, 4);
                add(o, MacabreModItems.TOOTHCARROT.get(), 1, 2);
                add(o, MacabreModItems.HEARTBURGER.get(), 1, 1);
                add(o, MacabreModItems.ABHORRENT.get(), 4, 1);
                add(o, MacabreModItems.FLESH.get(), 1, 4);
                add(o, MacabreModItems.FAT.get(), 1, 6);
                add(o, MacabreModItems.BONEDAGGER.get(), 3, 1);
                add(o, MacabreModItems.MARROW_FEATHER.get(), 4, 1);
                add(o, MacabreModItems.WORMYUMMY.get(), 1, 2);
                add(o, MacabreModItems.CRIPPLER.get(), 5, 1);
                return o;
            }
            default -> {
                return null;
            }
        }
    }

    /** cost blood clot ingots for count of the result item */
    private static void add(MerchantOffers list, Item result, int cost, int count) {
        // A max-use count of 999999 keeps an offer from locking in practice, xp 0 grants no
        // experience, and a price multiplier of 0.0f means demand adds nothing to the listed cost.
        list.add(
                new MerchantOffer(
                        new ItemCost(MacabreModItems.BLOOD_CLOT_INGOT.get(), cost),
                        new ItemStack(result, count),
                        999999,
                        0,
                        0.0f));
    }

    private static void openTrade(ServerPlayer player, MerchantOffers offers, Component name) {
        // The merchant keeps the player as its source, which decides isClientSide and when the
        // menu stops being valid.
        Merchant merchant = new TraderMerchant(player, offers);
        // Set before the menu opens so getTradingPlayer is non-null for the whole time the screen
        // is in use.
        merchant.setTradingPlayer(player);
        OptionalInt id =
                player.openMenu(
                        new SimpleMenuProvider(
                                (cid, inv, menuPlayer) -> new MerchantMenu(cid, inv, merchant), name));
        // openMenu gives no id when the menu could not be opened; the offers are sent only with a
        // real container id, which the client needs to attach them to the screen.
        if (id.isPresent()) {
            // Level 1, xp 0, no progress bar and no restock flag, matching what TraderMerchant
            // reports.
            player.sendMerchantOffers(id.getAsInt(), offers, 1, 0, false, false);
        }
    }

    /** Fixed stock, no levels, no experience. */
    private static final class TraderMerchant implements Merchant {
        /**
         * The player the screen was opened for; the trading player can be changed later, but
         * validity is always checked against this one.
         */
        private final Player source;
        private final MerchantOffers offers;
        private Player trading;

        TraderMerchant(Player source, MerchantOffers offers) {
            this.source = source;
            this.offers = offers;
        }

        @Override
        public void setTradingPlayer(Player player) {
            this.trading = player;
        }

        @Override
        public Player getTradingPlayer() {
            return trading;
        }

        @Override
        public MerchantOffers getOffers() {
            return offers;
        }

        /**
         * Ignored, so the stock stays the list built by offersFor.
         */
        @Override
        public void overrideOffers(MerchantOffers o) {}

        @Override
        public void notifyTrade(MerchantOffer offer) {
            // Only the use counter moves; with the large max-use limit an offer does not run out
            // within normal play.
            offer.increaseUses();
        }

        @Override
        public void notifyTradeUpdated(ItemStack stack) {}

        @Override
        public int getVillagerXp() {
            return 0;
        }

        @Override
        public void overrideXp(int xp) {}

        @Override
        public boolean showProgressBar() {
            return false;
        }

        @Override
        public SoundEvent getNotifyTradeSound() {
            return SoundEvents.VILLAGER_YES;
        }

        @Override
        public boolean isClientSide() {
            return source.level().isClientSide();
        }

        @Override
        public boolean stillValid(Player player) {
            // The menu closes for anyone other than the opening player, and once that player dies.
            return player == source && source.isAlive();
        }
    }
}
