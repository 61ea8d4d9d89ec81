/*
 * Carries a type-19 body holding a single long timestamp, read from and written to eight bytes
 * starting at offset 0.
 */
package sdk.net.packet;

import sdk.core.net.io.ByteUtils;
import sdk.core.protocol.message.packet.PacketBase;

public class TimestampPacket extends PacketBase {
	public long timestamp;


	public TimestampPacket() {
		type = 19;
	}

	@Override
	public void decode(byte[] defBuffer) {
		timestamp =	ByteUtils.readLong(defBuffer, 0);
	}

	@Override
	public byte[] encode() {
		byte[] buffer = new byte[8];
		int	parseIndex = 0;
		parseIndex += ByteUtils.writeLong(timestamp, buffer, parseIndex);
		return buffer;
	}
}
