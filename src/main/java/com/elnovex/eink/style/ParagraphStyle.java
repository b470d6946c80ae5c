package com.elnovex.eink.style;

/**
 * A Style that affects the entire paragraph in which the attached run of
 * text appears.
 */
public interface ParagraphStyle extends Style {}
