/*
 * Holds one separação record mapped onto pedido_separacao, with references to an order, a typing
 * user, a separating user and a separator cadastro record. Items are kept in memory in
 * PedidoSeparacaoItens, filled through CleanItem and AddItem. SetListItens turns them into string
 * maps stored in ListItens, so it must be called again after the items change. Getters that reach
 * into the order or a user return null when the reference is absent or has id 0. The id-taking
 * setters load the referenced record into the existing object and report through fieldOnChange.
 * Validar fails while any item is still not separated.
 */
package melbeTec.model.pedido;

import android.util.Log;

import solvorio.trackable.TrackableField;

import br.com.syrotix.genericmodel.R;
import br.com.syrotix.lib.tipo.TiposComum.PedidoSeparacaoStatus;
import br.com.syrotix.lib.tipo.TiposComum.PedidoStatus;

import futura.android.application.br.ExceptionRes;
import futura.android.basedados.br.orm.ORMField;
import futura.android.basedados.br.orm.ORMTable;
import futura.android.basedados.br.sistema.BaseCadastro;

import melbeTec.model.geral.CadastroLoockup;
import melbeTec.model.geral.Usuario;
import melbeTec.utils.GenericUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

@ORMTable(TableName="pedido_separacao")
public class PedidoSeparacao extends BaseCadastro{
	
	@ORMField(FieldName = "_id", PrimaryKey = true, Tipo = ORMField.BaseDadosFieldTipo.INTEGER)
	protected TrackableField<Integer> Id = new TrackableField<Integer>(0);
	/**
	 * Foreign key holding a whole Pedido object, created empty so setPedidoInteger can load into
	 * it in place.
	 */
	@ORMField (FieldName = "fk_pedido", ForeignKey = true, Tipo = ORMField.BaseDadosFieldTipo.INTEGER)
	protected TrackableField<Pedido> Pedido = new TrackableField<Pedido>(new Pedido());
	/**
	 * Both timestamps default to the moment the instance is built, until a setter or a load
	 * replaces them.
	 */
	@ORMField (FieldName = "data_hora_inicio", Tipo = ORMField.BaseDadosFieldTipo.DATETIME)
	private TrackableField<Date> DataHoraInicio = new TrackableField<Date>(new Date());
	@ORMField (FieldName = "data_hora_fim", Tipo = ORMField.BaseDadosFieldTipo.DATETIME)
	private TrackableField<Date> DataHoraFim = new TrackableField<Date>(new Date());
	@ORMField (FieldName = "fk_usuario_digitacao", ForeignKey = true, Tipo = ORMField.BaseDadosFieldTipo.INTEGER)
	protected TrackableField<Usuario> UsuarioDigitacao = new TrackableField<Usuario>(new Usuario());
	@ORMField (FieldName = "fk_usuario_separador", ForeignKey = true, Tipo = ORMField.BaseDadosFieldTipo.INTEGER)
	protected TrackableField<Usuario> UsuarioSeparador = new TrackableField<Usuario>(new Usuario());
	@ORMField (FieldName = "fk_separador", ForeignKey = true, Tipo = ORMField.BaseDadosFieldTipo.INTEGER)
	protected TrackableField<CadastroLoockup> Separador = new TrackableField<CadastroLoockup>(new CadastroLoockup());
	/**
	 * The column definition limits the number to 20 characters.
	 */
	@ORMField(FieldName = "nro_separacao", Tamanho=20, Tipo = ORMField.BaseDadosFieldTipo.STRING)
	protected TrackableField<String> NroSeparacao = new TrackableField<String>("");
	/**
	 * Defaults to INICIADO; stored as an ENUM and exchanged as its ordinal through
	 * getStatusInteger and setStatusInteger, which index PedidoSeparacaoStatus.values() directly.
	 */
	@ORMField(FieldName = "status", Tipo = ORMField.BaseDadosFieldTipo.ENUM)
	protected TrackableField<PedidoSeparacaoStatus> Status = new TrackableField<PedidoSeparacaoStatus>(PedidoSeparacaoStatus.INICIADO);
	/**
	 * Not annotated with ORMField, so it is not a column; its content is derived from
	 * PedidoSeparacaoItens by SetListItens.
	 */
	protected TrackableField<ArrayList<HashMap<String,String>>> ListItens = new TrackableField<ArrayList<HashMap<String,String>>>(new ArrayList<>());
	/**
	 * Also not a column; the caller adds items through AddItem, and Validar and SetListItens read
	 * them from here.
	 */
	protected ArrayList<PedidoSeparacaoItem> PedidoSeparacaoItens = new ArrayList<PedidoSeparacaoItem>();
	
