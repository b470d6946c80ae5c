/*
 * Mutable settings for the signature popup; showSignPop fills them from the Cordova JSON, and keys
 * that are absent leave these defaults.
 */
package com.rentedex.cmp.plugins.signature.entity;

public class HanderSignatureParm {
	public int version = 0;
	public int width = 100;
	public int height = 100;
	public String signatureListUrl = "";
	public String signaturePicUrl = "";
	public boolean hasSignetures = false;
	public String currentOrgName = "";
	public String currentOrgID = "";
	public String affairId = "";

}
