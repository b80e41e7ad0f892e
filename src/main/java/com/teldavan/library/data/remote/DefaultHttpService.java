package com.teldavan.library.data.remote;

import com.teldavan.library.data.model.MashupBanner;
import com.teldavan.library.data.model.MashupDLP;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 如果没有业务url，所以供通用接口放在这里即可
 */

public interface DefaultHttpService {

    /**
     * 暗池dlp列表
     */
    @GET("usquote/dlp/dlplist.ashx")
    Observable<MashupDLP> getHKUSDLPList(@Query("sorttype") int rulType, @Query("risetype") int sortType);


    /**
     * 暗池详情页顶部轮播图
     */
    @GET("api/rineibao.ashx")
    Observable<MashupBanner> getMashupBanner();

    // 开市状态
    @GET("tr/2016/openinfo001.ashx")
    Observable<String> getOpenStatus();

    // 开户状态：同一接口，带券商类型与用户 token
    @GET("tr/2016/openinfo001.ashx")
    Observable<String> getOpenStatus(@Query("brokertype") String brokerType, @Query("usertoken") String userToken);

    // 港股IPO发行（中签结果）列表；路径沿用 hkquote/ipo 下的接口命名
    @GET("hkquote/ipo/ipopublishlist.ashx")
    Observable<String> getHKIPOPublishList(@Query("usertoken") String userToken, @Query("assignbrokertype") int assignBrokerType);

}
