/*
 * Pulls employee, face-recognition, company, company-address, e-mail and time-clock (REPN) records
 * from the server and writes them into the local database, and also sends locally stored punch
 * records up. getAllData queues one task per step on a TaskQueue; each task runs a replication
 * controller that runs a SQL query, and its finish callback hands the returned TJSONArray to the
 * matching onSucesso method before calling runNextTask. Those onSucesso methods turn each JSON row
 * into a record object, mark it with log 0 and save it. Shared state is the last-run timestamp,
 * which blocks repeat runs, and a REP JSON record that the e-mail step saves at the end.
 */
package br.com.renlavio.ponto.Admin;

import android.app.Activity;
import android.util.Log;

import br.com.renlavio.ponto.Application.FuturaMobilePontoApplication;
import br.com.renlavio.ponto.Cadastro.CadastroFuncionarioReconFacial;
import br.com.renlavio.ponto.Cadastro.CadastroPontoEmpresa;
import br.com.renlavio.ponto.Cadastro.CadastroPontoEndereco;
import br.com.renlavio.ponto.Cadastro.CadastroPontoFuncionario;
import br.com.renlavio.ponto.Cadastro.Email;
import br.com.renlavio.ponto.Cadastro.Repn;
import br.com.renlavio.ponto.constantes.ConstantesPonto;
import br.com.renlavio.ponto.replicador.ControleReplicacaoGetRegistros;
import br.com.renlavio.ponto.replicador.core.ControleReplicacaoEnvioRegistro;
import br.com.renlavio.ponto.replicador.core.ReplicadorSincronoDialogPadrao;
import br.com.renlavio.ponto.replicador.core.ReplicadorSincronoRunnable;
import br.com.renlavio.ponto.usecase.ControleReconhecimentoFacialSingleUseCase;

import com.lanronia.javaandroid.TJSONArray;
import com.lanronia.javaandroid.TJSONObject;

import futura.android.application.br.MobileApp;
import futura.android.basedados.br.BaseDados;
import futura.android.util.br.FuncoesUteis;
import futura.android.util.br.InfoUtility;

import melbeTec.utils.TaskQueue;

import java.util.Calendar;
import java.util.Date;

/**
 * Holds one sync run per instance: mDateUpdate decides whether getAllData may start, mREPJson
 * carries a time-clock record from setJSONREP to the e-mail step, and onInfoEmpresa is notified
 * from the time-clock step.
 */
public class RegistroUpdater {

    /**
     * Null means this instance has not started a sync yet; getAllData sets it when it queues the
     * tasks and checks it before doing anything.
     */
    private Date mDateUpdate = null;
    /**
     * Set only through setJSONREP, which adds log and Bluetooth printer defaults first; read and
     * saved by onSucessoRegistrosEmail.
     */
    TJSONObject mREPJson;
    /**
     * Used for the network checks, the device serial lookup, the facial use case and, by cast, as
     * the status listener of the upload step.
     */
    Activity mActivity;
    Boolean mEnviarRegistros;

    /**
     * Called once for every REPN row that onSucessoPonto saves without error, so a result with
     * three rows fires it three times.
     */
    protected RegistroUpdater.OnInfoEmpresa onInfoEmpresa = null;

    public Date getDateUpdate() {
        return mDateUpdate;
    }

    /**
     * Setting this back to null lets the next getAllData call run the whole sync again.
     */
    public void setDateUpdate(Date pDateUpdate) {
        mDateUpdate = pDateUpdate;
    }

    /**
     * Only this constructor calls super() explicitly; both constructors keep the Activity and the
     * send flag, which is false here.
     */
    public RegistroUpdater(Activity pActivity) {
        super();
        mActivity = pActivity;
        mEnviarRegistros = false;
    }

    public RegistroUpdater(Activity pActivity, Boolean pEnviarRegistros){
        mActivity = pActivity;
        mEnviarRegistros = pEnviarRegistros;
    }

