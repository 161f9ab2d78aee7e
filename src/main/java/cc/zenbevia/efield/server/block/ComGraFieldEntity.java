/*
 * Runs a powered field block that, once switched on, pushes incoming projectiles back out of a
 * sphere around it. On the server, each tick first calls updateActiveState, which sets the ACTIVE
 * block-state flag from the redstone signal, the stored energy and a startup countdown. The rest
 * of tick then deflects vanilla projectiles and ShaolibCompat's projectile records, charging
 * energy for every push. Energy, redstone and countdown are saved to NBT and sent to clients
 * through the update tag. The client side of tick uses that synced state only to draw particle
 * rings.
 */
package cc.zenbevia.efield.server.block;

import cc.zenbevia.efield.Energy;
import cc.zenbevia.efield.ModConfig;
import cc.zenbevia.efield.init.ModBlockEntity;
import cc.zenbevia.efield.utils.SableCoordinateUtils;
import cc.zenbevia.efield.utils.ShaolibCompat;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.energy.IEnergyStorage;

import org.jetbrains.annotations.NotNull;
import org.joml.Vector3f;

public class ComGraFieldEntity extends BlockEntity {
    private final Energy energyStorage;
    /**
     * Server ticks spent with the start conditions met while the block is still inactive, zero
     * otherwise. Clients read their synced copy only to choose between the outline and the pink
     * startup ring.
     */
    private int startupTimer = 0;
    private boolean hasRedstoneSignal = false;

    public ComGraFieldEntity(BlockPos blockPos, BlockState blockState) {
        super(ModBlockEntity.COM_GRA_FIELD_ENTITY.get(), blockPos, blockState);
        this.energyStorage = new Energy(ModConfig.MAX_CAPACITY.get(), Integer.MAX_VALUE, 0);

    }


    public IEnergyStorage getEnergyStorage() {
        return this.energyStorage;
    }

    /**
     * Server-only state machine for ACTIVE, called at the start of every tick and after a redstone
     * change. Activation needs no redstone and at least one deflection's worth of energy for
     * STARTUP_DELAY consecutive calls. Losing either condition deactivates at once and restarts
     * the countdown from zero.
     */
    public void updateActiveState() {
        if (level == null || level.isClientSide) return;

        final int requiredEnergy = ModConfig.ENERGY_PER_DEFLECT.get();
        boolean conditionsMet = !hasRedstoneSignal && (energyStorage.getEnergyStored() >= requiredEnergy);

                BlockState currentState = level.getBlockState(worldPosition);
            boolean isCurrentlyActive = currentState.getValue(ComGraField.ACTIVE);

        if (conditionsMet) {
            if (!isCurrentlyActive) {
                // Resending the unchanged block every tenth count (0, 10, 20, ...) refreshes the
                // clients' copy of startupTimer through the update tag, which keeps their startup
                // ring showing.
                if (startupTimer % 10 == 0) {
                    level.sendBlockUpdated(worldPosition, currentState, currentState, Block.UPDATE_ALL);
                }
                startupTimer++;

                        // With a delay of 40, for example, the flag flips on the call where the
                        // count reaches 40. The counter is then cleared so a later restart begins
                        // from zero.
                        if (startupTimer >= ModConfig.STARTUP_DELAY.get()) {
                        BlockState newState = currentState.setValue(ComGraField.ACTIVE, true);
                          level.setBlock(worldPosition, newState, Block.UPDATE_ALL);
                    level.sendBlockUpdated(worldPosition, currentState, newState, Block.UPDATE_ALL);
                    startupTimer = 0;
                        }
                    } else {
                        startupTimer = 0;
                    }
                    } else {
                        // Conditions failed: a running countdown is dropped and synced so clients
                        // stop the startup ring, and an active field is switched off with no
                        // delay.
                        if (startupTimer > 0) {
                          startupTimer = 0;
                        level.sendBlockUpdated(worldPosition, currentState, currentState, Block.UPDATE_ALL);
                    }
                    if (isCurrentlyActive) {
                BlockState newState = currentState.setValue(ComGraField.ACTIVE, false);
            level.setBlock(worldPosition, newState, Block.UPDATE_ALL);
             level.sendBlockUpdated(worldPosition, currentState, newState, Block.UPDATE_ALL);
                    }
                }
            }

