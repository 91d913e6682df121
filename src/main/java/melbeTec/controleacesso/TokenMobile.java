/*
 * configurouToken takes no input and returns false on every call.
 */
package melbeTec.controleacesso;

public class TokenMobile {
    public static boolean configurouToken() {
        return false;
    }
}
