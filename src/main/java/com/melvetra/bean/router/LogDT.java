/*
 * LiteOrm table Log holding one request record: user, type, URL, parameters, content, start, end
 * and taken times, a display time, and black1.
 */
package com.melvetra.bean.router;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

@Table("Log")
public class LogDT extends BaseDT {
    private static final long serialVersionUID = 1L;

    @PrimaryKey(AssignType.AUTO_INCREMENT)
    public int _id = -1;

    //用户id或者ip地址需要过滤请求
    public String user;
    public String type;
    public String url;
    public String param;
    public String content;
    public long startTime;
    public long endTime;
    /**
     * takeTime is stored rather than computed, so it matches endTime minus startTime (e.g. 1500 −
     * 1200 = 300) only if the writer sets it so.
     */
    public long takeTime;
    public String showTime;
    public String black1;

    /**
     * Each field prints as " |name = value" and the record ends in a newline, so concatenated
     * records stay one per line.
     */
    @Override
    public String toString() {
        return " |_id = " + _id +
                " |user = " + user +
                " |type = " + type +
                " |url = " + url +
                " |param = " + param +
                " |content = " + content +
                " |startTime = " + startTime +
                " |endTime = " + endTime +
                " |takeTime = " + takeTime +
                " |showTime = " + showTime +
                " |black1 = " + black1 +
                "\n";

    }
}
