/*
 * Server-side logic for a projectile shield block that removes projectiles flying toward its
 * center inside a sphere whose radius is clamped to 8..32 blocks. Each tick, updateActiveState
 * first decides the block's ACTIVE property from the redstone flag, the stored energy and a
 * startup countdown. On the client, tick only draws particles. On the server, tick pays an energy
 * cost per intercepted projectile, for both vanilla projectiles and those listed by ShaolibCompat,
 * then takes the idle drain. Energy, redstone flag, startup timer and radius are written to NBT,
 * and the same fields go into the client update packet, so clients see the timer and radius.
 */
package cc.zenbevia.efield.server.block;

import cc.zenbevia.efield.Energy;
import cc.zenbevia.efield.ModConfig;
import cc.zenbevia.efield.init.ModBlockEntity;
import cc.zenbevia.efield.utils.SableCoordinateUtils;
import cc.zenbevia.efield.utils.ShaolibCompat;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.util.Mth;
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

public class VoidProxyBlockEntity extends BlockEntity {
    
    /**
     * setRadius and loadAdditional both clamp the radius into MIN_RADIUS..MAX_RADIUS, so the field
     * never leaves 8..32.
     */
    public static final int DEFAULT_RADIUS = 8;
    public static final int MIN_RADIUS = 8;
    public static final int MAX_RADIUS = 32;
    
    /**
     * The stored amount of this storage is the only energy value saved to NBT and synced to
     * clients.
     */
    private final Energy energyStorage;
    /**
     * Counts server ticks while the activation conditions hold but the block is not yet ACTIVE. It
     * is reset to 0 on activation or when the conditions fail. Clients only learn its value
     * through update packets.
     */
    private int startupTimer = 0;
    private boolean hasRedstoneSignal = false;
    private int radius = DEFAULT_RADIUS;
    
    public VoidProxyBlockEntity(BlockPos pos, BlockState blockState) {
        super(ModBlockEntity.VOID_PROXY_ENTITY.get(), pos, blockState);
        energyStorage = new Energy(ModConfig.MAX_CAPACITY.get(), Integer.MAX_VALUE, 0);
    }
    
    public IEnergyStorage getEnergyStorage() {
        return energyStorage;
    }
    
    public int getRadius() {
        return radius;
    }
    
    /**
     * Clamps first, so 40 becomes 32 and 3 becomes 8. An unchanged clamped value returns without
     * marking the entity dirty. Otherwise sendBlockUpdated pushes the new radius to clients, which
     * use it for the shield ring.
     */
    public void setRadius(int newRadius) {
        int clamped = Mth.clamp(newRadius, MIN_RADIUS, MAX_RADIUS);
        if (radius == clamped) return;
        radius = clamped;
        setChanged();
        if (level != null) {
            BlockState state = level.getBlockState(worldPosition);
            level.sendBlockUpdated(worldPosition, state, state, Block.UPDATE_ALL);
        }
    }
    
    /**
     * Runs only on the server. The shield may start only when there is no redstone signal and at
     * least one idle-drain's worth of energy is stored. With a startup delay of 40, ACTIVE turns
     * true on the 40th consecutive qualifying tick.
     */
    public void updateActiveState() {
        if (level == null || level.isClientSide) return;
        
        int idleDrain = ModConfig.IDLE_DRAIN.get();
        int startupDelay = ModConfig.STARTUP_DELAY.get();
        boolean conditionsMet = !hasRedstoneSignal 
            && energyStorage.getEnergyStored() >= idleDrain;
        
        BlockState currentState = level.getBlockState(worldPosition);
        boolean isCurrentlyActive = currentState.getValue(VoidProxyBlock.ACTIVE);
        
        if (conditionsMet) {
            if (!isCurrentlyActive) {
                // 启动延迟逻辑 - 只在定时器结束时才更新状态
                if (startupTimer % 10 == 0) {
                    // Firing when the timer is 0, 10, 20 and so on resends the entity data, so the
                    // client sees a non-zero startupTimer and shows the startup particles.
                    level.sendBlockUpdated(worldPosition, currentState, currentState, Block.UPDATE_ALL);
                }
                
                startupTimer++;
                // A delay of 0 or 1 activates on the first qualifying tick, because the timer is
                // already 1 here.
                if (startupTimer >= startupDelay) {
                    level.setBlock(worldPosition, currentState.setValue(VoidProxyBlock.ACTIVE, true), Block.UPDATE_ALL);
                    level.sendBlockUpdated(worldPosition, currentState, currentState.setValue(VoidProxyBlock.ACTIVE, true), Block.UPDATE_ALL);
                    startupTimer = 0;
                }
            } else {
                // 已经激活，重置计时器
                startupTimer = 0;
            }
        } else {
            // 条件不满足时的处理
            
            if (startupTimer > 0) {
                // Resyncing after the reset sends the zeroed timer, so the client stops drawing
                // startup particles.
                startupTimer = 0;
                level.sendBlockUpdated(worldPosition, currentState, currentState, Block.UPDATE_ALL);
            }
            
            // 如果之前是启用状态，现在因为条件不满足而关闭
            if (isCurrentlyActive) {
                level.setBlock(worldPosition, currentState.setValue(VoidProxyBlock.ACTIVE, false), Block.UPDATE_ALL);
                level.sendBlockUpdated(worldPosition, currentState, currentState.setValue(VoidProxyBlock.ACTIVE, false), Block.UPDATE_ALL);
            }
        }
    }
    
