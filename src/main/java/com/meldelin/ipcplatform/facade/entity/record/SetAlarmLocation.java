/*
 * Response type with no fields of its own, so it carries only what ResponseResult defines.
 */
package com.meldelin.ipcplatform.facade.entity.record;

import com.meldelin.ipcplatform.facade.entity.common.ResponseResult;

import java.io.Serializable;

/**
 * 是否需要报警消息和定位
 * <p/>
 *
 */
public class SetAlarmLocation extends ResponseResult implements Serializable {
	private static final long serialVersionUID = 722520101153825320L;

}
