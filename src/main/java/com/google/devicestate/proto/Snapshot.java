/*
 * Protobuf nano message combining a Diagnostics submessage as field 1 and a TutorialState
 * submessage as field 2. mergeFrom creates each submessage on first use and passes parsing of its
 * length-limited bytes to it. computeSerializedSize and writeTo emit the present submessages in
 * field order, followed by the unknown data. copy gives each present submessage its own copy in
 * the clone.
 */
package com.google.devicestate.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;

public final class Snapshot extends com.google.protobuf.nano.ExtendableMessageNano implements Cloneable {

    /**
     * Null means absent; it is created during parsing when tag 10 is read.
     */
    private Diagnostics diagnostics = null;

    private TutorialState tutorial = null;

    public Snapshot() {
        unknownFieldData = null;
        // -1 marks the size as not yet computed.
        cachedSize = -1;
    }

    @Override
    protected final int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.diagnostics != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(1, this.diagnostics);
        }
        if (this.tutorial != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(2, this.tutorial);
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
                // Tags 10 and 18 are fields 1 and 2 with the length-delimited wire type.
                case 10:
                    if (this.diagnostics == null) {
                        this.diagnostics = new Diagnostics();
                    }
                    input.readMessage(this.diagnostics);
                    break;
                case 18:
                    // Same reuse rule as field 1: a repeated field 2 merges into the existing
                    // TutorialState.
                    if (tutorial == null) {
                        tutorial = new TutorialState();
                    }
                    input.readMessage(tutorial);
                    break;
                default:
                    // Unknown tags are stored; a false result ends parsing.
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
        if (this.diagnostics != null) {
            output.writeMessage(1, this.diagnostics);
        }

        if (this.tutorial != null) {
            output.writeMessage(2, this.tutorial);
        }
        // Unknown data comes after both submessages.
        super.writeTo(output);
    }

    @Override
    public final com.google.protobuf.nano.ExtendableMessageNano clone() {
            return copy();
    }

    public final Snapshot copy() {
        Snapshot copy;
        try {
            copy = (Snapshot) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
        // The submessages are copied so that edits through the copy leave this snapshot unchanged.
        if (this.diagnostics != null) {
            copy.diagnostics = this.diagnostics.copy();
        }
        if (this.tutorial != null) {
            copy.tutorial = this.tutorial.copy();
        }
        return copy;
    }
}
