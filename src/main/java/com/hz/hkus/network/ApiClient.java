/*
 * Holds one lazily built API service proxy per base address, created through AutoApiClient on the
 * first getter call and reused afterwards. Each getter checks only its own static field, so the
 * four clients are independent of one another.
 */
package com.hz.hkus.network;

import com.hz.hkus.network.api.API2Service;
import com.hz.hkus.network.api.HKUSService;
import com.hz.hkus.network.api.TalreVelSerive;
import com.teldavan.library.network.AutoApiClient;

public class ApiClient {

    private static API2Service api2Service;
    private static HKUSService hkusApi;
    private static HKUSService hkusHttpApi;
    private static TalreVelSerive talreVelApi;

    public static API2Service getApi2Service() {
        if (api2Service == null) {
            api2Service = AutoApiClient.createWithUrl("https://api2.quote-service.example/").createService(API2Service.class);
        }
        return api2Service;
    }

    public static HKUSService getHkusService() {
        if (hkusApi == null) {
            hkusApi =  AutoApiClient.createWithUrl("https://api.quote-service.example/").createService(HKUSService.class);
        }
        return hkusApi;
    }


    public static TalreVelSerive getTalreVelService() {
        if (talreVelApi == null) {
            talreVelApi = AutoApiClient.createWithUrl("https://shq.market-data.example/").createService(TalreVelSerive.class);
        }
        return talreVelApi;
    }


    /**
     * Same HKUSService interface and host as getHkusService but over plain HTTP, held in a
     * separate field so both clients can exist side by side.
     */
    public static HKUSService getHkusServiceHttp() {
        if (hkusHttpApi == null) {
            hkusHttpApi =  AutoApiClient.createWithUrl("http://api.quote-service.example/").createService(HKUSService.class);
        }
        return hkusHttpApi;
    }

}
