/*
 * LiteOrm table row that stores a hardware id, gateway ip and mac, and int game and area ids.
 */
package com.ctc.itv.yueme.mvp.model.jsondata;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

@Table(value = "GameDBDT")
public class GameDBDT extends BaseRtDT  {

    /**
     * Auto-increment key assigned by the table; a new object starts at -1.
     */
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    public int _id = -1;

    public String hardware_id;
    public String gw_ip;
    public String gw_mac;
    public int game_id;
    public int area_id;


    public GameDBDT(String hardware_id, String gw_ip, String gw_mac, int game_id, int area_id) {
        this.hardware_id = hardware_id;
        this.gw_ip = gw_ip;
        this.gw_mac = gw_mac;
        this.game_id = game_id;
        this.area_id = area_id;
    }




    /**
     * Builds JSON-style text by concatenation, e.g. (h, i, m, 3, 7) gives
     * {"hardware_id":"h","gw_ip":"i","gw_mac":"m","game_id":3,"area_id":7}; a null string shows as
     * "null" in quotes, and _id is left out.
     */
    @Override
    public String toString() {
        return "{" +
                "\"hardware_id\":\"" + hardware_id + '\"' +
                ",\"gw_ip\":\"" + gw_ip + '\"' +
                ",\"gw_mac\":\"" + gw_mac + '\"' +
                ",\"game_id\":" + game_id +
                ",\"area_id\":" + area_id +
                '}';
    }
}
