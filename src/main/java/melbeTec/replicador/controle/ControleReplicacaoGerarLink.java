/*
 * Carries the order id sent to the link-generation operation and the link string stored for it.
 * Both fields start null and stay null until their setters run.
 */
package melbeTec.replicador.controle;

import br.com.syrotix.genericmodel.R;

import melbeTec.replicador.core.ReplicadorSincronoRunnable;

public class ControleReplicacaoGerarLink extends ControleReplicacao
{
    /**
     * Boxed Integer, so a null value can mean that no order was given, as distinct from an id of
     * zero.
     */
    protected Integer PedidoID = null;
    protected String Link = null;

    public ControleReplicacaoGerarLink()
    {
        this.setMensagem(R.string.buscando_registros);
        this.setTipo(ReplicadorSincronoRunnable.OperacaoTipo.GERAR_LINK);
    }

    public Integer getPedidoID()
    {
        return PedidoID;
    }

    public void SetPedidoID(Integer PedidoID)
    {
        this.PedidoID = PedidoID;
    }

    public String getLink()
    {
        return this.Link;
    }

    public void setLink(String link)
    {
        this.Link = link;
    }

}
