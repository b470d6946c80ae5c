/*
 * Mutable int holder that lets a called method hand back a height.
 */
package com.rentedex.cmp.plugins.signature.entity;

/**
 * 用于传递高度值
 */
public class IntHight {
	public int hight;
}
