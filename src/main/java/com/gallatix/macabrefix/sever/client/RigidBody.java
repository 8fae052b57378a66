/*
 * Holds one box's pose, velocities and mass properties, and provides the positional-correction and
 * impulse primitives that Rig's solvers call. A correction at offset r from the centre splits into
 * a translation scaled by invMass and a rotation through the world-frame inverse inertia.
 */
package com.gallatix.macabrefix.sever.client;

import org.joml.Quaterniond;
import org.joml.Vector3d;

/** One segment of a rig: an oriented box. */
final class RigidBody {
    /**
     * These are the centre position, the linear velocity and the angular velocity, all in the
     * world frame.
     */
    final Vector3d x = new Vector3d(), v = new Vector3d(), w = new Vector3d();
    final Quaterniond q = new Quaterniond();
    /** Pose at the start of the current tick (see {@link Rig#step}). */
    final Vector3d tickX = new Vector3d();
    final Quaterniond tickQ = new Quaterniond();
    /**
     * Pose at the start of the current substep, from which Rig derives v, w and contact slip.
     */
    final Vector3d subX = new Vector3d();
    final Quaterniond subQ = new Quaterniond();
    /**
     * Pose at construction.
     */
    final Vector3d x0 = new Vector3d();
    final Quaterniond q0 = new Quaterniond();
    final Vector3d half;
    final double invMass;
    final Vector3d invInertia;
    boolean asleep;
    int restTicks;

    boolean touching; // a contact was resolved for this body in the current substep

    RigidBody(Vector3d centre, Quaterniond orientation, Vector3d halfExtents) {
        x.set(centre);
        q.set(orientation).normalize();
        // Each half extent is at least 0.03, which keeps the mass and inverse inertia finite.
        half = new Vector3d(Math.max(0.03, halfExtents.x), Math.max(0.03, halfExtents.y),
                Math.max(0.03, halfExtents.z));
        // Mass is the box volume 8·hx·hy·hz, at unit density.
        double hx = half.x, hy = half.y, hz = half.z, m = 8 * hx * hy * hz;
        invMass = 1 / m;
        // Pseudo-inertia: each extent is raised to at least a floor before
        // the box inertia is computed.
        double floor = Math.max(0.06, 0.25 * Math.max(hx, Math.max(hy, hz)));
        double ax = Math.max(hx, floor), ay = Math.max(hy, floor), az = Math.max(hz, floor);
        // This is the inverse of the solid-box inertia m(b² + c²)/3 in half extents. With halves
        // (0.5, 0.1, 0.1) the floor is 0.125, so the thin axes use 0.125 instead of 0.1 while the
        // mass keeps the true size.
        invInertia = new Vector3d(3 / (m * (ay * ay + az * az)),
                3 / (m * (ax * ax + az * az)), 3 / (m * (ax * ax + ay * ay)));
        x0.set(x);
        q0.set(q);
        tickX.set(x);
        tickQ.set(q);
    }

    /** World-frame inverse inertia applied to a world-frame vector. */
    Vector3d invInertiaWorld(Vector3d vWorld, Vector3d dest) {
        // Computes R·I⁻¹·Rᵀ·v by moving into the body frame, scaling by the diagonal inverse
        // inertia, then moving back out.
        dest.set(vWorld);
        new Quaterniond(q).conjugate().transform(dest);
        dest.mul(invInertia);
        q.transform(dest);
        return dest;
    }

    Vector3d toWorld(Vector3d local, Vector3d dest) {
        return q.transform(dest.set(local)).add(x);
    }

    /**
     * Effective inverse mass of the point at offset r along n: invMass + (r × n)·I⁻¹(r × n).
     */
    double generalisedInvMass(Vector3d r, Vector3d n) {
        Vector3d rn = new Vector3d(r).cross(n);
        Vector3d irn = invInertiaWorld(rn, new Vector3d());
        return invMass + rn.dot(irn);
    }

    void applyPositional(Vector3d r, Vector3d p) {
        x.fma(invMass, p);
        Vector3d dw = invInertiaWorld(new Vector3d(r).cross(p), new Vector3d());
        rotate(dw);
    }

    private static final double MAX_TURN = 0.6;

    /**
     * A first-order quaternion update q += ½(dw, 0)·q, then renormalised; turns longer than
     * MAX_TURN are scaled down, so 1.2 becomes 0.6.
     */
    void rotate(Vector3d dw) {
        double len = dw.length();
        if (len > MAX_TURN) dw = new Vector3d(dw).mul(MAX_TURN / len);
        Quaterniond dq = new Quaterniond(dw.x, dw.y, dw.z, 0).mul(q);
        q.x += 0.5 * dq.x;
        q.y += 0.5 * dq.y;
        q.z += 0.5 * dq.z;
        q.w += 0.5 * dq.w;
        q.normalize();
    }

    /**
     * Velocity-level counterpart of applyPositional.
     */
    void applyImpulse(Vector3d r, Vector3d p) {
        v.fma(invMass, p);
        w.add(invInertiaWorld(new Vector3d(r).cross(p), new Vector3d()));
    }

    void wake() {
        asleep = false;
        restTicks = 0;
    }
}
