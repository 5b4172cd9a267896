/*
 * Holds nome, sigla and a mutable isSelected flag; all three decide equality.
 */
package com.caltanex.sixthmarketclient.models;

data class Province(val nome:String, val sigla:String, var isSelected:Boolean)
