package com.gallatix.macabrefix;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.Holder;
import net.minecraft.core.NonNullList;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityAttributeModificationEvent;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * Parasite buddy keeps its own inventory.
 * The symbiotic parasite owns a stored bag that the player can see, move items into, and detach from.
 * It eats one stored organ every 60 seconds when present, or starts gnawing on the player when no organ is left.
 * Vomiting it up or dying drops the parasite item with the stored contents encoded in its custom data.
 */
@EventBusSubscriber(modid = "macabre")
public final class MacabreParasitePet {

    private MacabreParasitePet() {}

    /** receives the vomit packet on the server. */
    public static void registerPayloads(net.neoforged.neoforge.network.registration.PayloadRegistrar r) {
        // Handled on the server thread; the payload is empty, so the sender comes only from the
        // context.
        r.playToServer(VomitMsg.TYPE, VomitMsg.CODEC, (msg, ctx) -> ctx.enqueueWork(() -> {
            if (ctx.player() instanceof ServerPlayer sp) vomit(sp);
        }));
    }

    /** state of the parasite: 0 = detached, 1 = bonded and fed, 2 = starving and biting. */
    public static int state(Player p) {
        // STATE is null before registration, and any player without the attribute counts as
        // detached.
        AttributeInstance a = STATE == null ? null : p.getAttribute(STATE);
        return a == null ? 0 : (int) a.getBaseValue();
    }

    private static void setState(Player p, int s) {
        AttributeInstance a = STATE == null ? null : p.getAttribute(STATE);
        if (a != null) a.setBaseValue(s);
    }

    /** storage size and food capacity. */
    public static final int STORAGE = 8;
    public static final int FOOD = 4;
    /**
     * 12 slots: indices 0-7 are storage, 8-11 are food.
     */
    public static final int SLOTS = STORAGE + FOOD;

    /** menu geometry. */
    public static final int X0 = 180;
    public static final int Y0 = 8;

    /** ticks between feedings or bites. */
    private static final int MEAL = 1200;
    private static final int GNAW = 3600;

    /** ticks between each heart mended back. */
    private static final int MEND = 600;
    /**
     * 9 hearts is -18 max health.
     */
    private static final int MAX_PENALTY = 9;

    private static final String KEY = "inventory_parasite";
    private static final Identifier PENALTY = Identifier.fromNamespaceAndPath("macabre", "parasite_gnaw");

    //registry:

    /** the parasite item. */
    public static Item EMBRYO;
    /** the parasite state. */
    public static Holder<Attribute> STATE;

    /** bag contents per player. */
    private static final Map<UUID, SimpleContainer> STORES = new HashMap<>();

    /** the parasite's persisted compound, created when missing. */
    private static CompoundTag data(Player p) {
        CompoundTag tag = MacabreFaith.persisted(p);
        if (!tag.contains(KEY)) tag.put(KEY, new CompoundTag());
        return tag.getCompoundOrEmpty(KEY);
    }

    /** contents live in this SimpleContainer for the session and are written back whenever something changes. */
    private static SimpleContainer store(ServerPlayer p) {
        return STORES.computeIfAbsent(p.getUUID(), u -> {
            NonNullList<ItemStack> all = NonNullList.withSize(SLOTS, ItemStack.EMPTY);
            MacabreItemNbt.loadAll(p.registryAccess(), data(p), all);
            UUID id = p.getUUID();
            MinecraftServer server = p.level().getServer();
            SimpleContainer c = new SimpleContainer(SLOTS) {
                @Override
                public void setChanged() {
                    super.setChanged();
                    // The player is looked up by id on each change because the captured
                    // ServerPlayer is replaced on respawn; nothing is saved while the player is
                    // offline.
                    save(id, server.getPlayerList().getPlayer(id));
                }
            };
            // SimpleContainer.setItem calls setChanged, but the container is not in STORES until
            // computeIfAbsent returns, so save finds nothing and loading never writes back.
            for (int i = 0; i < SLOTS; i++) c.setItem(i, all.get(i));
            return c;
        });
    }

    private static void save(UUID id, ServerPlayer p) {
        SimpleContainer c = STORES.get(id);
        if (c == null || p == null) return;
        NonNullList<ItemStack> all = NonNullList.withSize(SLOTS, ItemStack.EMPTY);
        for (int i = 0; i < SLOTS; i++) all.set(i, c.getItem(i));
        MacabreItemNbt.saveAll(p.registryAccess(), data(p), all);
    }

    /* ---------------- menu ---------------- */

    /** adds the parasite slots to the player's inventory menu when they join a level. */
    @SubscribeEvent
    public static void onJoin(EntityJoinLevelEvent event) {
        if (event.getEntity() instanceof Player p) install(p);
    }

