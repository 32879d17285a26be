/*
 * Declares an empty class with no fields or methods.
 */
package md.Application.signIn.util;

public class SignInLocalDataUtil {
}
