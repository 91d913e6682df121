package solvorio.utils;

public final class ObjectUtilities {

    /**
     * Compara dois objetos aceitando null: dois null sao iguais.
     */
    public static boolean equals(Object a, Object b) {
        if (a == b) {
            return true;
        }
        return a != null && a.equals(b);
    }

    private ObjectUtilities() {

    }

}
