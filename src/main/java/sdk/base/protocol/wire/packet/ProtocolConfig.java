package sdk.base.protocol.wire.packet;

public class ProtocolConfig {
	public static int protocolVersion = 1;
}
