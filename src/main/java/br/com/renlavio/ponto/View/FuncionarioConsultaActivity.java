/*
 * Lists employee records from a local database query in a RecyclerView and lets the user run
 * per-employee actions: facial-recognition enrollment, clock-in password, card code by QR scan,
 * and sending the record to the server. onCreate builds the query object, wires the list, loads
 * the cursor, then reads the first REPN row, whose company and facial-recognition flag later gate
 * the per-row actions. Screens started from here report back through onActivityResult. A new
 * employee goes on to the password screen, and from there may be sent to the server. A QR scan
 * starts the replication call that changes the card code. The adapter reads the shared mCursor
 * directly, so every refresh swaps that cursor and notifies the adapter.
 */
package br.com.renlavio.ponto.View;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.renlavio.ponto.Activity.BaseActivityPonto;
import br.com.renlavio.ponto.Application.FuturaMobilePontoApplication;
import br.com.renlavio.ponto.Cadastro.CadastroPontoFuncionario;
import br.com.renlavio.ponto.Cadastro.Repn;
import br.com.renlavio.ponto.CadastroReconhecimentoFacial.CadastroReconhecimentoFacialActivity;
import br.com.renlavio.ponto.Camera2.QRCodeCaptureActivity;
import br.com.renlavio.ponto.ConsultaDB.FuncionarioPontoConsultaDB;
import br.com.renlavio.ponto.Dialog.FuncionarioFiltrosDialog;
import br.com.renlavio.ponto.Dialog.FuncionarioOpcoesDialog;
import br.com.renlavio.ponto.Funcoes.AppBanner;
import br.com.renlavio.ponto.MainActivity;
import br.com.renlavio.ponto.R;
import br.com.renlavio.ponto.ReconhecimentoFacial.data.PersonDB;
import br.com.renlavio.ponto.ReconhecimentoFacial.data.PersonRecord;
import br.com.renlavio.ponto.ReconhecimentoFacial.domain.PersonUseCase;
import br.com.renlavio.ponto.replicador.ControleReplicacaoAlterarCodigoCartao;
import br.com.renlavio.ponto.replicador.core.ControleReplicacaoEnvioRegistro;
import br.com.renlavio.ponto.replicador.core.ReplicadorSincronoRunnable;

import futura.android.application.br.MobileApp;
import futura.android.mensage.br.MensagemView;
import futura.android.util.br.FuncoesUteis;

import melbeTec.dialog.FiltrosDialog;

/**
 * Implements the filter-dialog listener so FuncionarioFiltrosDialog can call onSetFiltro, and the
 * click listener for the new-employee button and the home button.
 */
public class FuncionarioConsultaActivity extends BaseActivityPonto implements FiltrosDialog.FiltrosDialogListener, View.OnClickListener {

    private Menu mMenu;

    private RecyclerView mRecyclerView;

    /**
     * Query object that also holds the active filters; the same instance is handed to the filter
     * dialog, so filter changes take effect on the next Consulta() call.
     */
    private FuncionarioPontoConsultaDB mConsulta;
    /**
     * Current result set, read by the adapter at bind time; stays null until the first successful
     * query, and getItemCount then reports 0 rows.
     */
    private Cursor mCursor;

    /**
     * Request codes for startActivityForResult; the QR card scan uses the literal code 1 instead
     * of a named constant.
     */
    public static final int REQUEST_NEW_EMPLOYEE = 3;
    public final static int REQUEST_ID_SENHA = 4;
    /**
     * Intent and bundle keys shared with the employee registration and password screens.
     */
    public static String FUNCIONARIO_ID_NOVO = "funcionario_id_novo";
    public static String FUNCIONARIO_NOVO = "funcionario_novo";
    public static String FUNCIONARIO_ID_SENHA = "funcionario_id_senha";
    public static String SENHA_FROM_NEW_EMPLOYEE = "senha_from_new_employee";

    /**
     * First REPN row; supplies the company compared in cadastrarReconFacial and the
     * facial-recognition flag passed to the options dialog.
     */
    private Repn mRepn;

    /**
     * Facial-recognition person store keyed by employee id; used to check whether a face record
     * exists and to remove it before re-enrollment.
     */
    private PersonDB personDB = new PersonDB();
    private PersonUseCase personUseCase = new PersonUseCase(personDB);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mConsulta = new FuncionarioPontoConsultaDB();
        // Must run before funcionariosConsulta, because notifyDataSetChanged dereferences
        // mRecyclerView.
        initComponents();

