/*
 * Carries a type-49 body of raw bytes behind a one-byte length; decode reads that length unsigned,
 * 0 to 255, and copies that many bytes from offset 1.
 */
package sdk.net.packet;

import sdk.core.net.io.ByteUtils;
import sdk.core.protocol.message.packet.PacketBase;

public class RawBytesPacket extends PacketBase {
	public byte[] data;



	public RawBytesPacket() {
		type = 49;
	}

	@Override
	public void decode(byte[] defBuffer) {
		data = new byte[defBuffer[0] & 0xff];
		System.arraycopy(defBuffer, 1, data, 0, data.length);
	}
	@Override
	public byte[] encode() {
		byte[] buffer = new byte[data.length+1];
		// The cast keeps only the low eight bits of the length.
		buffer[0]=  ((byte)data.length);
		ByteUtils.copyBytes(data, 0, buffer, 1, data.length);
		return buffer;
	}
}
