/*
 * Declares an empty public class with no fields or methods.
 */
package totem.util;

public class ModelUtil {
}
