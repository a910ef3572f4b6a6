/*
 * Converts a string to upper-case, toneless Hanyu Pinyin with pinyin4j. Whitespace is dropped and
 * ASCII characters are copied unchanged; null or empty input returns null.
 */
package com.teltezo.jiluedu.util;

import android.text.TextUtils;

import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyinUtils {

	public static String toPinyin(String cn) {
	if (TextUtils.isEmpty(cn))
		return null;
	net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat format = new net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat();
	format.setCaseType(net.sourceforge.pinyin4j.format.HanyuPinyinCaseType.UPPERCASE);
	format.setToneType(net.sourceforge.pinyin4j.format.HanyuPinyinToneType.WITHOUT_TONE);
	char[] chars = cn.toCharArray();
	String pinyin = "";
	for (int i = 0; i < chars.length; i++) {
		if (Character.isWhitespace(chars[i]))
			continue;
		// 非ASCII字符转为拼音，其余字符原样保留
		if (chars[i] > 127) {
			try {
				String[] pinyins = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(chars[i], format);
				if (pinyins != null) {
					// For a character with several readings only the first is used, and a
					// non-ASCII character with no pinyin is dropped. For example, "中 a" becomes
					// "ZHONGa".
					pinyin += pinyins[0];
				}
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				e.printStackTrace();
			}
		} else {
			pinyin += chars[i];
		}
	}
	return pinyin;
}
}
