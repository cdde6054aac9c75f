/*
 * Holds a price as a currency plus a float total, which the setter rounds to two decimals.
 */
package com.velravik.sdk.platform.entity.cloud;

import com.velravik.sdk.platform.constant.cloud.Currency;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class UserServicePriceInfo implements Serializable {

	public Currency currency;

	public float totalFee;

	public Currency getCurrency() {
		return currency;
	}

	public float getTotalFee() {
		return totalFee;
	}

	public void setCurrency(Currency currency) {
		this.currency = currency;
	}
	

	public void setTotalFee(float totalFee) {
		// 保留两位小数；固定使用'.'作为小数点，以便Float.valueOf能解析
		DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
		// For example, 12.3456f formats to "12.35" and parses back to the nearest float. 0.5f
		// gives ".50", which Float.valueOf still reads.
		this.totalFee = Float.valueOf(df.format(totalFee));
	}

}
