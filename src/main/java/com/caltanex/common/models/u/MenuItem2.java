/*
 * Plain menu entry that pairs a navigation target with a label and a one-character icon; the
 * constructor leaves itemCount at 0.
 */
package com.caltanex.common.models.u;

import app.dialog.NavigationTarget;

public class MenuItem2 {

  public NavigationTarget type;
  public String menuText;
  public char menuIcon;

  public int itemCount;

  public MenuItem2(NavigationTarget type, String menuText, char menuIcon) {
    this.type = type;
    this.menuText = menuText;
    this.menuIcon = menuIcon;
  }
}
