package com.nortavo.trade;

/**
 * GET request package with no header bytes. Its query string is "code=<code>" when a non-empty
 * code was given and empty otherwise. Its response data is tempData passed through
 * RealCommonUtils.toUTF8Str.
 */
public class RealCommonPackage extends RealDataPackage {

    private String code;

    public RealCommonPackage(int requestID) {
        this.requestID = requestID;
    }
    
    public RealCommonPackage(int requestID,String code){
        this.requestID = requestID;
        this.code = code;
    }

    public int headerSize() {
        return 0;
    }

    public String getRequestMethod() {
        return "GET";
    }

    public String getRequestData() {
        StringBuffer param = new StringBuffer();
        
        if (code != null && !"".equals(code)) {
            param.append("code").append("=").append(code);
        }
        
        return param.toString();
    }

    public Object getData() throws Exception {

        return RealCommonUtils.toUTF8Str(tempData);

    }

}
