package com.melvetra.db;

import android.content.Context;

import com.melvetra.bean.EntityCode;
import com.melvetra.bean.EntityControl;
import com.melvetra.bean.EntityDevice;
import com.melvetra.bean.EntityHelp;
import com.melvetra.bean.FileUpload2Ecloud;
import com.smart.db.DbQuery;

import java.util.List;

/**
 * The smart-home devices, their remotes (controls), the remotes' codes and the helper tips, kept
 * in the app's object store. Where clauses name the entities' fields ("device_url_id = ?").
 */
public class DeviceDao {
    private static DeviceDao instance;

    public DeviceDao(Context context) {
        if (DbQuery.instance == null) {
            DbQuery.init(context, "smart.db");
        }
    }

    public static DeviceDao getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceDao(context);
        }
        return instance;
    }

    public List<EntityDevice> queryDevices(String where, String[] args) {
        return DbQuery.query(EntityDevice.class, where, args);
    }

    public long count(String where, String[] args) {
        return DbQuery.count(EntityDevice.class, where, args);
    }

    public long insertDevice(EntityDevice device) {
        return DbQuery.save(device);
    }

    public int updateDevice(EntityDevice device, String where, String[] args) {
        return DbQuery.update(device, where, args);
    }

    /** Updates the stored device with the same device_url_id. */
    public int update(EntityDevice device) {
        return updateDevice(device, "device_url_id = ?", new String[]{device.getDevice_url_id() + ""});
    }

    public int deleteDevices(String where, String[] args) {
        return DbQuery.delete(EntityDevice.class, where, args);
    }

    /** A file transfer's record (its name, path, sizes and direction), kept before it starts. */
    public long insert(FileUpload2Ecloud record) {
        return DbQuery.save(record);
    }

    /** The bytes done so far of the transfer whose file is at fullPath. */
    public int updateProgress(String fullPath, long prosize) {
        List<FileUpload2Ecloud> records = DbQuery.query(FileUpload2Ecloud.class, "fullPath = ?", new String[]{fullPath});
        for (FileUpload2Ecloud record : records) {
            record.setProsize(prosize);
            DbQuery.update(record, "fullPath = ?", new String[]{fullPath});
        }
        return records.size();
    }

    public List<EntityControl> queryControls(String where, String[] args) {
        return DbQuery.query(EntityControl.class, where, args);
    }

    public long insertControl(EntityControl control) {
        return DbQuery.save(control);
    }

    public int updateControl(EntityControl control, String where, String[] args) {
        return DbQuery.update(control, where, args);
    }

    public int deleteControls(String where, String[] args) {
        return DbQuery.delete(EntityControl.class, where, args);
    }

    /** Deletes the remotes that match, and the codes that match the same clause. */
    public int delete(String where, String[] args) {
        return deleteControls(where, args) + deleteCodes(where, args);
    }

    public List<EntityCode> queryCodes(String where, String[] args) {
        return DbQuery.query(EntityCode.class, where, args);
    }

    public long insertCode(EntityCode code) {
        return DbQuery.save(code);
    }

    public int updateCode(EntityCode code, String where, String[] args) {
        return DbQuery.update(code, where, args);
    }

    public int deleteCodes(String where, String[] args) {
        return DbQuery.delete(EntityCode.class, where, args);
    }

    public List<EntityHelp> getHelpList(String where, String[] args) {
        return DbQuery.query(EntityHelp.class, where, args);
    }

    public long insertHelp(EntityHelp help) {
        return DbQuery.save(help);
    }

    public int deleteAllHelps(String where, String[] args) {
        return DbQuery.delete(EntityHelp.class, where, args);
    }
}
