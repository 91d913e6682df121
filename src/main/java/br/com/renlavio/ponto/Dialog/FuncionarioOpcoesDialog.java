/*
 * Shows an options menu for one employee in an AlertDialog. show saves every argument in static
 * fields and runs a CustomAsyncTask whose only work is to build the instance in onPostExecute. The
 * constructor reads those statics, inflates the submenu, relabels options that are already
 * registered, hides the option to send to the server for an ID above zero and hides facial
 * recognition when it is off, and then shows the dialog. A tap on a wired option sends that view's
 * id to the listener and closes the dialog.
 */
package br.com.renlavio.ponto.Dialog;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import br.com.renlavio.ponto.R;

import melbeTec.utils.CustomAsyncTask;

public class FuncionarioOpcoesDialog implements View.OnClickListener
{
	/**
	 * These are static and shared, so each call to show overwrites what the previous one set.
	 */
	private static Listener mListener;
	private static Activity mActivity;
	private static String mFuncionarioNome = "Opções";
	private static int mFuncionarioID;
	private static View mView;
	private static boolean mReconFacial, mContemFotosReconFacial, mContemCodigoCartao, mContemSenhaBatida;
	private static FuncionarioOpcoesDialog mInstance;
	private AlertDialog mDialog;

	public interface Listener
	{
		void onGetFuncionarioOpcao(int viewClick);

		void onErro(Exception e);
	}

	/**
	 * Depends on show having filled the static fields first, mActivity above all.
	 */
	public FuncionarioOpcoesDialog()
	{
		LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
		mView = inflater.inflate(R.layout.dialog_funcionario_opcoes_submenu, null);


		mView.findViewById(R.id.DialogFuncionarioOpcoes_LytCadastroCodigoCartao).setOnClickListener(this);
		if (mContemCodigoCartao)
			((TextView)mView.findViewById(R.id.DialogFuncionarioOpcoes_TxtCadastroCodigoCartao)).setText(R.string.funcionario_recadastrar_codigo_cartao);

		mView.findViewById(R.id.DialogFuncionarioOpcoes_LytCadastroSenhaBatida).setOnClickListener(this);
		if (mContemSenhaBatida)
			((TextView)mView.findViewById(R.id.DialogFuncionarioOpcoes_TxtCadastroSenhaBatida)).setText(R.string.funcionario_recadastrar_senha_batida);

		mView.findViewById(R.id.DialogFuncionarioOpcoes_LytCadastroEnviarServidor).setOnClickListener(this);
		mView.findViewById(R.id.DialogFuncionarioOpcoes_LytCadastroReconFacial).setOnClickListener(this);
		// For example, an ID of 0 keeps the option to send to the server visible, while an ID of 5
		// hides it.
		mView.findViewById(R.id.DialogFuncionarioOpcoes_LytCadastroEnviarServidor).setVisibility(mFuncionarioID > 0 ? View.GONE : View.VISIBLE);
		if (mContemFotosReconFacial)
			((TextView)mView.findViewById(R.id.DialogFuncionarioOpcoes_TxtCadastroReconFacial)).setText(R.string.recadastro_rec_facial);
		mView.findViewById(R.id.DialogFuncionarioOpcoes_LytCadastroReconFacial).setVisibility(mReconFacial ? View.VISIBLE : View.GONE);


		showInternal();
	}

	public static void show(Activity activity, String funcionarioNome, int funcionarioID, boolean reconFacial, boolean containsFotosReconFacial,
							boolean containsCodigoCartao, boolean containsSenhaBatida, Listener listener)
	{
		mActivity = activity;
		mListener = listener;
		mFuncionarioNome = funcionarioNome;
		mFuncionarioID = funcionarioID;
		mReconFacial = reconFacial;
		mContemFotosReconFacial = containsFotosReconFacial;
		mContemCodigoCartao = containsCodigoCartao;
		mContemSenhaBatida = containsSenhaBatida;
		// The dialog is not built here; it is built on the async task's post-execute step.
		melbeTec.utils.CustomAsyncTask.execute(activity, "", new CustomAsyncTask.CustomAsyncTaskListener()
		{
			@Override
			public void onPreExecute()
			{
			}

			@Override
			public void doInBackground() throws Exception
			{
			}

			@Override
			public void onPostExecute() throws Exception
			{
				mInstance = new FuncionarioOpcoesDialog();
			}

			@Override
			public void onSucesso()
			{
			}

			@Override
			public void onErro(Exception e)
			{
				// Task errors go to the listener passed to the latest show call.
				mListener.onErro(e);
			}
		});
	}

	@Override
	public void onClick(View view)
	{
		// The listener gets the tapped layout's id, such as
		// R.id.DialogFuncionarioOpcoes_LytCadastroCodigoCartao. mDialog was set by showInternal in
		// the constructor before any tap could happen.
		mListener.onGetFuncionarioOpcao(view.getId());
		mDialog.dismiss();
	}


	private void showInternal()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		builder.setTitle(mFuncionarioNome);
		builder.setView(mView);
		mDialog = builder.create();
		mDialog.show();
	}
}
