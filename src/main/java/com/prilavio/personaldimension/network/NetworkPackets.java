/*
 * Registry of payload types and their codecs, split into a server-to-client list and a
 * client-to-server list. It also has two dispatchers that call a decoded payload's handle method
 * through reflection. The lists hold only type and codec pairs; registering them is left to
 * callers. The dispatchers look up handle by name on each call, so a payload class works only if
 * its handle signature suits the list it is in. Any lookup or invocation failure, including an
 * exception thrown inside handle, is rethrown as a RuntimeException that names the payload type.
 */
package com.prilavio.personaldimension.network;

import java.lang.reflect.Method;
import java.util.List;

import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

/**
 * Holds only static data and helpers; the private constructor prevents instances.
 */
public final class NetworkPackets {
    private NetworkPackets() {}

    /**
     * Payloads the server sends. Each class here must expose a public no-argument handle, because
     * handleS2CPacket looks for exactly that. List.of gives an unmodifiable list, so entries can
     * only be added in this source.
     */
    public static final List<PacketEntry> S2C_PACKETS = List.of(
            new PacketEntry(UpdateDimensionsPacket.TYPE, UpdateDimensionsPacket.STREAM_CODEC),
            new PacketEntry(DimensionInfoPacket.TYPE, DimensionInfoPacket.STREAM_CODEC),
            new PacketEntry(FriendDataPacket.TYPE, FriendDataPacket.STREAM_CODEC),
            new PacketEntry(OnlinePlayersPacket.TYPE, OnlinePlayersPacket.STREAM_CODEC),
            new PacketEntry(VisitListPacket.TYPE, VisitListPacket.STREAM_CODEC),
            new PacketEntry(CollectedBiomesPacket.TYPE, CollectedBiomesPacket.STREAM_CODEC),
            new PacketEntry(ChunkBiomesPacket.TYPE, ChunkBiomesPacket.STREAM_CODEC),
            new PacketEntry(SpawnRulesPacket.TYPE, SpawnRulesPacket.STREAM_CODEC),
            new PacketEntry(TeleporterListPacket.TYPE, TeleporterListPacket.STREAM_CODEC),
            new PacketEntry(FriendVisitorTeleporterStatusPacket.TYPE, FriendVisitorTeleporterStatusPacket.STREAM_CODEC)
    );

