// Stand-in for com.google.protobuf.nano.NanoEnumValue, the field annotation that marks an int field
// of a nano message as holding values of an enum (the javanano jar served does not carry it).
package com.google.protobuf.nano;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface NanoEnumValue {
    Class<?> value();

    boolean legacy() default false;

    boolean keepAsInt() default false;
}
