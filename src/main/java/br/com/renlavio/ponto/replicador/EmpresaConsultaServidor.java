/*
 * Defines a server query over CADASTRO for BaseConsultaServidor. getSQL supplies the columns,
 * getFiltro the where condition and getOrdem the sort, with no grouping or having. The constructor
 * points the query at the application's ReplicadorConfig and registers one field for each selected
 * column with its format type.
 */
package br.com.renlavio.ponto.replicador;

import br.com.syrotix.lib.tipo.TiposCadastro;
import br.com.renlavio.ponto.Application.FuturaMobilePontoApplication;

import futura.android.application.br.MobileApp;
import futura.android.basedados.br.BaseDadosUtil;
import futura.android.replicador.br.base.ReplicadorBaseCmd;

import melbeTec.replicador.consulta.BaseConsultaServidor;

public class EmpresaConsultaServidor extends BaseConsultaServidor {

        public EmpresaConsultaServidor() {
            super();

            mConsulta.setConfig(((FuturaMobilePontoApplication)MobileApp.getInstance()).getConfig());

            // Field names and order match the columns of getSQL: ID as an integer, FANTASIA and
            // CNPJ_CPF as strings.
            addCampo("ID", ReplicadorBaseCmd.FormatTipo.INTEGER);
            addCampo("FANTASIA", ReplicadorBaseCmd.FormatTipo.STRING);
            addCampo("CNPJ_CPF", ReplicadorBaseCmd.FormatTipo.STRING);
        }

        protected String getSQL() {
            return
                "SELECT C.ID, " +
                "    C.FANTASIA, " +
                "    C.CNPJ_CPF " +
                "FROM CADASTRO C";
        }

        @Override
        protected String getFiltro() {
            // Starts empty, and the inner SetFiltroInteger adds status equal to the ordinal of
            // CadastroStatus.ATIVO. Its result feeds the outer SetFiltroString, which adds
            // chk_empresa equal to S. The ordinal follows enum declaration order, so reordering
            // CadastroStatus changes the number compared.
            String where = "";

            where = BaseDadosUtil.SetFiltroString("c.chk_empresa",
                        BaseDadosUtil.SetFiltroInteger("c.status", where, TiposCadastro.CadastroStatus.ATIVO.ordinal(),
                            BaseDadosUtil.FiltroIntegerTipo.IGUAL), "S",
                            BaseDadosUtil.FiltroStringTipo.IGUAL);

            return where;
        }

        @Override
        protected String getGroupBy() {
            // Null for both grouping and having, as the select has no aggregates.
            return null;
        }

        @Override
        protected String getHaving() {
            return null;
        }

        @Override
        protected String getOrdem() {
            return "C.FANTASIA";
        }

        @Override
        public void limparFiltro() {
        }
    }
