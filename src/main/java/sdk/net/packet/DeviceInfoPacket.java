/*
 * Builds the outgoing device-info packet, type 28, and only encodes, since decode ignores its
 * input. encode writes five strings in a fixed order (token, device id, app id, external IP, app
 * version), each preceded by one byte holding its byte length.
 */
package sdk.net.packet;

import sdk.core.net.io.ByteUtils;
import sdk.core.protocol.message.packet.PacketBase;

public class DeviceInfoPacket extends PacketBase {

  public String token;
  public String deviceId;
  public String appId;
  public String externalIp;
  public String appVersionCode;

  public DeviceInfoPacket() {
    super();
    type = 28;
  }

  @Override
  public void decode(byte[] pBuf) {
  }

  @Override
  public byte[] encode() {
    // getBytes() uses the platform default charset, and every field must be non-null or encode
    // throws NullPointerException.
    byte[] tBufToken = token.getBytes();
    byte[] tBufDeviceId = deviceId.getBytes();
    byte[] tBufAppId = appId.getBytes();
    byte[] tBufExternalIp = externalIp.getBytes();
    byte[] tBufVersionCode = appVersionCode.getBytes();

    // The 5 covers the five length prefix bytes, so a 3-byte token adds 1 + 3.
    byte[] tBuf =
        new byte[5 + tBufToken.length + tBufDeviceId.length + tBufAppId.length + tBufExternalIp.length
            + tBufVersionCode.length];
    int pos = 0;

    // token
    pos += ByteUtils.writeByte(tBufToken.length, tBuf, pos);
    pos += ByteUtils.copyBytes(tBufToken, 0, tBuf, pos, tBufToken.length);

    // device id
    pos += ByteUtils.writeByte(tBufDeviceId.length, tBuf, pos);
    pos += ByteUtils.copyBytes(tBufDeviceId, 0, tBuf, pos, tBufDeviceId.length);

    // app id
    pos += ByteUtils.writeByte(tBufAppId.length, tBuf, pos);
    pos += ByteUtils.copyBytes(tBufAppId, 0, tBuf, pos, tBufAppId.length);

    // external ip
    pos += ByteUtils.writeByte(tBufExternalIp.length, tBuf, pos);
    pos += ByteUtils.copyBytes(tBufExternalIp, 0, tBuf, pos, tBufExternalIp.length);

    // apk version
    pos += ByteUtils.writeByte(tBufVersionCode.length, tBuf, pos);
    pos += ByteUtils.copyBytes(tBufVersionCode, 0, tBuf, pos, tBufVersionCode.length);
    return tBuf;
  }
}