    public void setRedstoneSignal(boolean hasSignal) {
        // Acts only on a real change. It then updates the state at once, so a new signal shuts the
        // shield off without waiting for the next tick.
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
    protected void saveAdditional(@NotNull CompoundTag tag, HolderLookup.@NotNull Provider registries) {
        // getUpdateTag also calls this method, so these four keys make up both the saved data and
        // the client sync payload.
        super.saveAdditional(tag, registries);
        tag.putInt("Energy", energyStorage.getEnergyStored());
        tag.putBoolean("HasRedstone", hasRedstoneSignal);
        tag.putInt("StartupTimer", startupTimer);
        tag.putInt("Radius", radius);
    }
    
    @Override
    public void loadAdditional(@NotNull CompoundTag tag, HolderLookup.@NotNull Provider registries) {
        super.loadAdditional(tag, registries);
        // Keys missing from the tag read as 0 or false. The radius instead falls back to
        // DEFAULT_RADIUS and is clamped, so hand-edited values outside 8..32 are pulled back into
        // range.
        this.energyStorage.setEnergy(tag.getInt("Energy"));
        this.hasRedstoneSignal = tag.getBoolean("HasRedstone");
        this.startupTimer = tag.getInt("StartupTimer");
        this.radius = tag.contains("Radius") ? Mth.clamp(tag.getInt("Radius"), MIN_RADIUS, MAX_RADIUS) : DEFAULT_RADIUS;
    }
    
    @Override
    public @NotNull CompoundTag getUpdateTag(HolderLookup.@NotNull Provider registries) {
        // Filling the tag with saveAdditional lets the client-side copy mirror the server's
        // energy, redstone flag, timer and radius.
        CompoundTag tag = super.getUpdateTag(registries);
        this.saveAdditional(tag, registries);
        return tag;
    }
    
    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }
    
    private int getProjectileEnergyCost(double projectileSpeed) {
        // The cost grows with speed and radius. For example, speed 1.5, radius 8 and coefficient
        // 10 give 120. NaN, infinite or overflowing results become Integer.MAX_VALUE, and a
        // negative product is raised to 0.
        double raw = projectileSpeed * radius * ModConfig.VOID_PROXY_ENERGY_COEFFICIENT.get();
        if (!Double.isFinite(raw) || raw >= Integer.MAX_VALUE) {
            return Integer.MAX_VALUE;
        }

        return Math.max(0, (int) Math.ceil(raw));
    }

    private boolean canIntercept(Energy energy, int energyCost) {
        // Interception is allowed when the cost can be paid, or whenever the storage is more than
        // half full, even if the cost is larger than the stored amount.
        return energy.getEnergyStored() >= energyCost
            || energy.getEnergyStored() > energy.getMaxEnergyStored() / 2;
    }

    private boolean shouldRemove(Vec3 center, Vec3 projectilePos, Vec3 velocity) {
        Vec3 toProjectile = projectilePos.subtract(center);
        double distanceSqr = toProjectile.lengthSqr();
        // Projectiles outside the sphere are kept. So is one almost exactly at the center, where
        // the direction from the center is undefined.
        if (distanceSqr > radius * radius || distanceSqr < 0.000001) {
            return false;
        }
        // A negative dot product means the projectile moves toward the center. With the center at
        // the origin, a projectile at (5,0,0) moving (-1,0,0) gives -5 and is removed, while one
        // moving (1,0,0) is leaving and is kept.
        return toProjectile.dot(velocity) < 0;
    }

    private void drainIdle(Energy energy) {
        int idleDrain = ModConfig.IDLE_DRAIN.get();
        // With an idle drain of 0 or less, nothing is drained.
        if (idleDrain <= 0) return;
        if (energy.getEnergyStored() >= idleDrain) {
            energy.consumeEnergy(idleDrain);
        } else {
            // The remainder is emptied and the state rechecked. Since the stored amount is now
            // below idleDrain, the recheck turns ACTIVE off.
            energy.setEnergy(0);
            updateActiveState();
        }
    }
    
