/*
 * Pushes locally recorded changes from the `change` table to a remote server through
 * `RestMethods`, then applies the server's answers back to the local database `bd`. `Execute`
 * loops until cancelled. Each pass connects, calls `Correcao`, and sends one batch through
 * `ReplicarItemPorLote`; it then either sleeps (asynchronous mode) or finishes and cancels itself
 * (synchronous mode). Every change row passes through `CasosEspeciaisEnvioBefore` before it is
 * sent and through `CasosEspeciaisEnvioAfter` once the server accepts it. Those hooks run checks
 * and follow-up work for orders, registrations, cash items and product lists. The fields
 * `ChangeIDError` and `ChangeIDErrorCount` persist across passes so that repeated failures on the
 * same change row are eventually escalated instead of retried forever.
 */
package futura.android.replicador.br.base;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.util.Log;

import com.lanronia.javaandroid.DBXException;
import com.lanronia.javaandroid.DSProxy;
import com.lanronia.javaandroid.TJSONArray;
import com.lanronia.javaandroid.TJSONNull;
import com.lanronia.javaandroid.TJSONNumber;
import com.lanronia.javaandroid.TJSONObject;
import com.lanronia.javaandroid.TJSONString;

import futura.android.application.br.ApplicationContext;
import futura.android.application.br.MobileApp;
import futura.android.br.R;
import futura.android.replicador.br.controle.ReplicadorConfig;
import futura.android.replicador.br.controle.ReplicadorLogEnvio;
import futura.android.replicador.br.controle.ReplicadorStatus.ReplicadorStatusTipos;
import futura.android.util.br.FuncoesUteis;

import java.util.ArrayList;
import java.util.Map;

public class ReplicadorEnvio extends ReplicadorBaseCmd{

	
	/**
	 * Set when a pass finds nothing left to send; `Execute` reads it to decide between sleeping,
	 * reporting success or moving to the next batch.
	 */
	protected boolean Finalizada = false;
	/**
	 * Copied from `RestConfig.TipoEnvio` at the start of each `Execute`. In synchronous mode only
	 * the given change IDs are sent and the loop stops after one full run or on any error.
	 */
	protected boolean Sincrona = false;
	/**
	 * When true, `EnvioVerificaCadastroExistente` returns immediately and the server CPF/CNPJ
	 * lookup is skipped.
	 */
	protected boolean mCnpjCpfEmBranco =false;
	
	/**
	 * ID of the change row that failed most recently. Together with the counter, it lets failures
	 * on the same row build up across calls, while a failure on a different row resets the count
	 * to 1.
	 */
	protected int ChangeIDError = 0; 
	protected int ChangeIDErrorCount = 0;
	/**
	 * Filled only in synchronous mode with one entry per change the server accepted, and cleared
	 * at the start of every `Execute`.
	 */
	protected ArrayList<ReplicadorLogEnvio> LogEnvio = new ArrayList<ReplicadorLogEnvio>();
	
	public ReplicadorEnvio(Handler manager) 
	{
		super(manager);
	}

	@Override
	protected void Execute() 
	{ 
		// With no change list, a synchronous run sends nothing, because `ReplicarItemPorLote`
		// returns true at once when the list is null.
		Execute(null,null);
	}
	/**
	 * `change` restricts the rows sent in synchronous mode. `recalcularPedidos` lists orders to
	 * recalculate once a synchronous run has sent everything.
	 */
	protected void Execute(ArrayList<Integer> change, ArrayList<Integer> recalcularPedidos)
	{
		Context context = ApplicationContext.get();
		LogEnvio.clear();
		
		Sincrona = RestConfig.TipoEnvio == ReplicadorConfig.ReplicadorTipo.SINCRONO;
		
		// Each iteration sends at most one batch. Since `ReplicarItemPorLote` returns false after
		// a batch, the loop keeps draining the table until a pass reports it is finished or the
		// run is cancelled.
		while(!getCancelar())
		{
			try
			{				
				// A connection is attempted only when the connection test fails. On failure,
				// synchronous mode gives up with an error, while asynchronous mode waits 60
				// seconds and retries through `continue`.
				if (!TestConexao()) 
					if (!Conectar()) 
					{
						Desconectar();
						Log.d("[ReplicadoEnvio]", "[Conectar] - Não foi possivel se conectar");
						
						if(Sincrona)
						{
							SetErro(0, R.string.impossivel_conectar, ReplicadorStatusTipos.ERRO, true);
							setCancelar(true);
						}
						else
						{
							SetErro(0, R.string.impossivel_conectar_um_minuto, ReplicadorStatusTipos.INFORMACAO);
							TempoEspera(60000);
						}
							
						continue;
					}
				
				Correcao();

				// True means there was nothing to send. False means a batch was processed, or a
				// batch error was absorbed by the retry counter, so another pass follows.
				Finalizada = ReplicarItemPorLote(change);
				if(Finalizada && Sincrona)
				{
					// Residual checks and order recalculation run only once a synchronous run has
					// nothing left to send.
					VerificandoChangeResiduais();

					if(recalcularPedidos!=null)
					{
						for(int i = 0; i<recalcularPedidos.size();i++)
							RecalcularPedido(recalcularPedidos.get(i));
					}
				}	
				
				// The `else` belongs to the inner `if`. When the pass is neither finished nor
				// cancelled, nothing here runs and the loop goes straight to the next batch.
				if(Finalizada || getCancelar())
				if(getCancelar())
				{
					SetErro(0, R.string.replicacao_cancelado, ReplicadorStatusTipos.INFORMACAO);
					continue;
				}						
				else
				{
					Log.d("[ReplicadorEnvio]", "[Replicação Zerada]");
					// Reset so the next asynchronous pass starts unfinished after the 30-second
					// sleep.
					Finalizada = false;

					if(Sincrona)
					{
						SetErro(0, R.string.registros_replicados_sucesso, ReplicadorStatusTipos.SUCESSO);
						setCancelar(true);
						continue;
					}
					else
					{
						SetErro(0, context.getString(R.string.replicacao_zerada_dormindo_segundos, "30"), ReplicadorStatusTipos.SUCESSO);
						TempoEspera(30 * 1000);
					}
				}
				
				
			} catch (Exception e)
			{
				Log.e("[ReplicadorEnvio]", "Erro GERAL na Replicacao", e);
				// The last argument is true only for `DBXException`, which separates
				// server-reported errors from other failures when the status is set.
				SetErro(0, context.getString(R.string.erro_replicar_registros) + ": " + FuncoesUteis.getExceptionMessage(e), ReplicadorStatusTipos.ERRO , (e instanceof DBXException));
				// In asynchronous mode the loop simply retries after an error. In synchronous mode
				// the run stops and the connection is dropped.
				if(Sincrona)
				{
					setCancelar(true);
					Desconectar();
				}
			}
		}
		
	}	

