/*
 * Carries a 12-byte body: an 8-byte sequence number, then a 32-bit word whose top byte is the
 * status and whose low 24 bits are the code.
 */
package sdk.net.packet;

import sdk.core.net.io.ByteUtils;
import sdk.core.protocol.message.packet.PacketBase;

public class ClientInfoPacket extends PacketBase {

	public long sequenceNumber;
	public byte status;
	public int code;

	public ClientInfoPacket() {//0x04
		type = 4;
	}
	@Override
	public void decode(byte[] defBuffer) {
		sequenceNumber = ByteUtils.readLong(defBuffer, 0);//8
		status = defBuffer[8];
		code = ByteUtils.readInt(defBuffer, 8) & 0xffffff;
	}

	@Override
	public byte[] encode() {
		byte[] buffer = new byte[12];
		int pos = 0;
		pos += ByteUtils.writeLong(sequenceNumber, buffer, pos);
		// code must fit in 24 bits, or its high bits merge into the status byte.
		pos += ByteUtils.writeInt(((status & 0xff)<<24) | code,buffer,pos);
		return buffer;
	}
}
