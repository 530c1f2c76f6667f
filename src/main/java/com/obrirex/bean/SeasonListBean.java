/*
 * Contains only a nested ListBean that pairs a name with a url; the outer class has no members.
 */
package com.obrirex.bean;

public class SeasonListBean {


    public static class ListBean {

        private String name;
        private String url;

        /**
         * Sets both fields once, and nothing here changes them later; null arguments are stored as
         * given.
         */
        public ListBean(String name, String url) {
            this.name = name;
            this.url = url;
        }

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }
    }
}
