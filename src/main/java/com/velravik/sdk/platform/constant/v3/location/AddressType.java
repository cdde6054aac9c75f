/*
 * Region tags that hold the strings "CN" and "EN" and are looked up by exact string.
 */
package com.velravik.sdk.platform.constant.v3.location;

public enum AddressType {

  CHINA("CN"), USA("EN");

  public String address;

  private AddressType(String address) {
    this.address = address;
  }

  public String getAddress() {
    return this.address;
  }

  /**
   * Calls equals on the constant's string, so a null argument returns null instead of throwing.
   * Matching is case-sensitive, so "cn" also gives null.
   */
  public static AddressType getAddressType(String address) {
    if (CHINA.address.equals(address)) {
      return AddressType.CHINA;
    } else if (USA.address.equals(address)) {
      return AddressType.USA;
    } else {
      return null;
    }
  }



}
