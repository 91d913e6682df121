/*
 * Registers a new employee. CPF, name and email fields are bound two-way to a
 * CadastroPontoFuncionario, and CadastroPontoFuncionarioDB persists it. Tapping save runs a fixed
 * chain: camposValidados, then chooseCompany, which takes the company from the AdminControl repn,
 * then chooseSchedule, which opens HorarioDialog, and finally salvar, which writes the record and
 * returns its id to the caller under FuncionarioConsultaActivity.FUNCIONARIO_ID_NOVO. Each step
 * stops the chain on failure and shows a message. Both model objects survive recreation through
 * putObject and popObject. Each CPF change triggers a duplicate lookup that clears the field when
 * a match is found.
 */
package br.com.renlavio.ponto.View;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import solvorio.BindingMode;
import solvorio.ui.EditTextTextPropertyString;
import solvorio.ui.UiBinder;
import solvorio.utils.Property;

import br.com.renlavio.ponto.Admin.AdminControl;
import br.com.renlavio.ponto.Cadastro.CadastroPontoFuncionario;
import br.com.renlavio.ponto.CadastrosDB.CadastroPontoFuncionarioDB;
import br.com.renlavio.ponto.Dialog.replicacao.HorarioDialog;
import br.com.renlavio.ponto.Funcoes.AppBanner;
import br.com.renlavio.ponto.R;

import futura.android.basedados.br.sistema.BaseCadastro;
import futura.android.mensage.br.MensagemView;
import futura.android.util.br.Formatadores;
import futura.android.util.br.FuncoesUteis;
import futura.android.util.br.customizacoes.CnpfCpfEditText;
import futura.android.util.br.validador.CPFValidator;

import melbeTec.model.geral.Cadastro;
import melbeTec.view.BaseActivity;

public class FuncionarioCadastroActivity extends BaseActivity implements MenuItem.OnMenuItemClickListener
{
	/**
	 * Keys under which onSaveObjects stores the model and the DB helper, and onCreate reads them
	 * back.
	 */
	private static final String     OBJECT_CADASTRO    = "object_cadastro";
	private static final String     OBJECT_CADASTRO_DB = "object_cadastro_db";

	private CadastroPontoFuncionario cadastro;
	private CadastroPontoFuncionarioDB cadastroDB;

	private CnpfCpfEditText edCNPJ;
	private EditText edRazaoSocial;
	private EditText edEmail;

	private AdminControl mAdminControl;

	//region CampoCnpjCpf
	private boolean        cnpjCpfOnChangeControle   = false;
	/**
	 * Id returned by the duplicate-CPF lookup. Non-null means the CPF is already registered.
	 */
	private Integer        cnpjCpfOnChangeclienteID  = null;
	//endregion


	@Override protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate( savedInstanceState );
		setContentView( R.layout.activity_funcionario_cadastro_view );

		Toolbar toolbar = findViewById(R.id.toolbar);
			setSupportActionBar( toolbar );

		mAdminControl = new AdminControl();

		// After a restore, the saved objects are reused. Any that come back null are replaced with
		// fresh instances below.
		if ( hasSavedInstance() )
		{
			cadastro    = (CadastroPontoFuncionario  ) popObject( OBJECT_CADASTRO    );
			cadastroDB = (CadastroPontoFuncionarioDB) popObject( OBJECT_CADASTRO_DB );
		}

		if ( cadastro == null ) {
			cadastro = new CadastroPontoFuncionario();
		}
		if ( cadastroDB == null ) {
			cadastroDB = new CadastroPontoFuncionarioDB();
		}

		// Novo runs only on a fresh start, so a restored, partly filled record is not reset. If it
		// fails, an error is shown and the activity finishes when OK is tapped.
		if ( !hasSavedInstance() )
		{
			try
			{
					cadastro.Novo();
			}
			catch (Exception e)
			{
				MensagemView.show( this, FuncoesUteis.formatDoisPontos( R.string.erro_inserir, e.getMessage() )
						, MensagemView.MensageTipo.ERRO, new MensagemView.OnMensageClickOK()
				{
					@Override public void OnClickOK()
					{
						FuncionarioCadastroActivity.this.finish();
					}
				} );
			}
		}