	/**
	 * Builds one JSON array from up to `lote` change rows in ascending `_id` order, sends it with
	 * a single `RestMethods.Lote` call, and applies each per-row result. It returns true only when
	 * there is nothing to read, and false after any batch. Errors are absorbed unless the same
	 * change ID has now failed more than three times in a row, in which case they are rethrown.
	 */
	protected Boolean ReplicarItemPorLote(ArrayList<Integer> change) throws Exception
	{
		DSProxy.TfOtr_ServerMethodsUnit.LoteReturns servicoReturnLote;
		String sql;

		ArrayList<Integer> excluir_changes = new ArrayList<Integer>();
		Cursor cursor;
		TJSONArray objectRegistros;
		int changeID=0;
		
		SetErro(0, R.string.buscando_informacoes_servidor, ReplicadorStatusTipos.INFORMACAO);
		
		
		//Verifica se existe registro a ser enviado
		if(((change == null) || (change.size()==0)) && Sincrona) return true;
		
		String mChange = null;
		
		if( (change != null) && (change.size()>0) && Sincrona)
			mChange = ReceberGerarFiltroChange(change);
		
		// Batch size is 1 when the system ID is 6601 and 500 otherwise.
		int lote =  (MobileApp.getInstance().getSistemaID() == 6601) ? 1 : 500;
		MobileApp.getInstance().getSistemaID();
		
		sql = "Select * from change " + ( (mChange!=null) ? ("where " + mChange) : ("")  ) +
		" order by _id asc"+
		" limit " + lote;
		
		cursor = bd.select(sql, null);
		
		// A null cursor is treated as "no pending changes", so the method reports completion.
		if(cursor==null) return true;
		
		try
		{			
			
			objectRegistros = new TJSONArray();
			// The cursor is read from its current row without calling `moveToFirst`. The loop ends
			// when `moveToNext` fails.
			while(true)
			{
				changeID = cursor.getInt(cursor.getColumnIndex("_id"));
				String pk_field_name = convertPkFieldEnvio(cursor.getString(cursor.getColumnIndex("pk_field")));
				String table_name = cursor.getString(cursor.getColumnIndex("table_name"));
				String pk_field_value = cursor.getString(cursor.getColumnIndex("pk_value"));
				String type_operation =  cursor.getString(cursor.getColumnIndex("type_operation"));
				String pk_master_value = cursor.getString(cursor.getColumnIndex("pk_master_value"));
				// Non-null only for rows whose master key is negative and whose table is a
				// registered detail table (see `getMasterUUID`).
				String master_uuid = getMasterUUID(table_name, pk_master_value);
				
				// Runs before the row is added, so a check that throws here aborts the whole batch
				// before anything is sent.
				CasosEspeciaisEnvioBefore(changeID, table_name, pk_field_name, pk_field_value, type_operation, pk_master_value, master_uuid);
				
				TJSONObject item = new TJSONObject();
			
				item.addPairs("change", new TJSONNumber(changeID));
				item.addPairs("tabela", new TJSONString(table_name));
				item.addPairs("acao", new TJSONString(type_operation));
				item.addPairs("chave_parametro", new TJSONString(pk_field_name));
				item.addPairs("chave_valor", new TJSONString(pk_field_value));
				item.addPairs("master_value", new TJSONString(pk_master_value));
				item.addPairs("master_uuid", new TJSONString(master_uuid));
				
				//Verifica se o registro foi Insert e Deletado
				if( ( Integer.valueOf(pk_field_value) < 0) && ( (cursor.getString(cursor.getColumnIndex("type_operation")).equalsIgnoreCase("U")) || (cursor.getString(cursor.getColumnIndex("type_operation")).equalsIgnoreCase("D"))))
				{
					excluir_changes.add(changeID);
				}
				else
				{
					if(cursor.getString(cursor.getColumnIndex("type_operation")).equalsIgnoreCase("D"))
					{
						// Deletes carry only the key, with no field values.
						objectRegistros.add(item);
					}
					else
					{
						
						// The raw `pk_field` column is used here rather than the converted name,
						// because the lookup is against the local table.
						TJSONObject jsonobject = CursorToJSonObject(cursor.getString(cursor.getColumnIndex("table_name")), cursor.getString(cursor.getColumnIndex("pk_field")), cursor.getString(cursor.getColumnIndex("pk_value")));
						
						// When the local record can no longer be read, the change is cleared
						// through `EnvioDeleteOrUpdateSucefull` instead of being sent.
						if(jsonobject == null)
						{
							EnvioDeleteOrUpdateSucefull(changeID);
						}
						else
						{
							item.addPairs("campos", jsonobject	);
							objectRegistros.add(item);	
						}
					}
				}
				
				
				if(!cursor.moveToNext()) break;
			}
			
			cursor.close();
			
			// When every row was skipped or collected for local clearing, no server call is made
			// and `changeID` is reset to 0.
			if(objectRegistros.size()>0)
			{
				SetErro(0, R.string.enviando_informacoes, ReplicadorStatusTipos.INFORMACAO);
				servicoReturnLote = RestMethods.Lote(objectRegistros);
				
				// A failed batch call throws `DBXException`, which the `catch` below counts
				// against the last change ID read from the cursor.
				if(!servicoReturnLote.returnValue) throw new DBXException(servicoReturnLote.pErros);
				SetErro(0, R.string.atualizando_informacoes, ReplicadorStatusTipos.INFORMACAO);
				// Reset so that, if a result throws, the error count is tracked against the change
				// ID of the result being processed.
				changeID = 0;
				
				for(int i = 0; i<servicoReturnLote.pResultado.size(); i++) 
				{
					TJSONObject returns = (TJSONObject)servicoReturnLote.pResultado.get(i);
					// Results are matched to local rows only through the `change`, `tabela` and
					// `chave_*` values the server echoes back, not by their position in the array.
					changeID = returns.getInt("change");
					
					if(returns.getBoolean("resultado")) 
					{
						
						String table_name = returns.getString("tabela");
						String pk_field_name = convertPkFieldRetorno(returns.getString("chave_parametro"));
						String pk_field_value = returns.getString("chave_valor");
						String type_operation = returns.getString("acao");
						String pk_master_value = returns.getString("master_value");
						String pk_master_uuid = returns.getString("master_uuid");
						int insert_id;
						// An insert passes the local key and the server-assigned `insert_id` to
						// `EnvioInsertSucefull`. For update and delete the local key is kept and
						// the change is cleared.
						if (type_operation.equalsIgnoreCase("I")) {
							insert_id = returns.getInt("insert_id");
							EnvioInsertSucefull(changeID, table_name, pk_field_name, Integer.parseInt(pk_field_value), insert_id);
						}else {
							insert_id = Integer.parseInt(pk_field_value);
							EnvioDeleteOrUpdateSucefull(changeID);		
						}
						
						
						if(Sincrona) 
							LogEnvio.add(new ReplicadorLogEnvio(table_name, changeID, insert_id, type_operation.charAt(0)));

						// The after-hook receives the server ID for inserts, so follow-up work
						// such as order recalculation uses the key the row holds after
						// `EnvioInsertSucefull`.
						CasosEspeciaisEnvioAfter(changeID, table_name, pk_field_name, String.valueOf(insert_id), type_operation, pk_master_value, pk_master_uuid, returns);
						
					}
					else
						throw new DBXException(returns.getString("erro"));
				}
				
			}
			else
				changeID = 0;
			
			// Runs only when the whole batch succeeded, because an exception skips this loop.
			for(Integer c: excluir_changes)
				EnvioDeleteOrUpdateSucefull(c);
			
			return false;
		
		}
		catch (Exception e) 
		{
			Log.e("ReplicadorEnvio", "ReplicarItem", e);
			cursor.close();
			
			// Counting example: if change 17 fails on four consecutive calls, the count goes 1, 2,
			// 3, 4, and the fourth call rethrows. A failure on change 18 in between would restart
			// the count at 1.
			if(ChangeIDError != changeID){
				ChangeIDError =  changeID;
				ChangeIDErrorCount = 1;
			}
			else
			{
				Log.d("[ReplicadoEnvio]", "[Contador de Erros]");
				ChangeIDErrorCount += 1;
				
				if(ChangeIDErrorCount > 3)
				{
					SetErro(changeID, ApplicationContext.get().getString(R.string.erro_replicar_registros) + ": " + FuncoesUteis.coalesce(e.getMessage()), ReplicadorStatusTipos.ERRO);
					throw e;
				}
			}
		}
		
		return false;
		
	}

	
	/**
	 * Single-row variant of sending. It reads at most one change row (`limit 1`), sends it through
	 * `EnvioInsert`, `EnvioUpdate` or `EnvioDelete` inside a local transaction, and runs the
	 * before and after hooks. A row's first failure breaks out and returns false. Later failures
	 * on the same row are tolerated until the count exceeds 5.
	 */
	protected Boolean ReplicarItem(ArrayList<Integer> change) throws Exception
	{
		Context context = ApplicationContext.get();	
		
		String sql;
		Cursor cursor;
		
		//Verifica se existe registro a ser enviado
		if(((change == null) || (change.size()==0)) && Sincrona) return true;
				
		String mTable_Name;
		String mPK_FIELD_NAME;
		String mPK_FIELD_VALUE;
		String mOperation;
		String mPK_MASTER_VALUE ;
		
		String mChange = null;
		
		if( (change != null) && (change.size()>0) && Sincrona)
			mChange = ReceberGerarFiltroChange(change);
		
		sql = "Select * from change " + ( (mChange!=null) ? ("where " + mChange) : ("")  )+
			" order by _id asc"+
			" limit 1";
		
		cursor = bd.select(sql, null);
		
		if(cursor==null) return true;
		
		do
		{
			
			mPK_FIELD_VALUE = cursor.getString(cursor.getColumnIndex("pk_value")); 
			mTable_Name = cursor.getString(cursor.getColumnIndex("table_name"));
			mPK_FIELD_NAME = cursor.getString(cursor.getColumnIndex("pk_field"));
			mOperation =  cursor.getString(cursor.getColumnIndex("type_operation"));
			mPK_MASTER_VALUE =  cursor.getString(cursor.getColumnIndex("pk_master_value")); 
			try
			{
				
				// No master UUID is computed on this path, unlike the batch path.
				CasosEspeciaisEnvioBefore(cursor.getInt(cursor.getColumnIndex("_id")),mTable_Name, mPK_FIELD_NAME, mPK_FIELD_VALUE, mOperation, mPK_MASTER_VALUE, null);
				
				try
				{
					// The local changes made by the send helpers commit together. A server or
					// local error rolls them back and is rethrown to the outer `catch`.
					bd.StartTransaction();
									
					if(cursor.getString(cursor.getColumnIndex("type_operation")).equalsIgnoreCase("I")) mPK_FIELD_VALUE = EnvioInsert(cursor.getInt(cursor.getColumnIndex("_id")), mTable_Name, mPK_FIELD_NAME, mPK_FIELD_VALUE);
					if(cursor.getString(cursor.getColumnIndex("type_operation")).equalsIgnoreCase("U")) mPK_FIELD_VALUE =  EnvioUpdate(cursor.getInt(cursor.getColumnIndex("_id")), mTable_Name, mPK_FIELD_NAME, mPK_FIELD_VALUE);
					if(cursor.getString(cursor.getColumnIndex("type_operation")).equalsIgnoreCase("D")) EnvioDelete(cursor.getInt(cursor.getColumnIndex("_id")), mTable_Name, mPK_FIELD_NAME, mPK_FIELD_VALUE);
					
					bd.CommitTransaction();
				}
				catch (Exception e)
				{
					bd.RollbackTransaction();
					throw e;
				}
				
				// A null value means the local record was missing and the change was cleared. In a
				// do-while, `continue` jumps to `moveToNext`, which ends the loop because only one
				// row was selected.
				if(mPK_FIELD_VALUE == null) continue;
				
				// No server response object is passed here, so the order-number update in
				// `SetNroPedido` is skipped for this path.
				CasosEspeciaisEnvioAfter(cursor.getInt(cursor.getColumnIndex("_id")),mTable_Name, mPK_FIELD_NAME, mPK_FIELD_VALUE, mOperation, mPK_MASTER_VALUE, null, null);
				
				SetErro(cursor.getInt(cursor.getColumnIndex("_id")), context.getString(R.string.enviando) + ": " + mTable_Name + " ID:" + mPK_FIELD_VALUE + "(" + mOperation +")", ReplicadorStatusTipos.SUCESSO);
				
			} 
			catch (Exception e)
			{
				SetErro(cursor.getInt(cursor.getColumnIndex("_id")), context.getString(R.string.erro_enviar) + ": " + mTable_Name + " ID:" + mPK_FIELD_NAME + "(" + mOperation +") - " + FuncoesUteis.coalesce(e.getMessage()), ReplicadorStatusTipos.ERRO);
				Log.e("[ReplicadorEnvio]", "Erro ao replicar!", e);
				if(ChangeIDError != cursor.getInt(cursor.getColumnIndex("_id"))){
					ChangeIDError =  cursor.getInt(cursor.getColumnIndex("_id"));
					ChangeIDErrorCount = 1;
					break;
				}
				else
				{
					Log.d("[ReplicadoEnvio]", "[Contador de Erros]");
					ChangeIDErrorCount += 1;
					
					if(ChangeIDErrorCount > 5)
					{
						cursor.close();
						throw e;
					}
				}
			}				
			
			
		}while(cursor.moveToNext());
		cursor.close();
		
		return false;
		
	}
	
