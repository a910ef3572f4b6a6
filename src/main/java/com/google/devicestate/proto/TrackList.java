/*
 * Protobuf nano message whose only field is a repeated KeyboardEvent array, tracks, under field 2.
 * mergeFrom appends each run of consecutive field-2 entries to the existing array. writeTo emits
 * each non-null element as its own entry, and computeSerializedSize counts the same elements. copy
 * gives the clone its own array of element copies.
 */
package com.google.devicestate.proto;

import com.google.protobuf.nano.CodedOutputByteBufferNano;

public final class TrackList
        extends com.google.protobuf.nano.ExtendableMessageNano
        implements Cloneable {
    private KeyboardEvent[] tracks = KeyboardEvent.emptyArray();

    public TrackList() {
        this.unknownFieldData = null;
        this.cachedSize = -1;
    }

    @Override
    protected final int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.tracks != null && this.tracks.length > 0) {
            int i = 0;
            while (true) {
                KeyboardEvent[] keyboardEventArr = this.tracks;
                if (i >= keyboardEventArr.length) {
                    break;
                }
                KeyboardEvent value = keyboardEventArr[i];
                if (value != null) {
                    // Each non-null element adds its tag byte, a length varint and its own size;
                    // null slots are skipped here and in writeTo alike.
                    size += CodedOutputByteBufferNano.computeMessageSize(2, value);
                }
                i++;
            }
        }
        return size;
    }

    @Override
    public final com.google.protobuf.nano.MessageNano mergeFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input)
            throws java.io.IOException {
        while (true) {
            int tag = input.readTag();
            if (tag != 0) {
                // Tag 18 is field 2 with length-delimited wire type (2 << 3 | 2); every other
                // non-zero tag goes to the unknown fields.
                if (tag != 18) {
                    if (!super.storeUnknownField(input, tag)) {
                        return this;
                    }
                } else {
                    // tag is reused to hold the length of the run of back-to-back field-2 entries,
                    // counted ahead without consuming input.
                    tag = com.google.protobuf.nano.WireFormatNano.getRepeatedFieldArrayLength(input, 18);
                    int value = this.tracks == null ? 0 : this.tracks.length;
                    // Example: 2 stored tracks and a run of 3 give a 5-slot array; slots 2 and 3
                    // are read in the loop, each followed by readTag to consume the next tag of
                    // the run, and slot 4 is read last, leaving the following tag for the main
                    // loop.
                    KeyboardEvent[] newArray = new KeyboardEvent[(tag + value)];
                    if (value != 0) {
                        System.arraycopy(this.tracks, 0, newArray, 0, value);
                    }
                    while (value < newArray.length - 1) {
                        newArray[value] = new KeyboardEvent();
                        input.readMessage(newArray[value]);
                        input.readTag();
                        value++;
                    }
                    newArray[value] = new KeyboardEvent();
                    input.readMessage(newArray[value]);
                    // The array is swapped in only after the whole run has parsed.
                    this.tracks = newArray;
                }
            } else {
                return this;
            }
        }
    }

    @Override
    public final void writeTo(CodedOutputByteBufferNano output)
            throws java.io.IOException {
        KeyboardEvent[] keyboardEventArr = this.tracks;
        if (keyboardEventArr != null && keyboardEventArr.length > 0) {
            for (int i = 0; i < this.tracks.length; i++) {
                KeyboardEvent value = this.tracks[i];
                if (value != null) {
                    output.writeMessage(2, value);
                }
            }
        }
        super.writeTo(output);
    }

    @Override
    public final com.google.protobuf.nano.ExtendableMessageNano clone() {
        return copy();
    }

    public final TrackList copy() {
        try {
            TrackList clone = (TrackList) super.clone();
            KeyboardEvent[] keyboardEventArr = this.tracks;
            if (keyboardEventArr != null && keyboardEventArr.length > 0) {
                clone.tracks = new KeyboardEvent[keyboardEventArr.length];
                for (int i = 0; i < this.tracks.length; i++) {
                    KeyboardEvent keyboardEvent = this.tracks[i];
                    if (keyboardEvent != null) {
                        // Null slots stay null, and a null or empty array stays shared through the
                        // shallow clone.
                        clone.tracks[i] = keyboardEvent.copy();
                    }
                }
            }
            return clone;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
