/*
 * Plain holder for a page's current width and height and its original width and height.
 */
package com.caltemex.showpdf;

class PageInfo {

	public float pageW;
	public float pageH;
	public float pageOriW;
	public float pageOriH;
	
}
