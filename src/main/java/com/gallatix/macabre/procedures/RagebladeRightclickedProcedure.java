/*
 * Handles a right-click with the blade in two modes, chosen by sneaking. While sneaking, every
 * non-player living entity in a box around the given point takes 5 bleeding damage at once and
 * again on six queued server steps. For each hit, the user gets instant health, and cave sound and
 * crimson spore particles mark the point. Otherwise the server spawns one silent, zero-damage,
 * piercing projectile along the user's look direction. Both modes then put the item on a 120-tick
 * cooldown for players and, on the server, take 10 durability from the stack.
 */
package com.gallatix.macabre.procedures;

import com.gallatix.macabre.MacabreMod;
import com.gallatix.macabre.entity.SmiteProjEntity;
import com.gallatix.macabre.init.MacabreModEntities;

import java.util.Comparator;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Holds no state; all work happens in the static execute, so callers need no instance.
 */
public class RagebladeRightclickedProcedure {
	/**
	 * x, y, z set the center of the sneaking effect and the particle spot, while the projectile
	 * mode reads position and aim from entity itself. itemstack must be non-null, because the
	 * cooldown and durability steps at the end run in both modes without a check. A null entity
	 * returns before any of that.
	 */
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity, ItemStack itemstack) {
		if (entity == null)
			return;
		// Sneaking selects the area drain; otherwise the projectile branch below runs.
		if (entity.isShiftKeyDown()) {
			Vec3 fxCenter = new Vec3(x, y, z);
			// A zero-size box at the point grown by 8 on every side gives a 16-block cube, so its
			// corners reach about 13.9 blocks (8 times the square root of 3) from the center,
			// farther than a sphere of radius 8 would.
			AABB searchBox = new AABB(fxCenter, fxCenter).inflate(8);
			// All entity types are fetched and then filtered inside the loop; sorting by squared
			// distance makes the nearest mob the first one hit and the first to start its delayed
			// chain.
			List<Entity> affectedMobs = world.getEntitiesOfClass(Entity.class, searchBox, e -> true).stream()
					.sorted(Comparator.comparingDouble(e -> e.distanceToSqr(fxCenter))).toList();
			for (Entity mob : affectedMobs) {
				// Players are skipped, including a user who is a player, so the drain does not hit
				// a player caster or other players; items, projectiles and other non-living
				// entities are skipped too.
				if (!(mob instanceof LivingEntity) || (mob instanceof Player)) continue;

				// The sound plays once per affected mob, all at the same point, so ten mobs give
				// ten overlapping cave sounds; none plays when no mob qualifies.
				if (world instanceof Level level) {
					if (!level.isClientSide()) {
						// A null player sends the sound to all nearby clients, the user included.
						level.playSound(null, BlockPos.containing(x, y, z),
								BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("ambient.cave")), SoundSource.MASTER, (float) 0.8, 1.2f);
					} else {
						// On the client side only this client hears it; the final false turns off
						// the distance delay.
						level.playLocalSound(x, y, z, BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("ambient.cave")), SoundSource.MASTER,
								(float) 0.8, 1.2f, false);
					}
			}
				// The check always passes after the filter above, but it binds the typed variable
				// that hurt needs.
				if (mob instanceof LivingEntity _entity) {
					// holderOrThrow throws if the macabre:bleeding damage type is not registered,
					// which would end execute here and skip the cooldown and durability steps.
					DamageSource src = new DamageSource(world.holderOrThrow(ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.parse("macabre:bleeding"))));
					// The copy keeps the bleeding type and the source's entities, which are null
					// for a source built from only a type, so the damage has no attacker; the
					// anonymous subclass exists only to choose the death message.
					_entity.hurt(new DamageSource(src.typeHolder(), src.getEntity(), src.getDirectEntity()) {
						@Override
						public Component getLocalizedDeathMessage(LivingEntity _msgEntity) {
							String _translationKey = "death.attack.generic";
							// With no source entities, as for every source built here, the message
							// is the generic death key, or its .player variant naming whoever
							// holds kill credit on the dying mob.
							if (this.getEntity() == null && this.getDirectEntity() == null) {
								LivingEntity _dieEntity = _msgEntity;
								return _dieEntity.getKillCredit() != null ? Component.translatable(_translationKey + ".player", _msgEntity.getDisplayName(), _dieEntity.getKillCredit().getDisplayName())
										: Component.translatable(_translationKey, _msgEntity.getDisplayName());
							} else {
								// This branch names the attacker, falling back to the direct
								// entity when there is no attacker.
								Component _component = this.getEntity() == null ? this.getDirectEntity().getDisplayName() : this.getEntity().getDisplayName();
								ItemStack _itemstack = ItemStack.EMPTY;
								if (this.getEntity() instanceof LivingEntity _livingEntity) {
									_itemstack = _livingEntity.getMainHandItem();
								}
								// The .item key is used only for a non-empty main-hand item that
								// has a custom name; other items fall back to the two-argument
								// message.
								return !_itemstack.isEmpty() && _itemstack.get(DataComponents.CUSTOM_NAME) != null
										? Component.translatable(_translationKey + ".item", _msgEntity.getDisplayName(), _component, _itemstack.getDisplayName())
										: Component.translatable(_translationKey, _msgEntity.getDisplayName(), _component);
							}
						}
					}, (float) 5);
				}
				// Instant health is applied once per hurt mob, so the healing grows with the
				// number of mobs found; amplifier 0 is level I, and the two false flags make it
				// non-ambient with no particles.
				if (entity instanceof LivingEntity _livEnt && !_livEnt.level().isClientSide()) {
					_livEnt.addEffect(new MobEffectInstance(MobEffects.HEAL, 20, (int) 0, (false), (false)));
				}
				// Particles go to the fixed point x, y, z, not to the mob, so each mob adds
				// another 300 spores at the same spot, spread up to 6 blocks on each axis; on a
				// client world nothing is sent.
				if (world instanceof ServerLevel _level)
					_level.sendParticles(ParticleTypes.CRIMSON_SPORE, x, y, z, 300, 6, 6, 6, 0.2);
				// the same drain repeats six more times, 5 ticks apart
				MacabreMod.queueServerWork(5, () -> {
					// Each nested step waits 5 ticks after the one before. With the immediate
					// step, that gives seven drains at ticks 0, 5, 10, 15, 20, 25 and 30. The
					// lambdas capture world, entity, mob and x, y, z from this call, so those values
					// are reused after the call has returned.
					if (mob instanceof LivingEntity _entity) {
						// Each mob in the outer loop queues its own chain, so with three mobs
						// found, three chains run side by side and the user receives three heal
						// effects every 5 ticks.
						DamageSource src = new DamageSource(world.holderOrThrow(ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.parse("macabre:bleeding"))));
						_entity.hurt(new DamageSource(src.typeHolder(), src.getEntity(), src.getDirectEntity()) {
							@Override
							public Component getLocalizedDeathMessage(LivingEntity _msgEntity) {
								String _translationKey = "death.attack.generic";
								if (this.getEntity() == null && this.getDirectEntity() == null) {
									LivingEntity _dieEntity = _msgEntity;
									return _dieEntity.getKillCredit() != null
											? Component.translatable(_translationKey + ".player", _msgEntity.getDisplayName(), _dieEntity.getKillCredit().getDisplayName())
											: Component.translatable(_translationKey, _msgEntity.getDisplayName());
								} else {
									Component _component = this.getEntity() == null ? this.getDirectEntity().getDisplayName() : this.getEntity().getDisplayName();
									ItemStack _itemstack = ItemStack.EMPTY;
									if (this.getEntity() instanceof LivingEntity _livingEntity) {
										_itemstack = _livingEntity.getMainHandItem();
									}
									return !_itemstack.isEmpty() && _itemstack.get(DataComponents.CUSTOM_NAME) != null
											? Component.translatable(_translationKey + ".item", _msgEntity.getDisplayName(), _component, _itemstack.getDisplayName())
											: Component.translatable(_translationKey, _msgEntity.getDisplayName(), _component);
								}
							}
						}, (float) 5);
					}
					// Each delayed step repeats the heal, so one mob caught in the drain yields
					// seven instant health effects over 30 ticks.
					if (entity instanceof LivingEntity _livEnt && !_livEnt.level().isClientSide()) {
						_livEnt.addEffect(new MobEffectInstance(MobEffects.HEAL, 20, (int) 0, (false), (false)));
					}
					// The particle burst likewise repeats at the original point, not where the mob
					// has moved to.
					if (world instanceof ServerLevel _level)
						_level.sendParticles(ParticleTypes.CRIMSON_SPORE, x, y, z, 300, 6, 6, 6, 0.2);
					MacabreMod.queueServerWork(5, () -> {
						if (mob instanceof LivingEntity _entity) {
							DamageSource src = new DamageSource(world.holderOrThrow(ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.parse("macabre:bleeding"))));
							_entity.hurt(new DamageSource(src.typeHolder(), src.getEntity(), src.getDirectEntity()) {
								@Override
								public Component getLocalizedDeathMessage(LivingEntity _msgEntity) {
									String _translationKey = "death.attack.generic";
									if (this.getEntity() == null && this.getDirectEntity() == null) {
										LivingEntity _dieEntity = _msgEntity;
										return _dieEntity.getKillCredit() != null
												? Component.translatable(_translationKey + ".player", _msgEntity.getDisplayName(), _dieEntity.getKillCredit().getDisplayName())
												: Component.translatable(_translationKey, _msgEntity.getDisplayName());
									} else {
										Component _component = this.getEntity() == null ? this.getDirectEntity().getDisplayName() : this.getEntity().getDisplayName();
										ItemStack _itemstack = ItemStack.EMPTY;
										if (this.getEntity() instanceof LivingEntity _livingEntity) {
											_itemstack = _livingEntity.getMainHandItem();
										}
										return !_itemstack.isEmpty() && _itemstack.get(DataComponents.CUSTOM_NAME) != null
												? Component.translatable(_translationKey + ".item", _msgEntity.getDisplayName(), _component, _itemstack.getDisplayName())
												: Component.translatable(_translationKey, _msgEntity.getDisplayName(), _component);
									}
								}
							}, (float) 5);
						}
						if (entity instanceof LivingEntity _livEnt && !_livEnt.level().isClientSide()) {
							_livEnt.addEffect(new MobEffectInstance(MobEffects.HEAL, 20, (int) 0, (false), (false)));
						}
						if (world instanceof ServerLevel _level)
							_level.sendParticles(ParticleTypes.CRIMSON_SPORE, x, y, z, 300, 6, 6, 6, 0.2);
						// The damage source is rebuilt at every step from the captured world, so
						// the registry lookup happens again each time.
						MacabreMod.queueServerWork(5, () -> {
							if (mob instanceof LivingEntity _entity) {
								DamageSource src = new DamageSource(world.holderOrThrow(ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.parse("macabre:bleeding"))));
								_entity.hurt(new DamageSource(src.typeHolder(), src.getEntity(), src.getDirectEntity()) {
									@Override
									public Component getLocalizedDeathMessage(LivingEntity _msgEntity) {
										String _translationKey = "death.attack.generic";
										if (this.getEntity() == null && this.getDirectEntity() == null) {
											LivingEntity _dieEntity = _msgEntity;
											return _dieEntity.getKillCredit() != null
													? Component.translatable(_translationKey + ".player", _msgEntity.getDisplayName(), _dieEntity.getKillCredit().getDisplayName())
													: Component.translatable(_translationKey, _msgEntity.getDisplayName());
										} else {
											Component _component = this.getEntity() == null ? this.getDirectEntity().getDisplayName() : this.getEntity().getDisplayName();
											ItemStack _itemstack = ItemStack.EMPTY;
											if (this.getEntity() instanceof LivingEntity _livingEntity) {
												_itemstack = _livingEntity.getMainHandItem();
											}
											return !_itemstack.isEmpty() && _itemstack.get(DataComponents.CUSTOM_NAME) != null
													? Component.translatable(_translationKey + ".item", _msgEntity.getDisplayName(), _component,
															_itemstack.getDisplayName())
													: Component.translatable(_translationKey, _msgEntity.getDisplayName(), _component);
										}
									}
								}, (float) 5);
							}
							if (entity instanceof LivingEntity _livEnt && !_livEnt.level().isClientSide()) {
								_livEnt.addEffect(new MobEffectInstance(MobEffects.HEAL, 20, (int) 0, (false), (false)));
							}
							if (world instanceof ServerLevel _level)
								_level.sendParticles(ParticleTypes.CRIMSON_SPORE, x, y, z, 300, 6, 6, 6, 0.2);
							MacabreMod.queueServerWork(5, () -> {
								if (mob instanceof LivingEntity _entity) {
									DamageSource src = new DamageSource(world.holderOrThrow(ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.parse("macabre:bleeding"))));
									_entity.hurt(new DamageSource(src.typeHolder(), src.getEntity(), src.getDirectEntity()) {
										@Override
										public Component getLocalizedDeathMessage(LivingEntity _msgEntity) {
											String _translationKey = "death.attack.generic";
											if (this.getEntity() == null && this.getDirectEntity() == null) {
												LivingEntity _dieEntity = _msgEntity;
												return _dieEntity.getKillCredit() != null
														? Component.translatable(_translationKey + ".player", _msgEntity.getDisplayName(), _dieEntity.getKillCredit().getDisplayName())
														: Component.translatable(_translationKey, _msgEntity.getDisplayName());
											} else {
												Component _component = this.getEntity() == null ? this.getDirectEntity().getDisplayName() : this.getEntity().getDisplayName();
												ItemStack _itemstack = ItemStack.EMPTY;
												if (this.getEntity() instanceof LivingEntity _livingEntity) {
													_itemstack = _livingEntity.getMainHandItem();
												}
												return !_itemstack.isEmpty() && _itemstack.get(DataComponents.CUSTOM_NAME) != null
														? Component.translatable(_translationKey + ".item", _msgEntity.getDisplayName(), _component,
																_itemstack.getDisplayName())
														: Component.translatable(_translationKey, _msgEntity.getDisplayName(), _component);
											}
										}
									}, (float) 5);
								}
								// The heal and particles do not depend on whether the hurt
								// succeeded, so they still run for a mob that has since died or
								// left the area.
								if (entity instanceof LivingEntity _livEnt && !_livEnt.level().isClientSide()) {
									_livEnt.addEffect(new MobEffectInstance(MobEffects.HEAL, 20, (int) 0, (false), (false)));
								}
								if (world instanceof ServerLevel _level)
									_level.sendParticles(ParticleTypes.CRIMSON_SPORE, x, y, z, 300, 6, 6, 6, 0.2);
								MacabreMod.queueServerWork(5, () -> {
									if (mob instanceof LivingEntity _entity) {
										DamageSource src = new DamageSource(world.holderOrThrow(ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.parse("macabre:bleeding"))));
										_entity.hurt(new DamageSource(src.typeHolder(), src.getEntity(), src.getDirectEntity()) {
											@Override
											public Component getLocalizedDeathMessage(LivingEntity _msgEntity) {
												String _translationKey = "death.attack.generic";
												if (this.getEntity() == null && this.getDirectEntity() == null) {
													LivingEntity _dieEntity = _msgEntity;
													return _dieEntity.getKillCredit() != null
															? Component.translatable(_translationKey + ".player", _msgEntity.getDisplayName(), _dieEntity.getKillCredit().getDisplayName())
															: Component.translatable(_translationKey, _msgEntity.getDisplayName());
												} else {
													Component _component = this.getEntity() == null ? this.getDirectEntity().getDisplayName() : this.getEntity().getDisplayName();
													ItemStack _itemstack = ItemStack.EMPTY;
													if (this.getEntity() instanceof LivingEntity _livingEntity) {
														_itemstack = _livingEntity.getMainHandItem();
													}
													return !_itemstack.isEmpty() && _itemstack.get(DataComponents.CUSTOM_NAME) != null
															? Component.translatable(_translationKey + ".item", _msgEntity.getDisplayName(), _component,
																	_itemstack.getDisplayName())
															: Component.translatable(_translationKey, _msgEntity.getDisplayName(), _component);
												}
											}
										}, (float) 5);
									}
									if (entity instanceof LivingEntity _livEnt && !_livEnt.level().isClientSide()) {
										_livEnt.addEffect(new MobEffectInstance(MobEffects.HEAL, 20, (int) 0, (false), (false)));
									}
									if (world instanceof ServerLevel _level)
										_level.sendParticles(ParticleTypes.CRIMSON_SPORE, x, y, z, 300, 6, 6, 6, 0.2);
									// The innermost step queues nothing more, so the chain ends
									// here.
									MacabreMod.queueServerWork(5, () -> {
										if (mob instanceof LivingEntity _entity) {
											DamageSource src = new DamageSource(world.holderOrThrow(ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.parse("macabre:bleeding"))));
											_entity.hurt(new DamageSource(src.typeHolder(), src.getEntity(), src.getDirectEntity()) {
												@Override
												public Component getLocalizedDeathMessage(LivingEntity _msgEntity) {
													String _translationKey = "death.attack.generic";
													if (this.getEntity() == null && this.getDirectEntity() == null) {
														LivingEntity _dieEntity = _msgEntity;
														return _dieEntity.getKillCredit() != null
																? Component.translatable(_translationKey + ".player", _msgEntity.getDisplayName(), _dieEntity.getKillCredit().getDisplayName())
																: Component.translatable(_translationKey, _msgEntity.getDisplayName());
													} else {
														Component _component = this.getEntity() == null ? this.getDirectEntity().getDisplayName() : this.getEntity().getDisplayName();
														ItemStack _itemstack = ItemStack.EMPTY;
														if (this.getEntity() instanceof LivingEntity _livingEntity) {
															_itemstack = _livingEntity.getMainHandItem();
														}
														return !_itemstack.isEmpty() && _itemstack.get(DataComponents.CUSTOM_NAME) != null
																? Component.translatable(_translationKey + ".item", _msgEntity.getDisplayName(), _component,
																		_itemstack.getDisplayName())
																: Component.translatable(_translationKey, _msgEntity.getDisplayName(), _component);
													}
												}
											}, (float) 5);
										}
										if (entity instanceof LivingEntity _livEnt && !_livEnt.level().isClientSide()) {
											_livEnt.addEffect(new MobEffectInstance(MobEffects.HEAL, 20, (int) 0, (false), (false)));
										}
										if (world instanceof ServerLevel _level)
											_level.sendParticles(ParticleTypes.CRIMSON_SPORE, x, y, z, 300, 6, 6, 6, 0.2);
									});
								});
							});
						});
					});
				});
			}
		} else {
			// The projectile is created only on the server; the client goes straight to the shared
			// cooldown step.
			if (!entity.level().isClientSide()) {
				// An anonymous helper object gives the builder named parameters; only the single
				// call below uses it.
				Projectile _entityToSpawn = new Object() {
					public Projectile getArrow(Level level, float damage, int knockback, byte piercing) {
						// Subclassing SmiteProjEntity in place overrides its pierce count and
						// knockback for this shot only.
						AbstractArrow entityToSpawn = new SmiteProjEntity(MacabreModEntities.SMITE_PROJ.get(), level) {
							@Override
							public byte getPierceLevel() {
								// Returning 100 lets the shot pass through up to 100 entities
								// before stopping.
								return piercing;
							}

							@Override
							protected void doKnockback(LivingEntity livingEntity, DamageSource damageSource) {
								// With the knockback of 0 passed below, this body never runs, so
								// hits push nothing; the override still replaces the arrow's own
								// knockback.
								if (knockback > 0) {
									// d1 scales the push down by resistance: knockback 2 against
									// resistance 0.5 gives d1 = 0.5 and a horizontal push of 2 ×
									// 0.6 × 0.5 = 0.6, while full resistance gives 0.
									double d1 = Math.max(0.0D, 1.0D - livingEntity.getAttributeValue(Attributes.KNOCKBACK_RESISTANCE));
									// The y part is zeroed before normalizing, so the push follows
									// the flight direction on the ground plane only.
									Vec3 vec3 = this.getDeltaMovement().multiply(1.0D, 0.0D, 1.0D).normalize().scale((double) knockback * 0.6D * d1);
									// A shot moving straight up or down has no horizontal part,
									// normalizes to zero and pushes nothing; 0.1 is a small fixed
									// lift.
									if (vec3.lengthSqr() > 0.0D) {
										livingEntity.push(vec3.x, 0.1D, vec3.z);
									}
								}
							}
						};
						// Base damage comes from the 0 passed below; setSilent mutes the
						// projectile's own sounds.
						entityToSpawn.setBaseDamage(damage);
						entityToSpawn.setSilent(true);
						return entityToSpawn;
					}
				}
						.getArrow(entity.level(), 0, 0,
								(byte) 100);
				// Starting 0.1 below eye height at the user's x and z sends the shot along roughly
				// the line the user sees.
				_entityToSpawn.setPos((entity.getX()), (entity.getEyeY() - 0.1), (entity.getZ()));
				// Speed 2 with inaccuracy 0 fires exactly along the look vector, and shoot
				// normalizes that direction, so its length does not matter.
				_entityToSpawn.shoot((entity.getLookAngle().x), (entity.getLookAngle().y), (entity.getLookAngle().z), 2, 0);
				entity.level().addFreshEntity(_entityToSpawn);
			}
		}
		// The 120-tick cooldown (6 seconds at 20 ticks per second) is set in both modes and on
		// both sides, so sneaking and normal use share one timer.
		if (entity instanceof Player _player)
			_player.getCooldowns().addCooldown(itemstack.getItem(), 120);
		// 10 durability is taken per use on the server only; the empty callback does nothing extra
		// when the stack breaks.
		if (world instanceof ServerLevel _level)
			itemstack.hurtAndBreak(10, _level, null, _stkprov -> {
			});
	}
}
