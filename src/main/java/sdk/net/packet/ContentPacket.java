/*
 * Serializes a text message packet of type 0x07 as one charset code byte, an 8-byte timestamp, a
 * one-byte content length and the content, then a 7-bit variable-length size and the extra text.
 * decode and encode walk this layout in the same order, and the charset byte chooses how both
 * strings are read and written.
 */
package sdk.net.packet;

import sdk.core.net.io.ByteUtils;
import sdk.core.protocol.message.packet.PacketBase;

public class ContentPacket extends PacketBase {
  public String charset = "UTF-8";
  public long    timestamp;
  public String content;
  public String extra;

  public ContentPacket() {
    super();
    type = 0x07;
  }

  @Override
  public void decode(byte[] pBuf) {
    int pos = 0;
    int len = 0;

    charset = getEncodingName(pBuf[pos]);
    pos += 1;

    timestamp = ByteUtils.readLong(pBuf, pos);
    pos += 8;

    // Masking with 0xFF makes the length unsigned, so content can hold 0 to 255 bytes.
    len = pBuf[pos] & 0xFF;
    pos += 1;
    content = new String(pBuf, pos, len, java.nio.charset.Charset.forName(charset));
    pos += len;

    // variable-length size of the extra data, 7 bits per byte
    len = 0;
    int extraPos = pos;
    // Groups come most significant first: bytes 0x81 0x00 give 1, shifted to 128, then 128 | 0 =
    // 128, and the byte without the high bit ends the size.
    for (int i = pos; i < pBuf.length; i++) {
      len |= pBuf[i] & 0x7F;
      if ((pBuf[i] & 0x80) != 0x0) {
        len <<= 7;
      } else {
        extraPos = i + 1;
        break;
      }
    }

    if (len > 0) {
      try {
        extra = new String(pBuf, extraPos, len, charset);
      } catch (Exception e) {
      }
    }

    extraPos += len;

  }

  @Override
  public byte[] encode() {
    try {
      byte[] tBufContent = content.getBytes(charset);
      byte[] tBufExtra = extra == null ? new byte[0] : extra.getBytes(charset);
      byte[] tExtraLen = ByteUtils.encodeLength(tBufExtra.length);

      byte[] tBuf = new byte[1 + 8 + 1 + tBufContent.length + tExtraLen.length + tBufExtra.length];

      int pos = 0;
      pos += ByteUtils.writeByte(getEncodingCode(charset), tBuf, pos);

      pos += ByteUtils.writeLong(timestamp, tBuf, pos);

      pos += ByteUtils.writeByte(tBufContent.length, tBuf, pos);
      pos += ByteUtils.copyBytes(tBufContent, 0, tBuf, pos, tBufContent.length);

      pos += ByteUtils.copyBytes(tExtraLen, 0, tBuf, pos, tExtraLen.length);

      pos += ByteUtils.copyBytes(tBufExtra, 0, tBuf, pos, tBufExtra.length);

      return tBuf;
    } catch (Exception e) {
    }
    return null;
  }

}
