/*
 * Protobuf nano message with three single int32 fields (1 to 3) and four repeated Layer message
 * fields (4 to 7) named layers, filters, effects and overlays. readFields appends each run of
 * repeated entries to the existing array, so merging twice accumulates elements.
 * computeSerializedSize and writeTo walk the same fields in the same order, and both skip null
 * array slots, which keeps the computed size equal to the bytes written. renderingMode accepts
 * only 0 to 3; other values go to the unknown fields. copy deep-copies each non-empty Layer array.
 */
package com.google.devicestate.proto;

import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.NanoEnumValue;

public final class RenderSettings
        extends com.google.protobuf.nano.ExtendableMessageNano
        implements Cloneable {
    /**
     * After parsing this holds only 0 to 3; readFields sends other values to the unknown fields.
     */
    @NanoEnumValue(RenderingMode.class)
    private Integer renderingMode = null;
    private Integer quality = null;
    private Integer sampleRate = null;
    /**
     * The four arrays start as Layer.emptyArray(), not null, though the readers and writers below
     * also check for null.
     */
    private Layer[] layers = Layer.emptyArray();
    private Layer[] filters = Layer.emptyArray();
    private Layer[] effects = Layer.emptyArray();
    private Layer[] overlays = Layer.emptyArray();

    public RenderSettings() {
        this.unknownFieldData = null;
        this.cachedSize = -1;
    }

    private RenderSettings readFields(com.google.protobuf.nano.CodedInputByteBufferNano input)
            throws java.io.IOException {
        while (true) {
            int tag = input.readTag();
            int value;
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    // The catch rewinds to the start of the varint so the rejected value can be
                    // stored as an unknown field.
                    int position = input.getPosition();
                    try {
                        value = input.readInt32();
                        switch (value) {
                            case 0:
                            case 1:
                            case 2:
                            case 3:
                                this.renderingMode = value;
                                break;
                            default:
                                StringBuilder sb = new StringBuilder(45);
                                sb.append(value);
                                sb.append(
                                        " is not a valid enum RenderingMode");
                                throw new IllegalArgumentException(
                                        sb.toString());
                        }
                        // Both the accepted path and the catch end with break, so control never
                        // falls into case 16.
                        break;
                    } catch (IllegalArgumentException e) {
                        // Rewind and keep the unrecognised value as an unknown field.
                        input.rewindToPosition(position);
                        storeUnknownField(input, tag);
                        break;
                    }
                case 16:
                    this.quality = input.readInt32();
                    break;
                case 24:
                    this.sampleRate = input.readInt32();
                    break;
                // Tag 34 is field 4 with length-delimited wire type (4 << 3 | 2); 42, 50 and 58
                // are fields 5, 6 and 7 in the same way.
                case 34:
                    // Counts, without consuming input, how many entries with tag 34 follow back to
                    // back, starting at the current one, so the array is sized once.
                    value = com.google.protobuf.nano.WireFormatNano.getRepeatedFieldArrayLength(input, 34);
                    Layer[] layerArr = this.layers;
                    // position is reused as the count of existing layers and then as the write
                    // index.
                    position = layerArr == null ? 0 : layerArr.length;
                    // Example: 2 existing layers and a run of 3 new ones give a 5-slot array;
                    // slots 0 and 1 are copied, slots 2 to 4 are parsed.
                    Layer[] newArray = new Layer[(value + position)];
                    if (position != 0) {
                        System.arraycopy(layerArr, 0, newArray, 0, position);
                    }
                    // Each entry but the last is followed by readTag, which consumes the next tag
                    // of the run; the last one is read after the loop, so the tag that follows it
                    // is left for the main loop.
                    while (position < newArray.length - 1) {
                        newArray[position] = new Layer();
                        input.readMessage(newArray[position]);
                        input.readTag();
                        position++;
                    }
                    // The run holds at least the entry whose tag was just read, so this final slot
                    // always exists.
                    newArray[position] = new Layer();
                    input.readMessage(newArray[position]);
                    // The field is replaced only after the whole run has parsed; if readMessage
                    // throws, the old array is kept.
                    this.layers = newArray;
                    break;
                case 42:
                    // Same run-reading steps as field 4, here for filters (field 5).
                    value = com.google.protobuf.nano.WireFormatNano.getRepeatedFieldArrayLength(input, 42);
                    Layer[] layerArr2 = this.filters;
                    position = layerArr2 == null ? 0 : layerArr2.length;
                    Layer[] newArray2 = new Layer[(value + position)];
                    if (position != 0) {
                        System.arraycopy(layerArr2, 0, newArray2, 0, position);
                    }
                    while (position < newArray2.length - 1) {
                        newArray2[position] = new Layer();
                        input.readMessage(newArray2[position]);
                        input.readTag();
                        position++;
                    }
                    newArray2[position] = new Layer();
                    input.readMessage(newArray2[position]);
                    this.filters = newArray2;
                    break;
                case 50:
                    // Same steps for effects (field 6).
                    value = com.google.protobuf.nano.WireFormatNano.getRepeatedFieldArrayLength(input, 50);
                    Layer[] layerArr3 = this.effects;
                    position = layerArr3 == null ? 0 : layerArr3.length;
                    Layer[] newArray3 = new Layer[(value + position)];
                    if (position != 0) {
                        System.arraycopy(layerArr3, 0, newArray3, 0, position);
                    }
                    while (position < newArray3.length - 1) {
                        newArray3[position] = new Layer();
                        input.readMessage(newArray3[position]);
                        input.readTag();
                        position++;
                    }
                    newArray3[position] = new Layer();
                    input.readMessage(newArray3[position]);
                    this.effects = newArray3;
                    break;
                case 58:
                    // Same steps for overlays (field 7).
                    value = com.google.protobuf.nano.WireFormatNano.getRepeatedFieldArrayLength(input, 58);
                    Layer[] layerArr4 = this.overlays;
                    position = layerArr4 == null ? 0 : layerArr4.length;
                    Layer[] newArray4 = new Layer[(value + position)];
                    if (position != 0) {
                        System.arraycopy(layerArr4, 0, newArray4, 0, position);
                    }
                    while (position < newArray4.length - 1) {
                        newArray4[position] = new Layer();
                        input.readMessage(newArray4[position]);
                        input.readTag();
                        position++;
                    }
                    newArray4[position] = new Layer();
                    input.readMessage(newArray4[position]);
                    this.overlays = newArray4;
                    break;
                default:
                    // Unknown tags are kept; a false return means the tag ends a group, and
                    // parsing of this message stops.
                    if (!super.storeUnknownField(input,
                                                              tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    @Override
    protected final int computeSerializedSize() {
        // Starts from the size of the stored unknown fields, which writeTo emits last.
        int size = super.computeSerializedSize();
        if (this.renderingMode != null) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, this.renderingMode.intValue());
        }
        if (this.quality != null) {
            size += CodedOutputByteBufferNano.computeInt32Size(2, this.quality.intValue());
        }
        if (this.sampleRate != null) {
            size += CodedOutputByteBufferNano.computeInt32Size(3, this.sampleRate.intValue());
        }
        Layer[] layerArr = this.layers;
        Layer value;
        int i;
        // A null or empty array adds nothing; each non-null Layer adds a tag byte, a length varint
        // and its own size. Example: a Layer whose size is 5 adds 1 + 1 + 5 = 7 bytes.
        if (layerArr != null && layerArr.length > 0) {
            i = 0;
            while (true) {
                Layer[] layerArr2 = this.layers;
                if (i >= layerArr2.length) {
                    break;
                }
                value = layerArr2[i];
                if (value != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(4, value);
                }
                i++;
            }
        }
        layerArr = this.filters;
        if (layerArr != null && layerArr.length > 0) {
            i = 0;
            while (true) {
                Layer[] layerArr3 = this.filters;
                if (i >= layerArr3.length) {
                    break;
                }
                value = layerArr3[i];
                if (value != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(5, value);
                }
                i++;
            }
        }
        layerArr = this.effects;
        if (layerArr != null && layerArr.length > 0) {
            i = 0;
            while (true) {
                Layer[] layerArr4 = this.effects;
                if (i >= layerArr4.length) {
                    break;
                }
                value = layerArr4[i];
                if (value != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(6, value);
                }
                i++;
            }
        }
        layerArr = this.overlays;
        if (layerArr != null && layerArr.length > 0) {
            // Null slots are skipped, as in writeTo, so the size stays in step with the output.
            for (i = 0; i < this.overlays.length; i++) {
                value = this.overlays[i];
                if (value != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(7, value);
                }
            }
        }
        return size;
    }

    @Override
    public final com.google.protobuf.nano.MessageNano mergeFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input)
            throws java.io.IOException {
        return readFields(input);
    }

    @Override
    public final void writeTo(CodedOutputByteBufferNano output)
            throws java.io.IOException {
        // Fields are written in field-number order: the single values 1 to 3, then each repeated
        // field in full.
        if (this.renderingMode != null) {
            output.writeInt32(1, this.renderingMode.intValue());
        }
        if (this.quality != null) {
            output.writeInt32(2, this.quality.intValue());
        }
        if (this.sampleRate != null) {
            output.writeInt32(3, this.sampleRate.intValue());
        }
        Layer[] layerArr = this.layers;
        Layer value;
        int i;
        if (layerArr != null && layerArr.length > 0) {
            i = 0;
            while (true) {
                Layer[] layerArr2 = this.layers;
                if (i >= layerArr2.length) {
                    break;
                }
                value = layerArr2[i];
                if (value != null) {
                    // Each element goes out as its own tag-and-length entry; on reading,
                    // consecutive ones are regrouped into runs.
                    output.writeMessage(4, value);
                }
                i++;
            }
        }
        layerArr = this.filters;
        if (layerArr != null && layerArr.length > 0) {
            i = 0;
            while (true) {
                Layer[] layerArr3 = this.filters;
                if (i >= layerArr3.length) {
                    break;
                }
                value = layerArr3[i];
                if (value != null) {
                    output.writeMessage(5, value);
                }
                i++;
            }
        }
        layerArr = this.effects;
        if (layerArr != null && layerArr.length > 0) {
            i = 0;
            while (true) {
                Layer[] layerArr4 = this.effects;
                if (i >= layerArr4.length) {
                    break;
                }
                value = layerArr4[i];
                if (value != null) {
                    output.writeMessage(6, value);
                }
                i++;
            }
        }
        layerArr = this.overlays;
        if (layerArr != null && layerArr.length > 0) {
            for (i = 0; i < this.overlays.length; i++) {
                value = this.overlays[i];
                if (value != null) {
                    output.writeMessage(7, value);
                }
            }
        }
        // Unknown fields follow all known fields.
        super.writeTo(output);
    }

    @Override
    public final com.google.protobuf.nano.ExtendableMessageNano clone() {
        return copy();
    }

    public final RenderSettings copy() {
        try {
            // super.clone copies the boxed values and the array references; the loops below give
            // each non-empty array a new array of Layer copies.
            RenderSettings clone = (RenderSettings) super.clone();
            Layer[] layerArr = this.layers;
            int i;
            if (layerArr != null && layerArr.length > 0) {
                // Null slots stay null in the new array, and a null or empty array keeps the
                // reference taken by the shallow clone.
                clone.layers = new Layer[layerArr.length];
                i = 0;
                while (true) {
                    Layer[] layerArr2 = this.layers;
                    if (i >= layerArr2.length) {
                        break;
                    }
                    Layer layer = layerArr2[i];
                    if (layer != null) {
                        clone.layers[i] = layer.copy();
                    }
                    i++;
                }
            }
            Layer[] layerArr3 = this.filters;
            if (layerArr3 != null && layerArr3.length > 0) {
                clone.filters = new Layer[layerArr3.length];
                for (i = 0; i < this.filters.length; i++) {
                    Layer layer2 = this.filters[i];
                    if (layer2 != null) {
                        clone.filters[i] = layer2.copy();
                    }
                }
            }
            layerArr3 = this.effects;
            if (layerArr3 != null && layerArr3.length > 0) {
                clone.effects = new Layer[layerArr3.length];
                for (i = 0; i < this.effects.length; i++) {
                    Layer layer3 = this.effects[i];
                    if (layer3 != null) {
                        clone.effects[i] = layer3.copy();
                    }
                }
            }
            layerArr3 = this.overlays;
            if (layerArr3 != null && layerArr3.length > 0) {
                clone.overlays = new Layer[layerArr3.length];
                for (i = 0; i < this.overlays.length; i++) {
                    Layer layer4 = this.overlays[i];
                    if (layer4 != null) {
                        clone.overlays[i] = layer4.copy();
                    }
                }
            }
            return clone;
        } catch (CloneNotSupportedException e) {
            // The class implements Cloneable, so this is not expected; it is rethrown unchecked.
            throw new AssertionError(e);
        }
    }
}