	/**
	 * Turns the change IDs into a SQL filter. For example, [3, 7] becomes "( _id in (3, 7) )", and
	 * an empty list gives null, meaning no filter.
	 */
	protected String ReceberGerarFiltroChange(ArrayList<Integer> change)
	{
		String mChang  = null;
		
		for(Integer c : change)
		{
			if(mChang==null)
				mChang = String.valueOf(c);
			else
				mChang += ", " + c;
		}
		
		if(mChang != null) mChang = "(" + " _id in (" + mChang + ")" + " )";
			
		return mChang;
		
	}
		
	/**
	 * Sends one local record as an insert and returns the server-assigned ID as text. It returns
	 * null, after clearing the change, when the local record can no longer be read. Throws
	 * `DBXException` when the server rejects the insert.
	 */
	protected String EnvioInsert(Integer pCHANGE, String pTABLE_NAME, String pPK_FIELD, String pPK_VALUE) throws Exception
	{
		int mPK_FIELD_VALUE_INT = Integer.valueOf (Integer.parseInt(pPK_VALUE));
		DSProxy.TfOtr_ServerMethodsUnit.InsertReturns p;
		TJSONObject jsonobject = CursorToJSonObject(pTABLE_NAME, pPK_FIELD, pPK_VALUE);

		if(jsonobject == null)
		{
			EnvioDeleteOrUpdateSucefull(pCHANGE);
			return null;
		}
		
		p = RestMethods.Insert(pTABLE_NAME, jsonobject);

		if(!p.returnValue) throw new DBXException(p.pErros);
		
		// `p.pID` is the new server ID that replaces the local key in `EnvioInsertSucefull`.
		EnvioInsertSucefull(pCHANGE, pTABLE_NAME, pPK_FIELD, Integer.parseInt(pPK_VALUE), p.pID);
		
		return String.valueOf(p.pID);
		
	}

