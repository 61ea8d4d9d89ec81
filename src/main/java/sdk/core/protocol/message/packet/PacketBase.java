package sdk.core.protocol.message.packet;

/**
 * A protocol packet: its type byte and its body codec. The low bits of a packet's flag byte name
 * the charset of its strings.
 */
public abstract class PacketBase {
	private static final String[] CHARSETS = { "UTF-8", "UTF-16BE", "GBK", "ISO-8859-1" };

	public int type;

	public abstract void decode(byte[] buffer);

	public abstract byte[] encode();

	public String getEncodingName(int flags) {
		int code = flags & 0x3f;
		return code < CHARSETS.length ? CHARSETS[code] : CHARSETS[0];
	}

	public int getEncodingCode(String name) {
		for (int i = 0; i < CHARSETS.length; i++) {
			if (CHARSETS[i].equalsIgnoreCase(name)) {
				return i;
			}
		}
		return 0;
	}
}
