package com.melvetra.content;

import com.smart.constant.BLBoxCodeHuawei;
import com.smart.constant.BLBoxCodeZhongxing;
import com.smart.constant.BaseBoxCode;

/**
 * The fixed key codes of the Huawei and ZTE set-top boxes that the BroadLink box remotes send:
 * the same tables as the smart-home screens' (BLBoxCodeHuawei, BLBoxCodeZhongxing), under the
 * names the older remotes use.
 */
public class ConstantCode {
    private static final BaseBoxCode HUAWEI = new BLBoxCodeHuawei();
    private static final BaseBoxCode ZTE = new BLBoxCodeZhongxing();

    public String power_switch_code = HUAWEI.str_power;
    public String box_home_code = HUAWEI.str_home;
    public String box_menu_code = HUAWEI.str_menu;
    public String box_back_code = HUAWEI.str_back;
    public String box_forward_code = HUAWEI.str_nextpage;
    public String box_volume_up_code = HUAWEI.str_soundup;
    public String box_volume_down_code = HUAWEI.str_sounddown;
    public String box_top_code = HUAWEI.str_direction_up;
    public String box_down_code = HUAWEI.str_direction_down;
    public String box_left_code = HUAWEI.str_direction_left;
    public String box_right_code = HUAWEI.str_direction_right;
    public String box_center_code = HUAWEI.str_direction_middle;

    public String zhongxing_box_top_code = ZTE.str_direction_up;
    public String zhongxing_box_down_code = ZTE.str_direction_down;
    public String zhongxing_box_left_code = ZTE.str_direction_left;
    public String zhongxing_box_right_code = ZTE.str_direction_right;
    public String zhongxing_box_center_code = ZTE.str_direction_middle;
    public String box_zhongxing_device_code = "zhongxing";
    public String box_zhongxing_study_code = ZTE.str_study;
    public String box_zhongxing_tv_iptv_code = ZTE.str_tviptv;
    public String box_zhongxing_switch_code = ZTE.str_power;
    public String box_zhongxing_standby_code = ZTE.str_standby;
    public String box_zhongxing_channel_code = ZTE.str_channel;
    public String box_zhongxing_volume_up_code = ZTE.str_soundup;
    public String box_zhongxing_volume_down_code = ZTE.str_sounddown;
    public String box_zhongxing_mute_code = ZTE.str_mute;
    public String box_zhongxing_set_code = ZTE.str_setting;
    public String box_zhongxing_cycle_code = ZTE.str_cycle;
    public String box_zhongxing_looking_back_code = ZTE.str_lookback;
    public String box_zhongxing_demand_code = ZTE.str_demand;
    public String box_zhongxing_live_code = ZTE.str_live;
    public String box_zhongxing_message_code = ZTE.str_message;
    public String box_zhongxing_home_code = ZTE.str_home;
    public String box_zhongxing_local_code = ZTE.str_local;
    public String box_zhongxing_pause_code = ZTE.str_pause;
    public String box_zhongxing_back_code = ZTE.str_back;
    public String box_zhongxing_volume_up_text_code = ZTE.str_soundup_oval;
    public String box_zhongxing_volume_down_text_code = ZTE.str_sounddown_oval;
    public String box_zhongxing_channel_up_code = ZTE.str_programup_oval;
    public String box_zhongxing_channel_down_code = ZTE.str_programdown_oval;
    public String box_zhongxing_before_page_code = ZTE.str_beforepage;
    public String box_zhongxing_next_page_code = ZTE.str_nextpage;
    public String box_zhongxing_num_one_code = ZTE.str_number1;
    public String box_zhongxing_num_two_code = ZTE.str_number2;
    public String box_zhongxing_num_three_code = ZTE.str_number3;
    public String box_zhongxing_num_four_code = ZTE.str_number4;
    public String box_zhongxing_num_five_code = ZTE.str_number5;
    public String box_zhongxing_num_six_code = ZTE.str_number6;
    public String box_zhongxing_num_seven_code = ZTE.str_number7;
    public String box_zhongxing_num_eight_code = ZTE.str_number8;
    public String box_zhongxing_num_nine_code = ZTE.str_number9;
    public String box_zhongxing_num_zero_code = ZTE.str_number0;
    public String box_zhongxing_well_code = ZTE.str_well;
    public String box_zhongxing_star_code = ZTE.str_star;
}
