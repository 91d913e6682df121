/*
 * Admin screen: it shows device and clock settings, exports stored batida records as Base64 text
 * files, and opens the employee list, clock setup, home and AFD-send screens. onCreate builds an
 * AdminControl and resets both range dates before dataBinding runs. dataBinding wires every button
 * and binds text views one-way to this activity's DataIni/DataFin and to properties of
 * AdminControl and its getRepn() object. An export writes a file under the public Downloads folder
 * and then opens a share intent, picked by Android version.
 */
package br.com.renlavio.ponto.View;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import solvorio.BindingMode;
import solvorio.converters.ToStringConverter;
import solvorio.trackable.TrackableField;
import solvorio.ui.GetLookupDateTextViewTextPropertyString;
import solvorio.ui.UiBinder;
import solvorio.utils.Property;

import br.com.renlavio.ponto.Activity.BaseActivityPonto;
import br.com.renlavio.ponto.Admin.AdminControl;
import br.com.renlavio.ponto.CadastrosDB.RepnBatidaDB;
import br.com.renlavio.ponto.Funcoes.AppBanner;
import br.com.renlavio.ponto.MainActivity;
import br.com.renlavio.ponto.R;

import com.lanronia.javaandroid.Base64;

import futura.android.consulta.dinamica.br.DataConsultaView;
import futura.android.mensage.br.MensagemView;
import futura.android.util.br.Formatadores;
import futura.android.util.br.FuncoesUteis;
import futura.android.util.br.customizacoes.GetlookupDate;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

public class ActivityAdmin extends BaseActivityPonto
{

	/**
	 * Created in onCreate before dataBinding, which reads getRepn() from it, so it must be set
	 * first.
	 */
	private AdminControl mAdminControl;
	/**
	 * Starts false, so the first tap on the more-info control shows the two panels and turns the
	 * arrow from 0 to 90 degrees.
	 */
	boolean mIsShowmaisInfo = false;
	/**
	 * Request code passed to startActivityForResult when EnviarAFDActivity is opened.
	 */
	public static final int REQUEST_ENVIO_AFD = 1;

	/**
	 * Start of the export date range; dataBinding binds the property name "DataIni", which matches
	 * this getter.
	 */
	TrackableField<Date> mDataIni = new TrackableField<>(new Date());
	public Date getDataIni()  { return mDataIni.get(); }

	/**
	 * End of the export date range, bound as "DataFin" the same way.
	 */
	TrackableField<Date> mDataFin = new TrackableField<>(new Date());
	public Date getDataFin()  { return mDataFin.get(); }

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		mAdminControl = new AdminControl();
		// Both ends are reset to the current time here, so until a date is picked the range starts
		// and ends at the same moment.
		mDataIni.set(Calendar.getInstance().getTime());
		mDataFin.set(Calendar.getInstance().getTime());

		AppBanner.exibirBannerDev(this);


