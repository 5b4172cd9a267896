package com.caltanex.common.models.v;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.caltanex.common.models.DateTimeValue;

/**
 * Rappresenta l'oggetto permette di gestire il credito dell'utente collegato.
 * permette all'utente di consultare la sua situazione di credito.
 */
public class CreditRecord {

/**
* L' ID dell'acquisto
*
*/
    @Expose
    @SerializedName("transaction_id")
    public Integer transactionId;

/**
* Data di acquisto
*
*/
    @Expose
    @SerializedName("purchase_date")
    public DateTimeValue purchaseDate;

/**
* Valore del box acquistato
*
*/
    @Expose
    @SerializedName("box_value")
    public Integer boxValue;

/**
* Valore di credito accreditato all'utente
*
*/
    @Expose
    @SerializedName("credit_incoming")
    public Integer creditIncoming;

/**
* Simbolo di valuta
*
*/
    @Expose
    @SerializedName("currency_symbol")
    public String currencySymbol;

/**
* Valuta
*
*/
    @Expose
    @SerializedName("currency")
    public String currency;
	
	/**
	* Stato dell'acquisto.
	*
	*/
	@Expose
	@SerializedName("status")
	public String status = "";
    			
	/**
	 * Unlike status, these fields have no default and stay null when the JSON omits them.
	 */
	@Expose
    @SerializedName("name")
	public String name;
	
	/**
	 * Kept as the raw string sent, unlike purchaseDate, which is parsed into a DateTimeValue.
	 */
	@Expose
    @SerializedName("activation_date")
	public String activationDate;
	
	/**
	 * Stored exactly as received; nothing here checks the format of this or couponLink.
	 */
	@Expose
    @SerializedName("default_img")
	public String defaultImg;
	
	@Expose
    @SerializedName("coupon_link")
	public String couponLink;
    
}
