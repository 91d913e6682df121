/*
 * Control for the SET_NRO_LOTES operation that holds a single caller-built JSON object of lot
 * data, null until setJsonLotes is called.
 */
package melbeTec.replicador.controle;

import br.com.syrotix.genericmodel.R;

import com.lanronia.javaandroid.TJSONObject;

import melbeTec.replicador.core.ReplicadorSincronoRunnable.OperacaoTipo;

public class ControleReplicacaoSetNrosLote extends ControleReplicacao{

	TJSONObject jsonLotes;
	
	public ControleReplicacaoSetNrosLote() {
		super();
		setMensagem(R.string.SetNroLotes);
		setTipo(OperacaoTipo.SET_NRO_LOTES);
	}
	
	public TJSONObject getJsonLotes() {
		return jsonLotes;
	}
	public void setJsonLotes(TJSONObject jsonLotes) {
		this.jsonLotes = jsonLotes;
	}

}
