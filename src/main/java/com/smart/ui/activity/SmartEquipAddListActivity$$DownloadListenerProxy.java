/*
 * Forwards every download-task scheduler callback to the method of the same name on the
 * SmartEquipAddListActivity held in obj, passing the task through unchanged. setListener must run
 * before any callback arrives, because each forwarder dereferences obj.
 */
package com.smart.ui.activity;

import com.arialyy.aria.core.download.DownloadTask;
import com.arialyy.aria.core.scheduler.AbsSchedulerListener;

public final class SmartEquipAddListActivity$$DownloadListenerProxy extends AbsSchedulerListener<DownloadTask> {
  private SmartEquipAddListActivity obj;

  public void onPre(DownloadTask task) {
    obj.onPre(task);
  }

  public void onTaskResume(DownloadTask task) {
    obj.onTaskResume(task);
  }

  public void onTaskStop(DownloadTask task) {
    obj.onTaskStop(task);
  }

  public void onTaskRunning(DownloadTask task) {
    obj.onTaskRunning(task);
  }

  public void onTaskFail(DownloadTask task) {
    obj.onTaskFail(task);
  }

  public void onTaskStart(DownloadTask task) {
    obj.onTaskStart(task);
  }

  public void onTaskCancel(DownloadTask task) {
    obj.onTaskCancel(task);
  }

  public void onTaskComplete(DownloadTask task) {
    obj.onTaskComplete(task);
  }

  /**
   * The cast throws ClassCastException when given anything other than a SmartEquipAddListActivity.
   */
  public void setListener(Object obj) {
    this.obj = (SmartEquipAddListActivity) obj;
  }
}
