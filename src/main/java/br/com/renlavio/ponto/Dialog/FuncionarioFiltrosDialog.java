/*
 * Builds the filter dialog for the employee list on top of FiltrosDialog, with a search text and a
 * three-way status selector (all, not registered, registered). The constructor attaches one click
 * handler to each status view and then loads the current filter from the
 * FuncionarioPontoConsultaDB that mConsulta must be. setFiltro writes the search and status back
 * to that query and then notifies the listener. The selected status lives in the
 * CamposEspecificosFuncionarioPonto held by getCampos(); setStatus updates it and repaints all
 * three views.
 */
package br.com.renlavio.ponto.Dialog;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import br.com.renlavio.ponto.ConsultaDB.FuncionarioPontoConsultaDB;
import br.com.renlavio.ponto.R;

import futura.android.basedados.br.sistema.BaseConsulta;
import futura.android.consulta.dinamica.br.DinamicaConsultaView;
import futura.android.mensage.br.MensagemView;
import futura.android.util.br.FuncoesUteis;

import melbeTec.dialog.FiltrosDialog;

public class FuncionarioFiltrosDialog extends FiltrosDialog implements View.OnClickListener, DinamicaConsultaView.DinamicaConsultaResult
{
	public FuncionarioFiltrosDialog(Activity activity, FiltrosDialog.FiltrosDialogListener listener, BaseConsulta consulta, View lytFiltros)
	{
		super(activity, listener, consulta, lytFiltros, R.layout.dialog_funcionario_ponto, new CamposEspecificosFuncionarioPonto());
		// One shared handler for all three status views; it selects a status by the tapped view's
		// id.
		View.OnClickListener m = new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				setStatus(v.getId());
			}
		};
		for (int i = 0; i < SituacaoCodigo.values().length; i++)
			findViewById(SituacaoCodigo.values()[i].mViewId).setOnClickListener(m);
		// Runs after the status views are found and wired, so the dialog opens showing the search
		// text and status already stored in the query.
		loadFiltro();
	}

	@Override
	protected void loadFiltro()
	{
		super.loadFiltro();
		try
		{
			// A failure here is shown to the user as an error message instead of escaping the
			// constructor.
			setPesquisa(getFuncionarioConsultaDB().getSearchFiltroView());
			setStatus(getFuncionarioConsultaDB().getTipoSenha());
		}
		catch (Exception e)
		{
			MensagemView.show(getActivity(), FuncoesUteis.getExceptionMessage(e), MensagemView.MensageTipo.ERRO);
		}
	}

	@Override
	protected void setFiltro()
	{
		try
		{
			getFuncionarioConsultaDB().setSearchFiltroView(getPesquisa());
			// Stores the SituacaoCodigotipo behind the selected button; the listener is told only
			// after both values are written, so onSetFiltro sees the new filter.
			getFuncionarioConsultaDB().setTipoSenha(getCamposEspecificosFuncionarioPonto().mStatus.mSituacao);
			if (mListener != null)
				mListener.onSetFiltro();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * The cast assumes the consulta given to the constructor is a FuncionarioPontoConsultaDB;
	 * loadFiltro and setFiltro catch the ClassCastException another type would raise.
	 */
	private FuncionarioPontoConsultaDB getFuncionarioConsultaDB()
	{
		return (FuncionarioPontoConsultaDB) mConsulta;
	}

	@Override
	protected void limparFiltro()
	{
		super.limparFiltro();
		getCampos().clear();
		try
		{
			setStatus(SituacaoCodigo.TODOS.mViewId);
		}
		catch (Exception e)
		{
			Log.e(this.getClass().getSimpleName(), "limparFiltro", e);
		}
	}

	@Override
	public boolean isSearchViewVisible()
	{
		return true;
	}

	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		switch (v.getId())
		{
		}
	}

	@Override
	public void OnResult(Object result, Integer id)
	{
	}

	private CamposEspecificosFuncionarioPonto getCamposEspecificosFuncionarioPonto()
	{
		return (CamposEspecificosFuncionarioPonto) getCampos().getCamposEspecificos();
	}

	@Override
	protected void onSetCamposEspecificos()
	{
		// Repaints the selector so it matches the status now held in the specific fields.
		setStatus(getCamposEspecificosFuncionarioPonto().mStatus.mViewId);
	}

	/**
	 * Ties each status button to its view id, its selected and deselected background (left, mid
	 * and right shapes for its place in the row) and the stored status type; the declaration order
	 * only sets loop order.
	 */
	private enum SituacaoCodigo
	{
		TODOS(SituacaoCodigotipo.TODOS, R.id.DialogFuncionarioPonto_Todos, R.drawable.shape_status_selecionado_left, R.drawable.shape_status_deselecionado_left),
		NAO_CADASTRADO(SituacaoCodigotipo.NAO_CADASTRADO, R.id.DialogFuncionarioPonto_NaoCadastrado, R.drawable.shape_status_selecionado_mid, R.drawable.shape_status_deselecionado_mid),
		JA_CADASTRADO(SituacaoCodigotipo.CADASTRADO, R.id.DialogFuncionarioPonto_Cadastrado, R.drawable.shape_status_selecionado_right, R.drawable.shape_status_deselecionado_right);
		private final int mViewId;
		private final int mSrcSelecionado, mSrcDeselecionado;
		private final SituacaoCodigotipo mSituacao;

		SituacaoCodigo(SituacaoCodigotipo situacao, int viewId, int srcSelecionado, int srcDeselecionado)
		{
			this.mSituacao = situacao;
			this.mViewId = viewId;
			this.mSrcSelecionado = srcSelecionado;
			this.mSrcDeselecionado = srcDeselecionado;
		}
	}

	public enum SituacaoCodigotipo
	{
		TODOS,
		NAO_CADASTRADO,
		CADASTRADO
	}

	private static class CamposEspecificosFuncionarioPonto extends CamposEspecificos
	{
		/**
		 * The selected button; it stays null until setStatus first matches a view id.
		 */
		private SituacaoCodigo mStatus;
	}


	@Override
	protected FiltrosDialog.Campo[] onGetCamposComum(){return new FiltrosDialog.Campo[]{};}

	/**
	 * Only the status whose view id equals pViewId becomes mStatus and gets the selected
	 * background with colorPrimary text; the other two get the deselected style. An id that
	 * matches none leaves mStatus unchanged and paints all three as deselected.
	 */
	private void setStatus(int pViewId)
	{
		for (int i = 0; i < SituacaoCodigo.values().length; i++)
		{
			SituacaoCodigo dialogStatus = SituacaoCodigo.values()[i];
			TextView v = (TextView) findViewById(dialogStatus.mViewId);
			if (dialogStatus.mViewId == pViewId)
			{
				getCamposEspecificosFuncionarioPonto().mStatus = dialogStatus;
				v.setBackgroundResource(dialogStatus.mSrcSelecionado);
				v.setTextColor(getColor(R.attr.colorPrimary));
			} else
			{
				v.setBackgroundResource(dialogStatus.mSrcDeselecionado);
				v.setTextColor(getColor(android.R.attr.textColorPrimaryInverse));
			}
		}
	}

	/**
	 * Maps a stored type to its button: for example, CADASTRADO finds JA_CADASTRADO and selects
	 * R.id.DialogFuncionarioPonto_Cadastrado. A type that matches no button changes nothing.
	 */
	private void setStatus(SituacaoCodigotipo s)
	{
		for (int i = 0; i < SituacaoCodigo.values().length; i++)
		{
			SituacaoCodigo dialogStatus = SituacaoCodigo.values()[i];
			if (dialogStatus.mSituacao== s)
				setStatus(dialogStatus.mViewId);
		}
	}
}
