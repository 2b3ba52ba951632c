/*
 * Timing state for one activity instance; every time is in milliseconds from
 * System.currentTimeMillis.
 */
package cn.com.broadlink.sdk;

final class PageRecord {

    protected String pageName;

    protected long startTime;

    protected long resumeTime;

    protected long useTime;
}
