/*
 * Holds a nested Entry type that has no fields or methods.
 */
package com.teltezo.jiluedu.pay.model;

public class PayHolder {
    public static class Entry {
    }
}
