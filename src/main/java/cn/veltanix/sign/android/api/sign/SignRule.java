/*
 * Describes where a signature goes, with one rule selected by RuleType: "1" for a keyword rule,
 * "2" for fixed coordinates, "3" for a server-side rule id. The public setters select keyword or
 * coordinate rules and ignore null; setServerConfigRule copies the id of a SeverConfigRule. Once
 * the signature size is known, setKWImageIfExists and setXYZIfExists fill in the selected rule's
 * size fields. Each setter changes RuleType only, so rule objects set earlier stay in their
 * fields.
 */
package cn.veltanix.sign.android.api.sign;

import cn.veltanix.sign.android.api.config.ConfigManager;
import cn.veltanix.sign.android.gson.annotations.Expose;

/**
 * 
 * <b>说明:</b><br>
 * 签名规则
 */
public class SignRule {
	
	@Expose
	private String RuleType;
	
	@Expose
	private XYZRule XYZRule_2;
	
	@Expose
	private KWRule KWRule_2;
	
	@Expose
	private String Tid;
	
	
	protected String getRuleType() {
		return RuleType;
	}
	
	protected void setServerConfigRule(SeverConfigRule severConfigRule) {
		if(severConfigRule == null)return;
		RuleType = "3";
		Tid = severConfigRule.severRuleId;
	}
	/**
	 * 设置关键字规则
	 * @param kwRule
	 */
	public void setKWRule(KWRule kwRule) {
		if(kwRule == null)return;
		RuleType = "1";
		KWRule_2 = kwRule;
	}
	
	/**
	 * 设置XYZRule
	 * @param xyzRule
	 */
	public void setXYZRule(XYZRule xyzRule) {
		if(xyzRule == null)return;
		RuleType = "2";
		XYZRule_2 = xyzRule;
	}
	
	/**
	 * RuleType must be set before this is called. The pad's pixel size is copied into the keyword
	 * rule without conversion.
	 */
	protected void setKWImageIfExists(ConfigManager configManager, int signViewWidth, int signViewHeight) {
		KWRule kwRule = KWRule_2;
		String ruleIndex = RuleType;
		if(ruleIndex.equals("1") && kwRule != null) {
			//签名图片左偏移距离
			float xOffsetMM = kwRule.XOffset;
			float yOffsetMM = kwRule.YOffset;
			kwRule.XOffset = xOffsetMM;
			kwRule.YOffset = yOffsetMM;
			kwRule.SigWidth = signViewWidth;
			kwRule.SigHeight = signViewHeight;
		}
	}
	
	/**
	 * Right and Bottom are derived from Left and Top with the sizes converted by pxToPt, and
	 * Bottom is numerically below Top. For example, Left 100, Top 500 and a 120x60 pt signature
	 * give Right 220 and Bottom 440.
	 */
	protected void setXYZIfExists(ConfigManager configManager, int signViewWidth, int signViewHeight) {
		XYZRule xyzRule = XYZRule_2;
		String ruleIndex = RuleType;
		if(ruleIndex.equals("2") && xyzRule != null) {
			xyzRule.Left = xyzRule.Left;
			xyzRule.Top = xyzRule.Top;
			xyzRule.Right = xyzRule.Left + configManager.pxToPt(signViewWidth);
			xyzRule.Bottom = xyzRule.Top - configManager.pxToPt(signViewHeight);
		}
	}

	/**
	 *
	 *<b>说明:</b><br> 
	 * XYZRule 坐标定位规则<br>
	 */
	public static class XYZRule extends SignRule {
		
		@Expose
		private float Left = 0;
		
		@Expose
		private float Top = 0;
		
		@Expose
		private float Right = 0;
		
		@Expose
		private float Bottom = 0;
		
		@Expose
		private int Pageno = 1;

		/**
		 * 
		 * <b>说明:</b><br>
		 * 构造函数
		 * <b>注意:</b><br>
		 * 各坐标须在0-842之间；
		 * 上边距减下边距、右边距减左边距均须在25-350之间。
		 * @param left 左边距
		 * @param top 上边距
		 * @param right 右边距
		 * @param bottom  下边距
		 * @param pageno 签名所在页码
		 */
		public XYZRule(float left, float top, float right, float bottom, int pageno) {
			// Coordinates are limited to 0..842, and width and height must each lie within
			// 25..350; for example, top 500 and bottom 440 give a valid height of 60.
			if(bottom<0||bottom>842||left<0||left>842||top<0||top>842||right<0||right>842){
				throw new IllegalArgumentException("XYZRule constructor parameter invalid");	
			}
			if(((top - bottom)<25)||((right-left)<25)){
				throw new IllegalArgumentException("XYZRule coordinate  must between 25-350");		
			}
			if(((top - bottom) > 350)||((right-left) > 350)){
				throw new IllegalArgumentException("XYZRule coordinate  must between 25-350");		
			}
			this.Left = left;
			this.Top = top;
			this.Right = right;
			this.Bottom = bottom;
			this.Pageno = pageno;
		}
	}
	
	/**
	 * 
	 *<b>说明:</b><br> 
	 * 关键字规则<br>
	 */
	public static class KWRule extends SignRule {
		
		@Expose
		private String KW;
		
		/** 关键字横向偏移 **/
		@Expose
		private float XOffset = 0.0f;
		
		/** 关键字纵向偏移 **/
		@Expose
		private float YOffset = 0.0f;
		
		@Expose
		private int SigWidth;
		
		@Expose
		private int SigHeight;
		
		@Expose
		private int KWIndex = 0;

		/**
		 * 
		 * <b>说明:</b><br>
		 * 构造函数
		 */
		public KWRule(String KW, int XOffset, int YOffset, int KWIndex) {
			if(KW == null || KW.length() == 0) {
				throw new IllegalArgumentException("KWRule constructor parameter invalid");	
			}
			this.KW = KW;
			// Integer offsets are stored in float fields.
			this.XOffset = XOffset;
			this.YOffset = YOffset;
			this.KWIndex = KWIndex;
		}
		
	}
	
	public static class SeverConfigRule extends SignRule {
		
		/**
		 * 服务器规则ID
		 */
		private String severRuleId;
		
		public SeverConfigRule(String ruleId) {
			if(ruleId == null || ruleId.length() == 0) {
				throw new IllegalArgumentException("SeverConfigRule constructor parameter invalid");	
			}
			// The id is read by setServerConfigRule in the outer class.
			this.severRuleId = ruleId;
		}
	}
}
