/*
 * Stores agreement reading state as one JSON column and rebuilds a GlobalAgreementReading from it.
 * load fills the column through the superclass, then turns each key into an item with its
 * remainTimes. save turns the items back into JSON before the superclass writes, so the stored
 * column matches the in-memory state. The public methods act on globalReading, which exists only
 * after load has run.
 */
package cn.ixrira.data;

import android.content.Context;

import cn.ixrira.feature.useragreement.domain.GlobalAgreementReading;
import cn.ixrira.feature.useragreement.domain.UserAgreementId;

import com.gallenia.libs.db.SimpleDBImpl;
import com.gallenia.libs.db.annotation.Column;
import com.gallenia.libs.db.annotation.Table;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * 用户协议阅读信息数据库存储实体
 */
@Table("db_useragreementread")
public class UserAgreementReadInfo extends SimpleDBImpl {
    @Column("global_reading")
    private JSONObject globalReadingObj = new JSONObject();
    /**
     * Created only in loadGlobalReading, so add, check and mark calls depend on load having run
     * first.
     */
    private GlobalAgreementReading globalReading;

    public UserAgreementReadInfo(Context ctx) {
        super(ctx);
    }

    private void loadGlobalReading() {
        try {
            if (globalReading == null) {
                globalReading = new GlobalAgreementReading();
            }

            if (globalReadingObj == null)
                return;

            // Each key is an agreement id mapped to an object holding remainTimes. Any failure
            // stops the loop silently, and items already added are kept.
            for (Iterator iterator = globalReadingObj.keys(); iterator.hasNext(); ) {
                String key = (String) iterator.next();
                UserAgreementId id = new UserAgreementId(key);

                JSONObject itemObj = globalReadingObj.getJSONObject(key);
                addAgreementReadInfo(id.getAgreementId(), itemObj.getInt("remainTimes"));
            }
        } catch (Exception ex) {

        }
    }

    private void saveGlobalReading() {
        try {
            // Built in a local object and assigned only at the end, so a failure keeps the
            // previous column value.
            JSONObject globalReadingObj = new JSONObject();

            for (GlobalAgreementReading.GlobalAgreementReadingItem item : globalReading) {
                String itemId = item.getAgreementId();

                JSONObject itemObj = new JSONObject();
                itemObj.put("agreementId", itemId);
                itemObj.put("remainTimes", item.getRemainTimes());

                // Keyed by agreement id, the same shape that loadGlobalReading reads back.
                globalReadingObj.put(itemId, itemObj);
            }

            this.globalReadingObj = globalReadingObj;
        } catch (Exception e) {

        }
    }

    public void addAgreementReadInfo(String agreementId, int remainTimes) {
        UserAgreementId id = new UserAgreementId(agreementId);
        globalReading.addAgreementReadingItem(id, remainTimes);
    }

    public boolean hasReadAgreement(String agreementId) {
        UserAgreementId id = new UserAgreementId(agreementId);
        return globalReading.hasRead(id);
    }

    @Override
    protected void load() {
        super.load();

        loadGlobalReading();
    }

    public void markRead(String agreementId) {
        UserAgreementId id = new UserAgreementId(agreementId);
        globalReading.markRead(id);
    }

    @Override
    public void save() {
        saveGlobalReading();
        super.save();
    }
}
