// Stand-in for xUtils 2 com.lidroid.xutils.DbUtils: real SQLite through SQLiteDatabase, one table per model class, keyed on its "id" field.
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DbUtils {

	private static final String DB_NAME = "xUtils.db";
	private static final HashMap<String, DbUtils> INSTANCES = new HashMap<String, DbUtils>();

	private final SQLiteDatabase db;
	private final HashMap<Class<?>, List<Field>> tables = new HashMap<Class<?>, List<Field>>();

	private DbUtils(SQLiteDatabase db) {
		this.db = db;
	}

	public static synchronized DbUtils create(Context context) {
		String path = context.getDatabasePath(DB_NAME).getPath();
		DbUtils dbUtils = INSTANCES.get(path);
		if (dbUtils == null || !dbUtils.db.isOpen()) {
			dbUtils = new DbUtils(context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null));
			INSTANCES.put(path, dbUtils);
		}
		return dbUtils;
	}

	/** Inserts the entity, or replaces the row with the same id. */
	public void saveOrUpdate(Object entity) throws DbException {
		List<Field> fields = table(entity.getClass());
		StringBuilder columns = new StringBuilder();
		StringBuilder marks = new StringBuilder();
		Object[] args = new Object[fields.size()];
		try {
			for (int i = 0; i < fields.size(); i++) {
				columns.append(i > 0 ? ", \"" : "\"").append(fields.get(i).getName()).append('"');
				marks.append(i > 0 ? ", ?" : "?");
				args[i] = fields.get(i).get(entity);
			}
			db.execSQL("INSERT OR REPLACE INTO " + tableName(entity.getClass()) + " (" + columns + ") VALUES (" + marks + ")", args);
		} catch (IllegalAccessException | SQLException e) {
			throw new DbException(e);
		}
	}

	public void saveOrUpdateAll(List<?> entities) throws DbException {
		db.beginTransaction();
		try {
			for (Object entity : entities) {
				if (entity != null) {
					saveOrUpdate(entity);
				}
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/** Never null: an empty list when nothing is stored. */
	public <T> List<T> findAll(Class<T> entityType) throws DbException {
		return query(entityType, "SELECT * FROM " + tableName(entityType), null);
	}

	public <T> T findById(Class<T> entityType, Object idValue) throws DbException {
		List<T> found = query(entityType, "SELECT * FROM " + tableName(entityType) + " WHERE \"id\" = ?",
				new String[] { String.valueOf(idValue) });
		return found.isEmpty() ? null : found.get(0);
	}

	public void deleteById(Class<?> entityType, Object idValue) throws DbException {
		table(entityType);
		try {
			db.execSQL("DELETE FROM " + tableName(entityType) + " WHERE \"id\" = ?", new Object[] { idValue });
		} catch (SQLException e) {
			throw new DbException(e);
		}
	}

	private <T> List<T> query(Class<T> entityType, String sql, String[] args) throws DbException {
		List<Field> fields = table(entityType);
		List<T> result = new ArrayList<T>();
		Cursor cursor = null;
		try {
			Constructor<T> constructor = entityType.getDeclaredConstructor();
			constructor.setAccessible(true);
			cursor = db.rawQuery(sql, args);
			while (cursor.moveToNext()) {
				T entity = constructor.newInstance();
				for (Field field : fields) {
					int index = cursor.getColumnIndex(field.getName());
					Object value = index < 0 ? null : read(cursor, index, field.getType());
					if (value != null) {
						field.set(entity, value);
					}
				}
				result.add(entity);
			}
		} catch (ReflectiveOperationException | SQLException e) {
			throw new DbException(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}

	/** The stored fields of the class (public ones, and bean properties that have a setter); creates its table once. */
	private List<Field> table(Class<?> entityType) throws DbException {
		List<Field> fields = tables.get(entityType);
		if (fields != null) {
			return fields;
		}
		fields = new ArrayList<Field>();
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName(entityType)).append(" (");
		boolean hasId = false;
		for (Class<?> c = entityType; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				String type = sqlType(field.getType());
				int modifiers = field.getModifiers();
				// Only public fields, or fields with a public setter, of the types sqlType maps
				// are stored here. xUtils also stores private fields without setters, and types
				// such as Date and byte[], which this stub skips.
				if (type == null || Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
						|| !(Modifier.isPublic(modifiers) || hasSetter(entityType, field))) {
					continue;
				}
				field.setAccessible(true);
				// Only a field named exactly id becomes the primary key in this stub, whereas
				// xUtils also takes a field marked @Id or one named _id.
				boolean id = "id".equals(field.getName());
				hasId |= id;
				sql.append(fields.isEmpty() ? "\"" : ", \"").append(field.getName()).append("\" ").append(type)
						.append(id ? " PRIMARY KEY" : "");
				fields.add(field);
			}
		}
		if (!hasId) {
			throw new DbException(entityType.getName() + " has no id field");
		}
		try {
			db.execSQL(sql.append(')').toString());
		} catch (SQLException e) {
			throw new DbException(e);
		}
		tables.put(entityType, fields);
		return fields;
	}

	private static boolean hasSetter(Class<?> entityType, Field field) {
		String name = field.getName();
		try {
			entityType.getMethod("set" + Character.toUpperCase(name.charAt(0)) + name.substring(1), field.getType());
			return true;
		} catch (NoSuchMethodException e) {
			return false;
		}
	}

	private static String tableName(Class<?> entityType) {
		return "\"" + entityType.getName().replace('.', '_') + "\"";
	}

	private static String sqlType(Class<?> type) {
		if (type == String.class) {
			return "TEXT";
		}
		if (type == double.class || type == Double.class || type == float.class || type == Float.class) {
			return "REAL";
		}
		if (type == int.class || type == Integer.class || type == long.class || type == Long.class
				|| type == short.class || type == Short.class || type == boolean.class || type == Boolean.class) {
			return "INTEGER";
		}
		return null;
	}

	private static Object read(Cursor cursor, int index, Class<?> type) {
		if (cursor.isNull(index)) {
			return null;
		}
		if (type == String.class) {
			return cursor.getString(index);
		}
		if (type == double.class || type == Double.class) {
			return cursor.getDouble(index);
		}
		if (type == float.class || type == Float.class) {
			return cursor.getFloat(index);
		}
		if (type == long.class || type == Long.class) {
			return cursor.getLong(index);
		}
		if (type == short.class || type == Short.class) {
			return cursor.getShort(index);
		}
		if (type == boolean.class || type == Boolean.class) {
			return cursor.getInt(index) != 0;
		}
		return cursor.getInt(index);
	}
}