		// Must follow the mAdminControl assignment, because the bindings read its properties.
		dataBinding();
	}

	@Override
	public int getLayoutId()
	{
		return R.layout.admin_activity;
	}


	/**
	 * Writes sBody to sFileName in a folder under the public Downloads directory, then shares the
	 * file; any failure is shown as a toast with the exception text.
	 */
	public void writeFileOnInternalStorage(Context mcoContext, String sFileName, String sBody){

		File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "futura_ponto_batidas");
		// mkdir's result is ignored; if the folder is still missing, FileWriter throws and the
		// catch below reports it.
		if (!file.exists()) {
			file.mkdir();
		}

		FileWriter fwNew = null;
		try {
			File gpxfile = new File(file, sFileName);
			// FileWriter replaces an existing file, so two exports on the same day, which get the
			// same date-based name, leave only the second.
			fwNew = new FileWriter(gpxfile);
			fwNew.write(sBody);

			fwNew.flush();
			// The finally block closes the writer again; a second close on a FileWriter does
			// nothing.
			fwNew.close();

			if(FuncoesUteis.getAndroidVersion() <= 23)
				shareAPI23(gpxfile.getAbsolutePath());
			else
				shareAPI24(gpxfile.getAbsolutePath());


			// Shown after the share activity is started, with the full path of the written file.
			Toast.makeText(mcoContext, getString(R.string.arquivo_salvo) + gpxfile.getAbsolutePath(), Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(mcoContext, e.toString(), Toast.LENGTH_LONG).show();
		} finally {
			if (fwNew != null) {
				try {
					fwNew.close();
				} catch (IOException ignored) {
				}
			}
		}
	}

	private void shareAPI23(String absolutePath)
	{
		// A plain file URI with no chooser and no grant flag; used only on API 23 and below.
		Uri uri = Uri.fromFile(new File(absolutePath));
		Intent shareIntent = new Intent();
		shareIntent.setAction(Intent.ACTION_SEND);
		shareIntent.setType("text/*");
		shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
		startActivity(shareIntent);
	}

	private void shareAPI24(String absolutePath)
	{
		File f   = new File(absolutePath);
		// The authority must match a provider declared as package name plus ".provider"; a file
		// outside its configured paths makes getUriForFile throw, which the caller's catch
		// reports.
		Uri uriC = FileProvider.getUriForFile(this,getPackageName()+".provider",f);

		Intent intent = new Intent(Intent.ACTION_SEND);
		// Lets the receiving app read the content URI.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.putExtra(Intent.EXTRA_STREAM, uriC);
		intent.setType("text/*");
		startActivity(Intent.createChooser(intent, "Compartilhar com..."));
	}

	private void dataBinding()
	{

		findViewById(R.id.AdminActivity_BtnCadastroFuncionarios).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(ActivityAdmin.this, FuncionarioConsultaActivity.class);
				startActivity(intent);
			}
		});



		findViewById(R.id.AdminActivity_BtnCargaTotal).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mAdminControl.cargaTotal(ActivityAdmin.this);
				// Runs dataBinding again after the reload so listeners and bindings are set up
				// against the current values.
				dataBinding();
			}
		});




		findViewById(R.id.btn_home).setOnClickListener(view ->
		{
			Intent intent = new Intent( ActivityAdmin.this, MainActivity.class );
			startActivity(intent);
		});

		findViewById(R.id.AdminActivity_BtnExportarBatidas).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				try
				{
					// Any exception from the query or the encoding falls to the catch below and is
					// shown as a toast.
					String exportado = Base64.encode(RepnBatidaDB.getInstance().exportBatida(mAdminControl.getRepn()));

					// With nothing to export, a warning is shown and no file is written.
					if(!exportado.equals("")) {
						writeFileOnInternalStorage(ActivityAdmin.this,
								Formatadores.getInstance().formataData(FuncoesUteis.getCurrentDate()).replace("/", "-")+"_batidas" + ".txt", exportado);
					}else
					{
						MensagemView.show(ActivityAdmin.this, getString(R.string.nao_ha_batidas_para_exportar), MensagemView.MensageTipo.AVISO);
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
					Toast.makeText(ActivityAdmin.this, e.toString(), Toast.LENGTH_LONG).show();
				}
			}
		});



		findViewById(R.id.AdminActivity_BtnExportarBatidasData).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				try
				{
					// Passes the picked range as it stands; nothing here checks that the start is
					// before the end.
					String exportado = Base64.encode(RepnBatidaDB.getInstance().exportBatida(mAdminControl.getRepn(), mDataIni.get(), mDataFin.get()));

					if(!exportado.equals("")) {
						writeFileOnInternalStorage(ActivityAdmin.this,
								Formatadores.getInstance().formataData(FuncoesUteis.getCurrentDate()).replace("/", "-")+"_batidas" + ".txt", exportado);
					}else
					{
						MensagemView.show(ActivityAdmin.this,getString(R.string.nao_ha_batidas_para_exportar), MensagemView.MensageTipo.AVISO);
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
					Toast.makeText(ActivityAdmin.this, e.toString(), Toast.LENGTH_LONG).show();
				}
			}
		});

        findViewById(R.id.AdminActivity_PontoMaisInfo).setOnClickListener(new View.OnClickListener()
        {
			@Override
            public void onClick(View v) {
                 mIsShowmaisInfo = !mIsShowmaisInfo;

                 // Both panels follow the same flag, so they are always shown or hidden together.
                 findViewById(R.id.AdminActivity_BatidaPontoInformacoes).setVisibility(mIsShowmaisInfo ? View.VISIBLE : View.GONE);
                 findViewById(R.id.AdminActivity_ConfiguracoesDoPonto).setVisibility(mIsShowmaisInfo ? View.VISIBLE : View.GONE);

				// Runs after the toggle, so the new flag value picks the turn direction.
				startAnimation(findViewById(R.id.AdminActivity_ButtonMaisInfo));
			}
        });

        findViewById(R.id.AdminActivity_BtnEditar).setOnClickListener(new View.OnClickListener()
        {
			@Override
            public void onClick(View v)
            {
				Intent intent = new Intent(ActivityAdmin.this, ActivityRepCadastro.class);
				startActivity(intent);
            }
        });

		findViewById(R.id.AdminActivity_DataIni).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Date dataAtual = Calendar.getInstance().getTime();

				// The picker always opens on today, not on the picked date; getYear counts from
				// 1900 and getMonth starts at zero, so only the year is adjusted.
				new DataConsultaView().Show(ActivityAdmin.this, dataAtual.getYear() + 1900, dataAtual.getMonth(), dataAtual.getDate(), new DataConsultaView.onResultDate()
				{
					@Override
					public void OnSetDate(Date data)
					{
						// Setting the field updates the tracked value that the "DataIni" binding
						// reads for the date view.
						mDataIni.set(data);
					}
				});

			}
		});

		findViewById(R.id.AdminActivity_DataFin).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Date dataAtual = Calendar.getInstance().getTime();

				new DataConsultaView().Show(ActivityAdmin.this, dataAtual.getYear() + 1900, dataAtual.getMonth(), dataAtual.getDate(), new DataConsultaView.onResultDate()
				{
					@Override
					public void OnSetDate(Date data)
					{
						mDataFin.set(data);
					}
				});

			}
		});

		findViewById(R.id.AdminActivity_BtnExportarAFD).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Without a network connection a warning is shown and the AFD screen is not
				// opened.
				if (!FuncoesUteis.isConnectedToNetWork(ActivityAdmin.this)) {
					MensagemView.show(ActivityAdmin.this, R.string.sem_internet_afd, MensagemView.MensageTipo.AVISO);
					return;
				}


				Intent intent = new Intent(ActivityAdmin.this, EnviarAFDActivity.class);
				startActivityForResult(intent, REQUEST_ENVIO_AFD);

			}
		});

		// One medium-style date format in the app locale, shared by both date bindings.
		DateFormat DATE_FORMAT = DateFormat.getDateInstance(DateFormat.MEDIUM, FuncoesUteis.getLocale());

		// ONE_WAY: the view shows DataIni but never writes back; dates change only through the
		// picker callbacks.
		UiBinder.bind(new GetLookupDateTextViewTextPropertyString((GetlookupDate)findViewById(R.id.AdminActivity_DataIni), Property.OnBlinding.FOCUS),
				this, "DataIni",
				BindingMode.ONE_WAY,
				new ToStringConverter(DATE_FORMAT));


		UiBinder.bind(new GetLookupDateTextViewTextPropertyString((GetlookupDate)findViewById(R.id.AdminActivity_DataFin), Property.OnBlinding.FOCUS),
				this, "DataFin",
				BindingMode.ONE_WAY,
				new ToStringConverter(DATE_FORMAT));




        UiBinder.bind(this, R.id.AdminActivity_NroRegistros, "Text",
        		mAdminControl, "RegistrosPendentes",
				BindingMode.ONE_WAY,
				new ToStringConverter());

		UiBinder.bind(this, R.id.AdminActivity_DispositivoDescricao, "Text",
				mAdminControl, "DispositivoDescricao",
				BindingMode.ONE_WAY,
				new ToStringConverter());

		UiBinder.bind(this, R.id.AdminActivity_DataUltimoEnvio, "Text",
				mAdminControl, "UltimaReplicacao",
				BindingMode.ONE_WAY,
				new ToStringConverter(Formatadores.getInstance().formatadorDataHora()));

		// Boolean clock flags are shown with the localized yes and no strings.
		UiBinder.bind(this, R.id.AdminActivity_CapturaGPS, "Text",
				mAdminControl.getRepn(), "MobileCapturaGps",
				BindingMode.ONE_WAY,
				new ToStringConverter(getString(R.string.sim), getString(R.string.nao)));

		UiBinder.bind(this, R.id.AdminActivity_Reconhecimento, "Text",
				mAdminControl.getRepn(), "MobileBatidaReconFacial",
				BindingMode.ONE_WAY,
				new ToStringConverter(getString(R.string.sim), getString(R.string.nao)));

		UiBinder.bind(this, R.id.AdminActivity_BatidaComSenha, "Text",
				mAdminControl.getRepn(), "MobileBatidaSenha",
				BindingMode.ONE_WAY,
				new ToStringConverter(getString(R.string.sim), getString(R.string.nao)));

		UiBinder.bind(this, R.id.AdminActivity_BatidaCapturaSelfie, "Text",
				mAdminControl.getRepn(), "MobileCapturaSelf",
				BindingMode.ONE_WAY,
				new ToStringConverter(getString(R.string.sim), getString(R.string.nao)));

		UiBinder.bind(this, R.id.AdminActivity_ImprimeBatida, "Text",
				mAdminControl.getRepn(), "MobileImprime",
				BindingMode.ONE_WAY,
				new ToStringConverter(getString(R.string.sim), getString(R.string.nao)));

		UiBinder.bind(this, R.id.AdminActivity_PontoOffline, "Text",
				mAdminControl.getRepn(), "UtilizaPontoOffline",
				BindingMode.ONE_WAY,
				new ToStringConverter(getString(R.string.sim), getString(R.string.nao)));


		// Binds to the email config object returned at this call.
		UiBinder.bind(this, R.id.AdminActivity_EmailConfirmacao, "Text",
				mAdminControl.getRepn().getEmailConfig(), "Email",
				BindingMode.ONE_WAY,
				new ToStringConverter());
	}

	private void startAnimation(View button)
	{
		RotateAnimation rotate = null;

		if(mIsShowmaisInfo)
			rotate = new RotateAnimation(0, 90, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		else
			rotate = new RotateAnimation(90, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

		rotate.setInterpolator(new LinearInterpolator());
		rotate.setRepeatCount(0);
		// Keeps the arrow at its end angle after the 300 ms turn; without it the arrow would snap
		// back.
		rotate.setFillAfter(true);
		rotate.setDuration(300);
		button.startAnimation(rotate);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	//esconde a opção configurações
	public boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);
		// The item is looked up in mMenu, inherited from BaseActivityPonto, after the base method
		// has run, rather than in the menu parameter.
		final MenuItem item = mMenu.findItem(R.id.menu_configuracoes);
		item.setVisible(false);
		return true;
	}

}
