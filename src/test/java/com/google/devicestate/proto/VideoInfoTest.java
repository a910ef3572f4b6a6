/*
 * Checks that a VideoInfo nano message parses and re-encodes wire bytes that are built field by
 * field with the library's own CodedOutputByteBufferNano. bytes() runs a lambda against an encoder
 * to make the input. Each test then parses it with MessageNano.mergeFrom into a fresh VideoInfo
 * and compares the MessageNano.toByteArray output with the input. Byte-for-byte equality depends
 * on the inputs listing fields in ascending field number, which is the order the message writes
 * them back.
 */
package com.google.devicestate.proto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import org.junit.Test;

public class VideoInfoTest {

    /** Field-by-field wire bytes, written with the library's own encoder. */
    private interface Fields {
        void write(CodedOutputByteBufferNano out) throws IOException;
    }

    /**
     * Encodes into a fixed 256-byte array and copies out only the first out.position() bytes, so
     * every message built here must fit in 256 bytes.
     */
    private static byte[] bytes(Fields fields) throws IOException {
        byte[] buf = new byte[256];
        CodedOutputByteBufferNano out = CodedOutputByteBufferNano.newInstance(buf);
        fields.write(out);
        ByteArrayOutputStream result = new ByteArrayOutputStream();
        result.write(buf, 0, out.position());
        return result.toByteArray();
    }

    /**
     * One parse and one write. The result equals the input only if VideoInfo keeps every field and
     * writes them back in the same order and encoding.
     */
    private static byte[] reserialize(byte[] wire) throws IOException {
        return MessageNano.toByteArray(MessageNano.mergeFrom(new VideoInfo(), wire));
    }

    @Test
    public void nestedMessagesAndEnumsSurviveWriteAndRead() throws IOException {
        // Nested messages are encoded on their own and embedded with writeBytes, which gives the
        // same length-delimited wire form as an embedded message field.
        final byte[] resolution = bytes(out -> {
            out.writeInt32(1, 1920);
            out.writeInt32(2, 1080);
        });
        final byte[] projection = bytes(out -> {
            out.writeInt32(1, 1);
            out.writeInt32(2, 3); // ProjectionType, 0 to 4
            out.writeInt32(3, 7);
        });
        byte[] wire = bytes(out -> {
            out.writeInt64(1, 5_000_000L);
            out.writeBytes(2, resolution);
            out.writeDouble(3, 29.97);
            out.writeInt32(7, 2); // VideoCodec, 0 to 4
            out.writeInt32(8, 1); // AudioCodec
            out.writeBytes(9, projection);
            out.writeBool(11, true);
        });

        VideoInfo info = MessageNano.mergeFrom(new VideoInfo(), wire);
        byte[] written = MessageNano.toByteArray(info);
        assertArrayEquals(wire, written);

        VideoInfo back = MessageNano.mergeFrom(new VideoInfo(), written);
        assertTrue(MessageNano.messageNanoEquals(info, back));
        // the copy is deep and serializes the same
        assertArrayEquals(wire, MessageNano.toByteArray(back.copy()));
    }

    @Test
    public void laterCodecReplacesEarlierOne() throws IOException {
        // Field 7 appears twice. As a single scalar field, the second value overwrites the first,
        // so the re-encoded output holds one field 7 with value 4.
        byte[] wire = bytes(out -> {
            out.writeInt32(7, 2);
            out.writeInt32(7, 4);
        });
        assertArrayEquals(bytes(out -> out.writeInt32(7, 4)), reserialize(wire));
    }

    @Test
    public void outOfRangeCodecIsKeptAsUnknownFieldAndLeavesTheCodec() throws IOException {
        // 9 is no VideoCodec: codec stays 2, and 9 is kept as unknown field data, written after it
        byte[] wire = bytes(out -> {
            out.writeInt32(7, 2);
            // The known value 2 comes first in the input, so keeping the unknown 9 and writing it
            // after the codec reproduces the input exactly.
            out.writeInt32(7, 9);
        });
        assertArrayEquals(wire, reserialize(wire));
    }
}
