package com.selnotor.appcore;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Frames the messages exchanged with the ad network: a magic number, a flag byte,
 * the command or result code, an extra text and the length-prefixed body.
 */
public class ResponseCodec {
    private static final int MAGIC = 0x444A;

    public static class Header {
        public byte flag;
        public int code;
        public String extra;
    }

    public static class Decoded {
        public Header header = new Header();
        public byte[] body;
    }

    public static byte[] encode(byte[] body, byte flag, int code, String extra) {
        if (body == null) {
            return null;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeShort(MAGIC);
            out.writeByte(flag);
            out.writeInt(code);
            out.writeUTF(extra == null ? "" : extra);
            out.writeInt(body.length);
            out.write(body);
        } catch (IOException e) {
            return null;
        }
        return bytes.toByteArray();
    }

    public static Decoded decode(byte[] data) throws DecodeException {
        if (data == null) {
            throw new DecodeException("no data");
        }
        Decoded decoded = new Decoded();
        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
            if (in.readUnsignedShort() != MAGIC) {
                throw new DecodeException("bad magic");
            }
            decoded.header.flag = in.readByte();
            decoded.header.code = in.readInt();
            decoded.header.extra = in.readUTF();
            int length = in.readInt();
            if (length < 0 || length != in.available()) {
                throw new DecodeException("bad body length " + length);
            }
            decoded.body = new byte[length];
            in.readFully(decoded.body);
        } catch (IOException e) {
            throw new DecodeException("truncated");
        }
        return decoded;
    }
}
