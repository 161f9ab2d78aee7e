/*
 * A shield block entity raises its ACTIVE block state once enough energy is stored, no redstone
 * signal is present and a configured startup delay has passed. While active on the server, it
 * throws nearby projectiles outward each tick and pays energy for each push plus a base drain.
 * tick drives everything by calling updateActiveState first, which does nothing on the client. The
 * client branch draws the shield outline, hit hexagons or startup ring from the same state.
 * startupTimer and the redstone flag are saved to NBT and to the update tag, which is how clients
 * learn the startup progress.
 */
package cc.zenbevia.efield.server.block;

import cc.zenbevia.efield.Energy;
import cc.zenbevia.efield.ModConfig;
import cc.zenbevia.efield.init.ModBlockEntity;
import cc.zenbevia.efield.utils.SableCoordinateUtils;
import cc.zenbevia.efield.utils.ShaolibCompat;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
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

public class CelestialAegisEntity extends BlockEntity {
    /**
     * Serves both as the minimum stored energy needed to start or keep the shield running and as
     * the cost of each projectile pushed.
     */
    private static final int REQUIRED_ENERGY = 16000;
    /**
     * The speed, in blocks per tick, that a pushed projectile is given directly away from the
     * shield centre.
     */
    private static final double PUSH_STRENGTH = 2.0;
    /**
     * Energy taken at the end of every server tick in which the active shield ran its push pass.
     */
    private static final int BASE_DRAIN = 90;

    private final Energy energyStorage;
    /**
     * Hit markers filled and drawn only on the client, each removed once its tick count runs out.
     */
    private final List<HitRecord> activeHits = new ArrayList<>();

    /**
     * Counts ticks while the start conditions hold but the block is not yet active. It is reset to
     * zero once active or when the conditions fail.
     */
    private int startupTimer = 0;
    private boolean hasRedstoneSignal = false;

    public CelestialAegisEntity(BlockPos blockPos, BlockState blockState) {
        super(ModBlockEntity.CELESTIAL_AEGIS_ENTITY.get(), blockPos, blockState);
        this.energyStorage = new Energy(1024000000, Integer.MAX_VALUE, 0);
    }

    public IEnergyStorage getEnergyStorage() {
        return energyStorage;
    }

    /**
     * Server-only state machine. For example, with a configured delay of 40, the modulo check
     * fires while the timer is 0, 10, 20 and 30, giving four syncs. On the 40th qualifying call
     * the timer reaches 40, ACTIVE becomes true and the timer goes back to 0.
     */
    public void updateActiveState() {
        if (level == null || level.isClientSide) return;

        boolean conditionsMet = !hasRedstoneSignal && energyStorage.getEnergyStored() >= REQUIRED_ENERGY;
        BlockState currentState = level.getBlockState(worldPosition);
        boolean isCurrentlyActive = currentState.getValue(CelestialAegis.ACTIVE);

        if (conditionsMet) {
            if (!isCurrentlyActive) {
                // Periodically sync the startup timer to clients for the startup particles
                if (startupTimer % 10 == 0) {
                    // Resending the unchanged state makes the client receive the update tag, and
                    // with it the current startupTimer.
                    level.sendBlockUpdated(worldPosition, currentState, currentState, Block.UPDATE_ALL);
                }

                startupTimer++;
                if (startupTimer >= ModConfig.CELESTIAL_AEGIS_STARTUP_DELAY.get()) {
                    BlockState activeState = currentState.setValue(CelestialAegis.ACTIVE, true);
                    level.setBlock(worldPosition, activeState, Block.UPDATE_ALL);
                    level.sendBlockUpdated(worldPosition, currentState, activeState, Block.UPDATE_ALL);
                    startupTimer = 0;
                }
            } else {
                // Keeping the timer at zero while active means a later restart counts the full
                // delay again.
                startupTimer = 0;
            }
        } else {
            // Reset and sync together so clients stop drawing startup particles as soon as the
            // conditions fail.
            if (startupTimer > 0) {
                startupTimer = 0;
                level.sendBlockUpdated(worldPosition, currentState, currentState, Block.UPDATE_ALL);
            }

            if (isCurrentlyActive) {
                BlockState inactiveState = currentState.setValue(CelestialAegis.ACTIVE, false);
                level.setBlock(worldPosition, inactiveState, Block.UPDATE_ALL);
                level.sendBlockUpdated(worldPosition, currentState, inactiveState, Block.UPDATE_ALL);
            }
        }
    }

    /**
     * Only an actual change is stored. It marks the entity dirty and re-evaluates activation at
     * once rather than waiting for the next tick.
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
        // loadAdditional reads these same three keys, and an absent key loads as 0 or false.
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
        // The update tag carries the full saved data, so the client's startupTimer and redstone
        // flag follow the server's.
        saveAdditional(tag, registries);

        return tag;
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    /**
     * Reads the local client player, so it is only usable client-side. The outline shows when an
     * iron ingot is in either hand.
     */
    private boolean holdingPreviewTool() {
        LocalPlayer player = Minecraft.getInstance().player;
        return player != null && (player.getMainHandItem().is(Items.IRON_INGOT) || player.getOffhandItem().is(Items.IRON_INGOT));
    }

