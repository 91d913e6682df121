/*
 * Exposes a named get/is/set property of an object through reflection, using ReflectedProperty's
 * lookup and invocation. The object is held only weakly, so a binding does not keep it alive. Once
 * the object is collected, reads return null and writes do nothing.
 */
package solvorio.utils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

/**
 * Como ReflectedProperty, mas o objeto (normalmente uma View) e mantido por referencia fraca:
 * depois de coletado, ou se ja veio null, a leitura devolve null e a gravacao nao faz nada.
 */
public class WeakReflectedProperty extends Property<Object> {

    public WeakReflectedProperty(Object object, String propertyName) {

        final WeakReference<Object> weakObject = new WeakReference<Object>(object);

        // A null object gives a property typed Object with no getter or setter, so it reads null
        // and ignores writes; the name is never checked.
        if (object == null) {
            propertyType = Object.class;
            return;
        }

        final Method metodoGet = ReflectedProperty.findGetter(object.getClass(), propertyName);
        final Method metodoSet = ReflectedProperty.findSetter(object.getClass(), propertyName, metodoGet);

        // A live object lacking both accessors fails at once.
        if (metodoGet == null && metodoSet == null) {
            throw new IllegalArgumentException("Propriedade '" + propertyName + "' nao encontrada em " + object.getClass().getName());
        }

        propertyType = ReflectedProperty.propertyType(metodoGet, metodoSet);

        if (metodoGet != null) {
            getter = new Function<Object>() {
                public Object evaluate() {
                    // The referent is copied to a local on each call, so it cannot be collected
                    // between the null check and the invoke.
                    Object target = weakObject.get();
                    if (target == null) {
                        return null;
                    }
                    return ReflectedProperty.call(metodoGet, target);
                }
            };
        }

        if (metodoSet != null) {
            setter = new Action<Object>() {
                public void invoke(Object value) {
                    Object target = weakObject.get();
                    if (target != null) {
                        ReflectedProperty.call(metodoSet, target, value);
                    }
                }
            };
        }
    }

}
