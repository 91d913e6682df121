package solvorio.utils;

/**
 * Propriedade ligavel: o valor e lido pelo 'getter', gravado pelo 'setter', e uma mensagem de
 * erro (por exemplo a de um setter do modelo que falhou) e mostrada pelo 'errorShow'.
 * As subclasses preenchem esses campos no construtor.
 */
public abstract class Property<T> {

    /**
     * Quando uma propriedade de texto avisa a ligacao: a cada alteracao (CHANGE) ou ao perder o
     * foco (FOCUS).
     */
    public enum OnBlinding {
        CHANGE,
        FOCUS
    }

    protected Function<T> getter;
    protected Action<T> setter;
    protected Action<String> errorShow;
    protected Class<?> propertyType;

    /**
     * Le o valor; sem getter o valor e null.
     */
    public T getValue() {
        if (getter == null) {
            return null;
        }
        return getter.evaluate();
    }

    /**
     * Grava o valor; sem setter a propriedade e somente leitura e nada acontece.
     */
    public void setValue(T value) {
        if (setter != null) {
            setter.invoke(value);
        }
    }

    /**
     * Mostra a mensagem de erro, quando a propriedade sabe mostrar (errorShow).
     */
    public void showError(String mensagem) {
        if (errorShow != null) {
            errorShow.invoke(mensagem);
        }
    }

    public Class<?> getPropertyType() {
        return propertyType;
    }

    /**
     * Chamado pela ligacao depois que o primeiro valor foi gravado na propriedade.
     */
    public void onInitialize() {

    }

}
