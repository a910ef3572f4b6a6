/*
 * Nano protobuf message with an int32 index (field 1) and four unsigned 64-bit times (fields 2 to
 * 5), used as the repeated element of StepBundle. The times are read and written as uint64 varints
 * but held in signed longs, so values above Long.MAX_VALUE appear negative while keeping the same
 * bits. emptyArray hands out one shared zero-length array for callers that need an empty list.
 */
package com.google.devicestate.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;

public final class Timing extends ExtendableMessageNano<Timing> implements Cloneable {

  private Integer index;
  private Long startTime;
  private Long endTime;
  private Long pauseTime;
  private Long totalTime;
  /**
   * Lazily filled by emptyArray; volatile so a thread that sees it non-null also sees the finished
   * array.
   */
  private static volatile Timing[] emptyCache;

  public Timing() {
    this.index = null;
    this.startTime = null;
    this.endTime = null;
    this.pauseTime = null;
    this.totalTime = null;
    this.unknownFieldData = null;
    this.cachedSize = -1;
  }

  // Shared empty array, created lazily once.
  public static Timing[] emptyArray() {
    // The first check avoids taking the lock once the array exists; the second stops a thread that
    // waited on the lock from creating another array.
    if (emptyCache == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (emptyCache == null) {
          emptyCache = new Timing[0];
        }
      }
    }
    return emptyCache;
  }

  @Override
  protected final int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (this.index != null) {
      size += CodedOutputByteBufferNano.computeInt32Size(1, this.index.intValue());
    }
    if (this.startTime != null) {
      // The uint64 size depends on the raw bits, so a negative long counts as a large unsigned
      // value and takes ten bytes.
      size += CodedOutputByteBufferNano.computeUInt64Size(2, this.startTime.longValue());
    }
    if (this.endTime != null) {
      size += CodedOutputByteBufferNano.computeUInt64Size(3, this.endTime.longValue());
    }
    if (this.pauseTime != null) {
      size += CodedOutputByteBufferNano.computeUInt64Size(4, this.pauseTime.longValue());
    }
    if (this.totalTime != null) {
      size += CodedOutputByteBufferNano.computeUInt64Size(5, this.totalTime.longValue());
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
        case 8:
          this.index = Integer.valueOf(cis.readInt32());
          break;
        case 16:
          // readUInt64 returns the raw 64 bits, so a wire value of 2^63 becomes Long.MIN_VALUE.
          this.startTime = Long.valueOf(cis.readUInt64());
          break;
        case 24:
          this.endTime = Long.valueOf(cis.readUInt64());
          break;
        case 32:
          this.pauseTime = Long.valueOf(cis.readUInt64());
          break;
        case 40:
          this.totalTime = Long.valueOf(cis.readUInt64());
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
    if (this.index != null) {
      output.writeInt32(1, this.index.intValue());
    }
    if (this.startTime != null) {
      output.writeUInt64(2, this.startTime.longValue());
    }
    if (this.endTime != null) {
      output.writeUInt64(3, this.endTime.longValue());
    }
    if (this.pauseTime != null) {
      output.writeUInt64(4, this.pauseTime.longValue());
    }
    if (this.totalTime != null) {
      output.writeUInt64(5, this.totalTime.longValue());
    }
    super.writeTo(output);
  }

  @Override
  public final Timing clone() {
    return copy();
  }

  public final Timing copy() {
    Timing dup;
    try {
      // All fields are immutable boxed values, so the shallow clone needs no per-field copying.
      dup = (Timing) super.clone();
    } catch (CloneNotSupportedException exc) {
      throw new AssertionError(exc);
    }
    return dup;
  }
}
