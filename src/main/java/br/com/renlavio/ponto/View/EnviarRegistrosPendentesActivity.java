/*
 * Shows how many clock-in records are still pending and when they were last replicated, and lets
 * the user clear them in one of two ways: sending them online through a replication runnable, or
 * exporting them as a Base64 text file in Downloads and handing it to another app through a share
 * intent. Both paths end in finishAndReturn, which returns RESULT_OK with a boolean extra saying
 * whether clock-ins should stay blocked. That boolean lives in mTravarBatida. The replication
 * callbacks set it, and so does the return from the share screen. The two labels are bound one-way
 * to an AdminControl created in onCreate.
 */
package br.com.renlavio.ponto.View;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import solvorio.BindingMode;
import solvorio.converters.ToStringConverter;
import solvorio.ui.UiBinder;

import br.com.renlavio.ponto.Activity.BaseActivityPonto;
import br.com.renlavio.ponto.Admin.AdminControl;
import br.com.renlavio.ponto.Admin.RegistroUpdater;
import br.com.renlavio.ponto.CadastrosDB.RepnBatidaDB;
import br.com.renlavio.ponto.MainActivity;
import br.com.renlavio.ponto.R;
import br.com.renlavio.ponto.replicador.core.ControleReplicacaoEnvioRegistro;
import br.com.renlavio.ponto.replicador.core.ReplicadorSincronoRunnable;

import com.lanronia.javaandroid.Base64;

