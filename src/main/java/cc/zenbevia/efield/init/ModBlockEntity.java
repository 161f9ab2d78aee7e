/*
 * Registers seven block entity types under the efield namespace, each tied to one block from
 * ModBlocks. Each type is built in a supplier that pairs a constructor reference with a single
 * block, so only that block can carry this kind of entity. The suppliers call ModBlocks' holders
 * only when the types are being registered, which happens after the blocks are registered. Nothing
 * here is registered until init is called with the mod event bus, and each holder can be read only
 * after that.
 */
package cc.zenbevia.efield.init;

import cc.zenbevia.efield.server.block.CelestialAegisEntity;
import cc.zenbevia.efield.server.block.ComGraFieldEntity;
import cc.zenbevia.efield.server.block.EfieldBlockEntity;
import cc.zenbevia.efield.server.block.KleinFieldEntity;
import cc.zenbevia.efield.server.block.NemeRepairSystemBlockEntity;
import cc.zenbevia.efield.server.block.RegenerativeHullCoreBlockEntity;
import cc.zenbevia.efield.server.block.VoidProxyBlockEntity;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModBlockEntity {
    /**
     * It must stay above the fields that register into it, because static fields are set up in the
     * order they are written. Each id becomes efield:<name>.
     */
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES = DeferredRegister.create(
            Registries.BLOCK_ENTITY_TYPE,
            "efield");

    /**
     * The entity type and the block share the name "efield". build(null) passes no data-fixer
     * type.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<EfieldBlockEntity>> EFIELD_BLOCK_ENTITY = BLOCK_ENTITIES
            .register(
                    "efield",
                    () -> BlockEntityType.Builder
                            .of(
                                    EfieldBlockEntity::new,
                                    ModBlocks.EFIELD_BLOCK.get()
                            )
                            .build(null)
            );

    /**
     * The id matches the block it is bound to, celestialaegis.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<CelestialAegisEntity>> CELESTIAL_AEGIS_ENTITY = BLOCK_ENTITIES
            .register(
                    "celestialaegis",
                    () -> BlockEntityType.Builder
                            .of(
                                    CelestialAegisEntity::new,
                                    ModBlocks.CELESTIAL_AEGIS.get()
                            )
                            .build(null)
            );

    /**
     * It accepts only the COM_GRA_FIELD block, so this entity is created only for that block.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<ComGraFieldEntity>> COM_GRA_FIELD_ENTITY = BLOCK_ENTITIES
            .register(
                    "comgrafield",
                    () -> BlockEntityType.Builder
                            .of(
                                    ComGraFieldEntity::new,
                                    ModBlocks.COM_GRA_FIELD.get()
                            )
                            .build(null)
            );

    /**
     * It is bound to VOID_PROXY. This is the type whose instances VoidProxyScreen reads its
     * current radius from.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<VoidProxyBlockEntity>> VOID_PROXY_ENTITY = BLOCK_ENTITIES
            .register(
                    "voidproxy",
                    () -> BlockEntityType.Builder
                            .of(
                                    VoidProxyBlockEntity::new,
                                    ModBlocks.VOID_PROXY.get()
                            )
                            .build(null)
            );

    /**
     * It is bound to KLEIN_FIELD, whose light level depends on its ACTIVE state property.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<KleinFieldEntity>> KLEIN_FIELD_ENTITY = BLOCK_ENTITIES
            .register(
                    "kleinfield",
                    () -> BlockEntityType.Builder
                            .of(
                                    KleinFieldEntity::new,
                                    ModBlocks.KLEIN_FIELD.get()
                            )
                            .build(null)
            );

    /**
     * Like the others, it is a single-block type, registered under the same name as
     * NEME_REPAIR_SYSTEM.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<NemeRepairSystemBlockEntity>> NEME_REPAIR_SYSTEM_ENTITY = BLOCK_ENTITIES
            .register(
                    "nemerepairsystem",
                    () -> BlockEntityType.Builder
                            .of(
                                    NemeRepairSystemBlockEntity::new,
                                    ModBlocks.NEME_REPAIR_SYSTEM.get()
                            )
                            .build(null)
            );

    /**
     * It is bound to REGENERATIVE_HULL_CORE. This block also has a menu type registered in
     * ModMenuTypes.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<RegenerativeHullCoreBlockEntity>> REGENERATIVE_HULL_CORE_ENTITY = BLOCK_ENTITIES
            .register(
                    "regenerativehullcore",
                    () -> BlockEntityType.Builder
                            .of(
                                    RegenerativeHullCoreBlockEntity::new,
                                    ModBlocks.REGENERATIVE_HULL_CORE.get()
                            )
                            .build(null)
            );

    /**
     * It must be called once from the mod's setup with the mod event bus. Otherwise none of the
     * holders above are ever filled, and their get() calls fail.
     */
    public static void init(IEventBus modEventBus) {
        BLOCK_ENTITIES.register(modEventBus);
    }
}
