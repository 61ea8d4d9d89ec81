package com.selnotor.appcore;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/** Writes message fields in order: fixed-size numbers and length-prefixed UTF-8 strings. */
public class ProtoWriter {
    private final DataOutputStream out;

    public ProtoWriter(OutputStream out) {
        this.out = new DataOutputStream(out);
    }

    public static int computeInt32Size(int value) {
        return 4;
    }

    public static int computeInt64Size(long value) {
        return 8;
    }

    public static int computeBoolSize(boolean value) {
        return 1;
    }

    public static int computeStringSize(String value) {
        return 4 + value.getBytes(StandardCharsets.UTF_8).length;
    }

    public void writeInt32(int value) throws IOException {
        out.writeInt(value);
    }

    public void writeInt64(long value) throws IOException {
        out.writeLong(value);
    }

    public void writeBool(boolean value) throws IOException {
        out.writeBoolean(value);
    }

    public void writeString(String value) throws IOException {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        out.writeInt(bytes.length);
        out.write(bytes);
    }
}
