/*
 * Nano protobuf message with thirty fields: twenty-five single nested objects, one repeated list
 * f, an int64, a string and two enum-checked ints. Parsing in b, sizing in computeSerializedSize
 * and writing in writeTo all key on the same field numbers 1 to 30, so a field added or renumbered
 * in one must change in all three and in the copy made by d. mergeFrom and clone are the public
 * entry points and just delegate to b and d. Field-number order is not declaration order: c is
 * field 1, a is field 25 and b_3 is field 30.
 */
package com.google.b.a.a;

import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.NanoEnumValue;

public final class a_2 extends com.google.protobuf.nano.ExtendableMessageNano
        implements Cloneable {
    private bi c = null;
    /**
     * The only public field; on the wire it is field 25 (tag 202), placed between B and C.
     */
    public cq a = null;
    /**
     * Starts with no unknown-field data and cachedSize -1, the nano marker that the serialized
     * size has not been computed yet.
     */
    public a_2() {
        super();
        unknownFieldData = null;
        cachedSize = -1;
    }

    /**
     * Field 30 (tag 240); parsing stores it only for values 0 to 4, so any other number read from
     * the wire never lands here.
     */
    @NanoEnumValue(be.class)
    private Integer b_3 = null;
    private b d = null;
    /**
     * Field 3, an int64 (tag 24 = 3 << 3 | 0); null means absent, and then nothing is sized or
     * written for it.
     */
    private Long e = null;
    /**
     * Repeated field 4; every run of tag-34 entries appends to this array, and null slots are
     * skipped by both sizing and writing.
     */
    private b[] f = b.d();
    private f g = null;
    private cw h = null;
    /**
     * Field 7, a string (tag 58 = 7 << 3 | 2).
     */
    private String i = null;
    /**
     * Field 8 (tag 64); parsing accepts only 0 to 6, 11 and 21.
     */
    @NanoEnumValue(e.class)
    private Integer j_2 = null;
    private cp k = null;
    private de l = null;
    private c m = null;
    private az n = null;
    private du o = null;
    private p p = null;
    private cj q = null;
    private cd t = null;
    private cy u = null;
    private cl v = null;
    private dl w = null;
    private cr x = null;
    private ef y = null;
    private cz z = null;
    private bg A = null;
    private bm B = null;
    private ep C = null;
    private bf D = null;
    private bj E = null;
    private dh F = null;


    /**
     * Dispatches on each tag value, which is the field number shifted left three bits plus the
     * wire type, so 10 is field 1 length-delimited and 24 is field 3 varint. Nested objects are
     * created only while still null, so a field seen twice hands the same instance to input.a
     * again instead of replacing it. The loop ends on tag 0 or when the default handler returns
     * false.
     */
    private a_2 b(com.google.protobuf.nano.CodedInputByteBufferNano input) {
        for (; ; ) {
            int tag = input.a();
            switch (tag) {
                case 0: {
                    return this;
                }
                case 10: {
                    if (c == null) c = new bi();
                    input.a(c);
                    continue;
                }
                case 18: {
                    if (d == null) d = new b();
                    input.a(d);
                    continue;
                }
                case 24: {
                    e = input.f();
                    continue;
                }
                case 34: {
                    // The value returned by WireFormatNano.a sets how many slots are appended
                    // after the existing ones.
                    int fieldArrayLength = com.google.protobuf.nano.WireFormatNano.a
                            (input, 34);
                    // Local i shadows the string field, which is why that field is written this.i;
                    // here it is the old length and then the fill index. Example: 2 existing
                    // elements and a returned 3 give a 5-slot array, copy slots 0 and 1, fill 2
                    // and 3 in the loop and 4 after it.
                    int i = f == null ? 0 : f.length;
                    b[] newArray = new b[i + fieldArrayLength];
                    if (i != 0) System.arraycopy(f, 0, newArray, 0, i);
                    // Between elements the no-argument input.a() call, the same call the outer
                    // loop uses to get tags, is made; the last element skips it so the outer loop
                    // makes that call itself.
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new b();
                        input.a(newArray[i]);
                        input.a();
                    }
                    newArray[i] = new b();
                    input.a(newArray[i]);
                    // The field is replaced only after every new slot is filled, and old elements
                    // are carried over, so repeated runs accumulate.
                    this.f = newArray;
                    continue;
                }
                case 42: {
                    if (g == null) {
                        g = new f();
                    }
                    input.a(g);
                    continue;
                }
                case 50: {
                    if (h == null) {
                        h = new cw();
                    }
                    input.a(h);
                    continue;
                }
                case 58: {
                    this.i = input.i();
                    continue;
                }
                case 64: {
                    // Position is saved before reading so a rejected value can be re-read from the
                    // same spot.
                    int position = input.p();
                    try {
                        final int intValue = input.g();
                        // Only 0 to 6, 11 and 21 are accepted; a value such as 7 throws and is
                        // caught below.
                        switch (intValue) {
                            case 0:
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                            case 5:
                            case 6:
                            case 11:
                            case 21:
                                j_2 = intValue;
                                break;
                            default:
                                throw new IllegalArgumentException(intValue + " is not a valid enum Bucket");
                        }
                    } catch (IllegalArgumentException e) {
                        // Rewinds to the saved position and hands the tag to a(input, tag), the
                        // handler the default branch reaches through super, so j_2 keeps its
                        // previous value.
                        input.e(position);
                        a(input, tag);
                        continue;
                    }
                    continue;
                }
                case 74: {
                    if (k == null) {
                        k = new cp();
                    }
                    input.a(k);
                    continue;
                }
                case 82: {
                    if (l == null) {
                        l = new de();
                    }
                    input.a(l);
                    continue;
                }
                case 90: {
                    if (m == null) {
                        m = new c();
                    }
                    input.a(m);
                    continue;
                }
                case 98: {
                    if (n == null) {
                        n = new az();
                    }
                    input.a(n);
                    continue;
                }
                case 106: {
                    if (o == null) {
                        o = new du();
                    }
                    input.a(o);
                    continue;
                }
                case 114: {
                    if (p == null) {
                        p = new p();
                    }
                    input.a(p);
                    continue;
                }
                case 122: {
                    if (q == null) {
                        q = new cj();
                    }
                    input.a(q);
                    continue;
                }
                // From here tags exceed 127; 130 = 16 << 3 | 2 maps to field 16, held in t.
                case 130: {
                    if (t == null) {
                        t = new cd();
                    }
                    input.a(t);
                    continue;
                }
                case 138: {
                    if (u == null) {
                        u = new cy();
                    }
                    input.a(u);
                    continue;
                }
                case 146: {
                    if (v == null) {
                        v = new cl();
                    }
                    input.a(v);
                    continue;
                }
                case 154: {
                    if (w == null) {
                        w = new dl();
                    }
                    input.a(w);
                    continue;
                }
                case 162: {
                    if (x == null) {
                        x = new cr();
                    }
                    input.a(x);
                    continue;
                }
                case 170: {
                    if (y == null) {
                        y = new ef();
                    }
                    input.a(y);
                    continue;
                }
                case 178: {
                    if (z == null) {
                        z = new cz();
                    }
                    input.a(z);
                    continue;
                }
                case 186: {
                    if (A == null) {
                        A = new bg();
                    }
                    input.a(A);
                    continue;
                }
                case 194: {
                    if (B == null) {
                        B = new bm();
                    }
                    input.a(B);
                    continue;
                }
                case 202: {
                    if (a == null) a = new cq();
                    input.a(a);
                    continue;
                }
                case 210: {
                    if (C == null) {
                        C = new ep();
                    }
                    input.a(C);
                    continue;
                }
                case 218: {
                    if (D == null) {
                        D = new bf();
                    }
                    input.a(D);
                    continue;
                }
                case 226: {
                    if (E == null) {
                        E = new bj();
                    }
                    input.a(E);
                    continue;
                }
                case 234: {
                    if (F == null) {
                        F = new dh();
                    }
                    input.a(F);
                    continue;
                }
                // Tag 240 = 30 << 3 | 0, the varint for b_3; same save, check and rewind pattern
                // as tag 64, with accepted values 0 to 4.
                case 240: {
                    int position = input.p();
                    try {
                        final int intValue = input.g();
                        switch (intValue) {
                            case 0:
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                                b_3 = intValue;
                                break;
                            default:
                                throw new IllegalArgumentException(intValue + " is not a valid enum EventSource");
                        }
                    } catch (IllegalArgumentException e) {
                        input.e(position);
                        a(input, tag);
                        continue;
                    }
                    continue;
                }
                // Any other tag goes to super.a; a false result ends the parse, a true one falls
                // out of the switch and the loop reads the next tag.
                default: {
                    if (!super.a(input, tag)) {
                        return this;
                    }
                }
            }
        }
    }

    /**
     * Copies via super.b(), then replaces each non-null nested object with a copy from its own d()
     * or e(), so the clone holds no nested instance of this one. e, i, j_2 and b_3 are left as
     * super.b() returns them; they are immutable Long, String and Integer values.
     */
    private a_2 d() {

        a_2 clone;
        try {
            clone = (a_2) super.b();
        } catch (CloneNotSupportedException e) {
            // The CloneNotSupportedException declared by super.b() is turned into an
            // AssertionError, so d() declares no checked exception.
            throw new AssertionError(e);
        }
        if (c != null) {
            clone.c = c.d();
        }
        if (d != null) {
            clone.d = d.e();
        }
        // A new array of the same length is built element by element; null slots stay null, and a
        // null or empty f is left as super.b() returned it.
        if (f != null && f.length > 0) {
            clone.f = new b[f.length];
            for (int i = 0; i < f.length; i++) {
                if (f[i] != null) {
                    clone.f[i] = f[i].e();
                }
            }
        }
        if (g != null) {
            clone.g = g.d();
        }
        if (h != null) {
            clone.h = h.d();
        }
        if (k != null) {
            clone.k = k.d();
        }
        if (l != null) {
            clone.l = l.d();
        }
        if (m != null) {
            clone.m = m.d();
        }
        if (n != null) {
            clone.n = n.d();
        }
        if (o != null) {
            clone.o = o.d();
        }
        if (p != null) {
            clone.p = p.d();
        }
        if (q != null) {
            clone.q = q.d();
        }
        if (t != null) {
            clone.t = t.d();
        }
        if (u != null) {
            clone.u = u.d();
        }
        if (v != null) {
            clone.v = v.d();
        }
        if (w != null) {
            clone.w = w.d();
        }
        if (x != null) {
            clone.x = x.d();
        }
        if (y != null) {
            clone.y = y.d();
        }
        if (z != null) {
            clone.z = z.d();
        }
        if (A != null) {
            clone.A = A.d();
        }
        if (B != null) {
            clone.B = B.d();
        }
        if (a != null) {
            clone.a = a.d();
        }
        if (C != null) {
            clone.C = C.d();
        }
        if (D != null) {
            clone.D = D.d();
        }
        if (E != null) {
            clone.E = E.d();
        }
        if (F != null) {
            clone.F = F.d();
        }
        return clone;

    }

    /**
     * Starts from super.a() and adds each present field under the same field number writeTo uses;
     * null fields add nothing, so a message with no fields set yields only the super.a() amount.
     */
    @Override
    protected final int computeSerializedSize() {
        int size = super.a();
        if (c != null) {
            size += CodedOutputByteBufferNano.c(1, c);
        }
        if (d != null) {
            size += CodedOutputByteBufferNano.c(2, d);
        }
        if (e != null) {
            size += CodedOutputByteBufferNano.computeInt64Size(3, e.longValue());
        }
        // Each non-null element counts as its own field-4 entry, mirroring the loop in writeTo;
        // for example three elements with one null add two entries.
        if (f != null && f.length > 0) {
            for (int i = 0; i < f.length; i++) {
                b element = f[i];
                if (element != null) {
                    size += CodedOutputByteBufferNano.c(4, element);
                }
            }
        }
        if (g != null) {
            size += CodedOutputByteBufferNano.c(5, g);
        }
        if (h != null) {
            size += CodedOutputByteBufferNano.c(6, h);
        }
        if (this.i != null) {
            size += CodedOutputByteBufferNano.computeStringSize(7, this.i);
        }
        // Enum-checked fields are sized as int32 from the stored Integer.
        if (j_2 != null) {
            size += CodedOutputByteBufferNano.computeInt32Size(8, j_2);
        }
        if (k != null) {
            size += CodedOutputByteBufferNano.c(9, k);
        }
        if (l != null) {
            size += CodedOutputByteBufferNano.c(10, l);
        }
        if (m != null) {
            size += CodedOutputByteBufferNano.c(11, m);
        }
        if (n != null) {
            size += CodedOutputByteBufferNano.c(12, n);
        }
        if (o != null) {
            size += CodedOutputByteBufferNano.c(13, o);
        }
        if (p != null) {
            size += CodedOutputByteBufferNano.c(14, p);
        }
        if (q != null) {
            size += CodedOutputByteBufferNano.c(15, q);
        }
        if (t != null) {
            size += CodedOutputByteBufferNano.c(16, t);
        }
        if (u != null) {
            size += CodedOutputByteBufferNano.c(17, u);
        }
        if (v != null) {
            size += CodedOutputByteBufferNano.c(18, v);
        }
        if (w != null) {
            size += CodedOutputByteBufferNano.c(19, w);
        }
        if (x != null) {
            size += CodedOutputByteBufferNano.c(20, x);
        }
        if (y != null) {
            size += CodedOutputByteBufferNano.c(21, y);
        }
        if (z != null) {
            size += CodedOutputByteBufferNano.c(22, z);
        }
        if (A != null) {
            size += CodedOutputByteBufferNano.c(23, A);
        }
        if (B != null) {
            size += CodedOutputByteBufferNano.c(24, B);
        }
        if (a != null) {
            size += CodedOutputByteBufferNano.c(25, a);
        }
        if (C != null) {
            size += CodedOutputByteBufferNano.c(26, C);
        }
        if (D != null) {
            size += CodedOutputByteBufferNano.c(27, D);
        }
        if (E != null) {
            size += CodedOutputByteBufferNano.c(28, E);
        }
        if (F != null) {
            size += CodedOutputByteBufferNano.c(29, F);
        }
        // b_3 comes last because it is field 30, although it is declared near the top.
        if (b_3 != null) {
            size += CodedOutputByteBufferNano.computeInt32Size(30, b_3);
        }
        return size;
    }

    /**
     * Delegates to b, which merges into this instance: values already set stay unless the input
     * sets them again, and f grows.
     */
    @Override
    public final com.google.protobuf.nano.MessageNano mergeFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input) {
        return b(input);
    }

    /**
     * Writes fields in ascending field-number order, 1 to 30, then super.a(output) last;
     * computeSerializedSize must list the same fields for the two to agree.
     */
    @Override
    public final void writeTo(CodedOutputByteBufferNano output)
            throws CodedOutputByteBufferNano.OutOfSpaceException {
        if (c != null) {
            output.a(1, c);
        }
        if (d != null) {
            output.a(2, d);
        }
        if (e != null) {
            output.writeInt64(3, e.longValue());
        }
        // Null elements are skipped here exactly as in computeSerializedSize.
        if (f != null && f.length > 0) {
            for (int i = 0; i < f.length; i++) {
                b element = f[i];
                if (element != null) {
                    output.a(4, element);
                }
            }
        }
        if (g != null) {
            output.a(5, g);
        }
        if (h != null) {
            output.a(6, h);
        }
        if (this.i != null) {
            output.writeString(7, this.i);
        }
        if (j_2 != null) {
            output.writeInt32(8, j_2);
        }
        if (k != null) {
            output.a(9, k);
        }
        if (l != null) {
            output.a(10, l);
        }
        if (m != null) {
            output.a(11, m);
        }
        if (n != null) {
            output.a(12, n);
        }
        if (o != null) {
            output.a(13, o);
        }
        if (p != null) {
            output.a(14, p);
        }
        if (q != null) {
            output.a(15, q);
        }
        if (t != null) {
            output.a(16, t);
        }
        if (u != null) {
            output.a(17, u);
        }
        if (v != null) {
            output.a(18, v);
        }
        if (w != null) {
            output.a(19, w);
        }
        if (x != null) {
            output.a(20, x);
        }
        if (y != null) {
            output.a(21, y);
        }
        if (z != null) {
            output.a(22, z);
        }
        if (A != null) {
            output.a(23, A);
        }
        if (B != null) {
            output.a(24, B);
        }
        if (a != null) {
            output.a(25, a);
        }
        if (C != null) {
            output.a(26, C);
        }
        if (D != null) {
            output.a(27, D);
        }
        if (E != null) {
            output.a(28, E);
        }
        if (F != null) {
            output.a(29, F);
        }
        if (b_3 != null) {
            output.writeInt32(30, b_3);
        }
        super.a(output);
    }

    /**
     * Returns the deep copy built by d(), typed as ExtendableMessageNano.
     */
    @Override
    public final com.google.protobuf.nano.ExtendableMessageNano clone() {
        return d();
    }

}
