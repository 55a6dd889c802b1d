/*
 * Gson target for one news item with a title, source, page url and image url; ReportAdapter shows
 * the title, source and image.
 */
package com.zaldevia.beijing.myapp.bean;

public class JDXWContentBean {
    private String title;
    private String source;
    private String url;
    private String imgurl;

    public String getTitle() {
        return title;
    }

    public String getSource() {
        return source;
    }

    public String getUrl() {
        return url;
    }

    public String getImgurl() {
        return imgurl;
    }
}
