/*
 * Converts between a model value and the text a UI shows, in both directions. Toward the UI, a
 * value becomes the true/false text, the Format's output or its toString(). Toward the model, the
 * text is parsed back into the model property's type. Which branch runs depends on which
 * constructor filled the fields, and the Boolean texts take priority over format.
 */
package solvorio.converters;

import java.math.BigDecimal;
import java.text.Format;
import java.text.ParseException;

import solvorio.ValueConverter;

/**
 * Mostra o valor do modelo como texto: pelo toString(), por um Format (data, numero) ou, para
 * Boolean, por um par de textos (verdadeiro/falso). Um valor null vira texto vazio. No sentido
 * contrario o texto e lido de volta para o tipo do modelo.
 */
public class ToStringConverter extends ValueConverter {

    private final Format format;
    private final String trueText;
    private final String falseText;

    public ToStringConverter() {
        this(null, null, null);
    }

    public ToStringConverter(Format format) {
        this(format, null, null);
    }

    public ToStringConverter(String trueText, String falseText) {
        this(null, trueText, falseText);
    }

    private ToStringConverter(Format format, String trueText, String falseText) {
        this.format = format;
        this.trueText = trueText;
        this.falseText = falseText;
    }

    @Override
    public Object convertToTarget(Object sourceValue, Class<?> targetType) {
        if (sourceValue == null) {
            return "";
        }
        // A Boolean pair wins over any Format; every value except Boolean.TRUE, including
        // non-Boolean values, shows falseText.
        if (trueText != null) {
            return Boolean.TRUE.equals(sourceValue) ? trueText : falseText;
        }
        if (format != null) {
            return format.format(sourceValue);
        }
        return sourceValue.toString();
    }

    @Override
    public Object convertToSource(Object targetValue, Class<?> sourceType) {
        if (targetValue == null) {
            return null;
        }
        String texto = targetValue.toString();
        // Only text exactly equal to trueText gives true; anything else, even falseText with a
        // trailing space, gives false.
        if (trueText != null) {
            return texto.equals(trueText);
        }
        // When the model type is unknown or is a supertype of String, such as Object, the text is
        // passed on as typed, spaces included.
        if (sourceType == null || sourceType.isAssignableFrom(String.class)) {
            return texto;
        }
        if (texto.trim().isEmpty()) {
            return null;
        }
        try {
            // Without a Format, the trimmed text stays a String and goes through the Boolean or
            // BigDecimal branch below; a Format may return any object, such as a Date, which is
            // returned as is.
            Object valor = format != null ? format.parseObject(texto) : texto.trim();
            if (valor instanceof String) {
                String s = (String) valor;
                if (sourceType == Boolean.class || sourceType == Boolean.TYPE) {
                    return Boolean.valueOf(s);
                }
                // Text like " 12.50" becomes BigDecimal 12.50; non-numeric text throws
                // NumberFormatException, which Binding catches as a RuntimeException and shows.
                valor = new BigDecimal(s);
            }
            if (valor instanceof Number) {
                return toNumber((Number) valor, sourceType);
            }
            return valor;
        } catch (ParseException e) {
            // Rethrown unchecked so that the binding's RuntimeException handler shows the parse
            // message.
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }

    /**
     * Narrows the parsed number to the model type, e.g. 12.50 to Integer 12 (intValue truncates);
     * unlisted types such as Byte get the number as parsed.
     */
    private static Object toNumber(Number numero, Class<?> tipo) {
        if (tipo == Integer.class || tipo == Integer.TYPE) return numero.intValue();
        if (tipo == Float.class || tipo == Float.TYPE) return numero.floatValue();
        if (tipo == Double.class || tipo == Double.TYPE) return numero.doubleValue();
        if (tipo == Long.class || tipo == Long.TYPE) return numero.longValue();
        if (tipo == Short.class || tipo == Short.TYPE) return numero.shortValue();
        if (tipo == BigDecimal.class) return new BigDecimal(numero.toString());
        return numero;
    }

}
