/*
 * Database entity for table db_trustdevice with a single trust device id column, which only the
 * setter writes.
 */
package cn.ixrira.data;

import com.gallenia.libs.db.annotation.Column;
import com.gallenia.libs.db.annotation.Table;
import com.gallenia.libs.db.core.AbstractFinder;

/**
 * 信任设备数据库实体
 */
@Table("db_trustdevice")
public class TrustDeviceInfo extends AbstractFinder {
	public static final String KEY_TRUSTDEVICE_ID = "trustdevice_id";
	
	@Column("trustdevice_id")
	private String mTrustDeviceId = null;
	
	public void setTrustDeviceId(String devId) {
		mTrustDeviceId = devId;
	}
}
