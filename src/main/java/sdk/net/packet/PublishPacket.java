/*
 * Serializes a publish body in fixed order. It holds a two-byte message id, a byte joining the top
 * two flag bits with an encoding code, and an 8-byte timestamp. Then come the topic and client id,
 * each behind a one-byte length, an 8-byte expiry time, and the message behind a one-byte length.
 * Strings use the encoding that decode reads from the flags byte.
 */
package sdk.net.packet;

import sdk.core.net.io.ByteUtils;
import sdk.core.protocol.message.packet.PacketBase;

public class PublishPacket extends PacketBase {
	public int messageId;
	public int flags;
	public String topic;
	public String message;
	public String encoding = "UTF-8";
	public String clientId;
	public long timestamp;
	public long expiryTime;
	public int qos = 0;

	public PublishPacket() {
		type = 23;
	}
    @Override
	public void decode(byte[] defBuffer) {
		messageId =	ByteUtils.readShort(defBuffer, 0);
		flags = defBuffer[2] & 0xc0;


		encoding = getEncodingName(defBuffer[2]);

		timestamp = ByteUtils.readLong(defBuffer, 3);//时间戳 8

		int	topicLength = defBuffer[11] & 0xff;
		try {
			// A failed string decode is swallowed and leaves the field as it was, and parsing
			// still moves on by the length byte.
			topic = new String(defBuffer, 12, topicLength, encoding);
		}
		catch (Exception ex) {
		}
		int		parseIndex = 12 + topicLength;
		int clientIdLength = defBuffer[parseIndex++] & 0xff;
		try {
			clientId = new String(defBuffer, parseIndex, clientIdLength, encoding);
		}
		catch (Exception ex) {
		}
		parseIndex += clientIdLength;
		expiryTime = ByteUtils.readLong(defBuffer, parseIndex);
		parseIndex += 8;
		int	messageLength = defBuffer[parseIndex++] & 0xff;
		try {
			message = new String(defBuffer, parseIndex, messageLength, encoding);
		}
		catch (Exception ex) {
		}
		parseIndex += messageLength;
		// A trailing qos byte is read only when bytes remain after the message; otherwise qos
		// keeps its default of 0.
		if(parseIndex < defBuffer.length){
			qos = defBuffer[parseIndex++] & 0xff;
		}
	}
	@Override
	public byte[] encode() {
		byte[] buffer = null;
		try {
			byte[]		topicBuffer = topic.getBytes(encoding);
			byte[]		clientIdBuffer = clientId.getBytes(encoding);
			byte[]		messageBuffer = message.getBytes(encoding);
			// 12 fixed bytes (id 2, flags 1, timestamp 8, topic length 1), 2 for the client id and
			// message length bytes, 8 for expiry, plus the three string lengths.
			buffer = new byte[12 + topicBuffer.length+2+clientIdBuffer.length+8+messageBuffer.length];
			int	parseIndex = 0;
			parseIndex += ByteUtils.writeShort(messageId, buffer, parseIndex);

			int flagsInt = flags | getEncodingCode(encoding);
			parseIndex += ByteUtils.writeByte(flagsInt, buffer, parseIndex);
			parseIndex += ByteUtils.writeLong(timestamp, buffer, parseIndex);

			parseIndex += ByteUtils.writeByte(topicBuffer.length, buffer, parseIndex);
			parseIndex += ByteUtils.copyBytes(topicBuffer, 0, buffer, parseIndex, topicBuffer.length);
			parseIndex += ByteUtils.writeByte(clientIdBuffer.length, buffer, parseIndex);
			parseIndex += ByteUtils.copyBytes(clientIdBuffer, 0, buffer, parseIndex, clientIdBuffer.length);
			parseIndex += ByteUtils.writeLong(expiryTime, buffer, parseIndex);

			parseIndex += ByteUtils.writeByte(messageBuffer.length, buffer, parseIndex);
			parseIndex += ByteUtils.copyBytes(messageBuffer, 0, buffer, parseIndex, messageBuffer.length);
		}
		catch (Exception ex) {
		}
		// A null topic, client id or message, or an unsupported encoding, throws before
		// allocation, so null is returned.
		return buffer;
	}


}