    private static void install(Player p) {
        InventoryMenu menu = p.inventoryMenu;
        // Joining a level happens again on every dimension change, so the slots are added only
        // once per menu.
        for (Slot s : menu.slots) if (s instanceof PetSlot) return; //already installed
        // The client gets a placeholder container of the same size; its contents arrive through
        // the menu's slot sync.
        SimpleContainer c = p instanceof ServerPlayer sp ? store(sp) : new SimpleContainer(SLOTS);
        for (int i = 0; i < SLOTS; i++) {
            // Storage fills two columns of four, food fills column 2. For example i=5 gives col 1,
            // row 1 at (198, 26), and i=9 gives col 2, row 1 at (216, 26).
            int col = i < STORAGE ? i / 4 : 2, row = i < STORAGE ? i % 4 : i - STORAGE;
            menu.addSlot(new PetSlot(c, i, X0 + col * 18, Y0 + row * 18, p));
        }
    }

    public static class PetSlot extends Slot {
        private final Player owner;
        PetSlot(SimpleContainer c, int i, int x, int y, Player owner) {
            super(c, i, x, y);
            this.owner = owner;
        }
        public boolean isFood() { return getContainerSlot() >= STORAGE; }
        public boolean isActive() { return state(owner) > 0 && (!owner.level().isClientSide() || MacabreParasitePetView.shown()); }
        @Override public boolean mayPlace(ItemStack s) {
            // The embryo cannot go into its own bag, and food slots take only organs.
            if (state(owner) == 0 || s.is(MacabreParasitePet.EMBRYO)) return false;
            return !isFood() || MacabreOrgans.isOrgan(s);
        }
        @Override public boolean mayPickup(Player p) { return state(owner) > 0; }
    }

    //client hook deciding whether the parasite slots are shown
    public static final class MacabreParasitePetView {
        public static java.util.function.BooleanSupplier SHOWN = () -> true;
        static boolean shown() { return SHOWN.getAsBoolean(); }
    }

    /* ---------------- bonding ---------------- */

    /** bonds the embryo and copies the inventory data from the embryo to the stored bag. */
    private static void attach(ServerPlayer p, ItemStack stack) {
        SimpleContainer c = store(p);
        CompoundTag taken = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
        NonNullList<ItemStack> seeded = NonNullList.withSize(SLOTS, ItemStack.EMPTY);
        MacabreItemNbt.loadAll(p.registryAccess(), taken, seeded);
        // This replaces whatever the bag held; each setItem saves through setChanged.
        for (int i = 0; i < SLOTS; i++) c.setItem(i, seeded.get(i));
        CompoundTag d = data(p);
        // Restarting the meal clock gives the new bond a full interval before its first meal.
        d.putLong("meal", p.level().getGameTime());
        d.putBoolean("starving", false);
        setState(p, 1);
        stack.shrink(1);
        p.level().playSound(null, p.blockPosition(), SoundEvents.SLIME_ATTACK, SoundSource.PLAYERS, 1f, 0.6f);
        bleed(p, 15);
        p.sendOverlayMessage(Component.literal("§4The parasite burrows into your pack and settles in.."));
    }

    /** empties the bag into a new embryo item and detaches the parasite. */
    private static ItemStack detach(ServerPlayer p) {
        SimpleContainer c = store(p);
        NonNullList<ItemStack> kept = NonNullList.withSize(SLOTS, ItemStack.EMPTY);
        // removeItemNoUpdate skips setChanged, so the emptied bag is only persisted by the
        // explicit save below.
        for (int i = 0; i < SLOTS; i++) kept.set(i, c.removeItemNoUpdate(i));
        save(p.getUUID(), p); //the stored items leave with the parasite
        CompoundTag tag = new CompoundTag();
        MacabreItemNbt.saveAll(p.registryAccess(), tag, kept);
        ItemStack egg = new ItemStack(EMBRYO);
        CustomData.set(DataComponents.CUSTOM_DATA, egg, tag);
        // The state is cleared only after the items have been moved into the egg.
        setState(p, 0);
        return egg;
    }

    /* ---------------- Vomiting the parasite ---------------- */

