/*
 * Single-method contract returning a String; JsonEntity implements it.
 */
package com.rentedex.cmp.plugins.signature.entity;

public interface FormJsonable {
	String pasrJsonString();//解析
}
