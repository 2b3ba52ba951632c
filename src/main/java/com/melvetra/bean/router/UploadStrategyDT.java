/*
 * Holds an upload-strategy response: a result, a message, an upload URL and a nested StrategyDT.
 * The litesuits ORM annotations let StrategyDT be stored in its own table, with timing, size,
 * count, mode and eight per-log int settings.
 */
package com.melvetra.bean.router;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import java.io.Serializable;

public class UploadStrategyDT extends BaseDT {
    private static final long serialVersionUID = 1L;

    public String result;
    public String msg;
    public StrategyDT strategy;
    public String uploadUrl;

    /**
     * The Table annotation maps StrategyDT to the "UploadStrategy" table. As a non-static inner
     * class, it needs an enclosing UploadStrategyDT instance to be created.
     */
    @Table("UploadStrategy")
    public class StrategyDT implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * With AUTO_INCREMENT, the ORM generates the key itself. The field starts at -1 before
         * that happens.
         */
        @PrimaryKey(AssignType.AUTO_INCREMENT)
        public int _id = -1;
        public long Time;
        public long Timeed;
        public long Logtime;
        public int Logsize;
        public int Switch;
        public long Filesize;
        public String Next;
        public int Filenum;
        public int Mode;
        public int Log8;
        public int Log7;
        public int Log6;
        public int Log5;
        public int Log4;
        public int Log3;
        public int Log2;
        public int Log1;
    }
}
