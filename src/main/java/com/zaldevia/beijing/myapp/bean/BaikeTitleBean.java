/*
 * Gson target for the columns answer: data.colums holds one entry per column with its id, title
 * and page url. Field names keep the JSON keys, colums included, since Gson matches by name.
 */
package com.zaldevia.beijing.myapp.bean;

import java.util.List;

/**
 * intro-columns: the encyclopedia columns.
 */
public class BaikeTitleBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ColumsBean> colums;

        public List<ColumsBean> getColums() {
            return colums;
        }

        public static class ColumsBean {
            private String columnId;
            private String title;
            private String url;

            public String getColumnId() {
                return columnId;
            }

            public String getTitle() {
                return title;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