    /**
     * Draws 90 points per ring, spaced 4 degrees apart, for 180 particles per tick. The first ring
     * lies in a vertical plane turning about the Y axis. The second ring is a circle turning about
     * the X axis, a quarter turn out of phase.
     */
    private void spawnShieldParticles() {
        if (level == null || !level.isClientSide() || !holdingPreviewTool()) return;

        DustParticleOptions particleOptions = new DustParticleOptions(new Vector3f(1.0f, 1.0f, 0.0f), 1.0f);
        Vec3 center = SableCoordinateUtils.getBlockEntityWorldPos(this);
        double radius = ModConfig.CELESTIAL_AEGIS_SHIELD_RADIUS.get();
        // At 0.05 radians per game tick, a full turn takes about 126 ticks.
        double rotAngle = level.getGameTime() * 0.05;
        int points = 90;

        // Two perpendicular rotating rings outlining the shield sphere
        for (int i = 0; i < points; i++) {
            double alpha = i * (2 * Math.PI / points);

            double x = radius * Math.sin(alpha) * Math.sin(rotAngle);
            double y = radius * Math.cos(alpha);
            double z = radius * Math.sin(alpha) * Math.cos(rotAngle);
            level.addParticle(particleOptions, center.x + x, center.y + y, center.z + z, 0, 0, 0);

            double x2 = radius * Math.cos(alpha);
            double y2 = radius * Math.sin(alpha) * Math.sin(rotAngle + Math.PI / 2);
            double z2 = radius * Math.sin(alpha) * Math.cos(rotAngle + Math.PI / 2);
            level.addParticle(particleOptions, center.x + x2, center.y + y2, center.z + z2, 0, 0, 0);
        }
    }

    /**
     * Draws a single ring of fixed radius 2 with 60 points. It turns at 0.12 radians per tick,
     * about 52 ticks per revolution, centred on the block.
     */
    private void spawnStartupParticles() {
        if (level == null || !level.isClientSide) return;

        DustParticleOptions particleOptions = new DustParticleOptions(new Vector3f(1.0f, 0.41f, 0.71f), 1.0f);
        Vec3 center = SableCoordinateUtils.getBlockEntityWorldPos(this);
        double rotAngle = level.getGameTime() * 0.12;
        int points = 60;

        for (int i = 0; i < points; i++) {
            double alpha = i * (2 * Math.PI / points);

            double x = 2.0 * Math.sin(alpha) * Math.sin(rotAngle);
            double y = 2.0 * Math.cos(alpha);
            double z = 2.0 * Math.sin(alpha) * Math.cos(rotAngle);

            level.addParticle(particleOptions, center.x + x, center.y + y, center.z + z, 0, 0, 0);
        }
    }

    private void spawnHitEffects() {
        if (level == null || !level.isClientSide() || !getBlockState().getValue(CelestialAegis.ACTIVE)) return;

        Vec3 center = SableCoordinateUtils.getBlockEntityWorldPos(this);
        double radius = ModConfig.CELESTIAL_AEGIS_SHIELD_RADIUS.get();
        // The search box is a unit cube grown by radius plus 2 on every side, so it covers the
        // whole band tested below.
        AABB detectionArea = AABB.ofSize(center, 1, 1, 1).inflate(radius + 2.0);

        // Record a hit where a projectile is near the shield surface
        for (Projectile projectile : level.getEntitiesOfClass(Projectile.class, detectionArea)) {
            Vec3 pos = projectile.position();
            double dist = pos.distanceTo(center);

            // With radius 10, the band is any distance between 9 and 11.5. The tickCount parity
            // check lets a projectile lingering in the band add a marker only every other tick.
            if (dist < radius + 1.5 && dist > radius - 1.0 && projectile.tickCount % 2 == 0) {
                Vec3 normal = pos.subtract(center).normalize();
                // The marker sits on the sphere surface straight along the centre-to-projectile
                // direction and lasts 10 client ticks.
                activeHits.add(new HitRecord(center.add(normal.scale(radius)), normal, 10));
            }
        }

        // Each marker is drawn and then decremented, so one created with 10 is drawn ten times.
        // Removing through the iterator avoids modifying the list mid-loop.
        Iterator<HitRecord> iterator = activeHits.iterator();

        while (iterator.hasNext()) {
            HitRecord hit = iterator.next();
            drawHexagon(hit.pos, hit.normal);
            hit.ticksLeft--;

            if (hit.ticksLeft <= 0) {
                iterator.remove();
            }
        }
    }

