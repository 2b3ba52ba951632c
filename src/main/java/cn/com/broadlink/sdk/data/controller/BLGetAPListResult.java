/*
 * BLBaseResult that also holds an access-point list, created empty in the constructor.
 */
package cn.com.broadlink.sdk.data.controller;

import cn.com.broadlink.sdk.result.BLBaseResult;

import java.util.ArrayList;
import java.util.List;

public class BLGetAPListResult extends BLBaseResult {

    private List<Object> apList;

    public BLGetAPListResult(){

        apList = new ArrayList<>();
    }

}
