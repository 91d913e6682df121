/*
 * Static helpers for string arrays, enum ordinals and class compatibility.
 */
package br.com.syrotix.lib;

import java.util.List;

public class FuturaLibUtils {

    /**
     * Returns a new array of the same length in which each element has its regex matches replaced.
     * The input array is left unchanged.
     */
    public static String[] replaceAll(String[] stringList, String expressaoRegular, String replacement ) {
        String[] newItens = new String[stringList.length];
        for (int i = 0; i < stringList.length; i++) {
            newItens[i] = stringList[i].replaceAll(expressaoRegular, replacement);
        }
        return newItens;
    }



    /**
     * A null enum gives -1, the value that getEnumFromOrdinal maps back to null.
     */
    public static int getOrdinalFromEnum(Enum anEnum) {
        int ordinal = -1;
        if (anEnum != null) {
            ordinal = anEnum.ordinal();
        }

        return ordinal;
    }


    /**
     * Works as the inverse of getOrdinalFromEnum: -1 gives null, and ordinal 1, for example, gives
     * the second declared constant.
     */
    public static <T extends Enum<T>> Enum getEnumFromOrdinal(Class<T> aClass, int ordinal){
        Enum anEnum = null;
        if(ordinal != -1) {
            anEnum = aClass.getEnumConstants()[ordinal];
        }

        return anEnum;
    }

    /**
     * For constants with ordinals 0 and 2 this returns "(0, 2)", and an empty list returns "()".
     */
    public static String getEnumListOrdinals(List<? extends Enum> enumList) {
        StringBuilder ordinals;
        ordinals = new StringBuilder();

        ordinals.append("(");
        for(int i=0; i<enumList.size(); i++) {
            if (i > 0) ordinals.append(", ");

            ordinals.append(enumList.get(i).ordinal());
        }
        ordinals.append(")");

        return ordinals.toString();
    }

    /**
     * True when either class is the same as the other or a supertype of it.
     */
    public static boolean isAssignableFrom(Class tipo1, Class tipo2) {
        return tipo1.isAssignableFrom(tipo2) || tipo2.isAssignableFrom(tipo1);
    }
}
