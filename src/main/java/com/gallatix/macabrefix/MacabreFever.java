package com.gallatix.macabrefix;

import com.gallatix.macabrefix.client.MacabreFeverClient;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * The Fever: a night event in the Pit. Each night has a 6% chance to start it, and it ends at dawn. While it is
 * active, players get Hunger (and sometimes Weakness) and Pepsins or Bloats spawn around them. The state is sent
 * to clients with the FeverMsg payload.
 */
@EventBusSubscriber(modid = "macabre")
public final class MacabreFever {
  private MacabreFever() {}

  private static final ResourceKey<Level> PIT = ResourceKey.create(Registries.DIMENSION, Identifier.fromNamespaceAndPath("macabre", "the_pit"));
  // Concurrent: the set may be read from a different thread than the server tick.
  private static final Set<ResourceKey<Level>> ACTIVE = ConcurrentHashMap.newKeySet();
  /**
   * Holds the day index last rolled per dimension and is touched only from the level tick. Neither
   * this map nor ACTIVE is saved, so after a restart the Fever is off and the current night can be
   * rolled again.
   */
  private static final Map<ResourceKey<Level>, Long> ROLLED = new HashMap<>();

  /** Whether the Fever is up in the given level (per-dimension activation). */
  public static boolean isActive(ServerLevel level) {
    return ACTIVE.contains(level.dimension());
  }

  @SubscribeEvent
  public static void onTick(LevelTickEvent.Post event) {
    if (event.getLevel().isClientSide() || !(event.getLevel() instanceof ServerLevel level)) {
      return;
    }
    // With no players in the Pit nothing below runs, so a Fever still active when the last player
    // leaves does not end at dawn until someone returns.
    if (level.dimension() != PIT || level.players().isEmpty()) {
      return;
    }
    // Night is time of day 13000-22999, which lies inside one 24000-tick day, so the day index
    // stays fixed for the whole night. Example: clock 37500 gives tod 13500 (night) and day 1.
    long tod = level.getOverworldClockTime() % 24000L;
    boolean night = tod >= 13000L && tod < 23000L;
    long day = level.getOverworldClockTime() / 24000L;
    // -1 never matches a real day, so the first night seen always gets a roll.
    if (night && ROLLED.getOrDefault(level.dimension(), -1L) != day) {
      ROLLED.put(level.dimension(), day);
      // One 6% roll per night.
      if (level.getRandom().nextFloat() < 0.06f) {
        set(level, true);
      }
    }
    if (!night && isActive(level)) {
      set(level, false); // dawn ends the Fever
    }
    if (isActive(level)) {
      // Every 2 seconds: Hunger for every player, Weakness one time in four.
      if (level.getGameTime() % 40L == 0L) {
        for (ServerPlayer p : level.players()) {
          p.addEffect(new MobEffectInstance(MobEffects.HUNGER, 60, 0, false, false));
          if (level.getRandom().nextInt(4) == 0) {
            p.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 60, 0, false, false));
          }
        }
      }
      // Every 4 seconds: one ambush spawn attempt per player.
      if (level.getGameTime() % 80L == 0L) {
        for (ServerPlayer p : level.players()) {
          feverSpawn(level, p);
        }
      }
    }
  }

  /** One ambush mob 16-28 blocks from the player, either a Pepsin or a Bloat. */
  private static void feverSpawn(ServerLevel level, ServerPlayer p) {
    // This counts every Mob in the box 40 blocks around the player, not just Fever spawns.
    if (level.getEntitiesOfClass(Mob.class, p.getBoundingBox().inflate(40.0)).size() > 30) {
      return; // cap the pile-up
    }
    EntityType<?> type = level.getRandom().nextBoolean() ? MacabreNewMobs.PEPSIN : MacabreNewMobs.BLOAT;
    if (type == null) {
      return;
    }
    double ang = level.getRandom().nextDouble() * Math.PI * 2.0;
    double dist = 16.0 + level.getRandom().nextDouble() * 12.0;
    // Example: angle 0 and dist 20 put the spawn 20 blocks toward +x from the player.
    int x = Mth.floor(p.getX() + Math.cos(ang) * dist);
    int z = Mth.floor(p.getZ() + Math.sin(ang) * dist);
    // The heightmap gives the first free block above the surface, so the mob stands on top of it.
    // At or below the minimum build height the column has no ground.
    int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
    if (y <= level.getMinY()) {
      return;
    }
    BlockPos at = new BlockPos(x, y, z);
    if (!level.getFluidState(at).isEmpty() || !level.getFluidState(at.below()).isEmpty()) {
      return; // never spawn a Fever mob standing in water or lava
    }
    // The block below must be able to support the mob.
    if (!level.getBlockState(at.below()).isFaceSturdy(level, at.below(), Direction.UP)) {
      return;
    }
    // The cast assumes both Fever types create Mobs.
    Mob m = (Mob) type.create(level, EntitySpawnReason.MOB_SUMMONED);
    if (m == null) {
      return;
    }
    // The +0.5 offsets centre the mob on the block.
    m.snapTo(x + 0.5, y, z + 0.5, level.getRandom().nextFloat() * 360.0f, 0.0f);
    level.addFreshEntity(m);
  }

  /** Sets the Fever state and notifies the players in the level. */
  public static void set(ServerLevel level, boolean active) {
    // An unchanged state is a no-op, so there are no repeated messages or packets. Only players in
    // this level are told.
    if (isActive(level) == active) {
      return;
    }
    if (active) {
      ACTIVE.add(level.dimension());
    } else {
      ACTIVE.remove(level.dimension());
    }
    Component msg = Component.literal(active ? "\u00a76A Fever grips the world.." : "\u00a77The Fever breaks..");
    for (var player : level.players()) {
      player.sendOverlayMessage(msg);
      PacketDistributor.sendToPlayer(player, new FeverMsg(active));
    }
  }

  /** Toggle the fever. Returns the new state. */
  public static boolean toggle(ServerLevel level) {
    set(level, !isActive(level));
    return isActive(level);
  }

  /** Sends the current state when a player changes dimension. */
  @SubscribeEvent
  public static void onChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
    // Sends the state of the arrival level, so a client leaving the Pit during a Fever is switched
    // off.
    if (event.getEntity() instanceof ServerPlayer player
        && player.level() instanceof ServerLevel level) {
      PacketDistributor.sendToPlayer(player, new FeverMsg(isActive(level)));
    }
  }

  @SubscribeEvent
  public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
    if (event.getEntity() instanceof ServerPlayer player
        && player.level() instanceof ServerLevel level) {
      PacketDistributor.sendToPlayer(player, new FeverMsg(isActive(level)));
    }
  }

  public static void registerPayloads(PayloadRegistrar registrar) {
    // enqueueWork moves the client update off the network thread onto the main thread.
    registrar.playToClient(
        FeverMsg.TYPE,
        FeverMsg.CODEC,
        (msg, ctx) -> ctx.enqueueWork(() ->
            MacabreFeverClient.setActive(msg.active())));
  }

  public record FeverMsg(boolean active) implements CustomPacketPayload {
    public static final Type<FeverMsg> TYPE =
        new Type<>(Identifier.fromNamespaceAndPath("macabre", "fever"));
    /**
     * The payload is a single boolean.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, FeverMsg> CODEC =
        StreamCodec.composite(ByteBufCodecs.BOOL, FeverMsg::active, FeverMsg::new);

    @Override
    public Type<FeverMsg> type() {
      return TYPE;
    }
  }
}
