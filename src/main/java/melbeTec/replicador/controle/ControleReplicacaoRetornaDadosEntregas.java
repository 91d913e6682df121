/*
 * Holds two JSON arrays for the RETORNA_DADOS_ENTREGAS operation: PedidoID, despite its name, is
 * an array rather than a single id, and Registros is a second array of records.
 */
package melbeTec.replicador.controle;

import com.lanronia.javaandroid.TJSONArray;

import melbeTec.replicador.core.ReplicadorSincronoRunnable.OperacaoTipo;

public class ControleReplicacaoRetornaDadosEntregas extends ControleReplicacao {
		
	private TJSONArray PedidoID;
	private TJSONArray Registros;
	
	public ControleReplicacaoRetornaDadosEntregas() {
		super();
		setTipo(OperacaoTipo.RETORNA_DADOS_ENTREGAS);
	}

	public TJSONArray getPedidoID() {
		return PedidoID;
	}

	public void setPedidoID(TJSONArray pedidoID) {
		PedidoID = pedidoID;
	}

	public TJSONArray getRegistros() {
		return Registros;
	}

	public void setRegistros(TJSONArray registros) {
		Registros = registros;
	}
}
