package com.google.devicestate.proto;

import com.google.protobuf.nano.CodedOutputByteBufferNano;

/**
 * A single repeated KeyboardEvent list at field 2 (tag 18 = 2 << 3 | 2). Any other tag goes to the
 * inherited handler.
 */
public final class TrackList
        extends com.google.protobuf.nano.ExtendableMessageNano
        implements Cloneable {
    /**
     * The list starts empty, but every method still tolerates a null array.
     */
    private KeyboardEvent[] tracks = KeyboardEvent.emptyArray();

    public TrackList() {
        this.r = null;
        this.s = -1;
    }

    @Override
    protected final int a() {
        int size = super.a();
        // Null elements are skipped here just as the write method skips them, so size and output
        // count the same elements.
        if (this.tracks != null && this.tracks.length > 0) {
            int i = 0;
            while (true) {
                KeyboardEvent[] keyboardEventArr = this.tracks;
                if (i >= keyboardEventArr.length) {
                    break;
                }
                KeyboardEvent value = keyboardEventArr[i];
                if (value != null) {
                    size += CodedOutputByteBufferNano.c(2, value);
                }
                i++;
            }
        }
        return size;
    }

    @Override
    public final com.google.protobuf.nano.MessageNano a(
            com.google.protobuf.nano.CodedInputByteBufferNano input)
            {
        while (true) {
            int tag = input.a();
            if (tag != 0) {
                if (tag != 18) {
                    if (!super.a(input, tag)) {
                        return this;
                    }
                } else {
                    // tag is reused to hold the count of new elements, and value holds the fill
                    // index starting at the old length. For example, 1 existing event plus 2 new
                    // ones gives an array of 3, filling slots 1 and 2.
                    tag = com.google.protobuf.nano.WireFormatNano.a(input, 18);
                    int value = this.tracks == null ? 0 : this.tracks.length;
                    KeyboardEvent[] newArray = new KeyboardEvent[(tag + value)];
                    if (value != 0) {
                        System.arraycopy(this.tracks, 0, newArray, 0, value);
                    }
                    // The last event is read outside the loop, so n new events see n - 1 calls to
                    // input.a().
                    while (value < newArray.length - 1) {
                        newArray[value] = new KeyboardEvent();
                        input.a(newArray[value]);
                        input.a();
                        value++;
                    }
                    newArray[value] = new KeyboardEvent();
                    input.a(newArray[value]);
                    this.tracks = newArray;
                }
            } else {
                return this;
            }
        }
    }

    @Override
    public final void a(CodedOutputByteBufferNano output)
            throws CodedOutputByteBufferNano.OutOfSpaceException {
        KeyboardEvent[] keyboardEventArr = this.tracks;
        if (keyboardEventArr != null && keyboardEventArr.length > 0) {
            for (int i = 0; i < this.tracks.length; i++) {
                KeyboardEvent value = this.tracks[i];
                if (value != null) {
                    output.a(2, value);
                }
            }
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
     * Each non-empty list gets a new array, and each non-null event is copied, so the clone shares
     * no KeyboardEvent with the original.
     */
    public final TrackList copy() {
        try {
            TrackList clone = (TrackList) super.b();
            KeyboardEvent[] keyboardEventArr = this.tracks;
            if (keyboardEventArr != null && keyboardEventArr.length > 0) {
                clone.tracks = new KeyboardEvent[keyboardEventArr.length];
                for (int i = 0; i < this.tracks.length; i++) {
                    KeyboardEvent keyboardEvent = this.tracks[i];
                    if (keyboardEvent != null) {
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
