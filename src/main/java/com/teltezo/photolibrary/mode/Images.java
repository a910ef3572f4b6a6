package com.teltezo.photolibrary.mode;

/**
 * 一张待预览的图片（ImagePreviewFragemnt 的列表元素类型；列表里实际放的是图片路径字符串）
 */
public class Images {
}
