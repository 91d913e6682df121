/*
 * Edits the single REPN record's company and service-provision address, then saves it locally and
 * replicates it, closing with RESULT_OK only after replication succeeds. onCreate loads the first
 * REPN row into mCadastro, and dataBinding ties each lookup widget two ways: two-way to the
 * record's integer id, and one-way to a display field of the related entity. Tapping a lookup
 * opens a query view whose pick comes back through OnResult, keyed by the id of the button that
 * opened it. The save menu item validates the company, saves, and hands the saved id to a
 * replication controller whose callbacks decide whether the screen closes.
 */
package br.com.renlavio.ponto.View;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import solvorio.BindingMode;
import solvorio.ui.AutofitTextViewTextPropertyInteger;
import solvorio.ui.UiBinder;
import solvorio.utils.Property;

import br.com.syrotix.lib.tipo.TiposCadastro;
import br.com.renlavio.ponto.Activity.BaseActivityPonto;
import br.com.renlavio.ponto.Cadastro.Repn;
import br.com.renlavio.ponto.Funcoes.AppBanner;
import br.com.renlavio.ponto.R;
import br.com.renlavio.ponto.replicador.core.ControleReplicacaoEnvioRegistro;
import br.com.renlavio.ponto.replicador.core.ReplicadorSincronoRunnable;

import futura.android.consulta.dinamica.br.DinamicaConsultaView;
import futura.android.mensage.br.MensagemView;
import futura.android.util.br.FuncoesUteis;
import futura.android.util.br.customizacoes.Getlookup;

import melbeTec.model.geral.CadastroEndereco;
import melbeTec.view.ConsultaView;

public class ConfigEmpresaActivity extends  BaseActivityPonto implements MenuItem.OnMenuItemClickListener,DinamicaConsultaView.DinamicaConsultaResult {

    // Fields
    private Repn mCadastro;

    @Override
    public int getLayoutId() {
        return R.layout.activity_config_empresa;
    }


    // region Override Methods

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The record is created before the load, so a failed or empty query still leaves a
        // non-null object for the bindings; any load exception is caught here and the screen
        // carries on with the record as it stands.
        mCadastro = new Repn();
        try {
            // LIMIT 1 means only the first REPN row is ever edited on this screen.
            mCadastro.LoadDB("SELECT * FROM REPN LIMIT 1;",new String[]{});
        }catch (Exception ex){
            String mensagem = ex.getMessage();
        }
        AppBanner.exibirBannerDev(this);

