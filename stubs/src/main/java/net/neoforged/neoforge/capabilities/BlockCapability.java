// Stand-in for NeoForge 21.1: a capability looked up on blocks.
package net.neoforged.neoforge.capabilities;

import java.util.HashMap;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class BlockCapability<T, C> {
    private final Map<BlockEntityType<?>, ICapabilityProvider<BlockEntity, C, T>> providers = new HashMap<>();

    private BlockCapability() {}

    /**
     * The name and classes are ignored and each call gives a new instance in this stub, unlike
     * NeoForge, which gives back the one capability already created for that name.
     */
    public static <T, C> BlockCapability<T, C> create(ResourceLocation name, Class<T> typeClass, Class<C> contextClass) {
        return new BlockCapability<>();
    }

    void register(BlockEntityType<?> type, ICapabilityProvider<BlockEntity, C, T> provider) { providers.put(type, provider); }

    /** Stand-in: whether a provider was registered for the type. */
    public boolean isRegistered(BlockEntityType<?> type) { return providers.containsKey(type); }

    @Nullable
    public T getCapability(BlockEntity blockEntity, @Nullable C context) {
        ICapabilityProvider<BlockEntity, C, T> provider = providers.get(blockEntity.getType());
        return provider == null ? null : provider.getCapability(blockEntity, context);
    }
}
