/*
 * Formats a byte count in binary units with up to two decimals, picking the largest of T, G or M
 * that fits and otherwise falling back to whole K.
 */
package com.zalvafen.smart.utils;

import java.text.DecimalFormat;

public class StringUtil {
	
	
	  public static String formateSize(long initSize) {

	    DecimalFormat df = new DecimalFormat("#.##");
	    String newSize = "";

	    long temp = initSize / 1099511627776L;//T
	    long tempB = initSize % 1099511627776L;

	    if (temp > 0L) {// T
	      newSize = df.format(temp + (double) tempB / 1099511627776L) + "T";
	      MyLogUtil.i(newSize);
	    } else {//G
	      // Example: 1610612736 bytes is 1 G plus 536870912 bytes, which gives 1.5G.
	      temp = initSize / 1073741824L;
	      tempB = initSize % 1073741824L;
	      
	      if (temp > 0L) {// G
	        newSize = df.format(temp + (double) tempB / 1073741824L) + "G";
	        MyLogUtil.i(newSize);
	      } else {//M
	        temp = initSize / 1048576L;
	        tempB = initSize % 1048576L;
	        
	        if (temp > 0L) {// M
	          newSize = df.format(temp + (double) tempB / 1048576L) + "M";
	          MyLogUtil.i(newSize);
	        } else {//K
	          temp = initSize / 1024L;
	          // Below 1 MB only the integer quotient is shown, so 1500 bytes gives 1K and anything
	          // under 1024 gives 0K.
	          newSize = df.format(temp) + "K";
	          MyLogUtil.i(newSize);
	        }
	      }
	    }

	    return newSize;
	  }
	  
}
