/*
 * Pair of a label and a resId, both strings, fixed at construction and with no JSON mapping.
 */
package com.caltanex.common.models;

public class LabelResource {
   private String label;
   private String resId;

   public LabelResource(String label, String resId){

      this.label = label;
      this.resId = resId;
   }

   public String getLabel() {
      return label;
   }

   public String getResId() {
      return resId;
   }
}
