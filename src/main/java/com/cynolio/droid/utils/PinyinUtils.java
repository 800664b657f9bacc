/*
 * Turns text into uppercase initials. Cased letters are uppercased directly. Ideographs in
 * U+4E00–U+9FA5 go through pinyin4j and yield the first letter of their toneless uppercase pinyin.
 * Anything else becomes a space. toInitials applies toInitialChar to every character, and
 * firstInitial applies the same rules to the first character only.
 */
package com.cynolio.droid.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyinUtils {

    /**
     * Any letter with case, not only ASCII, takes the first two branches; for example 'b' returns
     * 'B', '中' goes through pinyin to 'Z', and '7' returns a space.
     */
    public static char toInitialChar(char src) {
        if (Character.isUpperCase(src)) {
            return src;
        }
        if (Character.isLowerCase(src)) {
            return Character.toUpperCase(src);
        }
        char dest = ' ';
        // 拼音格式
        HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
        // 大写字母
        defaultFormat.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        // 无音标
        defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // 只有汉字才转
        String regExp = "[\\u4E00-\\u9FA5]+";
        if (String.valueOf(src).matches(regExp)) {
            // 手动处理不规则汉字发音
            if (src == '区') {
                return 'O';
            }
            try {
                // 能转汉字拼音
                String[] strings = PinyinHelper.toHanyuPinyinStringArray(src, defaultFormat);
                // For a character with several readings, pinyin4j returns all of them, and only
                // the first reading's letter is used; a null result leaves the space.
                if (strings != null && strings[0] != null) {
                    dest = strings[0].charAt(0);
                }
            } catch (BadHanyuPinyinOutputFormatCombination e) {

            }

        }
        return dest;
    }

    public static String toInitials(String src) {
        // Each input character yields exactly one output character, so "ab1" becomes "AB " and the
        // result has the input's length; null or whitespace-only input yields an empty string.
        String initials = "";
        if (src == null || src.trim().length() == 0) {
            return initials;
        }

        char[] chars = src.toCharArray();
        for (char c : chars) {
            initials += toInitialChar(c);
        }
        return initials;
    }

    public static char firstInitial(String src) {
        // A string with leading whitespace is not blank here, so " a" reaches the checks below
        // with c as a space and returns a space.
        if (src == null || src.trim().length() == 0) {
            return ' ';
        }

        char[] chars = src.toCharArray();
        char c = chars[0];
        if (Character.isUpperCase(c)) {
            return c;
        }
        if (Character.isLowerCase(c)) {
            return Character.toUpperCase(c);
        }

        char dest = ' ';
        // 拼音格式
        HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
        // 大写字母
        defaultFormat.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        // 无音标
        defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // 只有汉字才转
        String regExp = "[\\u4E00-\\u9FA5]+";
        if (String.valueOf(c).matches(regExp)) {
            // 手动处理不规则汉字发音
            if (c == '区') {
                return 'O';
            }
            try {
                // 能转汉字拼音
                String[] strings = PinyinHelper.toHanyuPinyinStringArray(c, defaultFormat);
                if (strings != null && strings[0] != null) {
                    dest = strings[0].charAt(0);
                }
            } catch (BadHanyuPinyinOutputFormatCombination e) {

            }

        }
        return dest;
    }

}
