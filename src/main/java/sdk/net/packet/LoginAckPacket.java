/*
 * Decodes the login acknowledgement, type 29: a one-byte-length client id, then a 2-byte status.
 * encode returns null, so it is only received.
 */
package sdk.net.packet;

import sdk.core.net.io.ByteUtils;
import sdk.core.protocol.message.packet.PacketBase;
import sdk.base.protocol.wire.packet.ProtocolConfig;

public class LoginAckPacket extends PacketBase {

  public String clientId;
  public int statusCode;

  public LoginAckPacket() {
    super();
    type = 29;
  }

  @Override
  public void decode(byte[] pBuf) {
    int pos = 0;
    
    int tLen = pBuf[pos] & 0xFF;
    pos += 1;
    clientId = new String(pBuf, pos, tLen);
    pos += tLen;
    
    statusCode = ByteUtils.readShort(pBuf, pos);
    pos += 2;
    
    // Any nonzero status sets the shared static ProtocolConfig.protocolVersion to 2.
    if(statusCode != 0){
        ProtocolConfig.protocolVersion = 2;
    }
  }


  @Override
  public byte[] encode() {
    return null;
  }
}
