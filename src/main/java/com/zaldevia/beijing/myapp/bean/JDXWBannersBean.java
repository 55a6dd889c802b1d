/*
 * Gson target for a column index. data.focus lists the banner items, each with an image URL and
 * the news id it opens, and data.index lists the id of every item. Field names must match the JSON
 * keys for Gson to fill them.
 */
package com.zaldevia.beijing.myapp.bean;

import java.util.List;

/**
 * cindex: a column's focus items (banner) and the ids of all its items.
 */
public class JDXWBannersBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Null, not empty, when the key is missing from the JSON.
         */
        private List<FocusBean> focus;
        private List<IndexBean> index;

        public List<FocusBean> getFocus() {
            return focus;
        }

        public List<IndexBean> getIndex() {
            return index;
        }

        public static class FocusBean {
            private String imgUrl;
            private String newsId;

            public String getImgUrl() {
                return imgUrl;
            }

            public String getNewsId() {
                return newsId;
            }
        }

        public static class IndexBean {
            private String id;

            public String getId() {
                return id;
            }
        }
    }
}