                 /**
                  * Only a real change of signal is stored, marked dirty and re-evaluated, so
                  * repeated calls with the same value do nothing.
                  */
                 public void setRedstoneSignal(boolean hasSignal) {
             if (this.hasRedstoneSignal != hasSignal) {
        this.hasRedstoneSignal = hasSignal;
        setChanged();
             updateActiveState();
            }
                 }

             public boolean hasRedstoneSignal() {
                 return hasRedstoneSignal;
             }

             @Override
                     protected void saveAdditional(@NotNull CompoundTag tag, @NotNull HolderLookup.Provider registries) {
         super.saveAdditional(tag, registries);
                 // The same keys feed both world saves and the client update tag built in
                 // getUpdateTag, so loadAdditional must read exactly these names.
                 tag.putInt("Energy", energyStorage.getEnergyStored());
         tag.putBoolean("HasRedstone", hasRedstoneSignal);
         tag.putInt("StartupTimer", startupTimer);
     }

     @Override
         public void loadAdditional(@NotNull CompoundTag tag, @NotNull HolderLookup.Provider registries) {
         super.loadAdditional(tag, registries);
                 energyStorage.setEnergy(tag.getInt("Energy"));
         hasRedstoneSignal = tag.getBoolean("HasRedstone");
         startupTimer = tag.getInt("StartupTimer");
     }

     @Override
     @NotNull
         public CompoundTag getUpdateTag(@NotNull HolderLookup.Provider registries) {
         CompoundTag tag = super.getUpdateTag(registries);
         saveAdditional(tag, registries);
         return tag;
     }

     @Override
         public Packet<ClientGamePacketListener> getUpdatePacket() {
         return ClientboundBlockEntityDataPacket.create(this);
     }

  /**
   * Client-only check: the field outline is shown just while the local player holds an iron ingot
   * in either hand.
   */
  private boolean holdingPreviewTool() {
     LocalPlayer player = Minecraft.getInstance().player;
     return player != null &&
                    (player.getMainHandItem().is(Items.IRON_INGOT) ||
             player.getOffhandItem().is(Items.IRON_INGOT));

      }

     private void spawnShieldParticles() {
      if (level == null || !level.isClientSide() || !holdingPreviewTool()) return;

                  DustParticleOptions particleOptions = new DustParticleOptions(new Vector3f(0.4f, 0.8f, 1.0f), 1.0f);
          Vec3 center = SableCoordinateUtils.getBlockEntityWorldPos(this);

          double radius = ModConfig.SHIELD_RADIUS.get();
       // Both rings are great circles of the shield sphere, 30 points each. The first turns about
       // the vertical axis and the second about the X axis, a quarter turn apart. At 0.05 radians
       // per game tick, each completes a turn in about 126 ticks.
       double time = level.getGameTime() * 0.05;

         int points = 30;
     for(int i = 0; i < points; i++) {
      double theta = i * (2 * Math.PI / points);

      double x1 = radius * Math.sin(theta) * Math.sin(time);
      double y1 = radius * Math.cos(theta);
      double z1 = radius * Math.sin(theta) * Math.cos(time);
            level.addParticle(particleOptions, center.x + x1, center.y + y1, center.z + z1, 0, 0, 0);

           double x2 = radius * Math.cos(theta);
            double y2 = radius * Math.sin(theta) * Math.sin(time + Math.PI/2);
            double z2 = radius * Math.sin(theta) * Math.cos(time + Math.PI/2);
            level.addParticle(particleOptions, center.x + x2, center.y + y2, center.z + z2, 0, 0, 0);
                   }
     }
 /**
  * Pink ring of radius 2 with 60 points, turning about the vertical axis at 0.12 radians per tick,
  * about 52 ticks a turn.
  */
 private void spawnStartupParticles() {
      if (level == null || !level.isClientSide) return;

     DustParticleOptions particleOptions = new DustParticleOptions(new Vector3f(1.0f, 0.41f, 0.71f), 1.0f);
         Vec3 center = SableCoordinateUtils.getBlockEntityWorldPos(this);

         double time = level.getGameTime() * 0.12;
      double radius = 2.0;

     int points = 60;
       for(int i = 0; i < points; i++) {
                             double theta = i * (2 * Math.PI / points);

               double x1 = radius * Math.sin(theta) * Math.sin(time);
         double y1 = radius * Math.cos(theta);
          double z1 = radius * Math.sin(theta) * Math.cos(time);
         level.addParticle(particleOptions, center.x + x1, center.y + y1, center.z + z1, 0, 0, 0);

                }
      }

