package sdk.core.net.io;

/**
 * Big-endian reads and writes on byte buffers; each write returns the count of bytes written.
 */
public class ByteUtils {

	public static int readShort(byte[] buffer, int offset) {
		return ((buffer[offset] & 0xff) << 8) | (buffer[offset + 1] & 0xff);
	}

	public static int readInt(byte[] buffer, int offset) {
		return (readShort(buffer, offset) << 16) | readShort(buffer, offset + 2);
	}

	public static long readLong(byte[] buffer, int offset) {
		return ((long) readInt(buffer, offset) << 32) | (readInt(buffer, offset + 4) & 0xffffffffL);
	}

	public static int writeByte(int value, byte[] buffer, int offset) {
		buffer[offset] = (byte) value;
		return 1;
	}

	public static int writeShort(int value, byte[] buffer, int offset) {
		buffer[offset] = (byte) (value >> 8);
		buffer[offset + 1] = (byte) value;
		return 2;
	}

	public static int writeInt(int value, byte[] buffer, int offset) {
		writeShort(value >> 16, buffer, offset);
		return 2 + writeShort(value, buffer, offset + 2);
	}

	public static int writeLong(long value, byte[] buffer, int offset) {
		writeInt((int) (value >> 32), buffer, offset);
		return 4 + writeInt((int) value, buffer, offset + 4);
	}

	public static int copyBytes(byte[] src, int srcOffset, byte[] dest, int destOffset, int length) {
		System.arraycopy(src, srcOffset, dest, destOffset, length);
		return length;
	}

	// Base-128 length, most significant group first, high bit set on every byte but the last.
	public static byte[] encodeLength(int length) {
		int count = 1;
		for (int rest = length >>> 7; rest != 0; rest >>>= 7) {
			count++;
		}
		byte[] buffer = new byte[count];
		for (int i = count - 1; i >= 0; i--) {
			buffer[i] = (byte) ((length & 0x7f) | (i == count - 1 ? 0 : 0x80));
			length >>>= 7;
		}
		return buffer;
	}
}