		IniciaComponentes();
		DataBinding();
		// The change listener is attached only after DataBinding, so the initial binding does not
		// trigger a lookup.
		cadastro.setOnChange( new Cadastro.OnChangeCpfCnpj()
		{
			@Override public void onChange()
			{
				VerificaCnpjCPF();
			}
		} );

	}

	private void VerificaCnpjCPF()
	{
		// The flag makes the lookup run only once at a time, even if another change arrives while
		// it is running. Every exit path resets the flag in finally.
		if ( !cnpjCpfOnChangeControle )
		{
			cnpjCpfOnChangeControle = true;
			try
			{
				// The record's own id is passed along with the CPF. A non-null id means a
				// duplicate: a toast is shown and the model's CPF is set to "".
				cnpjCpfOnChangeclienteID = cadastroDB.getCadastroID(cadastro.getCnpjCPF(), cadastro.getId());
				if (cnpjCpfOnChangeclienteID != null)
				{
					cnpjCpfOnChangeControle = false;
					try
					{
						Toast.makeText(this, "CPF já cadastrado.", Toast.LENGTH_SHORT).show();
						cadastro.setCnpjCPF("");
					}
					catch (Exception ex)
					{
						Log.e( FuncionarioCadastroActivity.class.getName()
								,ex.getMessage(), ex);
					}
				}
			}
			catch (Exception ex)
			{
				cnpjCpfOnChangeControle = false;
				MensagemView.show(this, ex.getMessage(), MensagemView.MensageTipo.ERRO);
			}
			finally
			{
				cnpjCpfOnChangeControle = false;
			}
		}
	}

	private void DataBinding()
	{
		//Liga o state para que o setOnChange não seja chamado quando setar os Valores
		cadastro.setState( BaseCadastro.BaseCadastroState.LOADING );
		try
		{

			UiBinder.bind( new EditTextTextPropertyString(edCNPJ, Property.OnBlinding.FOCUS)
					, cadastro
					, "CnpjCPF"
					, BindingMode.TWO_WAY );
			UiBinder.bind( new EditTextTextPropertyString( edRazaoSocial )
					, cadastro
					, "RazaoSocial"
					, BindingMode.TWO_WAY );
			UiBinder.bind( new EditTextTextPropertyString(edEmail)
					, cadastro
					, "Email"
					, BindingMode.TWO_WAY );

		}
		finally
		{
			//Desliga o state
			cadastro.setState( BaseCadastro.BaseCadastroState.BROWSING );
		}

	}

	private void IniciaComponentes()
	{
		edCNPJ          = (CnpfCpfEditText) findViewById( R.id.FuncionarioCadastro_edCnpjCPF);
		edRazaoSocial   = (EditText ) findViewById( R.id.FuncionarioCadastro_edNome );
		edEmail         = (EditText) findViewById( R.id.FuncionarioCadastro_edEmail );

		AppBanner.exibirBannerDev( this );
	}

	/**
	 * Called when the instance state is saved. It pairs with the popObject calls in onCreate.
	 */
	protected void onSaveObjects()
	{
		putObject( OBJECT_CADASTRO    , cadastro    );
		putObject( OBJECT_CADASTRO_DB , cadastroDB  );
	}

	@Override public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate( R.menu.menu_cadastro, menu );
		menu.findItem( R.id.menu_cadastro_salvar ).setOnMenuItemClickListener( this );

		return true;
	}
	@Override public void onBackPressed()
	{
		// Leaving needs confirmation. Only the positive button runs the real back navigation, and
		// nothing is saved.
		FuncoesUteis.Confirmacao(R.string.cancelar_cadastro, R.string.cancelar_cadastro_funcionario
				, this, new DialogInterface.OnClickListener()
		{
			@Override public void onClick(DialogInterface dialog, int which)
			{
				FuncionarioCadastroActivity.super.onBackPressed();
			}
		}, null);
	}


	@Override public void onResume() {
		super.onResume();

	}
	@Override protected void onStart() {
		super.onStart();

	}

	@Override public boolean onOptionsItemSelected(MenuItem item)
	{
		return super.onOptionsItemSelected(item);
	}


	private void salvar()
	{
		clearFocus();
		try
		{
			// These two values are fixed for every record saved from this screen.
			cadastro.setChk_funcionario( true);
			cadastro.setFisica_juridica("F");

			cadastroDB.save( cadastro );
			// The id is read after save, so it is the stored record's id.
			finishAndReturn(cadastro.getId());
		}
		catch (Exception e)
		{
			MensagemView.show(this, e.getMessage(), MensagemView.MensageTipo.ERRO);
		}
	}

	private void finishAndReturn(Integer pID)
	{
		Intent intent = new Intent();
		intent.putExtra( FuncionarioConsultaActivity.FUNCIONARIO_ID_NOVO  , pID);
		setResult( RESULT_OK, intent );
		finish();
	}

	@Override public boolean onMenuItemClick(MenuItem item)
	{
		switch ( item.getItemId() )
		{
			case R.id.menu_cadastro_salvar:
				// The whole save chain starts here. The method returns false whichever item was
				// tapped.
				if(camposValidados()){
					chooseCompany();
				}
				break;

		}
			return false;
	}

	private boolean camposValidados()
	{
		// The CPF field is treated as empty if its text is blank or equals the mask-only text.
		// Then the aviso_cpf error is shown and no other check runs.
		if(!edCNPJ.getText().toString().trim().equals(".   .   -") && !edCNPJ.getText().toString().trim().equals(""))
		{
			try
			{
				// The duplicate lookup runs again on the raw field text, because the
				// change-triggered check may not have fired before save.
				cnpjCpfOnChangeclienteID = cadastroDB.getCadastroID(edCNPJ.getText().toString().trim(), cadastro.getId());
				if (cnpjCpfOnChangeclienteID != null)
				{
					MensagemView.show(this, "CPF já cadastrado!", MensagemView.MensageTipo.ERRO);
					return false;
				}
			}
			catch (Exception ex)
			{
				MensagemView.show(this, ex.getMessage(), MensagemView.MensageTipo.ERRO);
				return false;
			}

			if(!validaCPF(edCNPJ.getText().toString().trim())){
				MensagemView.show(this, R.string.cpf_invalido, MensagemView.MensageTipo.ERRO);
				return false;
			}

			if(edRazaoSocial.getText().toString().trim().equals(""))
			{
				MensagemView.show(this, R.string.aviso_nome, MensagemView.MensageTipo.ERRO);
				return false;
			}

			if(edEmail.getText().toString().trim().equals(""))
			{
				MensagemView.show(this, R.string.aviso_email, MensagemView.MensageTipo.ERRO);
				return false;
			}

			if(!validarEmail(edEmail.getText().toString().trim()))
			{
				MensagemView.show(this, R.string.aviso_email_invalido, MensagemView.MensageTipo.ERRO);
				return false;
			}
		}
		else
		{
			MensagemView.show(this, R.string.aviso_cpf, MensagemView.MensageTipo.ERRO);
			return false;
		}
		return true;
	}

	//region Validações
	private boolean validaCPF(String CPF){

		// The mask is removed first, so "123.456.789-09" becomes 11 digits. Any other length fails
		// before the check-digit validation.
		String cpf = Formatadores.getInstance().removeMascara(CPF.trim()).trim();

		if(cpf.length() != 11){
			return false;
		}

		if(!CPFValidator.getInstance().validaCpf(cpf)){
			return false;
		}

		return true;
	}

	private boolean validarEmail(String enderecoEmail)
	{
		if(!enderecoEmail.contains("@"))
		{
			return false;
		}
		else if(!enderecoEmail.contains("."))
		{
			return false;
		}
		else if(enderecoEmail.charAt(0) == '@')
		{
			return false;
		}
		else if(enderecoEmail.charAt(enderecoEmail.length() -1) == '.')
		{
			return false;
		}
		else if(enderecoEmail.contains("@.") || enderecoEmail.contains(".@"))
		{
			return false;
		}
		else if(enderecoEmail.contains("@@"))
		{
			return false;
		}
		else if(enderecoEmail.contains(","))
		{
			return false;
		}
		return true;
	}

	//endregion

	private void chooseCompany()
	{
		Integer empresa;

		empresa =  mAdminControl.getRepn().getEmpresaInteger();

		// A null or 0 company on the repn stops the chain with aviso_config_empresa, and no
		// schedule dialog opens.
		if (  empresa != null && empresa != 0 )
		{
			cadastro.setEmpresa(empresa);
			chooseSchedule();
		}
		else
		{
			MensagemView.show(this,  R.string.aviso_config_empresa, MensagemView.MensageTipo.ERRO);
		}
	}

	private void chooseSchedule()
	{
		try
		{
			// The actual save happens inside the dialog callback, once a schedule is chosen.
			// Errors raised by the dialog, or while opening it, appear only as short toasts.
			HorarioDialog.show(this, new HorarioDialog.Listener()
			{
				@Override public void onGetHorario(int horario)
				{
					cadastro.setRepn_horario( horario );
					salvar();
				}

				@Override public void onErro(Exception e)
				{
					showError( e );
				}
			});
		}
		catch (Exception e)
		{
			showError(e);
		}
	}

	private void showError(Exception e)
	{
		Toast.makeText( this, e.getMessage(), Toast.LENGTH_SHORT ).show();
	}
}
