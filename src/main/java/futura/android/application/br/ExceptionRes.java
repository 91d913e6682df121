/*
 * Exception whose message is a string resource, optionally formatted with arguments, looked up
 * through ApplicationContext, which must be initialised.
 */
package futura.android.application.br;

public class ExceptionRes extends Exception {
    public ExceptionRes(int mensagem) {
        super(ApplicationContext.get().getString(mensagem));
    }
    public ExceptionRes(int mensagem, Object ... parans) {
        super(ApplicationContext.get().getString(mensagem, parans));
    }
}
