package com.melvetra.db;

import com.melvetra.bean.EntityHelp;

import java.util.List;

/**
 * The helper-tip state this phone holds, to hand to the smart-home cloud when the cloud has none:
 * the stored one, or a new one with no tip shown yet.
 */
public class HelpEntityBuilder {
    public EntityHelp build(DeviceDao db) {
        List<EntityHelp> helps = db.getHelpList(null, null);
        return helps.isEmpty() ? new EntityHelp() : helps.get(0);
    }
}
