/*
 * LiteOrm table IntelNewNameDT that maps a device MAC to a new name, keyed by an auto-increment
 * id.
 */
package com.melvetra.bean.router;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

@Table("IntelNewNameDT")
public class IntelNewNameDT extends BaseDT {
    private static final long serialVersionUID = 1L;

    @PrimaryKey(AssignType.AUTO_INCREMENT)
    public int id;

    public String MAC;

    public String newName;

    /**
     * Sets only MAC and newName; id is not passed in and keeps its int default.
     */
    public IntelNewNameDT(String MAC, String newName) {
        this.MAC = MAC;
        this.newName = newName;
    }
}
