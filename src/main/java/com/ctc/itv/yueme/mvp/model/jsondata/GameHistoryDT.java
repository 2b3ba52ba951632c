/*
 * LiteOrm table row holding a single name string, keyed by an auto-increment _id that starts at -1
 * on new objects.
 */
package com.ctc.itv.yueme.mvp.model.jsondata;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

@Table(value = "GameHistoryDT")
public class GameHistoryDT extends BaseDT {

    private static final long serialVersionUID = 1L;

    @PrimaryKey(AssignType.AUTO_INCREMENT)
    public int _id = -1;

    public String name;

    public GameHistoryDT(String name) {
        this.name = name;
    }

}
