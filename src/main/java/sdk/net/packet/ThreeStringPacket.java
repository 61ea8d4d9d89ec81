/*
 * Builds a type-6 body of three strings, client id, user name and password, each written as a
 * one-byte length followed by its bytes; decode reads nothing.
 */
package sdk.net.packet;

import sdk.core.net.io.ByteUtils;
import sdk.core.protocol.message.packet.PacketBase;

public class ThreeStringPacket extends PacketBase {
	String userName;
	String clientId;
	String password;

	public ThreeStringPacket(String userName, String clientId, String password) {
		type = 6;
		// Null arguments become empty strings, each of which encodes as a lone zero length byte.
		this.clientId = clientId == null ? "" : clientId;
		this.userName = userName == null ? "" : userName;
		this.password = password == null ? "" : password;

	}
	@Override
	public void decode(byte[] defBuffer) {
	}

	@Override
	public byte[] encode() {
		// getBytes() with no argument uses the platform default charset.
		byte[] userNameBuffer = userName.getBytes();
		byte[] clientIdBuffer = clientId.getBytes();
		byte[] passwordBuffer = password.getBytes();
		// Three extra bytes hold the length prefixes; client id "c1", user "u" and an empty
		// password give 2 + 1 + 0 + 3 = 6 bytes.
		byte[] buffer = new byte[userNameBuffer.length+clientIdBuffer.length+passwordBuffer.length+3];

		int		parseIndex = 0;

		// Client id goes first, then user name and password, each with a one-byte length.
		parseIndex += ByteUtils.writeByte(clientIdBuffer.length,buffer,parseIndex);
		System.arraycopy(clientIdBuffer,0,buffer,parseIndex,clientIdBuffer.length);
		parseIndex += clientIdBuffer.length;

		parseIndex += ByteUtils.writeByte(userNameBuffer.length,buffer,parseIndex);
		System.arraycopy(userNameBuffer,0,buffer,parseIndex,userNameBuffer.length);
		parseIndex += userNameBuffer.length;

		parseIndex += ByteUtils.writeByte(passwordBuffer.length,buffer,parseIndex);
		System.arraycopy(passwordBuffer,0,buffer,parseIndex,passwordBuffer.length);
		parseIndex += passwordBuffer.length;
		return buffer;
	}
}
