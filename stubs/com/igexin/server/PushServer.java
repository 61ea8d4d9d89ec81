package com.igexin.server;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import sdk.core.protocol.message.packet.PacketBase;

/*
 * Stand-in for the push vendor's server, which is not rebuilt: a TCP server on loopback that
 * speaks SocketConnection's framing (body length, type, body). It answers each login (type 6,
 * client id first) with an ack (type 29: id length, id, status 0) carrying the client's id, a new
 * one when the client has none; it counts logins, heartbeats (type 0) and closed connections, and
 * pushes a packet to every connected client.
 */
public class PushServer implements Closeable {
	private final ServerSocket server;
	private final Thread acceptor;
	private final Map<Socket, DataOutputStream> clients = new ConcurrentHashMap<Socket, DataOutputStream>();
	public final AtomicInteger logins = new AtomicInteger();
	public final AtomicInteger heartbeats = new AtomicInteger();
	public final AtomicInteger closed = new AtomicInteger();

	public PushServer() throws IOException {
		server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		acceptor = new Thread(new Runnable() {
			@Override
			public void run() {
				accept();
			}
		}, "push-server");
		acceptor.setDaemon(true);
		acceptor.start();
	}

	public String uri() {
		return "socket://" + server.getInetAddress().getHostAddress() + ":" + server.getLocalPort();
	}

	private void accept() {
		try {
			while (true) {
				final Socket socket = server.accept();
				clients.put(socket, new DataOutputStream(socket.getOutputStream()));
				Thread client = new Thread(new Runnable() {
					@Override
					public void run() {
						serve(socket);
					}
				}, "push-client");
				client.setDaemon(true);
				client.start();
			}
		} catch (IOException e) {
		}
	}

	private void serve(Socket socket) {
		try {
			DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
			DataOutputStream out = clients.get(socket);
			while (true) {
				byte[] body = new byte[in.readInt()];
				int type = in.readUnsignedByte();
				in.readFully(body);
				if (type == 0) {
					heartbeats.incrementAndGet();
				} else if (type == 6) {
					String id = new String(body, 1, body[0] & 0xff);
					byte[] label = (id.isEmpty() ? UUID.randomUUID().toString().replace("-", "") : id).getBytes();
					byte[] ack = new byte[label.length + 3];
					ack[0] = (byte) label.length;
					System.arraycopy(label, 0, ack, 1, label.length);
					write(out, 29, ack);
					logins.incrementAndGet();
				}
			}
		} catch (IOException e) {
		} finally {
			try {
				socket.close();
			} catch (IOException e) {
			}
			clients.remove(socket);
			closed.incrementAndGet();
		}
	}

	public void push(PacketBase packet) throws IOException {
		for (DataOutputStream out : clients.values()) {
			write(out, packet.type, packet.encode());
		}
	}

	private static void write(DataOutputStream out, int type, byte[] body) throws IOException {
		synchronized (out) {
			out.writeInt(body.length);
			out.writeByte(type);
			out.write(body);
			out.flush();
		}
	}

	// Returns once nothing more is accepted: a connection the acceptor took while closing is closed too.
	@Override
	public void close() throws IOException {
		server.close();
		try {
			acceptor.join();
		} catch (InterruptedException e) {
			throw new IOException(e);
		}
		for (Socket socket : clients.keySet()) {
			socket.close();
		}
	}
}
