/*
 * Saves a caixa and all of its items in one database transaction, rolling everything back and
 * rethrowing if any save fails.
 */
package melbeTec.bd.pedido;

import futura.android.basedados.br.BaseDados;

import melbeTec.model.geral.Caixa;
import melbeTec.model.pedido.CaixaItem;

public class CaixaDB {
	
	public static void save(Caixa caixa) throws Exception {
		BaseDados baseDados = BaseDados.getInstance(); 
		baseDados.StartTransaction();
		try {
			caixa.Save();
			for (CaixaItem ci : caixa.getCaixaItens()) {
				// Items take the caixa id only after caixa.Save() has run, so each item points at
				// the saved header.
				ci.setFk_caixaInteger(caixa.getId());
				ci.Save();
			}
			baseDados.CommitTransaction();
		} catch (Exception e) {
			baseDados.RollbackTransaction();
			throw e;
		}
		
	}
}
