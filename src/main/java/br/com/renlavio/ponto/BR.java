/*
 * Holds one int constant, _all, whose value is zero.
 */
package br.com.renlavio.ponto;

public class BR {
  public static final int _all = 0;
}
