/*
 * Declares an empty class with no fields or methods.
 */
package md.ControlView;

public class CtlLayer {
}
