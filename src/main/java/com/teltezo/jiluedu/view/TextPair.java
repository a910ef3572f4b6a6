/*
 * Holds two text values, first and second, readable only through their getters.
 */
package com.teltezo.jiluedu.view;

/**
 * 一个封装有两段文本（第一块文本和第二块文本）的实体
 * */
public class TextPair {
    private String first;
    private String second;

    public String getFirst() {
        return first;
    }

    public String getSecond() {
        return second;
    }
}