	//SetListItens
	public void SetListItens() 
	{
		// A new list is built on each call, so the previous rows are replaced, not appended to.
		ArrayList<HashMap<String,String>> nListItens = new ArrayList<HashMap<String,String>>();
		HashMap<String, String> nMapItem;
		// Walks the items from last to first, so the rows come out reversed: items added as A then
		// B give rows in the order B, A.
		for (int i = PedidoSeparacaoItens.size() - 1; i >= 0; i--) 
		{
			PedidoSeparacaoItem itens = PedidoSeparacaoItens.get(i);
			nMapItem = new HashMap<String, String>();
			// Every value is stored as a String under fixed keys: numbers go through
			// String.valueOf and the quantity through GenericUtils.formatarQuantidade.
			nMapItem.put("_id", String.valueOf(itens.getId()));
			nMapItem.put("sequencia",String.valueOf(itens.getSequencia()));
			nMapItem.put("descricao", itens.getProdutoDescricao());
			nMapItem.put("quantidade",GenericUtils.formatarQuantidade(itens.getQuantidade()));
			nMapItem.put("codigobarra", itens.getCodigoBarra());
			nMapItem.put("referencia", itens.getProdutoReferencia());
			nMapItem.put("separado", String.valueOf(itens.getSeparado()));
			nMapItem.put("localizacao",itens.getLocalizacao());
			nListItens.add(nMapItem);
		}
		ListItens.set(nListItens);
	}
	
	//getListItens
	public ArrayList<HashMap<String, String>> getListItens() 
	{
		// Returns the list from the most recent SetListItens call, or the initial empty list; it
		// does not rebuild from the current items.
		return ((ArrayList<HashMap<String, String>>) ListItens.get());
	}
	//getId
	public Integer getId() { return Id.get(); }
	
	//setId
	public void setId(Integer aId) 
	{
		Id.set(aId);
		// Unlike the plain setters, setId also reports the new value through fieldOnChange under
		// the column name _id.
		fieldOnChange("_id", Id.get());
	}
	
	//getPedidoInteger
	public Integer getPedidoInteger() 	{
		// An order whose id is 0 is treated the same as no order, and this check is repeated in
		// every Pedido-derived getter below.
		if((Pedido.get()==null) || (((Pedido)Pedido.get()).getId()==0))
			return null;
		else
			return ((Pedido)Pedido.get()).getId(); 
	}	
	
    //clean
    public void CleanItem() { this.PedidoSeparacaoItens.clear();}      
    
    //add 
    public void AddItem(PedidoSeparacaoItem Item) { this.PedidoSeparacaoItens.add(Item); }    
	
	//getPedidoEmpresaInteger
	public Integer getPedidoEmpresaInteger() 
	{	
		if((Pedido.get()==null) || (((Pedido)Pedido.get()).getId()==0))
			return null;
		else
			return ((Pedido)Pedido.get()).getEmpresaInteger();  
	}	
	
	//getPedidoClienteInteger 
	public Integer getPedidoClienteInteger() 
	{	
		if((Pedido.get()==null) || (((Pedido)Pedido.get()).getId()==0))
			return null;
		else
			return ((Pedido)Pedido.get()).getCadastroInteger();  
	}	
	
