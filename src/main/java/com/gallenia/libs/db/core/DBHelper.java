package com.gallenia.libs.db.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.gallenia.libs.db.annotation.Column;
import com.gallenia.libs.db.annotation.Table;
import com.gallenia.libs.log.Tracer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Stores one entity class (an AbstractFinder subclass) in its own table of a database file.
 * The table is the class's @Table name (or its simple name); each @Column field is a column,
 * next to the "_id" key. Values always go to SQLite as bound parameters.
 */
public class DBHelper extends SQLiteOpenHelper {
	private final Class<? extends AbstractFinder> mClazz;
	private final String mTableName;
	private final DBFinder.OnDBUpgradeListener mUpgradeListener;

	public DBHelper(Context context, String dbName, Class<? extends AbstractFinder> clazz, int version,
			DBFinder.OnDBUpgradeListener listener) {
		super(context, dbName, null, version);
		mClazz = clazz;
		mUpgradeListener = listener;
		Table table = clazz.getAnnotation(Table.class);
		mTableName = table != null ? table.value() : clazz.getSimpleName();
	}

	public String getTableName() {
		return mTableName;
	}

	private static List<Field> columnFields(Class<?> clazz) {
		List<Field> fields = new ArrayList<Field>();
		for (Field f : clazz.getDeclaredFields()) {
			if (f.isAnnotationPresent(Column.class)) {
				f.setAccessible(true);
				fields.add(f);
			}
		}
		return fields;
	}

