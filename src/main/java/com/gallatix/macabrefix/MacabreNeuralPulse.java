package com.gallatix.macabrefix;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * The neural pulse. The Pit's carpet carries a network of synapse wires and neuron nodes.
 * A survival player standing near one on Pit terrain senses it: every 40 ticks there is a
 * 50% chance of a short Dread effect and a spark burst above the wire.
 */
@EventBusSubscriber(modid = "macabre")
public final class MacabreNeuralPulse {
    private MacabreNeuralPulse() {}

    @SubscribeEvent
    public static void onTick(PlayerTickEvent.Post event) {
        // PlayerTickEvent fires on both sides, so the cast keeps this on the server. The modulo
        // limits the work to once every 40 ticks per player.
        if (!(event.getEntity() instanceof ServerPlayer p) || p.tickCount % 40 != 0) return;
        if (p.isCreative() || p.isSpectator()) return;
        // This is checked before nearSynapse, so the 245-block scan only runs on Pit terrain.
        if (!MacabreDimension.pitTerrainHere(p.level(), p.blockPosition())) return;

        BlockPos wire = nearSynapse(p);
        if (wire == null) return;
        // With a 50% roll on each 40-tick check, a pulse lands on average every 80 ticks. The
        // 60-tick Dread can therefore run out between pulses.
        if (p.getRandom().nextFloat() < 0.50f) {
            MobEffect dread = BuiltInRegistries.MOB_EFFECT.getValue(Identifier.fromNamespaceAndPath("macabre", "dread"));
            if (dread != null)
                p.addEffect(new MobEffectInstance(BuiltInRegistries.MOB_EFFECT.wrapAsHolder(dread), 60, 0, false, true));
            // The spark bursts just above the wire block.
            p.level().sendParticles(ParticleTypes.ELECTRIC_SPARK,
                    wire.getX() + 0.5, wire.getY() + 1.0, wire.getZ() + 0.5,
                    12, 0.4, 0.4, 0.4, 0.1);
        }
    }

    /** Returns a synapse wire / neuron node block near the player (3 blocks across, 2 up/down), else null. */
    private static BlockPos nearSynapse(ServerPlayer p) {
        BlockPos c = p.blockPosition();
        // betweenClosed walks a 7x5x7 box and reuses one mutable position, which is why the match
        // is returned through immutable(). The first match in scan order wins, which is not always
        // the nearest.
        for (BlockPos b : BlockPos.betweenClosed(c.offset(-3, -2, -3), c.offset(3, 2, 3))) {
            Identifier k = BuiltInRegistries.BLOCK.getKey(p.level().getBlockState(b).getBlock());
            if (k != null && k.getNamespace().equals("macabre")
                    && (k.getPath().equals("synapse_wire") || k.getPath().equals("neuron_node")))
                return b.immutable();
        }
        return null;
    }
}
