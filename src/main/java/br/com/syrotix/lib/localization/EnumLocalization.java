/*
 * Maps enum values to display strings through a single, lazily created instance that holds a list
 * of LocalizedEnum entries, each tied to one enum class. toString(Enum) uses the first registered
 * entry whose type equals the value's class, and otherwise falls back to the constant's name.
 */
package br.com.syrotix.lib.localization;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class EnumLocalization {

    private static EnumLocalization sInstance = null;
    private final List<LocalizedEnum> mLocalizedEnumList = new ArrayList<>();

    // Singleton
    private EnumLocalization() {
    }

    public static EnumLocalization getInstance() {
        if (sInstance == null) {
            sInstance = new EnumLocalization();
        }

        return sInstance;
    }

    public String toString(Enum value) {
        if (value == null) {
            return null;
        }

        for (final LocalizedEnum localizedEnum: mLocalizedEnumList) {
            if (value.getClass().equals(localizedEnum.getType())) {
                return localizedEnum.toString(value);
            }
        }

        return value.name();
    }

    public void addLocalizedEnum(LocalizedEnum localizedEnum) {
        mLocalizedEnumList.add(localizedEnum);
    }

    public static abstract class LocalizedEnum<T extends Enum> {
        private final Class<T> mType;

        /**
         * Reads T from the generic superclass, so the type is found only when a subclass extends
         * LocalizedEnum with a concrete type argument, such as an anonymous new
         * LocalizedEnum<SomeEnum>() { ... }. Otherwise mType is null and the entry never matches
         * in toString.
         */
        public LocalizedEnum() {
            final Type superClass = getClass().getGenericSuperclass();
            if (superClass instanceof ParameterizedType) {
                //noinspection unchecked
                mType = (Class<T>) ((ParameterizedType) superClass).getActualTypeArguments()[0];
            } else {
                mType = null;
            }
        }

        public Class<T> getType() {
            return mType;
        }

        public abstract String toString(T value);
    }

}
