package solvorio;

/**
 * Converte o valor entre a origem (modelo) e o destino (UI) de uma ligacao.
 */
public abstract class ValueConverter {

    private static final ValueConverter DEFAULT_CONVERTER = new ValueConverter() {
        @Override
        public Object convertToTarget(Object sourceValue, Class<?> targetType) {
            return sourceValue;
        }

        @Override
        public Object convertToSource(Object targetValue, Class<?> sourceType) {
            return targetValue;
        }
    };

    /**
     * Conversor que passa o valor como esta, nos dois sentidos.
     */
    public static ValueConverter getDefaultConverter() {
        return DEFAULT_CONVERTER;
    }

    public abstract Object convertToTarget(Object sourceValue, Class<?> targetType);

    public abstract Object convertToSource(Object targetValue, Class<?> sourceType);

}
