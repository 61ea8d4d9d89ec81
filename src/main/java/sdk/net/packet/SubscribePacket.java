/*
 * Serializes a subscribe body: message id, a flags-and-encoding byte, timestamp, a one-byte-length
 * topic, and a payload behind a variable-length size. A subject behind a one-byte length follows,
 * and decode reads a trailing qos byte when one remains. The payload is raw bytes when flags equal
 * 192 and a string otherwise.
 */
package sdk.net.packet;

import sdk.core.net.io.ByteUtils;
import sdk.core.protocol.message.packet.PacketBase;

public class SubscribePacket extends PacketBase {

	public int messageId;
	public int flags;
	public String topic;
	public Object payload;
	public String encoding = "UTF-8";
	public long timestamp;
	public String subject;
	public int qos = 0;

	public SubscribePacket() {//0x11
		type = 17;
	}


	@Override
	public void decode(byte[] defBuffer) {

		messageId = ByteUtils.readShort(defBuffer, 0);
		flags = defBuffer[2] & 0xc0;

		encoding = getEncodingName(defBuffer[2]);

		timestamp = ByteUtils.readLong(defBuffer, 3);//时间戳 8

		int	topicLength = defBuffer[11] & 0xff;
		try {
			topic = new String(defBuffer, 12, topicLength, encoding);
		}
		catch (Exception ex) {
			// A topic that fails to decode becomes an empty string.
			topic = "";
		}
		int		parseIndex = 12 + topicLength;

		// Variable-length size: 7 bits per byte, high bit set while more bytes follow.
		int t1 = -1;
		int payloadLength = 0;
		int i = 0;
		// A single byte below 0x80 is the whole size: 0x05 gives 5 and i stays 0. A set high bit
		// calls for another seven-bit group.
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
		parseIndex += payloadLength;
		// The subject length is one unsigned byte; when it is 0, subject keeps its previous value.
		int subjectLen = defBuffer[parseIndex++] & 0xff;
		if(subjectLen > 0){
			try {
				subject = new String(defBuffer, parseIndex, subjectLen, encoding);
			}
			catch (Exception ex) {
			}
		}

		parseIndex += subjectLen;
		// qos is read only when a byte remains after the subject; otherwise it keeps its default
		// of 0.
		if(parseIndex < defBuffer.length){
			qos = defBuffer[parseIndex++] & 0xff;
		}
	}

	@Override
	public byte[] encode() {
		byte[] buffer = null;
		try {
			byte[]		topicBuffer = topic.getBytes(encoding);
			byte[]		messageBuffer =  null;

			if (payload != null && !"".equals(payload)) {
				if (flags == 192) {
					messageBuffer = (byte[])payload;
				}
				else {
					messageBuffer = ((String)payload).getBytes(encoding);
				}
			}
			byte[] subjectBuffer =  null;
			// A null or empty subject is written as length 0 with no bytes.
			if(subject != null && !"".equals(subject)){
				subjectBuffer = subject.getBytes(encoding);
			}

			int		messageSize = messageBuffer == null ? 0 : messageBuffer.length;
			int		subjectSize = subjectBuffer == null ? 0 : subjectBuffer.length;
			byte[] messageCountBuffer = ByteUtils.encodeLength(messageSize);
			// The extra 1 is the subject length byte, written even when the subject is absent.
			buffer = new byte[12 + topicBuffer.length + messageCountBuffer.length + messageSize + 1 + subjectSize];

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
			parseIndex += ByteUtils.writeByte(subjectSize, buffer, parseIndex);
			if(subjectSize > 0){
				parseIndex += ByteUtils.copyBytes(subjectBuffer, 0, buffer, parseIndex, subjectSize);
			}
		}
		catch (Exception ex) {
		}
		// Exceptions are swallowed; a null topic or a payload of the wrong type for the flags
		// fails before allocation and yields null.
		return buffer;
	}


}
