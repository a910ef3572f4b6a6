/*
 * Holds one arbitrary object; the no-argument constructor leaves it null, and getValue returns
 * whatever was stored.
 */
package com.teltezo.baselibrary.bean.holder;

/**
 * 单个内容holder
 */
public class ValueHolder {

    Object value;//显示内容

    public ValueHolder() {

    }

    public ValueHolder(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return this.value;
    }
}
