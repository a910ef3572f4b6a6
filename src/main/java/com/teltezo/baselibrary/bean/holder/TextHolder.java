/*
 * Holds one display string, set by the constructor in a package-private field.
 */
package com.teltezo.baselibrary.bean.holder;

/**
 * 单个文本内容holder
 */
public class TextHolder {

    String value;//显示文本的内容

    public TextHolder(String value) {
        this.value = value;
    }
}
