/*
 * Registers an altar block, its item and a menu type, and runs organ transmutation through that
 * menu. On the server, using the block opens Menu with a ContainerLevelAccess for the altar
 * position and a Data view that reads the player live. On the client, Menu comes from the
 * registered factory with a null access and plain three-int storage that the synced data slots
 * fill. Pressing button 0 reaches clickMenuButton on the server, where transmute checks the single
 * input slot, the stored prophet and the current implants, then consumes one organ, records the
 * implant, deals bleeding damage and plays effects at the altar. BLOCK and MENU stay null until
 * RegisterEvent assigns them.
 */
package com.gallatix.macabrefix;

import java.util.Arrays;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * Organ transmutation at the Altar of Transmutation.
 *
 * Lay an organ item on the altar and press the button: the organ becomes one
 * of the chosen prophet's, at the cost of some bleeding damage. It is refused
 * when no prophet is chosen yet, or when the organ already belongs to the
 * prophet.
 *
 * The screen reads the organ mask, the prophet index and the faith through a
 * {@link Data} ContainerData synced on the menu data channel.
 */
@EventBusSubscriber(modid = "macabre")
public final class MacabreTransmutation {

    public static Block BLOCK;
    public static MenuType<Menu> MENU;
    /**
     * Number of synced data slots; Data.getCount and the client-side SimpleContainerData both use
     * the same 3.
     */
    public static final int DATA = 3;

    private MacabreTransmutation() {}

