/*
 * Loads, saves and deletes a pedido and its items through the shared BaseDados connection, using
 * one lazily created shared instance. getPedido fills a Pedido the caller passes in, then adds one
 * PedidoItem for each pedido_item row. Save writes the header and then the items in one
 * transaction and rolls it all back on any exception. Delete removes the header row and its queued
 * change rows; its overload changes the replication flag for that work and then puts it back.
 */
package melbeTec.bd.pedido;

import android.database.Cursor;

import br.com.syrotix.genericmodel.R;

import futura.android.basedados.br.BaseDados;
import futura.android.basedados.br.sistema.BaseCadastro;
import futura.android.util.br.FuncoesUteis;

import melbeTec.model.pedido.Pedido;
import melbeTec.model.pedido.PedidoItem;

public class PedidoDB {
	
    protected static PedidoDB instance = null;
	
    protected PedidoDB(){
    }

    public static PedidoDB getInstance(){
        if( instance == null){
            instance = new PedidoDB();
        }
        return instance;
    }

   /**
    * Items are cleared first, so a reused Pedido never keeps stale items. If LoadDB returns false,
    * no item query runs and the pedido is left with no items. Items are added in sequencia order
    * while the state is LOADING. The finally block sets BROWSING again and closes the cursor, even
    * when an item fails to load.
    */
   public void getPedido(Integer pId, Pedido pPedido) throws Exception{
        pPedido.LimpaItens();
        if(pPedido.LoadDB(pId)){
                Cursor _cursorItem =  BaseDados.getInstance().select("select _id from pedido_item where fk_pedido = ? order by sequencia", new String[]{String.valueOf(pId)});
                try{
                pPedido.setState(BaseCadastro.BaseCadastroState.LOADING);
                if(_cursorItem != null && _cursorItem.moveToFirst()){
                        do{
                                PedidoItem _item = new PedidoItem();
                                _item.LoadDB(_cursorItem.getInt(0));

                                pPedido.AddItem(_item);
                        }while( _cursorItem.moveToNext());
                }
                }finally{
                pPedido.setState(BaseCadastro.BaseCadastroState.BROWSING);
                if(_cursorItem != null){
                        _cursorItem.close();
                }
                }
        }
    }

    public void Delete(Integer pId)throws Exception{
        BaseDados db = BaseDados.getInstance();
            Integer _retorno = db.delete("pedido", "_id = ?", new String[]{String.valueOf(pId)} );
            if(_retorno == db.getCodigoErro()){
                throw new Exception(FuncoesUteis.formatDoisPontos(R.string.erro_deletar_pedido, db.getUltimoErro().Menssage ));
            }

            // Once the header delete succeeds, queued change rows are removed for the pedido
            // itself and for every pedido_item change whose master key is this pedido id.
            db.delete("change", "table_name = ? and pk_value = ?", new String[]{"pedido", String.valueOf(pId)} );
            db.delete("change", "table_name = ? and pk_master_value = ?", new String[]{"pedido_item", String.valueOf(pId)} );

    }
    
	public void Delete(Integer pId, Boolean pReplicacao) throws Exception {
		BaseDados db = BaseDados.getInstance();
		
		Boolean _DBAtivo = db.getReplicacao();
		try{
			db.setReplicacao(pReplicacao);
			Delete(pId);
		}finally{
			// Restored in finally, so a failed delete cannot leave the connection's replication
			// flag changed.
			db.setReplicacao(_DBAtivo);
		}
	}

    public void Save(Pedido pPedido)throws Exception{
        BaseDados db = BaseDados.getInstance();
        try
        {
            db.StartTransaction();
            // The item count is stored on the header before the header is saved.
            pPedido.setControleItens(pPedido.getPedidoItens().size());
            pPedido.Save();

            for(PedidoItem _item :pPedido.getPedidoItens()){
                // The id is read after pPedido.Save(), so each item gets the header id as it
                // stands after saving.
                _item.setFk_pedidoInteger(pPedido.getId());
                _item.Save();
            }
            //Deleta itens excluídos
            for(PedidoItem _item: pPedido.getPedidoItensDeletados()){
                // Id 0 marks an item that was never written, so there is no row to delete.
                if(_item.getId() != 0){
                    _item.Delete();
                }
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