    /** ignored when detached; otherwise the egg is ejected forward toward where the player looks. */
    public static void vomit(ServerPlayer p) {
        // A dead player is handled by onDrops instead.
        if (state(p) == 0 || !p.isAlive()) return;
        ItemStack egg = detach(p);
        net.minecraft.world.entity.item.ItemEntity out =
                new net.minecraft.world.entity.item.ItemEntity(p.level(), p.getX(), p.getEyeY() - 0.3, p.getZ(), egg);
        out.setDeltaMovement(p.getLookAngle().scale(0.3).add(0, 0.1, 0));
        // 20 ticks keeps the player from picking the egg straight back up.
        out.setPickUpDelay(20);
        p.level().addFreshEntity(out);
        //being ripped out costs some blood, hunger and a little nausea
        p.hurtServer(p.level(), BossMoves.bleeding(p.level()), 4f);
        net.minecraft.world.food.FoodData food = p.getFoodData();
        // Food is clamped so it never goes below 0.
        food.setFoodLevel(Math.max(0, food.getFoodLevel() - 4));
        food.setSaturation(0f);
        p.addEffect(new MobEffectInstance(MobEffects.NAUSEA, 100, 0));
        bleed(p, 40);
        p.level().playSound(null, p.blockPosition(), SoundEvents.PLAYER_HURT, SoundSource.PLAYERS, 1f, 0.7f);
        p.level().playSound(null, p.blockPosition(), SoundEvents.SLIME_SQUISH, SoundSource.PLAYERS, 1.2f, 0.5f);
        p.sendOverlayMessage(Component.literal("§4You retch it out in a gush of blood."));
    }

    private static void bleed(ServerPlayer p, int n) {
        MacabreBlood.send(p.level(), p.getX(), p.getEyeY() - 0.2, p.getZ(), n, 0.25, 0.25, 0.25, 0.08);
    }

    /* ---------------- feeding and biting ---------------- */