    /**
     * Does nothing when a sync already ran on this instance. Otherwise it queues seven tasks in
     * order: employees, face-recognition records, punch upload, companies, company addresses,
     * e-mails, then this device's REPN row. Within each task the next one starts only from the
     * controller's success or error callback.
     */
    public void getAllData() {
        if (mDateUpdate == null) {
            // The queue listener has empty bodies, so neither the end of the queue nor a queue
            // error reaches the caller.
            TaskQueue.executeTaskQueue(new TaskQueue.Listener() {
                @Override
                public void onSucesso() {
                }

                @Override
                public void onErro(Exception pError) {
                }
            }, new TaskQueue.Task() {
                @Override
                public void onExecute() throws Exception {
                    // Inside the connected branch, both the success and the error callback go on
                    // to the next task, so a server error skips only this step's import.
                    if (FuncoesUteis.isConnectedToNetWork(mActivity)) {
                        final ControleReplicacaoGetRegistros vControleFuncionario = new ControleReplicacaoGetRegistros();
                        // Joins each CADASTRO row with its CADASTRO_FUNCIONARIO row, adds a
                        // constant 0 as LOG and renames the compatibility card column to
                        // codigo_cartao, so the names match what
                        // CadastroPontoFuncionario.loadFromJSON reads.
                        vControleFuncionario
                                .setSQL("SELECT  CAD.ID,CAD.RAZAO_SOCIAL,CAD.FANTASIA,CAD.CNPJ_CPF,CAD.STATUS,CAD.INSCRICAO_RG,CAD.e_mail,CAD.FK_EMPRESA,CAD.CHK_FUNCIONARIO,CAD.DATA_CADASTRO,CAD.FISICA_JURIDICA,CAD.chk_sincronizar_rep,(0)LOG,    cadfun.utiliza_ponto_mobile,    cadfun.mobile_codigo_batida,    cadfun.data_admissao,    (COMPATIBILIDADE_CODIGO_CARTAO_1) codigo_cartao,    cadfun.pis,    cadfun.fk_repn_horario FROM CADASTRO CAD INNER JOIN CADASTRO_FUNCIONARIO CADFUN ON (CADFUN.FK_CADASTRO = CAD.ID) order by cad.id");
                        vControleFuncionario.setConfig(((FuturaMobilePontoApplication) MobileApp.getInstance()).getConfig());
                        vControleFuncionario.setOnFinalizada(new ReplicadorSincronoRunnable.ReplicacaoFinalizada() {
                            @Override
                            public void OnSucesso() {
                                // Rows are saved before runNextTask, so the next step starts only
                                // after every employee row has been written or logged as failed.
                                onSucessoRegistrosFuncionario(vControleFuncionario.getResult());
                                runNextTask();
                            }

                            @Override
                            public void OnErro(String pMensagem) {
                                Log.d("TEste", "OnErro: ");
                                runNextTask();
                            }
                        });
                        vControleFuncionario.execute();
                    }
                }
            }, new TaskQueue.Task() {
                @Override
                public void onExecute() throws Exception {
                    if (FuncoesUteis.isConnectedToNetWork(mActivity)) {
                        final ControleReplicacaoGetRegistros vControleFuncionarioReconFacial = new ControleReplicacaoGetRegistros();
                        vControleFuncionarioReconFacial
                                .setSQL("SELECT f.*, (0)log FROM CADASTRO_FUNC_RECON_FACIAL f;");
                        vControleFuncionarioReconFacial.setConfig(((FuturaMobilePontoApplication) MobileApp.getInstance()).getConfig());
                        vControleFuncionarioReconFacial.setOnFinalizada(new ReplicadorSincronoRunnable.ReplicacaoFinalizada() {
                            @Override
                            public void OnSucesso() {
                                // Reads the first local REPN row to see whether facial punches are
                                // enabled; a load failure is ignored and the flag is then read
                                // from the unloaded object.
                                Repn vRepn = new Repn();
                                try {
                                    vRepn.LoadDB("SELECT * FROM REPN LIMIT 1", new String[0]);
                                }catch (Exception e){}
                                // Face records are stored, and the facial use case started, only
                                // when the device's REPN allows facial punches; any exception in
                                // either is dropped so the queue still moves on.
                                if(vRepn.getMobileBatidaReconFacial()) {
                                    try {
                                        onSucessoRegistrosFuncionarioReconFacial(vControleFuncionarioReconFacial.getResult());
                                        // Runs after the face rows are saved, so the use case sees
                                        // the freshly imported records.
                                        new ControleReconhecimentoFacialSingleUseCase(mActivity).execute();
                                    } catch (Exception e) {}
                                }
                                runNextTask();
                            }

                            @Override
                            public void OnErro(String pMensagem) {
                                Log.d("TEste", "OnErro: ");
                                runNextTask();
                            }
                        });
                        vControleFuncionarioReconFacial.execute();
                    }
                }
            }, new TaskQueue.Task() {
                @Override
                public void onExecute() throws Exception {
                    if (FuncoesUteis.isConnectedToNetWork(mActivity)) {
                        ControleReplicacaoEnvioRegistro vControlaReplicador = new ControleReplicacaoEnvioRegistro();
                        // Clears both pending lists before BuscaREPNBatida loads the punches to
                        // send, so nothing left from an earlier run of this controller is sent
                        // twice.
                        vControlaReplicador.clearRegistros();
                        vControlaReplicador.clearRegistrosRecalculo();
                        vControlaReplicador.BuscaREPNBatida();
                        vControlaReplicador.setShowError(true);
                        // The Activity must implement
                        // ReplicadorSincronoDialogPadrao.IOnActivityStatus; otherwise this cast
                        // throws a ClassCastException inside the task.
                        vControlaReplicador.addListener((ReplicadorSincronoDialogPadrao.IOnActivityStatus) mActivity);
                        vControlaReplicador.setOnFinalizada(new ReplicadorSincronoRunnable.ReplicacaoFinalizada() {
                            @Override
                            public void OnSucesso() {
                                try {
                                    // After a successful upload, stores the database's latest
                                    // change ID under "ultimo_id_change"; if reading it throws, 0
                                    // is stored instead.
                                    FuncoesUteis.setIntegerSharedPreferences("ultimo_id_change", BaseDados.getInstance().getUltimoIDChangeDataBase());
                                } catch (Exception e) {
                                    FuncoesUteis.setIntegerSharedPreferences("ultimo_id_change", 0);
                                }
                                runNextTask();
                            }

                            @Override
                            public void OnErro(String pMensagem) {
                                runNextTask();
                            }
                        });
                        vControlaReplicador.execute();

                    }
                }
            }, new TaskQueue.Task() {
                @Override
                public void onExecute() throws Exception {
                    if (FuncoesUteis.isConnectedToNetWork(mActivity)) {
                        final ControleReplicacaoGetRegistros vControleEmpresa = new ControleReplicacaoGetRegistros();
                        // Only CADASTRO rows flagged CHK_EMPRESA = 'S' are companies, so
                        // employee-only records are not copied into the company table.
                        vControleEmpresa
                                .setSQL(" SELECT                                                                       ID                         ,     " +
                                        "RAZAO_SOCIAL               ,     " +
                                        "FANTASIA                   ,     " +
                                        "CNPJ_CPF                   ,      " +
                                        "CHK_EMPRESA                ,      " +
                                        "STATUS                        FROM CADASTRO WHERE CHK_EMPRESA = 'S';");
                        vControleEmpresa.setConfig(((FuturaMobilePontoApplication) MobileApp.getInstance()).getConfig());
                        vControleEmpresa.setOnFinalizada(new ReplicadorSincronoRunnable.ReplicacaoFinalizada() {
                            @Override
                            public void OnSucesso() {
                                onSucessoRegistrosEmpresa(vControleEmpresa.getResult());
                                runNextTask();
                            }

                            @Override
                            public void OnErro(String pMensagem) {
                                runNextTask();
                            }
                        });
                        vControleEmpresa.execute();
                    }
                }
            }, new TaskQueue.Task() {

                @Override
                public void onExecute() throws Exception {
                    if (FuncoesUteis.isConnectedToNetWork(mActivity)) {
                        final ControleReplicacaoGetRegistros vControleEndEmpresa = new ControleReplicacaoGetRegistros();
                        // The column list for company addresses lives in
                        // ConstantesPonto.SQL_SELECT_END_EMPRESA.
                        vControleEndEmpresa
                                .setSQL(ConstantesPonto.SQL_SELECT_END_EMPRESA);
                        vControleEndEmpresa.setConfig(((FuturaMobilePontoApplication) MobileApp.getInstance()).getConfig());
                        vControleEndEmpresa.setOnFinalizada(new ReplicadorSincronoRunnable.ReplicacaoFinalizada() {
                            @Override
                            public void OnSucesso() {
                                onSucessoRegistrosEndEmpresa(vControleEndEmpresa.getResult());
                                runNextTask();
                            }

                            @Override
                            public void OnErro(String pMensagem) {
                                runNextTask();
                            }
                        });
                        vControleEndEmpresa.execute();
                    }
                }
            }, new TaskQueue.Task() {
                @Override
                public void onExecute() throws Exception {
                    if (FuncoesUteis.isConnectedToNetWork(mActivity)) {
                        final ControleReplicacaoGetRegistros vControleFuncionario = new ControleReplicacaoGetRegistros();
                        // Reads every EMAIL row; the variable name is reused from the employee
                        // step but this controller only handles e-mail settings.
                        vControleFuncionario
                                .setSQL("SELECT * FROM EMAIL;");
                        vControleFuncionario.setConfig(((FuturaMobilePontoApplication) MobileApp.getInstance()).getConfig());
                        vControleFuncionario.setOnFinalizada(new ReplicadorSincronoRunnable.ReplicacaoFinalizada() {
                            @Override
                            public void OnSucesso() {
                                // Besides saving the e-mail rows, this handler also saves
                                // mREPJson, so setJSONREP has to be called before getAllData
                                // reaches this step.
                                onSucessoRegistrosEmail(vControleFuncionario.getResult());
                                runNextTask();
                            }

                            @Override
                            public void OnErro(String pMensagem) {
                                runNextTask();
                            }
                        });
                        vControleFuncionario.execute();
                    }
                }
            }, new TaskQueue.Task() {
                @Override
                public void onExecute() throws Exception {
                    if (FuncoesUteis.isConnectedToNetWork(mActivity)) {
                        final ControleReplicacaoGetRegistros vControleRepn = new ControleReplicacaoGetRegistros();
                        // The replace call binds only to the last literal, which holds the :SERIAL
                        // placeholder, so only that fragment is rewritten with this device's
                        // serial number before it is joined to the rest of the query.
                        vControleRepn
                                .setSQL(" SELECT                                                                       ID                         ,     " +
                                        "MODO                       ,     " +
                                        "DESCRICAO                  ,     " +
                                        "TIPOCOM                    ,     " +
                                        "PORTA                      ,     " +
                                        "MACADDRESS                 ,     " +
                                        "MODELO                     ,     " +
                                        "TCPPORT                    ,     " +
                                        "IP                         ,     " +
                                        "NFABRICACAO                ,     " +
                                        "FK_EMPRESA                 ,     " +
                                        "NSR                        ,     " +
                                        "STATUS                     ,     " +
                                        "DATA_SINCRONIZAR           ,     " +
                                        "USUARIO_WEB                ,     " +
                                        "SENHA_WEB                  ,     " +
                                        "CPF_RESPONSAVEL            ,     " +
                                        "MASTERKEY                  ,     " +
                                        "CARACTERES_PIS             ,     " +
                                        "REP_TIPO                   ,     " +
                                        "SERIAL                     ,     " +
                                        "MOBILE_CAPTURA_GPS         ,     " +
                                        "MOBILE_BATIDA_SENHA        ,     " +
                                        "MOBILE_BATIDA_RECON_FACIAL ,     " +
                                        "MOBILE_BATIDA_NFC          ,     " +
                                        "MOBILE_BATIDA_DIGITAL      ,     " +
                                        "MOBILE_CAPTURA_SELF        ,     " +
                                        "MOBILE_IMPRIME             ,     " +
                                        "MOBILE_EMAIL_CONFIRMACAO   ,     " +
                                        "FK_EMAIL_CONFIG            ,     " +
                                        "FUNC_MULTI_EMPRESA         ,     " +
                                        "UTILIZA_PONTO_OFFLINE      ,     " +
                                        "SENHA_ADMIN                ,     " +
                                        "MOBILE_BATIDA_QR_CODE      ,    " +
                                        "(COMPAT_UTILIZA_BATIDA_CARTAO_1) UTILIZA_BATIDA_CARTAO,    " +
                                        "(COMPAT_FK_END_PRESTACAO_SERVICO_1) FK_END_PRESTACAO_SERVICO,    " +
                                        "(COMPAT_FUSO_HORARIO_1) FUSO_HORARIO,    " +
                                        "(COMPAT_HORARIO_VERAO_1) HORARIO_VERAO,    " +
                                        "MOBILE_EFEITO_SONORO,    " +
                                        "MOBILE_TEMPO_CONTADOR,    " +
                                        "MOBILE_MODO_VERIFICA " +
                                        "FROM REPN  WHERE SERIAL = ':SERIAL';".replace(":SERIAL", new InfoUtility(mActivity).getDeviceSerieNumber()));
                        vControleRepn.setConfig(((FuturaMobilePontoApplication) MobileApp.getInstance()).getConfig());
                        vControleRepn.setOnFinalizada(new ReplicadorSincronoRunnable.ReplicacaoFinalizada() {
                            @Override
                            public void OnSucesso() {
                                // Saves the REPN row for this serial and notifies onInfoEmpresa;
                                // this is the last queued task.
                                onSucessoPonto(vControleRepn.getResult());
                                runNextTask();
                            }

                            @Override
                            public void OnErro(String pMensagem) {
                                runNextTask();
                            }
                        });
                        vControleRepn.execute();
                    }
                }
            });

            // Set as soon as the tasks are queued, not when they finish, so a second call made
            // while the sync is still running also returns at once.
            mDateUpdate = Calendar.getInstance().getTime();
        }
    }