	//getPedidoStatus
	public PedidoStatus getPedidoStatus() 
	{	
		if((Pedido.get()==null) || (((Pedido)Pedido.get()).getId()==0))
			return null;
		else
			return ((Pedido)Pedido.get()).getStatus();  
	}	

	//getPedidoStatusInteger
	public Integer getPedidoStatusInteger() 
	{	
		// Returns the order status as its ordinal, which depends on the declaration order of
		// PedidoStatus.
		if((Pedido.get()==null) || (((Pedido)Pedido.get()).getId()==0))
			return null;
		else
			return ((Pedido)Pedido.get()).getStatus().ordinal();  
	}		
	
	//getPedidoEmpresa
	public String getPedidoEmpresa() 
	{
		if((Pedido.get()==null) || (((Pedido)Pedido.get()).getId()==0))
			return null;
		else
			return ((Pedido)Pedido.get()).getEmpresaFantasia();  
	}
	
	//getPedidoCliente
	public String getPedidoCliente() 
	{
		
		if((Pedido.get()==null) || (((Pedido)Pedido.get()).getId()==0))
			return null;
		else
			return ((Pedido)Pedido.get()).getCadastroFantasia();  
	}

	//getPedidoNroPedido
	public String getPedidoNroPedido() 
	{
			if((Pedido.get()==null) || (((Pedido)Pedido.get()).getId()==0))
				return null;
			else
				return ((Pedido)Pedido.get()).getNroPedido();  
	}
	
	//setPedidoInteger
	public void setPedidoInteger(Integer aPedidoID) throws Exception 
	{
		try 
		{
			// Loads into the existing Pedido object rather than replacing it, so the reference
			// stays the same object whether or not the load succeeds.
			if(((Pedido)Pedido.get()).LoadDB(aPedidoID)==false)
			{
				throw new ExceptionRes(R.string.pedido_nao_encontrado);
			}
			
		} catch (Exception ex)
		{
			Log.e("PedidoSeparacao", "LoadPedido", ex);
			// Outside LOADING, the failure is reported and rethrown. While this record itself is
			// LOADING, the failure is only logged and control falls through, so loading the
			// separação is not stopped by an order that cannot be found.
			if(getState()!=BaseCadastroState.LOADING)
			{
				fieldOnChange("fk_pedido", ((Pedido)Pedido.get()).getId());
				throw ex;
			}
		}
		// Reached on success and after a swallowed failure; with the branch above, fieldOnChange
		// fires with the order's current id on every path, before the rethrow when there is one.
		fieldOnChange("fk_pedido", ((Pedido)Pedido.get()).getId());							
	}		
	
	//DataHoraInicio
	public Date getDataHoraInicio(){return DataHoraInicio.get();}	
	public void setDataHoraInicio(Date DataHoraInicio){this.DataHoraInicio.set(DataHoraInicio);}	

	//DataHoraFim
	public Date getDataHoraFim(){return DataHoraFim.get();}	
	public void setDataHoraFim(Date DataHoraFim){this.DataHoraFim.set(DataHoraFim);}	
	
	//getUsuarioDigitacaoInteger
	public Integer getUsuarioDigitacaoInteger() 
	{	
		if((UsuarioDigitacao.get()==null) || (((Usuario)UsuarioDigitacao.get()).getId()==0))
			return null;
		else
			return ((Usuario)UsuarioDigitacao.get()).getId();  
	}	
	