    /**
     * Payloads the client sends. Each class here needs a public handle that takes the server
     * player, matching handleC2SPacket. A packet placed in the wrong list would still decode, but
     * dispatch would fail with a NoSuchMethodException wrapped in a RuntimeException.
     */
    public static final List<PacketEntry> C2S_PACKETS = List.of(
            new PacketEntry(RequestDimensionInfoPacket.TYPE, RequestDimensionInfoPacket.STREAM_CODEC),
            new PacketEntry(SetDimensionTimePacket.TYPE, SetDimensionTimePacket.STREAM_CODEC),
            new PacketEntry(SetDimensionDaylightPacket.TYPE, SetDimensionDaylightPacket.STREAM_CODEC),
            new PacketEntry(SetDimensionWeatherPacket.TYPE, SetDimensionWeatherPacket.STREAM_CODEC),
            new PacketEntry(SetDimensionWeatherCyclePacket.TYPE, SetDimensionWeatherCyclePacket.STREAM_CODEC),
            new PacketEntry(SetFollowOverworldTimePacket.TYPE, SetFollowOverworldTimePacket.STREAM_CODEC),
            new PacketEntry(SetFollowOverworldWeatherPacket.TYPE, SetFollowOverworldWeatherPacket.STREAM_CODEC),
            new PacketEntry(SetDimensionMoonPhasePacket.TYPE, SetDimensionMoonPhasePacket.STREAM_CODEC),
            new PacketEntry(SetDimensionMoonPhaseCyclePacket.TYPE, SetDimensionMoonPhaseCyclePacket.STREAM_CODEC),
            new PacketEntry(SetFollowOverworldMoonPhasePacket.TYPE, SetFollowOverworldMoonPhasePacket.STREAM_CODEC),
            new PacketEntry(PersonalDimensionTravelPacket.TYPE, PersonalDimensionTravelPacket.STREAM_CODEC),
            new PacketEntry(OpenCreateMenuPacket.TYPE, OpenCreateMenuPacket.STREAM_CODEC),
            new PacketEntry(CreateDimensionPacket.TYPE, CreateDimensionPacket.STREAM_CODEC),
            new PacketEntry(DeletePersonalDimensionPacket.TYPE, DeletePersonalDimensionPacket.STREAM_CODEC),
            new PacketEntry(RequestFriendDataPacket.TYPE, RequestFriendDataPacket.STREAM_CODEC),
            new PacketEntry(RequestOnlinePlayersPacket.TYPE, RequestOnlinePlayersPacket.STREAM_CODEC),
            new PacketEntry(RequestVisitListPacket.TYPE, RequestVisitListPacket.STREAM_CODEC),
            new PacketEntry(RequestVisitPacket.TYPE, RequestVisitPacket.STREAM_CODEC),
            new PacketEntry(FriendConfigActionPacket.TYPE, FriendConfigActionPacket.STREAM_CODEC),
            new PacketEntry(RequestCollectedBiomesPacket.TYPE, RequestCollectedBiomesPacket.STREAM_CODEC),
            new PacketEntry(ApplyBiomePacket.TYPE, ApplyBiomePacket.STREAM_CODEC),
            new PacketEntry(RequestChunkBiomesPacket.TYPE, RequestChunkBiomesPacket.STREAM_CODEC),
            new PacketEntry(CollectChunkBiomesPacket.TYPE, CollectChunkBiomesPacket.STREAM_CODEC),
            new PacketEntry(RequestSpawnRulesPacket.TYPE, RequestSpawnRulesPacket.STREAM_CODEC),
            new PacketEntry(SetSpawnFilterModePacket.TYPE, SetSpawnFilterModePacket.STREAM_CODEC),
            new PacketEntry(SetSpawnSourceScopePacket.TYPE, SetSpawnSourceScopePacket.STREAM_CODEC),
            new PacketEntry(ModifySpawnEntityPacket.TYPE, ModifySpawnEntityPacket.STREAM_CODEC),
            new PacketEntry(SetWeatherInterfacePacket.TYPE, SetWeatherInterfacePacket.STREAM_CODEC),
            new PacketEntry(SetTimeInterfacePacket.TYPE, SetTimeInterfacePacket.STREAM_CODEC),
            new PacketEntry(SetLightningInterfacePacket.TYPE, SetLightningInterfacePacket.STREAM_CODEC),
            new PacketEntry(SetMoonPhaseInterfacePacket.TYPE, SetMoonPhaseInterfacePacket.STREAM_CODEC),
            new PacketEntry(RequestTeleporterListPacket.TYPE, RequestTeleporterListPacket.STREAM_CODEC),
            new PacketEntry(TeleportToTargetPacket.TYPE, TeleportToTargetPacket.STREAM_CODEC),
            new PacketEntry(RenameTeleporterPacket.TYPE, RenameTeleporterPacket.STREAM_CODEC),
            new PacketEntry(SetFriendVisitorTeleporterPacket.TYPE, SetFriendVisitorTeleporterPacket.STREAM_CODEC),
            new PacketEntry(RequestFriendVisitorTeleporterStatusPacket.TYPE, RequestFriendVisitorTeleporterStatusPacket.STREAM_CODEC),
            new PacketEntry(UnbindOtherTeleporterPacket.TYPE, UnbindOtherTeleporterPacket.STREAM_CODEC),
            new PacketEntry(PublicDimensionPacket.TYPE, PublicDimensionPacket.STREAM_CODEC)
    );

    /**
     * Raw types let entries for different payload classes share one list; matching each type with
     * its own codec is up to whoever writes the entry.
     */
    public record PacketEntry(class_8710.class_9154 type, class_9139 codec) {}

    // Packets expose a "handle" method found reflectively: no arguments for S2C, the server player for C2S
    public static void handleS2CPacket(class_8710 payload) {
        // The lookup and the call sit in one try, so missing methods, access errors and exceptions
        // thrown by handle all end in the same wrapped failure.
        try {
            // getMethod finds only public methods, including inherited ones, so handle must be
            // public.
            Method method = payload.getClass().getMethod("handle");
            // When handle itself throws, invoke throws InvocationTargetException, and the real
            // error stays reachable through the cause chain of the rethrown exception.
            method.invoke(payload);
        } catch (Exception e) {
            // The message includes the payload's TYPE from method_56479, which identifies the
            // packet that failed.
            throw new RuntimeException("Failed to handle S2C packet: " + payload.method_56479(), e);
        }
    }

    /**
     * Same dispatch as handleS2CPacket, except that getMethod matches the exact parameter type
     * class_3222, so a handle declared with a supertype parameter would not be found.
     */
    public static void handleC2SPacket(class_8710 payload, class_3222 player) {
        try {
            Method method = payload.getClass().getMethod("handle", class_3222.class);
            // The sender is the single argument; the client-to-server handlers shown here use it
            // to reach the server, level or UUID they act on.
            method.invoke(payload, player);
        } catch (Exception e) {
            throw new RuntimeException("Failed to handle C2S packet: " + payload.method_56479(), e);
        }
    }
}