	/**
	 * Sends the current local field values as an update, keyed by the converted key name. It
	 * returns the unchanged key as text, or null when the record is missing locally.
	 */
	protected String EnvioUpdate(Integer pCHANGE, String pTABLE_NAME, String pPK_FIELD, String pPK_VALUE) throws Exception
	{
	
		DSProxy.TfOtr_ServerMethodsUnit.UpdateReturns p;
		Integer pPK_FIELD_VALUE_INT_USER; 
		
		pPK_FIELD_VALUE_INT_USER = Integer.parseInt(pPK_VALUE);
		
		TJSONObject jsonobject = CursorToJSonObject(pTABLE_NAME, pPK_FIELD, pPK_VALUE);
		
		if(jsonobject == null)
		{
			EnvioDeleteOrUpdateSucefull(pCHANGE);
			return null;
		}

		{
			p = RestMethods.Update(pTABLE_NAME, convertPkFieldEnvio(pPK_FIELD), pPK_VALUE, jsonobject );
			
			if (!p.returnValue) throw new DBXException(p.pErros);
			
			EnvioDeleteOrUpdateSucefull(pCHANGE);
			return String.valueOf(pPK_FIELD_VALUE_INT_USER);
		}
		
	}

	/**
	 * Deletes a record on the server and then clears the change. A negative local key skips the
	 * server call entirely.
	 */
	protected void EnvioDelete(Integer pCHANGE, String pTABLE_NAME, String pPK_FIELD, String pPK_VALUE) throws Exception
	{
		
		DSProxy.TfOtr_ServerMethodsUnit.DeleteReturns p;

		// Verifica se registro não existe no servidor 
		try
		{
			// A key that cannot be parsed is only logged, and the server delete still goes ahead.
			if(Integer.parseInt(pPK_VALUE) < 0)
			{
				EnvioDeleteOrUpdateSucefull(pCHANGE);
				return;
			}
		}
		catch (Exception e) 
		{
			Log.e("[ReplicadorEnvio]","[EnvioDelete]", e);
		}		
		
		p = RestMethods.Delete(pTABLE_NAME, convertPkFieldEnvio(pPK_FIELD), pPK_VALUE );
		
		if (!p.returnValue) throw new DBXException(p.pErros);
		
		EnvioDeleteOrUpdateSucefull(pCHANGE);
		
	}
	
	/**
	 * Follow-up work after a change is accepted. Order inserts and updates store the server order
	 * number (insert only) and recalculate the order. Order-item changes recalculate the parent
	 * order, and deletes use the master key because the item row may be gone. Product-list-item
	 * changes are forwarded through `ListaToBaseDados`.
	 */
	protected void CasosEspeciaisEnvioAfter(Integer pCHANGE, String pTABLE_NAME, String pPK_FIELD, String pPK_FIELD_VALUE, String pOPERATION, String pPK_MASTER_VALUE, String pPK_MASTER_UUID, TJSONObject returns) 
	{
		
		//Pedido Insert or Update
		if ( (pTABLE_NAME.equalsIgnoreCase("pedido")) &&
				( (pOPERATION.equalsIgnoreCase("I")) || 
				  (pOPERATION.equalsIgnoreCase("U")) ) )
		{
			if(pOPERATION.equalsIgnoreCase("I")) SetNroPedido(Integer.valueOf(pPK_FIELD_VALUE), returns);
			
			EnvioPedidoCalcula( Integer.parseInt(pPK_FIELD_VALUE) );
		}
		
		//Itens de Pedido Insert or Update
		if ( (pTABLE_NAME.equalsIgnoreCase("pedido_item")) &&
			 ( (pOPERATION.equalsIgnoreCase("I")) || 
			   (pOPERATION.equalsIgnoreCase("U"))
			 ) )
		{
			EnvioPedidoItemCalcula( Integer.parseInt(pPK_FIELD_VALUE) );
		}		
		
		//Itens de Pedido Delete
		if ( (pTABLE_NAME.equalsIgnoreCase("pedido_item")) &&
			 ( (pOPERATION.equalsIgnoreCase("D"))
			 ) && pPK_MASTER_VALUE!=null)
		{
			EnvioPedidoCalcula( Integer.parseInt(pPK_MASTER_VALUE) );
		}		
		
		//Produto Lista Item Insert or Update
		if ( (pTABLE_NAME.equalsIgnoreCase("produto_lista_item")) &&
				( (pOPERATION.equalsIgnoreCase("I")) || 
				  (pOPERATION.equalsIgnoreCase("U")) )
			)
		{
			ListaToBaseDados( Integer.parseInt(pPK_FIELD_VALUE) );
		}			

		
	}
	
