/*
 * Maps SQLite rows back to objects by reflection. The table name is the entity class's simple
 * name, and each declared field is filled from the column with the same name through its public
 * setter. queryAll and query first check that the table exists and return an empty list if it does
 * not. Otherwise each cursor row becomes a new instance created with the no-argument constructor.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 数据库关系映射
 * 
 */
public class DbReader implements DbQueryOperations {

	/**
	 * The handle is supplied by the caller. This class neither opens nor closes it.
	 */
	private SQLiteDatabase database;

	public SQLiteDatabase getDatabase() {
		return database;
	}

	public void setDatabase(SQLiteDatabase database) {
		this.database = database;
	}

	public DbReader(SQLiteDatabase database) {
		this.database = database;
	}

	@Override
	public <T> List<T> queryAll(Class<T> clazz) {
		boolean isTable = DbTableUtils.tableExists(this.database, clazz.getSimpleName());
		return !isTable ? new ArrayList<T>() : this.query(clazz, null, null, null, null, null, null);
	}

	@Override
	public <T> List<T> query(Class<T> clazz, String[] columns, String selection, String[] selectionArgs,
			String groupBy, String having, String orderBy) {
		boolean isTable = DbTableUtils.tableExists(this.database, clazz.getSimpleName());
		List<T> lstEntities = null;
		if (!isTable) {// 是否是表
			lstEntities = new ArrayList<T>();
		} else {
			// Any error partway through keeps the rows read so far and returns a partial list. The
			// cursor is closed either way.
			lstEntities = new ArrayList<T>();
			Cursor cursor = null;
			try {
				// getDeclaredFields returns only the fields declared on clazz itself, private ones
				// included, and not inherited fields.
				Field[] fields = clazz.getDeclaredFields();
				cursor = this.database.query(clazz.getSimpleName(), columns, selection, selectionArgs, groupBy,
						having, orderBy);
				while (cursor.moveToNext()) {
					// The entity class needs an accessible no-argument constructor, or newInstance
					// throws on the first row.
					T t = clazz.newInstance();
					for (int i = 0; i < fields.length; i++) {
						Field field = fields[i];
						// Each field is filled on its own, and fillField catches its own errors. A
						// field with no matching setter or column keeps its default value, and the
						// row is still added.
						fillField(field, cursor, clazz, t);
					}
					lstEntities.add(t);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return lstEntities;
	}

	private <T> void fillField(Field field, Cursor cursor, Class<T> clazz, T t) {
        try {
            Class<?> type = field.getType();
            String fieldName = field.getName();
            // Upper-cases the first character of the field name to build the setter name, for
            // example price gives setPrice.
            String methodName = "set" + fieldName.replaceFirst(fieldName.substring(0, 1),
                    fieldName.substring(0, 1).toUpperCase(Locale.ENGLISH));
            // Removes a leading "Is", so a field "isVip" maps to setVip.
            if (methodName.startsWith("setIs")) {
                methodName = "set" + methodName.substring(5);
            }
            // getMethod finds only public setters whose parameter type is exactly the field's
            // type, for example setCount(int) for an int field.
            Method setMethod = clazz.getMethod(methodName, type);
            String elementType = type.getSimpleName();
            if (elementType.equals("String")) {
                // getColumnIndex returns -1 for a column that is not in the cursor. Any exception
                // from the read is caught below, and the field keeps its current value.
                setMethod.invoke(t, cursor.getString(cursor.getColumnIndex(fieldName)));
            } else if (elementType.equals("float")) {
                setMethod.invoke(t, cursor.getFloat(cursor.getColumnIndex(fieldName)));
            } else if (elementType.equals("boolean")) {
                // Booleans are stored as integers, and any value above zero reads as true. For
                // example, 1 gives true, while 0 or -1 gives false.
                setMethod.invoke(t, cursor.getInt(cursor.getColumnIndex(fieldName)) > 0);
            } else if (elementType.equals("int")) {
                setMethod.invoke(t, cursor.getInt(cursor.getColumnIndex(fieldName)));
            } else if (elementType.equals("long")) {
                setMethod.invoke(t, cursor.getLong(cursor.getColumnIndex(fieldName)));
            } else if (elementType.equals("double")) {
                // Fields of any other type, such as Integer or Date, match no branch and are left
                // unset.
                setMethod.invoke(t, cursor.getDouble(cursor.getColumnIndex(fieldName)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
