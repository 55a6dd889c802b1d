package com.zaldevia.beijing.myapp.bean;

import java.util.List;

/**
 * cindex of a column without banner: the ids of all its items.
 */
public class PhotoBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<IndexBean> index;

        public List<IndexBean> getIndex() {
            return index;
        }

        public static class IndexBean {
            private String id;

            public String getId() {
                return id;
            }
        }
    }
}
