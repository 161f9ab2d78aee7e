/*
 * Block entity for a directional field that removes projectiles heading back toward the block.
 * Each tick, updateActiveState runs a startup countdown and switches the block's ACTIVE property
 * based on redstone, stored energy and whether storage is full. On the server, an active field
 * scans a 9-block cube in front of the block, discards vanilla and Shaolib projectiles moving
 * against the facing, and charges a speed-based cost that nets a gain of that cost. Energy then
 * drains back toward half capacity. Clients draw particles from the synced block state and startup
 * timer.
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
import net.minecraft.core.Direction;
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

import java.util.List;

public class KleinFieldEntity extends BlockEntity {
    /**
     * Built with unlimited receive rate and zero extract rate; the receiveEnergy override below
     * limits outside charging to half capacity.
     */
    private final KleinFieldEnergy energyStorage;
    /**
     * Counts ticks of the startup countdown; it is saved and sent to clients so they can draw the
     * startup ring while it is above zero.
     */
    private int startupTimer = 0;
    private boolean hasRedstoneSignal = false;
    /**
     * Edge length of the cube-shaped detection area, in blocks.
     */
    private static final double FIELD_SIZE = 9.0;
    private static final double FIELD_HALF = FIELD_SIZE / 2.0;


    public KleinFieldEntity(BlockPos blockPos, BlockState blockState) {
        super(ModBlockEntity.KLEIN_FIELD_ENTITY.get(), blockPos, blockState);
        this.energyStorage = new KleinFieldEnergy(
                ModConfig.MAX_CAPACITY.get(),
                Integer.MAX_VALUE,
                0
        );
    }

    public IEnergyStorage getEnergyStorage() {
        return energyStorage;
    }

    /**
     * Server only. Storage must be below max capacity for the conditions to hold, so filling up
     * completely turns the field off until energy drops. If required is 0 or less, the energy
     * check always passes.
     */
    public void updateActiveState() {
        if(level == null || level.isClientSide()){
            return;
        }

        int required = ModConfig.ENERGY_PER_DEFLECT.get();
        int startupDelay = ModConfig.STARTUP_DELAY.get();

        boolean hasStartupEnergy = required <= 0 || energyStorage.getEnergyStored() >= required;
        boolean isNotFull = energyStorage.getEnergyStored() < energyStorage.getMaxEnergyStored();
        boolean conditionsMet = !hasRedstoneSignal && hasStartupEnergy && isNotFull;

        BlockState currentState = level.getBlockState(worldPosition);
        boolean isCurrentlyActive = currentState.getValue(KleinField.ACTIVE);

        if (conditionsMet) {
            if (!isCurrentlyActive) {
                // 当还未激活，且条件满足时
                if (startupTimer % 10 == 0) {
                    level.sendBlockUpdated(worldPosition, currentState, currentState, Block.UPDATE_ALL);
                }
                startupTimer++;

                if (startupTimer >= startupDelay) {
                    level.setBlock(worldPosition, currentState.setValue(KleinField.ACTIVE, true), Block.UPDATE_ALL);
                    level.sendBlockUpdated(worldPosition, currentState, currentState.setValue(KleinField.ACTIVE, true), Block.UPDATE_ALL);
                    startupTimer = 0;
                }
            } else {
                startupTimer = 0;
            }

        } else {
            // Resets an interrupted countdown and syncs it, so clients stop drawing startup
            // particles.
            if (startupTimer > 0) {
                startupTimer = 0;
                level.sendBlockUpdated(worldPosition, currentState, currentState, Block.UPDATE_ALL);
            }

            if (isCurrentlyActive) {
                level.setBlock(worldPosition, currentState.setValue(KleinField.ACTIVE, false), Block.UPDATE_ALL);
                level.sendBlockUpdated(worldPosition, currentState, currentState.setValue(KleinField.ACTIVE, false), Block.UPDATE_ALL);
            }
        }
    }

    /**
     * Acts only on a real change, and re-evaluates right away instead of waiting for the next
     * tick.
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

    /**
     * Missing keys load as 0 or false through the tag getters.
     */
    @Override
    protected void saveAdditional(@NotNull CompoundTag tag, @NotNull HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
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
    public @NotNull CompoundTag getUpdateTag(@NotNull HolderLookup.Provider registries) {
        CompoundTag tag = super.getUpdateTag(registries);
        saveAdditional(tag, registries);
        return tag;
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    private Direction getFacing() {
        BlockState state = getBlockState();
        if(state.hasProperty(KleinField.FACING)) {
            return state.getValue(KleinField.FACING);
        }
        // Fallback for states without a FACING property.
        return Direction.NORTH;
    }

    private Vec3 getFacingVector() {
        return SableCoordinateUtils.getBlockEntityWorldDirection(this, getFacing());
    }

    /**
     * For a unit facing vector, this offset of FIELD_HALF + 0.5 = 5.0 puts the cube's near face
     * 0.5 from the block center. For example, facing -Z from center z=10.5 gives a field center at
     * z=5.5, so the cube spans z 1.0 to 10.0.
     */
    private Vec3 getFieldCenter(Vec3 blockCenter, Vec3 facingVector) {
        return blockCenter.add(facingVector.scale(FIELD_HALF + 0.5));
    }

    /**
     * Axis-aligned in world space, a cube of FIELD_SIZE centered on fieldCenter.
     */
    private AABB getFieldArea(Vec3 fieldCenter) {
        return new AABB(
                fieldCenter.x - FIELD_HALF,
                fieldCenter.y - FIELD_HALF,
                fieldCenter.z - FIELD_HALF,
                fieldCenter.x + FIELD_HALF,
                fieldCenter.y + FIELD_HALF,
                fieldCenter.z + FIELD_HALF
        );
    }

    /**
     * A negative dot product means the projectile moves against the facing, back toward the block.
     * Stationary projectiles and those moving sideways give 0 and are left alone.
     */
    private boolean shouldRemove(Vec3 velocity, Vec3 facingVector) {
        return velocity.dot(facingVector) < 0;
    }

    /**
     * Rounds up, so speed 0.01 with a coefficient of 50 costs 1. A non-finite or oversized result
     * returns Integer.MAX_VALUE, which no stored amount can pay. A negative product gives 0.
     */
    private int getProjectileEnergyCost(double speed) {
        double raw = speed * ModConfig.KLEIN_FIELD_ENERGY_COEFFICIENT.get();
        if (!Double.isFinite(raw) || raw >= Integer.MAX_VALUE) {
            return Integer.MAX_VALUE;
        }
        return Math.max(0, (int) Math.ceil(raw));
    }

    /**
     * The cost is paid and then twice the cost is added, so the net effect is +cost: 100 stored
     * with a cost of 30 gives 70 + 60 = 130. Long math avoids int overflow before the final clamp.
     */
    private void absorbProjectileEnergy(Energy energy, int cost) {
        long afterCost = (long) energy.getEnergyStored() - cost;
        long afterAbsorb = Math.max(0L, afterCost) + (long) cost * 2L;
        energy.setEnergy((int) Math.min(Integer.MAX_VALUE, afterAbsorb));
    }

    /**
     * Only above half capacity, and never pushes below half. With capacity 1000, stored 700 and
     * drain 300, the result is max(500, 400) = 500.
     */
    private void drainOverflowHeat(Energy energy) {
        int halfCapacity = energy.getMaxEnergyStored() / 2;
        if (energy.getEnergyStored() <= halfCapacity) {
            return;
        }

        int drain = ModConfig.KLEIN_FIELD_OVER_HALF_DRAIN.get();
        if (drain <= 0) {
            return;
        }

        energy.setEnergy(Math.max(halfCapacity, energy.getEnergyStored() - drain));
    }

    private void drainIdle(Energy energy) {
        int idleDrain = ModConfig.IDLE_DRAIN.get();
        if (idleDrain <= 0) {
            return;
        }

        // If there is not enough for a full drain, storage is emptied and the state is
        // re-evaluated, which turns the field off when a startup cost is required.
        if (energy.getEnergyStored() >= idleDrain) {
            energy.consumeEnergy(idleDrain);
        } else {
            energy.setEnergy(0);
            updateActiveState();
        }
    }


    /**
     * Client only, and visible only while the local player holds an iron ingot in either hand.
     */
    private void spawnShieldParticles() {
        if (level == null || !level.isClientSide()) return;
        LocalPlayer player = Minecraft.getInstance().player;
        if (player == null) return;
        boolean holdingConfigTool = player.getMainHandItem().is(Items.IRON_INGOT)
                || player.getOffhandItem().is(Items.IRON_INGOT);
        if (!holdingConfigTool) return;

        Vector3f color = new Vector3f(0.25f, 0.95f, 0.58f);
        DustParticleOptions particleOptions = new DustParticleOptions(color, 1.0f);

        Vec3 facing = getFacingVector();
        Vec3 center = getFieldCenter(SableCoordinateUtils.getBlockEntityWorldPos(this), facing);
        // Builds a basis perpendicular to the facing. Crossing with world up fails for a
        // near-vertical facing, so X is used there instead.
        Vec3 right = Math.abs(facing.y) < 0.99
                ? new Vec3(0, 1, 0).cross(facing).normalize()
                : new Vec3(1, 0, 0);
        Vec3 up = facing.cross(right).normalize();
        // t runs from -4.5 to 4.5 in steps of 0.5, giving 19 lines in each direction on the plane
        // through the field center.
        int points = 18;

        for (int i = 0; i <= points; i++) {
            double t = -FIELD_HALF + (FIELD_SIZE * i / points);
            addParticleLine(particleOptions, center.add(right.scale(t)).add(up.scale(-FIELD_HALF)), up, FIELD_SIZE);
            addParticleLine(particleOptions, center.add(up.scale(t)).add(right.scale(-FIELD_HALF)), right, FIELD_SIZE);
        }
    }

    private void addParticleLine(DustParticleOptions particleOptions, Vec3 start, Vec3 direction, double length) {
        // 11 points including both ends, spaced length/10 apart, so 0.9 apart for a 9-block line.
        int steps = 10;
        for (int i = 0; i <= steps; i++) {
            Vec3 pos = start.add(direction.scale(length * i / steps));
            level.addParticle(particleOptions, pos.x, pos.y, pos.z, 0, 0, 0);
        }
    }

    private void spawnStartupParticles() {
        if (level != null && level.isClientSide) {
            Vector3f color = new Vector3f(1.0f, 0.41f, 0.71f);
            DustParticleOptions particleOptions = new DustParticleOptions(color, 1.0f);

            Vec3 center = SableCoordinateUtils.getBlockEntityWorldPos(this);
            double radius = 2.0;

            // 0.12 radians per game tick, so the ring spins about the vertical axis roughly every
            // 52 ticks.
            double rotAngle = level.getGameTime() * 0.12;

            int points = 60;
            for (int i = 0; i < points; i++) {
                double alpha = i * (2 * Math.PI / points);
                // A vertical circle of radius 2 around the block center. Its horizontal direction
                // is (sin rotAngle, 0, cos rotAngle).
                double x = radius * Math.sin(alpha) * Math.sin(rotAngle);
                double y = radius * Math.cos(alpha);
                double z = radius * Math.sin(alpha) * Math.cos(rotAngle);

                level.addParticle(particleOptions,
                        center.x + x,
                        center.y + y,
                        center.z + z,
                        0, 0, 0);
            }
        }
    }

    public void tick() {
        // Runs on both sides, but returns early on the client, so only the server changes ACTIVE.
        updateActiveState();
        if(level == null) return;

        if(level.isClientSide()){
            boolean isActive = getBlockState().getValue(KleinField.ACTIVE);
            if (isActive) {
                spawnShieldParticles();
            } else {
                if (startupTimer > 0) {
                    spawnStartupParticles();
                }
            }
        } else {
            // Runs every server tick, whether or not the field is active.
            drainOverflowHeat(energyStorage);

            BlockState state = getBlockState();
            if(state.getValue(KleinField.ACTIVE) && !hasRedstoneSignal){
                Vec3 facing = getFacingVector();

                Vec3 blockCenter = SableCoordinateUtils.getBlockEntityWorldPos(this);

                Vec3 fieldCenter = getFieldCenter(blockCenter, facing);

                AABB area = getFieldArea(fieldCenter);

                List<Projectile> vanillaProjectiles = level.getEntitiesOfClass(Projectile.class, area);
                for(Projectile projectile : vanillaProjectiles){
                    // Skips entities already removed earlier in this tick.
                    if (projectile.isRemoved()) continue;
                    Vec3 velocity = projectile.getDeltaMovement();

                    if(!shouldRemove(velocity, facing)){
                        continue;
                    }

                    int cost = getProjectileEnergyCost(velocity.length());
                    // Uses continue rather than break, because a slower projectile later in the
                    // list may still be affordable.
                    if (energyStorage.getEnergyStored() < cost) {
                        continue;
                    }

                    projectile.discard();
                    absorbProjectileEnergy(energyStorage, cost);
                    setChanged();
                    // May switch ACTIVE off, for example when the absorbed energy fills the
                    // storage.
                    updateActiveState();
                }

                for (ShaolibCompat.ProjectileData data : ShaolibCompat.getProjectiles(level)) {
                    // Shaolib projectiles are filtered against the cube here by their position.
                    if (!area.contains(data.position)) continue;

                    Vec3 velocity = data.velocity;

                    if(!shouldRemove(velocity, facing)){
                        continue;
                    }

                    int cost = getProjectileEnergyCost(velocity.length());
                    if (energyStorage.getEnergyStored() < cost) {
                        continue;
                    }

                    // Energy is credited only when the discard reports success.
                    if (ShaolibCompat.discardProjectile(data)) {
                        absorbProjectileEnergy(energyStorage, cost);
                        setChanged();
                        updateActiveState();
                    }
                }
                // Idle drain applies only while the field is active and unpowered.
                drainIdle(energyStorage);
            }
        }
    }

    private static class KleinFieldEnergy extends Energy {
        public KleinFieldEnergy(int capacity, int maxReceive, int maxExtract) {
            super(capacity, maxReceive, maxExtract);
        }

        @Override
        public int receiveEnergy(int maxReceive, boolean simulate) {
            int halfCapacity = getMaxEnergyStored() / 2;
            if (getEnergyStored() >= halfCapacity) return 0;

            return super.receiveEnergy(Math.min(maxReceive, halfCapacity - getEnergyStored()), simulate);
        }
    }

}
