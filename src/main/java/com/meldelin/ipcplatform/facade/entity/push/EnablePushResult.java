/*
 * Typed response for turning push on; it carries only the inherited ResponseResult state.
 */
package com.meldelin.ipcplatform.facade.entity.push;

import com.meldelin.ipcplatform.facade.entity.common.ResponseResult;

public class EnablePushResult extends ResponseResult{

    private static final long serialVersionUID = 5942601602334713578L;

}
