/*
 * Holds a titled set of filter conditions that objectFromData parses from JSON with Gson. The
 * outer object carries the title and a nested ConditionBean. Its snake_case fields match the JSON
 * keys directly, so no renaming annotations are needed.
 */
package com.teltezo.jiluedu.bean;

import com.google.gson.Gson;

import java.io.Serializable;

public class MoreConditionInfo  implements Serializable{


    /**
     * condition : {"grade_id":"20","subject_id":"466","stage_id":"0","kw":"","column_id":""}
     * title : 中考语文
     */

    private ConditionBean condition;
    private String title;

    /**
     * Builds a new Gson on each call. Malformed JSON makes Gson throw JsonSyntaxException, and
     * keys with no matching field are ignored.
     */
    public static MoreConditionInfo objectFromData(String str) {

        return new Gson().fromJson(str, MoreConditionInfo.class);
    }

    public ConditionBean getCondition() {
        return condition;
    }

    public String getTitle() {
        return title;
    }

    public void setCondition(ConditionBean condition) {
        this.condition = condition;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Being static, it needs no enclosing MoreConditionInfo to be created or parsed on its own.
     */
    public static class ConditionBean {
        /**
         * grade_id : 20
         * subject_id : 466
         * stage_id : 0
         * kw :
         * column_id :
         */

        private String grade_id;
        /**
         * Every condition is a String, matching the quoted values in the sample. Ids such as
         * grade_id and subject_id must be parsed before any numeric use.
         */
        private String subject_id;
        private String stage_id;
        private String kw;
        private String column_id;
        /**
         * tag_id is not in the sample, so it stays null whenever the JSON omits it.
         */
        private String tag_id;

        /**
         * Parses a condition object that stands alone, for JSON holding only the inner object and
         * no title.
         */
        public static ConditionBean objectFromData(String str) {

            return new Gson().fromJson(str, ConditionBean.class);
        }

        public String getGrade_id() {
            return grade_id;
        }

        public String getSubject_id() {
            return subject_id;
        }

        public String getStage_id() {
            return stage_id;
        }

        public String getKw() {
            return kw;
        }

        public String getColumn_id() {
            return column_id;
        }

        public String getTag_id() {
            return tag_id;
        }

        public void setGrade_id(String grade_id) {
            this.grade_id = grade_id;
        }

        public void setSubject_id(String subject_id) {
            this.subject_id = subject_id;
        }

        public void setStage_id(String stage_id) {
            this.stage_id = stage_id;
        }

        public void setKw(String kw) {
            this.kw = kw;
        }

        public void setColumn_id(String column_id) {
            this.column_id = column_id;
        }

        public void setTag_id(String tag_id) {
            this.tag_id = tag_id;
        }
    }
}