	/**
	 * Guarda o numero do pedido retornado pelo servidor no registro do pedido
	 */
	private void SetNroPedido(Integer pPedidoID, TJSONObject pJSonObject) {
		// Does nothing when there is no server response or it has no `insert_nro_pedido`, as on
		// the single-row path.
		if( (pJSonObject != null)  && pJSonObject.getString("insert_nro_pedido") != null ){
			ContentValues contentvalues = new ContentValues();
			contentvalues.put("nro_pedido", pJSonObject.getString("insert_nro_pedido"));
			bd.update("pedido", contentvalues, "_id = ?", new String[] { String.valueOf(pPedidoID) });
		}
	}

	/**
	 * Checks that run before a change is sent; a check that throws stops that send. Registration
	 * inserts look for an existing server record with the same CPF/CNPJ, product-list inserts
	 * validate the active stock count, and cash-item inserts need the cash record on the server to
	 * still be open. The cash check applies only when the master key is positive.
	 */
	protected void CasosEspeciaisEnvioBefore(Integer pCHANGE, String pTABLE_NAME, String pPK_FIELD, String pPK_FIELD_VALUE, String pOPERATION, String pPK_MASTER_VALUE, String pPK_MASTER_UUID) throws Exception
	{
		
		//Cadastro Insert
		if ( (pTABLE_NAME.equalsIgnoreCase("cadastro")) &&
			 ( (pOPERATION.equalsIgnoreCase("I")) 
			 ) 
			)
		{
			EnvioVerificaCadastroExistente(pPK_FIELD_VALUE);
		}	
		
		//Produto Lista Insert
		if ( (pTABLE_NAME.equalsIgnoreCase("produto_lista")) &&
			 ( (pOPERATION.equalsIgnoreCase("I")) 
			 ) 
			)
		{
			BalancoAtivo( Integer.valueOf(pPK_FIELD_VALUE ) );
		}		
		
		//Caixa Item Insert
		if ( (pTABLE_NAME.equalsIgnoreCase("caixa_item")) &&
			 ( (pOPERATION.equalsIgnoreCase("I")) 
			 ) && (Integer.valueOf(pPK_MASTER_VALUE ) > 0)
			)
		{
			 VerificaCaixaEmAberto(pPK_MASTER_VALUE );
		}			
	}
	
	/**
	 * Verifica se o cadastro ja existe no servidor
	 * atravez do CPF ou CNPJ
	 * 
	 * <br/>Regra:
	 * <br/> - Verifica se o CNPJ/CPF existe
	 * <br/> - Se Não existe pesquisa no servidor para ver se existe.
	 * <br/>   Se existir substitui o registro do servidor no device
	 * <br/> - Substitui os pedidos deste Colaborador e deleta ele
	 * 
	 * @param pCadastroID ID do cadastro sendo efetuado o envio
	 * @throws Exception 
	 */
	protected void EnvioVerificaCadastroExistente(String pCadastroID) throws Exception
	{
		// Everything runs in one local transaction. The `finally` block commits on every normal
		// exit, including the early returns, and rolls back only when an exception set `rallback`.
		if(mCnpjCpfEmBranco) return;
		
		String mCnpjCpf;
		DSProxy.TfOtr_ServerMethodsUnit.VerificaCadatroCNPFCPFReturns servicoReturn;
		Cursor mCursor = null;
		boolean rallback = false;
		DSProxy.TfOtr_ServerMethodsUnit.GetRegistrosReturns servicoReturnRegistros;

				
		try 
		{
			
			bd.StartTransaction();
			
			//Cliente está com o cnpj ou cpf null
			mCnpjCpf = (String) bd.getLoockup(pCadastroID, "cadastro", "_id", "cnpj_cpf", null);
			if( mCnpjCpf == null) return;
			
			// The document's digits are wrapped in hyphens before the lookup. A `pID` of -1 means
			// the server has no matching registration.
			servicoReturn = RestMethods.VerificaCadatroCNPFCPF("-" + FuncoesUteis.getNumber(mCnpjCpf) + "-");
			
			if( !servicoReturn.returnValue ) throw new DBXException(servicoReturn.pErros);
			
			//Cadastro não encontrado
			if(servicoReturn.pID==-1) return;
			
			//Verifica se o colaborador do servidor já existie no device.
			mCursor = bd.select("cadastro", new String[] { "_id", "razao_social", "fantasia", "cnpj_cpf", "inscricao_rg", "e_mail" },
									"_id = ?", new String[] { String.valueOf(servicoReturn.pID) }, null, null, null);
			
			// When the server registration is not yet on the device, it is downloaded together
			// with all of its address rows before local references are moved.
			if(!mCursor.moveToFirst())
			{
				//Baixar Cadastro do servidor
				ReceberInsertItem("cadastro", ReceberGetItem("cadastro", "_id", String.valueOf( servicoReturn.pID ) ), "_id", String.valueOf( servicoReturn.pID ) );
				
				servicoReturnRegistros = RestMethods.GetRegistros("select id from cadastro_endereco where fk_cadastro =" + String.valueOf( servicoReturn.pID ));
				if( !servicoReturnRegistros.returnValue ) throw new DBXException(servicoReturnRegistros.pErros);
					
				for(int i = 0; i<servicoReturnRegistros.pResult.size(); i++ ) {
					Integer mFk_Endereco = servicoReturnRegistros.pResult.getJSONObject(i).getInt("ID");
					ReceberInsertItem("cadastro_endereco", ReceberGetItem("cadastro_endereco", "_id", String.valueOf( mFk_Endereco ) ), "_id", String.valueOf( mFk_Endereco ) );
				}				
				
			}
			mCursor.close();

			// The `fantasia` value is read before the local registration is deleted, so it can
			// still appear in the status message.
			String mRazaoSocial = (String)bd.getLoockup(String.valueOf(pCadastroID), "cadastro", "_id", "fantasia", null);
			
			//Trocar todas as referencias para o cliente servidor
			ContentValues cv = new ContentValues();
			cv.put("fk_cadastro", servicoReturn.pID);
			// Orders are repointed to the server registration before the local duplicate is
			// deleted, so no order is left referring to a missing `cadastro` row.
			if(bd.update("pedido", cv, "fk_cadastro=?", new String[] {pCadastroID}) == bd.getCodigoErro() ) throw new Exception(bd.getUltimoErro().Menssage);						
			
			//deletar cliente temporario que vc esta enviando com o mesmo cnpj_cpf
			if(bd.delete("cadastro", "_id = ?", new String[] {pCadastroID} ) == bd.getCodigoErro() )  throw new Exception(bd.getUltimoErro().Menssage);
			
			// Reported as an automatic correction in synchronous mode and as a notification
			// otherwise.
			SetErro(0, ApplicationContext.get().getString(R.string.cliente_cpf_existente_deletado, mCnpjCpf, FuncoesUteis.coalesce(mRazaoSocial), String.valueOf(servicoReturn.pID)), Sincrona ? ReplicadorStatusTipos.AUTO_CORRECAO : ReplicadorStatusTipos.NOTIFICACAO);
		}
		catch (Exception e) 
		{
			rallback = true;
			if(mCursor != null) mCursor.close();
            throw e;
        } 
		finally { if(!rallback) bd.CommitTransaction(); else bd.RollbackTransaction(); }
		
	}
	
