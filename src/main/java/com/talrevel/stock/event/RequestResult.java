/*
 * Mutable pair of an int request id and a result string, both set in the constructor and
 * replaceable through setters; the string is neither parsed nor checked here.
 */
package com.talrevel.stock.event;

public class RequestResult {

    private int requestId;
    private String resultStr;

    public RequestResult (int requestID,String resultStr){

        this.requestId=requestID;
        this.resultStr=resultStr;
    }

    public int getRequestId (){
        return requestId;
    }
    public String getResultStr (){
        return resultStr;
    }

    public void setRequestId(int requestID) {
        this.requestId = requestID;
    }

    public void setResultStr(String resultStr) {
        this.resultStr = resultStr;
    }
}
