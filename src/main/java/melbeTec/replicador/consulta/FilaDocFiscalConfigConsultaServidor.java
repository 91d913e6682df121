/*
 * Lists fiscal-document queue configurations (ID, DESCRICAO), ordered by DESCRICAO; when an order
 * id is set, only configurations of that order's company are returned.
 */
package melbeTec.replicador.consulta;

import android.util.Log;

import solvorio.trackable.TrackableField;

import futura.android.basedados.br.BaseDadosUtil;
import futura.android.replicador.br.base.ReplicadorBaseCmd;

public class FilaDocFiscalConfigConsultaServidor extends BaseConsultaServidor {
    private TrackableField<Integer> mPedidoId = new TrackableField<Integer>(null);

    public FilaDocFiscalConfigConsultaServidor(){
        addCampo("ID", ReplicadorBaseCmd.FormatTipo.INTEGER);
        addCampo("DESCRICAO", ReplicadorBaseCmd.FormatTipo.STRING);
    }

    @Override
    protected String getSQL() {
        return "SELECT CFG.ID, " +
                "    CFG.DESCRICAO " +
                "FROM FILA_DOC_FISCAL_CONFIG CFG";
    }


    @Override
    public void limparFiltro() {
        try {
            // Null is the value getFiltro treats as no order, so the next query lists all
            // configurations.
            setPedidoId(null);
        } catch (Exception ex) {
            Log.e(getClass().getSimpleName(), "limparFiltro", ex);
        }

    }

    @Override
    protected String getFiltro() {
        String WkFiltro = "";

            // Null and 0 both mean no order, leaving the filter empty so consultar adds no where
            // clause. With order 42 the condition handed to BaseDadosUtil is (CFG.FK_EMPRESA =
            // (SELECT FIRST 1 PED.FK_EMPRESA FROM PEDIDO PED WHERE PED.ID = 42)), matching
            // configurations of that order's company.
            if (getPedidoId() != null && getPedidoId() != 0) {
                // Empresa do pedido informado
                WkFiltro = BaseDadosUtil.SetFiltro("(CFG.FK_EMPRESA = (SELECT FIRST 1 PED.FK_EMPRESA FROM PEDIDO PED WHERE PED.ID = " + getPedidoId() + "))", "");
        }
        return WkFiltro;
    }

    @Override
    protected String getOrdem() {
       return "DESCRICAO";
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
