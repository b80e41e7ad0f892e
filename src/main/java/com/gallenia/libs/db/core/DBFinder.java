package com.gallenia.libs.db.core;

import android.content.Context;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * DBFinder to manager the DB storage.</br>
 * DBFinder manage the dbs which use different dbName.
 * 
 */
public class DBFinder {
	public static final int DB_DEFAULT_VERSION = 1;
	private Context mContext = null;
	private String mDBName = "dbfinder.db";

	/**
	 * Query conditions belong to this instance and build up across calls. find() and count() do
	 * not reset them, so call clearConditions() before starting an unrelated query.
	 */
	private StringBuffer mWhereStr = new StringBuffer();
	private String mOrderStr = "";
	private String mLimitStr = "";
	private StringBuffer mGroupByStr = new StringBuffer();

	private Map<Class<? extends AbstractFinder>, DBHelper> mMapHelpers = new HashMap<Class<? extends AbstractFinder>, DBHelper>();
	/**
	 * Static, so one listener is shared by every DBFinder. Set it before the first helper for a
	 * class is created, because the version is read only at that point.
	 */
	private static OnDBUpgradeListener mDBUpgradeListener;

	public interface OnDBUpgradeListener {
		int upgradeToVersion();

		void onDBUpgrade(DBUpgradeHelper helper, int oldVersion, int newVersion);
	}

	private DBFinder(Context context) {
		mContext = context;
	}

	private DBFinder(Context context, String dbName) {
		mContext = context;
		mDBName = dbName;
	}

	/**
	 * create DBFinder to manager db data.
	 * 
	 * 
	 */
	public static DBFinder create(Context context) {
		DBFinder finder = null;
		finder = new DBFinder(context);
		return finder;
	}

	/**
	 * create DBFinder to manager db data.
	 * 
	 * @param context
	 *            :Context
	 * @param dbName
	 *            :database name
	 * @return
	 */
	public static DBFinder create(Context context, String dbName) {
		DBFinder finder = null;
		finder = new DBFinder(context, dbName);
		return finder;
	}

	private DBHelper createDBHelper(Class<? extends AbstractFinder> clazz) {
		DBHelper helper = null;

		// One helper is cached per entity class for the life of this instance. A later change to
		// the listener or its version does not reach helpers already in the map.
		if (mMapHelpers.containsKey(clazz)) {
			helper = mMapHelpers.get(clazz);
		} else {
			// A version below 1 from the listener is ignored and 1 is kept. For example, 0 or -3
			// gives version 1, and 4 gives version 4.
			int dbVersion = 1;// default is 1
			if (mDBUpgradeListener != null) {
				int tmpVersion = mDBUpgradeListener.upgradeToVersion();
				if (tmpVersion >= 1) {
					dbVersion = tmpVersion;
				}
			}

			helper = new DBHelper(mContext, mDBName, clazz, dbVersion,
					mDBUpgradeListener);
			mMapHelpers.put(clazz, helper);
		}

		return helper;
	}

