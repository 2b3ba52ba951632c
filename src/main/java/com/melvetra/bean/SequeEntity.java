/*
 * Construction advances the shared AppConfig.sequenceId and keeps the resulting value;
 * setSequenceId later changes only this instance's copy, not the shared value.
 */
package com.melvetra.bean;

import com.melvetra.config.AppConfig;
import com.melvetra.utils.StringUtils;

/**
 * 序列号封装
 */
public class SequeEntity
{

	private String SequenceId;

	public SequeEntity()
	{
		// 更新共享的序列号并取其当前值
		AppConfig.sequenceId = StringUtils
				.randomNumber(AppConfig.sequenceId);
		this.SequenceId = AppConfig.sequenceId;
	}

	public String getSequenceId()
	{
		return SequenceId;
	}

	public void setSequenceId(String sequenceId)
	{
		SequenceId = sequenceId;
	}
}
