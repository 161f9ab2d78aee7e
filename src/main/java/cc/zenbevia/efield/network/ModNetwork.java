package cc.zenbevia.efield.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public class ModNetwork {
    private static final String PROTOCOL_VERSION = "1";

    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("efield", "main"),
            () -> PROTOCOL_VERSION,
            version -> PROTOCOL_VERSION.equals(version),
            version -> PROTOCOL_VERSION.equals(version)
    );

    public static void init() {
        int id = 0;

        CHANNEL.registerMessage(
                id++,
                SetVoidProxyRadiusPacket.class,
                SetVoidProxyRadiusPacket::encode,
                SetVoidProxyRadiusPacket::decode,
                SetVoidProxyRadiusPacket::handle
        );
        CHANNEL.registerMessage(
                id++,
                SetNemeRepairSystemPacket.class,
                SetNemeRepairSystemPacket::encode,
                SetNemeRepairSystemPacket::decode,
                SetNemeRepairSystemPacket::handle
        );
        CHANNEL.registerMessage(
                id++,
                SetRegenerativeHullCorePacket.class,
                SetRegenerativeHullCorePacket::encode,
                SetRegenerativeHullCorePacket::decode,
                SetRegenerativeHullCorePacket::handle
        );
    }
}
