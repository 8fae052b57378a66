/*
 * Runs rare, random scare events for players whose ENTERPIT flag is set in the PLAYER_VARIABLES
 * attachment. Every player tick reaches the private execute, which makes up to eight separate
 * random rolls in one else-if chain. The first roll that succeeds plays one sound, gives the
 * player four six-second debuffs and starts a timed run of PITEFFECT values. That run is a chain
 * of nested MacabreMod.queueServerWork calls: each step writes the next value, calls
 * syncPlayerVariables and queues the following step, so values arrive strictly in order and the
 * last step writes 0. Five branches step through 1 to 24, and three step through 25 to 37.
 */
package com.gallatix.macabre.procedures;

import com.gallatix.macabre.MacabreMod;
import com.gallatix.macabre.network.MacabreModVariables;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber
public class MacabreEffectProcedure {
	/**
	 * PlayerTickEvent.Post is posted after each player's own tick, once per tick per player, on
	 * the logical client as well as the logical server; the isClientSide checks further down
	 * decide what each side does.
	 */
	@SubscribeEvent
	public static void onPlayerTick(PlayerTickEvent.Post event) {
		// The position is read once, at the moment of the call, so a branch that fires plays its
		// sound where the player stood on that tick, even though the PITEFFECT run continues over
		// many queued steps afterwards.
		execute(event, event.getEntity().level(), event.getEntity().getX(), event.getEntity().getY(), event.getEntity().getZ(), event.getEntity());
	}

