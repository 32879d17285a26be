/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package NetInterface;

public class getShopList {}
