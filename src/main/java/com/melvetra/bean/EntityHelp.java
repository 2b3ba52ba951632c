/*
 * Describes the help table in two parallel ways: static string constants give the table name and
 * column names for building queries, while instance fields with getters and setters hold one row's
 * values. Every row value is an int and reads 0 until its setter runs, so an unfilled object looks
 * like a row of zeros. Constant names, column strings and field names follow different patterns,
 * so code that moves a column value into a field has to pair them explicitly rather than by
 * matching names.
 */
package com.melvetra.bean;

/**
 * 帮助信息表
 *
 */
public class EntityHelp {

    /**
     * Table name to use with the column constants below. These are compile-time String constants,
     * so they are inlined into calling classes, and changing one means recompiling every class
     * that reads it.
     */
    public final static String TABLE="help";

    /**
     * Column strings: several drop the help_ prefix the matching field carries. For example, BOXHW
     * is control_box_huawei, while its field is help_control_box_huawei.
     */
    public final static String ID="help_id";
    /**
     * No field in this class pairs with this column, so a row object cannot carry its value.
     */
    public final static String USERNAME="username";
    public final static String BOXHW="control_box_huawei";
    public final static String BOXZX="control_box_zhongxing";
    public final static String BOXGQ="control_box_gaoqing";
    public final static String BOXOTHER="control_box_other";
    public final static String TV="control_tv";
    public final static String AIRCONDITIONCLOUD="control_aircondition_cloud";
    public final static String AIRCONDITIONCOMMON="control_aircondition_common";
    public final static String CONTROL="help_control";
    public final static String FUBLSOCKET="fast_union_bl_socket";
    public final static String FUBLCONTROL="fast_union_bl_control";
    public final static String FUBLENVIRONMENT="fast_union_bl_environment";
    public final static String URLID="help_url_id";
    
	/**
	 * Row values. help_id pairs with ID, and the fast_union_bl_* fields use exactly their column
	 * strings as names.
	 */
	private int help_id ;
	private int help_control_box_huawei ;
	private int help_control_box_zhongxing ;
	private int help_control_box_gaoqing ;
	private int help_control_box_other ;
	private int help_control_tv ;
	private int help_control_aircondition_cloud ;
	private int help_control_aircondition_custom ;
	private int help_control ;
	private int fast_union_bl_socket;
    private int fast_union_bl_control;
    private int fast_union_bl_environment;
    private int help_url_id;
	
	/**
	 * Accessors are plain reads and writes with no validation, so any int, including negatives, is
	 * stored as given.
	 */
	public int getHelp_url_id() {
		return help_url_id;
	}
	public void setHelp_url_id(int help_url_id) {
		this.help_url_id = help_url_id;
	}
	public int getHelp_id() {
		return help_id;
	}
	public void setHelp_id(int help_id) {
		this.help_id = help_id;
	}
	public int getHelp_control_box_huawei() {
		return help_control_box_huawei;
	}
	public void setHelp_control_box_huawei(int help_control_box_huawei) {
		this.help_control_box_huawei = help_control_box_huawei;
	}
	public int getHelp_control_box_zhongxing() {
		return help_control_box_zhongxing;
	}
	public void setHelp_control_box_zhongxing(int help_control_box_zhongxing) {
		this.help_control_box_zhongxing = help_control_box_zhongxing;
	}
	public int getHelp_control_box_gaoqing() {
		return help_control_box_gaoqing;
	}
	public void setHelp_control_box_gaoqing(int help_control_box_gaoqing) {
		this.help_control_box_gaoqing = help_control_box_gaoqing;
	}
	public int getHelp_control_box_other() {
		return help_control_box_other;
	}
	public void setHelp_control_box_other(int help_control_box_other) {
		this.help_control_box_other = help_control_box_other;
	}
	public int getHelp_control_tv() {
		return help_control_tv;
	}
	public void setHelp_control_tv(int help_control_tv) {
		this.help_control_tv = help_control_tv;
	}
	public int getHelp_control_aircondition_cloud() {
		return help_control_aircondition_cloud;
	}
	public void setHelp_control_aircondition_cloud(
			int help_control_aircondition_cloud) {
		this.help_control_aircondition_cloud = help_control_aircondition_cloud;
	}
	public int getHelp_control_aircondition_custom() {
		return help_control_aircondition_custom;
	}
	public void setHelp_control_aircondition_custom(
			int help_control_aircondition_custom) {
		this.help_control_aircondition_custom = help_control_aircondition_custom;
	}
	public int getHelp_control() {
		return help_control;
	}
	public void setHelp_control(int help_control) {
		this.help_control = help_control;
	}
	public int getFast_union_bl_socket() {
		return fast_union_bl_socket;
	}
	public int getFast_union_bl_control() {
		return fast_union_bl_control;
	}
	public int getFast_union_bl_environment() {
		return fast_union_bl_environment;
	}
	public void setFast_union_bl_socket(int fast_union_bl_socket) {
		this.fast_union_bl_socket = fast_union_bl_socket;
	}
	public void setFast_union_bl_control(int fast_union_bl_control) {
		this.fast_union_bl_control = fast_union_bl_control;
	}
	public void setFast_union_bl_environment(int fast_union_bl_environment) {
		this.fast_union_bl_environment = fast_union_bl_environment;
	}


}
