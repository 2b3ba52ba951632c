/*
 * Row type for the AppItem table, mapped with LiteOrm annotations. It holds one app entry's name,
 * plugin name, icon URL, two background resource strings and several integer flags. The database
 * key is _id, separate from the id field that the ten-argument constructor sets. The no-argument
 * constructor leaves every field at its Java default.
 */
package com.melvetra.bean;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

@Table("AppItem")
public class AppItem {
    public int id;
    public String name;
    public String plugin_name;
    public int ischecked;
    public int isshow;
    public int boxshow;
    public String iconurl;
    public int type;
    public String resbgId;
    public String resbgId2;
    /**
     * Because _id is auto-incremented and the constructor never sets it, two items with the same
     * id are stored as separate rows.
     */
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    public int _id;

    public AppItem(int id, String name, String plugin_name, int ischecked, int isshow, int boxshow, String iconurl, int type, String resbgId, String resbgId2) {
        this.id = id;
        this.name = name;
        this.plugin_name = plugin_name;
        this.ischecked = ischecked;
        this.isshow = isshow;
        this.boxshow = boxshow;
        this.iconurl = iconurl;
        this.type = type;
        this.resbgId = resbgId;
        this.resbgId2 = resbgId2;
    }

    public AppItem() {
    }

    @Override
    public String toString() {
        return "AppItem{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", plugin_name='" + plugin_name + '\'' +
                ", ischecked=" + ischecked +
                ", isshow=" + isshow +
                ", boxshow=" + boxshow +
                ", iconurl='" + iconurl + '\'' +
                ", type=" + type +
                ", resbgId='" + resbgId + '\'' +
                ", resbgId2='" + resbgId2 + '\'' +
                '}';
    }

}
