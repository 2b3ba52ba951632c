/*
 * Holds a product's identifiers, name, pricing and rental fields as Strings, all starting empty
 * except expires, which defaults to 72; it is Serializable.
 */
package com.torsazo.itv.data;

import java.io.Serializable;

public class ProductInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	public String productId = "";
	public String contentId = "";
	public String serviceId = "";
	public String columnId = "";
	public String productName = "";
	public String productDesc = "";
	public String type = "";
	public String price = "";
	public String expires = "72";
	public String rentalTerm = "";
	public String times = "";
	public String isFree = "";
}