	/**
	 * Throws, and so blocks the cash-item insert, when the cash record is missing on the server or
	 * its `FK_FECHAMENTO_USUARIO` holds a real value rather than JSON null.
	 */
	protected void VerificaCaixaEmAberto(String pCaixaID) throws Exception
	{

		DSProxy.TfOtr_ServerMethodsUnit.GetRegistrosReturns servicoReturnRegistros;
		TJSONObject mTJsonobject;
		
		servicoReturnRegistros = GetRegistros("caixa", "_id", pCaixaID);		
		
		if(!servicoReturnRegistros.returnValue) throw new Exception(servicoReturnRegistros.pErros);
		
		if(servicoReturnRegistros.pResult.size() == 0)
		{
			throw new Exception(ApplicationContext.get().getString(R.string.caixa_nao_encontrado));
		}
		
		mTJsonobject = (TJSONObject)servicoReturnRegistros.pResult.get(0);
		
		if( (mTJsonobject.get("FK_FECHAMENTO_USUARIO") != null ) && !(mTJsonobject.get("FK_FECHAMENTO_USUARIO").value instanceof TJSONNull))
			throw new Exception(ApplicationContext.get().getString(R.string.erro_movimento_caixa_fechado));
		
	}	

	
	/**
	 * Recalcula um pedido através do id do item do pedido.
	 * @param pChangePedidoItem
	 */
	protected void EnvioPedidoItemCalcula(Integer pChangePedidoItem)
	{
		// Errors here are reported twice, as a notification and as an error, and never propagate
		// to the sending loop.
		Context mContext = ApplicationContext.get();
		
		try {
        
			if(pChangePedidoItem == null) throw new Exception(mContext.getString(R.string.item_pedido_id_nulo));
		        
			//Pegar id do pedido deste item alterado
			String pItemPedidoID = (String)bd.getLoockup(String.valueOf(pChangePedidoItem), "pedido_item", "_id", "fk_pedido", null);
        	if(pItemPedidoID==null) throw new Exception(mContext.getString(R.string.id_pedido_nao_encontrado));
        	
        	EnvioPedidoCalcula( Integer.parseInt(pItemPedidoID) );
        
        } catch (Exception ex) {
            String mErro = mContext.getString(R.string.erro_calculo_impostos_pedido) + FuncoesUteis.coalesce(ex.getMessage());
			SetErro(0, mErro , ReplicadorStatusTipos.NOTIFICACAO);
       	 	SetErro(0, mErro, ReplicadorStatusTipos.ERRO);
        }
		
	}
	
	
	/**
	 * Recalcular um pedido para saber o total de impostos 
	 * 
	 * @param pPedidoID
	 */
	protected void EnvioPedidoCalcula(Integer pPedidoID)
	{
		
		// Recalculates only when the order has no pending change row and none of its items has
		// one, counting items that still exist locally or are deletes. The check relies on
		// `bd.select` returning null for an empty result, as the sending methods do.
		Context mContext = ApplicationContext.get();
		boolean recalcular = false;
		 try
         {
			 bd.StartTransaction();
			 
        	 if(pPedidoID == null) throw new Exception(mContext.getString(R.string.id_pedido_nulo));
        	 
        	 //Verificar se o recalculo pode ser feito
        	 Cursor mChangePedidoCursor = bd.select("select _id from change where (table_name = ?) and (pk_value = ?)", new String[] { "pedido", String.valueOf(pPedidoID) });
        	 Cursor mChangePedidoItemCursor = bd.select("select _id from change where (table_name = ?) and "
        	 		+ "	 (pk_master_value = ? ) and "
        	 		+ "  ( exists(select _id from pedido_item where (_id = pk_value) ) or (type_operation='D') )", new String[] { "pedido_item", String.valueOf(pPedidoID) });
        	 // Both cursors are null-checked and closed before the commit, regardless of the
        	 // outcome.
        	 if( mChangePedidoCursor == null &  mChangePedidoItemCursor == null) recalcular = true; //Pode Recalcular
        	 
        	 if( mChangePedidoCursor != null) mChangePedidoCursor.close();
        	 if( mChangePedidoItemCursor != null) mChangePedidoItemCursor.close();
			 bd.CommitTransaction();
        	
         }catch (Exception ex) 
         {
        	 bd.RollbackTransaction();
        	 String mErro = mContext.getString(R.string.erro_calculo_impostos_pedido_id, String.valueOf(pPedidoID)) + FuncoesUteis.coalesce(ex.getMessage());
        	 SetErro(0, mErro , ReplicadorStatusTipos.NOTIFICACAO);
        	 SetErro(0, mErro, ReplicadorStatusTipos.ERRO);
        	 recalcular = false;
         }		
		 
		 // The recalculation runs outside the check's transaction, and its errors are reported
		 // rather than thrown.
		 if(recalcular)
		 {
			 try {
		        
		        	RecalcularPedido(pPedidoID);
		        	
		        } catch (Exception ex) {		        	
		        	 String mErro = mContext.getString(R.string.erro_calculo_impostos_pedido_id, String.valueOf(pPedidoID)) + FuncoesUteis.coalesce(ex.getMessage());
		        	 SetErro(0, mErro , ReplicadorStatusTipos.NOTIFICACAO);
		        	 SetErro(0, mErro, ReplicadorStatusTipos.ERRO);
		        }			 
		 }

	}
	
	
	/**
	 * Valida se a produto lista é balanço e verifica se existe outro balanço aberto 
	 * @param pProdutoListaID
	 * @throws Exception
	 */
	protected void BalancoAtivo(Integer pProdutoListaID) throws Exception
	{
		
		// Only lists whose `tipo` is 1 are checked. The server must report exactly one active
		// count for the list's company: zero or fewer, or more than one, throws and stops the
		// send.
		if(isListaBalanco(pProdutoListaID))
		{
			Context context = ApplicationContext.get();
			
			SetErro(0, R.string.verificando_balanco, ReplicadorStatusTipos.INFORMACAO);
			
			String mEmp_id = (String)bd.getLoockup(String.valueOf(pProdutoListaID), "produto_lista", "_id", "fk_empresa", null);
			DSProxy.TfOtr_ServerMethodsUnit.BalancoAtivosReturns p = RestMethods.BalancoAtivos( Integer.valueOf(mEmp_id) );
			
			if( !p.returnValue ) throw new Exception(p.pErros);
			if( p.pQuantidade <= 0 ) throw new Exception(context.getString(R.string.erro_balanco_aberto));
			if( p.pQuantidade > 1 ) throw new Exception(context.getString(R.string.erro_balancos_aberto));
		}
		
	}		
	
