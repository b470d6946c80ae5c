/*
 * Maps the two original-document formats to codes 1 and 3, which getOriginalType returns.
 */
package cn.veltanix.sign.android.api.domain;

public enum OriginalType {
    ORIGINAL_TYPE_HTML(1),	//html类型
    ORIGINAL_TYPE_PDF(3);	//PDF版式的存证原文

    private int nCode;
    OriginalType(int nCode){
        this.nCode = nCode;
    }

    public int getOriginalType(){
        return nCode;
    }
}
