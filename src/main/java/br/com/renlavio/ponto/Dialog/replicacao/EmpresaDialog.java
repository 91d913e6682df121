/*
 * Fetches the companies from the server through EmpresaConsultaServidor and lets the user pick one
 * in a single-choice dialog, which reports the chosen row's ID. show registers the completion
 * callback before starting consultar. On success the result rows become labels; a query error, or
 * an exception while building the dialog, goes to onErro.
 */
package br.com.renlavio.ponto.Dialog.replicacao;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.AlertDialog;

import br.com.renlavio.ponto.R;
import br.com.renlavio.ponto.replicador.EmpresaConsultaServidor;

import melbeTec.replicador.core.ReplicadorSincronoRunnable;

import java.util.ArrayList;
import java.util.HashMap;

public class EmpresaDialog
{
	public static void show(final Activity pActivity, final Listener pListener) throws Exception
	{
		final EmpresaConsultaServidor empresaConsulta = new EmpresaConsultaServidor();
		empresaConsulta.setActivity(pActivity);
		empresaConsulta.setOnFinalizada(new ReplicadorSincronoRunnable.ReplicacaoFinalizada()
		{
			@Override
			public void OnSucesso()
			{
				try
				{
					exibirEmpresa(pActivity, empresaConsulta.getResultado(), pListener);
				}
				catch (Exception e)
				{
					pListener.onErro(e);
				}
			}

			@Override
			public void OnErro(String message)
			{
				pListener.onErro(new Exception(message));
			}
		});
		empresaConsulta.consultar();
	}


	public interface Listener
	{
		void onGetEmpresa(int empresaID);

		void onErro(Exception e);
	}

	private static void exibirEmpresa(final Activity pActivity, final ArrayList<HashMap<String, String>> pRegistros, final Listener pListener)
	{
		// Each label is "CNPJ_CPF FANTASIA"; a key missing from a row shows as "null" in the text.
		final ArrayList<String> opcoes = new ArrayList();
		for (int i = 0; i < pRegistros.size(); i++)
		{
			final HashMap<String, String> r = pRegistros.get(i);
			final String fantasia = r.get("FANTASIA");
			final String cnpj = r.get("CNPJ_CPF");
			opcoes.add(cnpj + " " + fantasia);
		}

		final AlertDialog.Builder builder = new AlertDialog.Builder(pActivity);
		builder.setTitle(R.string.selecione_empresa);
		// -1 means no item starts selected; position indexes both opcoes and pRegistros because
		// they are built in the same order.
		builder.setSingleChoiceItems(new ArrayAdapter<>(pActivity, android.R.layout.select_dialog_singlechoice, opcoes), -1, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int position)
			{
				dialog.dismiss();
				// The dialog closes before the listener is called; the ID column is parsed to an
				// int here, outside the onErro path.
				pListener.onGetEmpresa(Integer.valueOf(pRegistros.get(position).get("ID")));
			}
		});

		builder.create().show();
	}

}