    private void drawHexagon(Vec3 hitPoint, Vec3 normal) {
        SimpleParticleType particle = ParticleTypes.GLOW;
        double hexRadius = 1.5;
        // Build a basis in the plane perpendicular to the normal
        Vec3 tangent = Math.abs(normal.y) < 0.99 ? new Vec3(0, 1, 0).cross(normal).normalize() : new Vec3(1, 0, 0).cross(normal).normalize();
        // Crossing Y with a nearly vertical normal would give a near-zero vector, hence the switch
        // to the X axis at 0.99. The bitangent completes a perpendicular pair spanning the
        // hexagon's plane.
        Vec3 bitangent = normal.cross(tangent).normalize();

        // Six edges between vertices 1.5 from the hit point, with 8 particles per edge for 48
        // particles in all. Since j stops at 7, each vertex is drawn once, as the start of the
        // next edge.
        for (int i = 0; i < 6; i++) {
            double angle1 = Math.toRadians(i * 60);
            double angle2 = Math.toRadians((i + 1) * 60);
            Vec3 start = hitPoint.add(tangent.scale(Math.cos(angle1) * hexRadius)).add(bitangent.scale(Math.sin(angle1) * hexRadius));
            Vec3 end = hitPoint.add(tangent.scale(Math.cos(angle2) * hexRadius)).add(bitangent.scale(Math.sin(angle2) * hexRadius));

            for (int j = 0; j < 8; j++) {
                Vec3 pPos = start.lerp(end, j / 8.0);
                level.addParticle(particle, pPos.x, pPos.y, pPos.z, 0, 0, 0);
            }
        }
    }

    /**
     * updateActiveState runs first, so on the server a state change in this tick takes effect
     * before the push pass checks ACTIVE.
     */
    public void tick() {
        updateActiveState();

        if (level == null) return;

        if (level.isClientSide()) {
            if (getBlockState().getValue(CelestialAegis.ACTIVE)) {
                spawnShieldParticles();
                spawnHitEffects();
            } else if (startupTimer > 0) {
                spawnStartupParticles();
            }

            return;
        }

        BlockState state = getBlockState();

        // Pushes and drain happen only while active, unsignalled and holding at least
        // REQUIRED_ENERGY.
        if (!state.getValue(CelestialAegis.ACTIVE) || hasRedstoneSignal || energyStorage.getEnergyStored() < REQUIRED_ENERGY)
            return;

        double pushRange = ModConfig.CELESTIAL_AEGIS_SHIELD_RADIUS.get();
        Vec3 blockEntityWorldPos = SableCoordinateUtils.getBlockEntityWorldPos(this);
        List<Projectile> projectiles = level.getEntitiesOfClass(Projectile.class, AABB.ofSize(blockEntityWorldPos, 1, 1, 1).inflate(pushRange));

        for (Projectile projectile : projectiles) {
            // The box query is a cube, and this distance test trims it to the sphere of radius
            // pushRange.
            if (projectile.isRemoved() || projectile.position().distanceTo(blockEntityWorldPos) > pushRange) continue;
            // With 40000 stored, two projectiles are pushed, taking storage to 24000 and then
            // 8000. The third projectile hits this break.
            if (energyStorage.getEnergyStored() < REQUIRED_ENERGY) break;

            Vec3 direction = projectile.position().subtract(blockEntityWorldPos).normalize();
            // Replaces the velocity rather than adding to it. hasImpulse flags the change so the
            // entity's motion is sent to clients.
            projectile.setDeltaMovement(direction.scale(PUSH_STRENGTH));
            projectile.hasImpulse = true;
            energyStorage.consumeEnergy(REQUIRED_ENERGY);
            setChanged();
        }

        for (ShaolibCompat.ProjectileData data : ShaolibCompat.getProjectiles(level)) {
            Vec3 offset = data.position.subtract(blockEntityWorldPos);

            // The same sphere test as above, done with squared lengths to avoid a square root.
            if (offset.lengthSqr() > pushRange * pushRange) continue;
            if (energyStorage.getEnergyStored() < REQUIRED_ENERGY) break;

            // Energy is charged only when setVelocity reports that the change took effect.
            if (ShaolibCompat.setVelocity(data, offset.normalize().scale(PUSH_STRENGTH))) {
                energyStorage.consumeEnergy(REQUIRED_ENERGY);
                setChanged();
            }
        }

        // The base drain is paid after all pushes, even when no projectile was in range.
        energyStorage.consumeEnergy(BASE_DRAIN);
        setChanged();
    }

    /**
     * Holds a surface point, its outward normal and a countdown that the client decrements once
     * per drawn tick.
     */
    private static class HitRecord {
        private final Vec3 pos;
        private final Vec3 normal;
        private int ticksLeft;

        private HitRecord(Vec3 pos, Vec3 normal, int ticksLeft) {
            this.pos = pos;
            this.normal = normal;
            this.ticksLeft = ticksLeft;
        }
    }
}
