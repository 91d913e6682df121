/*
 * Defines a server query over REPN_HORARIO for BaseConsultaServidor, returning ID and DESCRICAO
 * sorted by DESCRICAO. The constructor sets the query's config from the application and registers
 * the two result fields. getFiltro limits rows by status, and grouping and having are null.
 */
package br.com.renlavio.ponto.replicador;

import br.com.syrotix.lib.tipo.TiposCadastro;
import br.com.renlavio.ponto.Application.FuturaMobilePontoApplication;

import futura.android.application.br.MobileApp;
import futura.android.basedados.br.BaseDadosUtil;
import futura.android.replicador.br.base.ReplicadorBaseCmd;

import melbeTec.replicador.consulta.BaseConsultaServidor;

public class HorarioConsultaServidor extends BaseConsultaServidor {

        public HorarioConsultaServidor() {
            super();

            // The cast requires the running application to be a FuturaMobilePontoApplication.
            mConsulta.setConfig(((FuturaMobilePontoApplication)MobileApp.getInstance()).getConfig());

            addCampo("ID", ReplicadorBaseCmd.FormatTipo.INTEGER);
            addCampo("DESCRICAO", ReplicadorBaseCmd.FormatTipo.STRING);
        }

        protected String getSQL() {
            return
                "SELECT H.ID, " +
                "    H.DESCRICAO " +
                "FROM REPN_HORARIO H";
        }

        @Override
        protected String getFiltro() {
            // Builds H.status equal to the ordinal of RepHorarioStatus.ATIVO from an empty start.
            // That number follows the enum declaration order, so reordering RepHorarioStatus
            // changes which rows match.
            String where = "";

            where = BaseDadosUtil.SetFiltroInteger("H.status", where, TiposCadastro.RepHorarioStatus.ATIVO.ordinal(),
                            BaseDadosUtil.FiltroIntegerTipo.IGUAL);

            return where;
        }

        @Override
        protected String getGroupBy() {
            return null;
        }

        @Override
        protected String getHaving() {
            return null;
        }

        @Override
        protected String getOrdem() {
            return "H.DESCRICAO";
        }

        @Override
        public void limparFiltro() {
        }
    }
