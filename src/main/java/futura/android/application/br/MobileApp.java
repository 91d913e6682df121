/*
 * Static holder for the application interface, set by BaseApplication.onCreate. getInstance
 * returns null before that runs. Also exposes a public, non-final Integer ID.
 */
package futura.android.application.br;

import futura.android.interfaces.br.InterfacesGerais;

public class MobileApp {
    private static InterfacesGerais.InterfaceFuturaApplication instance;

    public static InterfacesGerais.InterfaceFuturaApplication getInstance() {
        return instance;
    }

    public static void setInstance(InterfacesGerais.InterfaceFuturaApplication myApplication) {
        instance = myApplication;
    }

    public static Integer FUTURA_VENDAS_EXTERNAS_ID = 6501;
}
