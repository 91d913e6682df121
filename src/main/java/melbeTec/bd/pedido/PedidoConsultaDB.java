/*
 * Builds the SQL that lists orders from the pedido table with a computed send-status column, and
 * holds the filter state that shapes its WHERE clause. Filter values sit in TrackableField
 * holders, and the company, customer and salesperson setters load a lookup record and reject
 * records that are inactive or lack the matching role flag. getSQL, getFiltro and getOrdem
 * override BaseConsulta and take the date column from the current Periodo. getFiltro either
 * matches one order id or combines the other filters, and it adds a salesperson restriction when
 * the current user lacks the sales-module permission. limpaFiltro resets every filter, and through
 * the date setters this leaves a default date window in place rather than none.
 */
package melbeTec.bd.pedido;

import android.util.Log;

import solvorio.trackable.TrackableField;

import br.com.syrotix.genericmodel.R;
import br.com.syrotix.lib.tipo.TiposCadastro;
import br.com.syrotix.lib.tipo.TiposComum;

import futura.android.application.br.ApplicationContext;
import futura.android.application.br.ExceptionRes;
import futura.android.basedados.br.BaseDadosUtil;
import futura.android.basedados.br.sistema.BaseConsulta;
import futura.android.util.br.FuncoesUteis;

import melbeTec.controleacesso.ControleAcesso;
import melbeTec.controleacesso.ModulosGenericos;
import melbeTec.model.geral.CadastroLoockup;
import melbeTec.model.geral.Parametros;
import melbeTec.model.geral.ParametrosTipos;
import melbeTec.model.geral.Usuario;

import java.util.Date;

public class PedidoConsultaDB extends BaseConsulta {
	
	public static enum PedidoEnvio{
		PEDIDO_PENDENTE,
		PEDIDO_ITEM_PENDENTE,
		DADOS_PENDENTE,
		ENVIADO,
		TODOS
	}
	
	private PedidoEnvio[] mStatusArray;
	
	public PedidoEnvio[] getStatusArray() {
		return mStatusArray;
	}

	public void setStatusArray(PedidoEnvio[] mStatusArray) {
		this.mStatusArray = mStatusArray;
	}

	/**
	 * When this is non-null, getFiltro filters on p._id alone and ignores every other filter.
	 */
	protected TrackableField<Integer> Id= new TrackableField<Integer>(null);
	protected TrackableField<String> NroPedido = new TrackableField<String>(null);
	/**
	 * These start as empty lookups and are reloaded in place through LoadDB by their setters. An
	 * id of 0 means no filter, and the getters return null for it.
	 */
	protected TrackableField<CadastroLoockup> Empresa = new TrackableField<CadastroLoockup>(new CadastroLoockup());
	protected TrackableField<CadastroLoockup> Cadastro = new TrackableField<CadastroLoockup>(new CadastroLoockup());
	protected TrackableField<CadastroLoockup> Vendedor = new TrackableField<CadastroLoockup>(new CadastroLoockup());	
	
	/**
	 * Chooses the pedido date column that the select, the date filter and the ordering all use.
	 */
	protected TrackableField<PeriodoTipo> Periodo = new TrackableField<PeriodoTipo>(PeriodoTipo.EMISSAO);
	protected TrackableField<Date> DataIni = new TrackableField<Date>(null);
	protected TrackableField<Date> DataFim = new TrackableField<Date>(null);
	protected TrackableField<PedidoEnvio> StatusEnvio = new TrackableField<PedidoEnvio>(null);
	protected TrackableField<TipoConsultaOrigem> TipoConsulta = new TrackableField<TipoConsultaOrigem>(TipoConsultaOrigem.DISPOSITIVO);
	protected TrackableField<TiposComum.PedidoStatus> PedidoStatus = new TrackableField<TiposComum.PedidoStatus>(null);
	protected TrackableField<PedidoEnvioReduzido> StatusEnvioReduzido = new TrackableField<PedidoEnvioReduzido>(PedidoEnvioReduzido.TODOS);
		
	public static enum TipoConsultaOrigem{
		DISPOSITIVO,
		SERVIDOR;
	}
	/**
	 * toString resolves the string resource through the application context, so the displayed text
	 * follows the device language. The ordinal is what the integer getter and setter exchange.
	 */
	public static enum PedidoEnvioReduzido{
		PENDENTE(R.string.pendente),
		ENVIADO(R.string.enviado),
		TODOS(R.string.Todos),;
		
