/*
 * Response with an int code, msg and a list of DataBean entries, each giving area and game ids and
 * titles plus small and large picture URLs.
 */
package com.ctc.itv.yueme.mvp.model.jsondata;

import java.io.Serializable;
import java.util.List;

public class GameListDT extends BaseRtDT {

    public int code;
    public String msg;
    public List<DataBean> data;

    public static class DataBean implements Serializable{

        public int area_id;
        public String small_picture_url;
        public String large_picture_url;
        public int game_id;
        public String game_title;
        public String area_title;
    }
}
