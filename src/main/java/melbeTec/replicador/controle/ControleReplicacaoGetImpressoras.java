/*
 * Keeps the printer list for the printer-query operation. The constructor sets the printing
 * message and the operation type.
 */
package melbeTec.replicador.controle;

import br.com.syrotix.genericmodel.R;

import melbeTec.replicador.core.ReplicadorSincronoRunnable;

import java.util.ArrayList;

public class ControleReplicacaoGetImpressoras extends ControleReplicacao {

    /**
     * Null until setImpressoras is called. The list is stored by reference, so edits to the
     * caller's list show through getImpressoras.
     */
    private ArrayList<String> Impressoras;

    public ControleReplicacaoGetImpressoras()
    {
        this.setMensagem(R.string.imprimindo);
        this.setTipo(ReplicadorSincronoRunnable.OperacaoTipo.GET_IMPRESSORAS);
    }

    public ArrayList<String> getImpressoras(){return Impressoras;};

    public void setImpressoras(ArrayList<String> impressoras)
    {
        Impressoras = impressoras;
    }

}
