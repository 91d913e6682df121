/*
 * Queries bank accounts from CONTA_CORRENTE, ordered by CC.DESCRICAO and optionally narrowed by
 * company, status and type. getFiltro turns the set filters into one condition that consultar
 * appends after " where "; setEmpresaInteger checks the company in the database before keeping it.
 */
package melbeTec.replicador.consulta;

import android.util.Log;

import solvorio.trackable.TrackableField;

import br.com.syrotix.genericmodel.R;
import br.com.syrotix.lib.tipo.TiposCadastro;
import br.com.syrotix.lib.tipo.TiposComum;

import futura.android.application.br.ExceptionRes;
import futura.android.basedados.br.BaseDadosUtil;
import futura.android.replicador.br.base.ReplicadorBaseCmd;

import melbeTec.model.geral.CadastroLoockup;

public class ContaCorrenteConsultaServidor extends BaseConsultaServidor {
    private TrackableField<CadastroLoockup> mEmpresa = new TrackableField<CadastroLoockup>(new CadastroLoockup());
    private TrackableField<TiposComum.ContaCorrenteTipo> mTipo = new TrackableField<TiposComum.ContaCorrenteTipo>(null);
    private TrackableField<TiposComum.ContaCorrenteStatus> mStatus = new TrackableField<TiposComum.ContaCorrenteStatus>(null);

    public ContaCorrenteConsultaServidor(){
        addCampo("ID", ReplicadorBaseCmd.FormatTipo.INTEGER);
        addCampo("DESCRICAO", ReplicadorBaseCmd.FormatTipo.STRING);
        // NUMERO_CONTA is not a table column but the alias built in getSQL, so it is registered as
        // a string.
        addCampo("NUMERO_CONTA", ReplicadorBaseCmd.FormatTipo.STRING);
    }

    @Override
    protected String getSQL() {
        // NUMERO_CONTA joins number and check digit with a hyphen, e.g. NUMERO 1234 and
        // DIGITO_NUMERO 5 give "1234-5".
        return "SELECT CC.ID, " +
                "    CC.DESCRICAO, " +
                "    (CC.NUMERO || '-' || CC.DIGITO_NUMERO)NUMERO_CONTA " +
                "FROM CONTA_CORRENTE CC";
    }


    @Override
    public void limparFiltro() {
        try {
            setEmpresaInteger(null);
            setTipo(null);
            // A cleared filter still shows only active accounts, because status resets to ATIVO
            // rather than null.
            setStatus(TiposComum.ContaCorrenteStatus.ATIVO);
        } catch (Exception ex) {
            Log.e(getClass().getSimpleName(), "limparFiltro", ex);
        }

    }

    @Override
    protected String getFiltro() {
        String WkFiltro = "";

            // Pairs "cc.fk_empresa is null" with an equality on cc.fk_empresa through
            // BaseDadosUtil; this assignment replaces the filter, so it must come before status
            // and type are appended.
            if (getEmpresaInteger() != null) {
                WkFiltro = BaseDadosUtil.SetFiltro(
                    BaseDadosUtil.SetFiltro("cc.fk_empresa is null", BaseDadosUtil.SetFiltroInteger("cc.fk_empresa"
                            , "", getEmpresaInteger(), BaseDadosUtil.FiltroIntegerTipo.IGUAL, true)
                            , true), "");
        }

            // Status and type match by enum ordinal, so constant order must follow the integers
            // stored in cc.status and cc.tipo_conta.
            if (getStatus() != null )
                WkFiltro = BaseDadosUtil.SetFiltroInteger("cc.status", WkFiltro, getStatus().ordinal(), BaseDadosUtil.FiltroIntegerTipo.IGUAL);

            //Tipo
            if (getTipo() != null)
                WkFiltro = BaseDadosUtil.SetFiltroInteger("cc.tipo_conta", WkFiltro, getTipo().ordinal(), BaseDadosUtil.FiltroIntegerTipo.IGUAL);

        return WkFiltro;
    }

    @Override
    protected String getOrdem() {
       return "CC.DESCRICAO";
    }

    public Integer getEmpresaInteger() {
        // An unset lookup or id 0 yields null, so getFiltro skips the company condition.
        if (mEmpresa.get() == null || mEmpresa.get().getId() == 0)
            return null;
        else
            return mEmpresa.get().getId();
    }

    public void setEmpresaInteger(Integer pempresa) throws Exception
    {
        try {
            if (pempresa == null || pempresa == 0){
                mEmpresa.get().LoadDB(0);
            } else {
                if(! mEmpresa.get().LoadDB(pempresa))
                    throw new ExceptionRes(R.string.empresa_nao_encontrada);
                // The company is kept only if chk_empresa is set and its status is ATIVO;
                // otherwise it is reloaded with 0, the no-company value, before the error.
                if(!(mEmpresa.get().getChk_empresa() && mEmpresa.get().getStatus() == TiposCadastro.CadastroStatus.ATIVO)) {
                    mEmpresa.get().LoadDB(0);
                    throw new ExceptionRes(R.string.empresa_nao_encontrada);
                }
            }
        } catch (Exception ex) {
            Log.e(getClass().getSimpleName(), "[LoadEmpresa]", ex);
            // Errors are always logged; with an id of 0 they are swallowed, while any other
            // non-null id rethrows them.
            if (pempresa != 0) throw ex;
        }
    }

    public String getEmpresaFantasia() {
        if(mEmpresa.get() == null || mEmpresa.get().getId() == 0)
            return null;
        else
            return mEmpresa.get().getFantasia();
    }


    public TiposComum.ContaCorrenteTipo getTipo() {
        return mTipo.get();
    }

    public void setTipo(TiposComum.ContaCorrenteTipo ptipo) {
        mTipo.set(ptipo);
    }

    public TiposComum.ContaCorrenteStatus getStatus() {
        return mStatus.get();
    }

    public void setStatus(TiposComum.ContaCorrenteStatus pstatus) {
        mStatus.set(pstatus);
    }


    protected String getGroupBy(){
        return null;
    }

    protected String getHaving(){
        return null;
    }

}
