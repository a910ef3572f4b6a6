/*
 * Nano protobuf message with a kind enum (field 1), validated by StepKinds.checkStepKind, and a
 * plain int32 detail (field 2). readFields stores a rejected kind as an unknown field instead of
 * failing. writeTo emits present fields and then unknown ones, with computeSerializedSize
 * following the same null checks.
 */
package com.google.devicestate.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.NanoEnumValue;

public final class StepSummary extends ExtendableMessageNano<StepSummary> implements Cloneable {

  @NanoEnumValue(StepKind.class)
  private Integer kind;
  private Integer detail;

  public StepSummary() {
    this.kind = null;
    this.detail = null;
    this.unknownFieldData = null;
    // -1 marks the cached serialized size as not yet computed.
    this.cachedSize = -1;
  }

  private StepSummary readFields(CodedInputByteBufferNano cis) throws java.io.IOException {
    while (true) {
      int tag = cis.readTag();
      int value;
      switch (tag) {
        case 0:
          return this;
        case 8:
          // The offset is taken before reading the varint so the catch can rewind to it.
          int position = cis.getPosition();
          try {
            value = cis.readInt32();
            // If checkStepKind throws IllegalArgumentException, kind keeps its earlier value and
            // the raw field goes to the unknown store.
            this.kind = StepKinds.checkStepKind(value);
          } catch (IllegalArgumentException e) {
            // Unknown enum value: keep it as an unknown field.
            cis.rewindToPosition(position);
            storeUnknownField(cis, tag);
          }
          break;
        case 16:
          // detail takes any int32 without validation; a repeated tag 16 overwrites it.
          this.detail = Integer.valueOf(cis.readInt32());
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
  protected final int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (this.kind != null) {
      size += CodedOutputByteBufferNano.computeInt32Size(1, this.kind.intValue());
    }
    if (this.detail != null) {
      size += CodedOutputByteBufferNano.computeInt32Size(2, this.detail.intValue());
    }
    return size;
  }

  @Override
  public final MessageNano mergeFrom(CodedInputByteBufferNano cis) throws java.io.IOException {
    return readFields(cis);
  }

  @Override
  public final void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
    if (this.kind != null) {
      output.writeInt32(1, this.kind.intValue());
    }
    if (this.detail != null) {
      output.writeInt32(2, this.detail.intValue());
    }
    super.writeTo(output);
  }

  @Override
  public final StepSummary clone() {
    return copy();
  }

  public final StepSummary copy() {
    StepSummary dup;
    try {
      // Both fields are immutable Integers, so the shallow clone needs no per-field copying.
      dup = (StepSummary) super.clone();
    } catch (CloneNotSupportedException exc) {
      throw new AssertionError(exc);
    }
    return dup;
  }
}