	private static String sqlType(Class<?> type) {
		if (type == int.class || type == Integer.class || type == long.class || type == Long.class
				|| type == short.class || type == Short.class || type == boolean.class
				|| type == Boolean.class || type == byte.class || type == Byte.class) {
			return "INTEGER";
		}
		if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
			return "REAL";
		}
		if (type == byte[].class) {
			return "BLOB";
		}
		return "TEXT";
	}

	private void createTable(SQLiteDatabase db) {
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(mTableName)
				.append(" (").append(AbstractFinder._ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
		for (Field f : columnFields(mClazz)) {
			sql.append(", ").append(f.getAnnotation(Column.class).value()).append(' ')
					.append(sqlType(f.getType()));
		}
		sql.append(')');
		db.execSQL(sql.toString());
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createTable(db);
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
		// Several entity classes share one database file, but onCreate runs only for the first.
		createTable(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if (mUpgradeListener != null) {
			mUpgradeListener.onDBUpgrade(new DBUpgradeHelper(db, mTableName), oldVersion, newVersion);
		}
		createTable(db);
	}

	private static void putValue(ContentValues values, String column, Object value) {
		if (value == null) {
			values.putNull(column);
		} else if (value instanceof Integer) {
			values.put(column, (Integer) value);
		} else if (value instanceof Long) {
			values.put(column, (Long) value);
		} else if (value instanceof Short) {
			values.put(column, (Short) value);
		} else if (value instanceof Byte) {
			values.put(column, (Byte) value);
		} else if (value instanceof Boolean) {
			values.put(column, ((Boolean) value) ? 1 : 0);
		} else if (value instanceof Float) {
			values.put(column, (Float) value);
		} else if (value instanceof Double) {
			values.put(column, (Double) value);
		} else if (value instanceof byte[]) {
			values.put(column, (byte[]) value);
		} else {
			values.put(column, value.toString());
		}
	}

	private ContentValues toValues(AbstractFinder entity) {
		ContentValues values = new ContentValues();
		for (Field f : columnFields(entity.getClass())) {
			try {
				putValue(values, f.getAnnotation(Column.class).value(), f.get(entity));
			} catch (IllegalAccessException e) {
				Tracer.printStackTrace(e);
			}
		}
		return values;
	}

	private static void readField(Object entity, Field f, Cursor cursor, int idx) throws IllegalAccessException {
		if (cursor.isNull(idx)) {
			if (!f.getType().isPrimitive()) {
				f.set(entity, null);
			}
			return;
		}
		Class<?> type = f.getType();
		if (type == int.class || type == Integer.class) {
			f.set(entity, cursor.getInt(idx));
		} else if (type == long.class || type == Long.class) {
			f.set(entity, cursor.getLong(idx));
		} else if (type == short.class || type == Short.class) {
			f.set(entity, cursor.getShort(idx));
		} else if (type == byte.class || type == Byte.class) {
			f.set(entity, (byte) cursor.getInt(idx));
		} else if (type == boolean.class || type == Boolean.class) {
			f.set(entity, cursor.getInt(idx) != 0);
		} else if (type == float.class || type == Float.class) {
			f.set(entity, cursor.getFloat(idx));
		} else if (type == double.class || type == Double.class) {
			f.set(entity, cursor.getDouble(idx));
		} else if (type == byte[].class) {
			f.set(entity, cursor.getBlob(idx));
		} else if (type == String.class) {
			f.set(entity, cursor.getString(idx));
		}
	}

	/**
	 * Number of rows matching a " where ..." clause built by DBFinder (empty for all rows).
	 */
	public int count(String whereClause) {
		Cursor cursor = null;
		try {
			cursor = getReadableDatabase().rawQuery("SELECT COUNT(*) FROM " + mTableName
					+ (whereClause == null ? "" : whereClause), null);
			if (cursor.moveToFirst()) {
				return cursor.getInt(0);
			}
		} catch (Exception e) {
			Tracer.printStackTrace(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return 0;
	}

	/**
	 * Rows matching the clauses DBFinder built (where / group by / order by / limit), as entities.
	 */
	public <T extends AbstractFinder> List<T> find(Class<T> clazz, String conditions) {
		List<T> results = new ArrayList<T>();
		Cursor cursor = null;
		try {
			cursor = getReadableDatabase().rawQuery("SELECT * FROM " + mTableName
					+ (conditions == null ? "" : conditions), null);
			List<Field> fields = columnFields(clazz);
			int idIdx = cursor.getColumnIndex(AbstractFinder._ID);
			while (cursor.moveToNext()) {
				T entity = clazz.newInstance();
				if (idIdx >= 0) {
					entity.set_id(cursor.getInt(idIdx));
				}
				for (Field f : fields) {
					int idx = cursor.getColumnIndex(f.getAnnotation(Column.class).value());
					if (idx >= 0) {
						readField(entity, f, cursor, idx);
					}
				}
				results.add(entity);
			}
		} catch (Exception e) {
			Tracer.printStackTrace(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return results;
	}

	public int deleteData(int id) {
		try {
			return getWritableDatabase().delete(mTableName, AbstractFinder._ID + " = ?",
					new String[]{String.valueOf(id)});
		} catch (Exception e) {
			Tracer.printStackTrace(e);
		}
		return 0;
	}

	public int deleteAllData() {
		try {
			return getWritableDatabase().delete(mTableName, "1", null);
		} catch (Exception e) {
			Tracer.printStackTrace(e);
		}
		return 0;
	}

	/**
	 * Deletes deleteCount rows, skipping the first offsetCount, of those the clause limitCondition
	 * (e.g. " where ... order by ...", may be empty) selects.
	 */
	public void deleteLimitData(String limitCondition, int deleteCount, int offsetCount) {
		try {
			getWritableDatabase().execSQL("DELETE FROM " + mTableName + " WHERE " + AbstractFinder._ID
							+ " IN (SELECT " + AbstractFinder._ID + " FROM " + mTableName + " "
							+ (limitCondition == null ? "" : limitCondition) + " LIMIT ? OFFSET ?)",
					new Object[]{deleteCount, offsetCount});
		} catch (Exception e) {
			Tracer.printStackTrace(e);
		}
	}

	public int deleteDataWhere(String column, String value) {
		return deleteDataWheres(new String[]{column}, new String[]{value});
	}

	public int deleteDataWheres(String[] columns, String[] values) {
		StringBuilder where = new StringBuilder();
		for (int i = 0; i < columns.length; i++) {
			if (i > 0) {
				where.append(" AND ");
			}
			where.append(columns[i]).append(" = ?");
		}
		try {
			return getWritableDatabase().delete(mTableName, where.toString(), values);
		} catch (Exception e) {
			Tracer.printStackTrace(e);
		}
		return 0;
	}

	/**
	 * Deletes the rows matching a bare condition built by DBFinder (all rows when it is empty).
	 */
	public int deleteDataWhere(String condition) {
		try {
			String where = condition == null || condition.trim().length() == 0 ? "1" : condition;
			return getWritableDatabase().delete(mTableName, where, null);
		} catch (Exception e) {
			Tracer.printStackTrace(e);
		}
		return 0;
	}

	/**
	 * Saves the entity: updates its row when its _id is stored, else inserts it and keeps the new
	 * _id in the entity.
	 */
	public boolean updateData(AbstractFinder entity) {
		try {
			SQLiteDatabase db = getWritableDatabase();
			ContentValues values = toValues(entity);
			if (entity.get_id() > 0) {
				int rows = db.update(mTableName, values, AbstractFinder._ID + " = ?",
						new String[]{String.valueOf(entity.get_id())});
				if (rows > 0) {
					return true;
				}
			}
			long id = db.insert(mTableName, null, values);
			if (id == -1) {
				return false;
			}
			entity.set_id((int) id);
			return true;
		} catch (Exception e) {
			Tracer.printStackTrace(e);
		}
		return false;
	}

	public boolean updateDataAll(String column, String value) {
		ContentValues values = new ContentValues();
		values.put(column, value);
		try {
			getWritableDatabase().update(mTableName, values, null, null);
			return true;
		} catch (Exception e) {
			Tracer.printStackTrace(e);
		}
		return false;
	}

	public boolean updateDataAll(String column, boolean value) {
		ContentValues values = new ContentValues();
		values.put(column, value ? 1 : 0);
		try {
			getWritableDatabase().update(mTableName, values, null, null);
			return true;
		} catch (Exception e) {
			Tracer.printStackTrace(e);
		}
		return false;
	}

	/**
	 * Writes the entity over the rows whose column equals value; inserts it when there is none.
	 */
	public boolean updateDataWhere(AbstractFinder entity, String column, String value) {
		try {
			SQLiteDatabase db = getWritableDatabase();
			ContentValues values = toValues(entity);
			int rows = db.update(mTableName, values, column + " = ?", new String[]{value});
			if (rows > 0) {
				return true;
			}
			long id = db.insert(mTableName, null, values);
			if (id == -1) {
				return false;
			}
			entity.set_id((int) id);
			return true;
		} catch (Exception e) {
			Tracer.printStackTrace(e);
		}
		return false;
	}

	public boolean updateDataWhere(AbstractFinder entity, String column, boolean value) {
		return updateDataWhere(entity, column, value ? "1" : "0");
	}
}
