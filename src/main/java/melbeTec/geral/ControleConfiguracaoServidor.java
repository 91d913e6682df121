/*
 * Ensures the device parameters hold a server mobile configuration ID, picking one from the local
 * configuracao_mobile table when a server config is required and none is stored. The static
 * execute builds an instance and runs the check. Orientation is locked at the start and unlocked
 * on every exit through onSucesso or onErro, and exceptions are caught by the static entry point
 * and sent to the listener's onErro. Results reach the caller only through Listener.
 */
package melbeTec.geral;

import android.app.Activity;
import android.database.Cursor;
import android.util.Log;

import br.com.syrotix.genericmodel.R;
import br.com.syrotix.lib.tipo.TiposComum;

import futura.android.application.br.MobileApp;
import futura.android.basedados.br.BaseDados;
import futura.android.basedados.br.BaseDadosUtil;
import futura.android.geral.Tipos;

import melbeTec.model.geral.ParametrosDispositivo;
import melbeTec.utils.GenericUtils;

public class ControleConfiguracaoServidor {

	private final Activity mActivity;
	private final ParametrosDispositivo mParametros;
	private final boolean mCancelar;
	private final Listener mListener;

	public static void execute(Activity activity, ParametrosDispositivo parametros, boolean cancelar, Listener listener) {
		try {
			new ControleConfiguracaoServidor(activity, parametros, cancelar, listener).execute();
		} catch (Exception ex) {
			onErro(ex, activity, listener);
		}
	}

	public ControleConfiguracaoServidor(Activity activity, ParametrosDispositivo parametros, boolean cancelar,
			Listener listener) {
		mActivity = activity;
		mParametros = parametros;
		mCancelar = cancelar;
		mListener = listener;
	}

	/**
	 * Selection runs only when the server config is used and the stored ID is null or 0; otherwise
	 * success is reported at once. One matching active row is taken directly, three rows go to
	 * exibirConfiguracoes, and zero rows report the error resource without changing the
	 * parameters.
	 */
	private void execute() throws Exception {
		GenericUtils.lockOrientationChange(mActivity);
		Integer id = mParametros.getConfiguracaoMobileInteger();
		if (mParametros.getUsaConfigServidor() && (id == null || id == 0)) {
			int count = getConfigServidorCount();
			if (count == 0) {
				onErro(new Exception(mActivity.getString(R.string.erro_config_vendas_externas)));
				return;
			}
			if (count == 1) {
				onSetConfigServidorId(getConfigServidorId());
			} else {
				exibirConfiguracoes();
			}
		} else {
			onSucesso();
		}
	}

	private void onSetConfigServidorId(Integer configServidorId) throws Exception {
		mParametros.setConfiguracaoMobileInteger(configServidorId);
		onSucesso();
	}

	/**
	 * Tries a TOKEN-type configuration whose token equals the database suffix, and falls back to a
	 * PADRAO-type one if that query gives no cursor. Only the _id of the cursor's current row is
	 * read, and finally closes the cursor even if reading fails.
	 */
	private void exibirConfiguracoes() throws Exception  {
		Log.d("EXCFG","Verificando com token");
		String sql = "select _id, coalesce(descricao, \"CONFIGURACAO PADRAO\")descricao from configuracao_mobile where "
				+ getFiltroConfigServidor()
				+ " and configuracao_tipo = "
				+ Tipos.ConfiguracaoTipo.TOKEN.ordinal() +
				" and token = '" + BaseDados.getInstance().getDbConstante().getDbSufix() +"'";
		Cursor cursor = BaseDados.getInstance().selectOrThrow(sql);
		if (cursor == null) {
			Log.d("EXCFG","Verificando não tem token");
			sql = "select _id, coalesce(descricao, \"CONFIGURACAO PADRAO\")descricao from configuracao_mobile where "
					+ getFiltroConfigServidor()
					+ " and configuracao_tipo = "
					+ Tipos.ConfiguracaoTipo.PADRAO.ordinal();
			cursor = BaseDados.getInstance().selectOrThrow(sql);
		}
		if (cursor == null) {
			onErro(new Exception(mActivity.getString(R.string.erro_config_vendas_externas)));
			return;
		}
		int configServidorId;
		try {
			configServidorId = cursor.getInt(cursor.getColumnIndex("_id"));
		} finally {
			cursor.close();
		}
		onSetConfigServidorId(configServidorId);
	}

	/**
	 * Shared WHERE fragment for the count, the lookup and both selection queries: status equals
	 * the ATIVO ordinal, and tipo equals 1 on the external-sales system or 0 otherwise. Each
	 * SetFiltroInteger call gets the previous fragment, so the conditions accumulate.
	 */
	private String getFiltroConfigServidor() {
		String filtro = BaseDadosUtil.SetFiltroInteger("status", "", TiposComum.ConfiguracaoMobileStatus.ATIVO.ordinal(),
				BaseDadosUtil.FiltroIntegerTipo.IGUAL);
		if (MobileApp.getInstance().getSistemaID() == MobileApp.FUTURA_VENDAS_EXTERNAS_ID) {
			filtro = BaseDadosUtil.SetFiltroInteger("tipo", filtro, 1, BaseDadosUtil.FiltroIntegerTipo.IGUAL);
		} else {
			filtro = BaseDadosUtil.SetFiltroInteger("tipo", filtro, 0, BaseDadosUtil.FiltroIntegerTipo.IGUAL);
		}
		return filtro;
	}

	private Integer getConfigServidorId() throws Exception {
		String sId = BaseDados.getInstance().getLoockup("0", "configuracao_mobile", "\"0\"", "_id",
				getFiltroConfigServidor());
		Integer id;
		if (sId != null && !sId.trim().equals(""))
			id = Integer.valueOf(sId);
		else
			id = null;
		return id;
	}

	/**
	 * A null or blank count reads as 0, which execute reports as a missing configuration; a
	 * non-numeric value throws and ends in onErro.
	 */
	private int getConfigServidorCount() throws Exception {
		String sId = BaseDados.getInstance().getLoockup("0", "configuracao_mobile", "\"0\"", "count(_id)",
				getFiltroConfigServidor());
		int id;
		if (sId != null && !sId.trim().equals(""))
			id = Integer.valueOf(sId);
		else
			id = 0;
		return id;
	}

	private void onSucesso() {
		GenericUtils.unlockOrientationChange(mActivity);
		if(mListener != null) {
			mListener.onSucesso();
		}
	}

	private void onCancel() {
		GenericUtils.unlockOrientationChange(mActivity);
		if(mListener != null) {
			mListener.onCancel();
		}
	}

	private void onErro(Exception ex) {
		onErro(ex, mActivity, mListener);
	}

	private static void onErro(Exception ex, Activity activity, Listener listener) {
		GenericUtils.unlockOrientationChange(activity);
		if (listener != null) {
			listener.onErro(ex);
		}
	}

	public interface Listener {
		void onSucesso();
		void onCancel();
		void onErro(Exception ex);
	}
}
