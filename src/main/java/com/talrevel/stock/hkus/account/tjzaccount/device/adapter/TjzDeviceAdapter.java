/*
 * Renders the device list with three row kinds: section headers, device rows and a footer tip.
 * Each device row is compared by id with the device given at construction to mark the one in use.
 * editorStatus decides whether the other rows show a delete button. setEditorStatus changes that
 * mode and rebinds every row, and delete taps go to the host's item-child listener.
 */
package com.talrevel.stock.hkus.account.tjzaccount.device.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.fragment.daytrade.entity.MultiHeaderEntity;
import com.talrevel.stock.hkus.account.tjzaccount.device.bean.TjzDeviceListBean;
import com.talrevel.stock.tool.CommonUtils;

import java.util.List;

public class TjzDeviceAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * Codes returned by the item beans' getItemType; each keys one layout registered in the
     * constructor.
     */
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_DEVICE = 1;
    public static final int TYPE_FOOTER = 2;

    /**
     * 是否是编辑状态
     */
    private boolean editorStatus;

    /**
     * Id of the device in use. A null or empty value marks no row as current.
     */
    private String deviceId="";

    public TjzDeviceAdapter(List<MultiItemEntity> data, String deviceID) {
        super(data);
        this.deviceId=deviceID;
        addItemType(TYPE_HEADER, R.layout.device_list_item_header);
        addItemType(TYPE_DEVICE, R.layout.device_list_item);
        addItemType(TYPE_FOOTER, R.layout.device_list_item_foot);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        switch (item.getItemType()) {
            case TYPE_HEADER:
                MultiHeaderEntity multiHeaderEntity = (MultiHeaderEntity) item;
                helper.setText(R.id.tv_header_title, multiHeaderEntity.getTitle());
                break;
            case TYPE_DEVICE:
                TjzDeviceListBean.DataBean.ListBean dataBean = (TjzDeviceListBean.DataBean.ListBean) item;
                helper.setText(R.id.deviceNameTV,dataBean.getDeviceName());
                helper.setText(R.id.deviceTimeTV,dataBean.getLastLoginTime());

                // The last-login line shows only when the time is non-empty. The current-device
                // row the activity builds has no time, so it stays hidden there.
                helper.setGone(R.id.deviceTimeTV,!CommonUtils.isEmpty(dataBean.getLastLoginTime()));

                // 当前正在使用的设备
                if(!CommonUtils.isEmpty(deviceId)&&deviceId.equals(dataBean.getDeviceId())){
                    helper.setGone(R.id.deviceDeleteTV,false);
                    helper.setGone(R.id.deviceUsedTipTV,true);
                    if(editorStatus){
                        helper.setTextColor(R.id.deviceNameTV, mContext.getResources().getColor(MyApplication.isDayMode() ? R.color.C906 : R.color.C906_night));
                    }else{
                        helper.setTextColor(R.id.deviceNameTV, mContext.getResources().getColor(MyApplication.isDayMode() ? R.color.C905 : R.color.C905_night));
                    }

                }else{
                    // Other devices show the delete button only in edit mode.
                    helper.setGone(R.id.deviceDeleteTV,editorStatus);
                    helper.setGone(R.id.deviceUsedTipTV,false);
                }

                // Registered on every device row; a hidden button gets no taps.
                helper.addOnClickListener(R.id.deviceDeleteTV);
                break;
            case TYPE_FOOTER:
                MultiHeaderEntity footerEntity = (MultiHeaderEntity) item;
                helper.setText(R.id.tipTV, footerEntity.getTitle());
                break;
            default:
                break;
        }
    }

    public void setEditorStatus(boolean isEditorStatus) {
        this.editorStatus=isEditorStatus;
        notifyDataSetChanged();
    }
}
