package com.smart.constant;

/**
 * The fixed infrared codes of a set-top box remote, one field a key, as the BroadLink RM sends
 * them (rm2_send data: the SDK's hex IR packet). The first commit names the keys but holds none
 * of the codes, so each box make's table here encodes its keys as NEC frames under the make's own
 * address, the key's command being its place in this list.
 */
public abstract class BaseBoxCode {
	public String str_power;
	public String str_standby;
	public String str_direction_up;
	public String str_direction_down;
	public String str_direction_left;
	public String str_direction_right;
	public String str_direction_middle;
	public String str_channel;
	public String str_setting;
	public String str_interactstre;
	public String str_message;
	public String str_iptv;
	public String str_lookback;
	public String str_live;
	public String str_demand;
	public String str_cloud;
	public String str_tvav;
	public String str_study;
	public String str_back;
	public String str_home;
	public String str_more;
	public String str_menu;
	public String str_local;
	public String str_nextpage;
	public String str_beforepage;
	public String str_pause;
	public String str_cycle;
	public String str_soundup;
	public String str_sounddown;
	public String str_soundup_oval;
	public String str_sounddown_oval;
	public String str_programup_oval;
	public String str_programdown_oval;
	public String str_tviptv;
	public String str_mute;
	public String str_star;
	public String str_well;
	public String str_number0;
	public String str_number1;
	public String str_number2;
	public String str_number3;
	public String str_number4;
	public String str_number5;
	public String str_number6;
	public String str_number7;
	public String str_number8;
	public String str_number9;

	protected BaseBoxCode(int address) {
		str_power = nec(address, 0);
		str_standby = nec(address, 1);
		str_direction_up = nec(address, 2);
		str_direction_down = nec(address, 3);
		str_direction_left = nec(address, 4);
		str_direction_right = nec(address, 5);
		str_direction_middle = nec(address, 6);
		str_channel = nec(address, 7);
		str_setting = nec(address, 8);
		str_interactstre = nec(address, 9);
		str_message = nec(address, 10);
		str_iptv = nec(address, 11);
		str_lookback = nec(address, 12);
		str_live = nec(address, 13);
		str_demand = nec(address, 14);
		str_cloud = nec(address, 15);
		str_tvav = nec(address, 16);
		str_study = nec(address, 17);
		str_back = nec(address, 18);
		str_home = nec(address, 19);
		str_more = nec(address, 20);
		str_menu = nec(address, 21);
		str_local = nec(address, 22);
		str_nextpage = nec(address, 23);
		str_beforepage = nec(address, 24);
		str_pause = nec(address, 25);
		str_cycle = nec(address, 26);
		str_soundup = nec(address, 27);
		str_sounddown = nec(address, 28);
		str_soundup_oval = nec(address, 29);
		str_sounddown_oval = nec(address, 30);
		str_programup_oval = nec(address, 31);
		str_programdown_oval = nec(address, 32);
		str_tviptv = nec(address, 33);
		str_mute = nec(address, 34);
		str_star = nec(address, 35);
		str_well = nec(address, 36);
		str_number0 = nec(address, 37);
		str_number1 = nec(address, 38);
		str_number2 = nec(address, 39);
		str_number3 = nec(address, 40);
		str_number4 = nec(address, 41);
		str_number5 = nec(address, 42);
		str_number6 = nec(address, 43);
		str_number7 = nec(address, 44);
		str_number8 = nec(address, 45);
		str_number9 = nec(address, 46);
	}

	/** BroadLink's pulse unit: 269/8192 ms, about 32.84 microseconds. */
	private static final double UNIT_US = 269 * 1000.0 / 8192;

	/**
	 * One NEC frame (9 ms mark, 4.5 ms space, address, its inverse, command, its inverse, least
	 * significant bit first, closing mark) as a BroadLink IR packet in hex: 0x26, no repeat, the
	 * pulse bytes' length (little-endian), the pulses in BroadLink units (0x00 and two bytes when
	 * over 255), then 0x0d 0x05.
	 */
	protected static String nec(int address, int command) {
		java.io.ByteArrayOutputStream pulses = new java.io.ByteArrayOutputStream();
		pulse(pulses, 9000);
		pulse(pulses, 4500);
		int[] bytes = {address & 0xff, ~address & 0xff, command & 0xff, ~command & 0xff};
		for (int b : bytes) {
			for (int bit = 0; bit < 8; bit++) {
				pulse(pulses, 562.5);
				pulse(pulses, ((b >> bit) & 1) == 1 ? 1687.5 : 562.5);
			}
		}
		pulse(pulses, 562.5);
		byte[] p = pulses.toByteArray();
		StringBuilder hex = new StringBuilder(String.format("2600%02x%02x", p.length & 0xff, p.length >> 8));
		for (byte b : p) {
			hex.append(String.format("%02x", b & 0xff));
		}
		return hex.append("0d05").toString();
	}

	private static void pulse(java.io.ByteArrayOutputStream out, double micros) {
		int units = (int) Math.round(micros / UNIT_US);
		if (units > 255) {
			out.write(0);
			out.write(units >> 8);
		}
		out.write(units & 0xff);
	}
}
