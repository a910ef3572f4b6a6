/*
 * Reads and writes single values in a private, named SharedPreferences file, choosing the typed
 * getter or setter from the runtime type of the value or default. Writes go through EditorCompat,
 * which calls apply through reflection if the Editor has it and otherwise calls commit.
 */
package com.teltezo.baselibrary.image;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PreferenceUtils {
    public static SharedPreferences getPreferences(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Removing a key that does not exist leaves the file unchanged but still applies the edit.
     */
    public static void remove(final Context context, String name, String key) {
        SharedPreferences.Editor editor = getPreferences(context, name).edit();
        editor.remove(key);
        EditorCompat.applyOrCommit(editor);
    }

    /**
     * Types other than the five listed are saved as their toString() text. A null parameter fails
     * with NullPointerException at that fallback.
     */
    public static void put(final Context context, String name, String key, final Object parameter) {
        SharedPreferences.Editor editor = getPreferences(context, name).edit();
        if (parameter instanceof String) {
            editor.putString(key, (String) parameter);
        } else if (parameter instanceof Integer) {
            editor.putInt(key, (Integer) parameter);
        } else if (parameter instanceof Boolean) {
            editor.putBoolean(key, (Boolean) parameter);
        } else if (parameter instanceof Float) {
            editor.putFloat(key, (Float) parameter);
        } else if (parameter instanceof Long) {
            editor.putLong(key, (Long) parameter);
        } else {
            editor.putString(key, parameter.toString());
        }
        EditorCompat.applyOrCommit(editor);
    }

    /**
     * The default's type decides which getter runs. A null default, or one of any other type,
     * returns null without reading. A value that put stored via toString, such as a Double,
     * therefore cannot be read back typed. A stored value whose type differs from the default
     * makes the typed getter throw ClassCastException.
     */
    public static Object get(final Context context, String name, String key, final Object defaultObject) {
        SharedPreferences sp = getPreferences(context, name);
        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        return null;
    }

    private static class EditorCompat {
        /**
         * Looked up once, when the class is first loaded, and reused for every write.
         */
        private static final Method applyMethod = findApplyMethod();

        /**
         * Returns null when the Editor class has no public no-argument apply.
         */
        private static Method findApplyMethod() {
            try {
                Class cls = SharedPreferences.Editor.class;
                return cls.getMethod("apply");
            } catch (NoSuchMethodException unused) {
            }
            return null;
        }

        /**
         * apply writes to disk asynchronously. If invoking it fails with any of the three
         * reflective exceptions, the edit is still saved through the synchronous commit.
         */
        public static void applyOrCommit(SharedPreferences.Editor editor) {
            if (applyMethod != null) {
                try {
                    applyMethod.invoke(editor);
                    return;
                } catch (IllegalArgumentException e) {
                } catch (IllegalAccessException e) {
                } catch (InvocationTargetException e) {
                }
            }
            editor.commit();
        }
    }
}
