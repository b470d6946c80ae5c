/*
 * Plain holder for a page's displayed size and position, its original position and its page index.
 */
package com.caltemex.showpdf;

public class ShowPageInfo {

	public float w;
	public float h;
	public float x;
	public float y;
	public float orix;
	public float oriy;
	public int pageIndex;

}
