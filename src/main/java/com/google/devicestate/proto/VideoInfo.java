/*
 * Protobuf nano message describing video with thirteen optional fields, two of them nested
 * messages (Resolution2 under field 2, Projection under field 9). mergeFrom delegates to
 * readFields, which reads tags until the input ends; a nested message that arrives again is merged
 * into the existing instance. codec accepts only 0 to 4, and audioCodec only what
 * AudioCodecConverter.convert accepts; rejected values are rewound and kept as unknown fields.
 * computeSerializedSize and writeTo visit the same non-null fields in field-number order, and copy
 * deep-copies both nested messages.
 */
package com.google.devicestate.proto;

import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.NanoEnumValue;

public final class VideoInfo
        extends com.google.protobuf.nano.ExtendableMessageNano
        implements Cloneable {
    /**
     * Each field is boxed or a message reference; null means unset and keeps the field out of the
     * output.
     */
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
        this.unknownFieldData = null;
        this.cachedSize = -1;
    }

    private VideoInfo readFields(com.google.protobuf.nano.CodedInputByteBufferNano input)
           throws java.io.IOException {
        while (true) {
            int tag = input.readTag();
            int length;
            int value;
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    // Tag 8 is field 1 as a varint, read as int64, unlike the int32 fields below.
                    this.durationMicros = input.readInt64();
                    break;
                case 18:
                    // Created only the first time; a later field-2 entry merges into the same
                    // instance and does not replace it.
                    if (this.resolution == null) {
                        this.resolution = new Resolution2();
                    }
                    input.readMessage(this.resolution);
                    break;
                // Tag 25 is field 3 with wire type 1 (3 << 3 | 1), a fixed 8-byte value, so a set
                // frameRate always costs 9 bytes with its tag.
                case 25:
                    this.frameRate = input.readDouble();
                    break;
                case 32:
                    this.keyFrameInterval = input.readInt32();
                    break;
                case 40:
                    this.bitRate = input.readInt32();
                    break;
                case 48:
                    this.profile = input.readInt32();
                    break;
                case 56:
                    // length holds the input position before the varint, not a length; the catch
                    // rewinds to it so the raw value is stored as an unknown field.
                    length = input.getPosition();
                    try {
                        value = input.readInt32();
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
                        // Both this path and the catch end with break, so control never falls into
                        // case 64.
                        break;
                    } catch (IllegalArgumentException e) {
                        // Rewind and keep the unrecognised value as an unknown field.
                        input.rewindToPosition(length);
                        storeUnknownField(input, tag);
                        break;
                    }
                case 64:
                    length = input.getPosition();
                    try {
                        // If the converter throws IllegalArgumentException, the catch rewinds to
                        // length and stores the whole value as an unknown field.
                        this.audioCodec = AudioCodecConverter.convert(input.readInt32());
                        break;
                    } catch (IllegalArgumentException e2) {
                        input.rewindToPosition(length);
                        storeUnknownField(input,tag);
                        break;
                    }
                // Tag 74 is field 9 length-delimited (9 << 3 | 2); like resolution, an existing
                // Projection is merged into.
                case 74:
                    Projection projection = this.projection;
                    if (projection == null) {
                        this.projection = new Projection();
                    }
                    input.readMessage(this.projection);
                    break;
                case 80:
                    this.level = input.readInt32();
                    break;
                case 88:
                    this.hasAudio = input.readBool();
                    break;
                case 96:
                    this.isInterlaced = input.readBool();
                    break;
                // Tag 104 is field 13 as a varint (13 << 3 | 0).
                case 104:
                    this.isHdr = input.readBool();
                    break;
                default:
                    // Other tags are kept as unknown fields; a false return means the tag ends a
                    // group, and this parse stops.
                    if (!super.storeUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    @Override
    protected final int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.durationMicros != null) {
            // Example: durationMicros of 1000000 needs a three-byte varint, 4 bytes with its tag.
            size += CodedOutputByteBufferNano.computeInt64Size(1, this.durationMicros.longValue());
        }
        if (this.resolution != null) {
            // Counts the tag, the nested message's length varint and its own serialized size.
            size += CodedOutputByteBufferNano.computeMessageSize(2, this.resolution);
        }
        if (this.frameRate != null) {
            size += CodedOutputByteBufferNano.computeDoubleSize(3, this.frameRate.doubleValue());
        }
        if (this.keyFrameInterval != null) {
            size += CodedOutputByteBufferNano.computeInt32Size(4, this.keyFrameInterval.intValue());
        }
        if (this.bitRate != null) {
            size += CodedOutputByteBufferNano.computeInt32Size(5, this.bitRate.intValue());
        }
        if (this.profile != null) {
            size += CodedOutputByteBufferNano.computeInt32Size(6, this.profile.intValue());
        }
        if (this.codec != null) {
            size += CodedOutputByteBufferNano.computeInt32Size(7, this.codec.intValue());
        }
        if (this.audioCodec != null) {
            size += CodedOutputByteBufferNano.computeInt32Size(8, this.audioCodec.intValue());
        }
        if (this.projection != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(9, this.projection);
        }
        if (this.level != null) {
            size += CodedOutputByteBufferNano.computeInt32Size(10, this.level.intValue());
        }
        if (this.hasAudio != null) {
            size += CodedOutputByteBufferNano.computeBoolSize(11, this.hasAudio.booleanValue());
        }
        if (this.isInterlaced != null) {
            size += CodedOutputByteBufferNano.computeBoolSize(12, this.isInterlaced.booleanValue());
        }
        if (this.isHdr != null) {
            // Each set bool adds two bytes: one tag byte and one value byte.
            return size + CodedOutputByteBufferNano.computeBoolSize(13, this.isHdr.booleanValue());
        }
        return size;
    }

    @Override
    public final com.google.protobuf.nano.MessageNano mergeFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input)
         throws java.io.IOException {
        return readFields(input);
    }

    @Override
    public final void writeTo(CodedOutputByteBufferNano output)
            throws java.io.IOException {
        if (this.durationMicros != null) {
            output.writeInt64(1, this.durationMicros.longValue());
        }
        if (this.resolution != null) {
            // Written as tag, length prefix and the nested message's bytes.
            output.writeMessage(2, this.resolution);
        }
        if (this.frameRate != null) {
            output.writeDouble(3, this.frameRate.doubleValue());
        }
        if (this.keyFrameInterval != null) {
            output.writeInt32(4, this.keyFrameInterval.intValue());
        }
        if (this.bitRate != null) {
            output.writeInt32(5, this.bitRate.intValue());
        }
        if (this.profile != null) {
            output.writeInt32(6, this.profile.intValue());
        }
        if (this.codec != null) {
            output.writeInt32(7, this.codec.intValue());
        }
        if (this.audioCodec != null) {
            output.writeInt32(8, this.audioCodec.intValue());
        }
        if (this.projection != null) {
            output.writeMessage(9, this.projection);
        }
        if (this.level != null) {
            output.writeInt32(10, this.level.intValue());
        }
        if (this.hasAudio != null) {
            output.writeBool(11, this.hasAudio.booleanValue());
        }
        if (this.isInterlaced != null) {
            output.writeBool(12, this.isInterlaced.booleanValue());
        }
        if (this.isHdr != null) {
            output.writeBool(13, this.isHdr.booleanValue());
        }
        // Unknown fields, including rejected enum values, go last.
        super.writeTo(output);
    }

    @Override
    public final com.google.protobuf.nano.ExtendableMessageNano clone() {
        return copy();
    }

    public final VideoInfo copy() {
        try {
            // The shallow clone shares the nested messages, so both are replaced with their own
            // copies; the boxed values need no copying.
            VideoInfo clone = (VideoInfo) super.clone();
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
