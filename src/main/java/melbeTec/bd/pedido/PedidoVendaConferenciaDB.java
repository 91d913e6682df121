/*
 * Loads, saves and deletes a pedido conferência together with its items through the shared
 * BaseDados connection. Loading runs two queries in turn: first the header's fk_pedido, then the
 * item ids with their product keys. Each query is wrapped so that the state returns to BROWSING
 * and the cursor is closed. Save writes the header and the items in one transaction. Delete clears
 * the header row and its queued change rows, and its overload can run it under a temporary
 * replication setting.
 */
package melbeTec.bd.pedido;

import android.database.Cursor;

import br.com.syrotix.genericmodel.R;

import futura.android.basedados.br.BaseDados;
import futura.android.basedados.br.sistema.BaseCadastro;
import futura.android.util.br.FuncoesUteis;

import melbeTec.model.pedido.PedidoConferenciaVendaItem;
import melbeTec.model.pedido.PedidoVendaConferencia;

public class PedidoVendaConferenciaDB {
	protected static PedidoVendaConferenciaDB instance = null;
	
    protected PedidoVendaConferenciaDB(){
    }

    public static PedidoVendaConferenciaDB getInstance(){
        if( instance == null){
            instance = new PedidoVendaConferenciaDB();
        }
        return instance;
    }

	   /**
	    * The header's own fields come from LoadDB; the pedido link is then taken from the
	    * fk_pedido column and applied while the state is LOADING.
	    */
	   public void getPedidoConferencia(Integer pId, PedidoVendaConferencia pConferencia) throws Exception{
	       pConferencia.LoadDB(pId);
	       BaseDados db = BaseDados.getInstance();
		   Cursor _cursor =  db.select("select fk_pedido from pedido_conferencia " +
		   		"where _id = ? ", new String[]{String.valueOf(pId)});
		   try{
			   pConferencia.setState(BaseCadastro.BaseCadastroState.LOADING);
			   if(_cursor != null && _cursor.moveToFirst()){
				   pConferencia.setPedidoInteger(_cursor.getInt(0));
			   }
		   }finally{
			   pConferencia.setState(BaseCadastro.BaseCadastroState.BROWSING);
			   if(_cursor != null) _cursor.close();
		   }
		   
		   // _cursor is reused for the item query only after the first cursor has been closed in
		   // the finally block above.
		   _cursor = db.select("select _id, fk_produto from pedido_conferencia_item where fk_pedido_conferencia = ?", new String[]{String.valueOf(pId)});
		   try{
			   pConferencia.setState(BaseCadastro.BaseCadastroState.LOADING);
			   if(_cursor != null && _cursor.moveToFirst()){
				   do{
					   PedidoConferenciaVendaItem _conferenciaItem = new PedidoConferenciaVendaItem();
					   _conferenciaItem.LoadDB(_cursor.getInt(0));
					   // The product key comes from this query's fk_produto column. It is set
					   // after LoadDB, so this value replaces anything LoadDB put there.
					   _conferenciaItem.setProdutoInteger(_cursor.getInt(1));
					   pConferencia.AddItem(_conferenciaItem);
				   }while(_cursor.moveToNext());
			   }
		   }finally{
			   pConferencia.setState(BaseCadastro.BaseCadastroState.BROWSING);
			   if(_cursor != null) _cursor.close();
		   }
		   
	   }

	    public void Delete(Integer pId)throws Exception{
	        BaseDados db = BaseDados.getInstance();
	            Integer _retorno = db.delete("pedido_conferencia", "_id = ?", new String[]{String.valueOf(pId)} );
	            // If the header delete returns the database error code, an exception with the last
	            // error message is thrown and no change rows are touched.
	            if(_retorno == db.getCodigoErro()){
	                throw new Exception(FuncoesUteis.formatDoisPontos(R.string.erro_deletar_pedido, db.getUltimoErro().Menssage ));
	            }

	            db.delete("change", "table_name = ? and pk_value = ?", new String[]{"pedido_conferencia", String.valueOf(pId)} );
	            db.delete("change", "table_name = ? and pk_master_value = ?", new String[]{"pedido_conferencia_item", String.valueOf(pId)} );

	    }

		public void Delete(Integer pId, Boolean pReplicacao) throws Exception {
			BaseDados db = BaseDados.getInstance();
			
			Boolean _DBAtivo = db.getReplicacao();
			try{
				db.setReplicacao(pReplicacao);
				Delete(pId);
			}finally{
				// Restored in finally, so an exception from Delete cannot leave the replication
				// flag changed.
				db.setReplicacao(_DBAtivo);
			}
		}

	    public void Save(PedidoVendaConferencia pConferencia, boolean pReplicar)throws Exception{
	        BaseDados db = BaseDados.getInstance();
	        try
	        {
	            db.StartTransaction();
	            pConferencia.Save(pReplicar);

	            for(PedidoConferenciaVendaItem _item :pConferencia.getPedidoConferenciaItens()){
	                // Each item gets the header id read after the header save. Any exception rolls
	                // back the whole transaction and is rethrown.
	                _item.setFk_pedido_conferenciaInteger(pConferencia.getId());
	                _item.Save();
	            }

	            db.CommitTransaction();
	        }
	        catch(Exception e)
	        {
	            db.RollbackTransaction();
	            throw e;
	        }
	    }
    
    
}
