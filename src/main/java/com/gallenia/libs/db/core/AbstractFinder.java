/*
 * Base for stored entities: holds an integer id and, through toMap, copies the subclass's @Column
 * fields into a map keyed by column name.
 */
package com.gallenia.libs.db.core;

import com.gallenia.libs.db.annotation.Column;
import com.gallenia.libs.log.Tracer;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public abstract class AbstractFinder {

	public static final String _ID = "_id";

	/**
	 * the default id.
	 * 
	 */
	protected int _id;

	public int get_id() {
		return _id;
	}

	public void set_id(int id) {
		this._id = id;
	}

	public Map<String, Object> toMap() {
		Map<String, Object> map = new HashMap<String, Object>();

		// Only fields declared on the runtime class are read, so @Column fields of its
		// superclasses, and _id itself, never reach the map.
		Field[] fields = getClass().getDeclaredFields();
		for (Field f : fields) {
			if (f.isAnnotationPresent(Column.class)) {
				Column ca = f.getAnnotation(Column.class);
				String columnName = ca.value();

				String type = f.getGenericType().toString();
				try {
					f.setAccessible(true); // anyway,you should remember to call
											// method
					// setAccessible(true)
					Object value = f.get(this);
					map.put(columnName, value);
				} catch (IllegalAccessException e) {
					// A failure is logged and the field is skipped, so the map may lack that
					// column.
					Tracer.printStackTrace(e);
				} catch (IllegalArgumentException e) {
					Tracer.printStackTrace(e);
				}
			}
		}

		return map;
	}
}
