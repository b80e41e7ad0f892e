/*
 * Holds the settings a network client is built from: timeouts in milliseconds, client type, site
 * list, HTTPS certificate streams, cache directory, size, time and type, and a debug flag. The
 * constructor is private, so instances come from Builder, which starts from the same defaults and
 * collects values through chained setters and append methods. build() copies the scalar values
 * across and passes the builder's lists through updateSites and updateHttpsCerts, which clear the
 * config's own lists and copy the elements in. After building, only the debug flag, the sites and
 * the certificates can still change.
 */
package com.gallenia.libs.network.okhttp;

import com.gallenia.libs.network.okhttp.site.SiteInfo;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class NetworkConfig {
    /**
     * Defaults to HTTP and is set only through Builder.setClientType.
     */
    private NetworkClient.ClientType mClientType;
    private List<SiteInfo> mLstSites;
    private List<InputStream> mLstHttpsCerts;
    /**
     * Builder has no debug setting, so every built config starts false and only setDebug changes
     * it.
     */
    private boolean mIsDebug = false;

    /**
     * 读取超时时间， 单位：毫秒
     */
    private long mReadTimeout;

    /**
     * 写入超时时间， 单位：毫秒
     */
    private long mWriteTimeout;

    /**
     * 连接超时时间， 单位：毫秒
     */
    private long mConnectTimeout;

    /**
     * 本地缓存目录
     */
    private File mCacheDir;

    /**
     * 缓存总大小
     */
    private int mCacheSize;

    /**
     * 缓存时间， 单位：秒
     */
    private int mCacheTime;

    /**
     * 缓存类型
     */
    private int mCacheType;

    public File getCacheDir() {
        return mCacheDir;
    }

    public int getCacheSize() {
        return mCacheSize;
    }

    public int getCacheTime() {
        return mCacheTime;
    }

    public int getCacheType() {
        return mCacheType;
    }

    public NetworkClient.ClientType getClientType() {
        return mClientType;
    }

    public long getConnectTimeout() {
        return mConnectTimeout;
    }

    /**
     * Returns the config's own list, not a copy, so changes made through it change the config.
     */
    public List<InputStream> getHttpsCerts() {
        return mLstHttpsCerts;
    }

    public long getReadTimeout() {
        return mReadTimeout;
    }

    /**
     * Returns the live list, so a caller that adds or removes sites changes this config directly.
     */
    public List<SiteInfo> getSiteInfos() {
        return mLstSites;
    }

    public long getWriteTimeout() {
        return mWriteTimeout;
    }

    public boolean isDebug(){
        return mIsDebug;
    }

    public void setDebug(boolean isDebug){
        this.mIsDebug = isDebug;
    }

    /**
     * 更新SSL证书文件
     * @param lstHttpsCerts
     */
    public void updateHttpsCerts(List<InputStream> lstHttpsCerts){
        // Clearing first makes this a replacement rather than an append; a null or empty argument
        // leaves the list empty.
        mLstHttpsCerts.clear();
        if (lstHttpsCerts != null && !lstHttpsCerts.isEmpty()){
            mLstHttpsCerts.addAll(lstHttpsCerts);
        }
    }

    /**
     * 更新站点数据
     * @param siteInfos
     */
    public void updateSites(List<SiteInfo> siteInfos) {
        // Replaces the whole list; a null argument leaves it empty, unlike the filtered overload
        // below, which needs non-null input.
        mLstSites.clear();
        if (siteInfos != null){
            mLstSites.addAll(siteInfos);
        }
    }

    /**
     * 按站点类型筛选后更新站点数据
     */
    public void updateSites(List<SiteInfo> siteInfos, String[] siteType){
        // Both arguments must be non-null, and so must each site's type, since equals is called on
        // it. A site is added once for each entry of siteType equal to its type, so a repeated
        // type string adds the site twice. Sites that match no entry are dropped. Example: sites
        // of types a, b, a with siteType {a} leave the two a sites, in their original order.
        mLstSites.clear();
        for (int i = 0; i< siteInfos.size(); i++){
            SiteInfo site = siteInfos.get(i);
            for (int j = 0; j< siteType.length; j++){
                if (site.getType().equals(siteType[j])){
                    mLstSites.add(site);
                }
            }
        }
    }

    /**
     * Defaults match Builder's constructor: each timeout is 5 * 1000 ms, which is 5 s. The cache
     * size is 10485760, which is 10 × 1024 × 1024, and the cache time is 2592000 s, which is 30
     * days. build() overwrites every field here except the debug flag.
     */
    private NetworkConfig (){
        mReadTimeout = 5 * 1000;
        mWriteTimeout = 5 * 1000;
        mConnectTimeout = 5 * 1000;
        mClientType = NetworkClient.ClientType.HTTP;
        mLstSites = new ArrayList<>();
        mCacheType = 0;
        mCacheDir = null;
        mCacheSize = 10485760;
        mCacheTime = 2592000;
        mLstHttpsCerts =new ArrayList<>();
    }

    /**
     * Mutable collector for a NetworkConfig. Each setter and append method returns this so that
     * calls can be chained. build() may be called more than once, and each call produces a
     * separate config with its own lists.
     */
    public static class Builder{
        private long mReadTimeout;
        private long mWriteTimeout;
        private long mConnectTimeout;
        private NetworkClient.ClientType mClientType;
        private List<SiteInfo> mLstSites;
        private List<InputStream> mLstHttpsCerts;
        private int mCacheType;
        private File mCacheDir;
        private int mCacheSize;
        private int mCacheTime;

        /**
         * Unset values keep these defaults in the built config, because build() copies every
         * field.
         */
        public Builder(){
            this.mReadTimeout = 5 * 1000;
            this.mWriteTimeout = 5 * 1000;
            this.mConnectTimeout = 5 * 1000;
            this.mClientType = NetworkClient.ClientType.HTTP;
            this.mLstSites = new ArrayList<>();
            this.mCacheType = 0;
            this.mCacheSize = 10485760;
            this.mCacheTime = 2592000;
            this.mCacheDir = null;
            this.mLstHttpsCerts = new ArrayList<>();
        }

        /**
         * 追加自定义SSL证书文件流列表, 提供的输入流中应根据Https服务器的证书生成，所以在这里可能存在多份证书列表
         * @param httpsCerts
         * @return
         */
        public Builder appendHttpsCertificates(List<InputStream> httpsCerts){
            // Appends rather than replaces, so several calls accumulate every stream in call
            // order; null or empty lists are ignored.
            if (httpsCerts != null && !httpsCerts.isEmpty()){
                mLstHttpsCerts.addAll(httpsCerts);
            }
            return this;
        }

        public Builder appendSite(SiteInfo siteInfo) {
            if (siteInfo == null)
                return this;
            mLstSites.add(siteInfo);
            return this;
        }

        /**
         * A null list is ignored, but null elements inside a non-null list are added as they are.
         */
        public Builder appendSites(List<SiteInfo> siteInfos) {
            if (siteInfos == null)
                return this;
            mLstSites.addAll(siteInfos);
            return this;
        }

        /**
         * 追加类型匹配的站点
         */
        public Builder appendSites(List<SiteInfo> siteInfos, String[] siteType){
            // Filters like NetworkConfig.updateSites(List, String[]) but keeps the sites already
            // collected. Both arrays must be non-null, and a repeated type string adds a site more
            // than once.
            for (int i = 0; i< siteInfos.size(); i++){
                SiteInfo site = siteInfos.get(i);
                for (int j = 0; j< siteType.length; j++){
                    if (site.getType().equals(siteType[j])){
                        mLstSites.add(site);
                    }
                }
            }
            return this;
        }

        public NetworkConfig build(){
            NetworkConfig config = new NetworkConfig();
            config.mCacheDir = this.mCacheDir;
            config.mCacheSize = this.mCacheSize;
            config.mCacheTime = this.mCacheTime;
            config.mCacheType = this.mCacheType;
            config.mClientType = this.mClientType;
            config.mConnectTimeout = this.mConnectTimeout;
            config.mReadTimeout = this.mReadTimeout;
            config.mWriteTimeout = this.mWriteTimeout;
            // Passing the lists through the update methods gives the config its own ArrayList of
            // the builder's elements, so appending to the builder after build() does not reach
            // this config.
            config.updateSites(this.mLstSites);
            config.updateHttpsCerts(this.mLstHttpsCerts);
            return config;
        }

        /**
         * 设置缓存路径
         * @param cacheDir
         * @return
         */
        public Builder setCacheDir(File cacheDir){
            mCacheDir = cacheDir;
            return this;
        }

        /**
         * 设置缓存大小
         * @param cacheSize
         * @return
         */
        public Builder setCacheSize(int cacheSize){
            // Stored as given with no range check, so zero or negative values reach the config
            // unchanged.
            mCacheSize = cacheSize;
            return this;
        }

        /**
         * 设置缓存时间
         * @param cacheTime
         * @return
         */
        public Builder setCacheTime(int cacheTime){
            mCacheTime = cacheTime;
            return this;
        }

        /**
         * 设置缓存类型
         * @param cacheType
         * @return
         */
        public Builder setCacheType(int cacheType){
            mCacheType = cacheType;
            return this;
        }

        /**
         * 设置Client类型
         * @param clientType
         * @return
         */
        public Builder setClientType(NetworkClient.ClientType clientType){
            mClientType = clientType;
            return this;
        }

        /**
         * 设置网络请求连接超时时间
         * @param timeout
         * @return
         */
        public Builder setConnectTimeout(long timeout){
            // Milliseconds, matching the 5 * 1000 default; the read and write setters below store
            // their values the same way, without checks.
            mConnectTimeout = timeout;
            return this;
        }

        /**
         * 设置网络请求等待数据超时时间
         * @param timeout
         * @return
         */
        public Builder setReadTimeout(long timeout){
            mReadTimeout = timeout;
            return this;
        }

        /**
         * 设置网络请求写入数据超时时间
         * @param timeout
         * @return
         */
        public Builder setWriteTimeout(long timeout){
            mWriteTimeout = timeout;
            return this;
        }
    }
}