		int mValue;
		PedidoEnvioReduzido(int value){
			mValue = value;
		}
		@Override
		public String toString() {
			return ApplicationContext.get().getString(mValue);
		}
	}
	
	public static enum PrioridadeEntrega {
		BAIXA(R.string.Baixa),
		MEDIA(R.string.Media),
		ALTA(R.string.Alta),
		URGENTE(R.string.Urgente),;
		
		private final int mValue;
		PrioridadeEntrega(int value){
			mValue = value;
		}
	}
	public static enum OrdenacaoEntrega {
		DATA_EMISSAO(R.string.data_emissao),
		PRIORIDADE(R.string.Prioridade),;
		
		private final int mValue;
		OrdenacaoEntrega(int value){
			mValue = value;
		}
	}
	
	/**
	 * Each constant pairs a label resource with a pedido column name. getCampo is appended to "p."
	 * wherever the query needs the date column.
	 */
	public static enum PeriodoTipo {
		EMISSAO(R.string.Data_Emissao,"data_emissao"),
		SAIDA(R.string.data_saida,"data_saida_entrada"),
		ENTREGA(R.string.data_entrega,"data_previsao"),;
		
		private final int mValue;
		private final String mCampo;
		PeriodoTipo(int value,String campo){
			mValue = value;
			mCampo = campo;
		}
		@Override
		public String toString() {
			return ApplicationContext.get().getString(mValue);
		}
		public String getCampo(){
			return mCampo; 
		}
	}	
	
