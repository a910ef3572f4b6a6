package com.teltezo.jiluedu.bean;

import com.teltezo.jiluedu.util.PinyinUtils;

/**
 * A city of the location list: its name, the name's pinyin (for the letter headers) and its
 * PinYinStyle (for the filter). Sorted by pinyin.
 */
public class ContactBean implements Comparable<ContactBean> {

    private String name;
    private String pinyin;
    public PinYinStyle pinYinStyle = new PinYinStyle();

    public ContactBean(String name) {
        this.name = name;
        this.pinyin = PinyinUtils.toPinyin(name);
    }

    public String getName() {
        return name;
    }

    public String getPinyin() {
        return pinyin;
    }

    @Override
    public int compareTo(ContactBean another) {
        return pinyin.compareTo(another.pinyin);
    }
}
