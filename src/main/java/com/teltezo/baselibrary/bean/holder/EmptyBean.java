package com.teltezo.baselibrary.bean.holder;

/**
 * 空对象
 */

public class EmptyBean {
}