	/**
	 * Each BaseDadosUtil call takes the text built so far in sAux and returns it with one more
	 * condition attached. The result is the WHERE text that BaseConsulta combines with getSQL.
	 */
	@Override
	protected String getFiltro(){
		String sAux = new String();		
		
		if (getId() != null) {
			sAux = BaseDadosUtil.SetFiltroInteger("p._id", sAux, getId(), BaseDadosUtil.FiltroIntegerTipo.IGUAL);
		}else{
			if (getNroPedido() != null){
				sAux = BaseDadosUtil.SetFiltroString("p.nro_pedido", sAux, getNroPedido() , BaseDadosUtil.FiltroStringTipo.IGUAL);
			}
			
			if (getEmpresaInteger() != null) {
				sAux = BaseDadosUtil.SetFiltroInteger("p.fk_empresa", sAux, getEmpresaInteger(),BaseDadosUtil.FiltroIntegerTipo.IGUAL);
			}
			if (getCadastroInteger() != null) {
				sAux = BaseDadosUtil.SetFiltroInteger("p.fk_cadastro", sAux, getCadastroInteger(), BaseDadosUtil.FiltroIntegerTipo.IGUAL);
			}
			
			// Without the sales permission, the user's fk_funcionario restricts the rows, in the
			// way chosen by the VendedorVisualizaVendas parameter. A user with no fk_funcionario
			// gets no restriction. With the permission, the Vendedor chosen on screen applies
			// instead.
			if (!ControleAcesso.getInstance().permicao(ModulosGenericos.SysModulo_VendedorVendas)) {
				Usuario user = ControleAcesso.getInstance().getUser_current();
				Integer fk_funcionario = user != null ? user.getFk_funcionario() : null;
				if (fk_funcionario != null) {
					switch (Parametros.getInstace().getVendedorVisualizaVendas()) {
					case CLIENTE_GRUPO_VENDAS:
						// The order's customer must appear as a CLIENTE item in a sales group
						// where this funcionario is a VENDEDOR item. GrupoVendaTipo ordinals are
						// embedded, so their order matters here too.
						sAux = BaseDadosUtil.SetFiltro("exists(select grvenit._id from cadastro_grupo_venda_item grvenit where grvenit.fk_cadastro = p.fk_cadastro and grvenit.tipo= " + String.valueOf(ParametrosTipos.GrupoVendaTipo.CLIENTE.ordinal()) + " and grvenit.fk_cadastro_grupo_venda in (select distinct grvenit2.fk_cadastro_grupo_venda from cadastro_grupo_venda_item grvenit2 where grvenit2.tipo="+ String.valueOf(ParametrosTipos.GrupoVendaTipo.VENDEDOR.ordinal()) + " and grvenit2.fk_cadastro=" + fk_funcionario +"))", sAux);
						break;
					case CLIENTE_VENDEDOR:
						// The customer's registered fk_vendedor or fk_representante must equal the
						// funcionario.
						sAux = BaseDadosUtil.SetFiltro("(exists(select cli._id from cadastro cli where cli._id=p.fk_cadastro and cli.fk_vendedor="+fk_funcionario+")) or (exists(select cli._id from cadastro cli where cli._id=p.fk_cadastro and cli.fk_representante="+fk_funcionario+"))", sAux);
						break;
					case SEM_CONTROLE:
						// The inner call builds the p.fk_vendedor condition from an empty string.
						// The outer call adds p.fk_vendedor_externo to it, and the pair is
						// attached to sAux as one piece. VENDEDOR builds the same condition.
						sAux = BaseDadosUtil.SetFiltro(BaseDadosUtil.SetFiltroInteger("p.fk_vendedor_externo", BaseDadosUtil.SetFiltroInteger("p.fk_vendedor", "", fk_funcionario, BaseDadosUtil.FiltroIntegerTipo.IGUAL, true), fk_funcionario, BaseDadosUtil.FiltroIntegerTipo.IGUAL, true), sAux);
						break;
					case VENDEDOR:
						sAux = BaseDadosUtil.SetFiltro(BaseDadosUtil.SetFiltroInteger("p.fk_vendedor_externo", BaseDadosUtil.SetFiltroInteger("p.fk_vendedor", "", fk_funcionario, BaseDadosUtil.FiltroIntegerTipo.IGUAL, true), fk_funcionario, BaseDadosUtil.FiltroIntegerTipo.IGUAL, true), sAux);
						break;
					default:
						break;
					}
				}
			} else if (getVendedorInteger() != null) {
				// Same p.fk_vendedor and p.fk_vendedor_externo pair as the salesperson modes
				// above, but using the salesperson selected in the filter.
				sAux = BaseDadosUtil.SetFiltro(BaseDadosUtil.SetFiltroInteger("p.fk_vendedor_externo", BaseDadosUtil.SetFiltroInteger("p.fk_vendedor", "", getVendedorInteger(), BaseDadosUtil.FiltroIntegerTipo.IGUAL, true), getVendedorInteger(), BaseDadosUtil.FiltroIntegerTipo.IGUAL, true), sAux);
			}
			
			// Both bounds are inclusive and use the Periodo column. For example, with Periodo
			// ENTREGA this becomes a condition on p.data_previsao >= DataIni.
			if (getDataIni() != null) {
				sAux = BaseDadosUtil.SetFiltroData("p."+getPeriodo().getCampo(), sAux, getDataIni(), BaseDadosUtil.FiltroDataTipo.MAIOR_OU_IGUAL);
			}
			if (getDataFim() != null) {				
				sAux = BaseDadosUtil.SetFiltroData("p."+getPeriodo().getCampo(), sAux, getDataFim(), BaseDadosUtil.FiltroDataTipo.MENOR_OU_IGUAL);
			}
			
			if (getStatusEnvio()!=null){		
			// Recomputes the send status per row. A negative order _id gives 0. Otherwise, any
			// item with a negative _id gives 1. Otherwise, a change row for the order or its items
			// gives 2. Anything else gives 3. For example, order 15 with item -3 yields 1, which
			// matches PEDIDO_ITEM_PENDENTE.
			sAux = BaseDadosUtil.SetFiltroInteger("(case when (p._id < 0) then "+ String.valueOf(PedidoEnvio.PEDIDO_PENDENTE.ordinal()) +
					"\t\t when exists(select pi._id from pedido_item pi where (pi.fk_pedido = p._id) and (pi._id < 0) ) then "+String.valueOf(PedidoEnvio.PEDIDO_ITEM_PENDENTE.ordinal())+
					"\t\t when exists(select ch._id from change ch where ( (ch.pk_value = p._id) and (ch.table_name='pedido' ) ) or " +
					" ( (ch.pk_master_value = p._id) and (ch.table_name='pedido_item' ) ) ) then "+String.valueOf(PedidoEnvio.DADOS_PENDENTE.ordinal())+
					"\t\t else "+String.valueOf(PedidoEnvio.ENVIADO.ordinal())+" end)", sAux, getStatusEnvio().ordinal(), BaseDadosUtil.FiltroIntegerTipo.IGUAL);
			}
			if (getPedidoStatus()!=null){
			sAux = BaseDadosUtil.SetFiltroInteger("p.status", sAux, getPedidoStatus().ordinal(),BaseDadosUtil.FiltroIntegerTipo.IGUAL);
			}		
			
			// PENDENTE accepts computed statuses 0, 1 and 2 through an IN list, while ENVIADO
			// requires 3. This applies in addition to any StatusEnvio condition, so conflicting
			// choices can leave no rows.
			if(getStatusEnvioReduzido()!=PedidoEnvioReduzido.TODOS){
				if(getStatusEnvioReduzido()==PedidoEnvioReduzido.PENDENTE){
				sAux=BaseDadosUtil.SetFiltroIntegerIn("(case when (p._id < 0) then "+ String.valueOf(PedidoEnvio.PEDIDO_PENDENTE.ordinal())+
						"\t\t when exists(select pi._id from pedido_item pi where (pi.fk_pedido = p._id) and (pi._id < 0) ) then "+String.valueOf(PedidoEnvio.PEDIDO_ITEM_PENDENTE.ordinal())+
						"\t\t when exists(select ch._id from change ch where ( (ch.pk_value = p._id) and (ch.table_name='pedido' ) ) or  ( (ch.pk_master_value = p._id) and (ch.table_name='pedido_item' ) ) ) then "+String.valueOf(PedidoEnvio.DADOS_PENDENTE.ordinal())+
						"\t\t else "+String.valueOf(PedidoEnvio.ENVIADO.ordinal())+" end)", sAux,new Integer[]{
								PedidoEnvio.DADOS_PENDENTE.ordinal(), 
								PedidoEnvio.PEDIDO_ITEM_PENDENTE.ordinal(),
								PedidoEnvio.PEDIDO_PENDENTE.ordinal(),
								});
				}else{
					sAux=BaseDadosUtil.SetFiltroInteger("(case when (p._id < 0) then "+ String.valueOf(PedidoEnvio.PEDIDO_PENDENTE.ordinal())+
							"\t\t when exists(select pi._id from pedido_item pi where (pi.fk_pedido = p._id) and (pi._id < 0) ) then "+String.valueOf(PedidoEnvio.PEDIDO_ITEM_PENDENTE.ordinal())+
							"\t\t when exists(select ch._id from change ch where ( (ch.pk_value = p._id) and (ch.table_name='pedido' ) ) or  ( (ch.pk_master_value = p._id) and (ch.table_name='pedido_item' ) ) ) then "+String.valueOf(PedidoEnvio.DADOS_PENDENTE.ordinal())+
							"\t\t else "+String.valueOf(PedidoEnvio.ENVIADO.ordinal())+" end)", sAux,PedidoEnvio.ENVIADO.ordinal(),BaseDadosUtil.FiltroIntegerTipo.IGUAL );
				}
			}
			
			
		}
		// Logs the final filter text under the CONSULTA tag on every call.
		Log.d("CONSULTA",sAux);
		return sAux;	
	}	
	
