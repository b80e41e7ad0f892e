/*
 * Tracks, per agreement, how many more reads are needed before it counts as fully read. Items are
 * keyed by UserAgreementId in an ArrayMap, so URL equality decides duplicates. Callers register an
 * agreement with a required count, call markRead on each viewing, then ask hasRead for completion
 * or iterate over the items.
 */
package cn.ixrira.feature.useragreement.domain;

import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;

import java.util.Iterator;

/**
 * 表示协议的某种阅读行为，如翻阅次数
 */
public class GlobalAgreementReading implements Iterable<GlobalAgreementReading.GlobalAgreementReadingItem> {
    public static class GlobalAgreementReadingItem {
        private UserAgreementId agreementId;
        private int remainTimes = 0;

        GlobalAgreementReadingItem(UserAgreementId agreementId, int remainTimes) {
            this.agreementId = agreementId;
            this.remainTimes = remainTimes;
        }

        public String getAgreementId() {
            return agreementId.getAgreementId();
        }

        public int getRemainTimes() {
            return remainTimes;
        }

        /**
         * True once the counter reaches zero; an item registered with zero or a negative count
         * counts as read at once.
         */
        public boolean hasCompleteRead() {
            return 0 >= remainTimes;
        }

        public void markRead() {
            // The guard stops the counter below zero, so extra reads past completion change
            // nothing.
            if (remainTimes > 0) {
                remainTimes--;
            }
        }


    }

    ArrayMap<UserAgreementId, GlobalAgreementReadingItem> mapReadingItems;

    public GlobalAgreementReading() {
        mapReadingItems = new ArrayMap<>();
    }

    public void addAgreementReadingItem(UserAgreementId agreementId, int readTimes) {
        // The first registration wins; a later call for the same URL with a different count is
        // ignored.
        if (mapReadingItems.containsKey(agreementId)) {
            return;
        }
        GlobalAgreementReadingItem item = new GlobalAgreementReadingItem(agreementId, readTimes);
        mapReadingItems.put(agreementId, item);
    }

    public boolean hasRead(UserAgreementId agreementId) {
        GlobalAgreementReadingItem item = mapReadingItems.get(agreementId);
        if (null == item) {
            // Unregistered agreements report as not read rather than failing.
            return false;
        }
        return item.hasCompleteRead();
    }

    @NonNull
    @Override
    public Iterator<GlobalAgreementReadingItem> iterator() {
        return mapReadingItems.values().iterator();
    }

    public void markRead(UserAgreementId agreementId) {
        GlobalAgreementReadingItem item = mapReadingItems.get(agreementId);
        if (null == item) {
            // Marking an unregistered agreement does nothing, so it cannot create an item.
            return;
        }
        item.markRead();
    }
}
