package com.meldelin.ipcplatform.facade.entity.record;

import com.meldelin.ipcplatform.facade.entity.device.RecordInfo;

/**
 * 报警消息的一段录像
 */
public class MessageVideoInfo extends RecordInfo {

	private static final long serialVersionUID = 1L;
}
