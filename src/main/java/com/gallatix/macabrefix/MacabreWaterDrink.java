/*
 * Lets a player drink from water they are looking at by using an empty main hand while in the
 * Macabre dimension. The client handler cancels the normal use and sends an empty SipMsg. The
 * server handler, registered through registerPayloads, runs sip on the main thread. sip checks the
 * hand, the dimension, an 8-tick cooldown kept in the player's persistent data and the targeted
 * block again, then adds thirst, may poison the player, and plays a swing, a sound and splash
 * particles.
 */
package com.gallatix.macabrefix;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.component.SwingAnimation;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Drinking straight from water in the Macabre dimension: using an empty main hand
 * on a water block sends a sip to the server, which restores thirst (at most once
 * every 8 ticks) and may poison the player.
 */
public final class MacabreWaterDrink {

    private MacabreWaterDrink() {}

    // Thirst restored per sip.
    private static final double SIP = 2.0;

    // Persistent-data key holding the game time of the last sip.
    private static final String LAST = "macabre_water_sip";

    /**
     * Ray-picks at the player's block reach with fluids included, so the hit lands on the water
     * surface, not the block under it; returns null for a miss, an entity hit or a non-water
     * fluid. Both sides call it, and the server repeats the check because the message carries no
     * position.
     */
    private static BlockPos water(Player p) {
        HitResult hit = p.pick(p.blockInteractionRange(), 0.0f, true);
        if (hit instanceof BlockHitResult b && p.level().getFluidState(b.getBlockPos()).is(FluidTags.WATER)) {
            return b.getBlockPos();
        }
        return null;
    }

    public static void registerPayloads(PayloadRegistrar registrar) {
        // enqueueWork moves sip onto the server thread, since payload handlers run off the main
        // game thread and sip changes player and world state.
        registrar.playToServer(SipMsg.TYPE, SipMsg.CODEC,
                (msg, ctx) -> ctx.enqueueWork(() -> sip(ctx)));
    }

    private static void sip(IPayloadContext ctx) {
        Player p = ctx.player();
        long now = p.level().getGameTime();
        if (!p.getMainHandItem().isEmpty() || !MacabreThirst.inMacabreDim(p)) return;
        // With no stored time the default is 0, so the first sip passes. If the last sip was at
        // tick 100, a sip at tick 107 gives a difference of 7 and is dropped, while one at 108 is
        // accepted.
        if (now - p.getPersistentData().getLongOr(LAST, 0L) < 8L) return;
        BlockPos at = water(p);
        if (at == null) return;

        // The time is stored only after every check passes, so rejected attempts don't restart the
        // cooldown.
        p.getPersistentData().putLong(LAST, now);
        MacabreThirst.addThirst(p, SIP);
        // Murky water = a real gamble.
        if (p.getRandom().nextFloat() < 0.20F) {
            // 100 ticks is five seconds of Poison at amplifier 0, level I.
            p.addEffect(new MobEffectInstance(MobEffects.POISON, 100, 0));
        }

        p.swing(InteractionHand.MAIN_HAND, SwingAnimation.DEFAULT, true);
        // A null player makes the sound play for everyone nearby, the drinker included; the pitch
        // varies between 0.9 and 1.1.
        p.level().playSound(null, p.getX(), p.getY(), p.getZ(),
                SoundEvents.GENERIC_DRINK.value(), SoundSource.PLAYERS, 0.8f,
                0.9f + p.getRandom().nextFloat() * 0.2f);
        if (p.level() instanceof ServerLevel sl) {
            // Six splash particles centred on the block column at 0.9 above the water block's
            // base, spread 0.25 sideways and 0.05 vertically.
            sl.sendParticles(ParticleTypes.SPLASH,
                    at.getX() + 0.5, at.getY() + 0.9, at.getZ() + 0.5,
                    6, 0.25, 0.05, 0.25, 0.05);
        }
    }

    /**
     * The boolean only gives the codec a field to encode, one byte; the server handler never reads
     * the message.
     */
    public record SipMsg(boolean unused) implements CustomPacketPayload {
        public static final Type<SipMsg> TYPE = new Type<>(
                Identifier.fromNamespaceAndPath("macabre", "water_sip"));
        public static final StreamCodec<RegistryFriendlyByteBuf, SipMsg> CODEC =
                StreamCodec.composite(ByteBufCodecs.BOOL, SipMsg::unused, SipMsg::new);
        @Override public Type<SipMsg> type() { return TYPE; }
    }

    @EventBusSubscriber(modid = "macabre", value = Dist.CLIENT)
    public static final class Client {
        private Client() {}

        @SubscribeEvent
        public static void onUse(InputEvent.InteractionKeyMappingTriggered event) {
            LocalPlayer p = Minecraft.getInstance().player;
            if (p == null || !event.isUseItem() || event.getHand() != InteractionHand.MAIN_HAND) return;
            if (!p.getMainHandItem().isEmpty()) return;
            if (!MacabreThirst.inMacabreDim(p)) return;
            if (water(p) == null) return;
            event.setCanceled(true);
            event.setSwingHand(true);
            ClientPacketDistributor.sendToServer(new SipMsg(true));
        }
    }
}
