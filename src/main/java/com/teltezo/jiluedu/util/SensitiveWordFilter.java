/*
 * Finds words from a comma-separated list stored under the preference key "Sensitive" by building
 * a character trie and walking it from each position of a text. Until init runs, wordTree is null,
 * matchLength returns 0 and containsSensitive returns false. The trie is nested HashMaps keyed by
 * Character, and each node has a string "isEnd" entry that is "1" where a word ends. MODE_MIN
 * stops at the first word end reached at a position; any other rule keeps walking as far as the
 * trie goes.
 */
package com.teltezo.jiluedu.util;

import android.content.Context;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class SensitiveWordFilter {
    public static int MODE_MIN = 1;//最小匹配规则
    public static int MODE_MAX = 2;//最大匹配规则
    private Context context;
    private static volatile SensitiveWordFilter instance;
    public HashMap wordTree;
    private SensitiveWordFilter(){

    }
    public static SensitiveWordFilter getInstance(){
        if(instance == null){
            synchronized(SensitiveWordFilter.class){
                if(instance == null){
                    instance = new SensitiveWordFilter();
                }
            }
        }
        return instance;
    }

    /**
     * Example: the words "ab" and "abc" give root, then 'a' (isEnd "0"), then 'b' ("1"), then 'c'
     * ("1"). Shared prefixes reuse existing nodes, and a duplicate word only re-marks its end.
     */
    private void buildTree(Set<String> sensitiveSet){
        wordTree = new HashMap(sensitiveSet.size());
        for(String word : sensitiveSet){
            Map nowMap = wordTree;
            for(int i = 0 ; i < word.length() ; i++){
                char keyChar = word.charAt(i);
                Object tempObj = nowMap.get(keyChar);
                if(tempObj != null){
                    nowMap = (Map) tempObj;
                }else{
                    HashMap newMap = new HashMap();
                    newMap.put("isEnd", "0");
                    nowMap.put(keyChar, newMap);
                    nowMap = newMap;
                }
                if(i == word.length() - 1){
                    // Marking after the lookup lets a word end on a node already created by a
                    // longer word: "ab" added after "abc" still sets 'b' to "1".
                    nowMap.put("isEnd", "1");
                }
            }
        }
    }

    public int matchLength(String source,int beginIndex,int matchRule){
        int length = 0;
        boolean matched = false;
        char word = 0;
        Map nowMap = wordTree;
        if(nowMap == null){
            return 0;
        }
        for(int i = beginIndex ; i < source.length() ; i++){
            word = source.charAt(i);
            // The char is boxed to Character, matching the keys buildTree wrote; the string key
            // "isEnd" can never match a character.
            nowMap = (Map) nowMap.get(word);
            if(nowMap != null){
                length++;
                if("1".equals(nowMap.get("isEnd"))){
                    matched = true;
                    if(MODE_MIN == matchRule){
                        break;
                    }
                }
            }else{
                break;
            }
        }
        // A match shorter than two characters is ignored, so single-character words never count.
        // With "ab" in the trie and rule MODE_MIN, "abz" from index 0 returns 2.
        if(length < 2 || !matched){
            return 0;
        }
        return length;
    }

    public void init(Context context) {
        this.context = context;
        try {
            String sWords = PrefUtils.getString(context, "Sensitive");
            // If no list is stored, getString returns null and split throws; the catch prints the
            // error and leaves wordTree as it was.
            Set<String> sensitiveWords = new HashSet<String>(Arrays.asList(sWords.split(",")));
            buildTree(sensitiveWords);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean containsSensitive(String source, int matchRule){
        boolean hasSensitive = false;
            // Every start index is tried. With "ab" in the trie, "xaby" matches at index 1, so the
            // result is true.
            for(int i = 0; i < source.length(); i++){
                int length = matchLength(source, i, matchRule);
                if(length > 0)
                    hasSensitive=true;
        }
        return hasSensitive;
    }
}
