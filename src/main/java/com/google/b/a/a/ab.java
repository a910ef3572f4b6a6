package com.google.b.a.a;

// Marks the enum values accepted for the role field of aa.
public interface ab {
}
