package com.gallenia.libs.db.core;

import android.database.sqlite.SQLiteDatabase;

/**
 * Handed to DBFinder.OnDBUpgradeListener.onDBUpgrade while a database moves to a newer version:
 * gives the open database and the entity table being upgraded.
 */
public class DBUpgradeHelper {
	private final SQLiteDatabase mDatabase;
	private final String mTableName;

	public DBUpgradeHelper(SQLiteDatabase database, String tableName) {
		mDatabase = database;
		mTableName = tableName;
	}

	public SQLiteDatabase getDatabase() {
		return mDatabase;
	}

	public String getTableName() {
		return mTableName;
	}

	public void execSQL(String sql) {
		mDatabase.execSQL(sql);
	}

	/** Adds a column (type e.g. "TEXT", "INTEGER") to the entity table. */
	public void addColumn(String column, String type) {
		mDatabase.execSQL("ALTER TABLE " + mTableName + " ADD COLUMN " + column + " " + type);
	}

	/** Drops the entity table; it is created again the next time it is opened. */
	public void dropTable() {
		mDatabase.execSQL("DROP TABLE IF EXISTS " + mTableName);
	}
}
