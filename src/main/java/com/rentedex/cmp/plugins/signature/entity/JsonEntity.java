/*
 * Generic pair of an integer command code and a value of type T, with the known command codes kept
 * as constants. The codes are not in sequence and not in numeric order here; 4, 6, 7, 10, 17, 18,
 * 20, 21, 22 and 26 have no constant. Nothing in this class checks that a command set through
 * setCommand matches one of these constants.
 */
package com.rentedex.cmp.plugins.signature.entity;

public class JsonEntity<T> implements FormJsonable {
	//禁止命令传递
	public static final int C_iFormCommand_Selector = 1;
	//设置时间
	public static final int C_iFormCommand_Time = 2;
	//上传附件
	public static final int C_iFormCommand_UpLoadAtt = 3;
	//添加项目
	public static final int C_iFormCommand_Project = 9;

	//显示关联表单
	public static final int C_iFormCommand_RelatedForm = 8;
	//显示文件(下载，预览,模版)
	public static final int C_iFormCommand_ShowAttPic = 12;
	//显示关联文档
	public static final int C_iFormCommand_ShowRelatedDoc = 13;
	//弹出自定义选择框
	public static final int C_iFormCommand_ShowDilog = 14;
	//显示签章控件
	public static final int C_iFormCommand_ShowSingnature = 15;
	//弹出签章页面
	public static final int C_iFormCommand_Singnature = 16;
	// 暂存待办
	public static final int C_iFormCommand_Trace =11;

	// 智能超链
	public static final int C_iFormCommand_HtyeLink = 19;

	// 向表单插入数据
	public static final int C_iFormCommand_AppendText = 5;
	// 与多维空间交互命令
	public static final int C_iFormCommand_DeeExchange = 23;
	// 与多维空间交互命令(执行要先调这个取信息)
	public static final int C_iFormCommand_DeeQuery = 24;
	//标签定位
	public static final int C_iFormCommand_LBSLabelPoint = 25;
	//定位
	public static final int C_iFormCommand_LBSLocation = 27;
	//拍照定位
	public static final int C_iFormCommand_LBSPhotoLocation = 28;

	public int getCommand() {
		return command;
	}

	public void setCommand(int command) {
		this.command = command;
	}
	private int command;

	public T getValue() {
		return value;
	}

	public void setValue(T value) {
		this.value = value;
	}
	private T value;
	@Override
	public String pasrJsonString() {
		return null;
	}
}
