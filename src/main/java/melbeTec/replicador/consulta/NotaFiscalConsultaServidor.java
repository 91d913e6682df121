/*
 * Fetches invoice rows from NOTA_FISCAL, optionally only those linked to one order through
 * NF.FK_PEDIDO. getOrdem returns null, so consultar appends no order by and row order is left to
 * the database; setPedidoId and limparFiltro control the single filter value.
 */
package melbeTec.replicador.consulta;

import android.util.Log;

import solvorio.trackable.TrackableField;

import futura.android.basedados.br.BaseDadosUtil;
import futura.android.replicador.br.base.ReplicadorBaseCmd;

public class NotaFiscalConsultaServidor extends BaseConsultaServidor {
    private TrackableField<Integer> mPedidoId = new TrackableField<Integer>(null);

    public NotaFiscalConsultaServidor(){
        addCampo("ID", ReplicadorBaseCmd.FormatTipo.INTEGER);
        addCampo("DESCRICAO", ReplicadorBaseCmd.FormatTipo.STRING);
        addCampo("MODELO_DOC_FISCAL", ReplicadorBaseCmd.FormatTipo.INTEGER);
    }

    @Override
    protected String getSQL() {
        return "SELECT NF.ID, " +
                "    NF.NRO_NOTA, " +
                "    NF.MODELO_DOC_FISCAL " +
                "FROM NOTA_FISCAL NF ";
    }


    @Override
    public void limparFiltro() {
        try {
            setPedidoId(null);
        } catch (Exception ex) {
            Log.e(getClass().getSimpleName(), "limparFiltro", ex);
        }

    }

    @Override
    protected String getFiltro() {
        String WkFiltro = "";

            // Null and 0 both skip the filter, so after limparFiltro every invoice is returned;
            // otherwise NF.FK_PEDIDO must equal the id, e.g. 42.
            if (getPedidoId() != null && getPedidoId() != 0) {
                // The empty string passed as the current filter makes this equality the whole
                // condition.
                WkFiltro = BaseDadosUtil.SetFiltroInteger("NF.FK_PEDIDO", "", getPedidoId(), BaseDadosUtil.FiltroIntegerTipo.IGUAL);
        }
        return WkFiltro;
    }

    @Override
    protected String getOrdem() {
       return null;
    }

    public Integer getPedidoId() {
        return mPedidoId.get();
    }

    public void setPedidoId(Integer pempresa) {
        mPedidoId.set(pempresa);
    }


    protected String getGroupBy(){
        return null;
    }

    protected String getHaving(){
        return null;
    }

}
