/*
 * Owns one NetworkClient, created in the constructor through NetworkMonitor from the subclass's
 * name and config. Cancel, teardown, config, site and availability queries are forwarded to it.
 * Subclasses supply the name, alias and config, and registToModule hands the manager to a business
 * module.
 */
package com.gallenia.libs.network.okhttp.manager;

import com.gallenia.libs.app.module.Module;
import com.gallenia.libs.network.okhttp.NetworkClient;
import com.gallenia.libs.network.okhttp.NetworkConfig;
import com.gallenia.libs.network.okhttp.NetworkMonitor;
import com.gallenia.libs.network.okhttp.site.SiteHelper;

public abstract class AbstractNetManager
{
    private NetworkClient mNetworkClient = null;

    /** 按网络配置创建网络客户端 */
    protected AbstractNetManager()
    {
        // getNetName and initNetConfig are called from this constructor, before subclass field
        // initializers and constructor bodies run, so they must not depend on subclass fields.
        mNetworkClient = NetworkMonitor.getInstance().createClient(getNetName(), initNetConfig());
    }

    /** 取消所有的网络请求 */
    public void cancel()
    {
        mNetworkClient.cancelAll();
    }

    /** 销毁释放所有的资源 */
    public void destory()
    {
        mNetworkClient.destory();
    }

    public NetworkConfig getNetConfig()
    {
        return mNetworkClient.getConfig();
    }

    public abstract String getNetAliasName();

    public abstract String getNetName();

    /** 获取网络 */
    public NetworkClient getNetworkClient()
    {
        return mNetworkClient;
    }

    /** 获取站点帮助类 */
    public SiteHelper getSiteHelper()
    {
        return mNetworkClient.getSiteHelper();
    }
    
    public String[] getSiteTypes()
    {
        // One site type by default, the same "type_default" that AbstractRequest.getSiteType falls
        // back to.
        return new String[]{
                "type_default"
        };
    }

    /**
     * 网络是否可用
     * 
     * @return false 网络不可用
     */
    public boolean isClientAvailable()
    {
        return mNetworkClient.isClientAvailable();
    }

    /** 生成对应的网络配置 */
    public abstract NetworkConfig initNetConfig();

    /**
     * 
     * 注册业务模块
     * 
     * @param bModule
     */
    public void registToModule(Module bModule)
    {
        bModule.registNetComponent(this);
    }
}
