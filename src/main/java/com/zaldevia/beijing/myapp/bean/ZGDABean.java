/*
 * Gson target for the history answer. data.history holds the entries, each with a number, title,
 * location, description and image url. data.athlete holds only image urls. Every value is a
 * string, so num keeps a leading zero such as "01".
 */
package com.zaldevia.beijing.myapp.bean;

import java.util.List;

/**
 * china-history: the history entries and the athletes.
 */
public class ZGDABean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Null when the key is absent, and possibly empty when present.
         */
        private List<HistoryBean> history;
        private List<AthleteBean> athlete;

        public List<HistoryBean> getHistory() {
            return history;
        }

        public List<AthleteBean> getAthlete() {
            return athlete;
        }

        public static class HistoryBean {
            private String num;
            private String title;
            private String location;
            private String desc;
            private String imgurl;

            public String getNum() {
                return num;
            }

            public String getTitle() {
                return title;
            }

            public String getLocation() {
                return location;
            }

            public String getDesc() {
                return desc;
            }

            public String getImgurl() {
                return imgurl;
            }
        }

        public static class AthleteBean {
            private String imgurl;

            public String getImgurl() {
                return imgurl;
            }
        }
    }
}
