/*
 * Declares an empty public class with no fields or methods.
 */
package apps;

public class WedgeInYpX {

}
