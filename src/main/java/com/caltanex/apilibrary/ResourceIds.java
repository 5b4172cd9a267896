/*
 * Two public int constants with adjacent values.
 */
package com.caltanex.apilibrary;

public final class ResourceIds {

   public static final int firstResourceId = 2130903073;

   public static final int secondResourceId = 2130903074;
}
