package sdk.net.packet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import sdk.core.protocol.message.packet.PacketBase;

public class PacketsTest {

	private static <T extends PacketBase> T roundTrip(PacketBase packet, T fresh) {
		byte[] bytes = packet.encode();
		fresh.decode(bytes);
		assertArrayEquals(bytes, fresh.encode());
		return fresh;
	}

	private static String text(int length) {
		return "x".repeat(length);
	}

	@Test
	public void messagePacketsWithVariableLengthsAgree() {
		SendPacket send = new SendPacket();
		send.messageId = 65000;
		send.flags = 64;
		send.encoding = "GBK";
		send.timestamp = 1234567890123L;
		send.topic = "topic";
		send.payload = "\u4f60\u597d" + text(200);
		send.optionalPayload = new byte[300];
		SendPacket sent = roundTrip(send, new SendPacket());
		assertEquals("GBK", sent.encoding);
		assertEquals(send.payload, sent.payload);
		assertEquals(300, ((byte[]) sent.optionalPayload).length);

		ReplyPacket reply = new ReplyPacket();
		reply.flags = 192;
		reply.topic = "t";
		reply.payload = new byte[] { 1, 2, 3 };
		assertArrayEquals(new byte[] { 1, 2, 3 }, (byte[]) roundTrip(reply, new ReplyPacket()).payload);

		SubscribePacket subscribe = new SubscribePacket();
		subscribe.topic = "news";
		subscribe.payload = text(130);
		subscribe.subject = "subject";
		SubscribePacket subscribed = roundTrip(subscribe, new SubscribePacket());
		assertEquals("subject", subscribed.subject);
		assertEquals(130, ((String) subscribed.payload).length());
		SubscribePacket bare = new SubscribePacket();
		bare.topic = "news";
		SubscribePacket bareBack = roundTrip(bare, new SubscribePacket());
		assertNull(bareBack.payload);
		assertNull(bareBack.subject);

		PubRelPacket rel = new PubRelPacket();
		rel.topic = "t";
		rel.message = text(150);
		rel.expiryTime = 99L;
		PubRelPacket released = roundTrip(rel, new PubRelPacket());
		assertEquals(rel.message, released.message);
		assertEquals(99L, released.expiryTime);

		PublishPacket publish = new PublishPacket();
		publish.topic = "t";
		publish.clientId = "client";
		publish.message = "hello";
		publish.expiryTime = 7L;
		PublishPacket published = roundTrip(publish, new PublishPacket());
		assertEquals("client", published.clientId);
		assertEquals("hello", published.message);
	}

	@Test
	public void contentAndTopicPacketsAgree() {
		ContentPacket content = new ContentPacket();
		content.charset = "UTF-16BE";
		content.timestamp = 42L;
		content.content = "content";
		content.extra = "extra " + text(150);
		ContentPacket decoded = roundTrip(content, new ContentPacket());
		assertEquals("UTF-16BE", decoded.charset);
		assertEquals(content.extra, decoded.extra);

		TopicPacket topic = new TopicPacket();
		topic.seqId = 5;
		topic.topic = "room";
		topic.payload = "payload " + text(140);
		TopicPacket received = roundTrip(topic, new TopicPacket());
		assertEquals("room", received.topic);
		assertEquals(topic.payload, received.payload);
	}

	@Test
	public void fixedFieldPacketsAgree() {
		AckPacket ack = new AckPacket();
		ack.messageId = 9;
		ack.flags = 128;
		ack.returnCode = 500;
		assertEquals(500, roundTrip(ack, new AckPacket()).returnCode);
		ack.flags = 0;
		assertEquals(3, ack.encode().length);

		ClientInfoPacket info = new ClientInfoPacket();
		info.sequenceNumber = 77L;
		info.status = 3;
		info.code = 0x123456;
		ClientInfoPacket infoBack = roundTrip(info, new ClientInfoPacket());
		assertEquals(3, infoBack.status);
		assertEquals(0x123456, infoBack.code);

		ConnectPacket connect = new ConnectPacket();
		connect.willFlag = true;
		connect.retain = true;
		connect.charset = "UTF-8";
		connect.willMessage = "bye";
		assertEquals("bye", roundTrip(connect, new ConnectPacket()).willMessage);
		ConnectPacket plain = roundTrip(new ConnectPacket(), new ConnectPacket());
		assertFalse(plain.willFlag || plain.retain);

		BytesPacket bytes = new BytesPacket();
		bytes.data = new byte[] { 4, 5 };
		assertArrayEquals(bytes.data, roundTrip(bytes, new BytesPacket()).data);
		RawBytesPacket raw = new RawBytesPacket();
		raw.data = new byte[] { 6 };
		assertArrayEquals(raw.data, roundTrip(raw, new RawBytesPacket()).data);

		TimePacket time = new TimePacket();
		time.value = -5L;
		assertEquals(-5L, roundTrip(time, new TimePacket()).value);
		TimestampPacket stamp = new TimestampPacket();
		stamp.timestamp = 6L;
		assertEquals(6L, roundTrip(stamp, new TimestampPacket()).timestamp);
		MessageIdPacket id = new MessageIdPacket();
		id.messageId = 40000;
		assertEquals(40000, roundTrip(id, new MessageIdPacket()).messageId);
		PubAckPacket pubAck = new PubAckPacket();
		pubAck.messageId = 1;
		assertEquals(1, roundTrip(pubAck, new PubAckPacket()).messageId);
		PubRecPacket pubRec = new PubRecPacket();
		pubRec.messageId = 2;
		assertEquals(2, roundTrip(pubRec, new PubRecPacket()).messageId);
		assertEquals(0, new HeartbeatPacket().encode().length);
	}
}
