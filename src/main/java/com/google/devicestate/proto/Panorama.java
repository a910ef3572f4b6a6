/*
 * Protobuf nano message with two State-valued fields, a string id, a nested Orientation and two
 * further enum fields on field numbers 1 to 6, with null meaning absent. mergeFrom goes through
 * readFields, which checks each enum value against its allowed range (0..7 for both state fields
 * through toState, 0..4 for panoType, 0..3 for panoFrontend) and keeps rejected values as unknown
 * fields. computeSerializedSize and writeTo list the fields in the same order before the unknown
 * data, so the size matches the bytes. copy clones the message and gives the clone its own
 * Orientation.
 */
package com.google.devicestate.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.NanoEnumValue;

public final class Panorama extends ExtendableMessageNano implements Cloneable {
    /**
     * state and previousState share the 0..7 range and are both validated by toState.
     */
    @NanoEnumValue(State.class)
    private Integer state = null;
    @NanoEnumValue(State.class)
    private Integer previousState = null;
    private String panoId = null;
    /**
     * Nested message on field 4, created on the first read and merged into on later reads.
     */
    private Orientation orientation = null;
    @NanoEnumValue(PanoType.class)
    private Integer panoType = null;
    @NanoEnumValue(PanoFrontend.class)
    private Integer panoFrontend = null;

    public Panorama() {
        this.unknownFieldData = null;
        this.cachedSize = -1;
    }

    /**
     * Returns its argument when it lies in 0..7 and throws IllegalArgumentException otherwise;
     * readFields relies on that exception to move the value into the unknown fields.
     */
    @NanoEnumValue(State.class)
    private static int toState(int i) {
        switch (i) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                return i;
            default:
                StringBuilder sb = new StringBuilder(37);
                sb.append(i);
                sb.append(" is not a valid enum State");
                throw new IllegalArgumentException(sb.toString());
        }
    }

    // Enum values outside the known range are kept as unknown fields.
    private Panorama readFields(CodedInputByteBufferNano input) throws java.io.IOException {
        // Tags 8, 16, 40 and 48 are varint fields 1, 2, 5 and 6, and tags 26 and 34 are
        // length-delimited fields 3 and 4.
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                break;
            } else if (tag == 8) {
                // Offset just past the tag, so that a rejected value can be read again.
                int position = input.getPosition();
                try {
                    // Example: 5 is stored, while 9 makes toState throw and leaves state
                    // unchanged.
                    this.state = Integer.valueOf(toState(input.readInt32()));
                } catch (IllegalArgumentException e) {
                    // Rewound so storeUnknownField reads the varint again and keeps it with tag 8
                    // for writeTo to emit.
                    input.rewindToPosition(position);
                    storeUnknownField(input, tag);
                }
            } else if (tag == 16) {
                int position = input.getPosition();
                try {
                    // previousState is checked the same way but keeps tag 16 if it is rejected.
                    this.previousState = Integer.valueOf(toState(input.readInt32()));
                } catch (IllegalArgumentException e) {
                    input.rewindToPosition(position);
                    storeUnknownField(input, tag);
                }
            } else if (tag == 26) {
                this.panoId = input.readString();
            } else if (tag == 34) {
                // Reusing an existing Orientation makes a second field-4 entry merge into the
                // first instead of replacing it, so yaw from one entry and pitch from the other
                // both survive.
                if (this.orientation == null) {
                    this.orientation = new Orientation();
                }
                // readMessage reads the length prefix and parses only that many bytes into
                // orientation.
                input.readMessage(this.orientation);
            } else if (tag == 40) {
                int position = input.getPosition();
                try {
                    int value = input.readInt32();
                    // panoType accepts 0 to 4; for example, 4 is stored and 5 goes to the unknown
                    // fields.
                    switch (value) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                            this.panoType = Integer.valueOf(value);
                            break;
                        default:
                            StringBuilder sb = new StringBuilder(40);
                            sb.append(value);
                            sb.append(" is not a valid enum PanoType");
                            throw new IllegalArgumentException(sb.toString());
                    }
                } catch (IllegalArgumentException e) {
                    input.rewindToPosition(position);
                    storeUnknownField(input, tag);
                }
            } else if (tag == 48) {
                int position = input.getPosition();
                try {
                    int value = input.readInt32();
                    // panoFrontend accepts only 0 to 3.
                    switch (value) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                            this.panoFrontend = Integer.valueOf(value);
                            break;
                        default:
                            StringBuilder sb = new StringBuilder(44);
                            sb.append(value);
                            sb.append(" is not a valid enum PanoFrontend");
                            throw new IllegalArgumentException(sb.toString());
                    }
                } catch (IllegalArgumentException e) {
                    input.rewindToPosition(position);
                    storeUnknownField(input, tag);
                }
            } else if (!super.storeUnknownField(input, tag)) {
                break;
            }
        }
        return this;
    }

    @Override // com.google.protobuf.nano.ExtendableMessageNano
    protected final int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.state != null) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, this.state.intValue());
        }
        if (this.previousState != null) {
            size += CodedOutputByteBufferNano.computeInt32Size(2, this.previousState.intValue());
        }
        if (this.panoId != null) {
            size += CodedOutputByteBufferNano.computeStringSize(3, this.panoId);
        }
        if (this.orientation != null) {
            // A nested message costs its tag, a length varint and its own serialized size: an
            // Orientation with only yaw set adds 1 + 1 + 9 = 11 bytes.
            size += CodedOutputByteBufferNano.computeMessageSize(4, this.orientation);
        }
        if (this.panoType != null) {
            size += CodedOutputByteBufferNano.computeInt32Size(5, this.panoType.intValue());
        }
        return this.panoFrontend != null ? size + CodedOutputByteBufferNano.computeInt32Size(6, this.panoFrontend.intValue()) : size;
    }

    @Override // com.google.protobuf.nano.ExtendableMessageNano
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
        return readFields(input);
    }

    @Override // com.google.protobuf.nano.ExtendableMessageNano
    public final void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws java.io.IOException {
        if (this.state != null) {
            codedOutputByteBufferNano.writeInt32(1, this.state.intValue());
        }
        if (this.previousState != null) {
            codedOutputByteBufferNano.writeInt32(2, this.previousState.intValue());
        }
        if (this.panoId != null) {
            codedOutputByteBufferNano.writeString(3, this.panoId);
        }
        if (this.orientation != null) {
            // Written length-prefixed, which matches the computeMessageSize figure above.
            codedOutputByteBufferNano.writeMessage(4, this.orientation);
        }
        if (this.panoType != null) {
            codedOutputByteBufferNano.writeInt32(5, this.panoType.intValue());
        }
        if (this.panoFrontend != null) {
            codedOutputByteBufferNano.writeInt32(6, this.panoFrontend.intValue());
        }
        // Unknown fields, including rejected enum values, come last.
        super.writeTo(codedOutputByteBufferNano);
    }

    @Override // com.google.protobuf.nano.ExtendableMessageNano
    public final ExtendableMessageNano clone() {
        return copy();
    }

    public final Panorama copy() {
        try {
            // super.clone() shares the orientation reference, so it is replaced just below.
            Panorama panorama = (Panorama) super.clone();
            if (this.orientation != null) {
                // Without this copy, changing the clone's orientation would also change the
                // original's.
                panorama.orientation = this.orientation.copy();
            }
            return panorama;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
