package NetInterface;

/**
 * Which cart the goods list feeds: the shopping-guide cart or the call-out cart.
 */
public class Environment4Net {
	public static boolean isShoppingGuide;
	public static boolean isCallOutGuide;
}
