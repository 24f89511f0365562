// Stand-in for FastSave (not served): objects kept as Gson JSON in SharedPreferences.
package com.appizona.yehiahd.fastsave;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

public class FastSave {
    private static FastSave instance;
    private final SharedPreferences prefs;
    private final Gson gson = new Gson();

    private FastSave(Context context) {
        prefs = context.getSharedPreferences("FastSave", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        instance = new FastSave(context.getApplicationContext());
    }

    public static FastSave getInstance() {
        if (instance == null) {
            throw new IllegalStateException("FastSave.init(Context) was not called");
        }
        return instance;
    }

    public void saveObject(String key, Object value) {
        prefs.edit().putString(key, gson.toJson(value)).apply();
    }

    public <T> T getObject(String key, Class<T> type) {
        return gson.fromJson(prefs.getString(key, null), type);
    }

    public boolean isKeyExists(String key) {
        return prefs.contains(key);
    }
}
