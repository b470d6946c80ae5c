package com.rentedex.cmp.lib_offlinecontact.entity;

import com.github.promeg.pinyinhelper.Pinyin;

/**
 * 汉字转拼音: full pinyin of a text for matching the stored name spelling, and the first letters
 * of each character's pinyin for the initials search. Characters that are not Chinese stay as
 * they are.
 */
public class ChineseToPinyinHelper {

    /**
     * Created eagerly. It holds no state, so one instance serves all callers.
     */
    private static final ChineseToPinyinHelper INSTANCE = new ChineseToPinyinHelper();

    private ChineseToPinyinHelper() {
    }

    public static ChineseToPinyinHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Full lowercase pinyin without separators, e.g. "张三" gives "zhangsan" and "Li四" gives
     * "lisi".
     */
    public String getPinyin(String text) {
        // Null in gives null out, and an empty string gives an empty string.
        if (text == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            // Each character is converted on its own, so a character with several readings always
            // takes the single one Pinyin.toPinyin returns.
            sb.append(Pinyin.toPinyin(text.charAt(i)));
        }
        // Lowercasing comes last, so Latin letters are lowercased too: "Li四" gives "lisi".
        return sb.toString().toLowerCase();
    }

    /**
     * First letter of each character's pinyin, e.g. "张三丰" gives "ZSF"; other characters are kept.
     */
    public String getSelling(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (Pinyin.isChinese(c)) {
                // Pinyin.toPinyin returns uppercase, so initials are capitals while other
                // characters keep their case: "a张" gives "aZ".
                sb.append(Pinyin.toPinyin(c).charAt(0));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
