/*
 * Declares an empty class with no fields or methods.
 */
package com.calberia.juxian.util;

public class LiveDialogUtil {
}
