/*
 * Encodes and decodes an acknowledgement body: a two-byte message id, a flags byte keeping only
 * its top two bits, and a two-byte return code present only when the flags equal 128.
 */
package sdk.net.packet;

import sdk.core.net.io.ByteUtils;
import sdk.core.protocol.message.packet.PacketBase;

public class AckPacket extends PacketBase {
	public int flags;
	public int messageId;
	public int returnCode;


	public AckPacket() {
		type = 14;
	}
    @Override
	public void decode(byte[] defBuffer) {
		messageId =	ByteUtils.readShort(defBuffer, 0);
		flags = defBuffer[2] & 0xc0;
		if(flags == 128){
			returnCode = ByteUtils.readShort(defBuffer,3);
		}
	}
	@Override
	public byte[] encode() {
		// The size follows the flags: 128 gives 2+1+2 = 5 bytes, any other value gives 3.
		byte[] buffer = new byte[flags == 128?5:3];

		int	parseIndex = 0;
		parseIndex += ByteUtils.writeShort(messageId, buffer, parseIndex);//2
		parseIndex += ByteUtils.writeByte(flags, buffer, parseIndex);//1
		if(flags == 128){
			parseIndex += ByteUtils.writeShort(returnCode, buffer, parseIndex);//2
		}
		return buffer;
	}
}
