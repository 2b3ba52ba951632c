package com.galdarix.library.common.thread;

import com.galdarix.library.common.async.AsyncWork;

/**
 * 设备管理中的后台任务（同 AsyncWork）。
 */
public abstract class BackgroundTask<Params, Progress, Result> extends AsyncWork<Params, Progress, Result> {
}
