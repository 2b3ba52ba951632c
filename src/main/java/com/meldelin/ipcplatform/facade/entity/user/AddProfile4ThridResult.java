/*
 * Result type that adds nothing to ResponseResult; only its class tells this response apart.
 */
package com.meldelin.ipcplatform.facade.entity.user;

import com.meldelin.ipcplatform.facade.entity.common.ResponseResult;

/**
 * 三方绑定帐号
 * <p/>
 *
 */
public class AddProfile4ThridResult extends ResponseResult {
    private static final long serialVersionUID = -3479698425117459633L;
}
