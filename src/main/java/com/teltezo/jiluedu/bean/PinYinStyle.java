/*
 * Stores two public, mutable pinyin strings that start non-null, so reads return null only if a
 * caller reassigns them.
 */
package com.teltezo.jiluedu.bean;

/**
 * 描述：用于拼音转换
 */

public class PinYinStyle
{

    /**
     * 汉字转换拼音存储的摘要表 类似："sz" 表示"深圳";"gz"表示"广州"
     */
    public String briefnessSpell = "";

    /**
     * 汉字转换拼音(全拼)
     */
    public String completeSpell = "";

    public PinYinStyle()
    {
    }
}
