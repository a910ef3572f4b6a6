/*
 * Protobuf nano message grouping four optional Reading submessages as fields 1 to 4. mergeFrom
 * creates a Reading the first time each field's tag appears and has it parse its own
 * length-limited bytes, merging later occurrences into the same instance. computeSerializedSize
 * and writeTo emit only the present readings, as length-prefixed fields in field order, followed
 * by the unknown data. copy replaces each present reading in the clone with its own copy.
 */
package com.google.devicestate.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;

public final class SensorData extends com.google.protobuf.nano.ExtendableMessageNano implements Cloneable {

    /**
     * Null means absent; a present but empty Reading is still written, as a tag and a zero length.
     */
    private Reading primary = null;

    private Reading secondary = null;

    private Reading tertiary = null;

    private Reading quaternary = null;

    public SensorData() {
        unknownFieldData = null;
        // -1 marks the cached size as not yet computed.
        cachedSize = -1;
    }

    @Override
    protected final int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.primary != null) {
            // The submessage's size comes from the Reading itself, so any change inside it changes
            // this total.
            size += CodedOutputByteBufferNano.computeMessageSize(1, this.primary);
        }
        if (this.secondary != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(2, this.secondary);
        }
        if (this.tertiary != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(3, this.tertiary);
        }
        if (this.quaternary != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(4, this.quaternary);
        }
        return size;
    }

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // The length-delimited tags for fields 1 to 4 are 10, 18, 26 and 34, that is
                // field*8+2.
                case 10:
                    // The reading is reused if present, so two field-1 entries combine, and float
                    // values in the second overwrite those in the first.
                    if (this.primary == null) {
                        this.primary = new Reading();
                    }
                    input.readMessage(this.primary);
                    break;
                case 18:
                    if (this.secondary == null) {
                        this.secondary = new Reading();
                    }
                    input.readMessage(this.secondary);
                    break;
                case 26:
                    if (this.tertiary == null) {
                        this.tertiary = new Reading();
                    }
                    input.readMessage(this.tertiary);
                    break;
                case 34:
                    if (this.quaternary == null) {
                        this.quaternary = new Reading();
                    }
                    input.readMessage(this.quaternary);
                    break;
                default:
                    // Other tags are stored as unknown data; a false result returns the message as
                    // parsed so far.
                    if (!super.storeUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    @Override
    public final void writeTo(CodedOutputByteBufferNano output)
            throws java.io.IOException {
        if (this.primary != null) {
            output.writeMessage(1, this.primary);
        }
        if (this.secondary != null) {
            output.writeMessage(2, this.secondary);
        }
        if (this.tertiary != null) {
            output.writeMessage(3, this.tertiary);
        }
        if (this.quaternary != null) {
            output.writeMessage(4, this.quaternary);
        }
        // Unknown data is written after the four readings.
        super.writeTo(output);
    }

    @Override
    public final com.google.protobuf.nano.ExtendableMessageNano clone() {
            return copy();
    }

    public final SensorData copy() {
        SensorData copy;
        try {
            copy = (SensorData) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
        // Each present Reading is copied so the two SensorData objects do not share mutable
        // readings.
        if (this.primary != null) {
            copy.primary = this.primary.copy();
        }
        if (this.secondary != null) {
            copy.secondary = this.secondary.copy();
        }
        if (this.tertiary != null) {
            copy.tertiary = this.tertiary.copy();
        }
        if (this.quaternary != null) {
            copy.quaternary = this.quaternary.copy();
        }
        return copy;
    }
}
