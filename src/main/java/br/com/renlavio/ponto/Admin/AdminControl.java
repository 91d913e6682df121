/*
 * Backs the admin screen with replication status and a full reload. The constructor loads the
 * first REPN row as the device description. Pending-record and last-replication getters read live
 * values from BaseDados, while the setters only update trackable fields. cargaTotal re-sends
 * registration data and, on success, reloads all data from the server.
 */
package br.com.renlavio.ponto.Admin;

import android.app.Activity;
import android.util.Log;

import solvorio.trackable.TrackableField;

import br.com.renlavio.ponto.Cadastro.Repn;
import br.com.renlavio.ponto.replicador.core.ControleReplicacaoEnvioRegistro;
import br.com.renlavio.ponto.replicador.core.ReplicadorSincronoDialogPadrao;
import br.com.renlavio.ponto.replicador.core.ReplicadorSincronoRunnable;

import futura.android.basedados.br.BaseDados;
import futura.android.util.br.FuncoesUteis;

import java.util.Date;

public class AdminControl {
    /**
     * Observable copies that change only through the setters; the getters below do not read them.
     */
    private TrackableField<Integer> RegistrosPendentes;
    private TrackableField<Date> UltimaReplicacao;
    Repn mRepn;
    public AdminControl(){
        RegistrosPendentes = new TrackableField<>(0);
        UltimaReplicacao = new TrackableField<>(new Date());
        mRepn = new Repn();
        // A failed load is only logged, leaving mRepn as a freshly constructed Repn, so the
        // description below then uses its unset fields.
        try {
            mRepn.LoadDB("SELECT * FROM REPN LIMIT 1", new String[0]);
        }catch (Exception e){
            Log.e("AdminControl", "Falha ao carregar REPN", e);
        }
    }

    public Date getUltimaReplicacao() throws Exception { return BaseDados.getInstance().getDataUltimaReplicacao();}

    public void setUltimaReplicacao(Date dataReplicacao){
        this.UltimaReplicacao.set(dataReplicacao);
    }

    public Integer getRegistrosPendentes() throws Exception {
       return BaseDados.getInstance().getRegistrosPendentes();
    }

    public void setRegistrosPendentes(Integer registros){
        this.RegistrosPendentes.set(registros);
    }

    public void cargaTotal(final Activity pActivity) {
        // Without a network connection the method returns silently and nothing is sent.
        if (FuncoesUteis.isConnectedToNetWork(pActivity)) {
            ControleReplicacaoEnvioRegistro registro = new ControleReplicacaoEnvioRegistro();
            // Both pending lists are cleared before BuscaRegistros refills them, so the send
            // starts from the current database contents rather than leftovers.
            registro.clearRegistros();
            registro.clearRegistrosRecalculo();
            registro.BuscaRegistros();
            registro.setShowError(true);
            // The activity must implement IOnActivityStatus; otherwise this cast throws
            // ClassCastException before execute() runs.
            registro.addListener((ReplicadorSincronoDialogPadrao.IOnActivityStatus) pActivity);
            registro.setOnFinalizada(new ReplicadorSincronoRunnable.ReplicacaoFinalizada() {
                @Override
                public void OnSucesso() {
                    RegistroUpdater atualizarRegistros = new RegistroUpdater(pActivity, true);
                    // A null update date makes the updater fetch everything rather than only
                    // changes, which is what turns this into a full load.
                    atualizarRegistros.setDateUpdate(null);
                    atualizarRegistros.getAllData();
                }

                @Override
                public void OnErro(String pMsgErro) {
                }
            });
            // Starts the replication only after the listener and completion callback are attached,
            // so neither misses events.
            registro.execute();
        }
    }

    public Repn getRepn(){
        return mRepn;
    }

    public String getDispositivoDescricao(){
        // Joins description and serial with " - ", e.g. "Entrada" and "123" give "Entrada - 123".
        return mRepn.getDescricao() + " - " + mRepn.getSerial();
    }
}
