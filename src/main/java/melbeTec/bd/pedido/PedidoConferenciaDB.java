/*
 * Saves and loads a PedidoConferencia inside the shared BaseDados instance. Saving wraps one Save
 * call in a transaction. Loading clears the target's items, loads its header by id, then loads one
 * PedidoConferenciaItem per pedido_item row for that pedido, in sequencia order.
 */
package melbeTec.bd.pedido;

import android.database.Cursor;

import br.com.syrotix.genericmodel.R;

import futura.android.application.br.ExceptionRes;
import futura.android.basedados.br.BaseDados;
import futura.android.basedados.br.sistema.BaseCadastro;

import melbeTec.model.pedido.PedidoConferencia;
import melbeTec.model.pedido.PedidoConferenciaItem;

public class PedidoConferenciaDB {

	public static void salvar(PedidoConferencia pedidoConf) throws Exception {
		BaseDados db = BaseDados.getInstance();
		db.StartTransaction();
		try {
			pedidoConf.Save();
			db.CommitTransaction();
		} catch (Exception e) {
			db.RollbackTransaction();
			throw e;
		}
	}
		
	public static void getPedido(Integer pedidoId, PedidoConferencia pedidoConf) throws Exception {
		// Clearing first means old items are gone even if the header lookup below fails.
		pedidoConf.limparItens();
		if (!pedidoConf.LoadDB(pedidoId)) {
			throw new ExceptionRes(R.string.pedido_nao_encontrado);
		}
		BaseDados db = BaseDados.getInstance();
		Cursor c = db.select("select _id from pedido_item where fk_pedido = ? order by sequencia", new String[]{String.valueOf(pedidoId)});
		try {
			// Items are added while the state is LOADING; a null or empty cursor leaves the list
			// empty.
			pedidoConf.setState(BaseCadastro.BaseCadastroState.LOADING);
			if (c != null && c.moveToFirst()) {
				do {
					PedidoConferenciaItem pedidoConfItem = new PedidoConferenciaItem();
					pedidoConfItem.LoadDB(c.getInt(0));
					pedidoConf.addItem(pedidoConfItem);
				} while (c.moveToNext());
			}
		} finally {
			// Runs even when an item load throws, so the state returns to BROWSING and the cursor
			// is closed.
			pedidoConf.setState(BaseCadastro.BaseCadastroState.BROWSING);
			if (c != null) {
				c.close();
			}
		}
		
	}
}