    private static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath("macabre", path);
    }

    @SubscribeEvent
    public static void onRegister(RegisterEvent event) {
        event.register(Registries.BLOCK, helper -> {
            BLOCK = new AltarBlock();
            helper.register(id("transmutation_altar"), BLOCK);
        });
        // BLOCK must already be assigned here, which holds because the block registry is handled
        // before the item registry.
        event.register(Registries.ITEM, helper -> helper.register(id("transmutation_altar"),
                new BlockItem(BLOCK, MacabreCompat.blockItem("transmutation_altar"))));
        event.register(Registries.MENU, helper -> {
            // The client-side menu ignores the buffer and uses ContainerLevelAccess.NULL, so its
            // execute calls do nothing and its data is written only by slot sync.
            MENU = IMenuTypeExtension.create((cid, inv, buf) -> new Menu(cid, inv, ContainerLevelAccess.NULL, new SimpleContainerData(3)));
            helper.register(id("transmutation_altar"), MENU);
        });
    }

    public static class AltarBlock extends Block {
        public AltarBlock() {
            super(MacabreCompat.block("transmutation_altar")
                    .mapColor(MapColor.CRIMSON_STEM)
                    .strength(3.5f)
                    .sound(SoundType.BONE_BLOCK)
                    .noOcclusion()
                    .lightLevel(s -> 4));
        }

        @Override
        protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
            // The client reports SUCCESS so the hand swings, and the server opens the menu and
            // returns CONSUME.
            if (level.isClientSide()) {
                return InteractionResult.SUCCESS;
            }
            ContainerLevelAccess access = ContainerLevelAccess.create(level, pos);
            // Data holds the player rather than a snapshot, so every sync reads current mask,
            // prophet and faith values.
            player.openMenu(new SimpleMenuProvider((cid, inv, p) -> new Menu(cid, inv, access, new Data(p)),
                    Component.translatable("block.macabre.transmutation_altar")));
            return InteractionResult.CONSUME;
        }
    }

    /** The layout the screen and the server-side have to agree on: data slots 0..2. */
    private static final class Data implements ContainerData {
        private final Player player;

        Data(Player player) {
            this.player = player;
        }

        @Override
        public int get(int index) {
            return switch (index) {
                case 0 -> MacabreImplants.mask(player);
                case 1 -> {
                    // While the player has any implant, the implants' prophet is reported;
                    // otherwise the stored faith_prophet is. indexOf yields -1 when the name is
                    // empty or not in PROPHETS, for example with no implants and no stored
                    // prophet.
                    String p = MacabreImplants.count(player) > 0
                            ? MacabreImplants.prophet(player)
                            : MacabreFaith.persisted(player).getStringOr("faith_prophet", "");
                    yield Arrays.asList(MacabreFaith.PROPHETS).indexOf(p);
                }
                // Every index other than 0 and 1 falls through to the stored faith, which defaults
                // to 0.
                default -> MacabreFaith.persisted(player).getIntOr("faith", 0);
            };
        }

        /**
         * Writes are dropped because the values are always derived from the player.
         */
        @Override
        public void set(int index, int value) {}

        @Override
        public int getCount() {
            return 3;
        }
    }

    public static class Menu extends AbstractContainerMenu {

        /**
         * Public so the screen can draw its slot frame at the same position.
         */
        public static final int SLOT_X = 102;
        public static final int SLOT_Y = 120;

        private final SimpleContainer input = new SimpleContainer(1);
        private final ContainerLevelAccess access;
        private final ContainerData data;

        public Menu(int id, Inventory inv, ContainerLevelAccess access, ContainerData data) {
            super(MENU, id);
            this.access = access;
            this.data = data;

            // Only stacks that organOf recognises can be placed; quickMoveStack applies the same
            // test for shift-clicks.
            addSlot(new Slot(input, 0, SLOT_X, SLOT_Y) {
                @Override
                public boolean mayPlace(ItemStack stack) {
                    return MacabreImplants.organOf(stack) != null;
                }
            });

            // Menu slot 0 is the altar input, 1 to 27 map to inventory indices 9 to 35 in rows at
            // y 140, 158 and 176, and 28 to 36 map to hotbar indices 0 to 8 at y 198.
            for (int r = 0; r < 3; r++) {
                for (int c = 0; c < 9; c++) {
                    addSlot(new Slot(inv, c + r * 9 + 9, 8 + c * 18, 140 + r * 18));
                }
            }
            for (int c = 0; c < 9; c++) {
                addSlot(new Slot(inv, c, 8 + c * 18, 198));
            }
            addDataSlots(data);
        }

        public int mask() {
            return data.get(0);
        }

        public int prophetIndex() {
            return data.get(1);
        }

        public int faith() {
            return data.get(2);
        }

        @Override
        public boolean clickMenuButton(Player player, int button) {
            // Only button 0 does anything, and only on the server, where transmute can change
            // player data.
            if (button != 0 || !(player instanceof ServerPlayer sp)) {
                return false;
            }
            transmute(sp);
            return true;
        }

        private void transmute(ServerPlayer player) {
            ItemStack stack = input.getItem(0);
            MacabreImplants.Organ organ = MacabreImplants.organOf(stack);
            // The target prophet comes from the stored faith, not from the implants' current
            // prophet.
            String prophet = MacabreFaith.persisted(player).getStringOr("faith_prophet", "");

            if (organ == null) {
                player.sendOverlayMessage(Component.literal("§7Lay an organ on the altar."));
                return;
            }
            if (prophet.isEmpty()) {
                player.sendOverlayMessage(Component.literal("§7No prophet claims you. Choose one at a Prayer Altar first."));
                return;
            }
            // Refused when the organ's bit is already set in the mask and the implants belong to this prophet.
            if ((MacabreImplants.mask(player) & organ.bit()) != 0 && prophet.equals(MacabreImplants.prophet(player))) {
                player.sendOverlayMessage(Component.literal("§7Your " + organ.title.toLowerCase() + " already belongs to "
                        + MacabreFaith.named(prophet) + "§7."));
                return;
            }

            // Shrinking happens only after every check passes, so a refused attempt leaves the
            // organ in the slot; of a larger stack only one item is used.
            stack.shrink(1);
            // Also reached when the organ's bit is already set but the implants belong to another
            // prophet, so an organ can be handed over to a newly chosen prophet.
            MacabreImplants.set(player, organ, true, prophet);
            // the swap is not painless
            player.hurtServer(player.level(), BossMoves.bleeding(player.level()), 3.0f);

            // Runs only with the real level and position from the server-side access, which is why
            // the cast to ServerLevel holds on this path.
            access.execute((level, pos) -> {
                // Blood particles rise from just above the altar's top centre, with 40 particles
                // in a 0.4 spread.
                MacabreBlood.send((ServerLevel) level, pos.getX() + 0.5, pos.getY() + 1.1, pos.getZ() + 0.5, 40, 0.4, 0.4, 0.4, 0.1);
                level.playSound(null, pos, SoundEvents.SLIME_SQUISH, SoundSource.BLOCKS, 1.2f, 0.5f);
                level.playSound(null, pos, SoundEvents.SCULK_CATALYST_BLOOM, SoundSource.BLOCKS, 1.0f, 0.6f);
            });
            player.sendOverlayMessage(Component.literal("§4Your " + organ.title.toLowerCase() + " is torn out; "
                    + MacabreFaith.named(prophet) + "§4's grows in its place."));
        }

        @Override
        public void removed(Player player) {
            super.removed(player);
            // Hands the input item back to the player on close; the client menu's null access
            // skips this, so the item is returned only once, by the server.
            access.execute((level, pos) -> clearContainer(player, input));
        }

        @Override
        public boolean stillValid(Player player) {
            // The menu closes when the player moves out of range or the block at the altar
            // position is no longer BLOCK.
            return stillValid(access, player, BLOCK);
        }

        @Override
        public ItemStack quickMoveStack(Player player, int index) {
            // On a shift-click the input slot empties into the player slots, filling from the end,
            // and an organ from the inventory goes into the input slot. Any other item returns
            // EMPTY and stays where it is.
            Slot slot = slots.get(index);
            if (!slot.hasItem()) {
                return ItemStack.EMPTY;
            }
            ItemStack stack = slot.getItem();
            ItemStack copy = stack.copy();
            if (index == 0) {
                if (!moveItemStackTo(stack, 1, slots.size(), true)) {
                    return ItemStack.EMPTY;
                }
            } else if (MacabreImplants.organOf(stack) != null) {
                if (!moveItemStackTo(stack, 0, 1, false)) {
                    return ItemStack.EMPTY;
                }
            } else {
                return ItemStack.EMPTY;
            }
            // An emptied slot is set to EMPTY explicitly; a partly moved stack only needs
            // setChanged so the change is synced.
            if (stack.isEmpty()) {
                slot.set(ItemStack.EMPTY);
            } else {
                slot.setChanged();
            }
            return copy;
        }
    }
}
