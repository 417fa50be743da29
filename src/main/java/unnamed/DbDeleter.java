/*
 * Deletes rows from the SQLite table named after an entity class's simple name, using the database
 * handle supplied by the caller. Any exception is printed and reported as zero rows deleted.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

public class DbDeleter implements DbDeleteOperations {
    private SQLiteDatabase database;

    public DbDeleter(SQLiteDatabase database) {
        this.database = database;
    }

    @Override
    public <T> int delete(Class<T> clazz, String where, String[] selectionArgs) {
        int data = 0;
        try {
            // The table name is clazz.getSimpleName(), for example AccountInfo for
            // AccountInfo.class. If the delete throws, data stays at 0.
            data = database.delete(clazz.getSimpleName(), where, selectionArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    @Override
    public <T> int deleteAll(Class<T> clazz) {
        int data = 0;
        try {
            // With a null where clause and null arguments, SQLiteDatabase.delete removes every row
            // and returns how many it removed.
            data = database.delete(clazz.getSimpleName(), null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

}
