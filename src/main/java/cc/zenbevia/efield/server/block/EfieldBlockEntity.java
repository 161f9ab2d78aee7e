/*
 * Drives a fixed-cost projectile shield block: once charged and free of redstone, it hurls every
 * projectile inside its radius outward, paying a flat 8000 energy per push. Each tick,
 * updateActiveState sets the ACTIVE block-state flag after a configured startup countdown. The
 * server side of tick then deflects vanilla projectiles and ShaolibCompat records. On clients, the
 * same tick draws the shield outline, a startup ring while the synced countdown runs, and short
 * hexagon flashes where projectiles meet the sphere surface, tracked in activeHits.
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

public class EfieldBlockEntity extends BlockEntity {
    /**
     * Serves both as the energy needed to start or stay active and as the cost of each single
     * push. With the 256000 capacity set below, a full store pays for 32 pushes.
     */
    private static final int REQUIRED_ENERGY = 8000;
    private static final double PUSH_STRENGTH = 1.5;

    private final Energy energyStorage;
    /**
     * Client-side list of hexagon flashes still being drawn. It is filled and emptied only by
     * spawnHitEffects and is never saved.
     */
    private final List<HitRecord> activeHits = new ArrayList<>();
    /**
     * Server ticks spent meeting the start conditions while inactive, zero otherwise. Clients see
     * it through the update tag and use it only to show the startup ring.
     */
    private int startupTimer = 0;
    private boolean hasRedstoneSignal = false;

    public EfieldBlockEntity(BlockPos blockPos, BlockState blockState) {
        super(ModBlockEntity.EFIELD_BLOCK_ENTITY.get(), blockPos, blockState);
        this.energyStorage = new Energy(256000, Integer.MAX_VALUE, 0);
    }

    public IEnergyStorage getEnergyStorage() {
        return this.energyStorage;
    }

    /**
     * Server-only. ACTIVE turns on after EFIELD_STARTUP_DELAY consecutive calls with no redstone
     * and at least REQUIRED_ENERGY stored. Failing either condition turns it off at once and
     * clears the countdown.
     */
    public void updateActiveState() {
        if (level == null || level.isClientSide) return;

        boolean conditionsMet = !hasRedstoneSignal && (energyStorage.getEnergyStored() >= REQUIRED_ENERGY);

        BlockState currentState = level.getBlockState(worldPosition);
        boolean isCurrentlyActive = currentState.getValue(EfieldBlock.ACTIVE);

        if (conditionsMet) {
            if (!isCurrentlyActive) {
                // Resending the unchanged block every tenth count refreshes the clients' copy of
                // startupTimer via the update tag.
                if (startupTimer % 10 == 0) {
                    level.sendBlockUpdated(worldPosition, currentState, currentState, Block.UPDATE_ALL);
                }
                startupTimer++;

                if (startupTimer >= ModConfig.EFIELD_STARTUP_DELAY.get()) {
                    BlockState newState = currentState.setValue(EfieldBlock.ACTIVE, true);
                    level.setBlock(worldPosition, newState, Block.UPDATE_ALL);
                    level.sendBlockUpdated(worldPosition, currentState, newState, Block.UPDATE_ALL);
                    startupTimer = 0;
                }
            } else {
                startupTimer = 0;
            }
        } else {
            // A dropped countdown is synced too, so clients stop drawing the startup ring.
            if (startupTimer > 0) {
                startupTimer = 0;
                level.sendBlockUpdated(worldPosition, currentState, currentState, Block.UPDATE_ALL);
            }
            if (isCurrentlyActive) {
                BlockState newState = currentState.setValue(EfieldBlock.ACTIVE, false);
                level.setBlock(worldPosition, newState, Block.UPDATE_ALL);
                level.sendBlockUpdated(worldPosition, currentState, newState, Block.UPDATE_ALL);
            }
        }
    }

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
        // These keys serve world saves and, through getUpdateTag, client sync; loadAdditional
        // reads the same names.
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

    private boolean holdingPreviewTool() {
        LocalPlayer player = Minecraft.getInstance().player;
        return player != null &&
                (player.getMainHandItem().is(Items.IRON_INGOT) ||
                        player.getOffhandItem().is(Items.IRON_INGOT));
    }

    /**
     * Two great circles of 90 points each (180 particles per tick) turn about the vertical and X
     * axes at 0.05 radians per tick. They are shown only while the local player holds an iron
     * ingot.
     */
    private void spawnShieldParticles() {
        if (level == null || !level.isClientSide() || !holdingPreviewTool()) return;

        org.joml.Vector3f particleColor = new org.joml.Vector3f(0.22f, 0.77f, 0.73f);
        DustParticleOptions particleOptions = new DustParticleOptions(particleColor, 1.0f);
        Vec3 center = SableCoordinateUtils.getBlockEntityWorldPos(this);

        double radius = ModConfig.EFIELD_SHIELD_RADIUS.get();
        double time = level.getGameTime() * 0.05;

        int points = 90;
        for (int i = 0; i < points; i++) {
            double theta = i * (2 * Math.PI / points);
            double x1 = radius * Math.sin(theta) * Math.sin(time);
            double y1 = radius * Math.cos(theta);
            double z1 = radius * Math.sin(theta) * Math.cos(time);
            level.addParticle(particleOptions, center.x + x1, center.y + y1, center.z + z1, 0, 0, 0);

            double x2 = radius * Math.cos(theta);
            double y2 = radius * Math.sin(theta) * Math.sin(time + Math.PI / 2);
            double z2 = radius * Math.sin(theta) * Math.cos(time + Math.PI / 2);
            level.addParticle(particleOptions, center.x + x2, center.y + y2, center.z + z2, 0, 0, 0);
        }
    }

    private void spawnStartupParticles() {
        if (level == null || !level.isClientSide) return;

        DustParticleOptions particleOptions = new DustParticleOptions(new org.joml.Vector3f(1.0f, 0.41f, 0.71f), 1.0f);
        Vec3 center = SableCoordinateUtils.getBlockEntityWorldPos(this);

        double time = level.getGameTime() * 0.12;
        double radius = 2.0;

        int points = 60;
        for (int i = 0; i < points; i++) {
            double theta = i * (2 * Math.PI / points);
            double x1 = radius * Math.sin(theta) * Math.sin(time);
            double y1 = radius * Math.cos(theta);
            double z1 = radius * Math.sin(theta) * Math.cos(time);
            level.addParticle(particleOptions, center.x + x1, center.y + y1, center.z + z1, 0, 0, 0);
        }
    }

    /**
     * Client-only. Records a flash for projectiles near the sphere surface, then draws and ages
     * every recorded flash once per call.
     */
    private void spawnHitEffects() {
        if (level == null || !level.isClientSide() || !getBlockState().getValue(EfieldBlock.ACTIVE)) return;

        Vec3 center = SableCoordinateUtils.getBlockEntityWorldPos(this);
        double radius = ModConfig.EFIELD_SHIELD_RADIUS.get();

        // Half-extent radius + 2.5 covers the outer edge of the hit shell below, radius + 1.5.
        AABB detectionArea = AABB.ofSize(center, 1, 1, 1).inflate(radius + 2.0);
        List<Projectile> nearby = level.getEntitiesOfClass(Projectile.class, detectionArea);

        for (Projectile p : nearby) {
            Vec3 projPos = p.position();
            double distance = projPos.distanceTo(center);

            // The shell test uses strict bounds: with radius 8, distances between 7 and 9.5 count.
            // Even tickCount means a projectile crossing the shell adds a new flash every other
            // tick, so flashes overlap.
            if (distance < radius + 1.5 && distance > radius - 1.0 && p.tickCount % 2 == 0) {
                Vec3 toProj = projPos.subtract(center).normalize();
                // The flash sits where the ray from the centre meets the sphere, and that same
                // unit direction serves as the hexagon's facing normal; it lasts 10 calls.
                activeHits.add(new HitRecord(center.add(toProj.scale(radius)), toProj, 10));
            }
        }

        // A flash added this call is drawn in this same pass. Its count then drops from 10, so it
        // is drawn 10 times and removed when it reaches zero.
        Iterator<HitRecord> it = activeHits.iterator();
        while (it.hasNext()) {
            HitRecord hit = it.next();
            drawHexagon(hit.pos, hit.normal);

            hit.ticksLeft--;
            if (hit.ticksLeft <= 0) it.remove();
        }
    }

    /**
     * Draws a flat hexagon of circumradius 1.5 centred on hitPoint and lying in the plane
     * perpendicular to normal, using 48 glow particles.
     */
    private void drawHexagon(Vec3 hitPoint, Vec3 normal) {
        SimpleParticleType particle = ParticleTypes.GLOW;
        double hexRadius = 1.5;

        // The reference axis must not be parallel to normal, or the cross product would vanish, so
        // nearly vertical normals use X instead of Y. Example: normal (0, 0, 1) gives tangent (1,
        // 0, 0) and bitangent (0, 1, 0), a hexagon in the XY plane.
        Vec3 tangent = Math.abs(normal.y) < 0.99
                ? new Vec3(0, 1, 0).cross(normal).normalize()
                : new Vec3(1, 0, 0).cross(normal).normalize();
        Vec3 bitangent = normal.cross(tangent).normalize();

        for (int i = 0; i < 6; i++) {
            double a1 = Math.toRadians(i * 60);
            double a2 = Math.toRadians((i + 1) * 60);

            Vec3 v1 = hitPoint
                    .add(tangent.scale(Math.cos(a1) * hexRadius))
                    .add(bitangent.scale(Math.sin(a1) * hexRadius));

            Vec3 v2 = hitPoint
                    .add(tangent.scale(Math.cos(a2) * hexRadius))
                    .add(bitangent.scale(Math.sin(a2) * hexRadius));

            // The step j / 8 runs 0 to 7/8, so each edge stops short of its end vertex, which the
            // next edge draws as its start.
            for (int j = 0; j < 8; j++) {
                Vec3 pPos = v1.lerp(v2, j / 8.0);
                level.addParticle(particle, pPos.x, pPos.y, pPos.z, 0, 0, 0);
            }
        }
    }

    /**
     * Runs on both sides. On clients it only draws particles, since updateActiveState returns
     * there at once.
     */
    public void tick() {
        updateActiveState();

        if (level == null) return;

        if (level.isClientSide()) {
            if (getBlockState().getValue(EfieldBlock.ACTIVE)) {
                spawnShieldParticles();
                spawnHitEffects();
            } else if (startupTimer > 0) {
                spawnStartupParticles();
            }
            return;
        }

        BlockState state = getBlockState();
        // The energy check here skips the whole pass if the store has dropped below one push's
        // cost.
        if (!state.getValue(EfieldBlock.ACTIVE) || hasRedstoneSignal || energyStorage.getEnergyStored() < REQUIRED_ENERGY) return;

        double radius = ModConfig.EFIELD_SHIELD_RADIUS.get();
        Vec3 center = SableCoordinateUtils.getBlockEntityWorldPos(this);

        // The inflated unit cube reaches radius + 0.5 per axis; the distance test below trims it
        // to the sphere.
        var projectiles = level.getEntitiesOfClass(Projectile.class, AABB.ofSize(center, 1, 1, 1).inflate(radius));

        for (Projectile projectile : projectiles) {
            if (projectile.isRemoved() || projectile.position().distanceTo(center) > radius) continue;
            // Stops pushing for this tick once a full REQUIRED_ENERGY can no longer be paid.
            if (energyStorage.getEnergyStored() < REQUIRED_ENERGY) break;

            // There is no direction test, so every projectile inside the sphere is pushed and
            // charged on each tick it stays there, even one already leaving.
            Vec3 toProj = projectile.position().subtract(center).normalize();
            projectile.setDeltaMovement(toProj.scale(PUSH_STRENGTH));
            projectile.hasImpulse = true;

            energyStorage.consumeEnergy(REQUIRED_ENERGY);
            setChanged();
        }

        // Same outward push and cost for ShaolibCompat records, with the radius compared in
        // squared lengths.
        for (ShaolibCompat.ProjectileData pd : ShaolibCompat.getProjectiles(level)) {
            Vec3 toProj = pd.position.subtract(center);
            if (toProj.lengthSqr() > radius * radius) continue;
            if (energyStorage.getEnergyStored() < REQUIRED_ENERGY) break;

            // Energy is charged only when setVelocity reports success.
            if (ShaolibCompat.setVelocity(pd, toProj.normalize().scale(PUSH_STRENGTH))) {
                energyStorage.consumeEnergy(REQUIRED_ENERGY);
                setChanged();
            }
        }
    }

    /**
     * One hexagon flash: its centre on the sphere surface, its facing normal and the number of
     * draws left.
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
