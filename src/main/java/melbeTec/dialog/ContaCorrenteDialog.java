/*
 * Lets the user pick an active current account of a company. It builds a server query filtered by
 * company, ATIVO status and an account type derived from the charge type, and when the query
 * reports success it lists the returned rows in a single-choice AlertDialog. A selection hands the
 * row's ID to Listener.onGetContaCorrente. Query errors, and exceptions while building the list,
 * go to Listener.onErro.
 */
package melbeTec.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.AlertDialog;

import br.com.syrotix.genericmodel.R;
import br.com.syrotix.lib.tipo.TiposComum;

import melbeTec.replicador.consulta.ContaCorrenteConsultaServidor;
import melbeTec.replicador.core.ReplicadorSincronoRunnable;

import java.util.ArrayList;
import java.util.HashMap;

public class ContaCorrenteDialog
{
    public static void show(final Activity pActivity, int pEmpresaID, TiposComum.CobrancaTipo pCobrancaTipo, final Listener pListener) throws Exception
    {
        final ContaCorrenteConsultaServidor contaCorrenteConsulta = new ContaCorrenteConsultaServidor();
        contaCorrenteConsulta.setEmpresaInteger(pEmpresaID);
        contaCorrenteConsulta.setStatus(TiposComum.ContaCorrenteStatus.ATIVO);

        // Only EM_CARTEIRA selects CAIXA accounts; every other charge type, null included, falls
        // into BANCO.
        if (pCobrancaTipo == TiposComum.CobrancaTipo.EM_CARTEIRA)
            contaCorrenteConsulta.setTipo(TiposComum.ContaCorrenteTipo.CAIXA);
        else
            contaCorrenteConsulta.setTipo(TiposComum.ContaCorrenteTipo.BANCO);

        contaCorrenteConsulta.setActivity(pActivity);
        contaCorrenteConsulta.setOnFinalizada(new ReplicadorSincronoRunnable.ReplicacaoFinalizada()
        {
            public void OnSucesso()
            {
                try
                {
                	// The result is read only inside the success callback. Any exception while
                	// building the list, such as a null result failing on size(), is passed to
                	// onErro instead of escaping the callback.
                	exibirContaCorrente(pActivity, contaCorrenteConsulta.getResultado(), pListener);
                } 
                catch (Exception ex)
                {
                	pListener.onErro(ex);
                }
            }

            public void OnErro(String pMensagem)
            {
            	// The query's message is wrapped in an Exception so the listener has a single
            	// error path.
            	pListener.onErro(new Exception(pMensagem));
            }
        });
        contaCorrenteConsulta.consultar();
    }

    private static void exibirContaCorrente(final Activity pActivity, final ArrayList<HashMap<String, String>> pRegistros, final Listener pListener)
    {
        final ArrayList<String> vNomeLista = new ArrayList<String>();

        // Labels are added in the same order as pRegistros, so the `which` index in the click
        // handler points back to the same row. A missing DESCRICAO or NUMERO_CONTA key appears as
        // the text "null" in the label.
        for (int i = 0; i < pRegistros.size(); i++)
        {
            HashMap<String, String> vRegistro = pRegistros.get(i);
            vNomeLista.add(vRegistro.get("DESCRICAO") + " " + vRegistro.get("NUMERO_CONTA"));
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(pActivity);
        builder.setTitle(R.string.selecione_conta_corrente);
        // Checked item -1 leaves nothing preselected.
        builder.setSingleChoiceItems(new ArrayAdapter<String>(pActivity, android.R.layout.select_dialog_singlechoice, vNomeLista), -1, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
                HashMap<String, String> vRegistro = pRegistros.get(which);
                // The ID text is parsed with Integer.valueOf, so a missing or non-numeric ID
                // throws NumberFormatException here.
                pListener.onGetContaCorrente(Integer.valueOf(vRegistro.get("ID")));
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

	public interface Listener
	{
		public void onGetContaCorrente(int pContaCorrenteID);
		public void onErro(Exception pException);
	}
}
