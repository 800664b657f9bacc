package com.didi.comlab.horcrux.chat.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Spells a Chinese text in pinyin for matching a typed query against names: set the text with
 * {@link #setResource}, then read {@link #getSpelling}. Each Chinese character becomes its first
 * reading, lower case and without tones; other characters are kept as they are.
 */
public class Cn2Spell {

    private static final Cn2Spell INSTANCE = new Cn2Spell();

    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
    private String resource = "";

    private Cn2Spell() {
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    public static Cn2Spell getInstance() {
        return INSTANCE;
    }

    public void setResource(String resource) {
        this.resource = resource == null ? "" : resource;
    }

    public String getSpelling() {
        StringBuilder builder = new StringBuilder();
        for (char c : resource.toCharArray()) {
            String[] readings = null;
            try {
                readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination ignored) {
                // the format above is a valid combination
            }
            if (readings != null && readings.length > 0) {
                builder.append(readings[0]);
            } else {
                builder.append(c);
            }
        }
        return builder.toString();
    }
}