import futura.android.basedados.br.BaseDados;
import futura.android.mensage.br.MensagemView;
import futura.android.util.br.Formatadores;
import futura.android.util.br.FuncoesUteis;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class EnviarRegistrosPendentesActivity	extends BaseActivityPonto
												implements View.OnClickListener
{

	/**
	 * Key of the result extra that carries mTravarBatida back to the caller.
	 */
	public static final String TRAVA_BATIDA_VALUE_RETURN = "trava_ponto_registros_pendentes";
	/**
	 * Shared-preference keys written after a share: the date-time of the last share and the
	 * database's last change id at that moment.
	 */
	public static final String ULTIMA_DATA_COMP_REGISTROS_PENDENTES = "ultima_data_comp_registros_pendentes";
	public static final String ULTIMO_ID_CHANGE = "ultimo_id_change";
	private AdminControl mAdminControl;
	/**
	 * Starts false, so it stays false if nothing set it. The replication callbacks and
	 * onActivityResult set it right before finishAndReturn reads it.
	 */
	private boolean mTravarBatida;
	public static final int REQUEST_SHARE = 1;

	@Override protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate( savedInstanceState );

		mAdminControl = new AdminControl();

		iniciaComponentes();
		dataBinding();
	}

	private void iniciaComponentes()
	{
		findViewById(R.id.EnviaRegistrosPendentesActivity_EnviarOnline).setOnClickListener( this );
		findViewById(R.id.EnviaRegistrosPendentesActivity_CompartilharArquivo).setOnClickListener( this );
		findViewById( R.id.btn_home ).setOnClickListener( this );
	}

	private void dataBinding()
	{
		UiBinder.bind(
					this
					, R.id.AdminActivity_NroRegistros
					,"Text"
					,mAdminControl
					,"RegistrosPendentes"
					, BindingMode.ONE_WAY
					,new ToStringConverter()

		);

		UiBinder.bind(
					this
					, R.id.AdminActivity_DataUltimoEnvio
					,"Text"
					,mAdminControl
					,"UltimaReplicacao"
					, BindingMode.ONE_WAY
					,new ToStringConverter(Formatadores.getInstance().formatadorDataHora())

		);

	}

	private void enviarPontoOnline()
	{
		// Without a network connection, only a warning is shown. The activity stays open and no
		// result is set.
		if (!FuncoesUteis.isConnectedToNetWork(this))
		{
			MensagemView.show(this, R.string.SemConexaoPonto, MensagemView.MensageTipo.AVISO);
			return;
		}

		// Both record lists are cleared before BuscaRegistros, so the send works only on what that
		// call loads.
		ControleReplicacaoEnvioRegistro replicadorRunnable = new ControleReplicacaoEnvioRegistro();
			replicadorRunnable.clearRegistros();
			replicadorRunnable.clearRegistrosRecalculo();
			replicadorRunnable.BuscaRegistros();
			replicadorRunnable.setShowError(true);
			replicadorRunnable.addListener(this);
			replicadorRunnable.setOnFinalizada(new ReplicadorSincronoRunnable.ReplicacaoFinalizada()
			{
				@Override
				public void OnSucesso()
				{
					// Atualiza as informações dos registros pendentes.
					RegistroUpdater updater = new RegistroUpdater(EnviarRegistrosPendentesActivity.this, true);
						updater.setDateUpdate(null);
						updater.getAllData();

					// A successful send clears the lock, after the pending-record data has been
					// refreshed.
					mTravarBatida = false;
					finishAndReturn();
				}

				@Override
				public void OnErro(String pMsg)
				{
					// On a replication error the activity still closes, but it returns true so the
					// caller keeps clock-ins blocked.
					mTravarBatida = true;
					finishAndReturn();
				}
			});

			// The runnable is started on the UI thread, and this activity is passed as its
			// argument.
			runOnUiThread(() -> replicadorRunnable.execute(this));
	}



	private void compartilharArquivo()
	{
		try
		{
			// The export for the current repn is Base64-encoded. An empty result means there is
			// nothing to export and only a warning is shown.
			String _batidas = Base64.encode(RepnBatidaDB.getInstance().exportBatida(mAdminControl.getRepn()));
			if (!_batidas.equals(""))
			{

				writeFileOnInternalStorage(
							this
							, Formatadores.getInstance().formataData(FuncoesUteis.getCurrentDate()).replace("/","-")+"_batidas.txt"
							, _batidas);
			}
			else
			{
				MensagemView.show(
						this
						, getString(R.string.nao_ha_batidas_para_exportar)
						, MensagemView.MensageTipo.AVISO );
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
		}
	}

	public void writeFileOnInternalStorage(Context mcoContext, String sFileName, String sBody)
	{
		// The folder sits under the public Downloads directory. mkdir creates only this last
		// level, and its result is not checked.
		File dir = new File( Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "futura_ponto_batidas" );

		if (!dir.exists())
		{
			dir.mkdir();
		}

		FileWriter writer = null;
		try
		{
			File gpxfile = new File(dir, sFileName);

			writer = new FileWriter(gpxfile);
				writer.write(sBody);
				writer.flush();
				writer.close();

			if (FuncoesUteis.getAndroidVersion() <= Build.VERSION_CODES.M)
			{
				shareAPI23(gpxfile.getAbsolutePath());
			}
			else
			{
				shareAPI24(gpxfile.getAbsolutePath());
			}


			Toast
					.makeText(
							mcoContext
							, getString(R.string.arquivo_salvo) + gpxfile.getAbsolutePath()
							, Toast.LENGTH_SHORT)
					.show();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			MensagemView.show(
					this
					, "Não foi possível salvar o arquivo: " + e.getMessage()
					, MensagemView.MensageTipo.AVISO );
		}
		finally
		{
			if (writer != null)
			{
				try
				{
					writer.close();
				}
				catch (IOException ignored)
				{
				}
			}
		}
	}

	private void shareAPI23(final String filename)
	{
		File file = new File(filename);
		Uri path = Uri.fromFile(file);
		Intent intent = new Intent();
			intent.setAction(Intent.ACTION_SEND);
			intent.setType("text/*");
			intent.putExtra(Intent.EXTRA_STREAM, path);

		startActivityForResult(intent, REQUEST_SHARE);
	}

	private void shareAPI24(final String filename)
	{
		File file = new File(filename);
		// The authority must equal the provider declared for this package, named as the package
		// name plus ".provider".
		Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);
		Intent it = new Intent(Intent.ACTION_SEND);
			it.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			it.putExtra(Intent.EXTRA_STREAM, uri);
			it.setType("text/*");

		startActivityForResult(Intent.createChooser(it, "Compartilhar com..."), REQUEST_SHARE);
	}

	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Any return from the share screen counts as a completed share, whatever resultCode is. It
		// unlocks clock-ins, stamps the share date-time and stores the current last change id.
		if (requestCode == REQUEST_SHARE)
		{
			mTravarBatida = false;
			FuncoesUteis.setStringSharedPreferences(ULTIMA_DATA_COMP_REGISTROS_PENDENTES
					, Formatadores.getInstance().formataDataHora(FuncoesUteis.getCurrentDate()));
			atualizaUltimoIDChangeSharedPreferences();

			finishAndReturn();
		}
	}
	
	private void atualizaUltimoIDChangeSharedPreferences()
	{
		try
		{
			FuncoesUteis.setIntegerSharedPreferences(ULTIMO_ID_CHANGE, BaseDados.getInstance().getUltimoIDChangeDataBase());
		}
		catch (Exception e)
		{
			// If the last change id cannot be read, 0 is stored instead.
			FuncoesUteis.setIntegerSharedPreferences(ULTIMO_ID_CHANGE, 0);
		}
	}

	public void finishAndReturn()
	{
		Intent intent = new Intent();
			intent.putExtra(TRAVA_BATIDA_VALUE_RETURN, mTravarBatida);
			// The result code is always RESULT_OK. Success or failure is read only from the
			// TRAVA_BATIDA_VALUE_RETURN extra.
			setResult( RESULT_OK, intent );
		finish();
	}

	@Override public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.EnviaRegistrosPendentesActivity_CompartilharArquivo:
				compartilharArquivo();
				break;

			case R.id.EnviaRegistrosPendentesActivity_EnviarOnline:
				enviarPontoOnline();
				break;
			case R.id.btn_home:
				// Opens MainActivity without finishing this screen or setting a result.
				startActivity( new Intent( this, MainActivity.class ) );
				break;
		}

	}

	@Override public boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu( menu );
			// mMenu is filled in by the base class's onCreateOptionsMenu, so the super call has to
			// run first.
			mMenu.findItem( R.id.menu_configuracoes ).setVisible( false );
		return true;
	}

	@Override
	public int getLayoutId()
	{
		return R.layout.activity_enviar_registros_pendentes;
	}
}
