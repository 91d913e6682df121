package solvorio.utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Propriedade de nome 'propertyName' de um objeto, alcancada por reflexao pelos metodos
 * get&lt;Nome&gt;/is&lt;Nome&gt; e set&lt;Nome&gt;. Uma excecao lancada pelo metodo chega a quem leu ou
 * gravou com a mensagem original.
 */
public class ReflectedProperty extends Property<Object> {

    public ReflectedProperty(final Object object, String propertyName) {

        final Method metodoGet = findGetter(object.getClass(), propertyName);
        final Method metodoSet = findSetter(object.getClass(), propertyName, metodoGet);

        if (metodoGet == null && metodoSet == null) {
            throw new IllegalArgumentException("Propriedade '" + propertyName + "' nao encontrada em " + object.getClass().getName());
        }

        propertyType = propertyType(metodoGet, metodoSet);

        if (metodoGet != null) {
            getter = new Function<Object>() {
                public Object evaluate() {
                    return call(metodoGet, object);
                }
            };
        }

        if (metodoSet != null) {
            setter = new Action<Object>() {
                public void invoke(Object value) {
                    call(metodoSet, object, value);
                }
            };
        }
    }

    static String capitalize(String propertyName) {
        return Character.toUpperCase(propertyName.charAt(0)) + propertyName.substring(1);
    }

    /**
     * get&lt;Nome&gt;() ou is&lt;Nome&gt;(), publicos e sem parametros.
     */
    static Method findGetter(Class<?> classe, String propertyName) {
        String nome = capitalize(propertyName);
        for (String prefixo : new String[] { "get", "is" }) {
            for (Method metodo : classe.getMethods()) {
                if (metodo.getName().equals(prefixo + nome)
                        && metodo.getParameterTypes().length == 0
                        && metodo.getReturnType() != Void.TYPE) {
                    return accessible(metodo);
                }
            }
        }
        return null;
    }

    /**
     * set&lt;Nome&gt;(x) publico de um parametro. Havendo varios (ex.: TextView.setText), vale o do
     * mesmo tipo do getter, depois um que aceite o tipo do getter, depois o primeiro.
     */
    static Method findSetter(Class<?> classe, String propertyName, Method metodoGet) {
        String nome = "set" + capitalize(propertyName);
        Class<?> tipo = metodoGet == null ? null : box(metodoGet.getReturnType());
        Method aceita = null;
        Method primeiro = null;
        for (Method metodo : classe.getMethods()) {
            if (!metodo.getName().equals(nome) || metodo.getParameterTypes().length != 1) {
                continue;
            }
            Class<?> parametro = box(metodo.getParameterTypes()[0]);
            if (tipo != null && parametro == tipo) {
                return accessible(metodo);
            }
            if (aceita == null && tipo != null && parametro.isAssignableFrom(tipo)) {
                aceita = metodo;
            }
            if (primeiro == null) {
                primeiro = metodo;
            }
        }
        if (aceita != null) {
            return accessible(aceita);
        }
        return primeiro == null ? null : accessible(primeiro);
    }

    static Class<?> propertyType(Method metodoGet, Method metodoSet) {
        if (metodoGet != null) {
            return metodoGet.getReturnType();
        }
        return metodoSet.getParameterTypes()[0];
    }

    /**
     * Invoca o metodo; a excecao lancada por ele sobe como RuntimeException com a mesma mensagem.
     */
    static Object call(Method metodo, Object object, Object... args) {
        try {
            return metodo.invoke(object, args);
        } catch (InvocationTargetException e) {
            Throwable causa = e.getCause();
            if (causa instanceof RuntimeException) {
                throw (RuntimeException) causa;
            }
            if (causa instanceof Error) {
                throw (Error) causa;
            }
            throw new RuntimeException(causa.getMessage(), causa);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    private static Method accessible(Method metodo) {
        // metodos publicos de classes nao publicas (ex.: modelos de pacote) so podem ser
        // invocados de fora do pacote assim
        try {
            metodo.setAccessible(true);
        } catch (RuntimeException ignore) {
        }
        return metodo;
    }

    private static Class<?> box(Class<?> tipo) {
        if (!tipo.isPrimitive()) {
            return tipo;
        }
        if (tipo == Integer.TYPE) return Integer.class;
        if (tipo == Boolean.TYPE) return Boolean.class;
        if (tipo == Float.TYPE) return Float.class;
        if (tipo == Double.TYPE) return Double.class;
        if (tipo == Long.TYPE) return Long.class;
        if (tipo == Short.TYPE) return Short.class;
        if (tipo == Byte.TYPE) return Byte.class;
        if (tipo == Character.TYPE) return Character.class;
        return tipo;
    }

}
