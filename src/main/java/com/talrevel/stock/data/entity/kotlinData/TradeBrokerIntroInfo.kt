/*
 * Holds one broker's id, display name and logo plus the H5 pages for opening an account and
 * logging in. Every field is a non-nullable String.
 */
package com.talrevel.stock.data.entity.kotlinData

data class TradeBrokerIntroInfo(/* 券商id */
                                val brokerId: String,
                                /* 券商名称 */
                                val brokerName: String,
                                /* 券商logo */
                                val smallLogoUrl: String,
                                /* 开户H5地址 */
                                val openAccountH5Url: String,
                                /* 登录H5地址 */
                                val h5LoginUrl: String)
