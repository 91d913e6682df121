/*
 * Builds and records the payment of one order. The constructor loads the order and one zero-valued
 * payment line for each active payment type the sale may use, minus the unsupported types. Lines
 * are then added, duplicated, removed or given values, and each value change recomputes the shared
 * paid total and change. save() validates that the payment covers the order and that the
 * receivable-account rules hold. It then replaces the order's cash entries inside one database
 * transaction: one entry per paid line, plus an outgoing entry for any change.
 */
package melbeTec.model.pedido;

import android.database.Cursor;

import solvorio.trackable.TrackableField;

import br.com.syrotix.genericmodel.R;
import br.com.syrotix.lib.tipo.TiposCaixa;
import br.com.syrotix.lib.tipo.TiposComum;

import com.lanronia.javaandroid.TJSONArray;

import futura.android.application.br.ExceptionRes;
import futura.android.basedados.br.BaseDados;
import futura.android.basedados.br.BaseDadosUtil;
import futura.android.geral.Tipos;
import futura.android.util.br.FuncoesUteis;

import melbeTec.controleacesso.ControleAcesso;
import melbeTec.geral.ControleCaixa;
import melbeTec.model.geral.CadastroLoockup;
import melbeTec.model.geral.Parametros;
import melbeTec.model.geral.TipoPagamento;
import melbeTec.utils.GenericUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class Pagamento {

	/**
	 * Customer credit data that only validarConvenio reads; it must be set through
	 * setCadastroCrediario before a convênio payment can pass validation.
	 */
	public static class CadastroCrediario{

		private boolean mConvenio;

		public boolean isDemitido(){
			return mDemitido;
		}

		public void setDemitido(boolean value){
			mDemitido = value;
		}

		public boolean isConvenio(){
			return mConvenio;
		}

		private boolean mDemitido;

		public void setConvenio(boolean value){
			mConvenio = value;
		}

		public int getEmpregoID() {
			return mEmpregoID;
		}

		public void setEmpregoID(int mEmpregoID) {
			this.mEmpregoID = mEmpregoID;
		}

		private int mEmpregoID;

	}

	/**
	 * Non-static inner class with a private constructor, so only Pagamento creates lines and each
	 * line can recompute its enclosing payment's totals.
	 */
	public class PagamentoItem {

		private boolean mPagamentoDuplicadoTemporario;

		private TipoPagamento mTipoPagamento;

		private float mValor;

		private int mCartaoId;

		private PagamentoItem() {}

		public void setPagamentoDuplicado(boolean value){
			mPagamentoDuplicadoTemporario = value;
		}

		public boolean isPagamentoDuplicadoTemporario(){
			return mPagamentoDuplicadoTemporario;
		}

		public TipoPagamento getTipoPagamento() {
			return mTipoPagamento;
		}

		public void setTipoPagamento(TipoPagamento tipoPagamento) {
			mTipoPagamento = tipoPagamento;
		}

		public float getValor() {
			return mValor;
		}

		/**
		 * Every value change reruns the enclosing calcular(), so TotalPago and Troco follow the
		 * lines that are already in mItens.
		 */
		public void setValor(float mValor) {
			this.mValor = mValor;
			calcular();
		}

		public int getCartaoId(){
			return mCartaoId;
		}

		public void setCartaoId(int id){
			mCartaoId = id;
		}

	}

	/**
	 * GROUP BY 2 groups the rows by DESCRICAO; :FILTRO is replaced by the condition built in
	 * getSqlTipoPagamento.
	 */
	static final String SQL_TIPO_PAGAMENTO = "SELECT " +
			"     (_ID)_ID, " +
			"     (DESCRICAO)DESCRICAO, "+
			"     (VENDA_CADASTRA)VENDA_CADASTRA, "+
			"     (TIPO)TIPO "+
			"FROM TIPO_PAGAMENTO " +
			"WHERE :FILTRO GROUP BY 2 ORDER BY TIPO";

	private PedidoLookup mPedido;

	private int mClienteConsumidorID;

	private CadastroCrediario mCadastroCrediario;

	private ArrayList<PagamentoItem> mItens;

	/**
	 * Payment types left out of the loaded list by the NOT IN condition of the query.
	 */
	private ArrayList<TiposComum.TipoPgto> mTiposNaoSuportados;

	/**
	 * TotalPago and Troco are written by calcular(), or directly through their public setters.
	 */
	private TrackableField<Float> TotalPago = new TrackableField<>(0F);

	private TrackableField<Float> Troco = new TrackableField<>(0F);
	
	private int mTrocaDevolucaoPedidoID;
	
	private TJSONArray mPedidosTrocaDevolucao;
	
	public int getTrocaDevolucaoPedidoID() {
		return mTrocaDevolucaoPedidoID;
	}

	public void setTrocaDevolucaoPedidoID(int mTrocaDevolucaoPedidoID) {
		this.mTrocaDevolucaoPedidoID = mTrocaDevolucaoPedidoID;
	}

	public void setClienteConsumidorID(int ID){

		mClienteConsumidorID = ID;

	}

	public int getClienteConsumidorID(){
		return mClienteConsumidorID;
	}

	public void setCadastroCrediario(CadastroCrediario cadastroCrediario){

		mCadastroCrediario = cadastroCrediario;

	}

	public CadastroCrediario getCadastroCrediario(){
		return mCadastroCrediario;
	}

	public Pagamento(int pedidoID, ArrayList<TiposComum.TipoPgto> tiposNaoSuportados) throws Exception{

		// The order must be loaded before calcular(), which reads its total; mItens must exist
		// before load() adds lines to it.
		mPedido = PedidoLookup.loadPedido(pedidoID);
		mItens = new ArrayList<>();
		mTiposNaoSuportados = tiposNaoSuportados;
		load();
		// Lines created by load() never call setValor, so the totals are computed here once, both
		// at zero change unless the order total is zero.
		calcular();

	}
	public String getTotalPedidoFormatado(){

		return "R$ " + GenericUtils.formatarValor(getTotalPedido());

	}

	public String getRestante(){

		Float restante = getTotalPedido() - getTotalPago();

		// Clamped so overpayment shows as zero remaining: an order of 100 paid with 120 gives "R$
		// " plus the formatted 0.
		if(restante < 0) restante = 0F;

		return "R$ " + GenericUtils.formatarValor(restante);

	}

	public float getRestanteFloat(){

		if(getTotalPedido() - getTotalPago() < 0)
			return 0F;
		else
			return  getTotalPedido() - getTotalPago();

	}

	/**
	 * Every comparison against the order total (remaining, change, validation) uses this formatted
	 * value, not the raw total.
	 */
	public Float getTotalPedido(){

		return GenericUtils.formatarValorCasasDecimais(mPedido.getTotalPedido());

	}
	
	public String getTotalPagoFormatado(){

		return "R$ " + GenericUtils.formatarValor(getTotalPago());

	}

	/**
	 * Counts lines holding this exact TipoPagamento instance; returns true only when there are at
	 * least two, so removing one still leaves a line of that type.
	 */
	public boolean canRemove(TipoPagamento merge){

		int count = 0;

		for(int i = 0; i < mItens.size(); i++){

			if(mItens.get(i).getTipoPagamento() == merge)
				count ++;

		}

		return (count > 1);

	}

	public Float getTotalPago(){
		return TotalPago.get();
	}

	public void setTotalPago(Float value){
		TotalPago.set(value);
	}

	public String getTrocoFormatado(){

		return "R$ " + GenericUtils.formatarValor(getTroco());

	}

	public Float getTroco(){
		return Troco.get();
	}

	public void setTroco(Float value){
		Troco.set(value);
	}

	public void addPagamento(PagamentoItem pagamento){

		mItens.add(pagamento);

	}

	/**
	 * Sorts by payment-type kind, then by type id, so duplicated lines sit next to the original of
	 * the same type; the result is always true.
	 */
	public boolean ordenarPagamentos(){

		Collections.sort(mItens, new Comparator<PagamentoItem>() {

			@Override
			public int compare(PagamentoItem thisItem, PagamentoItem thatItem) {

				int diff = thisItem.getTipoPagamento().getTipoInteger() - thatItem.getTipoPagamento().getTipoInteger();

				if(diff == 0)
					diff = thisItem.getTipoPagamento().getId() - thatItem.getTipoPagamento().getId();

				return diff;

			}

		});

		return true;

	}

	/**
	 * The copy keeps the card and type, starts at value 0 and is flagged as a duplicate;
	 * setValor(0) already recomputes the totals before the copy joins the list.
	 */
	public PagamentoItem duplicarFormaPagamento(PagamentoItem item){

		PagamentoItem pagamento = new PagamentoItem();

		pagamento.setCartaoId(item.getCartaoId());

		pagamento.setTipoPagamento(item.getTipoPagamento());

		pagamento.setValor(0F);

		pagamento.setPagamentoDuplicado(true);

		addPagamento(pagamento);

		ordenarPagamentos();

		return pagamento;

	}

	public void addPagamento(TipoPagamento tipo, float valor){

		PagamentoItem initialPagamento = new PagamentoItem();

		initialPagamento.setTipoPagamento(tipo);

		initialPagamento.setValor(valor);

		addPagamento(initialPagamento);

	}

	public int getPagamentoItemCount(){

		return mItens.size();

	}

	public PagamentoItem getPagamentoItem(int position){

		return mItens.get(position);

	}

	public ArrayList<PagamentoItem> getPagamentoItens(){

		return mItens;
		
	}

	public int indexOf(PagamentoItem item){

		return mItens.indexOf(item);

	}

	public boolean removePagamento(PagamentoItem item){

		boolean removido = mItens.remove(item);

		calcular();

		return removido;

	}

	public PedidoLookup getPedido(){

		return mPedido;

	}

	/**
	 * Sums in BigDecimal and rounds to the configured decimal places with HALF_UP. With 2 places,
	 * lines of 33.333, 33.333 and 33.334 sum to 100.000, which gives 100.00. Change is paid minus
	 * order total, floored at zero: 100 paid on 95 gives 5.
	 */
	private void calcular(){

		float totalPedido = getTotalPedido();

		BigDecimal bdTotalPago = new BigDecimal(0);

		for(int i = 0; i < mItens.size(); i++){

			bdTotalPago = bdTotalPago.add(new BigDecimal(mItens.get(i).getValor()));

		}

		float totalPago = bdTotalPago.setScale(Parametros.getInstace().getCasasDecimais(), RoundingMode.HALF_UP).floatValue();

		float troco = totalPago - totalPedido;

		if(troco < 0) troco = 0;

		setTotalPago(totalPago);

		setTroco(troco);

	}

	private void load() throws Exception{

		String sql = getSqlTipoPagamento();

		Cursor cursor = BaseDados.getInstance().select(sql);

		try{

		// An empty result means no payment type is configured for sales, so the payment cannot be
		// built.
		if(cursor == null || !cursor.moveToFirst())
			throw new ExceptionRes(R.string.tipo_pagamento_nao_configurado);

		do{

			// Keeps only rows whose TIPO is a valid ordinal of TipoPgto: with 10 constants, values
			// 0 to 9 are kept and 10 is skipped.
			if(cursor.getInt(cursor.getColumnIndex("TIPO")) <= ( TiposComum.TipoPgto.values().length - 1)){

				PagamentoItem item = new PagamentoItem();

				item.setTipoPagamento(TipoPagamento.loadTipoPagamento(cursor.getInt(cursor.getColumnIndex("_ID"))));

				addPagamento(item);

			}

		}while(cursor.moveToNext());

		}finally{

			if(cursor != null) cursor.close();

		}

	}

	private String getSqlTipoPagamento(){

		// Built inside out: the innermost call starts from an empty string, and each outer call
		// receives the inner result. The result requires VENDA_UTILIZA = 'S' and an active STATUS,
		// and excludes the unsupported types.
		String filtro = BaseDadosUtil.SetFiltroEnumNotIn("TIPO", 
				BaseDadosUtil.SetFiltroInteger("STATUS", 	
						BaseDadosUtil.SetFiltroString("VENDA_UTILIZA",
								"",
								"S",
								BaseDadosUtil.FiltroStringTipo.IGUAL),
								TipoPagamento.TipoPagamentoStatus.ATIVO.ordinal(),
								BaseDadosUtil.FiltroIntegerTipo.IGUAL), mTiposNaoSuportados);

		return SQL_TIPO_PAGAMENTO.replaceAll(":FILTRO", filtro );

	}

	public void save() throws Exception{

		// Runs before the transaction opens, so a validation failure writes nothing.
		validar();

		BaseDados basedados = BaseDados.getInstance();

		basedados.StartTransaction();

		try{

			// Deleting the order's caixa_item rows with negative _id inside the same transaction
			// means a later failure also rolls this delete back.
			excluirCaixaItem(basedados);

			for(int i = 0; i < mItens.size(); i++){

				PagamentoItem pagamento = mItens.get(i);

				// Zero-valued lines, including unused loaded types and fresh duplicates, produce
				// no cash entry.
				if(pagamento.getValor() > 0){

					CaixaItem caixaItem = createCaixaItem();

					caixaItem.setValor(pagamento.getValor());

					caixaItem.setMovimentoTipo(TiposCaixa.TipoMovimento.ENTRADA);

					caixaItem.setTipoPagamentoInteger(pagamento.getTipoPagamento().getId());

					caixaItem.setHistorico("PGTO. TABLET");

					// A card id of 0 means no card and is stored as null.
					caixaItem.setFk_cartaoInteger(pagamento.getCartaoId() != 0 ? pagamento.getCartaoId() : null);

					caixaItem.Save();

				}

			}

			if(getTroco() > 0){

				CaixaItem caixaItem = createCaixaItem();

				caixaItem.setValor(getTroco());

				caixaItem.setMovimentoTipo(TiposCaixa.TipoMovimento.SAIDA);

				// Requires a DINHEIRO line in the list, otherwise getTipoPagamentoDinheiroId
				// throws and the whole save is rolled back.
				caixaItem.setTipoPagamentoInteger(getTipoPagamentoDinheiroId());

				caixaItem.setHistorico("TROCO TABLET");

				caixaItem.Save();

			}

			basedados.CommitTransaction();

		}catch(Exception e){

			// The exception is rethrown after the rollback, so the caller still sees why the save
			// failed.
			basedados.RollbackTransaction();

			throw e;

		}

	}

	private Integer getTipoPagamentoDinheiroId() throws Exception{

		for(int i = 0; i < mItens.size(); i++){

			PagamentoItem pagamento = mItens.get(i);

			if(pagamento.getTipoPagamento().getTipo() == TiposComum.TipoPgto.DINHEIRO)
				return pagamento.getTipoPagamento().getId();

		}

		throw new ExceptionRes(R.string.troco_inicial_dinheiro_nao_encontrado);

	}

	private CaixaItem createCaixaItem() throws Exception{

		CaixaItem caixaItem = new CaixaItem();

		// A cash register id is needed only in the two PDV cash-control modes; there, 0 means no
		// register is open and the item cannot be created.
		if(Parametros.getInstace().getTipoPedidoBaixa() == Tipos.PedidoBaixaTipo.PDV_CONTROLE_CAIXA || 
				Parametros.getInstace().getTipoPedidoBaixa() == Tipos.PedidoBaixaTipo.PDV_CONTROLE_CAIXA_MULTIDIAS){

			int caixaId = ControleCaixa.getConfig().getCaixaId();

			if(caixaId == 0) throw new ExceptionRes(R.string.nenhum_caixa_aberto_efetuar_baixa_pedido);

			caixaItem.setFk_caixaInteger(caixaId);

		}

		caixaItem.setFk_pedidoInteger(mPedido.getId());

		caixaItem.setUsuarioInteger(ControleAcesso.getInstance().getUser_current().getId());

		caixaItem.setCaixaItemTipo(TiposComum.TipoCaixaItem.VENDA);

		caixaItem.setDataHora(FuncoesUteis.getCurrentDate());

		return caixaItem;

	}

	private void excluirCaixaItem(BaseDados basedados) throws Exception{

		int retorno = basedados.delete("caixa_item", "_id < 0 and fk_pedido = ?", String.valueOf(mPedido.getId()));

		if (retorno == basedados.getCodigoErro())
			throw new Exception (FuncoesUteis.formatDoisPontos(R.string.erro_ao_deletar, basedados.getUltimoErro().Menssage));

	}

	public void validar() throws Exception {

		// Underpayment is rejected; overpayment is allowed and becomes change.
		if (getTotalPago() < getTotalPedido()) throw new ExceptionRes(R.string.valor_pago_informado_invalido);

		validarGerarConta();

	}

	private void validarGerarConta() throws Exception {

		validarGerarContaQuantidade();

		validarItem(getPagamentoItemGerarConta());

	}

	/**
	 * Throws as soon as a second line with a positive value has a type that generates a PDV
	 * receivable, so at most one such line can pass.
	 */
	private void validarGerarContaQuantidade() throws Exception{

		boolean contaEncontrada = false;

		for (int i = 0; i < mItens.size(); i++) {

			PagamentoItem item = mItens.get(i);

			if (item.getTipoPagamento().getTipo().isGeraContaPDV() && item.getValor() > 0){

				if (contaEncontrada)
					throw new ExceptionRes(R.string.indicar_maximo_uma_forma_pagamento_conta_receber);
				else
					contaEncontrada = true;

			}

		}

	}

	/**
	 * Each setValor(0) recomputes the totals, so after the loop the paid total and change are both
	 * zero.
	 */
	public void limparValores() {

		for (int i = 0; i < mItens.size(); i++) {

			PagamentoItem item = mItens.get(i);

			item.setValor(0);

		}

	}

	/**
	 * Returns the first positive line whose type generates a PDV receivable, or null; after
	 * validarGerarContaQuantidade there is at most one.
	 */
	public PagamentoItem getPagamentoItemGerarConta() {

		for (int i = 0; i < mItens.size(); i++) {

			PagamentoItem item = mItens.get(i);

			if (item.getValor() > 0 && item.getTipoPagamento().getTipo().isGeraContaPDV()) return item;

		}

		return null;

	}
	
	public PagamentoItem getPagamentoItemTrocaDevolucao()
	{
		for (int i = 0; i < mItens.size(); i++) {

			PagamentoItem item = mItens.get(i);

			if (item.getValor() > 0 && item.getTipoPagamento().getTipo() == TiposComum.TipoPgto.TROCADEVOLUCAO) return item;

		}

		return null;	
	}

	/**
	 * A null item means no receivable line, so nothing is checked; types other than the three
	 * listed fall through with no check.
	 */
	public void validarItem(PagamentoItem item) throws Exception {

		if(item != null){
			
			switch(item.getTipoPagamento().getTipo()){

			case CONVENIO:

				validarConvenio(); break;

			case FATURA:

				validarFatura(); break;

			case VENDAFUNC:

				validarVendaFuncionario(); break;
				
			case TROCADEVOLUCAO:

					break;

			}

		}

	}

	private void validarFatura() throws Exception{

		// Invoice payment is refused when the order's cadastro is the id set through
		// setClienteConsumidorID.
		if(getPedido().getCadastro() == getClienteConsumidorID())

			throw new ExceptionRes(R.string.erro_tipo_pagamento_fatura_consumidor);

	}

	private void validarVendaFuncionario() throws Exception{

		CadastroLoockup loockup = new CadastroLoockup();

		loockup.LoadDB(mPedido.getCadastro());

		if(!loockup.getChk_funcionario())
			throw new ExceptionRes(R.string.validacao_tipo_pagamento_venda_funcionario);


	}

	private void validarConvenio() throws Exception{

		CadastroCrediario cadastroCrediario = getCadastroCrediario();

		// Convênio needs credit data marked as convênio with a nonzero employment id, and the
		// customer must not be dismissed.
		if(cadastroCrediario == null || !cadastroCrediario.isConvenio() || cadastroCrediario.getEmpregoID() == 0)

			throw new ExceptionRes(R.string.cliente_sem_empresa_conveniada);

		if(cadastroCrediario.isDemitido())

			throw new ExceptionRes(R.string.cliente_demitido);

	}

	
	public String getImposto() {
		return mPedido.getImpostFormatado();
	}
	
		public String getTotalDescontoFormatado(){

			return "R$ " + GenericUtils.formatarValor(mPedido.getTotalDesconto());

		}
		
		public String getTotalAcrescimoFormatado(){
			
			return "R$ " + GenericUtils.formatarValor(mPedido.getTotalAcrescimo());
			
		}

	public TJSONArray getPedidosTrocaDevolucao() {
		return mPedidosTrocaDevolucao;
	}

	public void setPedidosTrocaDevolucao(TJSONArray pedidosTrocaDevolucao)
	{
		mPedidosTrocaDevolucao = pedidosTrocaDevolucao;
	}

}
