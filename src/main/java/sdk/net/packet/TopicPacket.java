/*
 * Converts a type-20 topic packet between its public fields and bytes. decode parses a buffer into
 * seqId, encodingFlag, charset, topic and payload, and encode writes those fields back in the same
 * order.
 */
package sdk.net.packet;

import sdk.core.net.io.ByteUtils;
import sdk.core.protocol.message.packet.PacketBase;

public class TopicPacket extends PacketBase {
  public int seqId;
  public String topic;
  public String charset = "UTF-8";
  public int encodingFlag;
  public Object payload;

  public TopicPacket() {
    super();
    type = 20;
  }

  @Override
  public void decode(byte[] pBuf) {
    int pos = 0;
    int len = 0;
    seqId = ByteUtils.readShort(pBuf, pos);
    pos += 2;

    // Only the top two bits of this byte are kept as the flag; the whole byte also selects the
    // charset on the next line.
    encodingFlag = pBuf[pos] & 0xC0;

    charset = getEncodingName(pBuf[pos]);

    len = pBuf[pos + 1] & 0xFF;

    try {
      topic = new String(pBuf, pos + 2, len, charset);
    } catch (Exception e) {
    }

    // Skips the flag byte, the topic length byte and the topic itself, so pos now points at the
    // payload length prefix.
    pos += len + 2;

    len = 0;
    // Reads big-endian 7-bit groups and continues while the high bit is set. For example, bytes
    // 0x81 0x05 give 1, then 128 after the shift, then 133.
    for (int i = pos; i < pBuf.length; i++) {
      len |= pBuf[i] & 0x7F;
      if ((pBuf[i] & 0x80) == 0x0) {
        break;
      }
      len <<= 7;
    }

    if (len > 0) {
      if (encodingFlag == 192) {
        payload = new byte[len];
        // The payload is copied from the buffer's last len bytes, not from pos. Flag 192 (both top
        // bits set) keeps raw bytes; any other flag decodes the payload as text.
        System.arraycopy(pBuf, (pBuf.length - len), payload, 0, len);
      } else {
        try {
          payload = new String(pBuf, (pBuf.length - len), len, charset);
        }catch (Exception e){

        }
      }
    }
  }

  @Override
  public byte[] encode() {
    try {
      byte[] tTopicBuf = topic.getBytes(charset);
      byte[] tContent = null;
      // An empty string payload is written as length zero with no content bytes.
      if (payload != null && !payload.equals("")) {
        if (encodingFlag == 192) {
          tContent = (byte[]) payload;
        } else {
          tContent = ((String) payload).getBytes(charset);
        }
      }

      int contentLen = 0;
      if (tContent != null) {
        contentLen = tContent.length;
      }

      byte[] tlen = ByteUtils.encodeLength(contentLen);
      // The 4 fixed bytes are two for seqId, one flag byte and one topic length byte.
      byte[] tBuf = new byte[4 + tTopicBuf.length + tlen.length + contentLen];
      int pos = 0;
      pos += ByteUtils.writeShort(seqId, tBuf, pos);
      pos += ByteUtils.writeByte(encodingFlag | getEncodingCode(charset), tBuf, pos);
      pos += ByteUtils.writeByte(tTopicBuf.length, tBuf, pos);
      pos += ByteUtils.copyBytes(tTopicBuf, 0, tBuf, pos, tTopicBuf.length);
      pos += ByteUtils.copyBytes(tlen, 0, tBuf, pos, tlen.length);
      if (contentLen > 0) {
        pos += ByteUtils.copyBytes(tContent, 0, tBuf, pos, contentLen);
      }
      return tBuf;
    } catch (Exception e) {
    }

    // Any exception raised above, such as one from a null topic or an unsupported charset, ends
    // here with null.
    return null;

  }

}