        dataBinding();
    }

    private void dataBinding() {
        // The id binding is two-way and driven by focus events, which is why OnResult requests
        // focus on the same button after setting a new id.
        UiBinder.bind(new AutofitTextViewTextPropertyInteger(findViewById(R.id.ActivityConfigEmpresa_BtnEmpresa), Property.OnBlinding.FOCUS),
                mCadastro, "EmpresaInteger", BindingMode.TWO_WAY);

        // Bound to the object getEmpresa() returns at bind time, showing its Fantasia as the
        // button text.
        UiBinder.bind(ConfigEmpresaActivity.this,R.id.ActivityConfigEmpresa_BtnEmpresa, "AutoFitTextViewText",
                mCadastro.getEmpresa(), "Fantasia", BindingMode.ONE_WAY);

        UiBinder.bind(new AutofitTextViewTextPropertyInteger(findViewById(R.id.ConfigEmpresa_BtnEndPrestacaoServico), Property.OnBlinding.FOCUS),
                mCadastro, "EndPrestacaoServicoInteger", BindingMode.TWO_WAY);

        UiBinder.bind(this,R.id.ConfigEmpresa_BtnEndPrestacaoServico, "AutoFitTextViewText",
                mCadastro.getEndPrestacaoServico(), "Descricao", BindingMode.ONE_WAY);

        findViewById(R.id.ActivityConfigEmpresa_BtnEmpresa).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The filter keeps companies with chk_empresa = 'S' whose status equals the
                // ordinal of ATIVO, so reordering that enum changes which rows match.
                ConsultaView.ConsultaEmpresaPonto(view,ConfigEmpresaActivity.this,ConfigEmpresaActivity.this,getString(R.string.consulta_empresa),
                        "(chk_empresa = 'S') and (status = "+TiposCadastro.CadastroStatus.ATIVO.ordinal()+")");
            }
        });

        // The container and its inner EditText both get a handler, so a tap on either opens the
        // address query.
        findViewById(R.id.ConfigEmpresa_BtnEndPrestacaoServico).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selecionarEndPrestacaoServico(view);
            }
        });
        ((Getlookup) findViewById(R.id.ConfigEmpresa_BtnEndPrestacaoServico)).getEditText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selecionarEndPrestacaoServico(v);
            }
        });



    }

    private void selecionarEndPrestacaoServico(View view) {

        // Null and 0 both count as no company, since the address query filters by the company id
        // and would be meaningless without one.
        if((mCadastro.getEmpresaInteger()!=null)&&(mCadastro.getEmpresaInteger()!=0)){
            // For company id 12 the filter ends in "and fk_cadastro = 12", with tipo_endereco
            // fixed to the ordinal of PRESTACAO_SERVICO.
            ConsultaView.ConsultaEnderecoPonto(view,ConfigEmpresaActivity.this, ConfigEmpresaActivity.this, getString(R.string.consulta_endereco), "tipo_endereco = "+ CadastroEndereco.CadastroEnderecoTipo.PRESTACAO_SERVICO.ordinal() +" and fk_cadastro = " + mCadastro.getEmpresaInteger());
        } else {
            MensagemView.show(ConfigEmpresaActivity.this,R.string.selecione_empresa,MensagemView.MensageTipo.AVISO);
        }

    }

    /**
     * Back is ignored, so the only way out of this screen is a successful replication in
     * enviarRepn.
     */
    @Override
    public void onBackPressed() {
        // do nothing.
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_cadastro, menu);
        MenuItem menuItemSalva = menu.findItem(R.id.menu_cadastro_salvar);
        // Only the save item gets a listener; other items in menu_cadastro are left to default
        // handling.
        menuItemSalva.setOnMenuItemClickListener(this);
        return true;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.menu_cadastro_salvar:
                salvar();
                break;
        }
        return false;
    }

    @Override
    public void OnResult(Object o, Integer buttonId) {
        // The picked value is cast to Integer; a value of another type throws, and the exception
        // is caught below and shown as an error. An unrecognised button id only moves focus.
        try{
            switch (buttonId){
                case R.id.ActivityConfigEmpresa_BtnEmpresa:
                    mCadastro.setEmpresaInteger((Integer)o);
                    break;
                case R.id.ConfigEmpresa_BtnEndPrestacaoServico:
                    mCadastro.setEndPrestacaoServicoInteger((Integer)o);
                    break;
            }
            findViewById(buttonId).requestFocus();
        }catch (Exception ex){
            MensagemView.show(ConfigEmpresaActivity.this,ex.getMessage(), MensagemView.MensageTipo.ERRO);
        }

    }
    // endregion

    // region Custom Methods

    private void salvar() {

        // Clearing focus first lets the focus-driven bindings push any value still in a widget
        // into mCadastro before it is checked.
        clearFocus();

        try {
            // A zero id is rejected like null, and the thrown message is shown by the catch below.
            if((mCadastro.getEmpresaInteger()==null) || (mCadastro.getEmpresaInteger()==0)){
                throw new Exception(FuncoesUteis.getString(R.string.informe_empresa));
            }

                 mCadastro.Save();
                 // getId is read after Save, so the id sent is the one the saved record holds.
                 enviarRepn(mCadastro.getId());

        } catch (Exception ex) {
            MensagemView.show(this,"Erro: " + ex.getMessage(), MensagemView.MensageTipo.ERRO);
        }
    }

    /**
     * BuscaREPN loads the record by id into the controller. On success the "ponto_selected"
     * preference is set to true and the activity finishes with RESULT_OK; on error only a generic
     * message is shown and the screen stays open.
     */
    private void enviarRepn(final int id_repn) {
        ControleReplicacaoEnvioRegistro controle = new ControleReplicacaoEnvioRegistro();
        controle.BuscaREPN(id_repn);
        controle.setOnFinalizada(new ReplicadorSincronoRunnable.ReplicacaoFinalizada() {
            @Override
            public void OnSucesso() {

                // Marca nas preferências que o ponto foi configurado
                FuncoesUteis.setBooleanSharedPreferences("ponto_selected",true);

                Intent returnIntent = new Intent();
                ConfigEmpresaActivity.this.setResult(RESULT_OK, returnIntent);
                ConfigEmpresaActivity.this.finish();
            }

            @Override
            public void OnErro(String msg) {
                MensagemView.show(ConfigEmpresaActivity.this,getText(R.string.Erro).toString(), MensagemView.MensageTipo.ERRO);
            }
        });
        // The finish listener is registered before execute is called.
        controle.execute(ConfigEmpresaActivity.this);
    }

    /**
     * Does nothing when no view has focus.
     */
    public void clearFocus() {
        if(getCurrentFocus()!=null){
            getCurrentFocus().clearFocus();

        }
    }

    // endregion


}
