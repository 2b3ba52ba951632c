/*
 * Serializable holder for a banner reply: a Result string and one nested data object giving city,
 * province, count and three lists of image URLs, link URLs and link parameter types.
 */
package com.melvetra.bean.router;

import java.util.ArrayList;

public class BannerDT extends BaseDT {
    private static final long serialVersionUID = 1L;

    public String Result;

    /**
     * Created with the outer object, so it starts non-null; as an inner class, each instance holds
     * a reference to its BannerDT.
     */
    public BannerDataDT BannerData = new BannerDataDT();

    public class BannerDataDT implements java.io.Serializable {

        public String city;

        public String province;

        public String bannerCount;

        public ArrayList<String> bannerImgUrlList;

        public ArrayList<String> bannerUrlList;

        public ArrayList<Integer> bannerUrlParamTypeList;
    }
}
