/*
 * Loads, saves and deletes a pedido separação record with its items, following the same pattern as
 * the pedido helper. It has one lazily created shared instance and loads into an object the caller
 * passes in. Save writes the header and then the items in one transaction, and Delete also clears
 * the queued change rows. The overload changes the replication flag only for that delete and
 * restores it in a finally block.
 */
package melbeTec.bd.pedido;

import android.database.Cursor;

import br.com.syrotix.genericmodel.R;

import futura.android.basedados.br.BaseDados;
import futura.android.basedados.br.sistema.BaseCadastro;
import futura.android.util.br.FuncoesUteis;

import melbeTec.model.pedido.PedidoSeparacao;
import melbeTec.model.pedido.PedidoSeparacaoItem;

public class PedidoSeparacaoDB {
	protected static PedidoSeparacaoDB instance = null;
	
    protected PedidoSeparacaoDB(){
    }

    public static PedidoSeparacaoDB getInstance(){
        if( instance == null){
            instance = new PedidoSeparacaoDB();
        }
        return instance;
    }

	   /**
	    * LoadDB fills the record first. fk_pedido is then read by a separate query and set while
	    * the state is LOADING. When no row matches, the pedido link stays as LoadDB left it, and
	    * the state still returns to BROWSING.
	    */
	   public void getPedidoSeparacao(Integer pId, PedidoSeparacao pPedidoSeparacao) throws Exception{
	       pPedidoSeparacao.LoadDB(pId);

		   Cursor _cursor =  BaseDados.getInstance().select("select fk_pedido from pedido_separacao " +
		   		"where _id = ? ", new String[]{String.valueOf(pId)});
		   try{
			   pPedidoSeparacao.setState(BaseCadastro.BaseCadastroState.LOADING);
			   if(_cursor != null && _cursor.moveToFirst()){
				   pPedidoSeparacao.setPedidoInteger(_cursor.getInt(0));
			   }
		   }finally{
			   pPedidoSeparacao.setState(BaseCadastro.BaseCadastroState.BROWSING);
			   if(_cursor != null){
				   _cursor.close();
			   }
		   }

	   }

	    public void Delete(Integer pId)throws Exception{
	        BaseDados db = BaseDados.getInstance();
	            Integer _retorno = db.delete("pedido_separacao", "_id = ?", new String[]{String.valueOf(pId)} );
	            // When the delete returns the database error code, an exception carrying the last
	            // error message is thrown, and no change rows are removed.
	            if(_retorno == db.getCodigoErro()){
	                throw new Exception(FuncoesUteis.formatDoisPontos(R.string.erro_deletar_pedido, db.getUltimoErro().Menssage ));
	            }

	            // Change rows for this header, and item change rows whose master key is this id,
	            // are removed only after the header delete has passed the error check.
	            db.delete("change", "table_name = ? and pk_value = ?", new String[]{"pedido_separacao", String.valueOf(pId)} );
	            db.delete("change", "table_name = ? and pk_master_value = ?", new String[]{"pedido_separacao_item", String.valueOf(pId)} );

	    }

		public void Delete(Integer pId, Boolean pReplicacao) throws Exception {
			BaseDados db = BaseDados.getInstance();
			
			Boolean _DBAtivo = db.getReplicacao();
			try{
				db.setReplicacao(pReplicacao);
				Delete(pId);
			}finally{
				db.setReplicacao(_DBAtivo);
			}
		}


	    public void Save(PedidoSeparacao pSeparacao, boolean pReplicar)throws Exception{
	        BaseDados db = BaseDados.getInstance();
	        try
	        {
	            db.StartTransaction();
	            // pReplicar is passed only to the header save. Each item is saved with its own
	            // default after it receives the header id. Any exception rolls back the whole
	            // transaction and is rethrown.
	            pSeparacao.Save(pReplicar);

	            for(PedidoSeparacaoItem _item :pSeparacao.getPedidoSeparacaoItens()){
	                _item.setFk_pedido_separacaoInteger(pSeparacao.getId());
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
