/*
 * Nano protobuf message with three enum fields: a kind (field 1) checked by
 * StepKinds.checkStepKind, and start and end states (fields 2 and 3) both checked by
 * checkStepState against 0 to 4. readFields reads each as an int32, and when a check throws
 * IllegalArgumentException it rewinds and stores the raw field as unknown, so the value is still
 * written back by super.writeTo. writeTo and computeSerializedSize handle present fields in field
 * order.
 */
package com.google.devicestate.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.NanoEnumValue;

public final class StepProgress extends ExtendableMessageNano<StepProgress> implements Cloneable {

  @NanoEnumValue(StepKind.class)
  private Integer kind;
  @NanoEnumValue(StepState.class)
  private Integer startState;
  @NanoEnumValue(StepState.class)
  private Integer endState;

  public StepProgress() {
    this.kind = null;
    this.startState = null;
    this.endState = null;
    this.unknownFieldData = null;
    this.cachedSize = -1;
  }

  /**
   * Returns the value unchanged when it is one of 0 to 4 and throws otherwise; the result is
   * autoboxed into the Integer fields.
   */
  @NanoEnumValue(StepState.class)
  private static int checkStepState(int value) {
    switch (value) {
      case 0:
        return value;
      case 1:
        return value;
      case 2:
        return value;
      case 3:
        return value;
      case 4:
        return value;
      default:
        throw new IllegalArgumentException(new StringBuilder(41)
            .append(value)
            .append(" is not a valid enum StepState")
            .toString());
    }
  }

  private StepProgress readFields(CodedInputByteBufferNano cis) throws java.io.IOException {
    while (true) {
      int tag = cis.readTag();
      int value;
      int position;
      switch (tag) {
        case 0:
          return this;
        case 8:
          // The rewind only works if the offset is taken before the varint is consumed.
          position = cis.getPosition();
          try {
            value = cis.readInt32();
            // If checkStepKind throws IllegalArgumentException, kind keeps its previous value and
            // the field is stored as unknown.
            this.kind = StepKinds.checkStepKind(value);
          } catch (IllegalArgumentException e) {
            // Unknown enum value: keep it as an unknown field.
            cis.rewindToPosition(position);
            // storeUnknownField re-reads the value from the rewound position, so the original
            // bytes are kept.
            storeUnknownField(cis, tag);
          }
          break;
        case 16:
          position = cis.getPosition();
          try {
            int value2 = cis.readInt32();
            // A start state of 7, for example, throws and leaves startState unchanged with the
            // field in the unknown store.
            this.startState = checkStepState(value2);
          } catch (IllegalArgumentException e) {
            cis.rewindToPosition(position);
            storeUnknownField(cis, tag);
          }
          break;
        case 24:
          position = cis.getPosition();
          try {
            int value3 = cis.readInt32();
            // endState uses the same validator, so both state fields accept the same range.
            this.endState = checkStepState(value3);
          } catch (IllegalArgumentException e) {
            cis.rewindToPosition(position);
            storeUnknownField(cis, tag);
          }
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
    if (this.startState != null) {
      size += CodedOutputByteBufferNano.computeInt32Size(2, this.startState.intValue());
    }
    if (this.endState != null) {
      size += CodedOutputByteBufferNano.computeInt32Size(3, this.endState.intValue());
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
    if (this.startState != null) {
      output.writeInt32(2, this.startState.intValue());
    }
    if (this.endState != null) {
      output.writeInt32(3, this.endState.intValue());
    }
    super.writeTo(output);
  }

  @Override
  public final StepProgress clone() {
    return copy();
  }

  public final StepProgress copy() {
    StepProgress dup;
    try {
      // The three fields are immutable Integers, so no per-field copying follows the shallow
      // clone.
      dup = (StepProgress) super.clone();
    } catch (CloneNotSupportedException exc) {
      throw new AssertionError(exc);
    }
    return dup;
  }
}
