/*
 * Nano protobuf message carrying an enum-valued screen (field 1) and a plain int32 position (field
 * 2). mergeFrom delegates to readFields, which accepts screen values 0, 1 and 2 and diverts any
 * other into the unknown-field store, so the value is still written back through super.writeTo.
 * Both fields stay null until read.
 */
package com.google.devicestate.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.NanoEnumValue;

public final class ScreenInfo extends ExtendableMessageNano<ScreenInfo> implements Cloneable {

  @NanoEnumValue(OriginScreen.class)
  private Integer screen;
  private Integer position;

  public ScreenInfo() {
    this.screen = null;
    this.position = null;
    this.unknownFieldData = null;
    this.cachedSize = -1;
  }

  private ScreenInfo readFields(CodedInputByteBufferNano cis) throws java.io.IOException {
    while (true) {
      int tag = cis.readTag();
      int value;
      // This local holds a stream offset for rewinding and is unrelated to the position field.
      int position;
      switch (tag) {
        case 0:
          return this;
        case 8:
          // The offset is saved before the varint is read so a rejected value can be re-read as
          // raw bytes.
          position = cis.getPosition();
          try {
            value = cis.readInt32();
            switch (value) {
              case 0:
              case 1:
              case 2:
                this.screen = Integer.valueOf(value);
                break;
              // For example 5 throws here; the catch rewinds and stores tag 8 with its varint as
              // an unknown field, leaving screen unchanged.
              default:
                throw new IllegalArgumentException(new StringBuilder(44)
                    .append(value)
                    .append(" is not a valid enum OriginScreen")
                    .toString());
            }
          } catch (IllegalArgumentException e) {
            // Unknown enum value: keep it as an unknown field.
            cis.rewindToPosition(position);
            storeUnknownField(cis, tag);
          }
          break;
        case 16:
          // Any int32 is accepted; a negative value takes ten bytes on the wire.
          this.position = Integer.valueOf(cis.readInt32());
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
    if (this.screen != null) {
      size += CodedOutputByteBufferNano.computeInt32Size(1, this.screen.intValue());
    }
    if (this.position != null) {
      size += CodedOutputByteBufferNano.computeInt32Size(2, this.position.intValue());
    }
    return size;
  }

  @Override
  public final MessageNano mergeFrom(CodedInputByteBufferNano cis) throws java.io.IOException {
    return readFields(cis);
  }

  @Override
  public final void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
    if (this.screen != null) {
      output.writeInt32(1, this.screen.intValue());
    }
    if (this.position != null) {
      output.writeInt32(2, this.position.intValue());
    }
    super.writeTo(output);
  }

  @Override
  public final ScreenInfo clone() {
    return copy();
  }

  public final ScreenInfo copy() {
    ScreenInfo dup;
    try {
      // Both fields are immutable Integers, so the shallow clone needs no per-field copying.
      dup = (ScreenInfo) super.clone();
    } catch (CloneNotSupportedException exc) {
      throw new AssertionError(exc);
    }
    return dup;
  }
}
