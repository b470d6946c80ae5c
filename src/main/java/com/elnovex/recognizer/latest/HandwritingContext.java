package com.elnovex.recognizer.latest;

import com.elnovex.util.Disposable;

/**
 * 字迹上下文，标记着一个笔迹的一些背景信息
 * 
 * 背景信息包括该笔迹所属的：输入类型（InputType），语言（Language）
 *
 */
public interface HandwritingContext extends Disposable {
    /**
     * 笔迹输入类型： 单个字符、单行字、单行单词、多行字
     */
    public class InputType {
        // 单个汉字
        public static final int SINGLE_CHARACTER = 1;
        // 单行汉字
        public static final int SINGLE_LINE = 2;
        // 单行英文单词
        public static final int SINGLE_ENGLISH_WORD = 3;
        // 多行
        public static final int MULTIPLE_LINE = 4;
    }
    
    /**
     * 笔迹所属的语言： 简体中文、繁体中文、英文
     */
    public class Language {
        // 简体中文
        public static final int SIMPLIFIED_CHINESE = 0;
        // 繁体中文
        public static final int TRADICTIONAL_CHINESE = 1;
        // 英文
        public static final int ENGLISH = 2;
    }
    
    /**
     * 为了提高识别效果，可设置输入类型
     * 
     * @param type
     * @see InputType
     */
    public void setInputType(int type);
    
    /**
     * 针对对应的语言使用对应的词典进行识别
     * 
     * @param language
     */
    public void setLanguage(int language);
    
    /**
     * 识别时返回的字符范围，使用 CharacterSet 中常量的组合
     * 
     * @param characterSetFlag
     */
    public void setCharacterSet(int characterSetFlag);
    
    /**
     * 添加一个笔画
     * 
     * @param stroke
     */
    public void addStroke(Stroke stroke);
    
    /**
     * 清除当前积累的笔迹，准备接受下一轮笔迹
     */
    public void clear();
}
