/*
 * LiteOrm-mapped row holding a start time, phone, date string and remaining time, keyed by an
 * auto-increment id.
 */
package com.melvetra.bean.router;

import com.litesuits.orm.db.annotation.Default;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.enums.AssignType;

public class ChinaNetTimeDT extends BaseDT {
    private static final long serialVersionUID = 1L;

    @PrimaryKey(AssignType.AUTO_INCREMENT)
    public int _id = -1;

    public long startTime;
    public String phone;
    public String ymd;
    /**
     * The 7200 is a column default given to the ORM; the Java field has no initializer and starts
     * at 0.
     */
    @Default("7200")
    public int restTime;
    public String blank1;
    public String blank2;

}
