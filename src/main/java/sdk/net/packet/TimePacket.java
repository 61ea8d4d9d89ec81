/*
 * Carries one 8-byte long as packet type 9: encode writes it into an 8-byte buffer and decode
 * reads it back from the start.
 */
package sdk.net.packet;

import sdk.core.net.io.ByteUtils;
import sdk.core.protocol.message.packet.PacketBase;

public class TimePacket extends PacketBase {

  public long value;

  public TimePacket() {
    super();
    type = 9;
  }

  @Override
  public void decode(byte[] pBuf) {
    int pos = 0;
    this.value = ByteUtils.readLong(pBuf, pos);
  }

  @Override
  public byte[] encode() {
    byte[] tBuf = new byte[8];
    int pos = 0;
    pos += ByteUtils.writeLong(value, tBuf, pos);
    return tBuf;
  }
}