    /**
     * the meal and gnaw clock drives everything. each meal interval it first tries to eat.
     * while fed or detached, the gnaw penalty slowly mends; while starving, each gnaw interval grows it by one heart,
     * up to the maximum, and hunger drains faster.
     */
    @SubscribeEvent
    public static void onTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer p)) return;
        // Runs once per second, so every interval below is checked at 20-tick granularity against
        // game time.
        if (p.tickCount % 20 != 0 || !p.isAlive()) return;
        CompoundTag d = data(p);
        long now = p.level().getGameTime();
        int gnaw = d.getIntOr("penalty", 0);
        int state = state(p);

        if (state > 0) {
            boolean starving = d.getBooleanOr("starving", false);
            // A missing "meal" reads as 0, so a fresh bond that has no key eats on the first
            // check.
            if (now - d.getLongOr("meal", 0) >= MEAL) {
                d.putLong("meal", now);
                if (eat(p)) {
                    //ending starvation restarts the mend clock
                    if (starving) d.putLong("mend", now);
                    starving = false;
                } else if (!starving) {
                    starving = true;
                    // The first heart is lost one GNAW interval after starvation starts.
                    d.putLong("gnaw", now); //the gnawing begins now
                    p.sendOverlayMessage(Component.literal("§4The parasite is hungry. It starts on you instead.."));
                }
            }
            if (starving) {
                p.causeFoodExhaustion(0.4f);
                if (now - d.getLongOr("gnaw", 0) >= GNAW && gnaw < MAX_PENALTY) {
                    d.putLong("gnaw", now);
                    gnaw++;
                    p.sendOverlayMessage(Component.literal("§4The parasite gnaws away a heart."));
                }
            }
            d.putBoolean("starving", starving);
            // The attribute is written only when the state actually changes.
            if (state != (starving ? 2 : 1)) setState(p, starving ? 2 : 1);
            // Returning here keeps the penalty from mending while starving.
            if (starving) { d.putInt("penalty", gnaw); gnawed(p, gnaw); return; }
        }
        //fed (or detached): slowly mends what was gnawed off.
        if (gnaw > 0 && now - d.getLongOr("mend", 0) >= MEND) {
            d.putLong("mend", now);
            gnaw--;
        }
        d.putInt("penalty", gnaw);
        gnawed(p, gnaw);
    }

    /** try to eat an organ from a food slot, see if it works. */
    private static boolean eat(ServerPlayer p) {
        SimpleContainer c = store(p);
        for (int i = STORAGE; i < SLOTS; i++) {
            if (MacabreOrgans.isOrgan(c.getItem(i))) {
                // Eats one item from the first food slot, in order 8 to 11, that holds an organ.
                c.removeItem(i, 1);
                p.level().playSound(null, p.blockPosition(), SoundEvents.GENERIC_EAT.value(), SoundSource.PLAYERS, 0.4f, 0.6f);
                return true;
            }
        }
        return false;
    }

    /** applies the gnaw penalty as lost hearts of max health. removes the modifier when nothing has been gnawed. */
    private static void gnawed(ServerPlayer p, int penalty) {
        AttributeInstance max = p.getAttribute(Attributes.MAX_HEALTH);
        if (max == null) return;
        if (penalty <= 0) {
            max.removeModifier(PENALTY);
        } else {
            // Transient, so it is not saved with the player; it is re-applied every second from
            // the persisted "penalty". Example: 3 hearts gives -6 max health.
            max.addOrUpdateTransientModifier(
                    new AttributeModifier(PENALTY, -2.0 * penalty, AttributeModifier.Operation.ADD_VALUE));
        }
        // Lowering max health does not clamp current health by itself.
        if (p.getHealth() > p.getMaxHealth()) p.setHealth(p.getMaxHealth());
    }

    /* ---------------- yeet the bag ---------------- */

    /** put the parasite back in the drops so it does not vanish on death. */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onDrops(LivingDropsEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer p)) return;
        if (state(p) == 0 || p.level().getGameRules().get(net.minecraft.world.level.gamerules.GameRules.KEEP_INVENTORY)
                || MacabreFleshDuplicate.savesItems(p)) return;
        ItemStack egg = detach(p);
        event.getDrops().add(new ItemEntity(p.level(), p.getX(), p.getY() + 0.5, p.getZ(), egg));
    }

    @SubscribeEvent
    public static void onClone(PlayerEvent.Clone event) {
        if (event.getOriginal() instanceof ServerPlayer old && event.getEntity() instanceof ServerPlayer now) {
            // The respawned player is a new entity whose attribute starts at 0; copying keeps the
            // bond. The bag is keyed by UUID and is not affected.
            setState(now, state(old));
        }
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer p) {
            // Persist before forgetting the container so the next login reloads it from saved
            // data.
            save(p.getUUID(), p);
            STORES.remove(p.getUUID());
        }
    }

    /* ---------------- registry ---------------- */

    @EventBusSubscriber(modid = "macabre")
    public static final class Reg {
        private Reg() {}
        @SubscribeEvent
        public static void onRegister(RegisterEvent event) {
            event.register(Registries.ITEM, h -> {
                EMBRYO = new Embryo(MacabreCompat.item("parasite_embryo").stacksTo(1));
                h.register(Identifier.fromNamespaceAndPath("macabre", "parasite_embryo"), EMBRYO);
            });
            event.register(Registries.ATTRIBUTE, h -> {
                // The range 0 to 2 matches the three states, and it syncs so the client can gate
                // slot visibility.
                Attribute a = new RangedAttribute("attribute.macabre.inventory_parasite", 0, 0, 2).setSyncable(true);
                h.register(Identifier.fromNamespaceAndPath("macabre", "inventory_parasite"), a);
                STATE = BuiltInRegistries.ATTRIBUTE.wrapAsHolder(a);
            });
        }

        @SubscribeEvent
        public static void onModifyAttributes(EntityAttributeModificationEvent event) {
            // Players start at 0, which is detached.
            if (STATE != null) event.add(EntityTypes.PLAYER, STATE, 0);
        }
    }

    /* ---------------- item ---------------- */

    /** the parasite embryo item; using it bonds the parasite to the player. */
    public static class Embryo extends Item {
        public Embryo(Properties properties) { super(properties); }
        @Override
        public InteractionResult use(Level level, Player p, InteractionHand hand) {
            ItemStack stack = p.getItemInHand(hand);
            // The client only reports success; bonding happens on the server.
            if (level.isClientSide() || !(p instanceof ServerPlayer sp)) return InteractionResult.SUCCESS;
            // A second bond would overwrite the current bag, so it is refused.
            if (state(sp) > 0) {
                sp.sendOverlayMessage(Component.literal("§7Something is already feeding on you."));
                return InteractionResult.FAIL;
            }
            attach(sp, stack);
            return InteractionResult.CONSUME;
        }
    }

    public record VomitMsg() implements net.minecraft.network.protocol.common.custom.CustomPacketPayload {
        public static final net.minecraft.network.protocol.common.custom.CustomPacketPayload.Type<VomitMsg> TYPE =
                new net.minecraft.network.protocol.common.custom.CustomPacketPayload.Type<>(
                        Identifier.fromNamespaceAndPath("macabre", "parasite_vomit"));
        public static final net.minecraft.network.codec.StreamCodec<net.minecraft.network.RegistryFriendlyByteBuf, VomitMsg> CODEC =
                net.minecraft.network.codec.StreamCodec.unit(new VomitMsg());
        @Override
        public net.minecraft.network.protocol.common.custom.CustomPacketPayload.Type<? extends net.minecraft.network.protocol.common.custom.CustomPacketPayload> type() { return TYPE; }
    }
}
