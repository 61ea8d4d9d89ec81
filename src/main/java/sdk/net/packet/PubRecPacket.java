/*
 * Carries a type-11 body that is only a message id, read from and written to the first two bytes
 * as a short.
 */
package sdk.net.packet;

import sdk.core.net.io.ByteUtils;
import sdk.core.protocol.message.packet.PacketBase;

public class PubRecPacket extends PacketBase {
	public int messageId;


	public PubRecPacket() {
		type = 11;
	}

	@Override
	public void decode(byte[] defBuffer) {
		messageId =	ByteUtils.readShort(defBuffer, 0);
	}

	@Override
	public byte[] encode() {
		byte[] buffer = new byte[2];
		int	parseIndex = 0;
		parseIndex += ByteUtils.writeShort(messageId, buffer, parseIndex);
		return buffer;
	}
}
