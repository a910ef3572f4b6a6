/*
 * Nano protobuf message pairing an optional Note label (field 1) with a repeated list of Timing
 * entries (field 2). mergeFrom grows the timings array by each run of consecutive field-2 entries,
 * appending to what is already there. writeTo and computeSerializedSize both skip null elements so
 * their sizes and bytes agree. copy() deep-copies the label and each timing.
 */
package com.google.devicestate.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

public final class StepBundle extends ExtendableMessageNano<StepBundle> implements Cloneable {

  private Note label;
  private Timing[] timings;

  public StepBundle() {
    this.label = null;
    // Starts as the shared empty array rather than null, so parsing and copying see length 0.
    this.timings = Timing.emptyArray();
    this.unknownFieldData = null;
    this.cachedSize = -1;
  }

  @Override
  protected final int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (this.label != null) {
      size += CodedOutputByteBufferNano.computeMessageSize(1, this.label);
    }
    if ((this.timings != null) && (this.timings.length > 0)) {
      for (int i = 0; i < this.timings.length; i++) {
        Timing element = this.timings[i];
        // Null slots are skipped here and in writeTo, so they leave no trace in the output.
        if (element != null) {
          size += CodedOutputByteBufferNano.computeMessageSize(2, element);
        }
      }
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
          if (this.label == null) {
            this.label = new Note();
          }
          cis.readMessage(this.label);
          break;
        case 18:
          // Append the run of repeated entries to the existing array.
          int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(cis, 18);
          // The count above covers this entry plus those with the same tag that directly follow,
          // after which the stream is back at this entry; i starts at the old length so new
          // entries go after existing ones.
          int i = this.timings == null ? 0 : this.timings.length;
          Timing[] newArray = new Timing[i + arrayLength];
          if (i != 0) {
            System.arraycopy(this.timings, 0, newArray, 0, i);
          }
          // Each entry but the last is followed by reading its successor's tag; with 2 existing
          // and a run of 3 the array has length 5, the loop fills indexes 2 and 3, and index 4 is
          // read below with no trailing tag because the outer loop reads the next one.
          for (; i < newArray.length - 1; i++) {
            newArray[i] = new Timing();
            cis.readMessage(newArray[i]);
            cis.readTag();
          }
          newArray[i] = new Timing();
          cis.readMessage(newArray[i]);
          // The old array is replaced, not written into, so the shared empty array is never
          // modified.
          this.timings = newArray;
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
    if (this.label != null) {
      output.writeMessage(1, this.label);
    }
    if ((this.timings != null) && (this.timings.length > 0)) {
      for (int i = 0; i < this.timings.length; i++) {
        Timing element = this.timings[i];
        if (element != null) {
          output.writeMessage(2, element);
        }
      }
    }
    super.writeTo(output);
  }

  @Override
  public final StepBundle clone() {
    return copy();
  }

  public final StepBundle copy() {
    StepBundle dup;
    try {
      dup = (StepBundle) super.clone();
    } catch (CloneNotSupportedException exc) {
      throw new AssertionError(exc);
    }
    if (this.label != null) {
      dup.label = this.label.copy();
    }
    // An empty array stays shared from the shallow clone, which holds nothing; otherwise a new
    // array of copied elements keeps the duplicate independent.
    if ((this.timings != null) && (this.timings.length > 0)) {
      dup.timings = new Timing[this.timings.length];
      for (int i = 0; i < this.timings.length; i++) {
        if (this.timings[i] != null) {
          dup.timings[i] = this.timings[i].copy();
        }
      }
    }
    return dup;
  }
}