	/**
	 * escape single quotes so a value stays inside its SQL string literal.
	 */
	private static String escape(String value) {
		// Doubling quotes keeps the value inside its literal, so it's becomes it''s. A null value
		// is returned unchanged.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * set the upgrade listener.
	 * 
	 * @param listener
	 *            OnDBUpgradeListener
	 */
	public static void setGlobalDBUpgradeListener(OnDBUpgradeListener listener) {
		mDBUpgradeListener = listener;
	}

	/**
	 * clear the query conditions.
	 * 
	 */
	public void clearConditions() {
		// Empties every clause so the next query starts without leftover where, group by, order or
		// limit text.
		mWhereStr.setLength(0);
		mOrderStr = "";
		mLimitStr = "";
		mGroupByStr.setLength(0);
	}

	/**
	 * the data count of the class.
	 * 
	 * @param clazz
	 *            the data type will be query.
	 * @return
	 */
	public int count(Class<? extends AbstractFinder> clazz) {
		DBHelper helper = createDBHelper(clazz);
		// Only the where clause is applied here; group by, order by and limit are ignored.
		int count = helper.count(mWhereStr.toString());
		return count;
	}

	/**
	 * delete the data.
	 * 
	 * @param entity
	 * @return If succeed return the affected row number else return 0.
	 * 
	 */
	public int delete(AbstractFinder entity) {
		DBHelper helper = createDBHelper(entity.getClass());
		return helper.deleteData(entity.get_id());
	}

	/**
	 * delete all data.
	 * 
	 * @param clazz
	 * @return
	 */
	public int deleteAll(Class<? extends AbstractFinder> clazz) {
		DBHelper helper = createDBHelper(clazz);
		return helper.deleteAllData();
	}

	/**
	 * delete the specified number.
	 * 
	 * @param clazz
	 * @param limitCondition
	 */
	public void deleteLimitData(Class<? extends AbstractFinder> clazz,
			String limitCondition, int deleteCount, int offsetCount) {
		DBHelper helper = createDBHelper(clazz);
		helper.deleteLimitData(limitCondition, deleteCount, offsetCount);
	}

	/**
	 * delete the data whose <code>column</code> matches <code>value</code>.
	 * 
	 * @param clazz
	 * @param column
	 *            :the column which will be search.
	 * @param value
	 *            :the value of search column.
	 * @return
	 */
	public int deleteWhere(Class<? extends AbstractFinder> clazz,
			String column, String value) {
		DBHelper helper = createDBHelper(clazz);
		return helper.deleteDataWhere(column, value);
	}

	/**
	 * delete the data whose <code>columns</code> match <code>values</code>.
	 * 
	 * @param clazz
	 * @param columns
	 *            :the column which will be search.
	 * @param values
	 *            :the values of search column.
	 * @return
	 */
	public int deleteWheres(Class<? extends AbstractFinder> clazz,
			String[] columns, String[] values) {
		DBHelper helper = createDBHelper(clazz);
		return helper.deleteDataWheres(columns, values);
	}

	/**
	 * find all the datas which match the query and project.
	 * 
	 * @param clazz
	 * @return
	 */
	public <T extends AbstractFinder> List<T> find(Class<T> clazz) {
		DBHelper helper = createDBHelper(clazz);
		// The clauses are joined in SQL order: where, then group by, then order by, then limit.
		// Each clause supplies its own leading space.
		String conditions = mWhereStr.toString() + mGroupByStr.toString()
				+ mOrderStr + mLimitStr;
		List<T> results = helper.find(clazz, conditions);
		return results;
	}

	/**
	 * group by the column.
	 * 
	 * @param column
	 * @return
	 */
	public DBFinder groupBy(String column) {
		// The first call opens the clause and later calls add a column. For example,
		// groupBy("a").groupBy("b") gives " group by a,b".
		if (mGroupByStr.length() > 0) {
			mGroupByStr.append(",").append(column);
		} else {
			mGroupByStr.append(" group by ").append(column);
		}
		return this;
	}

	/**
	 * data is exist or not.
	 * 
	 * @param clazz
	 * @return
	 */
	public boolean has(Class<? extends AbstractFinder> clazz) {
		return count(clazz) > 0;
	}

	/**
	 * limit the count.
	 * 
	 * @param deleteCount
	 * @param offsetCount
	 * @return
	 */
	public DBFinder limit(int deleteCount, int offsetCount) {
		// Replaces any earlier limit. The two numbers are written as " limit first,second", so
		// limit(10, 20) gives " limit 10,20".
		mLimitStr = " limit " + deleteCount + "," + offsetCount;
		return this;
	}

	/**
	 * order by the column.
	 * 
	 * @param column
	 * @return
	 */
	public DBFinder orderBy(String column) {
		return orderBy(column, true);
	}

	/**
	 * order by the column.
	 * 
	 * @param column
	 * @param ascending
	 *            :ascending or descending
	 * @return
	 */
	public DBFinder orderBy(String column, boolean ascending) {
		if (ascending) {
			// Replaces any earlier ordering instead of adding a second sort column.
			mOrderStr = " order by " + column + " asc";
		} else {
			mOrderStr = " order by " + column + " desc";
		}
		return this;
	}

	/**
	 * save the entity(not exist,insert it now,else update it).
	 * 
	 * @param entity
	 */
	public boolean save(AbstractFinder entity) {
		// Makes the same call as update(), so insert-or-update behaviour rests entirely on
		// DBHelper.updateData.
		DBHelper helper = createDBHelper(entity.getClass());
		return helper.updateData(entity);
	}

	/**
	 * update the entity.
	 * 
	 * @param entity
	 */
	public boolean update(AbstractFinder entity) {
		DBHelper helper = createDBHelper(entity.getClass());
		return helper.updateData(entity);
	}

	/**
	 * update the data which all match with <code>column</code> to the new value
	 * <code>value</code>.
	 * 
	 * @param clazz
	 * @param column
	 * @param value
	 * @return
	 */
	public boolean updateAll(Class<? extends AbstractFinder> clazz,
			String column, String value) {
		DBHelper helper = createDBHelper(clazz);
		return helper.updateDataAll(column, value);
	}

	/**
	 * update the data which all match with <code>column</code> to the new value
	 * <code>value</code>.
	 * 
	 * @param clazz
	 * @param column
	 * @param value
	 * @return
	 */
	public boolean updateAll(Class<? extends AbstractFinder> clazz,
			String column, boolean value) {
		DBHelper helper = createDBHelper(clazz);
		return helper.updateDataAll(column, value);
	}

	/**
	 * update the data which match with <code>column</code> to the new value
	 * <code>value</code>.
	 * 
	 * @param entity
	 * @param column
	 * @param value
	 * @return
	 */
	public boolean updateWhere(AbstractFinder entity, String column,
			String value) {
		DBHelper helper = createDBHelper(entity.getClass());
		return helper.updateDataWhere(entity, column, value);
	}

	/**
	 * update the data which match with <code>column</code> to the new value
	 * <code>value</code>.
	 * 
	 * @param entity
	 * @param column
	 * @param value
	 * @return
	 */
	public boolean updateWhere(AbstractFinder entity, String column,
			boolean value) {
		DBHelper helper = createDBHelper(entity.getClass());
		return helper.updateDataWhere(entity, column, value);
	}

	/**
	 * the where condition will joins by <code>and</code>.
	 * 
	 * @param column
	 *            :column
	 * @param value
	 *            :value
	 * @return DBFinder the instance of DBFinder
	 */
	@Deprecated
	public DBFinder where(String column, boolean value) {
		// A boolean is compared as the text '1' or '0'.
		String strValue = value ? "1" : "0";
		return where(column, strValue);
	}

	/**
	 * the where condition will joins by <code>and</code>.
	 * 
	 * @param column
	 *            :column
	 * @param value
	 *            :value
	 * @return DBFinder the instance of DBFinder
	 */
	@Deprecated
	public DBFinder where(String column, String value) {
		// Only the first condition writes the " where " keyword.
		String tempStr = " " + column + " = '" + escape(value) + "'";
		if (mWhereStr.length() > 0) {
			mWhereStr.append(" and").append(tempStr);
		} else {
			mWhereStr.append(" where").append(tempStr);
		}
		return this;
	}

	/**
	 * the where condition will joins by <code>and</code>.
	 * 
	 * @param column
	 *            :column
	 * @param value
	 *            :value
	 * @return DBFinder the instance of DBFinder
	 */
	public DBFinder whereAnd(String column, boolean value) {
		String strValue = value ? "1" : "0";
		return whereAnd(column, strValue);
	}

	/**
	 * the where condition will joins by <code>and</code>.
	 * 
	 * @param column
	 *            :column
	 * @param value
	 *            :value
	 * @return DBFinder the instance of DBFinder
	 */
	public DBFinder whereAnd(String column, String value) {
		// The first condition opens the clause with " where ", and later ones are joined with "
		// and ". For example, whereAnd("a","x").whereAnd("b","y") gives " where a = 'x' and b =
		// 'y'".
		if (mWhereStr.length() > 0) {
			String tempStr = column + " = '" + escape(value) + "'";
			mWhereStr.append(" and ").append(tempStr);
		} else {
			String tempStr = " where " + column + " = '" + escape(value) + "'";
			mWhereStr.append(tempStr);
		}
		return this;
	}

	/**
	 * the where condition will joins by <code>and</code>.
	 * 
	 * @param column
	 *            :column
	 * @param value
	 *            :value
	 * @return DBFinder the instance of DBFinder
	 */
	public DBFinder whereAnd(String column, String operator, String value) {
		if (mWhereStr.length() > 0) {
			String tempStr = column + " " + operator + " '" + escape(value) + "'";
			mWhereStr.append(" and ").append(tempStr);
		} else {
			String tempStr = " where " + column + " " + operator + " '" + escape(value)
					+ "'";
			mWhereStr.append(tempStr);
		}
		return this;
	}

	/**
	 * the where condition will joins by <code>or</code>.
	 * 
	 * @param column
	 *            :column
	 * @param value
	 *            :value
	 * @return DBFinder the instance of DBFinder
	 */
	public DBFinder whereOr(String column, boolean value) {
		String strValue = value ? "1" : "0";
		return whereOr(column, strValue);
	}

	/**
	 * the where condition will joins by <code>or</code>.
	 * 
	 * @param column
	 *            :column
	 * @param value
	 *            :value
	 * @return DBFinder the instance of DBFinder
	 */
	public DBFinder whereOr(String column, String value) {
		// No parentheses are added, so SQL precedence applies: whereAnd(a).whereAnd(b).whereOr(c)
		// matches (a and b) or c.
		if (mWhereStr.length() > 0) {
			String tempStr = column + " = '" + escape(value) + "'";
			mWhereStr.append(" or ").append(tempStr);
		} else {
			String tempStr = " where " + column + " = '" + escape(value) + "'";
			mWhereStr.append(tempStr);
		}
		return this;
	}

	/**
	 * delete the data which match the current where conditions.
	 * 
	 * @param clazz
	 */
	public int deleteWhere(Class<? extends AbstractFinder> clazz) {
		int result = 0;
		DBHelper helper = createDBHelper(clazz);
		String condition = mWhereStr.toString();
		// Strips the leading where keyword so only the bare condition is passed on. For example, "
		// where a = 'x'" becomes " a = 'x'". With no conditions, an empty string is passed.
		if (condition.trim().startsWith("where")) {
			condition = condition.substring(condition.indexOf("where")
					+ "where".length());
		}
		result = helper.deleteDataWhere(condition);
		return result;
	}

	/**
	 * the where condition will joins by <code>like</code>.
	 * 
	 * @param column
	 *            :column
	 * @param value
	 *            :value
	 * @return DBFinder the instance of DBFinder
	 */
	@Deprecated
	public DBFinder whereLike(String column, String value) {
		// Only the first condition writes the " where " keyword.
		String tempStr = " " + column + " like '%" + escape(value) + "%'";
		if (mWhereStr.length() > 0) {
			mWhereStr.append(" and").append(tempStr);
		} else {
			mWhereStr.append(" where").append(tempStr);
		}
		return this;
	}

	/**
	 * the where condition will joins by <code>like and</code>.
	 * 
	 * @param column
	 *            :column
	 * @param value
	 *            :value
	 * @return DBFinder the instance of DBFinder
	 */
	public DBFinder whereLikeAnd(String column, String value) {
		if (mWhereStr.length() > 0) {
			// The value is wrapped in % on both sides, so it matches any substring. Any % or _
			// inside the value is not escaped and still acts as a wildcard.
			String tempStr = column + " like '%" + escape(value) + "%'";
			mWhereStr.append(" and ").append(tempStr);
		} else {
			String tempStr = " where " + column + " like '%" + escape(value) + "%'";
			mWhereStr.append(tempStr);
		}
		return this;
	}

	/**
	 * the where condition will joins by <code>like or</code>.
	 * 
	 * @param column
	 *            :column
	 * @param value
	 *            :value
	 * @return DBFinder the instance of DBFinder
	 */
	public DBFinder whereLikeOr(String column, String value) {
		if (mWhereStr.length() > 0) {
			String tempStr = column + " like '%" + escape(value) + "%'";
			mWhereStr.append(" or ").append(tempStr);
		} else {
			String tempStr = " where " + column + " like '%" + escape(value) + "%'";
			mWhereStr.append(tempStr);
		}
		return this;
	}
}