    /**
     * Saves each REPN row from the server. The server query does not return Bluetooth printer
     * columns, so the printer type and name already stored for the same ID are copied into the
     * JSON first and are not lost when the row is saved again.
     */
    public void onSucessoPonto(TJSONArray pResult) {

        if (pResult != null){
            for (int _i = 0; _i < pResult.size(); _i++) {
                try {
                    TJSONObject vJSONObject = (TJSONObject) pResult.get(_i);
                    Repn vRepn = new Repn();
                    Repn vREPNImpressoraBluetoothRegistro = new Repn();
                    // Example: for a row with ID 5 that already exists locally, its stored printer
                    // type and name are carried over; for a new ID the printer defaults to type 0
                    // and an empty name.
                    if(vREPNImpressoraBluetoothRegistro.LoadDB(vJSONObject.getInt("ID"))){
                        vJSONObject.addPairs("impressora_bluetooth_tipo", vREPNImpressoraBluetoothRegistro.getImpressoraBluetoothTipoInteger().intValue());
                        vJSONObject.addPairs("impressora_bluetooth_nome", vREPNImpressoraBluetoothRegistro.getImpressoraBluetoothNome());
                    } else {
                        vJSONObject.addPairs("impressora_bluetooth_tipo", 0);
                        vJSONObject.addPairs("impressora_bluetooth_nome", "");
                    }
                    // log 0 is added to the JSON before loadFromJSON, so the saved REPN row is
                    // marked with log 0 like the other imported rows.
                    vJSONObject.addPairs("log", 0);
                    vRepn.loadFromJSON(vJSONObject);
                    vRepn.Save(true, false);

                    if(onInfoEmpresa != null)
                        onInfoEmpresa.onInfoEmpresa();
                } catch (Exception e) {
                    // A failing row is logged and skipped; the remaining rows are still processed
                    // and the listener is not called for the failed one.
                    Log.d("IMPORTAR", e.getMessage());
                }
            }
        }
    }