        funcionariosConsulta();

        // Created before loading so the field is never null, even when the load below throws and
        // the error is swallowed.
        mRepn = new Repn();

        try {
            mRepn.LoadDB("SELECT * FROM REPN LIMIT 1", new String[0]);
        } catch (Exception e) {
            // Falha ao ler a REPN é ignorada
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.Funcionario_fabNovo:
                // Creating an employee needs network; offline, only a short toast is shown.
                if (FuncoesUteis.isConnectedToNetWork(this)) {
                    novoFuncionario();
                } else {
                    Toast.makeText(this, getString(R.string.sem_rede), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_home:
                startActivity(new Intent(this, MainActivity.class));
                break;
        }
    }

    private void funcionariosConsulta(){
        try {
            // On failure the previous cursor stays in place and the error message is shown in a
            // long toast.
            mCursor = mConsulta.Consulta();
            notifyDataSetChanged();
        } catch (Exception e){
            Toast.makeText(this,
                           FuncoesUteis.getString(R.string.Erro) + e.getMessage(),
                           Toast.LENGTH_LONG).show();
        }
    }

    public void initComponents(){
        mRecyclerView = findViewById(R.id.FuncionarioSenha_rvFuncionarios);
        // Tablets get a three-column grid; phones a single vertical list.
        if(FuncoesUteis.isDispositivoTablet(this)) {
            mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        }else{
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        }
        // The adapter is created once; since it reads mCursor at bind time, refreshes only need a
        // notify, not a new adapter.
        mRecyclerView.setAdapter(new FuncionarioAdapter());

        findViewById(R.id.Funcionario_fabNovo).setOnClickListener(this);
        findViewById(R.id.btn_home).setOnClickListener(this);

        AppBanner.exibirBannerDev(this);

    }

    public void notifyDataSetChanged(){
        if(mRecyclerView.getAdapter() != null) {
            mRecyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_funcionario, menu);
        mMenu = menu;
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()){
            case R.id.menu_pesquisa:
                abrirFiltros();
                break;
            case R.id.menu_atualizar:
                funcionariosConsulta();
                break;
        }


        // The super result is returned even for the handled items.
        return super.onOptionsItemSelected(item);
    }

    private enum DialogOptions {CADASTRO_CODIGO_CARTAO, CADASTRO_SENHA}

    private void abrirFiltros(){

                // The dialog receives this activity as listener, the shared query object and the
                // search menu item view as anchor.
                final FuncionarioFiltrosDialog dialog = new FuncionarioFiltrosDialog(FuncionarioConsultaActivity.this,
                        FuncionarioConsultaActivity.this,
                        mConsulta,
                        findViewById(R.id.menu_pesquisa)
                        );
                // Showing is posted to the menu item view's queue, so it runs after the current
                // menu callback returns.
                findViewById(R.id.menu_pesquisa).post(new Runnable() {
                    @Override
                    public void run() {
                        dialog.show();
                    }
                });

    }

    @Override
    public void onSetFiltro() {
        funcionariosConsulta();
    }

    /**
     * Loads the employee by _id; if no row matches, nothing happens. The employee must belong to
     * the REPN company and use one of the two mobile modes, otherwise an exception message is
     * shown as a warning. An existing face record is removed first, so enrollment always starts
     * fresh.
     */
    private void cadastrarReconFacial(int pIdCadastro, boolean personIsRegister) {
        try {
            CadastroPontoFuncionario vFuncionario = new CadastroPontoFuncionario();
            if(vFuncionario.LoadDB(" _id = '" +pIdCadastro+"'")){

                if(!vFuncionario.getEmpresa().equals(mRepn.getEmpresaInteger())){
                    throw new Exception(getString(R.string.funcionario_nao_pertence_a_empresa));
                }


                if(vFuncionario.getUtilizaPontoMobile() == CadastroPontoFuncionario.UtilizaPontoMobileTipo.PONTO_MOBILE_APP_PESSOAL
                        || vFuncionario.getUtilizaPontoMobile() == CadastroPontoFuncionario.UtilizaPontoMobileTipo.SOMENTE_PONTO_MOBILE) {

                    if(personIsRegister) {
                        personUseCase.removePerson(vFuncionario.getId().intValue());
                    }

                } else {
                    throw new Exception(getString(R.string.funcionario_nao_autorizado));
                }

                Intent it = new Intent(FuncionarioConsultaActivity.this, CadastroReconhecimentoFacialActivity.class);
                it.putExtra("funcionarioID", vFuncionario.getId());
                startActivity(it);
            }
        } catch(Exception e) {
            Log.e("PONTO", "Stack", e);
            MensagemView.show(FuncionarioConsultaActivity.this, e.getMessage(), MensagemView.MensageTipo.AVISO);
        }
    }

