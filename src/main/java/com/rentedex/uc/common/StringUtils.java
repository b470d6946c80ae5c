package com.rentedex.uc.common;

/**
 * 字符串工具：UC 的代码在这个包名下使用，实现与 cmp.common.utils.StringUtils 相同
 */
public class StringUtils extends com.rentedex.cmp.common.utils.StringUtils {
}
