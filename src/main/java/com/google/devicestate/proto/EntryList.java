/*
 * Holds a repeated list of Entry2 pairs under field 1 and converts it to and from protobuf wire
 * format. The list starts as Entry2's shared empty array, and parsing replaces it with a larger
 * array each time a run of field-1 entries appears. writeTo emits each non-null element in order.
 * copy gives the clone its own array and its own element copies.
 */
package com.google.devicestate.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

public final class EntryList extends ExtendableMessageNano implements Cloneable {
    public EntryList() {
        unknownFieldData = null;
        cachedSize = -1;
    }

    private Entry2[] entries = Entry2.emptyArray();

    @Override
    protected final int computeSerializedSize() {
        int computed = super.computeSerializedSize();
        // Null slots are skipped here and in writeTo, so they add no bytes and are not written.
        if (this.entries == null || this.entries.length <= 0) {
            return computed;
        }
        int computed2 = computed;
        for (int i = 0; i < this.entries.length; i++) {
            Entry2 element = this.entries[i];
            if (element != null) {
                computed2 += CodedOutputByteBufferNano.computeMessageSize(1, element);
            }
        }
        return computed2;
    }

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano in) throws java.io.IOException {
        while (true) {
            int tag = in.readTag();
            if (tag != 0) {
                if (tag != 10) {
                    if (!super.storeUnknownField(in, tag)) {
                        return this;
                    }
                } else {
                    // Read this and any directly following entries into a grown array
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(in, 10);
                    int i2 = this.entries == null ? 0 : this.entries.length;
                    Entry2[] newArray = new Entry2[(arrayLength + i2)];
                    if (i2 != 0) {
                        System.arraycopy(this.entries, 0, newArray, 0, i2);
                    }
                    // Each entry but the last is followed by a readTag that consumes the next tag
                    // 10, which is already known. The last entry skips this, so the outer loop
                    // reads the tag that follows the run.
                    while (i2 < newArray.length - 1) {
                        newArray[i2] = new Entry2();
                        in.readMessage(newArray[i2]);
                        in.readTag();
                        i2++;
                    }
                    newArray[i2] = new Entry2();
                    in.readMessage(newArray[i2]);
                    this.entries = newArray;
                }
            } else {
                return this;
            }
        }
    }

    @Override
    public final void writeTo(CodedOutputByteBufferNano out) throws java.io.IOException {
        if (this.entries != null && this.entries.length > 0) {
            for (int i = 0; i < this.entries.length; i++) {
                Entry2 element = this.entries[i];
                if (element != null) {
                    out.writeMessage(1, element);
                }
            }
        }
        super.writeTo(out);
    }

    @Override
    public final ExtendableMessageNano clone() {
        return copy();
    }

    public final EntryList copy() {
        try {
            EntryList result = (EntryList) super.clone();
            if (this.entries != null && this.entries.length > 0) {
                // A fresh array with per-element copies keeps edits to the clone's entries away
                // from the original. An empty list keeps the shared empty array.
                result.entries = new Entry2[this.entries.length];
                for (int i = 0; i < this.entries.length; i++) {
                    if (this.entries[i] != null) {
                        result.entries[i] = this.entries[i].copy();
                    }
                }
            }
            return result;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
