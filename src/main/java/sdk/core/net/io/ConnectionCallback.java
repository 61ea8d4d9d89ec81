package sdk.core.net.io;

import sdk.core.protocol.message.packet.PacketBase;

/**
 * Told of each packet a connection reads and of its end.
 */
public interface ConnectionCallback {
	void onPacket(PacketBase packet);

	void onClosed();
}
