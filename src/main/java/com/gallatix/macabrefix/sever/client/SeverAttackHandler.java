package com.gallatix.macabrefix.sever.client;

import com.gallatix.macabrefix.sever.MacabreLimbs;
import com.gallatix.macabrefix.sever.MacabreSever;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;

/**
 * When the attack key is used on an eligible living entity, sends the limb
 * under the crosshair to the server.
 */
@EventBusSubscriber(modid = "macabre", value = Dist.CLIENT)
public final class SeverAttackHandler {
    private SeverAttackHandler() {
    }

    @SubscribeEvent
    public static void onAttackInput(InputEvent.InteractionKeyMappingTriggered event) {
        Minecraft mc = Minecraft.getInstance();
        // Reacts only to the attack key, and only when a local player exists.
        if (event.getKeyMapping() != mc.options.keyAttack || mc.player == null) return;
        // Nothing is sent unless the crosshair is on an eligible living entity.
        if (!(mc.hitResult instanceof EntityHitResult hit)
                || !(hit.getEntity() instanceof LivingEntity target)
                || !MacabreLimbs.eligible(target)) return;
        // Limb under the crosshair, sent together with the target's id.
        Vec3 eye = mc.player.getEyePosition(1);
        Vec3 dir = mc.player.getViewVector(1);
        int limb = MacabreSeverClient.limbUnderRay(target, eye, dir, MacabreSeverClient.mask(target));
        // The event is not cancelled here, so the key press is still handled as usual.
        ClientPacketDistributor.sendToServer(new MacabreSever.HitMsg(target.getId(), limb));
    }
}
