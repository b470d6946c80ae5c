/*
 * Builds the strings sent to the platform from signing data. Track-point JSON becomes Base64 text
 * of its zipCompress output, which is either returned or stored as a snapshot's Script.
 * getUploadDataGram reads a DataTrustMemcache and wraps a fresh random key with the cached server
 * public key. It then runs the form JSON through getECBResult with that key and attaches a CRC32
 * hex digest of the Base64 result.
 */
package cn.veltanix.sign.android.api.sign;

import android.content.Context;
import android.util.Base64;

import cn.veltanix.sign.android.api.config.ConfigManager;
import cn.veltanix.sign.android.api.sign.bean.signature.Digest;
import cn.veltanix.sign.android.api.sign.bean.signature.FormInfo;
import cn.veltanix.sign.android.api.sign.bean.signature.GenTrust;
import cn.veltanix.sign.android.api.sign.utils.secx.Base64Utils;
import cn.veltanix.sign.android.api.sign.utils.secx.TrustdoSecUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * <strong>功能描述</strong>
 *
 * <ul>
 * <li>组装发给平台的数据报文(sign-data)
 * </ul>
 **/
public class DataGenUtil {
	
	/**
	 * 将轨迹信息点序列化并压缩，形成一个压缩包文件，然后进行base64编码
	 * */
	public static final String getEncodedTrackInfo(UserSignConfig temp, String jsonData, int CODE_GENTRACK) {
		String TrackEncData = null;
		try {
			// getBytes with an ASCII charset replaces any character outside ASCII with '?', so
			// only plain ASCII reaches the compressed data.
			byte[] btData = jsonData.getBytes("ASCII");
			TrackEncData = Base64.encodeToString(
					TrustdoSecUtil.getInstance().zipCompress(btData), Base64.NO_WRAP);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		return TrackEncData;
	}

	/**
	 * 将轨迹信息点序列化并压缩，形成一个压缩包文件，然后进行base64编码
	 * */
	public static final void setEncodedTrackInfo(UserSignConfig temp, String jsonData, int CODE_GENTRACK) {
		String TrackEncData = null;
		try {
			byte[] btData = jsonData.getBytes("ASCII");
			TrackEncData = Base64.encodeToString(
					TrustdoSecUtil.getInstance().zipCompress(btData), Base64.NO_WRAP);
			// Script is assigned only after encoding succeeds, so a charset failure leaves the
			// snapshot's previous value in place.
			temp.getSnapshot().Script = TrackEncData;
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
	}
	
	/**
	 * 获取最终的上送数据包signreq
	 */
	public static final String getUploadDataGram(Context ctx, ConfigManager config, DataTrustMemcache cache){
		TrustdoSecUtil secX = TrustdoSecUtil.getInstance();
		String dataGram = null;
		GenTrust GramObj = new GenTrust();
		FormInfo FormObj = new FormInfo();
		
		byte[] btKey = null;
		try {
			// The key bytes are the Base64-decoded output of genRandomNum(24), and the same array
			// feeds both the wrapped SessionKey and getECBResult.
			btKey = Base64Utils.decode(secX.genRandomNum(24));
			GramObj.Version = "1.0";
			GramObj.SessionKey = Base64Utils.encodeToString(secX.RSAPubKeyEncrypt(btKey,
					cache.getServerCertkey()));
			
			FormObj.Channel = cache.getBusiness();
			FormObj.OriginalData = cache.getOriginalConfig();
			FormObj.UnitSign = cache.getCachets();
			ArrayList<UserSign> usig = cache.getSignatures();
			// Walking a clone allows removal without a ConcurrentModificationException. Because
			// usig is the cache's own list, three cached signatures with the second image "" leave
			// two in both the form and the cache.
			ArrayList<UserSign> temp = (ArrayList<UserSign>) usig.clone();
			for (UserSign item : temp) {
				if (item.getImage() == null || item.getImage().equals(""))
					usig.remove(item);
			}
			FormObj.UserSign = usig;
			String JsonData = FormObj.getJsonStr();
			
			byte[] BtJasonData = JsonData.getBytes("UTF-8");
			byte[] EData = secX.getECBResult(BtJasonData, btKey);
			GramObj.SignReq = Base64.encodeToString(EData, Base64.NO_WRAP);
			
			GramObj.SignReqDig = new Digest();
			GramObj.SignReqDig.Alg = "CRC32";
			// The CRC32 covers the bytes of the Base64 SignReq text, not the raw EData.
			GramObj.SignReqDig.Value = secX.crcDigestHexStr(GramObj.SignReq.getBytes());
			
			dataGram = GramObj.getJsonStr();
		} catch (Exception e) {			
			e.printStackTrace();
		}
		return dataGram;
	}
}
