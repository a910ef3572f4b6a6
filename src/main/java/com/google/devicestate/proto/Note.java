/*
 * Nano protobuf message holding one optional string under field 1, parsed by mergeFrom, written by
 * writeTo and sized by computeSerializedSize with the same null check.
 */
package com.google.devicestate.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;

public final class Note extends ExtendableMessageNano<Note> implements Cloneable {

  private String text;

  public Note() {
    this.text = null;
    this.unknownFieldData = null;
    this.cachedSize = -1;
  }

  @Override
  protected final int computeSerializedSize() {
    int size = super.computeSerializedSize();
    // Only null is skipped, so an empty string is still written as a tag with a zero length.
    if (this.text != null) {
      size += CodedOutputByteBufferNano.computeStringSize(1, this.text);
    }
    return size;
  }

  @Override
  public final MessageNano mergeFrom(CodedInputByteBufferNano cis) throws java.io.IOException {
    while (true) {
      int tag = cis.readTag();
      switch (tag) {
        case 0:
          return this;
        case 10:
          // A later occurrence of tag 10 overwrites any earlier text.
          this.text = cis.readString();
          break;
        default:
          if (!super.storeUnknownField(cis, tag)) {
            return this;
          }
          break;
      }
    }
  }

  @Override
  public final void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
    if (this.text != null) {
      output.writeString(1, this.text);
    }
    super.writeTo(output);
  }

  @Override
  public final Note clone() {
    return copy();
  }

  public final Note copy() {
    Note dup;
    try {
      // A shallow clone suffices for the field because String is immutable.
      dup = (Note) super.clone();
    } catch (CloneNotSupportedException exc) {
      throw new AssertionError(exc);
    }
    return dup;
  }
}