	/**
	 * Ids of 0 load empty lookups, and the setters do not rethrow for 0. Passing null to the date
	 * setters installs the default window rather than clearing it. Any exception is logged, and
	 * the resets after it are skipped.
	 */
	@Override
	public void limpaFiltro() {
		
		try {
			setId(null);
			setNroPedido(null);
			setEmpresaInteger(0);
			setCadastroInteger(0);
			setVendedorInteger(0);
			setPeriodo(PeriodoTipo.EMISSAO);
			setDataIni(null);
			setDataFim(null);
			setStatusEnvio(null);
			setPedidoStatus(null);
			setStatusEnvioReduzido(PedidoEnvioReduzido.TODOS);
			setTipoConsulta(TipoConsultaOrigem.DISPOSITIVO);
		} catch (Exception e) {
			Log.e("[PedidoConsultaDB]", "[limpaFiltro()]", e);
		}
	}	
	
	@Override
	protected String getSQL(){
		
		// pedidoenvio repeats the case expression used by getFiltro, so the status column and the
		// filter agree. The data column aliases the Periodo column. The inner joins drop orders
		// whose customer, company or order type row is missing.
		String sAux = new String("select (case when (p._id < 0) then "+ String.valueOf(PedidoEnvio.PEDIDO_PENDENTE.ordinal()) +
		" \t\twhen exists(select pi._id from pedido_item pi where (pi.fk_pedido = p._id) and (pi._id < 0) ) then "+String.valueOf(PedidoEnvio.PEDIDO_ITEM_PENDENTE.ordinal())+
		" \t\twhen exists(select ch._id from change ch where ( (ch.pk_value = p._id) and (ch.table_name='pedido' ) ) or " +
		" ( (ch.pk_master_value = p._id) and (ch.table_name='pedido_item' ) ) ) then "+String.valueOf(PedidoEnvio.DADOS_PENDENTE.ordinal())+
		" \t\telse "+String.valueOf(PedidoEnvio.ENVIADO.ordinal())+" end)pedidoenvio," +
				"\tp._id, p.fk_empresa, p.fk_fatura_prazo, p.nro_pedido, e.fantasia as fantasia_empresa, c.fantasia as fantasia_cadastro, p.total_pedido, (p." + getPeriodo().getCampo() + ")data, p.status, p.origem from pedido p " +
				"inner join cadastro c on (c._id = p.fk_cadastro) " +
				"inner join cadastro e on (e._id = p.fk_empresa) " +
				"inner join tipo_pedido tp on (tp._id = p.fk_tipo_pedido)");	
			
		return sAux;
	}
	
