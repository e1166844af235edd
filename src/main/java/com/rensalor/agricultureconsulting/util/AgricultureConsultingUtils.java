/*
 * Declares an empty public class with no fields or methods.
 */
package com.rensalor.agricultureconsulting.util;

public class AgricultureConsultingUtils {
}
