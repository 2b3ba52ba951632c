/*
 * Response holder with an Ack string and the list of plugins it reports.
 */
package com.ctc.itv.yueme.mvp.model.jsondata;

import java.util.List;

public class PluginList3DT extends BaseRtDT {

	public String Ack;
	public List<PluginBeanDT> Plugin;
}
