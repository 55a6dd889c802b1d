/*
 * Gson target for the tabs answer: data.list holds each tab's id and display name, in the order of
 * the JSON array.
 */
package com.zaldevia.beijing.myapp.bean;

import java.util.List;

/**
 * index-tab: the news tabs.
 */
public class TitleBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String id;
            private String name;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }
    }
}
