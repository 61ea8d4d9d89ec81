/*
 * Serializes a send body: message id, a flags-and-encoding byte, timestamp, a one-byte-length
 * topic, then a payload and an optional byte payload, each behind a variable-length size. Flags of
 * 192 mean the payload is raw bytes; any other value means a string in the packet's encoding, and
 * encode casts payload to match.
 */
package sdk.net.packet;

import sdk.core.net.io.ByteUtils;
import sdk.core.protocol.message.packet.PacketBase;

public class SendPacket extends PacketBase {

	public int messageId;
	public int flags;
	public String topic;
	public Object payload;
	public String encoding = "UTF-8";
	public long timestamp;
	public Object optionalPayload;

	public SendPacket() {
		type = 25;
	}

	/**
	 * Sets flags to 128, which both codecs treat as a string payload because only 192 selects raw
	 * bytes.
	 */
	public final void resetFlags() {
		flags = 128;
	}

	@Override
	public void decode(byte[] defBuffer) {
		messageId = ByteUtils.readShort(defBuffer, 0);
		flags = defBuffer[2] & 0xc0;

		encoding = getEncodingName(defBuffer[2]);

		timestamp = ByteUtils.readLong(defBuffer, 3);//时间戳 8

		int	topicLength = defBuffer[11] & 0xff;
		try {
			// If the topic cannot be decoded, it keeps its previous value.
			topic = new String(defBuffer, 12, topicLength, encoding);
		}
		catch (Exception ex) {
		}
		int		parseIndex = 12 + topicLength;
		// Variable-length size: 7 bits per byte, high bit set while more bytes follow.
		int t1 = -1;
		int payloadLength = 0;
		int i = 0;
		// Bytes 0x82 0x05 give 2, shifted to 256, then OR 5, so payloadLength is 261 and i ends at
		// 1, skipping two size bytes.
		do{
			t1 = defBuffer[parseIndex + i];
			payloadLength |= (t1 & 0x7f);
			if((t1 & 0x80) == 0){
				break;
			}
			payloadLength <<= 7;
			i++;
		}while(true);



		parseIndex += i + 1;
		// A size of 0 leaves payload unchanged, null on a fresh packet.
		if (payloadLength > 0) {
			if (flags == 192) {
				payload = new byte[payloadLength];
				System.arraycopy(defBuffer, parseIndex, payload, 0, payloadLength);
			}
			else {
				try {
					payload = new String(defBuffer, parseIndex, payloadLength, encoding);
				}
				catch (Exception ex) {
				}
			}
		}
		parseIndex+= payloadLength;
		int t2 = -1;
		int optionLength = 0;

		i = 0;
		// The optional payload's size uses the same encoding and is always present after the
		// payload, even when 0.
		do{
			t2 = defBuffer[parseIndex + i];
			optionLength |= (t2 & 0x7f);
			if((t2 & 0x80) == 0){
				break;
			}
			optionLength <<= 7;
			i++;
		}while(true);

		parseIndex += i + 1;
		if (optionLength > 0) {
			optionalPayload = new byte[optionLength];
			System.arraycopy(defBuffer, parseIndex, optionalPayload, 0, optionLength);
		}


	}
	@Override
	public byte[] encode() {
		byte[] buffer = null;
		try {
			byte[]		topicBuffer = topic.getBytes(encoding);
			byte[]		messageBuffer =  null;

			// An empty string counts as no payload, so a size of 0 is written.
			if (payload != null && !"".equals(payload)) {
				if (flags == 192) {
					messageBuffer = (byte[])payload;
				}
				else {
					messageBuffer = ((String)payload).getBytes(encoding);
				}
			}
			byte[] optionBuffer =  null;
			if(optionalPayload != null){
				optionBuffer = (byte[])optionalPayload;
			}

			int		messageSize = messageBuffer == null ? 0 : messageBuffer.length;
			int		optionSize = optionBuffer == null ? 0 : optionBuffer.length;
			byte[] messageCountBuffer = ByteUtils.encodeLength(messageSize);
			byte[] optionCountBuffer = ByteUtils.encodeLength(optionSize);
			// The 12 fixed header bytes plus both encodeLength prefixes and both bodies.
			buffer = new byte[12 + topicBuffer.length + messageCountBuffer.length + messageSize + optionCountBuffer.length + optionSize];

			int		parseIndex = 0;
			parseIndex += ByteUtils.writeShort(messageId, buffer, parseIndex);

			int flagsInt = flags | getEncodingCode(encoding);
			parseIndex += ByteUtils.writeByte(flagsInt, buffer, parseIndex);
			parseIndex += ByteUtils.writeLong(timestamp, buffer, parseIndex);
			parseIndex += ByteUtils.writeByte(topicBuffer.length, buffer, parseIndex);
			parseIndex += ByteUtils.copyBytes(topicBuffer, 0, buffer, parseIndex, topicBuffer.length);
			parseIndex += ByteUtils.copyBytes(messageCountBuffer, 0, buffer, parseIndex, messageCountBuffer.length);
			if (messageSize > 0) {
				parseIndex += ByteUtils.copyBytes(messageBuffer, 0, buffer, parseIndex, messageSize);
			}
			parseIndex += ByteUtils.copyBytes(optionCountBuffer, 0, buffer, parseIndex, optionCountBuffer.length);
			if(optionSize > 0){
				parseIndex += ByteUtils.copyBytes(optionBuffer, 0, buffer, parseIndex, optionSize);
			}
		}
		catch (Exception ex) {
		}
		// Exceptions are swallowed; a null topic or a payload whose type does not match the flags
		// fails before allocation and yields null.
		return buffer;
	}
}
