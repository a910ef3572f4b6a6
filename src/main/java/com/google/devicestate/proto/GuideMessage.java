/*
 * Top-level nano protobuf message that nests four optional sub-messages: a StepResult, a
 * GuideDetails, a StepAction and a ScreenInfo under fields 1 to 4. Parsing walks tags until end of
 * input, creating each sub-message on first sight and merging repeats into it. Serializing writes
 * the present ones in field order, followed by stored unknown fields, and computeSerializedSize
 * mirrors writeTo. copy() deep-copies each nested message so the duplicate shares no mutable
 * message with the original.
 */
package com.google.devicestate.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;

public final class GuideMessage extends ExtendableMessageNano<GuideMessage> implements Cloneable {

  /**
   * Each field is null when absent from the wire, and a null field is neither sized nor written.
   */
  private StepResult result;
  private GuideDetails details;
  private StepAction action;
  private ScreenInfo origin;

  public GuideMessage() {
    this.result = null;
    this.details = null;
    this.action = null;
    this.origin = null;
    this.unknownFieldData = null;
    // -1 marks the serialized size as not yet computed, so the nano base computes it on first
    // request.
    this.cachedSize = -1;
  }

  @Override
  protected final int computeSerializedSize() {
    int size = super.computeSerializedSize();
    // Each present field costs its tag, a length prefix and the sub-message's own size; absent
    // ones add nothing.
    if (this.result != null) {
      size += CodedOutputByteBufferNano.computeMessageSize(1, this.result);
    }
    if (this.details != null) {
      size += CodedOutputByteBufferNano.computeMessageSize(2, this.details);
    }
    if (this.action != null) {
      size += CodedOutputByteBufferNano.computeMessageSize(3, this.action);
    }
    if (this.origin != null) {
      size += CodedOutputByteBufferNano.computeMessageSize(4, this.origin);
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
        // Tag 10 is field 1 with wire type 2 (length-delimited), (1 << 3) | 2; tags 18, 26 and 34
        // follow the same rule for fields 2 to 4.
        case 10:
          // Reusing an existing instance merges a repeated occurrence into it instead of replacing
          // it, as protobuf merge rules require.
          if (this.result == null) {
            this.result = new StepResult();
          }
          cis.readMessage(this.result);
          break;
        case 18:
          if (this.details == null) {
            this.details = new GuideDetails();
          }
          cis.readMessage(this.details);
          break;
        case 26:
          if (this.action == null) {
            this.action = new StepAction();
          }
          cis.readMessage(this.action);
          break;
        case 34:
          if (this.origin == null) {
            this.origin = new ScreenInfo();
          }
          cis.readMessage(this.origin);
          break;
        default:
          // Unrecognised tags are kept so they survive a round trip; a false return, as for an
          // end-group tag, stops parsing here.
          if (!super.storeUnknownField(cis, tag)) {
            return this;
          }
          break;
      }
    }
  }

  @Override
  public final void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
    if (this.result != null) {
      output.writeMessage(1, this.result);
    }
    if (this.details != null) {
      output.writeMessage(2, this.details);
    }
    if (this.action != null) {
      output.writeMessage(3, this.action);
    }
    if (this.origin != null) {
      output.writeMessage(4, this.origin);
    }
    // Unknown fields and extensions are written after the known ones, matching the order
    // computeSerializedSize adds them.
    super.writeTo(output);
  }

  @Override
  public final GuideMessage clone() {
    return copy();
  }

  public final GuideMessage copy() {
    GuideMessage dup;
    try {
      // super.clone() is shallow, so each nested message is copied below; otherwise edits to the
      // copy would reach the original.
      dup = (GuideMessage) super.clone();
    } catch (CloneNotSupportedException exc) {
      throw new AssertionError(exc);
    }
    if (this.result != null) {
      dup.result = this.result.copy();
    }
    if (this.details != null) {
      dup.details = this.details.copy();
    }
    if (this.action != null) {
      dup.action = this.action.copy();
    }
    if (this.origin != null) {
      dup.origin = this.origin.copy();
    }
    return dup;
  }
}