	/**
	 * Entry point for callers that have no event; it forwards a null event to the private overload
	 * and otherwise takes exactly the same path as a tick-driven call.
	 */
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		execute(null, world, x, y, z, entity);
	}

	/**
	 * At most one branch fires per call, because every roll sits in a single else-if chain. A
	 * branch that fires finishes its sound, effects and starting PITEFFECT write within this call;
	 * every later PITEFFECT value is written by queued lambdas.
	 */
	private static void execute(@Nullable Event event, LevelAccessor world, double x, double y, double z, Entity entity) {
		// With a null entity nothing happens at all: no attachment lookup, no random draw and
		// nothing queued.
		if (entity == null)
			return;
		// ENTERPIT from the PLAYER_VARIABLES attachment gates everything below; when it is false
		// the call makes no random draw and leaves PITEFFECT untouched.
		if ((entity.getData(MacabreModVariables.PLAYER_VARIABLES)).ENTERPIT) {
			// Math.random() is uniform over [0, 1), so this passes with probability 2e-06, on
			// average once in 500,000 ticks, about 6.9 hours at 20 ticks per second. Each else-if
			// below draws a fresh number and is reached only after every earlier roll failed, so
			// each of the eight branches fires with probability just under 2e-06. Some branch
			// fires with probability about 1.6e-05 per tick, once in 62,500 ticks on average,
			// roughly 52 minutes.
			if ((Math.random() < 2e-06)) {
				// playSound and playLocalSound are Level methods, so a LevelAccessor that is not a
				// Level gets no sound, while the effects and the PITEFFECT run below still go
				// ahead.
				if (world instanceof Level _level) {
					// The sound call is chosen by side: the server broadcasts it to nearby
					// players, while the client plays it only for itself.
					if (!_level.isClientSide()) {
						// With a null player argument the server sends the sound to every nearby
						// player, the triggering player included. BlockPos.containing floors each
						// coordinate, so x = 4.9 becomes block 4 and x = -0.3 becomes block -1,
						// and the sound is placed at that block's centre. The id macabre:sus is
						// looked up in the sound registry and cast to SoundEvent; volume and pitch
						// are both 1.
						_level.playSound(null, BlockPos.containing(x, y, z),
								(SoundEvent) BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("macabre:sus")), SoundSource.NEUTRAL, 1, 1);
					} else {
						// On the client the sound plays at the exact double coordinates rather
						// than at the floored block position the server call uses, and the final
						// false turns off the distance-based delay.
						_level.playLocalSound(x, y, z, (SoundEvent) BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("macabre:sus")), SoundSource.NEUTRAL, 1, 1, false);
					}
				}
				// Effects are added only where the entity's level is not client-side. Each
				// MobEffectInstance lasts 120 ticks, six seconds at 20 ticks per second, at
				// amplifier 1, which is level II. Ambient is false and visible is false, which
				// hides the particles. The instanceof test is repeated for each effect, so a
				// non-living entity passed in through the public overload gets none of the four
				// effects but still gets the sound and the PITEFFECT run.
				if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
					_entity.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 120, 1, false, false));
				// Blindness uses the same 120 ticks and amplifier; if the player already has it,
				// addEffect merges the new instance with the existing one under its usual rules
				// instead of stacking a second copy.
				if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
					_entity.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, 120, 1, false, false));
				// CONFUSION is the nausea effect; all four effects in a branch are added on the
				// same tick with the same length, so they also run out together.
				if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
					_entity.addEffect(new MobEffectInstance(MobEffects.CONFUSION, 120, 1, false, false));
				// DIG_SLOWDOWN, mining fatigue, completes the set. All eight branches grant these
				// same four effects, only in different orders, and the order changes nothing
				// because each one is a separate effect type.
				if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
					_entity.addEffect(new MobEffectInstance(MobEffects.DIG_SLOWDOWN, 120, 1, false, false));
				// Starts the PITEFFECT run. Each step is a lambda handed to
				// MacabreMod.queueServerWork with the value 2; inside, it writes one value and
				// then queues the next step. Because a step is queued only from within its parent,
				// no value can be written before the one ahead of it. This chain writes 2, 3 and
				// so on up to 24 and then 0: twenty-four queued steps in all.
				MacabreMod.queueServerWork(2, () -> {
					{
						// Each step fetches the attachment again from the captured entity when it
						// runs, so it writes into whatever data the entity holds at that moment
						// rather than into an object captured when the chain began.
						MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
						// First queued step: the value moves from 1, which the enclosing code
						// writes directly, to 2.
						_vars.PITEFFECT = 2;
						// Every write in the chain is followed by syncPlayerVariables(entity); a
						// step added to the chain should keep that pairing so its value is handled
						// the same way as the others.
						_vars.syncPlayerVariables(entity);
					}
					// Queued from inside the first step rather than from execute, so this second
					// step cannot exist, let alone run, until 2 has been written.
					MacabreMod.queueServerWork(2, () -> {
						{
							MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
							// Second step writes 3. In this range value n is written by queued
							// step n - 1, so value 3 comes from step 2.
							_vars.PITEFFECT = 3;
							_vars.syncPlayerVariables(entity);
						}
						MacabreMod.queueServerWork(2, () -> {
							{
								MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
								// Third step, value 4.
								_vars.PITEFFECT = 4;
								_vars.syncPlayerVariables(entity);
							}
							MacabreMod.queueServerWork(2, () -> {
								{
									MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
									// Fourth step, value 5; no step reads PITEFFECT before
									// writing, each one overwrites the field with its own fixed
									// number.
									_vars.PITEFFECT = 5;
									_vars.syncPlayerVariables(entity);
								}
								MacabreMod.queueServerWork(2, () -> {
									{
										MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
										// Fifth step, value 6.
										_vars.PITEFFECT = 6;
										_vars.syncPlayerVariables(entity);
									}
									MacabreMod.queueServerWork(2, () -> {
										{
											MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
											// Sixth step, value 7. Each value has its own nested
											// lambda, so inserting, dropping or renumbering a
											// value means editing both this block and the
											// queueServerWork call that wraps the next one.
											_vars.PITEFFECT = 7;
											_vars.syncPlayerVariables(entity);
										}
										MacabreMod.queueServerWork(2, () -> {
											{
												MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
												// Seventh step, value 8.
												_vars.PITEFFECT = 8;
												_vars.syncPlayerVariables(entity);
											}
											MacabreMod.queueServerWork(2, () -> {
												{
													MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
													// Eighth step, value 9.
													_vars.PITEFFECT = 9;
													_vars.syncPlayerVariables(entity);
												}
												MacabreMod.queueServerWork(2, () -> {
													{
														MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
														// Ninth step, value 10.
														_vars.PITEFFECT = 10;
														_vars.syncPlayerVariables(entity);
													}
													MacabreMod.queueServerWork(2, () -> {
														{
															MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
															// Tenth step, value 11.
															_vars.PITEFFECT = 11;
															_vars.syncPlayerVariables(entity);
														}
														MacabreMod.queueServerWork(2, () -> {
															{
																MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
																// Eleventh step, value 12, the halfway point of the
																// twenty-four steps in this chain.
																_vars.PITEFFECT = 12;
																_vars.syncPlayerVariables(entity);
															}
															MacabreMod.queueServerWork(2, () -> {
																{
																	MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
																	// Twelfth step, value 13.
																	_vars.PITEFFECT = 13;
																	_vars.syncPlayerVariables(entity);
																}
																MacabreMod.queueServerWork(2, () -> {
																	{
																		MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
																		// Thirteenth step, value 14.
																		_vars.PITEFFECT = 14;
																		_vars.syncPlayerVariables(entity);
																	}
																	MacabreMod.queueServerWork(2, () -> {
																		{
																			MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
																			// Fourteenth step, value 15.
																			_vars.PITEFFECT = 15;
																			_vars.syncPlayerVariables(entity);
																		}
																		MacabreMod.queueServerWork(2, () -> {
																			{
																				MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
																				// Fifteenth step, value 16.
																				_vars.PITEFFECT = 16;
																				_vars.syncPlayerVariables(entity);
																			}
																			MacabreMod.queueServerWork(2, () -> {
																				{
																					MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
																					// Sixteenth step, value 17.
																					_vars.PITEFFECT = 17;
																					_vars.syncPlayerVariables(entity);
																				}
																				MacabreMod.queueServerWork(2, () -> {
																					{
																						MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
																						// Seventeenth step, value 18.
																						_vars.PITEFFECT = 18;
																						_vars.syncPlayerVariables(entity);
																					}
																					MacabreMod.queueServerWork(2, () -> {
																						{
																							MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
																							// Eighteenth step, value 19.
																							_vars.PITEFFECT = 19;
																							_vars.syncPlayerVariables(entity);
																						}
																						MacabreMod.queueServerWork(2, () -> {
																							{
																								MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
																								// Nineteenth step, value 20.
																								_vars.PITEFFECT = 20;
																								_vars.syncPlayerVariables(entity);
																							}
																							MacabreMod.queueServerWork(2, () -> {
																								{
																									MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
																									// Twentieth step, value 21; three more numbered
																									// values follow before the reset.
																									_vars.PITEFFECT = 21;
																									_vars.syncPlayerVariables(entity);
																								}
																								MacabreMod.queueServerWork(2, () -> {
																									{
																										MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
																										// Twenty-first step, value 22.
																										_vars.PITEFFECT = 22;
																										_vars.syncPlayerVariables(entity);
																									}
																									MacabreMod.queueServerWork(2, () -> {
																										{
																											MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
																											// Twenty-second step, value 23.
																											_vars.PITEFFECT = 23;
																											_vars.syncPlayerVariables(entity);
																										}
																										MacabreMod.queueServerWork(2, () -> {
																											{
																												MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
																												// Twenty-third step writes 24, the top of this
																												// range.
																												_vars.PITEFFECT = 24;
																												_vars.syncPlayerVariables(entity);
																											}
																											// Queues the final step; it has no nested
																											// queueServerWork call, so the chain ends here.
																											MacabreMod.queueServerWork(2, () -> {
																												{
																													// Twenty-fourth and last step of this branch's
																													// chain.
																													MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
																													// Every chain in this method ends by writing 0; the
																													// numbered values run from 1 to 37, so 0 is the one
																													// value no branch ever uses mid-run.
																													_vars.PITEFFECT = 0;
																													// The reset is synced like every other step, so it
																													// is handled the same way as each numbered value
																													// before it.
																													_vars.syncPlayerVariables(entity);
																												}
																											});
																										});
																									});
																								});
																							});
																						});
																					});
																				});
																			});
																		});
																	});
																});
															});
														});
													});
												});
											});
										});
									});
								});
							});
						});
					});
				});
				{
					// Written directly after the chain has been handed to queueServerWork. The
					// chain's first step writes 2, so 1 is the starting value; the other branches
					// write their starting value before queueing instead.
					MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
					// Branches that use the 1 to 24 range start at 1, while the three that use 25
					// to 37 start at 25.
					_vars.PITEFFECT = 1;
					// Called on the tick of the roll itself, ahead of every queued step in the
					// chain above.
					_vars.syncPlayerVariables(entity);
				}
			} else if ((Math.random() < 2e-06)) {
				// Second branch, the first of three that use the 25 to 37 range. Here the four
				// effects come before the sound, but they are the same four at 120 ticks and level
				// II as in the first branch.
				if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
					_entity.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 120, 1, false, false));
				// Nausea, second in this branch's order, with the same duration and amplifier as
				// every other effect in the file.
				if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
					_entity.addEffect(new MobEffectInstance(MobEffects.CONFUSION, 120, 1, false, false));
				// Mining fatigue, third here.
				if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
					_entity.addEffect(new MobEffectInstance(MobEffects.DIG_SLOWDOWN, 120, 1, false, false));
				// Blindness comes last in this branch; the first branch added it second, which
				// makes no difference because each effect type is kept separately.
				if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
					_entity.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, 120, 1, false, false));
				// Same side split as in the first branch, this time for the id macabre:bring.
				if (world instanceof Level _level) {
					if (!_level.isClientSide()) {
						// Volume 0.5, half that of the first branch; the (float) cast turns the
						// double literal into the float parameter the method takes, and pitch
						// stays at 1.
						_level.playSound(null, BlockPos.containing(x, y, z),
								(SoundEvent) BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("macabre:bring")), SoundSource.NEUTRAL, (float) 0.5, 1);
					} else {
						// Client copy of the same sound at the player's exact position, volume
						// 0.5, no distance delay.
						_level.playLocalSound(x, y, z, (SoundEvent) BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("macabre:bring")), SoundSource.NEUTRAL,
								(float) 0.5, 1, false);
					}
				}
				{
					// Unlike the first branch, the starting value here is written before the chain
					// is queued; both orders put the starting value ahead of the first queued
					// step's value.
					MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
					// 25 opens the second range; this chain climbs to 37, so the two ranges share
					// no value apart from the final 0.
					_vars.PITEFFECT = 25;
					// Called on the roll's own tick, before anything in the chain below.
					_vars.syncPlayerVariables(entity);
				}
				// Shorter chain: 26 through 37 and then 0, thirteen queued steps against
				// twenty-four for the 1 to 24 branches.
				MacabreMod.queueServerWork(2, () -> {
					{
						MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
						// First queued step, value 26; in this range value n is written by step n
						// - 25.
						_vars.PITEFFECT = 26;
						_vars.syncPlayerVariables(entity);
					}
					MacabreMod.queueServerWork(2, () -> {
						{
							MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
							// Second step, value 27.
							_vars.PITEFFECT = 27;
							_vars.syncPlayerVariables(entity);
						}
						MacabreMod.queueServerWork(2, () -> {
							{
								MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
								// Third step, value 28.
								_vars.PITEFFECT = 28;
								_vars.syncPlayerVariables(entity);
							}
							MacabreMod.queueServerWork(2, () -> {
								{
									MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
									// Fourth step, value 29.
									_vars.PITEFFECT = 29;
									_vars.syncPlayerVariables(entity);
								}
								MacabreMod.queueServerWork(2, () -> {
									{
										MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
										// Fifth step, value 30.
										_vars.PITEFFECT = 30;
										_vars.syncPlayerVariables(entity);
									}
									MacabreMod.queueServerWork(2, () -> {
										{
											MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
											// Sixth step, value 31, about halfway through the
											// thirteen steps.
											_vars.PITEFFECT = 31;
											_vars.syncPlayerVariables(entity);
										}
										MacabreMod.queueServerWork(2, () -> {
											{
												MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
												// Seventh step, value 32.
												_vars.PITEFFECT = 32;
												_vars.syncPlayerVariables(entity);
											}
											MacabreMod.queueServerWork(2, () -> {
												{
													MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
													// Eighth step, value 33.
													_vars.PITEFFECT = 33;
													_vars.syncPlayerVariables(entity);
												}
												MacabreMod.queueServerWork(2, () -> {
													{
														MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
														// Ninth step, value 34.
														_vars.PITEFFECT = 34;
														_vars.syncPlayerVariables(entity);
													}
													MacabreMod.queueServerWork(2, () -> {
														{
															MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
															// Tenth step, value 35.
															_vars.PITEFFECT = 35;
															_vars.syncPlayerVariables(entity);
														}
														MacabreMod.queueServerWork(2, () -> {
															{
																MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
																// Eleventh step, value 36.
																_vars.PITEFFECT = 36;
																_vars.syncPlayerVariables(entity);
															}
															MacabreMod.queueServerWork(2, () -> {
																{
																	MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
																	// Twelfth step writes 37, the highest value any
																	// branch uses.
																	_vars.PITEFFECT = 37;
																	_vars.syncPlayerVariables(entity);
																}
																// The thirteenth and last step; nothing is queued
																// after it.
																MacabreMod.queueServerWork(2, () -> {
																	{
																		MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
																		// Ends this run at 0, as in every other branch.
																		_vars.PITEFFECT = 0;
																		_vars.syncPlayerVariables(entity);
																	}
																});
															});
														});
													});
												});
											});
										});
									});
								});
							});
						});
					});
				});
			} else if ((Math.random() < 2e-06)) {
				// Third branch. It adds the same effects in the same order as the second, plays
				// macabre:chil at volume 1 and then runs the 1 to 24 sequence used by the first
				// branch.
				if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
					_entity.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 120, 1, false, false));
				if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
					_entity.addEffect(new MobEffectInstance(MobEffects.CONFUSION, 120, 1, false, false));
				if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
					_entity.addEffect(new MobEffectInstance(MobEffects.DIG_SLOWDOWN, 120, 1, false, false));
				if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
					_entity.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, 120, 1, false, false));
				// Sound only where the accessor is a Level, as in the branches above.
				if (world instanceof Level _level) {
					if (!_level.isClientSide()) {
						// Server broadcast to nearby players at the block centre, volume 1, pitch
						// 1.
						_level.playSound(null, BlockPos.containing(x, y, z),
								(SoundEvent) BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("macabre:chil")), SoundSource.NEUTRAL, 1, 1);
					} else {
						// Client-only playback at the exact position, same volume and pitch, no
						// distance delay.
						_level.playLocalSound(x, y, z, (SoundEvent) BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("macabre:chil")), SoundSource.NEUTRAL, 1, 1, false);
					}
				}
				{
					// Starting value written before queueing, the reverse of the first branch's
					// order; both put 1 first and 2 as the first queued value.
					MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
					// Seen from PITEFFECT, this run matches the first branch's exactly; only the
					// sound and the effect order differ.
					_vars.PITEFFECT = 1;
					// Called on the roll's tick, before any queued step.
					_vars.syncPlayerVariables(entity);
				}
				// Same twenty-four-step chain as the first branch: 2 to 24, then 0.
				MacabreMod.queueServerWork(2, () -> {
					{
						// Looked up again inside the lambda, so the step uses the entity's data at
						// the moment it runs.
						MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
						// First queued step, value 2.
						_vars.PITEFFECT = 2;
						_vars.syncPlayerVariables(entity);
					}
					MacabreMod.queueServerWork(2, () -> {
						{
							MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
							// Second step, value 3.
							_vars.PITEFFECT = 3;
							_vars.syncPlayerVariables(entity);
						}
						MacabreMod.queueServerWork(2, () -> {
							{
								MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
								// Third step, value 4.
								_vars.PITEFFECT = 4;
								_vars.syncPlayerVariables(entity);
							}
							MacabreMod.queueServerWork(2, () -> {
								{
									MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
									_vars.PITEFFECT = 5;
									_vars.syncPlayerVariables(entity);
								}
								MacabreMod.queueServerWork(2, () -> {
									{
										MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
										// Fifth step, value 6.
										_vars.PITEFFECT = 6;
										_vars.syncPlayerVariables(entity);
									}
									MacabreMod.queueServerWork(2, () -> {
										{
											MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
											_vars.PITEFFECT = 7;
											_vars.syncPlayerVariables(entity);
										}
										MacabreMod.queueServerWork(2, () -> {
											{
												MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
												// Seventh step, value 8.
												_vars.PITEFFECT = 8;
												_vars.syncPlayerVariables(entity);
											}
											MacabreMod.queueServerWork(2, () -> {
												{
													MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
													_vars.PITEFFECT = 9;
													_vars.syncPlayerVariables(entity);
												}
												MacabreMod.queueServerWork(2, () -> {
													{
														MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
														// Ninth step, value 10.
														_vars.PITEFFECT = 10;
														_vars.syncPlayerVariables(entity);
													}
													MacabreMod.queueServerWork(2, () -> {
														{
															MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
															_vars.PITEFFECT = 11;
															_vars.syncPlayerVariables(entity);
														}
														MacabreMod.queueServerWork(2, () -> {
															{
																MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
																// Eleventh step, value 12.
																_vars.PITEFFECT = 12;
																_vars.syncPlayerVariables(entity);
															}
															MacabreMod.queueServerWork(2, () -> {
																{
																	MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
																	_vars.PITEFFECT = 13;
																	_vars.syncPlayerVariables(entity);
																}
																MacabreMod.queueServerWork(2, () -> {
																	{
																		MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
																		// Thirteenth step, value 14.
																		_vars.PITEFFECT = 14;
																		_vars.syncPlayerVariables(entity);
																	}
																	MacabreMod.queueServerWork(2, () -> {
																		{
																			MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
																			_vars.PITEFFECT = 15;
																			_vars.syncPlayerVariables(entity);
																		}
																		MacabreMod.queueServerWork(2, () -> {
																			{
																				MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
																				// Fifteenth step, value 16.
																				_vars.PITEFFECT = 16;
																				_vars.syncPlayerVariables(entity);
																			}
																			MacabreMod.queueServerWork(2, () -> {
																				{
																					MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
																					_vars.PITEFFECT = 17;
																					_vars.syncPlayerVariables(entity);
																				}
																				MacabreMod.queueServerWork(2, () -> {
																					{
																						MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
																						// Seventeenth step, value 18.
																						_vars.PITEFFECT = 18;
																						_vars.syncPlayerVariables(entity);
																					}
																					MacabreMod.queueServerWork(2, () -> {
																						{
																							MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
																							_vars.PITEFFECT = 19;
																							_vars.syncPlayerVariables(entity);
																						}
																						MacabreMod.queueServerWork(2, () -> {
																							{
																								MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
																								// Nineteenth step, value 20.
																								_vars.PITEFFECT = 20;
																								_vars.syncPlayerVariables(entity);
																							}
																							MacabreMod.queueServerWork(2, () -> {
																								{
																									MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
																									_vars.PITEFFECT = 21;
																									_vars.syncPlayerVariables(entity);
																								}
																								MacabreMod.queueServerWork(2, () -> {
																									{
																										MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
																										// Twenty-first step, value 22.
																										_vars.PITEFFECT = 22;
																										_vars.syncPlayerVariables(entity);
																									}
																									MacabreMod.queueServerWork(2, () -> {
																										{
																											MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
																											_vars.PITEFFECT = 23;
																											_vars.syncPlayerVariables(entity);
																										}
																										MacabreMod.queueServerWork(2, () -> {
																											{
																												MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
																												// Twenty-third step, value 24, the top of this
																												// range.
																												_vars.PITEFFECT = 24;
																												_vars.syncPlayerVariables(entity);
																											}
																											// Final step; it queues nothing further.
																											MacabreMod.queueServerWork(2, () -> {
																												{
																													MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
																													// Twenty-fourth step resets the run to 0.
																													_vars.PITEFFECT = 0;
																													_vars.syncPlayerVariables(entity);
																												}
																											});
																										});
																									});
																								});
																							});
																						});
																					});
																				});
																			});
																		});
																	});
																});
															});
														});
													});
												});
											});
										});
									});
								});
							});
						});
					});
				});
			} else if ((Math.random() < 2e-06)) {
				// Fourth branch: blindness first here, then slowness, mining fatigue and nausea,
				// followed by macabre:bass at volume 1 and a 1 to 24 run.
				if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
					_entity.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, 120, 1, false, false));
				// Slowness, second in this branch's order; server side only, like every addEffect
				// call here.
				if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
					_entity.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 120, 1, false, false));
				// Mining fatigue, third.
				if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
					_entity.addEffect(new MobEffectInstance(MobEffects.DIG_SLOWDOWN, 120, 1, false, false));
				// Nausea last; the effect set is the same as in every other branch.
				if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
					_entity.addEffect(new MobEffectInstance(MobEffects.CONFUSION, 120, 1, false, false));
				// No sound when the accessor is not a Level.
				if (world instanceof Level _level) {
					if (!_level.isClientSide()) {
						// Server broadcast of macabre:bass from the floored block position, volume
						// 1.
						_level.playSound(null, BlockPos.containing(x, y, z),
								(SoundEvent) BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("macabre:bass")), SoundSource.NEUTRAL, 1, 1);
					} else {
						// Client-only playback at the exact coordinates, no distance delay.
						_level.playLocalSound(x, y, z, (SoundEvent) BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("macabre:bass")), SoundSource.NEUTRAL, 1, 1, false);
					}
				}
				{
					// Starting value 1, written before the chain is queued.
					MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
					_vars.PITEFFECT = 1;
					_vars.syncPlayerVariables(entity);
				}
				// Twenty-four-step chain again: 2 to 24, then 0.
				MacabreMod.queueServerWork(2, () -> {
					{
						MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
						// First queued step, value 2.
						_vars.PITEFFECT = 2;
						_vars.syncPlayerVariables(entity);
					}
					MacabreMod.queueServerWork(2, () -> {
						{
							MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
							_vars.PITEFFECT = 3;
							_vars.syncPlayerVariables(entity);
						}
						MacabreMod.queueServerWork(2, () -> {
							{
								MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
								// Third step, value 4.
								_vars.PITEFFECT = 4;
								_vars.syncPlayerVariables(entity);
							}
							MacabreMod.queueServerWork(2, () -> {
								{
									MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
									_vars.PITEFFECT = 5;
									_vars.syncPlayerVariables(entity);
								}
								MacabreMod.queueServerWork(2, () -> {
									{
										MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
										// Fifth step, value 6.
										_vars.PITEFFECT = 6;
										_vars.syncPlayerVariables(entity);
									}
									MacabreMod.queueServerWork(2, () -> {
										{
											MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
											_vars.PITEFFECT = 7;
											_vars.syncPlayerVariables(entity);
										}
										MacabreMod.queueServerWork(2, () -> {
											{
												MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
												// Seventh step, value 8.
												_vars.PITEFFECT = 8;
												_vars.syncPlayerVariables(entity);
											}
											MacabreMod.queueServerWork(2, () -> {
												{
													MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
													_vars.PITEFFECT = 9;
													_vars.syncPlayerVariables(entity);
												}
												MacabreMod.queueServerWork(2, () -> {
													{
														MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
														// Ninth step, value 10.
														_vars.PITEFFECT = 10;
														_vars.syncPlayerVariables(entity);
													}
													MacabreMod.queueServerWork(2, () -> {
														{
															MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
															_vars.PITEFFECT = 11;
															_vars.syncPlayerVariables(entity);
														}
														MacabreMod.queueServerWork(2, () -> {
															{
																MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
																// Eleventh step, value 12.
																_vars.PITEFFECT = 12;
																_vars.syncPlayerVariables(entity);
															}
															MacabreMod.queueServerWork(2, () -> {
																{
																	MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
																	_vars.PITEFFECT = 13;
																	_vars.syncPlayerVariables(entity);
																}
																MacabreMod.queueServerWork(2, () -> {
																	{
																		MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
																		// Thirteenth step, value 14.
																		_vars.PITEFFECT = 14;
																		_vars.syncPlayerVariables(entity);
																	}
																	MacabreMod.queueServerWork(2, () -> {
																		{
																			MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
																			_vars.PITEFFECT = 15;
																			_vars.syncPlayerVariables(entity);
																		}
																		MacabreMod.queueServerWork(2, () -> {
																			{
																				MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
																				// Fifteenth step, value 16.
																				_vars.PITEFFECT = 16;
																				_vars.syncPlayerVariables(entity);
																			}
																			MacabreMod.queueServerWork(2, () -> {
																				{
																					MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
																					_vars.PITEFFECT = 17;
																					_vars.syncPlayerVariables(entity);
																				}
																				MacabreMod.queueServerWork(2, () -> {
																					{
																						MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
																						// Seventeenth step, value 18.
																						_vars.PITEFFECT = 18;
																						_vars.syncPlayerVariables(entity);
																					}
																					MacabreMod.queueServerWork(2, () -> {
																						{
																							MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
																							_vars.PITEFFECT = 19;
																							_vars.syncPlayerVariables(entity);
																						}
																						MacabreMod.queueServerWork(2, () -> {
																							{
																								MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
																								// Nineteenth step, value 20.
																								_vars.PITEFFECT = 20;
																								_vars.syncPlayerVariables(entity);
																							}
																							MacabreMod.queueServerWork(2, () -> {
																								{
																									MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
																									_vars.PITEFFECT = 21;
																									_vars.syncPlayerVariables(entity);
																								}
																								MacabreMod.queueServerWork(2, () -> {
																									{
																										MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
																										// Twenty-first step, value 22.
																										_vars.PITEFFECT = 22;
																										_vars.syncPlayerVariables(entity);
																									}
																									MacabreMod.queueServerWork(2, () -> {
																										{
																											MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
																											_vars.PITEFFECT = 23;
																											_vars.syncPlayerVariables(entity);
																										}
																										MacabreMod.queueServerWork(2, () -> {
																											{
																												MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
																												// Twenty-third step, value 24.
																												_vars.PITEFFECT = 24;
																												_vars.syncPlayerVariables(entity);
																											}
																											// Last step; no further queueing.
																											MacabreMod.queueServerWork(2, () -> {
																												{
																													MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
																													// Twenty-fourth step writes the closing 0.
																													_vars.PITEFFECT = 0;
																													_vars.syncPlayerVariables(entity);
																												}
																											});
																										});
																									});
																								});
																							});
																						});
																					});
																				});
																			});
																		});
																	});
																});
															});
														});
													});
												});
											});
										});
									});
								});
							});
						});
					});
				});
			} else if ((Math.random() < 2e-06)) {
				// Fifth branch: slowness, mining fatigue, nausea, then blindness, followed by
				// macabre:jumpscare at a low volume and a 1 to 24 run.
				if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
					_entity.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 120, 1, false, false));
				// Mining fatigue, second here.
				if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
					_entity.addEffect(new MobEffectInstance(MobEffects.DIG_SLOWDOWN, 120, 1, false, false));
				// Nausea, third.
				if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
					_entity.addEffect(new MobEffectInstance(MobEffects.CONFUSION, 120, 1, false, false));
				// Blindness last, still 120 ticks at level II.
				if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
					_entity.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, 120, 1, false, false));
				// The sound block is skipped for non-Level accessors, but the effects above have
				// already been applied.
				if (world instanceof Level _level) {
					if (!_level.isClientSide()) {
						// Volume 0.3, the quietest of the eight sounds; the id is resolved through
						// the sound registry as in the other branches.
						_level.playSound(null, BlockPos.containing(x, y, z),
								(SoundEvent) BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("macabre:jumpscare")), SoundSource.NEUTRAL, (float) 0.3, 1);
					} else {
						// Client-only playback at 0.3, exact coordinates, no distance delay.
						_level.playLocalSound(x, y, z, (SoundEvent) BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("macabre:jumpscare")), SoundSource.NEUTRAL,
								(float) 0.3, 1, false);
					}
				}
				{
					// Starting value 1, written before queueing.
					MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
					_vars.PITEFFECT = 1;
					_vars.syncPlayerVariables(entity);
				}
				// Twenty-four-step chain: 2 to 24, then 0.
				MacabreMod.queueServerWork(2, () -> {
					{
						MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
						// First queued step, value 2.
						_vars.PITEFFECT = 2;
						_vars.syncPlayerVariables(entity);
					}
					MacabreMod.queueServerWork(2, () -> {
						{
							MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
							_vars.PITEFFECT = 3;
							_vars.syncPlayerVariables(entity);
						}
						MacabreMod.queueServerWork(2, () -> {
							{
								MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
								// Third step, value 4.
								_vars.PITEFFECT = 4;
								_vars.syncPlayerVariables(entity);
							}
							MacabreMod.queueServerWork(2, () -> {
								{
									MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
									_vars.PITEFFECT = 5;
									_vars.syncPlayerVariables(entity);
								}
								MacabreMod.queueServerWork(2, () -> {
									{
										MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
										// Fifth step, value 6.
										_vars.PITEFFECT = 6;
										_vars.syncPlayerVariables(entity);
									}
									MacabreMod.queueServerWork(2, () -> {
										{
											MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
											_vars.PITEFFECT = 7;
											_vars.syncPlayerVariables(entity);
										}
										MacabreMod.queueServerWork(2, () -> {
											{
												MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
												// Seventh step, value 8.
												_vars.PITEFFECT = 8;
												_vars.syncPlayerVariables(entity);
											}
											MacabreMod.queueServerWork(2, () -> {
												{
													MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
													_vars.PITEFFECT = 9;
													_vars.syncPlayerVariables(entity);
												}
												MacabreMod.queueServerWork(2, () -> {
													{
														MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
														// Ninth step, value 10.
														_vars.PITEFFECT = 10;
														_vars.syncPlayerVariables(entity);
													}
													MacabreMod.queueServerWork(2, () -> {
														{
															MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
															_vars.PITEFFECT = 11;
															_vars.syncPlayerVariables(entity);
														}
														MacabreMod.queueServerWork(2, () -> {
															{
																MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
																// Eleventh step, value 12.
																_vars.PITEFFECT = 12;
																_vars.syncPlayerVariables(entity);
															}
															MacabreMod.queueServerWork(2, () -> {
																{
																	MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
																	_vars.PITEFFECT = 13;
																	_vars.syncPlayerVariables(entity);
																}
																MacabreMod.queueServerWork(2, () -> {
																	{
																		MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
																		// Thirteenth step, value 14.
																		_vars.PITEFFECT = 14;
																		_vars.syncPlayerVariables(entity);
																	}
																	MacabreMod.queueServerWork(2, () -> {
																		{
																			MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
																			_vars.PITEFFECT = 15;
																			_vars.syncPlayerVariables(entity);
																		}
																		MacabreMod.queueServerWork(2, () -> {
																			{
																				MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
																				// Fifteenth step, value 16.
																				_vars.PITEFFECT = 16;
																				_vars.syncPlayerVariables(entity);
																			}
																			MacabreMod.queueServerWork(2, () -> {
																				{
																					MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
																					_vars.PITEFFECT = 17;
																					_vars.syncPlayerVariables(entity);
																				}
																				MacabreMod.queueServerWork(2, () -> {
																					{
																						MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
																						// Seventeenth step, value 18.
																						_vars.PITEFFECT = 18;
																						_vars.syncPlayerVariables(entity);
																					}
																					MacabreMod.queueServerWork(2, () -> {
																						{
																							MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
																							_vars.PITEFFECT = 19;
																							_vars.syncPlayerVariables(entity);
																						}
																						MacabreMod.queueServerWork(2, () -> {
																							{
																								MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
																								// Nineteenth step, value 20.
																								_vars.PITEFFECT = 20;
																								_vars.syncPlayerVariables(entity);
																							}
																							MacabreMod.queueServerWork(2, () -> {
																								{
																									MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
																									_vars.PITEFFECT = 21;
																									_vars.syncPlayerVariables(entity);
																								}
																								MacabreMod.queueServerWork(2, () -> {
																									{
																										MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
																										// Twenty-first step, value 22.
																										_vars.PITEFFECT = 22;
																										_vars.syncPlayerVariables(entity);
																									}
																									MacabreMod.queueServerWork(2, () -> {
																										{
																											MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
																											_vars.PITEFFECT = 23;
																											_vars.syncPlayerVariables(entity);
																										}
																										MacabreMod.queueServerWork(2, () -> {
																											{
																												MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
																												// Twenty-third step, value 24.
																												_vars.PITEFFECT = 24;
																												_vars.syncPlayerVariables(entity);
																											}
																											// Final step, queues nothing.
																											MacabreMod.queueServerWork(2, () -> {
																												{
																													MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
																													// Reset to 0 by the twenty-fourth step.
																													_vars.PITEFFECT = 0;
																													_vars.syncPlayerVariables(entity);
																												}
																											});
																										});
																									});
																								});
																							});
																						});
																					});
																				});
																			});
																		});
																	});
																});
															});
														});
													});
												});
											});
										});
									});
								});
							});
						});
					});
				});
			} else if ((Math.random() < 2e-06)) {
				// Sixth branch, the last to use the 1 to 24 range: slowness, blindness, mining
				// fatigue and nausea, then macabre:wooshambient at volume 0.5.
				if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
					_entity.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 120, 1, false, false));
				// Blindness, second here.
				if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
					_entity.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, 120, 1, false, false));
				// Mining fatigue, third.
				if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
					_entity.addEffect(new MobEffectInstance(MobEffects.DIG_SLOWDOWN, 120, 1, false, false));
				// Nausea, fourth.
				if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
					_entity.addEffect(new MobEffectInstance(MobEffects.CONFUSION, 120, 1, false, false));
				// The sound plays only for a Level accessor.
				if (world instanceof Level _level) {
					if (!_level.isClientSide()) {
						// Server broadcast at 0.5 volume, pitch 1, from the block centre.
						_level.playSound(null, BlockPos.containing(x, y, z),
								(SoundEvent) BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("macabre:wooshambient")), SoundSource.NEUTRAL, (float) 0.5, 1);
					} else {
						// Client-only playback at 0.5, exact position, no distance delay.
						_level.playLocalSound(x, y, z, (SoundEvent) BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("macabre:wooshambient")), SoundSource.NEUTRAL,
								(float) 0.5, 1, false);
					}
				}
				{
					// Starting value 1, written before queueing.
					MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
					_vars.PITEFFECT = 1;
					_vars.syncPlayerVariables(entity);
				}
				// Twenty-four-step chain: 2 to 24, then 0.
				MacabreMod.queueServerWork(2, () -> {
					{
						MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
						// First queued step, value 2.
						_vars.PITEFFECT = 2;
						_vars.syncPlayerVariables(entity);
					}
					MacabreMod.queueServerWork(2, () -> {
						{
							MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
							_vars.PITEFFECT = 3;
							_vars.syncPlayerVariables(entity);
						}
						MacabreMod.queueServerWork(2, () -> {
							{
								MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
								// Third step, value 4.
								_vars.PITEFFECT = 4;
								_vars.syncPlayerVariables(entity);
							}
							MacabreMod.queueServerWork(2, () -> {
								{
									MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
									_vars.PITEFFECT = 5;
									_vars.syncPlayerVariables(entity);
								}
								MacabreMod.queueServerWork(2, () -> {
									{
										MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
										// Fifth step, value 6.
										_vars.PITEFFECT = 6;
										_vars.syncPlayerVariables(entity);
									}
									MacabreMod.queueServerWork(2, () -> {
										{
											MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
											_vars.PITEFFECT = 7;
											_vars.syncPlayerVariables(entity);
										}
										MacabreMod.queueServerWork(2, () -> {
											{
												MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
												// Seventh step, value 8.
												_vars.PITEFFECT = 8;
												_vars.syncPlayerVariables(entity);
											}
											MacabreMod.queueServerWork(2, () -> {
												{
													MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
													_vars.PITEFFECT = 9;
													_vars.syncPlayerVariables(entity);
												}
												MacabreMod.queueServerWork(2, () -> {
													{
														MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
														// Ninth step, value 10.
														_vars.PITEFFECT = 10;
														_vars.syncPlayerVariables(entity);
													}
													MacabreMod.queueServerWork(2, () -> {
														{
															MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
															_vars.PITEFFECT = 11;
															_vars.syncPlayerVariables(entity);
														}
														MacabreMod.queueServerWork(2, () -> {
															{
																MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
																// Eleventh step, value 12.
																_vars.PITEFFECT = 12;
																_vars.syncPlayerVariables(entity);
															}
															MacabreMod.queueServerWork(2, () -> {
																{
																	MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
																	_vars.PITEFFECT = 13;
																	_vars.syncPlayerVariables(entity);
																}
																MacabreMod.queueServerWork(2, () -> {
																	{
																		MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
																		// Thirteenth step, value 14.
																		_vars.PITEFFECT = 14;
																		_vars.syncPlayerVariables(entity);
																	}
																	MacabreMod.queueServerWork(2, () -> {
																		{
																			MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
																			_vars.PITEFFECT = 15;
																			_vars.syncPlayerVariables(entity);
																		}
																		MacabreMod.queueServerWork(2, () -> {
																			{
																				MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
																				// Fifteenth step, value 16.
																				_vars.PITEFFECT = 16;
																				_vars.syncPlayerVariables(entity);
																			}
																			MacabreMod.queueServerWork(2, () -> {
																				{
																					MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
																					_vars.PITEFFECT = 17;
																					_vars.syncPlayerVariables(entity);
																				}
																				MacabreMod.queueServerWork(2, () -> {
																					{
																						MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
																						// Seventeenth step, value 18.
																						_vars.PITEFFECT = 18;
																						_vars.syncPlayerVariables(entity);
																					}
																					MacabreMod.queueServerWork(2, () -> {
																						{
																							MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
																							_vars.PITEFFECT = 19;
																							_vars.syncPlayerVariables(entity);
																						}
																						MacabreMod.queueServerWork(2, () -> {
																							{
																								MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
																								// Nineteenth step, value 20.
																								_vars.PITEFFECT = 20;
																								_vars.syncPlayerVariables(entity);
																							}
																							MacabreMod.queueServerWork(2, () -> {
																								{
																									MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
																									_vars.PITEFFECT = 21;
																									_vars.syncPlayerVariables(entity);
																								}
																								MacabreMod.queueServerWork(2, () -> {
																									{
																										MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
																										// Twenty-first step, value 22.
																										_vars.PITEFFECT = 22;
																										_vars.syncPlayerVariables(entity);
																									}
																									MacabreMod.queueServerWork(2, () -> {
																										{
																											MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
																											_vars.PITEFFECT = 23;
																											_vars.syncPlayerVariables(entity);
																										}
																										MacabreMod.queueServerWork(2, () -> {
																											{
																												MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
																												// Twenty-third step, value 24.
																												_vars.PITEFFECT = 24;
																												_vars.syncPlayerVariables(entity);
																											}
																											// Last step; the chain stops here.
																											MacabreMod.queueServerWork(2, () -> {
																												{
																													MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
																													// Twenty-fourth step writes 0.
																													_vars.PITEFFECT = 0;
																													_vars.syncPlayerVariables(entity);
																												}
																											});
																										});
																									});
																								});
																							});
																						});
																					});
																				});
																			});
																		});
																	});
																});
															});
														});
													});
												});
											});
										});
									});
								});
							});
						});
					});
				});
			} else if ((Math.random() < 2e-06)) {
				// Seventh branch, the second in the 25 to 37 range: slowness, blindness, nausea
				// and mining fatigue, then macabre:wearealldeadmusic at volume 0.5.
				if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
					_entity.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 120, 1, false, false));
				if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
					_entity.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, 120, 1, false, false));
				if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
					_entity.addEffect(new MobEffectInstance(MobEffects.CONFUSION, 120, 1, false, false));
				if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
					_entity.addEffect(new MobEffectInstance(MobEffects.DIG_SLOWDOWN, 120, 1, false, false));
				// The sound plays only for a Level accessor.
				if (world instanceof Level _level) {
					if (!_level.isClientSide()) {
						// Server broadcast at 0.5 volume from the floored position's block centre.
						_level.playSound(null, BlockPos.containing(x, y, z),
								(SoundEvent) BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("macabre:wearealldeadmusic")), SoundSource.NEUTRAL, (float) 0.5, 1);
					} else {
						// Client-only playback at 0.5, exact coordinates, no distance delay.
						_level.playLocalSound(x, y, z, (SoundEvent) BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("macabre:wearealldeadmusic")), SoundSource.NEUTRAL,
								(float) 0.5, 1, false);
					}
				}
				{
					// Starting value 25, written before queueing, as in the second branch.
					MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
					// Seen from PITEFFECT, this run matches the second branch's: 25, then 26 to
					// 37, then 0.
					_vars.PITEFFECT = 25;
					_vars.syncPlayerVariables(entity);
				}
				// Thirteen queued steps in all.
				MacabreMod.queueServerWork(2, () -> {
					{
						MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
						// First queued step, value 26.
						_vars.PITEFFECT = 26;
						_vars.syncPlayerVariables(entity);
					}
					MacabreMod.queueServerWork(2, () -> {
						{
							MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
							_vars.PITEFFECT = 27;
							_vars.syncPlayerVariables(entity);
						}
						MacabreMod.queueServerWork(2, () -> {
							{
								MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
								// Third step, value 28.
								_vars.PITEFFECT = 28;
								_vars.syncPlayerVariables(entity);
							}
							MacabreMod.queueServerWork(2, () -> {
								{
									MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
									_vars.PITEFFECT = 29;
									_vars.syncPlayerVariables(entity);
								}
								MacabreMod.queueServerWork(2, () -> {
									{
										MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
										// Fifth step, value 30.
										_vars.PITEFFECT = 30;
										_vars.syncPlayerVariables(entity);
									}
									MacabreMod.queueServerWork(2, () -> {
										{
											MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
											_vars.PITEFFECT = 31;
											_vars.syncPlayerVariables(entity);
										}
										MacabreMod.queueServerWork(2, () -> {
											{
												MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
												// Seventh step, value 32.
												_vars.PITEFFECT = 32;
												_vars.syncPlayerVariables(entity);
											}
											MacabreMod.queueServerWork(2, () -> {
												{
													MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
													_vars.PITEFFECT = 33;
													_vars.syncPlayerVariables(entity);
												}
												MacabreMod.queueServerWork(2, () -> {
													{
														MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
														// Ninth step, value 34.
														_vars.PITEFFECT = 34;
														_vars.syncPlayerVariables(entity);
													}
													MacabreMod.queueServerWork(2, () -> {
														{
															MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
															_vars.PITEFFECT = 35;
															_vars.syncPlayerVariables(entity);
														}
														MacabreMod.queueServerWork(2, () -> {
															{
																MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
																// Eleventh step, value 36.
																_vars.PITEFFECT = 36;
																_vars.syncPlayerVariables(entity);
															}
															MacabreMod.queueServerWork(2, () -> {
																{
																	MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
																	// Twelfth step, value 37, the top of the range.
																	_vars.PITEFFECT = 37;
																	_vars.syncPlayerVariables(entity);
																}
																// Final step; nothing queued after it.
																MacabreMod.queueServerWork(2, () -> {
																	{
																		MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
																		// Thirteenth step resets to 0.
																		_vars.PITEFFECT = 0;
																		_vars.syncPlayerVariables(entity);
																	}
																});
															});
														});
													});
												});
											});
										});
									});
								});
							});
						});
					});
				});
			} else if ((Math.random() < 2e-06)) {
				// Eighth and last branch: if its roll also fails, the call ends having changed
				// nothing. When it fires it adds slowness, blindness, mining fatigue and nausea,
				// plays macabre:whispers at volume 1 and runs the 25 to 37 sequence.
				if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
					_entity.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 120, 1, false, false));
				if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
					_entity.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, 120, 1, false, false));
				if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
					_entity.addEffect(new MobEffectInstance(MobEffects.DIG_SLOWDOWN, 120, 1, false, false));
				if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
					_entity.addEffect(new MobEffectInstance(MobEffects.CONFUSION, 120, 1, false, false));
				// The sound plays only for a Level accessor.
				if (world instanceof Level _level) {
					if (!_level.isClientSide()) {
						// Server broadcast at volume 1 from the block centre.
						_level.playSound(null, BlockPos.containing(x, y, z),
								(SoundEvent) BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("macabre:whispers")), SoundSource.NEUTRAL, 1, 1);
					} else {
						// Client-only playback at volume 1, exact position, no distance delay.
						_level.playLocalSound(x, y, z, (SoundEvent) BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("macabre:whispers")), SoundSource.NEUTRAL, 1, 1,
								false);
					}
				}
				{
					// Starting value 25, written before the chain is queued.
					MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
					// The third branch in this range; all three write the same values in the same
					// order.
					_vars.PITEFFECT = 25;
					_vars.syncPlayerVariables(entity);
				}
				// Thirteen queued steps: 26 to 37, then 0.
				MacabreMod.queueServerWork(2, () -> {
					{
						MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
						// First queued step, value 26.
						_vars.PITEFFECT = 26;
						_vars.syncPlayerVariables(entity);
					}
					MacabreMod.queueServerWork(2, () -> {
						{
							MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
							_vars.PITEFFECT = 27;
							_vars.syncPlayerVariables(entity);
						}
						MacabreMod.queueServerWork(2, () -> {
							{
								MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
								// Third step, value 28.
								_vars.PITEFFECT = 28;
								_vars.syncPlayerVariables(entity);
							}
							MacabreMod.queueServerWork(2, () -> {
								{
									MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
									_vars.PITEFFECT = 29;
									_vars.syncPlayerVariables(entity);
								}
								MacabreMod.queueServerWork(2, () -> {
									{
										MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
										// Fifth step, value 30.
										_vars.PITEFFECT = 30;
										_vars.syncPlayerVariables(entity);
									}
									MacabreMod.queueServerWork(2, () -> {
										{
											MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
											_vars.PITEFFECT = 31;
											_vars.syncPlayerVariables(entity);
										}
										MacabreMod.queueServerWork(2, () -> {
											{
												MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
												// Seventh step, value 32.
												_vars.PITEFFECT = 32;
												_vars.syncPlayerVariables(entity);
											}
											MacabreMod.queueServerWork(2, () -> {
												{
													MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
													_vars.PITEFFECT = 33;
													_vars.syncPlayerVariables(entity);
												}
												MacabreMod.queueServerWork(2, () -> {
													{
														MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
														// Ninth step, value 34.
														_vars.PITEFFECT = 34;
														_vars.syncPlayerVariables(entity);
													}
													MacabreMod.queueServerWork(2, () -> {
														{
															MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
															_vars.PITEFFECT = 35;
															_vars.syncPlayerVariables(entity);
														}
														MacabreMod.queueServerWork(2, () -> {
															{
																MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
																// Eleventh step, value 36.
																_vars.PITEFFECT = 36;
																_vars.syncPlayerVariables(entity);
															}
															MacabreMod.queueServerWork(2, () -> {
																{
																	MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
																	// Twelfth step, value 37.
																	_vars.PITEFFECT = 37;
																	_vars.syncPlayerVariables(entity);
																}
																// Final queued step of the last branch; it queues
																// nothing further.
																MacabreMod.queueServerWork(2, () -> {
																	{
																		MacabreModVariables.PlayerVariables _vars = (entity.getData(MacabreModVariables.PLAYER_VARIABLES));
																		// Closes this run at 0, like every other chain in
																		// the method.
																		_vars.PITEFFECT = 0;
																		_vars.syncPlayerVariables(entity);
																	}
																});
															});
														});
													});
												});
											});
										});
									});
								});
							});
						});
					});
				});
			}
		}
	}
}
