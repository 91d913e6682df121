/*
 * Reads gift-voucher item rows from vale_presente_item, newest id first, filtered by a list of
 * voucher codes. Callers add codes with addFiltro, run consultar, and clear them with limparFiltro
 * before a new search; codes accumulate across calls until cleared.
 */
package melbeTec.replicador.consulta;

import futura.android.basedados.br.BaseDadosUtil;
import futura.android.replicador.br.base.ReplicadorBaseCmd;

import java.util.ArrayList;

public class PedidoValePresenteItensConsultaServidor extends BaseConsultaServidor{

    private ArrayList<Integer> mId = new ArrayList<Integer>();
    private ArrayList<String> mCodigo = new ArrayList<String>();

    public PedidoValePresenteItensConsultaServidor(){
        addCampo("ID", ReplicadorBaseCmd.FormatTipo.INTEGER);
        addCampo("FK_VALE_PRESENTE", ReplicadorBaseCmd.FormatTipo.INTEGER);
        addCampo("FK_PED_IT_AQUISICAO", ReplicadorBaseCmd.FormatTipo.INTEGER);
        addCampo("FK_PED_IT_UTILIZACAO", ReplicadorBaseCmd.FormatTipo.INTEGER);
        addCampo("CODIGO", ReplicadorBaseCmd.FormatTipo.STRING);
        addCampo("DATA_VALIDADE", ReplicadorBaseCmd.FormatTipo.DATE_TIME);
        addCampo("VALOR", ReplicadorBaseCmd.FormatTipo.FLOAT);
        addCampo("STATUS", ReplicadorBaseCmd.FormatTipo.INTEGER);
    }
    @Override
    protected String getSQL() {
       return "select *  from vale_presente_item ";
    }

    @Override
    public void limparFiltro() {
        mId.clear();
        mCodigo.clear();
    }

    @Override
    protected String getFiltro() {
       String wkFiltro = "";

        // The first code starts the filter and each later code is appended with the extra true
        // flag to BaseDadosUtil, so codes A and B give one codigo condition per code. An empty
        // list leaves the filter empty, and consultar then returns all items.
        for(int i = 0; i < mCodigo.size(); i++)
       {
           if(i == 0){
               wkFiltro = BaseDadosUtil.SetFiltroString(
                       "codigo", wkFiltro, mCodigo.get(i), BaseDadosUtil.FiltroStringTipo.IGUAL);
           } else {
               wkFiltro = BaseDadosUtil.SetFiltroString(
                       "codigo", wkFiltro, mCodigo.get(i), BaseDadosUtil.FiltroStringTipo.IGUAL, true);
           }
       }

        return wkFiltro;
    }

    protected String getOrdem() {
        // consultar trims this, producing " order by id desc".
        return " id desc ";
    }

    @Override
    protected String getGroupBy() {
        return null;
    }

    @Override
    protected String getHaving() {
        return null;
    }

    private void addCodigo(String pcodigo){
        this.mCodigo.add(pcodigo);
    }

    public void addFiltro(String pcodigo){
        addCodigo(pcodigo);
    }

    /**
     * Returns a new array of the codes in the order they were added; duplicates are kept.
     */
    public String [] getArrayCodigo(){
        return this.mCodigo.toArray(new String[0]);
    }
}
