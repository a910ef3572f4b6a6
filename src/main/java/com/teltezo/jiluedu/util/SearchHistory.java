/*
 * Stores search terms in the "search_history" preferences file under keys that are integers
 * written as strings, and returns the latest terms by sorting the keys as numbers. save writes any
 * value type through one editor kept for the object's lifetime. getRecent reads all entries,
 * orders them in a TreeMap using IntKeyComparator, and returns them newest first.
 */
package com.teltezo.jiluedu.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 搜索历史
 */
public class SearchHistory {

    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    public SearchHistory(Context context) {
        prefs = context.getSharedPreferences("search_history", 0);
        editor = prefs.edit();
    }
    /**
     * 按key的整型值从小到大排序
     */
    static class IntKeyComparator implements Comparator{
        public IntKeyComparator(){
        }
        public int compareIntKeys(String key1, String key2){
            int val1 = Integer.valueOf(key1);
            int val2 = Integer.valueOf(key2);
            return val1>val2?1:-1;
        }
        @Override
        public int compare(Object o1, Object o2) {
            return compareIntKeys((String)o1, (String)o2);
        }
    };
    public static Map<String,String> sortByIntKey(Map<String,String> map){
        if(map==null || map.isEmpty()){
            // Null or empty input yields null rather than an empty map; getRecent turns that into
            // an empty list.
            return null;
        }else{
            Map<String,String> newMap = new TreeMap<String,String>(
                    new IntKeyComparator());
            newMap.putAll(map);
            return newMap;
        }
    }
    public List<String> getRecent(int count) {
        Map<String, ?> all = getAll();
        Map<String, String> map = sortByIntKey((Map<String, String>)all);
        List<String> results = new ArrayList<>();
        if (map == null) {
            return results;
        }
        if (count < map.size()) {
            for (String value : map.values()) {
                results.add(value);
            }
            // Example: keys 1 to 5 with count 2 give values v1 to v5 in key order; subList(3, 5)
            // keeps v4 and v5, and the reverse makes v5, v4. A count of 0 gives an empty list;
            // count must not be negative.
            results = results.subList(map.size() - count, map.size());
            // subList is a view of results, and the reversed view is what is returned.
            Collections.reverse(results);
        } else {
            for (String value : map.values()) {
                results.add(value);
            }
            Collections.reverse(results);
        }
        return results;
    }

    public Map<String,?> getAll(){
        return prefs.getAll();
    }

    public void save(String key, Object value){
        if(value instanceof String){
            editor.putString(key, (String) value);
        }else if(value instanceof Integer){
            editor.putInt(key, (Integer) value);
        }else if(value instanceof Boolean){
            editor.putBoolean(key, (Boolean) value);
        }else if(value instanceof Float){
            editor.putFloat(key, (Float) value);
        }else if(value instanceof Long){
            editor.putLong(key, (Long) value);
        }else{
            // Other types are stored through toString, so getRecent later reads them as strings.
            editor.putString(key, value.toString());
        }
        // commit writes synchronously, and the same editor is reused by the next save.
        editor.commit();
    }
}
