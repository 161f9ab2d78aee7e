/*
 * Registers the mod's seven blocks under the efield namespace, each with its own block class. All
 * seven share the same map colour, a strength of 2.5 and stone sounds. Every block except the
 * first also has no occlusion and gives off light. Two of them always glow at level 15, while four
 * glow at 15 only when their ACTIVE state property is true. ModBlockEntity and ModItems read these
 * holders inside their own suppliers, so the blocks must be registered before those registries
 * run.
 */
package cc.zenbevia.efield.init;

import cc.zenbevia.efield.server.block.CelestialAegis;
import cc.zenbevia.efield.server.block.ComGraField;
import cc.zenbevia.efield.server.block.EfieldBlock;
import cc.zenbevia.efield.server.block.KleinField;
import cc.zenbevia.efield.server.block.NemeRepairSystemBlock;
import cc.zenbevia.efield.server.block.RegenerativeHullCore;
import cc.zenbevia.efield.server.block.VoidProxyBlock;

import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;
import net.minecraft.world.level.material.MapColor;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModBlocks {
    /**
     * It must stay above the block fields, because static fields are set up in the order they are
     * written.
     */
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("efield");
    /**
     * It is the only block here that sets a note block instrument and keeps normal occlusion. It
     * gives off no light of its own.
     */
    public static final DeferredBlock<EfieldBlock> EFIELD_BLOCK = BLOCKS
            .register(
                    "efield",
                    () -> new EfieldBlock(
                            BlockBehaviour.Properties
                                    .of()
                                    .mapColor(MapColor.WOOD)
                                    .instrument(NoteBlockInstrument.BASS)
                                    .strength(2.5f)
                                    .sound(SoundType.STONE)
                    )
            );
    /**
     * A constant light level of 15 means it glows whatever its state.
     */
    public static final DeferredBlock<CelestialAegis> CELESTIAL_AEGIS = BLOCKS
            .register(
                    "celestialaegis",
                    () -> new CelestialAegis(
                            BlockBehaviour.Properties
                                    .of()
                                    .mapColor(MapColor.WOOD)
                                    .strength(2.5f)
                                    .sound(SoundType.STONE)
                                    .noOcclusion()
                                    .lightLevel(state -> 15)
                    )
            );

    /**
     * Like CELESTIAL_AEGIS, it glows at level 15 in every state and does not occlude neighbouring
     * faces.
     */
    public static final DeferredBlock<ComGraField> COM_GRA_FIELD = BLOCKS
            .register(
                    "comgrafield",
                    () -> new ComGraField(
                            BlockBehaviour.Properties
                                    .of()
                                    .mapColor(MapColor.WOOD)
                                    .strength(2.5f)
                                    .sound(SoundType.STONE)
                                    .noOcclusion()
                                    .lightLevel(state -> 15)
                    )
            );

    /**
     * Its light is read from each block state, so flipping ACTIVE switches between 15 and 0.
     * VoidProxyBlock must declare ACTIVE in its state definition, or getValue throws.
     */
    public static final DeferredBlock<VoidProxyBlock> VOID_PROXY = BLOCKS
            .register(
                    "voidproxy",
                    () -> new VoidProxyBlock(
                            BlockBehaviour.Properties
                                    .of()
                                    .mapColor(MapColor.WOOD)
                                    .strength(2.5f)
                                    .sound(SoundType.STONE)
                                    .noOcclusion()
                                    .lightLevel(state -> state.getValue(VoidProxyBlock.ACTIVE) ? 15 : 0)
                    )
            );

    /**
     * It uses the same ACTIVE-driven light rule, which reads the ACTIVE property declared on
     * KleinField.
     */
    public static final DeferredBlock<KleinField> KLEIN_FIELD = BLOCKS
            .register(
                    "kleinfield",
                    () -> new KleinField(
                            BlockBehaviour.Properties
                                    .of()
                                    .mapColor(MapColor.WOOD)
                                    .strength(2.5f)
                                    .sound(SoundType.STONE)
                                    .noOcclusion()
                                    .lightLevel(state -> state.getValue(KleinField.ACTIVE) ? 15 : 0)
                    )
            );

    /**
     * It glows at 15 when NemeRepairSystemBlock.ACTIVE is true and gives no light when it is
     * false.
     */
    public static final DeferredBlock<NemeRepairSystemBlock> NEME_REPAIR_SYSTEM = BLOCKS
            .register(
                    "nemerepairsystem",
                    () -> new NemeRepairSystemBlock(
                            BlockBehaviour.Properties
                                    .of()
                                    .mapColor(MapColor.WOOD)
                                    .strength(2.5f)
                                    .sound(SoundType.STONE)
                                    .noOcclusion()
                                    .lightLevel(state -> state.getValue(NemeRepairSystemBlock.ACTIVE) ? 15 : 0)
                    )
            );

    /**
     * It uses the last of the four ACTIVE-driven light rules, this time with the property from
     * RegenerativeHullCore.
     */
    public static final DeferredBlock<RegenerativeHullCore> REGENERATIVE_HULL_CORE = BLOCKS
            .register(
                    "regenerativehullcore",
                    () -> new RegenerativeHullCore(
                            BlockBehaviour.Properties
                                    .of()
                                    .mapColor(MapColor.WOOD)
                                    .strength(2.5f)
                                    .sound(SoundType.STONE)
                                    .noOcclusion()
                                    .lightLevel(state -> state.getValue(RegenerativeHullCore.ACTIVE) ? 15 : 0)
                    )
            );

    /**
     * It must be called with the mod event bus before any DeferredBlock above is read.
     */
    public static void init(IEventBus modEventBus) {
        BLOCKS.register(modEventBus);
    }
}
