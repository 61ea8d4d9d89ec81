package sdk.core.net.io.impl.socket;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;

import sdk.core.net.io.Connection;
import sdk.core.net.io.ConnectionCallback;
import sdk.core.protocol.message.packet.PacketBase;
import sdk.framework.base.log.Logger;
import sdk.net.packet.*;

/**
 * A TCP connection to "socket://host:port". Each packet travels as a frame: the body's length
 * (4 bytes, big-endian), the packet type (1 byte), then the body. A reader thread decodes the
 * frames it receives and hands the packets to the callback.
 */
public class SocketConnection implements Connection {
	private final String uri;
	private final ConnectionCallback callback;
	private Socket socket;
	private DataOutputStream out;
	private boolean closed;

	public SocketConnection(String uri, ConnectionCallback callback) {
		this.uri = uri;
		this.callback = callback;
	}

	public static PacketBase create(int type) {
		switch (type) {
		case 0: return new HeartbeatPacket();
		case 4: return new ClientInfoPacket();
		case 5: return new ConnectPacket();
		case 7: return new ContentPacket();
		case 9: return new TimePacket();
		case 11: return new PubRecPacket();
		case 13: return new MessageIdPacket();
		case 14: return new AckPacket();
		case 16: return new PubAckPacket();
		case 17: return new SubscribePacket();
		case 19: return new TimestampPacket();
		case 20: return new TopicPacket();
		case 23: return new PublishPacket();
		case 24: return new PubRelPacket();
		case 25: return new SendPacket();
		case 26: return new ReplyPacket();
		case 29: return new LoginAckPacket();
		case 48: return new BytesPacket();
		case 49: return new RawBytesPacket();
		default: return null;
		}
	}

	@Override
	public void open() throws IOException {
		URI address = URI.create(uri);
		socket = new Socket();
		final DataInputStream in;
		try {
			socket.connect(new InetSocketAddress(address.getHost(), address.getPort()), 15000);
			out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
			in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
		} catch (IOException e) {
			socket.close();
			throw e;
		}
		Thread reader = new Thread(new Runnable() {
			@Override
			public void run() {
				read(in);
			}
		}, "push-reader");
		reader.setDaemon(true);
		reader.start();
	}

	private void read(DataInputStream in) {
		try {
			while (true) {
				byte[] body = new byte[in.readInt()];
				int type = in.readUnsignedByte();
				in.readFully(body);
				PacketBase packet = create(type);
				if (packet == null) {
					Logger.debug("GexinSdk", "unknown packet type " + type);
					continue;
				}
				packet.decode(body);
				if (callback != null) {
					callback.onPacket(packet);
				}
			}
		} catch (Exception e) {
			close();
		}
	}

	@Override
	public synchronized void write(PacketBase packet) throws IOException {
		byte[] body = packet.encode();
		out.writeInt(body.length);
		out.writeByte(packet.type);
		out.write(body);
		out.flush();
	}

	@Override
	public void close() {
		synchronized (this) {
			if (closed) {
				return;
			}
			closed = true;
		}
		try {
			socket.close();
		} catch (IOException e) {
		}
		if (callback != null) {
			callback.onClosed();
		}
	}
}
