/*
 * Maps a brand key to a drawable resource id by exact, case-sensitive string match. Null or any
 * unlisted brand gets 0, which callers must treat as no icon.
 */
package com.smart.togic;

import com.ctc.itv.melvetra.R;

public class BrandIconResolver {

	public static int getBrandIconRes(String brand) {
		return "bolian".equals(brand) ? R.drawable.img_smart_factory_bolian
				: "lecheng".equals(brand) ? R.drawable.img_smart_factory_lecheng
				: "yingshi".equals(brand) ? R.drawable.img_smart_factory_yingshi
				: "landing".equals(brand) ? R.drawable.img_smart_factory_landing
				: "dahuakeji".equals(brand) ? R.drawable.img_smart_factory_dahuakeji
				: "saida".equals(brand) ? R.drawable.img_smart_factory_saida
				: "qingguo".equals(brand) ? R.drawable.img_smart_factory_qingguo : 0;
	}
}
