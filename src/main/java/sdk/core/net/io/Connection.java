package sdk.core.net.io;

import java.io.IOException;

import sdk.core.net.channel.Channel;
import sdk.core.protocol.message.packet.PacketBase;

/**
 * A channel that packets are written to.
 */
public interface Connection extends Channel {
	void write(PacketBase packet) throws IOException;
}
