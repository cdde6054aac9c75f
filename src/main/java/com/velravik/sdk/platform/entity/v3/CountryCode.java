/*
 * Holds one country's code, its phone code, a phoneCodeLan string and a flag marking whether this
 * entry is the current one, as a serializable bean whose public fields also have plain getters and
 * setters.
 */
package com.velravik.sdk.platform.entity.v3;

import java.io.Serializable;

public class CountryCode implements Serializable {

	public static final long serialVersionUID = 2529639019096427443L;

	public String countryCode;

	public String phoneCode;

	public String phoneCodeLan;

	/**
	 * The field and the isCurrent() getter share a name, which Java allows because fields and
	 * methods live in separate namespaces.
	 */
	public boolean isCurrent;

	public CountryCode(String countryCode, String phoneCode, String phoneCodeLan, boolean isCurrent) {
		this.countryCode = countryCode;
		this.phoneCode = phoneCode;
		this.phoneCodeLan = phoneCodeLan;
		this.isCurrent = isCurrent;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public String getPhoneCode() {
		return phoneCode;
	}

	public String getPhoneCodeLan() {
		return phoneCodeLan;
	}

	public boolean isCurrent() {
		return isCurrent;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public void setIsCurrent(boolean isCurrent) {
		this.isCurrent = isCurrent;
	}

	public void setPhoneCode(String phoneCode) {
		this.phoneCode = phoneCode;
	}

	public void setPhoneCodeLan(String phoneCodeLan) {
		this.phoneCodeLan = phoneCodeLan;
	}
}
