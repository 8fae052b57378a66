// Stand-in for the game's Particle.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class Particle {
	protected final ClientLevel level;
	protected double xo, yo, zo;
	protected double x, y, z;
	protected double xd, yd, zd;
	protected boolean onGround;
	protected boolean hasPhysics = true;
	protected boolean removed;
	protected int age;
	protected int lifetime;
	protected float gravity;
	protected float friction = 0.98f;
	protected final RandomSource random = RandomSource.create();

	protected Particle(ClientLevel level, double x, double y, double z) {
		this.level = level;
		setPos(x, y, z);
		this.xo = x;
		this.yo = y;
		this.zo = z;
		this.lifetime = (int) (4.0f / (this.random.nextFloat() * 0.9f + 0.1f));
	}

	protected Particle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
		this(level, x, y, z);
		this.xd = xd;
		this.yd = yd;
		this.zd = zd;
	}

	public void tick() {
		this.xo = this.x;
		this.yo = this.y;
		this.zo = this.z;
		if (this.age++ >= this.lifetime) {
			remove();
			return;
		}
		this.yd -= 0.04 * this.gravity;
		move(this.xd, this.yd, this.zd);
		this.xd *= this.friction;
		this.yd *= this.friction;
		this.zd *= this.friction;
		if (this.onGround) {
			this.xd *= 0.7f;
			this.zd *= 0.7f;
		}
	}

	/** Moves by the given step; with physics on, stops on the top of a collision shape and against walls. */
	public void move(double dx, double dy, double dz) {
		if (!this.hasPhysics || this.level == null) {
			setPos(this.x + dx, this.y + dy, this.z + dz);
			return;
		}
		// Collision here tests single points against block collision shapes, while the game's
		// Particle moves its bounding box through the level's collisions.
		double nx = this.x + dx, ny = this.y + dy, nz = this.z + dz;
		if (dx != 0 && solidAt(nx, this.y, this.z)) {
			nx = this.x;
			this.xd = 0;
		}
		if (dz != 0 && solidAt(nx, this.y, nz)) {
			nz = this.z;
			this.zd = 0;
		}
		this.onGround = false;
		if (dy < 0) {
			// the highest surface crossed between y and ny
			for (int by = (int) Math.floor(this.y); by >= (int) Math.floor(ny); by--) {
				double top = topAt(nx, by, nz);
				if (!Double.isNaN(top) && top <= this.y + 1.0e-7 && top >= ny) {
					ny = top;
					this.onGround = true;
					this.yd = 0;
					break;
				}
			}
		} else if (dy > 0 && solidAt(nx, ny, nz)) {
			ny = this.y;
			this.yd = 0;
		}
		setPos(nx, ny, nz);
	}

	private double topAt(double px, int by, double pz) {
		BlockPos pos = BlockPos.containing(px, by, pz);
		BlockState state = this.level.getBlockState(pos);
		VoxelShape shape = state.getCollisionShape(this.level, pos);
		if (shape.isEmpty()) return Double.NaN;
		return pos.getY() + shape.max(Direction.Axis.Y);
	}

	private boolean solidAt(double px, double py, double pz) {
		BlockPos pos = BlockPos.containing(px, py, pz);
		VoxelShape shape = this.level.getBlockState(pos).getCollisionShape(this.level, pos);
		return !shape.isEmpty() && py < pos.getY() + shape.max(Direction.Axis.Y) && py >= pos.getY() + shape.min(Direction.Axis.Y);
	}

	public void setPos(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public Vec3 getPos() {
		return new Vec3(this.x, this.y, this.z);
	}

	public void remove() {
		this.removed = true;
	}

	public boolean isAlive() {
		return !this.removed;
	}

	public void setLifetime(int lifetime) {
		this.lifetime = lifetime;
	}

	public int getLifetime() {
		return this.lifetime;
	}

	public int getAge() {
		return this.age;
	}

	/** The group (render type) this particle is kept in by the engine; a plain particle draws nothing. */
	public ParticleRenderType getGroup() {
		return ParticleRenderType.NO_RENDER;
	}

	protected int getLightCoords(float partialTick) {
		// A fixed full-bright value here, while the game's Particle reads the level's light at its
		// position.
		return 15728880;
	}
}
