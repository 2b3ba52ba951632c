/*
 * One log row; PageTimer uses type 2 with a JSON page record as content.
 */
package cn.com.broadlink.sdk;

final class LogEntry {

    protected int type;

    protected String content;
}
