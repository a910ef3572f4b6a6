package com.google.devicestate.proto;

import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.NanoEnumValue;

/**
 * Thirteen optional fields. Every one is boxed, so null marks the field unset and it is neither
 * sized nor written.
 */
public final class VideoInfo
        extends com.google.protobuf.nano.ExtendableMessageNano
        implements Cloneable {
    private Long durationMicros = null;
    private Resolution2 resolution = null;
    private Double frameRate = null;
    private Integer keyFrameInterval = null;
    private Integer bitRate = null;
    private Integer profile = null;
    @NanoEnumValue(VideoCodec.class)
    private Integer codec = null;
    @NanoEnumValue(AudioCodec.class)
    private Integer audioCodec = null;
    private Projection projection = null;
    private Integer level = null;
    private Boolean hasAudio = null;
    private Boolean isInterlaced = null;
    private Boolean isHdr = null;

    public VideoInfo() {
        this.r = null;
        this.s = -1;
    }

    private VideoInfo readFields(com.google.protobuf.nano.CodedInputByteBufferNano input)
           {
        while (true) {
            int tag = input.a();
            int length;
            int value;
            switch (tag) {
                case 0:
                    return this;
                // 8 is field 1 with wire type 0, read into a Long.
                case 8:
                    this.durationMicros = input.f();
                    break;
                // 18 is field 2 with wire type 2. An existing Resolution2 is reused, so repeated
                // occurrences read into the same object instead of replacing it.
                case 18:
                    if (this.resolution == null) {
                        this.resolution = new Resolution2();
                    }
                    input.a(this.resolution);
                    break;
                // 25 is field 3 with wire type 1 (3 << 3 | 1), the fixed 64-bit type that carries
                // the double frame rate.
                case 25:
                    this.frameRate = input.c();
                    break;
                case 32:
                    this.keyFrameInterval = input.g();
                    break;
                case 40:
                    this.bitRate = input.g();
                    break;
                case 48:
                    this.profile = input.g();
                    break;
                case 56:
                    // Despite its name, length only holds the position passed back to input.e() on
                    // the rewind path.
                    length = input.p();
                    try {
                        value = input.g();
                        // Only 0 to 4 are accepted. Any other value throws, is caught below, and
                        // codec keeps its previous value.
                        switch (value) {
                            case 0:
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                                this.codec = value;
                                break;
                            default:
                                StringBuilder sb = new StringBuilder(42);
                                sb.append(value);
                                sb.append(" is not a valid enum VideoCodec");
                                throw new IllegalArgumentException(sb.toString());
                        }
                        // Without this break, control would fall into case 64 and read the next
                        // value as audioCodec.
                        break;
                    } catch (IllegalArgumentException e) {
                        // Rewind and keep the unrecognised value as an unknown field.
                        input.e(length);
                        a(input, tag);
                        break;
                    }
                // 64 is field 8. An IllegalArgumentException from AudioCodecConverter.convert
                // takes the same rewind path as an unrecognised video codec.
                case 64:
                    length = input.p();
                    try {
                        this.audioCodec = AudioCodecConverter.convert(input.g());
                        break;
                    } catch (IllegalArgumentException e2) {
                        input.e(length);
                        a(input,tag);
                        break;
                    }
                // 74 is field 9 with wire type 2. The same reuse rule as for resolution applies.
                case 74:
                    Projection projection = this.projection;
                    if (projection == null) {
                        this.projection = new Projection();
                    }
                    input.a(this.projection);
                    break;
                case 80:
                    this.level = input.g();
                    break;
                // 88, 96 and 104 are fields 11 to 13 with wire type 0.
                case 88:
                    this.hasAudio = input.h();
                    break;
                case 96:
                    this.isInterlaced = input.h();
                    break;
                case 104:
                    this.isHdr = input.h();
                    break;
                default:
                    if (!super.a(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    @Override
    protected final int a() {
        int size = super.a();
        // Each field is counted only when non-null, in the same order and with the same checks as
        // the write method.
        if (this.durationMicros != null) {
            size += CodedOutputByteBufferNano.d(1, this.durationMicros.longValue());
        }
        if (this.resolution != null) {
            size += CodedOutputByteBufferNano.c(2, this.resolution);
        }
        if (this.frameRate != null) {
            size += CodedOutputByteBufferNano.b(3, this.frameRate.doubleValue());
        }
        if (this.keyFrameInterval != null) {
            size += CodedOutputByteBufferNano.b(4, this.keyFrameInterval.intValue());
        }
        if (this.bitRate != null) {
            size += CodedOutputByteBufferNano.b(5, this.bitRate.intValue());
        }
        if (this.profile != null) {
            size += CodedOutputByteBufferNano.b(6, this.profile.intValue());
        }
        if (this.codec != null) {
            size += CodedOutputByteBufferNano.b(7, this.codec.intValue());
        }
        if (this.audioCodec != null) {
            size += CodedOutputByteBufferNano.b(8, this.audioCodec.intValue());
        }
        if (this.projection != null) {
            size += CodedOutputByteBufferNano.c(9, this.projection);
        }
        if (this.level != null) {
            size += CodedOutputByteBufferNano.b(10, this.level.intValue());
        }
        if (this.hasAudio != null) {
            size += CodedOutputByteBufferNano.b(11, this.hasAudio.booleanValue());
        }
        if (this.isInterlaced != null) {
            size += CodedOutputByteBufferNano.b(12, this.isInterlaced.booleanValue());
        }
        if (this.isHdr != null) {
            // Returning here gives the same result as adding and falling through.
            return size + CodedOutputByteBufferNano.b(13, this.isHdr.booleanValue());
        }
        return size;
    }

    @Override
    public final com.google.protobuf.nano.MessageNano a(
            com.google.protobuf.nano.CodedInputByteBufferNano input)
         {
        return readFields(input);
    }

    @Override
    public final void a(CodedOutputByteBufferNano output)
            throws CodedOutputByteBufferNano.OutOfSpaceException {
        if (this.durationMicros != null) {
            output.b(1, this.durationMicros.longValue());
        }
        if (this.resolution != null) {
            output.a(2, this.resolution);
        }
        if (this.frameRate != null) {
            output.a(3, this.frameRate.doubleValue());
        }
        if (this.keyFrameInterval != null) {
            output.a(4, this.keyFrameInterval.intValue());
        }
        if (this.bitRate != null) {
            output.a(5, this.bitRate.intValue());
        }
        if (this.profile != null) {
            output.a(6, this.profile.intValue());
        }
        if (this.codec != null) {
            output.a(7, this.codec.intValue());
        }
        if (this.audioCodec != null) {
            output.a(8, this.audioCodec.intValue());
        }
        if (this.projection != null) {
            output.a(9, this.projection);
        }
        if (this.level != null) {
            output.a(10, this.level.intValue());
        }
        if (this.hasAudio != null) {
            output.a(11, this.hasAudio.booleanValue());
        }
        if (this.isInterlaced != null) {
            output.a(12, this.isInterlaced.booleanValue());
        }
        if (this.isHdr != null) {
            output.a(13, this.isHdr.booleanValue());
        }
        super.a(output);
    }

    @Override
    public final com.google.protobuf.nano.ExtendableMessageNano b() {
        return copy();
    }

    @Override
    public final com.google.protobuf.nano.MessageNano c() {
        return copy();
    }

    @Override
    public final Object clone() {
        return copy();
    }

    /**
     * The nested resolution and projection are copied so the clone does not share them. The other
     * fields are immutable boxed values.
     */
    public final VideoInfo copy() {
        try {
            VideoInfo clone = (VideoInfo) super.b();
            Resolution2 resolution2 = this.resolution;
            if (resolution2 != null) {
                clone.resolution = resolution2.copy();
            }
            Projection projection = this.projection;
            if (projection != null) {
                clone.projection = projection.copy();
            }
            return clone;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