	@Override
	protected String getHaving(){
		return null;
	}
	@Override
	protected String getGroupBy(){
		return null;
	}
	@Override
	protected String getOrdem(){
		
		// Orders with a null or empty number sort first (0 before 1), then the newest by Periodo
		// date, then by number descending.
		return new String("(case when coalesce(p.nro_pedido,'')='' then 0 else 1 end), p." + getPeriodo().getCampo() + " desc, p.nro_pedido desc");
	}
	
	public Integer getId() {
		return Id.get();
	}
	
	public void setId(Integer mId) {
		Id.set( mId);
	}
	
	public String getNroPedido() {
		return NroPedido.get();
	}
	
	public void setNroPedido(String mNroPedido) {
		NroPedido.set( mNroPedido );
	}
	
	public Integer getEmpresaInteger() {
		// Returns null for an empty lookup (id 0), so getFiltro skips the company filter.
		return ((Empresa.get() != null && Empresa.get().getId() != 0) ? Empresa.get().getId() : null);
	}
		
	/**
	 * Null or 0 clears the lookup. An unknown id throws. A record that is not flagged as a
	 * company, or is not ATIVO, is cleared and then rejected. The catch logs the exception and
	 * rethrows it unless the argument was 0.
	 */
	public void setEmpresaInteger(Integer mEmpresaInteger) throws Exception {
		try {
			if (mEmpresaInteger == null || mEmpresaInteger == 0){
				Empresa.get().LoadDB(0);
			}else if (!Empresa.get().LoadDB(mEmpresaInteger)){
				throw new ExceptionRes(R.string.empresa_nao_encontrada);
			}
			else if ((!Empresa.get().getChk_empresa()) || (Empresa.get().getStatus() != TiposCadastro.CadastroStatus.ATIVO)){
				Empresa.get().LoadDB(0);
				throw new ExceptionRes(R.string.empresa_nao_encontrada);
			}
		} catch (Exception e) {
			Log.e("[PedidoConsultaDB]","[LoadEmpresa]",e);
			if (mEmpresaInteger != 0)
				throw e;
		}
	}
	
	public String getEmpresaFantasia() {
		return ((Empresa.get() != null && Empresa.get().getId() != 0) ? Empresa.get().getFantasia() : null);
	}
	
	public Integer getCadastroInteger() {
		return ((Cadastro.get()!= null && Cadastro.get().getId() != 0) ? Cadastro.get().getId() : null);
	}
		
	/**
	 * Same flow as setEmpresaInteger, but the record must carry the customer flag and be ATIVO.
	 * Otherwise it is cleared and rejected.
	 */
	public void setCadastroInteger(Integer mCadastroInteger) throws Exception {
		try {
			if (mCadastroInteger == null || mCadastroInteger == 0){
				Cadastro.get().LoadDB(0);
			}else if (!Cadastro.get().LoadDB(mCadastroInteger)){
				throw new ExceptionRes(R.string.cliente_nao_encontrado);
			}
			else if ((!Cadastro.get().getChk_cliente()) || (Cadastro.get().getStatus() != TiposCadastro.CadastroStatus.ATIVO)){
				Cadastro.get().LoadDB(0);
				throw new ExceptionRes(R.string.cliente_nao_encontrado);
			}
		} catch (Exception e) {
			Log.e("[PedidoConsultaDB]","[LoadCadastro]"+mCadastroInteger,e);
			if (mCadastroInteger != 0)
				throw e;
		}
	}
	