	/**
	 * For a list whose `tipo` is 9, the item is forwarded to the server at once. For a `tipo` 1
	 * list, the whole list is converted on the server only after no pending changes remain for the
	 * list or its items. Every error is reported, not thrown.
	 */
	protected void ListaToBaseDados(Integer pProdutoListaItemID)
    {
    	Integer mProdutoListaID = null;
        try {
        	
        	mProdutoListaID = getProdutoListaByItemID(pProdutoListaItemID);
        	
        	if ( isListaCompraInteligente(mProdutoListaID) ){
        		RestMethods.ListaToCompraInteligente(mProdutoListaID, pProdutoListaItemID);
        		return;
        	}
        	
        	//Só vai executar se o item da lista que foi inserido que é o último
        	if (isUltimoProdutoListaItem(mProdutoListaID) && isListaBalanco(mProdutoListaID)) {        	
	        	DSProxy.TfOtr_ServerMethodsUnit.ListaToBalancoReturns p = RestMethods.ListaToBalanco(mProdutoListaID);
	        	if(!p.returnValue)
	            {
		        	// The previous replication flag is saved and restored in `finally`, so the
		        	// empty update runs with replication on without leaving that setting changed.
		        	boolean replicar = bd.getReplicacao();
		            try {
		            	bd.setReplicacao(true);
		                ContentValues cv = new ContentValues();
		                bd.update("produto_lista_item", cv, "_id = ?", new String[] { String.valueOf(pProdutoListaItemID) });
		            }finally{
		                bd.setReplicacao(replicar);
		            }
		            // This throw is caught just below and turned into the status messages.
		            throw new Exception(p.pErros);
	            }
		        	
		        return;
	        }
	
        } catch (Exception ex) {
            String mErro = ApplicationContext.get().getString(R.string.erro_envio_balanco) + FuncoesUteis.coalesce(ex.getMessage());
			SetErro(0, mErro , ReplicadorStatusTipos.NOTIFICACAO);
       	 	SetErro(0, mErro, ReplicadorStatusTipos.ERRO);
        }
    }

	private Integer getProdutoListaByItemID(Integer pProdutoListaItemID) throws Exception {
		Context context = ApplicationContext.get();
		if(pProdutoListaItemID == null) throw new Exception(context.getString(R.string.id_lista_impressao_nulo));
    	
    	String mProdutoListaID = (String)bd.getLoockup(String.valueOf(pProdutoListaItemID), "produto_lista_item", "_id", "fk_produto_lista", null);
    	if(mProdutoListaID==null) throw new Exception(context.getString(R.string.id_lista_impressao_nao_encontrado));
    	
    	return Integer.parseInt(mProdutoListaID);
	}
	
	private boolean isListaBalanco(Integer pProdutoListaID) throws Exception{
		// Throws when the lookup returns null or non-numeric text, because `Integer.valueOf`
		// cannot parse it.
		return (Integer.valueOf((String)bd.getLoockup(String.valueOf(pProdutoListaID), "produto_lista", "_id", "tipo", null)) == 1);		
	}	
	
	private boolean isListaCompraInteligente(Integer pProdutoListaID) throws Exception{
		return (Integer.valueOf((String)bd.getLoockup(String.valueOf(pProdutoListaID), "produto_lista", "_id", "tipo", null)) == 9);		
	}
	
	/**
	 * True only when neither the list nor any of its items, existing locally or deleted, has a
	 * change row left. Runs inside a transaction that is committed on success and rolled back on
	 * error.
	 */
	private boolean isUltimoProdutoListaItem(Integer pProdutoListaID){
		try {
			boolean retorno = false;
			bd.StartTransaction();
       	 	Cursor mChangeProdutoListaCursor = bd.select("select _id from change where (table_name = ?) and (pk_value = ?)", new String[] { "produto_lista", String.valueOf(pProdutoListaID) });
       	 	Cursor mChangeProdutoListaItemCursor = bd.select("select _id from change where (table_name = ?) and "
       	 		+ "	 (pk_master_value = ? ) and "
       	 		+ "  ( exists(select _id from produto_lista_item where (_id = pk_value) ) or (type_operation='D') )", new String[] { "produto_lista_item", String.valueOf(pProdutoListaID) });
       	 	if( mChangeProdutoListaCursor == null & mChangeProdutoListaItemCursor == null) retorno = true; //Nenhuma alteração pendente da lista
       	 
       	 	if( mChangeProdutoListaCursor != null) mChangeProdutoListaCursor.close();
       	 	if( mChangeProdutoListaItemCursor != null) mChangeProdutoListaItemCursor.close();
       	 	bd.CommitTransaction();
       	 	return retorno;
		} 
		catch (Exception e) {
			bd.RollbackTransaction();
			throw e;
		}
	}
	
