/*
 * Plain pair of a title and a urlPath; it is not Serializable, and its fields are set by the
 * constructor but stay public and mutable.
 */
package com.ctc.itv.yueme.mvp.model.jsondata;

public class FaqItem {
    public String title;
    public String urlPath;

    public FaqItem(String title, String urlPath) {
        this.title = title;
        this.urlPath = urlPath;
    }
}
