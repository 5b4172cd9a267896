/*
 * Value pair of a country name and its code; equality compares both.
 */
package com.caltanex.sixthmarketclient.models;

data class Country(val name:String, val code:String)
