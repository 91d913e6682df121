package futura.android.controle;

/**
 * Controle do número de série do aparelho. Por ora guarda só o tipo de cadastro de controle de
 * acesso que cada aplicativo declara (InterfacesGerais.IOnGetSystemType).
 */
public class NroSerieController {

    public enum CadastroControleAcessoTipo {
        TABLET,
        REP_MOBILE
    }
}
