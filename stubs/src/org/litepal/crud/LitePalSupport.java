// Stand-in for LitePal's LitePalSupport (org.litepal.crud) written for this app: rows stored in SQLite by org.litepal.LitePal.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.lang.reflect.Field;
import java.util.Arrays;

public class LitePalSupport {
    private transient long baseObjId;

    /** Internal, for LitePal: the row id this object was loaded from or saved as. */
    public void assignBaseObjId(long id) {
        baseObjId = id;
    }

    /** Updates the rows matching conditions ("col=?", value...), or inserts this object when none match. */
    public boolean saveOrUpdate(String... conditions) {
        SQLiteDatabase db = LitePal.database(getClass());
        String table = LitePal.table(getClass());
        ContentValues values = values();
        if (conditions != null && conditions.length > 0) {
            String[] args = conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
            try (Cursor c = db.query(table, new String[]{"id"}, conditions[0], args, null, null, "id")) {
                if (c.moveToFirst()) {
                    baseObjId = c.getLong(0);
                    return db.update(table, values, conditions[0], args) > 0;
                }
            }
        } else if (baseObjId > 0 && db.update(table, values, "id=?", new String[]{String.valueOf(baseObjId)}) > 0) {
            return true;
        }
        baseObjId = db.insert(table, null, values);
        return baseObjId > 0;
    }

    /** Deletes this object's row; returns the number of rows deleted (0 if it was never saved). */
    public int delete() {
        if (baseObjId <= 0) return 0;
        int n = LitePal.database(getClass()).delete(LitePal.table(getClass()), "id=?", new String[]{String.valueOf(baseObjId)});
        baseObjId = 0;
        return n;
    }

    /**
     * Every column is written here, nulls and zeros included, unlike LitePal, whose updates skip
     * fields left at their default value.
     */
    private ContentValues values() {
        ContentValues v = new ContentValues();
        try {
            for (Field f : LitePal.columns(getClass())) {
                String name = f.getName().toLowerCase();
                Object o = f.get(this);
                if (o == null) v.putNull(name);
                else if (o instanceof Boolean) v.put(name, (Boolean) o ? 1 : 0);
                else if (o instanceof Double || o instanceof Float) v.put(name, ((Number) o).doubleValue());
                else if (o instanceof Number) v.put(name, ((Number) o).longValue());
                else v.put(name, o.toString());
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return v;
    }
}
