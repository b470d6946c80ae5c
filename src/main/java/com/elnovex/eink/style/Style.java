/*
 * Declares a single query that tells callers whether applying a style requires the text to be laid
 * out again.
 */
package com.elnovex.eink.style;

public interface Style {

	boolean isNeedLayout();

}
