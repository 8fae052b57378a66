// Stand-in for the game's DeltaTracker: the partial tick of the current frame.
package net.minecraft.client;

public interface DeltaTracker {
	float getGameTimeDeltaTicks();

	float getGameTimeDeltaPartialTick(boolean runsNormally);

	float getRealtimeDeltaTicks();

	/** The client's own tracker; the host sets the partial tick of each frame. */
	class Timer implements DeltaTracker {
		private float partialTick;
		private boolean paused;
		private float pausedPartialTick;

		public void setPartialTick(float partialTick) {
			this.partialTick = partialTick;
		}

		public void setPaused(boolean paused) {
			if (paused && !this.paused) this.pausedPartialTick = this.partialTick;
			this.paused = paused;
		}

		@Override
		public float getGameTimeDeltaTicks() {
			return 1.0f;
		}

		@Override
		public float getGameTimeDeltaPartialTick(boolean runsNormally) {
			return !runsNormally && this.paused ? this.pausedPartialTick : this.partialTick;
		}

		@Override
		public float getRealtimeDeltaTicks() {
			return 1.0f;
		}
	}
}
