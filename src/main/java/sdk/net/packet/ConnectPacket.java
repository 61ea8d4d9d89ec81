/*
 * Reads and writes a type-5 body: a flags byte, with 0x40 for retain and 0x80 for a will, then,
 * only when the will bit is set, a two-byte length and the will message in the charset coded in
 * the same flags byte.
 */
package sdk.net.packet;

import sdk.core.net.io.ByteUtils;
import sdk.core.protocol.message.packet.PacketBase;

public class ConnectPacket extends PacketBase {
	public boolean willFlag;
	public String willMessage;
	public boolean retain;
	public String charset;

	public ConnectPacket() {//0x05
		type = 5;
	}
	@Override
	public void decode(byte[] defBuffer) {

		// Flags.
		byte flags = defBuffer[0];
		retain = (flags & 0x40) != 0;
		willFlag = (flags & 0x80) != 0;
		if (willFlag) {
			charset = getEncodingName(flags);
			int willMessageLength = ByteUtils.readShort(defBuffer, 1);//1,2
			int parseIndex = 3;
			try {
				// Text starts at offset 3; an unsupported charset or a short buffer throws an
				// exception that is caught, so willMessage keeps whatever value it had before.
				willMessage = new String(defBuffer, 3, willMessageLength, charset);
				parseIndex += willMessageLength;
			}
			catch (Exception ex) {
			}
		}
	}

	@Override
	public byte[] encode() {
		byte[] buffer = null;
		// Flags.
		int flags = 0x00;
		if (retain) {
			flags |= 0x40;
		}
		byte[] willMessageBuffer = null;
		int parseIndex = 1;
		int willMessageLength = 0;
		if (willFlag) {
			flags |= 0x80;
			parseIndex = 3;

			try {
				willMessageBuffer = willMessage.getBytes(charset);
				willMessageLength = willMessageBuffer.length;
				parseIndex += willMessageLength;
			}
			catch (Exception ex) {
			}
			flags |= getEncodingCode(charset);
		}
		// Eight bytes past the flags and will fields are allocated but never written, so they stay
		// zero; a two-byte will message gives 1 + 2 + 2 + 8 = 13 bytes.
		parseIndex += 8;
		buffer = new byte[parseIndex];
		parseIndex = 0;
		parseIndex += ByteUtils.writeByte(flags, buffer, parseIndex);//1
		if (willFlag) {
			parseIndex += ByteUtils.writeShort(willMessageLength, buffer, parseIndex);
			if (willMessageBuffer != null) {
				parseIndex += ByteUtils.copyBytes(willMessageBuffer, 0, buffer, parseIndex, willMessageLength);
			}
		}

		return buffer;
	}
}
