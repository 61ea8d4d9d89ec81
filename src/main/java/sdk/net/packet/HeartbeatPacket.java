package sdk.net.packet;

import sdk.core.protocol.message.packet.PacketBase;

/**
 * The empty keep-alive (heartbeat) packet.
 */
public class HeartbeatPacket extends PacketBase {

	public HeartbeatPacket() {
		type = 0;
	}

	@Override
	public void decode(byte[] defBuffer) {
	}

	@Override
	public byte[] encode() {
		return new byte[0];
	}
}
