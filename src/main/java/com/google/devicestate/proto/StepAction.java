/*
 * Nano protobuf message with an enum type (field 1, values 0 to 7), a bool enabled flag (field 2)
 * and an int32 priority (field 3). readFields accepts the listed enum values and routes any other
 * into the unknown-field store, so the number is preserved rather than dropped. writeTo emits
 * present fields in field order before unknown fields, and computeSerializedSize follows the same
 * order and null checks.
 */
package com.google.devicestate.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.NanoEnumValue;

public final class StepAction extends ExtendableMessageNano<StepAction> implements Cloneable {

  @NanoEnumValue(ActionType.class)
  private Integer type;
  private Boolean enabled;
  private Integer priority;

  public StepAction() {
    this.type = null;
    this.enabled = null;
    this.priority = null;
    this.unknownFieldData = null;
    this.cachedSize = -1;
  }

  private StepAction readFields(CodedInputByteBufferNano cis) throws java.io.IOException {
    while (true) {
      int tag = cis.readTag();
      int value;
      int position;
      switch (tag) {
        case 0:
          return this;
        case 8:
          // Saved so the catch can rewind to the start of the varint.
          position = cis.getPosition();
          try {
            value = cis.readInt32();
            switch (value) {
              case 0:
              case 1:
              case 2:
              case 3:
              case 4:
              case 5:
              case 6:
              case 7:
                this.type = Integer.valueOf(value);
                break;
              default:
                // Values outside 0..7, negatives included, reach here; for example 9 leaves type
                // as it was and is kept as raw tag 8 data.
                throw new IllegalArgumentException(new StringBuilder(36)
                    .append(value)
                    .append(" is not a valid enum Type")
                    .toString());
            }
          } catch (IllegalArgumentException e) {
            // Unknown enum value: keep it as an unknown field.
            cis.rewindToPosition(position);
            storeUnknownField(cis, tag);
          }
          break;
        case 16:
          // Tag 16 is field 2 as a varint; readBool treats any nonzero varint as true.
          this.enabled = Boolean.valueOf(cis.readBool());
          break;
        case 24:
          // Tag 24 is field 3 as a varint; a repeated occurrence overwrites the earlier priority.
          this.priority = Integer.valueOf(cis.readInt32());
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
    if (this.type != null) {
      size += CodedOutputByteBufferNano.computeInt32Size(1, this.type.intValue());
    }
    if (this.enabled != null) {
      // A bool costs one byte plus its one-byte tag, two in all, whether true or false.
      size += CodedOutputByteBufferNano.computeBoolSize(2, this.enabled.booleanValue());
    }
    if (this.priority != null) {
      size += CodedOutputByteBufferNano.computeInt32Size(3, this.priority.intValue());
    }
    return size;
  }

  @Override
  public final MessageNano mergeFrom(CodedInputByteBufferNano cis) throws java.io.IOException {
    return readFields(cis);
  }

  @Override
  public final void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
    if (this.type != null) {
      output.writeInt32(1, this.type.intValue());
    }
    if (this.enabled != null) {
      output.writeBool(2, this.enabled.booleanValue());
    }
    if (this.priority != null) {
      output.writeInt32(3, this.priority.intValue());
    }
    super.writeTo(output);
  }

  @Override
  public final StepAction clone() {
    return copy();
  }

  public final StepAction copy() {
    StepAction dup;
    try {
      // All fields are immutable boxed values, so the shallow clone needs no per-field copying.
      dup = (StepAction) super.clone();
    } catch (CloneNotSupportedException exc) {
      throw new AssertionError(exc);
    }
    return dup;
  }
}
