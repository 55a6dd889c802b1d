package com.zaldevia.beijing.myapp.bean;

public class XMJSBean {
    private String title;
    private String url;
    private String imgurl;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getImgurl() {
        return imgurl;
    }
}
