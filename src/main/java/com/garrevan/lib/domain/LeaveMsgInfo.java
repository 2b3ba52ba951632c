package com.garrevan.lib.domain;

/**
 * 设备留言：按时间从新到旧排序，msgId 相同即为同一条。
 */
public class LeaveMsgInfo implements Comparable<LeaveMsgInfo> {

	private String msgId;
	private String time;
	private String readFlag;
	private String imageUrl;
	private String flag;
	private String[] users;

	public String getMsgId() { return msgId; }
	public void setMsgId(String msgId) { this.msgId = msgId; }
	public String getTime() { return time; }
	public void setTime(String time) { this.time = time; }
	public String getReadFlag() { return readFlag; }
	public void setReadFlag(String readFlag) { this.readFlag = readFlag; }
	public String getImageUrl() { return imageUrl; }
	public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
	public String getFlag() { return flag; }
	public void setFlag(String flag) { this.flag = flag; }
	public String[] getUsers() { return users; }
	public void setUsers(String[] users) { this.users = users; }

	@Override
	public int compareTo(LeaveMsgInfo other) {
		return Long.valueOf(parseTime(other.time)).compareTo(parseTime(time));
	}

	private static long parseTime(String time) {
		try {
			return Long.parseLong(time);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof LeaveMsgInfo && msgId != null && msgId.equals(((LeaveMsgInfo) o).msgId);
	}

	@Override
	public int hashCode() {
		return msgId == null ? 0 : msgId.hashCode();
	}
}
