/*
 * Fetches the work schedules from the server through HorarioConsultaServidor and lets the user
 * pick one in a single-choice dialog, which reports the chosen schedule's ID. The completion
 * callback is set before consultar starts. On success each row's DESCRICAO becomes one choice; a
 * query error, or an exception while building the dialog, reaches the listener's onErro.
 */
package br.com.renlavio.ponto.Dialog.replicacao;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.AlertDialog;

import br.com.renlavio.ponto.R;
import br.com.renlavio.ponto.replicador.HorarioConsultaServidor;

import melbeTec.replicador.core.ReplicadorSincronoRunnable;

import java.util.ArrayList;
import java.util.HashMap;

public class HorarioDialog
{
	public static void show(final Activity pActivity, final Listener pListener) throws Exception
	{
		final HorarioConsultaServidor horarioConsulta = new HorarioConsultaServidor();
		horarioConsulta.setActivity(pActivity);
		horarioConsulta.setOnFinalizada(new ReplicadorSincronoRunnable.ReplicacaoFinalizada()
		{
			@Override
			public void OnSucesso()
			{
				try
				{
					exibirHorario(pActivity, horarioConsulta.getResultado(), pListener);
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
		horarioConsulta.consultar();
	}


	public interface Listener
	{
		void onGetHorario(int pJornadaID);

		void onErro(Exception e);
	}

	private static void exibirHorario(final Activity pActivity, final ArrayList<HashMap<String, String>> pRegistros, final Listener pListener)
	{
		final ArrayList<String> opcoes = new ArrayList();
		for (int i = 0; i < pRegistros.size(); i++)
		{
			final HashMap<String, String> r = pRegistros.get(i);
			final String descricao = r.get("DESCRICAO");
			// A row without DESCRICAO adds a null entry to the list.
			opcoes.add(descricao);
		}

		final AlertDialog.Builder builder = new AlertDialog.Builder(pActivity);
		builder.setTitle(R.string.selecione_horario);
		// -1 leaves nothing preselected; the list index maps straight back to the row in
		// pRegistros.
		builder.setSingleChoiceItems(new ArrayAdapter<>(pActivity, android.R.layout.select_dialog_singlechoice, opcoes), -1, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int position)
			{
				dialog.dismiss();
				// The dialog closes first, then the row's ID text is parsed to an int for the
				// listener; a parse failure here does not go through onErro.
				pListener.onGetHorario(Integer.valueOf(pRegistros.get(position).get("ID")));
			}
		});

		builder.create().show();
	}
}
