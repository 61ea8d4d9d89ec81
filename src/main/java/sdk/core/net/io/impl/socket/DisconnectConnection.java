package sdk.core.net.io.impl.socket;

import java.io.IOException;

import sdk.core.net.io.Connection;
import sdk.core.protocol.message.packet.PacketBase;

/**
 * The "disConnect://" channel: opening it in place of the socket closes the socket, and nothing
 * can be written to it.
 */
public class DisconnectConnection implements Connection {
	private final String uri;

	public DisconnectConnection(String uri) {
		this.uri = uri;
	}

	@Override
	public void open() {
	}

	@Override
	public void close() {
	}

	@Override
	public void write(PacketBase packet) throws IOException {
		throw new IOException("disconnected: " + uri);
	}
}
