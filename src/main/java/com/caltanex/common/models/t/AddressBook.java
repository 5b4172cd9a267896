/*
 * Groups deserialized addresses into two lists read from the company_address and private_data
 * keys; the getters return null when a key was absent.
 */
package com.caltanex.common.models.t;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AddressBook {

  @SerializedName("company_address")
  private List<Address> companyAddress;

  @SerializedName("private_data")
  private List<Address> privateData;

  public List<Address> getCompanyAddress() {
    return companyAddress;
  }

  public List<Address> getPrivateData() {
    return privateData;
  }
}
