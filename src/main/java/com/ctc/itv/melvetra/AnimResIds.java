package com.ctc.itv.melvetra;

/** The anim resources of the TV box screens (com.ctc.melvetra.itv), by their R.anim names. */
public final class AnimResIds {

	public static final int tv_enter_from_left = R.anim.tv_enter_from_left;
	public static final int tv_enter_from_right = R.anim.tv_enter_from_right;
	public static final int tv_enter_next_step = R.anim.tv_enter_next_step;
	public static final int tv_enter_pre_step = R.anim.tv_enter_pre_step;
	public static final int tv_enteralpha = R.anim.tv_enteralpha;
	public static final int tv_exit_from_left = R.anim.tv_exit_from_left;
	public static final int tv_exit_from_right = R.anim.tv_exit_from_right;
	public static final int tv_exit_next_step = R.anim.tv_exit_next_step;
	public static final int tv_exit_pre_step = R.anim.tv_exit_pre_step;
	public static final int tv_img_to_down = R.anim.tv_img_to_down;
	public static final int tv_img_to_up = R.anim.tv_img_to_up;

	private AnimResIds() {
	}
}
