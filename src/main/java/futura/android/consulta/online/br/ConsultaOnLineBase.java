/*
 * Has the subclass build query parameters through beforeGerar, stamps them with the name of the
 * activity that will run the query, and either returns them or writes them as a Bundle into an
 * Intent's extras. State starts as LOADING.
 */
package futura.android.consulta.online.br;

import android.content.Intent;
import android.os.Bundle;

public abstract class ConsultaOnLineBase {

	public abstract ConsultaOnLineParametros beforeGerar() throws Exception;

	public enum ConsultaOnlineState {
		LOADING, BROWSING
	}

	private ConsultaOnlineState State = ConsultaOnlineState.LOADING;

	public ConsultaOnlineState getState() {
		return State;
	}

	public void setState(ConsultaOnlineState state) {
		State = state;
	}

	/**
	 * Each call runs beforeGerar again, so the subclass builds a fresh parameter set every time.
	 * An exception from it propagates before the Intent is touched.
	 */
	public void gerar(Intent intent, String nomeActivity) throws Exception {
		ConsultaOnLineParametros param = this.beforeGerar();
		Bundle b = new Bundle();
		param.setCnsActivity(nomeActivity);
		param.PopulaBundle(b);
		intent.putExtras(b);

	}

	public void gerar(Intent intent, Class<?> Class) throws Exception {
		ConsultaOnLineParametros param = this.beforeGerar();
		Bundle b = new Bundle();
		param.setCnsActivity(Class.getName());
		param.PopulaBundle(b);
		intent.putExtras(b);

	}

	public ConsultaOnLineParametros gerar(String nomeActivity) throws Exception {
		ConsultaOnLineParametros param = this.beforeGerar();
		param.setCnsActivity(nomeActivity);
		return param;

	}

}
