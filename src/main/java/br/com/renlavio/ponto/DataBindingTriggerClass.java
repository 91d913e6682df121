/*
 * Declares an empty public class with no fields or methods.
 */
package br.com.renlavio.ponto;

public class DataBindingTriggerClass {}
