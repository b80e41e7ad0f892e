/*
 * Builds the POST body for ranking lists in two shapes chosen by requestID. ID 20000000 sends the
 * stock codes in innerCodes with sort and type. Any other ID sends block, sort, type and a
 * start/end range. Unlike the sibling requests, it reports a header size of 3 and returns
 * requestSplit() from getData. total and startIndex are kept for callers through their accessors.
 */
package com.talrevel.stock.request;

/**
 * 排行榜请求
 */
public class RankListRequest extends BaseRequest2
{
    private int block;// 股票板块
    private int sort;// 排序
    private int type;// 类型
    private int startIndex;// 查询数据开始位置
    private int endIndex;// 查询数据结束位置
    private String innerCodes;//股票代码
    /**
     * No constructor sets this field, so it stays 0 until setTotal is called. It is never sent in
     * the body.
     */
    private int total;//总数
    private static final String CODE_KEY = "code";
    private static final String BLOCK_KEY = "block";
    private static final String TYPE_KEY = "type";
    private static final String SORT_KEY = "sort";
    private static final String START_KEY = "start";
    private static final String END_KEY = "end";

    /**
     * 构造函数
     *
     * @param block      股票板块
     * @param sort       排行分类
     * @param type       类型
     * @param startIndex 分页请求起始
     * @param endIndex   分页请求结束
     */
    public RankListRequest(int requestID, int block, int sort, int type, int startIndex, int endIndex)
    {
        this.requestID = requestID;
        this.block = block;
        this.sort = sort;
        this.type = type;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
    }
    public int getStartIndex()
    {
        return startIndex;
    }
    public int getTotal()
    {
        return total;
    }
    /**
     * Only the requestID 20000000 body sends innerCodes, so setting it matters only for that ID.
     */
    public void setInnerCodes(String innerCodes)
    {
        this.innerCodes=innerCodes;
    }

    public void setTotal(int total)
    {
        this.total=total;
    }

    @Override
    public Object getData() throws Exception
    {
        return requestSplit();
    }

    @Override
    public int headerSize()
    {
        return 3;
    }


    @Override
    public String getRequestData()
    {

        StringBuffer srb = new StringBuffer();

        // Example: innerCodes X, sort 1 and type 2 give code=X&sort=1&type=2. block, start and end
        // are not sent.
        if (requestID == 20000000){
            srb.append(CODE_KEY);
            srb.append("=");
            srb.append(innerCodes);
            srb.append("&");
            srb.append(SORT_KEY);
            srb.append("=");
            srb.append(sort);
            srb.append("&");
            srb.append(TYPE_KEY);
            srb.append("=");
            srb.append(type);
        } else{
            // Example: block 1, sort 2, type 0 and a range of 0 to 19 give
            // block=1&sort=2&type=0&start=0&end=19.
            srb.append(BLOCK_KEY);
            srb.append("=");
            srb.append(block);
            srb.append("&");
            srb.append(SORT_KEY);
            srb.append("=");
            srb.append(sort);
            srb.append("&");
            srb.append(TYPE_KEY);
            srb.append("=");
            srb.append(type);
            srb.append("&");
            srb.append(START_KEY);
            srb.append("=");
            srb.append(startIndex);
            srb.append("&");
            srb.append(END_KEY);
            srb.append("=");
            srb.append(endIndex);
        }

        return srb.toString();

    }
    /**
     * Leaves block, startIndex and endIndex at 0, which fits the requestID 20000000 body because
     * it does not send them.
     */
    public RankListRequest(int requestID,String innercodes,int sort,int type)
    {
        this.requestID = requestID;
        this.innerCodes=innercodes;
        this.sort = sort;
        this.type = type;
    }
    @Override
    public String getRequestMethod()
    {
        return "POST";
    }
}
