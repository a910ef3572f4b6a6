/*
 * Nano protobuf message recording an outcome enum (field 1, values 0 to 4), a float score (field
 * 2), two booleans (fields 3 and 4) and three int64 values (fields 5 to 7). readFields dispatches
 * on the full tag, so each case encodes both field number and wire type, and an outcome outside 0
 * to 4 is rewound and kept as an unknown field. writeTo and computeSerializedSize walk the fields
 * in number order and skip nulls, so the two must be edited together.
 */
package com.google.devicestate.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.NanoEnumValue;

public final class StepResult extends ExtendableMessageNano<StepResult> implements Cloneable {

  @NanoEnumValue(Outcome.class)
  private Integer outcome;
  private Float score;
  private Boolean succeeded;
  private Boolean skipped;
  private Long startedAt;
  private Long finishedAt;
  private Long retryCount;

  public StepResult() {
    this.outcome = null;
    this.score = null;
    this.succeeded = null;
    this.skipped = null;
    this.startedAt = null;
    this.finishedAt = null;
    this.retryCount = null;
    this.unknownFieldData = null;
    this.cachedSize = -1;
  }

  private StepResult readFields(CodedInputByteBufferNano cis) throws java.io.IOException {
    while (true) {
      int tag = cis.readTag();
      int value;
      int position;
      switch (tag) {
        case 0:
          return this;
        case 8:
          // The offset is saved before the varint so a rejected outcome can be stored as raw
          // bytes.
          position = cis.getPosition();
          try {
            value = cis.readInt32();
            switch (value) {
              case 0:
              case 1:
              case 2:
              case 3:
              case 4:
                this.outcome = Integer.valueOf(value);
                break;
              default:
                // Outcome 6, for example, throws; the catch stores tag 8 and its varint as unknown
                // and leaves outcome as it was.
                throw new IllegalArgumentException(new StringBuilder(39)
                    .append(value)
                    .append(" is not a valid enum Outcome")
                    .toString());
            }
          } catch (IllegalArgumentException e) {
            // Unknown enum value: keep it as an unknown field.
            cis.rewindToPosition(position);
            storeUnknownField(cis, tag);
          }
          break;
        case 24:
          // readBool treats any nonzero varint as true; a later occurrence overwrites an earlier
          // one.
          this.succeeded = Boolean.valueOf(cis.readBool());
          break;
        case 32:
          this.skipped = Boolean.valueOf(cis.readBool());
          break;
        case 40:
          // Tags 40, 48 and 56 are fields 5, 6 and 7 as varints, read as signed longs.
          this.startedAt = cis.readInt64();
          break;
        case 48:
          this.finishedAt = cis.readInt64();
          break;
        case 56:
          this.retryCount = cis.readInt64();
          break;
        // Tag 21 is field 2 with wire type 5, (2 << 3) | 5, a fixed four-byte float, which is why
        // it breaks the pattern of the varint tags.
        case 21:
          this.score = cis.readFloat();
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
    if (this.outcome != null) {
      size += CodedOutputByteBufferNano.computeInt32Size(1, this.outcome.intValue());
    }
    if (this.score != null) {
      // A float always costs four bytes plus its tag, whatever its value.
      size += CodedOutputByteBufferNano.computeFloatSize(2, this.score.floatValue());
    }
    if (this.succeeded != null) {
      size += CodedOutputByteBufferNano.computeBoolSize(3, this.succeeded.booleanValue());
    }
    if (this.skipped != null) {
      size += CodedOutputByteBufferNano.computeBoolSize(4, this.skipped.booleanValue());
    }
    if (this.startedAt != null) {
      // A negative int64 takes ten bytes as a varint.
      size += CodedOutputByteBufferNano.computeInt64Size(5, this.startedAt.longValue());
    }
    if (this.finishedAt != null) {
      size += CodedOutputByteBufferNano.computeInt64Size(6, this.finishedAt.longValue());
    }
    if (this.retryCount != null) {
      size += CodedOutputByteBufferNano.computeInt64Size(7, this.retryCount.longValue());
    }
    return size;
  }

  @Override
  public final MessageNano mergeFrom(CodedInputByteBufferNano cis) throws java.io.IOException {
    return readFields(cis);
  }

  @Override
  public final void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
    if (this.outcome != null) {
      output.writeInt32(1, this.outcome.intValue());
    }
    if (this.score != null) {
      output.writeFloat(2, this.score.floatValue());
    }
    if (this.succeeded != null) {
      output.writeBool(3, this.succeeded.booleanValue());
    }
    if (this.skipped != null) {
      output.writeBool(4, this.skipped.booleanValue());
    }
    if (this.startedAt != null) {
      output.writeInt64(5, this.startedAt.longValue());
    }
    if (this.finishedAt != null) {
      output.writeInt64(6, this.finishedAt.longValue());
    }
    if (this.retryCount != null) {
      output.writeInt64(7, this.retryCount.longValue());
    }
    // Unknown fields, including any rejected outcome, are appended after the known ones.
    super.writeTo(output);
  }

  @Override
  public final StepResult clone() {
    return copy();
  }

  public final StepResult copy() {
    StepResult dup;
    try {
      // All fields are immutable boxed values, so the shallow clone needs no per-field copying.
      dup = (StepResult) super.clone();
    } catch (CloneNotSupportedException exc) {
      throw new AssertionError(exc);
    }
    return dup;
  }
}
