/*
 * Banner payload: a count kept as a string, three lists (image URLs, link URLs and integer
 * parameter types) that stay null unless filled, and city and province strings.
 */
package com.ctc.itv.yueme.mvp.model.jsondata;

import java.io.Serializable;
import java.util.ArrayList;

public class BannerDataDT implements Serializable {
    public String bannerCount;
    public ArrayList<String> bannerImgUrlList;
    public ArrayList<String> bannerUrlList;
    public ArrayList<Integer> bannerUrlParamTypeList;
    public String city;
    public String province;

}
