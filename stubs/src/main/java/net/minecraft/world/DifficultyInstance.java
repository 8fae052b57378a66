// Stand-in for the game's DifficultyInstance.
package net.minecraft.world;

public class DifficultyInstance {
	private final Difficulty base;
	private final float effectiveDifficulty;

	public DifficultyInstance(Difficulty base, long levelTime, long chunkInhabitedTime, float moonBrightness) {
		this.base = base;
		this.effectiveDifficulty = calculateDifficulty(base, levelTime, chunkInhabitedTime, moonBrightness);
	}

	public Difficulty getDifficulty() { return base; }
	public float getEffectiveDifficulty() { return effectiveDifficulty; }
	public boolean isHard() { return effectiveDifficulty >= Difficulty.HARD.ordinal(); }
	public boolean isHarderThan(float value) { return effectiveDifficulty > value; }

	public float getSpecialMultiplier() {
		if (effectiveDifficulty < 2.0F) return 0.0F;
		return effectiveDifficulty > 4.0F ? 1.0F : (effectiveDifficulty - 2.0F) / 2.0F;
	}

	private static float calculateDifficulty(Difficulty base, long levelTime, long chunkInhabitedTime, float moonBrightness) {
		if (base == Difficulty.PEACEFUL) return 0.0F;
		boolean hard = base == Difficulty.HARD;
		float f = 0.75F;
		float f1 = Math.max(0.0F, Math.min(((float) levelTime - 72000.0F) / 1440000.0F, 1.0F)) * 0.25F;
		f += f1;
		float f2 = 0.0F;
		f2 += Math.max(0.0F, Math.min(chunkInhabitedTime / 3600000.0F, 1.0F)) * (hard ? 1.0F : 0.75F);
		f2 += Math.max(0.0F, Math.min(moonBrightness * 0.25F, f1));
		if (base == Difficulty.EASY) f2 *= 0.5F;
		f += f2;
		return base.getId() * f;
	}
}