	//setUsuarioDigitacaoInteger
	public void setUsuarioDigitacaoInteger(Integer aUsuarioID) throws Exception 
	{
		try 
		{
			// Same load-and-notify pattern as setPedidoInteger for the typing user, failing with
			// usuario_nao_encontrado and reporting under fk_usuario_digitacao.
			if(((Usuario)UsuarioDigitacao.get()).LoadDB(aUsuarioID)==false)
			{
				throw new ExceptionRes(R.string.usuario_nao_encontrado);
			}
			
		} catch (Exception ex)
		{
			Log.e("PedidoSeparacao", "LoadUsuarioDigitacao", ex);
			if(getState()!=BaseCadastroState.LOADING)
			{
				fieldOnChange("fk_usuario_digitacao", ((Usuario)UsuarioDigitacao.get()).getId());
				throw ex;
			}
		}
		fieldOnChange("fk_usuario_digitacao", ((Usuario)UsuarioDigitacao.get()).getId());							
	}	
	
	//getUsuarioDigitacaoNome
	public String getUsuarioDigitacaoNome() 
	{
		if((UsuarioDigitacao.get()==null) || (((Usuario)UsuarioDigitacao.get()).getId()==0))
			return null;
		else
			return ((Usuario)UsuarioDigitacao.get()).getNome();  
	}	

	//getUsuarioSeparadorInteger
	public Integer getUsuarioSeparadorInteger() 
	{	
		if((UsuarioSeparador.get()==null) || (((Usuario)UsuarioSeparador.get()).getId()==0))
			return null;
		else
			return ((Usuario)UsuarioSeparador.get()).getId();  
	}	
	
	//setUsuarioSeparadorInteger
	public void setUsuarioSeparadorInteger(Integer aUsuarioID) throws Exception 
	{
		try 
		{
			// Same pattern for the separating user, reporting under fk_usuario_separador.
			if(((Usuario)UsuarioSeparador.get()).LoadDB(aUsuarioID)==false)
			{
				throw new ExceptionRes(R.string.usuario_nao_encontrado);
			}
			
		} catch (Exception ex)
		{
			Log.e("PedidoSeparacao", "LoadUsuarioSeparador", ex);
			if(getState()!=BaseCadastroState.LOADING)
			{
				fieldOnChange("fk_usuario_separador", ((Usuario)UsuarioSeparador.get()).getId());
				throw ex;
			}
		}
		fieldOnChange("fk_usuario_separador", ((Usuario)UsuarioSeparador.get()).getId());							
	}	
	
	//getUsuarioSeparadorNome
	public String getUsuarioSeparadorNome() 
	{
		if((UsuarioSeparador.get()==null) || (((Usuario)UsuarioSeparador.get()).getId()==0))
			return null;
		else
			return ((Usuario)UsuarioSeparador.get()).getNome();  
	}	
	
	//NroSeparacao
	public String getNroSeparacao(){return NroSeparacao.get();}	
	public void setNroSeparacao(String NroSeparacao){this.NroSeparacao.set(NroSeparacao);}	
	
	//Status
	public PedidoSeparacaoStatus getStatus() {return Status.get();}
	public void setStatus(PedidoSeparacaoStatus aStatus) {Status.set(aStatus);	}

	//getStatusInteger
	public Integer getStatusInteger() {return Status.get().ordinal();	}
	//setStatusInteger
	public void setStatusInteger(Integer aStatus) {Status.set(PedidoSeparacaoStatus.values()[aStatus]);	}

	//getPedidoSeparacaoItens
	public ArrayList<PedidoSeparacaoItem> getPedidoSeparacaoItens() {return this.PedidoSeparacaoItens;}		
	
	//Validar
	public void Validar() throws Exception  
	{   		
		// The base-class validation runs first, so its errors take precedence over the item check.
		super.Validar();
		
		// An empty item list passes this loop, while a single item whose getSeparado is false is
		// enough to throw produtos_a_separar.
		int nqtd =this.getPedidoSeparacaoItens().size();
		for(int i = 0; i<nqtd;i++)
		{
			if(!this.getPedidoSeparacaoItens().get(i).getSeparado())
			{
				throw new ExceptionRes(R.string.produtos_a_separar);
			}
		}

	}			
	
}