    /**
     * Saves each employee row; setLog(0) is applied after loadFromJSON, so the stored row has log
     * 0 whatever the JSON held.
     */
    public void onSucessoRegistrosFuncionario(TJSONArray pResult) {
        if (pResult != null){
            for (int _i = 0; _i < pResult.size(); _i++) {
                try {
                    TJSONObject vJSONObject = (TJSONObject) pResult.get(_i);
                    CadastroPontoFuncionario vCadastroPontoFuncionario = new CadastroPontoFuncionario();
                    vCadastroPontoFuncionario.loadFromJSON(vJSONObject);
                    vCadastroPontoFuncionario.setLog(0);
                    vCadastroPontoFuncionario.Save(true, false);
                } catch (Exception e) {
                    Log.d("IMPORTAR", e.getMessage());
                }
            }
        }
    }

    /**
     * Same per-row pattern as the employee import, for face-recognition records; a null result
     * saves nothing.
     */
    public void onSucessoRegistrosFuncionarioReconFacial(TJSONArray pResult) {
        if (pResult != null){
            for (int _i = 0; _i < pResult.size(); _i++) {
                try {
                    TJSONObject vJSONObject = (TJSONObject) pResult.get(_i);
                    CadastroFuncionarioReconFacial vReconFacial = new CadastroFuncionarioReconFacial();
                    vReconFacial.loadFromJSON(vJSONObject);
                    vReconFacial.setLog(0);
                    vReconFacial.Save(true, false);
                } catch (Exception e) {
                    Log.d("IMPORTAR", e.getMessage());
                }
            }
        }
    }

