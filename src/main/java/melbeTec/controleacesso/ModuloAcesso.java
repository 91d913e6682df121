/*
 * Pairs a module key with a description. The description is either a literal string or a string
 * resource id, and an id is resolved on each getDescricao call through the application context.
 * The enum lists the outcomes SIM, NAO and LOGINADM.
 */
package melbeTec.controleacesso;

import futura.android.application.br.ApplicationContext;

@SuppressWarnings({"WeakerAccess", "unused"})
public class ModuloAcesso {
    private String Modulo;
    public String getModulo() {
        return Modulo;
    }

    private String Descricao;
    private int mDescricaoResId;
    public String getDescricao() {
        if (mDescricaoResId != 0)
            return ApplicationContext.get().getString(mDescricaoResId);
        else
            return Descricao;
    }

    public ModuloAcesso(String pModulo, int DescricaoId) {
        mDescricaoResId = DescricaoId;
        Modulo = pModulo;
    }

    public ModuloAcesso(String pModulo, String pDescricao) {
        Descricao = pDescricao;
        Modulo = pModulo;
    }

    public enum ModuloAcessoPermicao {
        SIM,
        NAO,
        LOGINADM
    }
}
