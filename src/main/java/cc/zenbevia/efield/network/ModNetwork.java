/*
 * Registers three client-to-server payloads with NeoForge under one protocol version string. Each
 * registration pairs the payload's type id and stream codec with its handler.
 */
package cc.zenbevia.efield.network;

import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class ModNetwork {
    private static final String PROTOCOL_VERSION = "1";

    public static void register(RegisterPayloadHandlersEvent event) {
        // All three payloads below share this registrar, and so the same version string.
        PayloadRegistrar registrar = event.registrar(PROTOCOL_VERSION);

        // playToServer limits the payload to the client-to-server direction; the server decodes it
        // with STREAM_CODEC and passes it to handle.
        registrar.playToServer(
                SetVoidProxyRadiusPacket.TYPE,
                SetVoidProxyRadiusPacket.STREAM_CODEC,
                SetVoidProxyRadiusPacket::handle
        );
        registrar.playToServer(
                SetNemeRepairSystemPacket.TYPE,
                SetNemeRepairSystemPacket.STREAM_CODEC,
                SetNemeRepairSystemPacket::handle
        );
        registrar.playToServer(
                SetRegenerativeHullCorePacket.TYPE,
                SetRegenerativeHullCorePacket.STREAM_CODEC,
                SetRegenerativeHullCorePacket::handle
        );
    }
}
