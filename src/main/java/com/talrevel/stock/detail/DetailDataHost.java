package com.talrevel.stock.detail;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.data.entity.IEntityData;

/**
 * <p>
 * 当前行情图数据持有者
 */

public interface DetailDataHost {

    /**
     * 设置当前需要显示分时图、指标、九转页面的证券
     *
     * @param iEntityData 当前证券
     */
    void setCurDetailData(IEntityData iEntityData);

    /**
     * 更新请求上下文
     *
     * @param requestContext 请求上下文
     */
    void updateRequestContext(ActivityRequestContext requestContext);
}
