// Stand-in for LitePal (unserved): a small working replacement over Android's SQLite.
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.litepal.crud.LitePalSupport;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The database described by assets/litepal.xml: its name, version and mapped classes. Each mapped
 * class is a table of its own name (lower case) with an "id" row key and one column per field of a
 * stored type (numbers, boolean, char, String, Date, byte[]; static and transient fields are left
 * out). Where-clauses take their values as bind arguments.
 */
public class LitePal {
    private static Context context;
    private static Helper helper;

    /** Opens the database for this application; a new application (a new process) opens it anew. */
    public static synchronized void initialize(Context context) {
        Context app = context.getApplicationContext() == null ? context : context.getApplicationContext();
        if (helper != null && LitePal.context != app) {
            helper.close();
            helper = null;
        }
        LitePal.context = app;
    }

    private static synchronized SQLiteDatabase getDatabase() {
        if (helper == null) {
            if (context == null) {
                throw new IllegalStateException("LitePal.initialize(Context) was not called");
            }
            helper = new Helper(context, readConfig(context));
        }
        return helper.getWritableDatabase();
    }

    // ---- litepal.xml ----

    static final class Config {
        String dbName;
        int version;
        final List<String> classNames = new ArrayList<>();
    }

    private static Config readConfig(Context context) {
        Config config = new Config();
        try (InputStream in = context.getAssets().open("litepal.xml")) {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(in, "UTF-8");
            for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
                if (eventType != XmlPullParser.START_TAG) continue;
                String value = parser.getAttributeValue(null, "value");
                // Only the dbname, version and mapping tags are read; LitePal's other settings,
                // such as storage and cases, are ignored here.
                switch (parser.getName()) {
                    case "dbname":
                        config.dbName = value;
                        break;
                    case "version":
                        config.version = Integer.parseInt(value.trim());
                        break;
                    case "mapping":
                        config.classNames.add(parser.getAttributeValue(null, "class"));
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot read assets/litepal.xml", e);
        }
        if (config.dbName == null || config.dbName.trim().isEmpty()) {
            throw new IllegalStateException("litepal.xml names no dbname");
        }
        if (!config.dbName.endsWith(".db")) {
            config.dbName = config.dbName + ".db";
        }
        if (config.version < 1) {
            throw new IllegalStateException("litepal.xml needs a version of 1 or more");
        }
        return config;
    }

    private static final class Helper extends SQLiteOpenHelper {
        private final Config config;

        Helper(Context context, Config config) {
            super(context, config.dbName, null, config.version);
            this.config = config;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            syncTables(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            syncTables(db);
        }

        /** Creates missing tables and adds missing columns for every mapped class. */
        private void syncTables(SQLiteDatabase db) {
            // Upgrades here only create missing tables and add missing columns; LitePal itself
            // also drops tables no longer mapped and columns whose fields were removed, so stale
            // tables and columns stay in this stub.
            for (String name : config.classNames) {
                Class<?> clazz;
                try {
                    clazz = Class.forName(name);
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException("litepal.xml maps an unknown class " + name, e);
                }
                String table = tableName(clazz);
                List<String> existing = new ArrayList<>();
                try (Cursor c = db.rawQuery("PRAGMA table_info(" + table + ")", null)) {
                    while (c.moveToNext()) {
                        existing.add(c.getString(c.getColumnIndexOrThrow("name")).toLowerCase(Locale.ROOT));
                    }
                }
                if (existing.isEmpty()) {
                    StringBuilder sql = new StringBuilder("CREATE TABLE ").append(table)
                        .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
                    for (Field f : columns(clazz)) {
                        sql.append(", ").append(f.getName()).append(' ').append(sqlType(f.getType()));
                    }
                    db.execSQL(sql.append(')').toString());
                } else {
                    for (Field f : columns(clazz)) {
                        if (!existing.contains(f.getName().toLowerCase(Locale.ROOT))) {
                            db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + f.getName() + ' ' + sqlType(f.getType()));
                        }
                    }
                }
            }
        }
    }

    // ---- mapping ----

    static String tableName(Class<?> clazz) {
        return clazz.getSimpleName().toLowerCase(Locale.ROOT);
    }

    private static final List<Class<?>> STORED = Arrays.asList(
        int.class, Integer.class, long.class, Long.class, short.class, Short.class, byte.class, Byte.class,
        float.class, Float.class, double.class, Double.class, boolean.class, Boolean.class,
        char.class, Character.class, String.class, Date.class, byte[].class);

    /** The stored fields of the class and its superclasses up to LitePalSupport; a field "id" is the row key. */
    static List<Field> columns(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()) continue;
                // Fields of other model or collection types get no column and are skipped, where
                // LitePal maps them as associations; Column annotations are not consulted here
                // either.
                if (!STORED.contains(f.getType()) || isIdField(f)) continue;
                f.setAccessible(true);
                fields.add(f);
            }
        }
        return fields;
    }

    private static boolean isIdField(Field f) {
        Class<?> t = f.getType();
        return f.getName().equalsIgnoreCase("id")
            && (t == int.class || t == long.class || t == Integer.class || t == Long.class);
    }

    private static Field idField(Class<?> clazz) {
        for (Class<?> c = clazz; c != null && c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (isIdField(f) && !Modifier.isStatic(f.getModifiers())) {
                    f.setAccessible(true);
                    return f;
                }
            }
        }
        return null;
    }

    private static String sqlType(Class<?> t) {
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) return "REAL";
        if (t == String.class || t == char.class || t == Character.class) return "TEXT";
        if (t == byte[].class) return "BLOB";
        return "INTEGER";
    }

    private static ContentValues values(Object model) {
        ContentValues v = new ContentValues();
        try {
            for (Field f : columns(model.getClass())) {
                Object o = f.get(model);
                String k = f.getName();
                if (o == null) v.putNull(k);
                else if (o instanceof Boolean) v.put(k, (Boolean) o ? 1 : 0);
                else if (o instanceof Character) v.put(k, o.toString());
                else if (o instanceof Date) v.put(k, ((Date) o).getTime());
                else if (o instanceof byte[]) v.put(k, (byte[]) o);
                else if (o instanceof Double || o instanceof Float) v.put(k, ((Number) o).doubleValue());
                else if (o instanceof Number) v.put(k, ((Number) o).longValue());
                else v.put(k, o.toString());
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return v;
    }

    private static <T> T read(Cursor c, Class<T> clazz) throws ReflectiveOperationException {
        T model = newInstance(clazz);
        for (Field f : columns(clazz)) {
            int i = c.getColumnIndex(f.getName());
            if (i < 0) continue;
            Class<?> t = f.getType();
            if (c.isNull(i)) {
                if (!t.isPrimitive()) f.set(model, null);
                continue;
            }
            if (t == int.class || t == Integer.class) f.set(model, c.getInt(i));
            else if (t == long.class || t == Long.class) f.set(model, c.getLong(i));
            else if (t == short.class || t == Short.class) f.set(model, c.getShort(i));
            else if (t == byte.class || t == Byte.class) f.set(model, (byte) c.getInt(i));
            else if (t == float.class || t == Float.class) f.set(model, c.getFloat(i));
            else if (t == double.class || t == Double.class) f.set(model, c.getDouble(i));
            else if (t == boolean.class || t == Boolean.class) f.set(model, c.getInt(i) != 0);
            else if (t == char.class || t == Character.class) {
                String s = c.getString(i);
                if (!s.isEmpty()) f.set(model, s.charAt(0));
            } else if (t == String.class) f.set(model, c.getString(i));
            else if (t == Date.class) f.set(model, new Date(c.getLong(i)));
            else if (t == byte[].class) f.set(model, c.getBlob(i));
        }
        long id = c.getLong(c.getColumnIndexOrThrow("id"));
        setId(model, id);
        return model;
    }

    private static void setId(Object model, long id) throws IllegalAccessException {
        if (model instanceof LitePalSupport) {
            ((LitePalSupport) model).assignBaseObjId(id);
        }
        Field idField = idField(model.getClass());
        if (idField != null) {
            Class<?> t = idField.getType();
            idField.set(model, t == int.class || t == Integer.class ? (Object) (int) id : (Object) id);
        }
    }

    /** A no-argument constructor if there is one, else the one with fewest parameters, given default values. */
    @SuppressWarnings("unchecked")
    private static <T> T newInstance(Class<T> clazz) throws ReflectiveOperationException {
        Constructor<?> best = null;
        for (Constructor<?> c : clazz.getDeclaredConstructors()) {
            if (best == null || c.getParameterCount() < best.getParameterCount()) best = c;
        }
        if (best == null) {
            throw new InstantiationException("no constructor in " + clazz.getName());
        }
        best.setAccessible(true);
        Class<?>[] types = best.getParameterTypes();
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            Class<?> t = types[i];
            if (t == boolean.class) args[i] = false;
            else if (t == char.class) args[i] = '\0';
            else if (t == int.class) args[i] = 0;
            else if (t == long.class) args[i] = 0L;
            else if (t == short.class) args[i] = (short) 0;
            else if (t == byte.class) args[i] = (byte) 0;
            else if (t == float.class) args[i] = 0f;
            else if (t == double.class) args[i] = 0d;
        }
        return (T) best.newInstance(args);
    }

    // ---- operations ----

    public static FluentQuery where(String... conditions) {
        return new FluentQuery().where(conditions);
    }

    /** Saves every object in one transaction. */
    public static <T extends LitePalSupport> void saveAll(Collection<T> collection) {
        SQLiteDatabase db = getDatabase();
        db.beginTransaction();
        try {
            for (T model : collection) {
                saveObject(model);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** Inserts the object, or updates its row when it has a row id. */
    public static void saveObject(LitePalSupport model) {
        SQLiteDatabase db = getDatabase();
        String table = tableName(model.getClass());
        ContentValues v = values(model);
        try {
            if (model.isSaved()) {
                int rows = db.update(table, v, "id = ?", new String[]{String.valueOf(model.getBaseObjId())});
                if (rows > 0) {
                    return;
                }
            }
            long id = db.insertOrThrow(table, null, v);
            setId(model, id);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Deletes the rows matching conditions (a where-clause and its bind values), or all rows; returns how many. */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        String where = conditions == null || conditions.length == 0 ? null : conditions[0];
        return getDatabase().delete(tableName(modelClass), where, whereArgs(conditions));
    }

    static String[] whereArgs(String[] conditions) {
        if (conditions == null || conditions.length < 2) {
            return null;
        }
        return Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    static <T> List<T> query(Class<T> modelClass, String[] conditions, String orderBy) {
        String where = conditions == null || conditions.length == 0 ? null : conditions[0];
        List<T> result = new ArrayList<>();
        try (Cursor c = getDatabase().query(tableName(modelClass), null, where, whereArgs(conditions), null, null, orderBy)) {
            while (c.moveToNext()) {
                result.add(read(c, modelClass));
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return result;
    }
}
