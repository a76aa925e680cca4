/*
 * Static access to two private SharedPreferences files. On read, simple values are typed by the
 * Class argument; on write, they are typed by the value's runtime type. Serializable objects are
 * Java-serialized and kept as Base64 text in the second file. clearSharedPreferences removes a key
 * from both files, each call looks up the file again through the Context, and every write uses
 * apply.
 */
package com.talrilia.base.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.talrilia.base.common.Const;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * SharedPreferences 读写工具<br>
 * 简单值存在 TALRILIA_SHAREPREFERENCE，序列化对象存在 OBJECT_SHAREPREFERENCE
 */
public class SharePreferenceUtils {
    private static final String TAG = "SharePreferenceUtils";

    private static SharedPreferences values(Context context) {
        return context.getSharedPreferences(Const.SharedPreferences.TALRILIA_SHAREPREFERENCE, Context.MODE_PRIVATE);
    }

    private static SharedPreferences objects(Context context) {
        return context.getSharedPreferences(Const.SharedPreferences.OBJECT_SHAREPREFERENCE, Context.MODE_PRIVATE);
    }

    /**
     * 未保存过的键：Boolean 为 false，Integer/Long 为 0，String 为 null
     */
    public static <T> T getValue(Context context, String key, Class<T> cls) {
        return getValue(context, key, cls, null);
    }

    public static <T> T getValue(Context context, String key, Class<T> cls, T defValue) {
        SharedPreferences sp = values(context);
        Object value;
        // The branch follows the requested class, not the stored type; a key stored as a different
        // type makes SharedPreferences throw ClassCastException.
        if (cls == Boolean.class) {
            value = sp.getBoolean(key, defValue != null && (Boolean) defValue);
        } else if (cls == Integer.class) {
            value = sp.getInt(key, defValue == null ? 0 : (Integer) defValue);
        } else if (cls == Long.class) {
            value = sp.getLong(key, defValue == null ? 0L : (Long) defValue);
        } else {
            value = sp.getString(key, (String) defValue);
        }
        return cls.cast(value);
    }

    /**
     * 按值的类型保存；null 删除该键
     */
    public static void saveValue(Context context, String key, Object value) {
        SharedPreferences.Editor editor = values(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Any other type, such as Float, is stored as its toString text and must be read back
            // as String. putString with null removes the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    public static void clearSharedPreferences(Context context, String key) {
        // The key is removed from both files, whichever of them holds it.
        values(context).edit().remove(key).apply();
        objects(context).edit().remove(key).apply();
    }

    /**
     * 对象序列化后以 Base64 文本保存
     */
    public static void saveObject(Context context, String key, Serializable object) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // Every object in the graph must be Serializable; if writing fails, the error is only
            // logged and nothing is saved.
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(object);
            // close flushes the stream's buffered block data into the byte array before it is
            // read.
            out.close();
            // Base64.DEFAULT inserts line breaks, which getObjetct decodes with the same flag.
            objects(context).edit().putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT)).apply();
        } catch (Exception e) {
            HLog.e(TAG, e);
        }
    }

    /**
     * 读取 saveObject 保存的对象；没有保存或类型不符时返回 null
     */
    public static <T> T getObjetct(Context context, String key, Class<T> cls) {
        String text = objects(context).getString(key, null);
        if (text == null) {
            return null;
        }
        try {
            // Any failure, such as a class that cannot be found or whose serialized form no longer
            // matches, is logged and returns null.
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.DEFAULT)));
            Object object = in.readObject();
            in.close();
            return cls.isInstance(object) ? cls.cast(object) : null;
        } catch (Exception e) {
            HLog.e(TAG, e);
            return null;
        }
    }
}
