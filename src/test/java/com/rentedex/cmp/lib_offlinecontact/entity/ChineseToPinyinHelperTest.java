package com.rentedex.cmp.lib_offlinecontact.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ChineseToPinyinHelperTest {

    private final ChineseToPinyinHelper helper = ChineseToPinyinHelper.getInstance();

    @Test
    public void typedCharactersAndLettersGiveTheSameSpelling() {
        // the search turns the input into the lowercase spelling that the store keeps (nameSpell)
        assertEquals("zhangsan", helper.getPinyin("张三"));
        // Letters typed as pinyin are only lowercased, so both ways of typing a name reach the
        // same stored spelling.
        assertEquals("zhangsan", helper.getPinyin("ZhangSan"));
        // Part of a name gives a substring of the full spelling, which a contains search needs.
        assertTrue("zhangsanfeng".contains(helper.getPinyin("三丰")));
    }

    @Test
    public void initialsTakeTheFirstLetterOfEachCharacter() {
        // stored lowercased as nameChartFSpell for the initials search
        assertEquals("ZSF", helper.getSelling("张三丰"));
        // A Latin letter and a digit pass through unchanged next to the initial of the Chinese
        // character.
        assertEquals("LA1", helper.getSelling("李A1"));
    }
}
