/*
 * Integer codes for popup type and paint colour, plus a plain holder of a user id, a
 * sign-or-annotate state and a popup mode.
 */
package com.rentedex.cmp.plugins.signature.database;

public class SignEntity {
	public static final int C_iSignPopType_Sign = 0;
	public static final int C_iSignPopType_Cursor = 1;
	public static final int C_iSignPopType_Paint = 1001;

	public static final int C_iSignPiantColor_Black = 10;
	public static final int C_iSignPiantColor_Red = 11;
	public static final int C_iSignPiantColor_Blue = 12;



	public String userId;
	public int hasState;	//签章为0，签批为1


	public int popType;//0默认原弹出模式，1带签批内容弹出模式
}
