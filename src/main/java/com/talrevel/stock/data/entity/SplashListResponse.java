package com.talrevel.stock.data.entity;

import java.util.List;

/**
 * Launch ad response: the ad entries come in data.
 */
public class SplashListResponse extends BaseDataResponse<List<ADLinkData>> {
}