	/**
	 * Asks the server to recalculate the order, then replaces the local order and its items with
	 * the server's version in one transaction. Items the server returned are updated or inserted,
	 * and local items of that order not returned are deleted. Failures are reported, not thrown.
	 */
	protected void RecalcularPedido(Integer pPedidoID)
	{
		Context context = ApplicationContext.get();
		
		SetErro(0, context.getString(R.string.recalculo_atualizacao_pedido) + pPedidoID, ReplicadorStatusTipos.INFORMACAO);

		try
		{
			// Recalcula o pedido no servidor
	    	DSProxy.TfOtr_ServerMethodsUnit.CalculaPedidoReturns servicoReturn = RestMethods.CalculaPedido(pPedidoID);
	    	
	    	if(!servicoReturn.returnValue) throw new Exception( servicoReturn.pErros );

	        try 
	        {
	        	bd.StartTransaction();
	        	
		        //Pegar os dados do pedido
		        ReceberUpdateItem("pedido", ReceberGetItem("pedido", "_id", String.valueOf(pPedidoID) ), "_id", String.valueOf(pPedidoID) );
		
		        //Baixar os itens de pedido que estão no servidor
		        TJSONArray servicoReturnRegistros = ReceberGetItens("pedido_item", "fk_pedido", String.valueOf(pPedidoID) );
		        
		        //Lista para guardar quais itens do servidor chegaram até aqui para não apagar eles.
		        String IdsItens = null;
		        
		        // `IdsItens` gathers the server item IDs. For example, items 5 and 8 give "5,8",
		        // so the delete keeps those two and removes any other item of the order.
		        for(int i = 0; i<servicoReturnRegistros.size(); i++ ) 
		        {
		        	TJSONObject objectRegistros = servicoReturnRegistros.getAsJsonObject(i);
		        	
		        	Integer id = objectRegistros.getInt("ID");
		        	if(bd.isExists("pedido_item", id).booleanValue())
		        		ReceberUpdateItem("pedido_item", objectRegistros, "_id", String.valueOf(id));
		        	else
		        		ReceberInsertItem("pedido_item", objectRegistros, "_id", String.valueOf(id));
		
		        	if(IdsItens==null)
		        		IdsItens = String.valueOf(id);
		        	else
		        		IdsItens += "," + String.valueOf(id);
		        }
		
		        Integer r;
		        
		        // When the server returns no items, every local item of the order is deleted.
		        if(IdsItens==null)
		            r = bd.delete("pedido_item", "fk_pedido = ?", new String[] { String.valueOf(pPedidoID) } );
		        else
		            r = bd.delete("pedido_item", "(fk_pedido = ?) and not( _id in (" + IdsItens + "))", new String[] { String.valueOf(pPedidoID) } );
		
		        if(r==bd.getCodigoErro()) throw new Exception(context.getString(R.string.erro_delete_item_recalculo_pedido) + ": " + bd.getUltimoErro().Menssage );
		        
		        SetErro(0, context.getString(R.string.recalculo_atualizacao_sucesso) + ": "  + pPedidoID, ReplicadorStatusTipos.SUCESSO);
	        	bd.CommitTransaction();
	        }catch (Exception e) 
	        {
	        	bd.RollbackTransaction();
	            throw e;
	        } 
			
		}
		catch(Exception e)
		{
			String mErro = context.getString(R.string.erro_recalculo_atualizacao_pedido) + ": " + e.getMessage();
			SetErro(0, mErro , ReplicadorStatusTipos.ERRO);
			SetErro(0, mErro, ReplicadorStatusTipos.NOTIFICACAO);
		}
	}

	/**-----------------------------------------------------------------------------------------------------------------------**\
	 *           FUNÇÕES DE CASOS ESPECIAIS PARA OS APP'S QUE SÃO SUBSTITUIDOS POR OUTROS
	 *            DE ACORDO COM OS ID DEFINIDOS PARA O S APP'S 
	 * \**-----------------------------------------------------------------------------------------------------------------------**/
    
    /**
     * OBTEM O CAMPO CHAVE PRIMARIA PARA FAZER ENVIO PARA O SERVIDOR. (O MESMO PODE SER ALTERADO EM ALGUMA
     * SITUAÇÃO ESPECIAL
     * @return pk_field_name 
     * DEFAULT : SÃO CAMPO _id
     */
    protected String convertPkFieldEnvio(String pk_field_name)
    {
    	String resultado = pk_field_name;
    	// The comparison ignores case, so "_id" and "_ID" both become "id". Any other name is
    	// returned unchanged.
    	if(pk_field_name.equalsIgnoreCase("_id"))
    	{
    		resultado = new String("id"); // returno para efetuar update
    	}
    	return resultado;
    }    
    
    /**
     * OBTEM O CAMPO CHAVE PRIMARIA NO RETORNO DO SERVIDOR. (O MESMO PODE SER ALTERADO EM ALGUMA
     * SITUAÇÃO ESPECIAL
     * @return pk_field_name 
     * DEFAULT : SÃO CAMPO id
     */
    protected String convertPkFieldRetorno(String pk_field_name)
    {
    	String resultado = pk_field_name;
    	// Reverses `convertPkFieldEnvio` for names echoed by the server: "id", in any case,
    	// becomes "_id".
    	if(pk_field_name.equalsIgnoreCase("id"))
    	{
    		resultado = new String("_id"); // returno para efetuar update
    	}
    	return resultado;
    }
    
	/* parametros:
     *     String table_name = tabela detalhe;
	 *	   String pPK_MASTER_VALUE = id do registro mestre;
	 * Retorno: 
	 *     String resultRetorno = [obtida uuid caso achado, null Default];
	 * 
	 */    
    @SuppressWarnings("unchecked")
	protected String getMasterUUID(String table_name, String pPK_MASTER_VALUE) 
    {
    	
    	// Only a non-null negative master key leads to a lookup. Any parse or lookup exception is
    	// swallowed and gives null.
    	try{

    		//Tratamento para ver se é insert falso
    		if(pPK_MASTER_VALUE != null)
	    		if(Integer.parseInt(pPK_MASTER_VALUE)<0)
	    		{
	    			// Each entry maps a master table to its detail tables. The first master whose
	    			// list contains `table_name`, ignoring case, supplies `codigo_integracao` for
	    			// the master row.
	    			for (Map.Entry<String, ArrayList<String>> relac : bd.getDbConstante().getMestreDetalhe().entrySet())
	    			{
	    				String child = relac.getKey();					
	    				//Verifica se a tabela em questão possui registro detalhe
	    				for(String registro : relac.getValue()) 
	    				{
	    						String registro_found = table_name.trim();
	    						if(registro.equalsIgnoreCase(registro_found))
	    						{
	    							String params_where = null;		
	    							return bd.getLoockup(pPK_MASTER_VALUE, child.trim(), "_id", "codigo_integracao", params_where);
	    						}
	    				}
	    			}
	    		}
    	}catch(Exception e){}
    	
    	return null;
    }    
    
}
