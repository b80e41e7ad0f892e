/*
 * Describes a POST request for snapshot data of many stocks, either as a sorted range of a block
 * or as a given list of codes. The six-argument constructor fills block, sort, type and an index
 * range for the block form. The four-argument constructor fills the code list, which is sent only
 * for request ID 20000000. getData hands response parsing to the inherited requestSplit.
 * headerSize reports 3, while the other packages in this group report 0.
 */
package com.talrevel.stock.data.request;

/**
 * <p>
 * Title: MultiSnapShotPackage.java
 * </p>
 */
public class MultiSnapShotPackage extends DataPackage {
    private static final String TYPE_TAG = "type";
    private static final String SORT_TAG = "sort";
    private static final String BLOCK_TAG = "block";
    private static final String START_TAG = "start";
    private static final String END_TAG = "end";
	private static final String CODE_TAG="code";
    private int block;
    private int sort;
    private int type;
    private int startIndex;
    private int endIndex;
    /**
     * total is only read and written through its getter and setter, and the query never includes
     * it.
     */
    private int total;

	private String innerCodes;
    /**
     * @param reqID 请求ID
     * @param block 股票类型
     * @param sort  排序字段
     * @param start 起始点
     * @param end   结束点
     */
    public MultiSnapShotPackage(int reqID, int block, int sort, int type, int start, int end) {
        requestID = reqID;
        this.block = block;
        this.sort = sort;
        this.type = type;
        this.startIndex = start;
        this.endIndex = end;
    }

    /**
     * 排序
     *
     */
    public MultiSnapShotPackage(int reqID, String innercodes,  int sort, int type) {
        requestID = reqID;
        this.innerCodes = innercodes;
        this.sort = sort;
        this.type = type;
    }

    @Override
    public int headerSize() {
        return 3;
    }

    @Override
    public String getRequestData() {
        StringBuffer param = new StringBuffer();
        // Only ID 20000000 takes the code-list form, for example code=X&sort=1&type=0. Every other
        // ID sends the block range, so block 1, sort 2, type 0, start 0 and end 19 give
        // block=1&sort=2&type=0&start=0&end=19.
        if (requestID == 20000000) {
            param.append(CODE_TAG).append("=").append(innerCodes)
                    .append("&").append(SORT_TAG).append("=").append(sort)
                    .append("&").append(TYPE_TAG).append("=")
                    .append(type);
        }else {
            param.append(BLOCK_TAG).append("=").append(block)
                    .append("&").append(SORT_TAG).append("=").append(sort)
                    .append("&").append(TYPE_TAG).append("=")
                    .append(type).append("&").append(START_TAG).append("=")
                    .append(startIndex).append("&").append(END_TAG)
                    .append("=").append(endIndex);
        }
        return param.toString();
    }

    @Override
    public Object getData() throws Exception {
        return requestSplit();
    }


    public int getStartIndex() {
        return startIndex;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Replacing the code list after construction changes only the code-list form of the query.
     */
    public void setInnerCodes(String innerCodes) {
        this.innerCodes = innerCodes;
    }

    @Override
    public String getRequestMethod() {
        return "POST";
    }
}
