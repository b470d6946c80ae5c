package com.elnovex.recognizer.latest;

/**
 * 识别器可以识别的字符集。
 * 
 * 每种字符集的编号都是2的整数次幂，将它们组合在一起的时候，使用‘或’运算。
 * 这样子可以使用&运算来判断是否包含了某个字符集。
 * 在没有特别需求的时候，不需要使用特别细的分组，直接设置大的分组即可。
 * <ul>
 * 字符集包括:
 * <li> GB18030字符集（GB18030_CHARACTER）
 *      <ul>
 *          <li> 一级汉字（GBK_1_CHARACTER）
 *          <li> 二级汉字（GBK_2_CHARACTER）
 *          <li> 三、四、五级汉字（GBK_3_4_5_CHARACTER）
 *          <li> 扩展字符（GB18030_EXTEND_CHARACTER）
 *      </ul>
 * <li> ASCII字符集（ASCII_CHARACTER） 
 *      <ul>
 *          <li> 数字字符（ASCII_NUMERIC），0~9
 *          <li> 大写字母（ASCII_LETTER_UPPER_CASE），A-Z
 *          <li> 小写字母（ASCII_LETTER_LOWER_CASE），a-z
 *     </ul>
 * <li> 标点（ALL_PUNCTUATION）
 *      <ul>
 *          <li> GBK标点（GBK_PUNCTUATION）
 *          <li> GB18030标点（GB18030_PUNCTUATION）
 *     </ul>
 * <li> ASCII标点（ASCII_PUNCTUATION）
 * <li> 手势（ALL_GESTURE）：空格、退格、回车、制表
 *      <ul>
 *          <li> 常用手势：退格、回车（COMMON_GESTURE）
 *     </ul></ul>
 *
 */
public class CharacterSet {
    // 1级汉字
    public static final int GBK_1_CHARACTER = 1 << 16;
    // 2级汉字
    public static final int GBK_2_CHARACTER = 1 << 17;
    // 3、4、5级汉字
    public static final int GBK_3_4_5_CHARACTER = 1 << 18;
    // 常用1、2级汉字，不包括3、4、5级
    public static final int GBK_COMMON_CHARACTER = GBK_1_CHARACTER | GBK_2_CHARACTER;
    // GBK字符
    public static final int GBK_CHARACTER = GBK_COMMON_CHARACTER | GBK_3_4_5_CHARACTER;
    
    // GB18030字符集可以识别的扩展字符
    public static final int GB18030_EXTEND_CHARACTER = 1 << 20;
    // GB18030字符集
    public static final int GB18030_CHARACTER = GBK_CHARACTER | GB18030_EXTEND_CHARACTER;
        
    /**
     * ASCII letter, numeric, space, backspace, enter and tab flags sit in bits 0 to 6, below the
     * Chinese bits starting at 16, so they never overlap when combined with '|'.
     */
    public static final int ASCII_LETTER_UPPER_CASE = 1 << 1;
    public static final int ASCII_LETTER_LOWER_CASE = 1 << 2;
    public static final int ASCII_ENTER = 1 << 5;
    
    // 制表符
    public static final int ASCII_TAB = 1 << 6;
    public static final int ASCII_SPACE = 1 << 3;
    public static final int ASCII_NUMERIC = 1 << 0;
    public static final int ASCII_BACKSPACE = 1 << 4; // 退格
    
    /**
     * Digits and both letter cases only; ASCII punctuation is a separate bit and is added by ASCII
     * further down.
     */
    public static final int ASCII_CHARACTER = ASCII_NUMERIC | ASCII_LETTER_LOWER_CASE | ASCII_LETTER_UPPER_CASE; // ASCII字符
    
    /**
     * ALL_CHARACTER excludes punctuation and gestures, so those flags must be or-ed in separately
     * when wanted.
     */
    public static final int ALL_CHARACTER = GB18030_CHARACTER | ASCII_CHARACTER; // 所有字符
    
    // GBK标点符号
    public static final int GBK_PUNCTUATION = 1 << 24;
    // GB18030标点符号
    public static final int GB18030_PUNCTUATION = 1 << 25;
    // ASCII标点符号
    public static final int ASCII_PUNCTUATION = 1 << 8;

    /**
     * ASCII_PUNCTUATION is not part of ALL_PUNCTUATION; it must be added on its own.
     */
    public static final int ALL_PUNCTUATION = GBK_PUNCTUATION | GB18030_PUNCTUATION;
    
    /**
     * Tested with '&': a set includes backspace only if (flags & ASCII_BACKSPACE) != 0.
     */
    public static final int COMMON_GESTURE = ASCII_BACKSPACE | ASCII_ENTER;
    
    /**
     * Gestures reuse the ASCII control bits 3 to 6, so ALL_GESTURE equals those four bits
     * combined.
     */
    public static final int ALL_GESTURE = COMMON_GESTURE | ASCII_SPACE | ASCII_TAB;

    // 常用汉字及GBK标点
    public static final int GBK_COMMON = GBK_COMMON_CHARACTER | GBK_PUNCTUATION;

    // 默认可以识别的字符
    public static final int DEFAULT = android.R.style.Theme_DeviceDefault_DialogWhenLarge_NoActionBar;
    
    /**
     * ASCII combines digits, letters and ASCII punctuation, bits 0, 1, 2 and 8, giving the value
     * 263.
     */
    public static final int ASCII = ASCII_PUNCTUATION | ASCII_CHARACTER;
}