    private void spawnShieldParticles() {
        // Only the local player's client draws these, and only while that player holds an iron
        // ingot in either hand.
        if (level == null || !level.isClientSide()) return;
        
        var minecraft = Minecraft.getInstance();
        var player = minecraft.player;
        if (player == null) return;
        
        boolean shouldShowParticles = player.getMainHandItem().is(Items.IRON_INGOT) || 
                                    player.getOffhandItem().is(Items.IRON_INGOT);
        
        if (!shouldShowParticles) return;
        
        Vector3f color = new Vector3f(0.62F, 0.34F, 0.95F);
        DustParticleOptions dustParticleOptions = new DustParticleOptions(color, 1);
        Vec3 center = SableCoordinateUtils.getBlockEntityWorldPos(this);
        // The phase advances by 0.05 radians per game tick, so the rings turn fully about every
        // 126 ticks.
        double time = level.getGameTime() * 0.05;
        
        int points = 80;
        // Each index places one dust particle on each of two great circles of the shield radius.
        // The second circle's phase is offset by a quarter turn, so the two rings stay crossed as
        // they rotate.
        for (int i = 0; i < points; i++) {
            double angle1 = i * (2 * Math.PI / points);
            double x1 = radius * Math.sin(angle1) * Math.sin(time);
            double y1 = radius * Math.cos(angle1);
            double z1 = radius * Math.sin(angle1) * Math.cos(time);
            
            level.addParticle(dustParticleOptions, 
                center.x + x1, 
                center.y + y1, 
                center.z + z1, 0.0, 0.0, 0.0);
            
            double x2 = radius * Math.cos(angle1);
            double y2 = radius * Math.sin(angle1) * Math.sin(time + Math.PI/2);
            double z2 = radius * Math.sin(angle1) * Math.cos(time + Math.PI/2);
            
            level.addParticle(dustParticleOptions, 
                center.x + x2, 
                center.y + y2, 
                center.z + z2, 0.0, 0.0, 0.0);
        }
    }
    
    private void spawnStartupParticles() {
        if (level == null || !level.isClientSide) return;
        
        Vector3f color = new Vector3f(1.0F, 0.41F, 0.71F);
        DustParticleOptions dustParticleOptions = new DustParticleOptions(color, 1);
        Vec3 center = SableCoordinateUtils.getBlockEntityWorldPos(this);
        // This is a fixed 2-block ring with 60 points. Its phase advances at 0.12 per tick, faster
        // than the shield rings.
        double time = level.getGameTime() * 0.12;
        
        int points = 60;
        for (int i = 0; i < points; i++) {
            double angle = i * (2 * Math.PI / points);
            double sizeFactor = 2.0;
            
            double x = sizeFactor * Math.sin(angle) * Math.sin(time);
            double y = sizeFactor * Math.cos(angle);
            double z = sizeFactor * Math.sin(angle) * Math.cos(time);
            
            level.addParticle(dustParticleOptions, 
                center.x + x, 
                center.y + y, 
                center.z + z, 0.0, 0.0, 0.0);
        }
    }
    
    public void tick() {
        // The state is updated before anything else, so the server intercepts only when ACTIVE has
        // already been decided for this tick.
        updateActiveState();

        if (level == null) return;

        // Clients choose particles from the synced ACTIVE property and startupTimer and do no
        // interception.
        if (level.isClientSide()) {
            BlockState state = this.getBlockState();
            boolean isActive = state.getValue(VoidProxyBlock.ACTIVE);

            if (isActive) {
                spawnShieldParticles();
            } else if (startupTimer > 0) {
                spawnStartupParticles();
            }
            return;
        }

        BlockState state = getBlockState();
        
        // 只有在激活状态下才处理投射物
        if (!state.getValue(VoidProxyBlock.ACTIVE) || hasRedstoneSignal) {
            return;
        }
        
        Vec3 center = SableCoordinateUtils.getBlockEntityWorldPos(this);
        // The cube query is a coarse filter. shouldRemove then trims the candidates to the sphere.
        AABB range = new AABB(center.x - radius, center.y - radius, center.z - radius,
                             center.x + radius, center.y + radius, center.z + radius);

        List<Projectile> projectiles = level.getEntitiesOfClass(Projectile.class, range);
        for (Projectile projectile : projectiles) {
            // Skipping removed entities keeps an already discarded projectile from being charged a
            // second time.
            if (projectile.isRemoved() || !shouldRemove(center, projectile.position(), projectile.getDeltaMovement())) {
                continue;
            }

            double projectileSpeed = projectile.getDeltaMovement().length();
            int energyCost = getProjectileEnergyCost(projectileSpeed);

            // An unaffordable projectile is left alone, but the loop continues, so slower and
            // cheaper ones can still be stopped.
            if (!canIntercept(energyStorage, energyCost)) {
                continue;
            }

            projectile.discard();
            energyStorage.consumeEnergy(energyCost);
            setChanged();
        }

        // For these projectiles, energy is charged only when discardProjectile reports success,
        // which it does not for projectiles that are no longer alive.
        for (ShaolibCompat.ProjectileData projectile : ShaolibCompat.getProjectiles(level)) {
            if (!shouldRemove(center, projectile.position, projectile.velocity)) {
                continue;
            }

            int energyCost = getProjectileEnergyCost(projectile.velocity.length());
            if (!canIntercept(energyStorage, energyCost)) {
                continue;
            }

            if (ShaolibCompat.discardProjectile(projectile)) {
                energyStorage.consumeEnergy(energyCost);
                setChanged();
            }
        }

        // The idle drain comes after this tick's interception costs have been paid.
        drainIdle(energyStorage);
    }
}
