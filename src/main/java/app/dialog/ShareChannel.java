/*
 * Enumerates three share targets, lowercase constants with no fields or methods.
 */
package app.dialog;

public enum ShareChannel {
  facebook,
  amazon,
  email
}