    /**
     * Here log 0 goes into the JSON before loading, and the record is saved with the no-argument
     * Save.
     */
    public void onSucessoRegistrosEmpresa(TJSONArray pResult) {
        if (pResult != null){
            for (int _i = 0; _i < pResult.size(); _i++) {
                try {
                    TJSONObject vJSONObject = (TJSONObject) pResult.get(_i);
                    vJSONObject.addPairs("log", 0);
                    CadastroPontoEmpresa vCadastroEmpresa = new CadastroPontoEmpresa();
                    vCadastroEmpresa.loadFromJSON(vJSONObject);
                    vCadastroEmpresa.Save();
                } catch (Exception e) {
                    Log.d("IMPORTAR", e.getMessage());
                }
            }
        }
    }

    /**
     * Saves company address rows the same way as companies: log 0 added to the JSON, then load and
     * save, one try per row.
     */
    public void onSucessoRegistrosEndEmpresa(TJSONArray pResult) {
        if (pResult != null){
            for (int _i = 0; _i < pResult.size(); _i++) {
                try {
                    TJSONObject vJSONObject = (TJSONObject) pResult.get(_i);
                    vJSONObject.addPairs("log", 0);
                    CadastroPontoEndereco vCadastroEmpresa = new CadastroPontoEndereco();
                    vCadastroEmpresa.loadFromJSON(vJSONObject);
                    vCadastroEmpresa.Save();
                } catch (Exception e) {
                    Log.d("IMPORTAR", e.getMessage());
                }
            }
        }
    }