	public String getCadastroFantasia() {
		return ((Cadastro.get()!= null && Cadastro.get().getId() != 0) ? Cadastro.get().getFantasia() : null);
	}
	
	public Integer getVendedorInteger() {
		return ((Vendedor.get()!= null && Vendedor.get().getId() != 0) ? Vendedor.get().getId() : null);
	}
		
	/**
	 * Same flow again, requiring the salesperson flag and ATIVO status. Note that the log call
	 * prints the field holder, not the argument.
	 */
	public void setVendedorInteger(Integer mVendedorInteger) throws Exception {
		try {
			if (mVendedorInteger == null || mVendedorInteger == 0){
				Vendedor.get().LoadDB(0);				
			}else if (!Vendedor.get().LoadDB(mVendedorInteger)){
				throw new ExceptionRes(R.string.vendedor_nao_encontrado);
			}
			else if ((!Vendedor.get().getChk_vendedor()) || (Vendedor.get().getStatus() != TiposCadastro.CadastroStatus.ATIVO)){
				Vendedor.get().LoadDB(0);
				throw new ExceptionRes(R.string.vendedor_nao_encontrado);
			}
		} catch (Exception e) {
			Log.e("[PedidoConsultaDB]","[LoadVendedor]"+Vendedor,e);
			if (mVendedorInteger != 0)
				throw e;
		}
	}
	
	public String getVendedorFantasia() {
		return ((Vendedor.get()!= null && Vendedor.get().getId() != 0) ? Vendedor.get().getFantasia() : null);
	}
	
	public TiposComum.PedidoStatus getPedidoStatus() {
		return PedidoStatus.get();
	}
	
	public void setPedidoStatus(TiposComum.PedidoStatus mStatus) {
		this.PedidoStatus.set(mStatus);
	}
	
	public TipoConsultaOrigem getTipoConsulta() {
		return TipoConsulta.get();
	}
	
	public void setTipoConsulta(TipoConsultaOrigem mTipoConsulta) {
		TipoConsulta.set( mTipoConsulta);
	}
	
	public PeriodoTipo getPeriodo() {
		return Periodo.get();
	}
	
	public void setPeriodo(PeriodoTipo mPeriodo) {
		this.Periodo.set( mPeriodo);;
	}
	
	public Date getDataIni() {
		return DataIni.get();
	}
	
	/**
	 * Null is replaced by FuncoesUteis.getDateRetroativo(30), so after any call the field holds a
	 * date and the lower bound stays active in getFiltro.
	 */
	public void setDataIni(Date mDataIni) {
		if (mDataIni == null){
			DataIni.set(FuncoesUteis.getDateRetroativo(30));
		}else{
			DataIni.set( mDataIni);
		}		
	}
	
	public Date getDataFim() {
		return DataFim.get();
	}
	
	/**
	 * Null is replaced by the current date from FuncoesUteis, so the upper bound also stays active
	 * after a reset.
	 */
	public void setDataFim(Date mDataFim) {
		if (mDataFim == null){
			DataFim.set( FuncoesUteis.getCurrentDate());
		}else{
			DataFim.set(mDataFim);
		}		
	}
	
	public PedidoEnvio getStatusEnvio() {
		return StatusEnvio.get();
	}
	
	public void setStatusEnvio(PedidoEnvio mStatusEnvio) {
		StatusEnvio.set( mStatusEnvio );
	}
	
	public Integer getStatusEnvioInteger() {
		return StatusEnvio.get() != null ? StatusEnvio.get().ordinal() : null;
	}
	
	/**
	 * Maps an ordinal back to a constant through values(). A null argument fails on unboxing, and
	 * a value outside 0 to 4 throws ArrayIndexOutOfBoundsException.
	 */
	public void setStatusEnvioInteger(Integer mStatusEnvioInteger) {
		StatusEnvio.set(PedidoEnvio.values()[mStatusEnvioInteger]);
	}

	public PedidoEnvioReduzido getStatusEnvioReduzido() {
		return StatusEnvioReduzido.get();
	}

	public void setStatusEnvioReduzido(PedidoEnvioReduzido statusEnvioReduzido) {
		StatusEnvioReduzido.set(statusEnvioReduzido);
	}
	
	public int getStatusEnvioReduzidoInteger(){
		return StatusEnvioReduzido.get().ordinal();		
	}
	
	public void setStatusEnvioReduzidoInteger(int teste){
		StatusEnvioReduzido.set(PedidoEnvioReduzido.values()[teste]);		
	}	
}
