/*
 * Has no fields, so Gson ignores every key of the translations object.
 */
package com.caltanex.common.models.b0;

public class Translations {
}
