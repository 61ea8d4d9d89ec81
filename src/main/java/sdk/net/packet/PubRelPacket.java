/*
 * Reads and writes a type-24 body in this order: a two-byte message id, a flags byte, an
 * eight-byte timestamp, a one-byte topic length and topic, a variable-length message size and
 * message, then an eight-byte expiry time. The flags byte keeps its top two bits as flags and also
 * names the text encoding. Decode and encode walk the same field order.
 */
package sdk.net.packet;

import sdk.core.net.io.ByteUtils;
import sdk.core.protocol.message.packet.PacketBase;

public class PubRelPacket extends PacketBase {

	public int messageId;
	public int flags;
	public String topic;
	public String message;
	public String encoding = "UTF-8";
	public long timestamp;
	public long expiryTime;

	public PubRelPacket() {
		type = 24;
	}

	@Override
	public void decode(byte[] defBuffer) {

		messageId =	ByteUtils.readShort(defBuffer, 0);
		// Only bits 0xc0 are kept as flags, while the whole byte is passed on to pick the
		// encoding.
		flags = defBuffer[2] & 0xc0;

		encoding = getEncodingName(defBuffer[2]);

		timestamp = ByteUtils.readLong(defBuffer, 3);//时间戳 8

		int	topicLength = defBuffer[11] & 0xff;
		try {
			topic = new String(defBuffer, 12, topicLength, encoding);
		}
		catch (Exception ex) {
		}
		int		parseIndex = 12 + topicLength;

		// Variable-length size: 7 bits per byte, high bit set while more bytes follow.
		int t1 = -1;
		int messageLength = 0;
		int i = 0;
		do{
			// The first size byte is the most significant: 0x81 then 0x05 gives 1, shifted to 128,
			// then ORed to 133, with i = 1 so two size bytes are skipped.
			t1 = defBuffer[parseIndex + i];
			messageLength |= (t1 & 0x7f);
			if((t1 & 0x80) == 0){
				break;
			}
			messageLength <<= 7;
			i++;
		}while(true);



		parseIndex += i + 1;

		try {
			message = new String(defBuffer, parseIndex, messageLength, encoding);
		}
		catch (Exception ex) {
		}
		parseIndex += messageLength;
		expiryTime = ByteUtils.readLong(defBuffer, parseIndex);
		parseIndex += 8;
	}

	@Override
	public byte[] encode() {
		byte[] buffer = null;
		try {
			byte[] topicBuffer = topic.getBytes(encoding);
			byte[] messageBuffer = null;
			if (message != null) {
				messageBuffer = message.getBytes(encoding);
			} else {
				// A null message is written as zero bytes behind its size.
				messageBuffer = "".getBytes(encoding);
			}
			byte[] lengthBuffer = ByteUtils.encodeLength(messageBuffer.length);
			// Twenty covers the fixed fields: 2 for the id, 1 for flags, 8 for the timestamp, 1
			// for the topic length and 8 for the expiry.
			int baseBufferLen = 20 + lengthBuffer.length + topicBuffer.length;
			buffer = new byte[baseBufferLen + (messageBuffer != null ? messageBuffer.length : 0)];

			int parseIndex = 0;
			parseIndex += ByteUtils.writeShort(messageId, buffer, parseIndex);

			int flagsInt = flags | getEncodingCode(encoding);
			parseIndex += ByteUtils.writeByte(flagsInt, buffer, parseIndex);
			parseIndex += ByteUtils.writeLong(timestamp, buffer, parseIndex);

			parseIndex += ByteUtils.writeByte(topicBuffer.length, buffer, parseIndex);
			parseIndex += ByteUtils.copyBytes(topicBuffer, 0, buffer, parseIndex, topicBuffer.length);

			parseIndex += ByteUtils.copyBytes(lengthBuffer, 0, buffer, parseIndex, lengthBuffer.length);
			parseIndex += ByteUtils.copyBytes(messageBuffer, 0, buffer, parseIndex, messageBuffer.length);

			parseIndex += ByteUtils.writeLong(expiryTime, buffer, parseIndex);


		} catch (Exception ex) {
		}
		return buffer;
	}
}