         /**
          * Runs on both sides. updateActiveState returns early on the client, which then only
          * draws particles, while the server deflects projectiles and drains energy.
          */
         public void tick() {
                 updateActiveState();

                       if (level == null) return;

           if (level.isClientSide()) {
                 if (getBlockState().getValue(ComGraField.ACTIVE)) {
                       spawnShieldParticles();
             } else if (startupTimer > 0) {
                 spawnStartupParticles();
                    }
              return;
               }

           BlockState state = getBlockState();
             if (!state.getValue(ComGraField.ACTIVE) || hasRedstoneSignal) return;

               double radius = ModConfig.SHIELD_RADIUS.get();
         double pushStrength = ModConfig.PUSH_STRENGTH.get();
         int energyPerDeflect = ModConfig.ENERGY_PER_DEFLECT.get();

           Vec3 center = SableCoordinateUtils.getBlockEntityWorldPos(this);

             // The unit cube around the centre, grown by radius on each side, reaches radius + 0.5
             // along each axis. The distance test below trims it to the sphere.
             var projectiles = level.getEntitiesOfClass(
                           Projectile.class,
                         AABB.ofSize(center, 1, 1, 1).inflate(radius)
                       );

       for (Projectile projectile : projectiles) {
           if (projectile.isRemoved() || projectile.position().distanceTo(center) > radius) continue;
           // Stops all further pushes this tick once one more deflection cannot be paid for in
           // full.
           if (energyStorage.getEnergyStored() < energyPerDeflect) break;

          Vec3 direction = projectile.position().subtract(center);
            // Projectiles already moving outward (positive dot product) are left alone and cost
            // nothing. Example: at offset (3, 0, 0) with velocity (-1, 0, 0) the dot is -3, so the
            // velocity becomes (pushStrength, 0, 0), straight away from the centre.
            if (direction.dot(projectile.getDeltaMovement()) > 0) continue;

           // The old velocity is replaced outright rather than added to, whatever its speed.
           projectile.setDeltaMovement(direction.normalize().scale(pushStrength));
           projectile.hasImpulse = true;
          energyStorage.consumeEnergy(energyPerDeflect);
            setChanged();
    }

    // A second pass over ShaolibCompat's records applies the same sphere, direction and energy
    // rules. Here the radius test compares squared lengths.
    for (ShaolibCompat.ProjectileData projectile : ShaolibCompat.getProjectiles(level)) {
            Vec3 direction = projectile.position.subtract(center);
    if (direction.lengthSqr() > radius * radius) continue;
         if (direction.dot(projectile.velocity) > 0) continue;
   if (energyStorage.getEnergyStored() < energyPerDeflect) break;

       // Energy is charged only when setVelocity reports success, so a record it cannot change
       // costs nothing.
       if (ShaolibCompat.setVelocity(projectile, direction.normalize().scale(pushStrength))) {
         energyStorage.consumeEnergy(energyPerDeflect);
        setChanged();
       }
    }

         int idleDrain = ModConfig.IDLE_DRAIN.get();
        // Idle drain is taken only when the whole amount is stored; a smaller remainder is left
        // untouched. It runs on every active, unpowered server tick, whether or not anything was
        // deflected.
        if (idleDrain > 0 && energyStorage.getEnergyStored() >= idleDrain) {
            energyStorage.consumeEnergy(idleDrain);
            setChanged();
        }

    }
}
