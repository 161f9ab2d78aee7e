// Stand-in for Minecraft 1.21.1: the client's copy of the world.
package net.minecraft.client.multiplayer;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    private final ServerLevel server;
    private Map<String, Integer> particles = new TreeMap<>();
    private Map<String, Integer> lastTickParticles = new TreeMap<>();

    public ClientLevel(ServerLevel server) {
        super(true);
        this.server = server;
    }

    /** The client sees the server's entities. */
    @Override
    public List<Entity> getAllEntities() { return server.getAllEntities(); }

    @Override
    public void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
        particles.merge(particle.getType().toString(), 1, Integer::sum);
    }

    /** Stand-in: particle counts by type during the last client tick. */
    public Map<String, Integer> getLastTickParticles() { return lastTickParticles; }

    public void tick() {
        particles = new TreeMap<>();
        tickBlockEntities();
        lastTickParticles = particles;
    }
}