    /**
     * Loads the employee record into the sender, then runs the replication. A non-empty result
     * refreshes the list; an empty result or an error shows the same send-error message.
     */
    private void enviaFuncionarioServidor(int idcadastro) {
        ControleReplicacaoEnvioRegistro replicadorEnvio = new ControleReplicacaoEnvioRegistro();
        replicadorEnvio.BuscaCadastroFuncionario(idcadastro);
        replicadorEnvio.setOnFinalizada(new ReplicadorSincronoRunnable.ReplicacaoFinalizada() {
            @Override
            public void OnSucesso() {
                if(replicadorEnvio.getResultado().size() > 0){
                    funcionariosConsulta();
                }
                else
                {
                    MensagemView.show(FuncionarioConsultaActivity.this, getText(R.string.ErroEnviarFuncionario).toString(), MensagemView.MensageTipo.ERRO);
                }
            }

            @Override
            public void OnErro(String pErro) {
                MensagemView.show(FuncionarioConsultaActivity.this, getText(R.string.ErroEnviarFuncionario).toString(), MensagemView.MensageTipo.ERRO);
            }
        });

        replicadorEnvio.execute(FuncionarioConsultaActivity.this);
    }

    private void novoFuncionario() {
        // The registration screen is expected to return the new id under FUNCIONARIO_ID_NOVO,
        // handled in onActivityResult.
        startActivityForResult(new Intent(this, FuncionarioCadastroActivity.class), REQUEST_NEW_EMPLOYEE);
    }

    /**
     * The flag tells the password screen whether it is part of the new-employee flow; its result
     * returns under REQUEST_ID_SENHA.
     */
    private void cadastrarSenhaBatida(int pIdCadastro, boolean pNovafuncionario) {
        Intent it = new Intent(FuncionarioConsultaActivity.this, FuncionarioSenhaActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(FUNCIONARIO_ID_SENHA, pIdCadastro);
        bundle.putBoolean(FUNCIONARIO_NOVO, pNovafuncionario);
        it.putExtras(bundle);
        startActivityForResult(it, REQUEST_ID_SENHA);
    }

    /**
     * The scanner gets a flag for card-registration mode and the employee id, which
     * onActivityResult reads back from the result intent.
     */
    private void cadastrarCodigoCartao(int pIdCadastro) {

        Intent it = new Intent(FuncionarioConsultaActivity.this, QRCodeCaptureActivity.class);
        it.putExtra("qr_code_cadastro_cartao",true);
        it.putExtra(FUNCIONARIO_ID_SENHA, pIdCadastro);
        startActivityForResult(it, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled; cancelled or failed screens leave the list unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                if (data != null) {
                    final String finalVCodigo = data.getStringExtra("qr_code_codigo");
                    // A missing id yields -1, which is still sent to the server as the string
                    // "-1".
                    final int vIdFuncionario = data.getIntExtra(FUNCIONARIO_ID_SENHA, -1);

                    // Code, config and employee id are all set before execute; the callbacks close
                    // over the final locals.
                    final ControleReplicacaoAlterarCodigoCartao vAlterar = new ControleReplicacaoAlterarCodigoCartao();
                    vAlterar.setCodigoBatida(finalVCodigo);
                    vAlterar.setConfig(((FuturaMobilePontoApplication)MobileApp.getInstance()).getConfig());
                    vAlterar.setFuncionarioId(String.valueOf(vIdFuncionario));
                    vAlterar.setOnFinalizada(new ReplicadorSincronoRunnable.ReplicacaoFinalizada() {
                        @Override
                        public void OnSucesso() {
                            // returnValue true means the server accepted the change; only then is
                            // the local record updated and saved, after which finish() closes this
                            // screen. A local save error shows a message and keeps the screen
                            // open.
                            if(vAlterar.getRegistros().returnValue) {
                                CadastroPontoFuncionario vFuncionario = new CadastroPontoFuncionario();
                                try {
                                    vFuncionario.LoadDB(Integer.valueOf(vIdFuncionario));
                                    vFuncionario.setCodigoCartao(finalVCodigo);
                                    vFuncionario.Save(false);
                                } catch (final Exception e) {
                                    e.printStackTrace();
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            MensagemView.show(FuncionarioConsultaActivity.this, FuncoesUteis.getString(R.string.Erro) + e.getMessage(), MensagemView.MensageTipo.ERRO);
                                        }
                                    });
                                    return;
                                }
                                finish();
                            } else if(vAlterar.getRegistros().pErros.contains("UNQ_CADASTRO_FUNCIONARIO_2")){
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        MensagemView.show(FuncionarioConsultaActivity.this, "Código de cartão já cadastrado para outro funcionário!", MensagemView.MensageTipo.ERRO);
                                    }
                                });
                            }
                        }

