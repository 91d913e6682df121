/*
 * Holds the cash movement direction enum, whose toString returns a fixed Portuguese label set at
 * construction instead of a localized one.
 */
package br.com.syrotix.lib.tipo;

@SuppressWarnings("unused")
public class TiposCaixa
{    public enum TipoMovimento
    {
        ENTRADA("Entrada"),
        SAIDA("Saída");

        private final String mValue;

        TipoMovimento(final String value)
        {
            this.mValue = value;
        }

        @Override
        public String toString()
        {
            return mValue;
        }
    }
}