    /**
     * Saves e-mail settings rows, then saves the REP record held in mREPJson.
     */
    public void onSucessoRegistrosEmail(TJSONArray pResult) {
        if (pResult != null){
            for (int _i = 0; _i < pResult.size(); _i++) {
                try {
                    TJSONObject vJSONObject = (TJSONObject) pResult.get(_i);
                    vJSONObject.addPairs("log", 0);
                    Email vEmail = new Email();
                    vEmail.loadFromJSON(vJSONObject);
                    vEmail.Save();
                } catch (Exception e) {
                    Log.d("IMPORTAR", e.getMessage());
                }
            }
        }

        // Any exception while saving the stored REP record is ignored, and "ponto_selected" is set
        // to true only when the save got through without one.
        try{
            Repn vRepn = new Repn();
            vRepn.loadFromJSON(mREPJson);
            vRepn.setLog(0);
            vRepn.Save(true, false);
            FuncoesUteis.setBooleanSharedPreferences("ponto_selected", true);
        }catch (Exception e){
        }
    }

    /**
     * Adds log 0 and default Bluetooth printer values (type 0, empty name) to the passed JSON and
     * keeps that same object for the e-mail step, so the caller's object is changed too.
     */
    public void setJSONREP(TJSONObject pREPJSON) throws Exception{
        pREPJSON.addPairs("log", 0);
        pREPJSON.addPairs("impressora_bluetooth_tipo", 0);
        pREPJSON.addPairs("impressora_bluetooth_nome", "");
        mREPJson = pREPJSON;
    }

    /**
     * Set this before getAllData so the time-clock step can reach it.
     */
    public void setOnInfoEmpresa(OnInfoEmpresa pOnInfoEmpresa) {
        onInfoEmpresa = pOnInfoEmpresa;
    }

    /**
     * Callback with no arguments, called by onSucessoPonto after each time-clock row is saved.
     */
    public interface OnInfoEmpresa {
        void onInfoEmpresa();
    }
}