                        @Override
                        public void OnErro(final String pErro) {
                            Log.d("ALTERAR_CODIGO", pErro);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    MensagemView.show(FuncionarioConsultaActivity.this, pErro, MensagemView.MensageTipo.ERRO);
                                }
                            });
                        }
                    });
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            vAlterar.execute(FuncionarioConsultaActivity.this);
                        }
                    });
                }
                // Runs whenever a scan result returns OK, even with no data.
                funcionariosConsulta();
            }
            if(requestCode == REQUEST_NEW_EMPLOYEE && data != null){
                // 0 is used as the "no id returned" value, so an id of 0 never continues the flow.
                int vId = data.getIntExtra(FUNCIONARIO_ID_NOVO, 0);
                if(vId != 0) {
                    // A freshly registered employee goes straight to the password screen with the
                    // new-employee flag set.
                    cadastrarSenhaBatida(vId, true);
                }
            }
            if(requestCode == REQUEST_ID_SENHA && data != null ) {

                if( data.getExtras() != null) {
                    // Upload happens only when the password screen returns FUNCIONARIO_ID_NOVO;
                    // the list is refreshed in either case.
                    if( data.getExtras().containsKey(FUNCIONARIO_ID_NOVO) ) {
                        int vId = data.getIntExtra(FUNCIONARIO_ID_NOVO, 0);
                        if (vId != 0) {
                            enviaFuncionarioServidor(vId);
                        }
                    }
                }
                funcionariosConsulta();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the cursor held since the last query; the adapter must not bind after this.
        if (mCursor != null) {
            mCursor.close();
        }
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_funcionario_consulta;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        CardView mCardView;

        /**
         * Keeps the inflated card so bind can look up its child views.
         */
        ViewHolder(CardView contactView) {
            super(contactView);
            mCardView = contactView;

        }
    }

    public class FuncionarioAdapter extends RecyclerView.Adapter<ViewHolder> {

        public FuncionarioAdapter() {
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            // attachToRoot is false because the RecyclerView adds the view itself.
            CardView cardView = (CardView) LayoutInflater.from(parent.getContext()).inflate(R.layout.funcionario_item, parent, false);

            ViewHolder vh = new ViewHolder(cardView);

            return vh;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

            String senhabatida ;
            String codigoCartao;
            String pis;
            final int temReconhecimento;

            // The adapter position maps one-to-one to the cursor row, so the cursor is moved
            // before any column read.
            mCursor.moveToPosition(position);

            senhabatida = mCursor.getString(mCursor.getColumnIndex("mobile_codigo_batida"));
            codigoCartao = mCursor.getString(mCursor.getColumnIndex("codigo_cartao"));
            pis = mCursor.getString(mCursor.getColumnIndex("pis"));

            // 0 selects the inactive recognition icon; any other value selects the active one.
            temReconhecimento = mCursor.getInt(mCursor.getColumnIndex("tem_reconhecimento_facial"));

            // Null or empty PIS is displayed as "não informado"; e.g. pis "" shows that text, pis
            // "123" shows "123".
            String pCodigoPis =  (pis == null || pis.equals("")) ? "não informado" : pis;

            ((TextView)holder.mCardView.findViewById(R.id.FuncionarioItem_Nome)).setText(mCursor.getString(mCursor.getColumnIndex("fantasia")));
            ((TextView)holder.mCardView.findViewById(R.id.FuncionarioItem_PIS)).setText(pCodigoPis);
            ((ImageView) holder.mCardView.findViewById(R.id.FuncionarioItemimg_reconhecimento)).setVisibility(View.VISIBLE);
            if(temReconhecimento==0){
                ((ImageView) holder.mCardView.findViewById(R.id.FuncionarioItemimg_reconhecimento)).setImageResource(R.drawable.recon_inactive);
            }else{
                ((ImageView) holder.mCardView.findViewById(R.id.FuncionarioItemimg_reconhecimento)).setImageResource(R.drawable.recon);
            }


            // The password icon is active only for a non-null, non-empty code.
            if (senhabatida != null && !senhabatida.equals(""))

                ((ImageView) holder.mCardView.findViewById(R.id.FuncionarioItemimg_codigocadastrado)).setImageResource(R.drawable.ic_code);
            else {
                ((ImageView) holder.mCardView.findViewById(R.id.FuncionarioItemimg_codigocadastrado)).setImageResource(R.drawable.ic_codeinactive);
            }


            ((ImageView) holder.mCardView.findViewById(R.id.FuncionarioItemimg_qrcodecadastrado)).setVisibility(View.VISIBLE);
            // Same rule for the card code: null or "" shows the inactive QR icon.
            if (codigoCartao != null && !codigoCartao.equals(""))

                    ((ImageView) holder.mCardView.findViewById(R.id.FuncionarioItemimg_qrcodecadastrado)).setImageResource(R.drawable.ic_qr_codeactive);
            else {
                ((ImageView) holder.mCardView.findViewById(R.id.FuncionarioItemimg_qrcodecadastrado)).setImageResource(R.drawable.ic_qr_codeinactive);
            }



            // position is captured at bind time, and the cursor is moved again on click because
            // later binds have moved it elsewhere.
            holder.mCardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCursor.moveToPosition(position);
                    // Flags passed in order: REPN facial-recognition setting, whether a face
                    // record exists, whether a card code exists and whether a password exists. The
                    // last two check only for null, while the row icons also treat "" as missing.
                    FuncionarioOpcoesDialog.show(FuncionarioConsultaActivity.this,
                            mCursor.getString(mCursor.getColumnIndex("fantasia")),
                            mCursor.getInt(mCursor.getColumnIndex("_id")),
                            mRepn.getMobileBatidaReconFacial(),
                            personUseCase.getPerson(mCursor.getInt(mCursor.getColumnIndex("_id"))) != null,
                            mCursor.getString(mCursor.getColumnIndex("codigo_cartao")) != null,
                            mCursor.getString(mCursor.getColumnIndex("mobile_codigo_batida")) != null,

                            new FuncionarioOpcoesDialog.Listener() {
                                @Override
                                public void onGetFuncionarioOpcao(int pId) {

                                    // Read when the option is chosen, from the row the click
                                    // handler positioned the cursor on.
                                    int idCadastro = mCursor.getInt(mCursor.getColumnIndex("_id"));
                                    switch (pId){
                                        case R.id.DialogFuncionarioOpcoes_LytCadastroReconFacial:
                                            cadastrarReconFacial(idCadastro, personUseCase.getPerson(mCursor.getInt(mCursor.getColumnIndex("_id"))) != null);
                                            break;
                                        case R.id.DialogFuncionarioOpcoes_LytCadastroSenhaBatida:
                                            cadastrarSenhaBatida(idCadastro, false);
                                            break;
                                        case R.id.DialogFuncionarioOpcoes_LytCadastroCodigoCartao:
                                            cadastrarCodigoCartao(idCadastro);
                                            break;
                                        case R.id.DialogFuncionarioOpcoes_LytCadastroEnviarServidor:
                                            enviaFuncionarioServidor(idCadastro);
                                            break;
                                    }

                                }

                                @Override
                                public void onErro(Exception e) {
                                    Toast.makeText(FuncionarioConsultaActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            });
                }

            });
        }

        @Override
        public int getItemCount() {
            // Before the first successful query the list shows no rows.
            if(mCursor == null){
                return 0;
            } else {
                return mCursor.getCount();
            }

        }

    }
}
