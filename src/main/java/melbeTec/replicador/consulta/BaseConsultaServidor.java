package melbeTec.replicador.consulta;

import android.app.Activity;

import futura.android.replicador.br.base.ReplicadorBaseCmd;
import futura.android.replicador.br.controle.ReplicadorConfig;

import melbeTec.dialog.replicacao.ReplicadorSincronoDialogPadrao;
import melbeTec.replicador.controle.ControleReplicacaoCnsFmt;
import melbeTec.replicador.core.ReplicadorSincronoRunnable;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class BaseConsultaServidor {
    /**
     * Controle de consulta
     */
    protected final ControleReplicacaoCnsFmt mConsulta = new ControleReplicacaoCnsFmt();
    /**
     * Lista dos campos a serem selecionados.
     */
    private final ArrayList<String> mCampos = new ArrayList<String>();
    /**
     * Lista com o formato do tipo de dado.
     */
    private final ArrayList<ReplicadorBaseCmd.FormatTipo> mFormatTipos = new ArrayList<ReplicadorBaseCmd.FormatTipo>();
    /**
     * Atividade reslevada durantea  consulta.
     */
    private Activity mActivity = null;
    /**
     * {@link melbeTec.replicador.core.ReplicadorSincronoRunnable.ReplicacaoFinalizada}
     */
    private ReplicadorSincronoRunnable.ReplicacaoFinalizada mReplicacaoFinalizada = null;

    /**
     * {@link #getSQL()} Base do Sql com a sccriptxSQL puro.
     */
    protected abstract String getSQL();

    /**
     * Limpa filtro e parametros da consulta.
     */
    public abstract void limparFiltro();

    /**
     * Método de filtragem da consulta.
     *
     * @return Filtro no formato SQL.
     */
    protected abstract String getFiltro();

    /**
     * Ordem do resultado da consulta.
     *
     * @return Campos a ser ordenado.
     */
    protected abstract String getOrdem();

    /**
     * @return Tabelea/Campo a ser agrupado.
     */
    protected abstract String getGroupBy();

    /**
     * @return Filtro do agrupado.
     */
    protected abstract String getHaving();

    /**
     * @return Consulta a partir do registro x, padrão 0;
     */
    protected int getSkip() {
        return 0;
    }

    /**
     * @return Número máximo de registros a serem retornados, padova 0;
     */
    protected int getLimit() {
        return 0;
    }

    /**
     * Executar a consulta.
     */
    public void consultar() {
        String wkSQL = getSQL();
        String wkFiltro = getFiltro();
        String wkOrdem = getOrdem();
        String wkAgrupa = getGroupBy();
        String wkFiltroAgrupa = getHaving();
        getLimit();
        getSkip();

        //Filtro
        if (wkFiltro != null && !wkFiltro.trim().isEmpty()) {
            wkSQL += " where " + wkFiltro.trim();
        }
        //Agrupa
        if (wkAgrupa != null && !wkAgrupa.trim().isEmpty()) {
            wkSQL += " group by " + wkAgrupa.trim();
            if (wkFiltroAgrupa != null && !wkFiltroAgrupa.trim().isEmpty()) {
                wkSQL += " having " + wkFiltroAgrupa.trim();
            }
        }
        //Ordem
        if (wkOrdem != null && !wkOrdem.trim().isEmpty()) {
            wkSQL += " order by " + wkOrdem.trim();
        }

        //insntanciaConfig
        ReplicadorConfig wkConfig = getConfig();
        if (wkConfig != null) mConsulta.setConfig(wkConfig);

        //Seta parametros/realiza consulta.
        mConsulta.setSQL(wkSQL);
        mConsulta.setCampos(mCampos);
        mConsulta.setTipos(mFormatTipos);
        mConsulta.setOnFinalizada(mReplicacaoFinalizada);
        //Status
        if (mActivity instanceof ReplicadorSincronoDialogPadrao.IOnActivityStatus) {
            mConsulta.addListener((ReplicadorSincronoDialogPadrao.IOnActivityStatus) mActivity);
            mConsulta.execute();
        } else {
            mConsulta.execute(mActivity);
        }
    }

    /**
     * Permite definir uma activity para "amararar" a ação e apresentar
     * "Barra de proggresso..." e outros tipos de interações para informar o
     * andamento da consulta.
     *
     * @param owner {@link android.app.Activity} que está instanciado
     */
    public void setActivity(Activity owner) {
        this.mActivity = owner;
    }

    /**
     * Permite definir o listener do resultado da consulta.
     *
     * @param ev {@link melbeTec.replicador.core.ReplicadorSincronoRunnable.ReplicacaoFinalizada} Evento.
     */
    public void setOnFinalizada(ReplicadorSincronoRunnable.ReplicacaoFinalizada ev) {
        this.mReplicacaoFinalizada = ev;
    }

    /**
     * Adiciona uma lista de campos a ser consultado.
     *
     * @param name Nome do Campo.
     * @param tipo Tipo {@link futura.android.replicador.br.base.ReplicadorBaseCmd.FormatTipo} do campo.
     */
    public void addCampo(String name, ReplicadorBaseCmd.FormatTipo tipo) {
        mCampos.add(name);
        mFormatTipos.add(tipo);
    }

    /**
     * Resulta da consulta.
     *
     * @return Resultado.
     */
    public ArrayList<HashMap<String, String>> getResultado() {
        return mConsulta.getResultado();
    }

    /**
     * Instancia uma config diferente da propria do replicador se necesário.
     *
     * @return Config da base.
     */
    public ReplicadorConfig getConfig() {
        return null;
    }
}
