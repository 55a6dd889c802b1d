/*
 * Gson target for one item with a title, source, page url and a list of image URLs read from the
 * JSON key images_3.
 */
package com.zaldevia.beijing.myapp.bean;

import java.util.List;

public class PhotoContentBean {
    private String title;
    private String source;
    private String url;
    private List<String> images_3;

    public String getTitle() {
        return title;
    }

    public String getSource() {
        return source;
    }

    public String getUrl() {
        return url;
    }

    public List<String> getImages_3() {
        return images_3;
    }
}
