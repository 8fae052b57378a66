/*
 * Turns a boss move index and a step number into visual effects sent through DgFx. Each call reads
 * the colour for the move from ProphetMoves.COLOR, then picks anchors at the boss's feet, at its
 * chest (62% of its height) and at the current target. When there is no target, the target anchor
 * is the feet. Some steps of moves 1 and 4 also send a per-player effect to each server player
 * near the boss. Move or step values with no case produce nothing.
 */
package com.gallatix.macabrefix.prophet;

import com.gallatix.macabrefix.MacabreTelegraph;
import com.gallatix.macabrefix.deadgod.DgFx;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

final class AddOns {

    private AddOns() {
    }

    static void fire(Mob boss, int move, int step) {
        // The cast makes this valid only on a server level. COLOR is indexed before the switch, so
        // move must be a valid index even for values the switch ignores.
        ServerLevel level = (ServerLevel) boss.level();
        int tint = ProphetMoves.COLOR[move];
        Vec3 feet = boss.position();
        Vec3 chest = feet.add(0, boss.getBbHeight() * 0.62, 0);
        Player target = MacabreTelegraph.target(level, boss);
        // Steps that use at therefore fall back to the boss's own feet when no player is targeted.
        Vec3 at = target != null ? target.position() : feet;
        switch (move) {
            case 0 -> {
                switch (step) {
                    case 1 -> {
                        send(level, 26, 20, feet, 1.6f, 0, 0, 0, -1, -1, tint);
                        send(level, 16, 20, chest, 0, 0, 0, 0, -1, -1, tint);
                    }
                    case 2 -> {
                        send(level, 6, 16, feet, 5f, 0.7f, 0, 0, -1, -1, tint);
                        // Some effect types take the boss's entity id in the a slot; other calls
                        // pass −1 there.
                        send(level, 34, 16, chest, 3f, 6f, 0, 0, boss.getId(), -1, tint);
                    }
                    case 3 -> {
                        send(level, 6, 24, feet, 8f, 1f, 0, 0, -1, -1, tint);
                        send(level, 23, 36, feet, 8f, 0, 6f, 0, -1, -1, 0xC0102C);
                    }
                    case 4, 7 -> send(level, 34, 22, chest, 2.5f, 6f, 0, 0, boss.getId(), -1, tint);
                    case 5 -> {
                        send(level, 27, 20, feet, 1.2f, 18f, 0, 0, -1, -1, tint);
                        send(level, 6, 14, feet, 4f, 0.6f, 0, 0, -1, -1, tint);
                    }
                    case 6 -> send(level, 26, 40, at, 3.2f, 0, 0, 0, -1, -1, tint);
                    default -> {
                    }
                }
            }
            case 1 -> {
                switch (step) {
                    case 1 -> send(level, 26, 26, at, 1.6f, 0, 0, 0, -1, -1, tint);
                    case 2 -> {
                        send(level, 33, 12, feet, 0, 0, 0, 0, boss.getId(), -1, tint);
                        send(level, 6, 12, feet, 4f, 0.6f, 0, 0, -1, -1, tint);
                    }
                    case 3, 4, 5 -> {
                        send(level, 23, 60, feet, 8f, 4f, 6f, 0, -1, -1, tint);
                        // The box grows by 9 on every side. Each player found gets an effect at
                        // their own position, sent only to them.
                        for (Player near : level.getEntitiesOfClass(Player.class, boss.getBoundingBox().inflate(9.0))) {
                            if (near instanceof ServerPlayer sp) {
                                DgFx.sendTo(sp, 32, 40, sp.position(), 3f, 0.5f, 0, 0, -1, -1, tint);
                            }
                        }
                    }
                    case 6 -> send(level, 27, 22, feet, 1.4f, 16f, 0, 0, -1, -1, 0xE6C8FF);
                    case 7 -> {
                        send(level, 26, 30, feet, 3.5f, 0, 0, 0, -1, -1, tint);
                        send(level, 34, 30, chest, 3.5f, 8f, 0, 0, boss.getId(), -1, tint);
                    }
                    default -> {
                    }
                }
            }
            case 2 -> {
                switch (step) {
                    case 1, 6 -> send(level, 33, 22, feet, 0, 0, 0, 0, boss.getId(), -1, tint);
                    case 2 -> send(level, 33, 30, feet, 0, 0, 0, 0, boss.getId(), -1, tint);
                    case 3, 5 -> {
                        // This step is skipped without a target, because at would be the feet. The
                        // target point, one block up, travels in the speed, spread and height
                        // slots.
                        if (target != null) {
                            send(level, 24, 22, chest, (float) at.x, (float) at.y + 1f, (float) at.z, 0.22f,
                                    boss.getId(), 0, step == 5 ? 0xE0283C : tint);
                        }
                    }
                    case 4 -> {
                        Vec3 dir = at.subtract(feet).multiply(1, 0, 1);
                        // If the target is horizontally within 0.01 of the feet (squared length
                        // under 1.0e-4), +X is used so normalize never sees a near-zero vector.
                        // The x/z of dir go in the speed and spread slots.
                        dir = dir.lengthSqr() < 1.0e-4 ? new Vec3(1, 0, 0) : dir.normalize();
                        send(level, 30, 40, feet, (float) dir.x, (float) dir.z, 10f, 1.2f, -1, -1, tint);
                    }
                    case 7 -> {
                        Vec3 anchor = MacabreTelegraph.lastAnchor(boss);
                        // If lastAnchor returns null, the marker falls back to the target anchor.
                        send(level, 23, 40, anchor != null ? anchor : at, 3.5f, 3f, 6f, 0, -1, -1, tint);
                    }
                    case 8 -> send(level, 16, 20, chest, 0, 0, 0, 0, -1, -1, tint);
                    default -> {
                    }
                }
            }
            case 3 -> {
                switch (step) {
                    case 1 -> {
                        send(level, 34, 40, chest, 3f, 10f, 0, 0, boss.getId(), -1, tint);
                        send(level, 16, 20, chest, 0, 0, 0, 0, -1, -1, tint);
                    }
                    case 2 -> send(level, 23, 60, feet, 8f, 1f, 10f, 0, -1, -1, 0xC8C02A);
                    case 3, 4 -> {
                        send(level, 16, 20, chest, 0, 0, 0, 0, -1, -1, tint);
                        send(level, 6, 14, feet, 4f, 0.6f, 0, 0, -1, -1, tint);
                    }
                    case 5 -> {
                        // A point 4 blocks in front of the boss toward at. If at is horizontally
                        // on the feet, normalize returns the zero vector and front becomes the
                        // feet.
                        Vec3 front = feet.add(at.subtract(feet).multiply(1, 0, 1).normalize().scale(4.0));
                        send(level, 6, 22, front, 7f, 1f, 0, 0, -1, -1, tint);
                        send(level, 18, 14, front, 0.8f, 22f, 0, 0, -1, -1, 0);
                    }
                    case 6 -> send(level, 23, 40, feet, 4f, 1f, 4f, 0, -1, -1, 0xC8C02A);
                    case 7, 8 -> {
                        if (target != null) {
                            // Same layout as move 2 steps 3 and 5, but with 1 in the b slot and a
                            // fixed colour.
                            send(level, 24, 22, chest, (float) at.x, (float) at.y + 1f, (float) at.z, 0.3f,
                                    boss.getId(), 1, 0xE07A8A);
                        }
                    }
                    default -> {
                    }
                }
            }
            case 4 -> {
                switch (step) {
                    case 1, 5 -> send(level, 16, 20, chest, 0, 0, 0, 0, -1, -1, 0xFF6FA0);
                    case 2, 6 -> {
                        send(level, 33, 16, feet, 0, 0, 0, 0, boss.getId(), -1, tint);
                        send(level, 6, 14, feet, 4f, 0.7f, 0, 0, -1, -1, tint);
                    }
                    case 3, 4, 7, 8 -> {
                        send(level, 23, 50, feet, 8f, 2f, 1f, 0, -1, -1, tint);
                        for (Player near : level.getEntitiesOfClass(Player.class, boss.getBoundingBox().inflate(9.0))) {
                            if (near instanceof ServerPlayer sp) {
                                DgFx.sendTo(sp, 32, 40, sp.position(), 1f, 0.35f, 0, 0, -1, -1, 0xB58CFF);
                            }
                        }
                    }
                    default -> {
                    }
                }
            }
            default -> {
            }
        }
    }

    private static void send(ServerLevel level, int type, int life, Vec3 pos, float speed, float spread, float height,
            float aux, int a, int b, int color) {
        DgFx.send(level, type, life, pos, speed, spread, height, aux, a, b, color);
    }
}
