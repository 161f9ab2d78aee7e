/*
 * Serves as the mod's entry point: NeoForge builds it with the mod event bus and container, and
 * the constructor does all wiring before any of those bus events fire. It registers the common
 * config spec, subscribes the capability and network registration callbacks, and passes the bus to
 * each registry holder. When the capability event fires later, each block entity type is bound to
 * the energy storage its instances expose through a getter, and the hull core also exposes its
 * item container.
 */
package cc.zenbevia.efield;

import cc.zenbevia.efield.init.ModBlockEntity;
import cc.zenbevia.efield.init.ModBlocks;
import cc.zenbevia.efield.init.ModCreativeTabs;
import cc.zenbevia.efield.init.ModItems;
import cc.zenbevia.efield.init.ModMenuTypes;
import cc.zenbevia.efield.network.ModNetwork;
import cc.zenbevia.efield.server.block.CelestialAegisEntity;
import cc.zenbevia.efield.server.block.ComGraFieldEntity;
import cc.zenbevia.efield.server.block.EfieldBlockEntity;
import cc.zenbevia.efield.server.block.KleinFieldEntity;
import cc.zenbevia.efield.server.block.NemeRepairSystemBlockEntity;
import cc.zenbevia.efield.server.block.RegenerativeHullCoreBlockEntity;
import cc.zenbevia.efield.server.block.VoidProxyBlockEntity;

import com.mojang.logging.LogUtils;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;

import org.slf4j.Logger;

@Mod(Efield.MODID)
public class Efield {
    public static final String MODID = "efield";
    public static final Logger LOGGER = LogUtils.getLogger();

    public Efield(IEventBus modEventBus, ModContainer modContainer) {
        // COMMON means one config file that both client and server load; reading ModConfig.SPEC
        // here runs ModConfig's static initializer, which builds the spec.
        modContainer.registerConfig(net.neoforged.fml.config.ModConfig.Type.COMMON, ModConfig.SPEC);
        modEventBus.addListener(this::registerCapabilities);
        modEventBus.addListener(ModNetwork::register);

        // Each holder gets the same mod bus, and they are called in the order shown, blocks first.
        ModBlocks.init(modEventBus);
        ModItems.init(modEventBus);
        ModBlockEntity.init(modEventBus);
        ModMenuTypes.init(modEventBus);
        ModCreativeTabs.init(modEventBus);
    }

    /**
     * The .get() calls resolve here because block entity types are registered before this event
     * fires.
     */
    private void registerCapabilities(RegisterCapabilitiesEvent event) {
        // Each lambda ignores the side argument, so the same storage answers for every face and
        // for a null side. The cast holds because a provider is only called for block entities of
        // the type it is registered with.
        event.registerBlockEntity(
                Capabilities.EnergyStorage.BLOCK,
                ModBlockEntity.EFIELD_BLOCK_ENTITY.get(),
                (be, side) -> ((EfieldBlockEntity) be).getEnergyStorage()
        );
        event.registerBlockEntity(
                Capabilities.EnergyStorage.BLOCK,
                ModBlockEntity.COM_GRA_FIELD_ENTITY.get(),
                (be, side) -> ((ComGraFieldEntity) be).getEnergyStorage()
        );
        event.registerBlockEntity(
                Capabilities.EnergyStorage.BLOCK,
                ModBlockEntity.CELESTIAL_AEGIS_ENTITY.get(),
                (be, side) -> ((CelestialAegisEntity) be).getEnergyStorage()
        );
        event.registerBlockEntity(
                Capabilities.EnergyStorage.BLOCK,
                ModBlockEntity.VOID_PROXY_ENTITY.get(),
                (be, side) -> ((VoidProxyBlockEntity) be).getEnergyStorage()
        );
        event.registerBlockEntity(
                Capabilities.EnergyStorage.BLOCK,
                ModBlockEntity.KLEIN_FIELD_ENTITY.get(),
                (be, side) -> ((KleinFieldEntity) be).getEnergyStorage()
        );
        event.registerBlockEntity(
                Capabilities.EnergyStorage.BLOCK,
                ModBlockEntity.NEME_REPAIR_SYSTEM_ENTITY.get(),
                (be, side) -> ((NemeRepairSystemBlockEntity) be).getEnergyStorage()
        );
        event.registerBlockEntity(
                Capabilities.EnergyStorage.BLOCK,
                ModBlockEntity.REGENERATIVE_HULL_CORE_ENTITY.get(),
                (be, side) -> ((RegenerativeHullCoreBlockEntity) be).getEnergyStorage()
        );
        // The hull core is the only type given a second capability: its item container is exposed
        // as the item handler alongside its energy.
        event.registerBlockEntity(
                Capabilities.ItemHandler.BLOCK,
                ModBlockEntity.REGENERATIVE_HULL_CORE_ENTITY.get(),
                (be, side) -> ((RegenerativeHullCoreBlockEntity) be).getItems()
        );
    }
}
