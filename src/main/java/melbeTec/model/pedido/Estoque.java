/*
 * Holds the company, price table and product picked for a stock lookup, plus unit value, stock
 * quantity and stock location, each wrapped in a TrackableField. The constructor loads the company
 * and the default price table from Parametros. The product setters then load a product by id,
 * barcode or reference using the current price table id, so the price table must be set before the
 * product. A product id of 0 means no product, and the getters return null for it. Each successful
 * product load notifies an optional listener, and a failed barcode or reference lookup can be
 * passed to an optional grade dialog listener.
 */
package melbeTec.model.pedido;

import android.util.Log;

import solvorio.trackable.TrackableField;

import br.com.syrotix.genericmodel.R;
import br.com.syrotix.lib.tipo.TiposCadastro;
import br.com.syrotix.produtograde.IProdutoGradeListener;

import futura.android.application.br.ExceptionRes;
import futura.android.basedados.br.sistema.BaseCadastro;

import melbeTec.model.geral.CadastroLoockup;
import melbeTec.model.geral.Parametros;
import melbeTec.model.produto.ProdutoLoockup;
import melbeTec.model.produto.TabelaPreco;

public class Estoque {
	protected TrackableField<Float> UnitValor;
	protected TrackableField<Float> estoque;
	protected TrackableField<String> LocalEstoque;
	protected TrackableField<TabelaPreco> tabelaPreco;
	protected TrackableField<ProdutoLoockup> Produto;
	protected TrackableField<CadastroLoockup> Empresa;

	/**
	 * Called after each successful product load from the id, barcode and reference setters; when
	 * null, no notification is sent.
	 */
	protected OnLoadProdutoListener onLoadProdutoListener = null;
	/**
	 * When set, a failed barcode or reference lookup is offered to this listener's grade dialog,
	 * and the current product is kept instead of being cleared.
	 */
	protected IProdutoGradeListener mProdutoGradeDialogListener;
	
	public interface OnLoadProdutoListener {
		public void onLoadProduto(ProdutoLoockup produto);
	}

	public void setOnLoadProdutoListener(OnLoadProdutoListener onLoadProdutoListener) {
		this.onLoadProdutoListener = onLoadProdutoListener;
	}

	public Estoque() {
		Empresa = new TrackableField<CadastroLoockup>(new CadastroLoockup());
		tabelaPreco = new TrackableField<TabelaPreco>(new TabelaPreco());
		Produto = new TrackableField<ProdutoLoockup>(new ProdutoLoockup());
		UnitValor = new TrackableField<Float>((float) 0);
		// Stock starts as null, unlike the unit value, so getEstoque returns null until something
		// sets it.
		estoque = new TrackableField<Float>(null);
		LocalEstoque = new TrackableField<String>("");
		// Errors are logged and swallowed, so construction does not fail. If loading the company
		// throws, the default price table is not loaded either.
		try {
			setEmpresaInteger(Parametros.getInstace().getEmpresaInteger());
			setTabelaPrecoInteger(Parametros.getInstace().getTabelaPrecoPadraoInteger());
		}catch(Exception e){
			Log.e("[Estoque]", "[Constructor]", e);
		}
	}
	
	/**
	 * Loading product id -1 clears the product. The unit value, stock and location are reset only
	 * in the catch branch, that is, when the load throws (for example, produto_nao_encontrado
	 * after the product is reloaded as id 0).
	 */
	public void LimparEstoque() {
		try {
			this.setProdutoInteger(-1);
		}catch(Exception e){
			Log.e("[Estoque]", "[LimparEstoque]", e);
			
			this.setUnitValor(0.0f);
			this.setEstoque(0.0f);
			this.setLocalEstoque("");		
		}
	}

	public void setProdutoGradeDialogListener(IProdutoGradeListener mProdutoGradeDialogListener) {
		this.mProdutoGradeDialogListener = mProdutoGradeDialogListener;
	}

	public String getProdutoString() {
		if (Produto.get().getId() == 0)
			return null;
		else
			return Produto.get().getId().toString();
	}
	
	/**
	 * An empty code keeps the current product. A non-numeric code such as "12a" makes
	 * Integer.valueOf throw, and that exception is logged and rethrown.
	 */
	public void setProdutoString(String codigo) throws Exception {
		try {
			if(!codigo.equals(""))
				setProdutoInteger(Integer.valueOf(codigo));
		} catch (Exception e) {
			Log.e("PedidoItem", "LoadProduto", e);
			throw e;
		}			
	}

	/**
	 * Chooses the lookup kind from the code type set in Parametros, and does nothing for an empty
	 * code. The two combined types try the first kind and fall back to the second when the first
	 * throws.
	 */
	public void setCarregarProdutoByType(String codigo) throws Exception {
		if(!codigo.equals("")) {
			Integer id;

			switch(Parametros.getInstace().getProdutoCodigoTipos()) {
			case CODIGO_BARRA:
				setProdutoCodigoBarra(codigo);
				break;
			case REFERENCIA:
				setProdutoCodigoReferencia(codigo);
				break;							
			case ID:
				id = 0;
				// Any parse failure becomes the "value above allowed" message, for example a
				// non-numeric code or "99999999999", which is beyond the int range.
				try{
					id = Integer.valueOf(codigo);
				}catch(Exception e){
					throw new ExceptionRes(R.string.valor_maior_permitido_campos_id);
				}
				
				setProdutoInteger(id);
				break;
			case CODIGO_BARRA_REFERENCIA:
				this.setProdutoCodigoBarraReferencia(codigo);
				break;
			case REFERENCIA_CODIGO_BARRA:
				this.setProdutoReferenciaCodigoBarra(codigo);
				break;
			}
		}
	}

	/**
	 * Returns the code that matches the configured type. The combined types return the kind they
	 * try first, and the result is null when no product is loaded.
	 */
	public String getCarregarProdutoByType() {
		switch(Parametros.getInstace().getProdutoCodigoTipos()) {
		case CODIGO_BARRA:
			return getProdutoCodigoBarra();
		case REFERENCIA:
			return getProdutoCodigoReferencia();							
		case ID:
			return getProdutoString();
		case CODIGO_BARRA_REFERENCIA:
			return getProdutoCodigoBarra();
		case REFERENCIA_CODIGO_BARRA:
			return getProdutoCodigoReferencia();
		}
		return null;
	}
	
	/**
	 * The fallback runs only if the reference setter throws, and that setter swallows the error
	 * when a grade dialog listener accepts the code.
	 */
	private void setProdutoReferenciaCodigoBarra(String codigo) throws Exception {
		try {
			setProdutoCodigoReferencia(codigo);
		}catch(Exception e){
			setProdutoCodigoBarra(codigo);
		}
	}

	private void setProdutoCodigoBarraReferencia(String codigo) throws Exception {
		try {
			setProdutoCodigoBarra(codigo);
		}catch(Exception e){
			setProdutoCodigoReferencia(codigo);
		}
	}

	public ProdutoLoockup getProdutoLoockup() {
		return Produto.get();
	}
	
	public Integer getEmpresaInteger() {
		if ((Empresa.get() == null) || (Empresa.get().getId() == 0))
			return null;
		else
			return Empresa.get().getId();
	}

	/**
	 * The company must exist, have chk_empresa set and have ATIVO status. An unflagged or inactive
	 * company is reset by loading id 0 before the exception is thrown, so the company getters then
	 * return null.
	 */
	public void setEmpresaInteger(Integer id) throws Exception {
		try {
			if (!Empresa.get().LoadDB(id))
				throw new ExceptionRes(R.string.empresa_nao_encontrada);
			else {
				if ((!Empresa.get().getChk_empresa()) || (Empresa.get().getStatus() != TiposCadastro.CadastroStatus.ATIVO)) {
					Empresa.get().LoadDB(0);
					throw new ExceptionRes(R.string.empresa_nao_encontrada);
				}
			}
		} catch (Exception e) {
			Log.e("Pedido", "LoadEmpresa", e);
			throw e;
		}
	}

	public String getEmpresaFantasia() {
		if ((Empresa.get() == null) || (Empresa.get().getId() == 0))
			return null;
		else
			return Empresa.get().getFantasia();
	}

	public Integer getTabelaPrecoInteger() {
		if (tabelaPreco.get().getId() == 0)
			return null;
		else
			return tabelaPreco.get().getId();
	}

	/**
	 * Only INATIVO is rejected. The table is then reset to id 0, so getTabelaPrecoInteger returns
	 * null.
	 */
	public void setTabelaPrecoInteger(Integer id) throws Exception {
		try {
			if (!tabelaPreco.get().LoadDB(id))
				throw new ExceptionRes(R.string.tabela_preco_nao_encontrada);
			else {
				if (tabelaPreco.get().getStatus() == TabelaPreco.TabelaPrecoStatus.INATIVO) {
					tabelaPreco.get().LoadDB(0);
					throw new ExceptionRes(R.string.tabela_preco_nao_encontrada);
				}
			}
		} catch (Exception e) {
			Log.e("Pedido", "LoadTabelaPreco", e);
			throw e;
		}
	}
	
	public String getTabelaPrecoDescricao(){
		if (tabelaPreco.get().getId() == 0)
			return null;
		else
			return tabelaPreco.get().getDescricao();
	}

	public Integer getProdutoInteger() {
		if (Produto.get().getId() == 0)
			return null;
		else
			return Produto.get().getId();
	}

	public String getProdutoDescricao() {
		if (Produto.get().getId() == 0)
			return null;
		else
			return Produto.get().getDescricao();
	}

	public String getProdutoCodigoBarra() {
		if (Produto.get().getId() == 0)
			return null;
		else
			return Produto.get().getCodigoBarra();
	}

	public String getProdutoCodigoReferencia() {
		if (Produto.get().getId() == 0)
			return null;
		else
			return Produto.get().getReferencia();
	}
	
	
	/**
	 * The product reloads only when the id differs from the current one, so setting the same id
	 * again does nothing and does not call the listener. Any failure resets the product to id 0
	 * and rethrows the exception.
	 */
	public void setProdutoInteger(Integer id) throws Exception {
		try {
			if ((this.getProdutoInteger() == null) || (!this.getProdutoInteger().equals(id))) {
				if (!Produto.get().CarregarProduto(id, null, null, tabelaPreco.get().getId(), null, BaseCadastro.BaseCadastroState.BROWSING)){
					throw new ExceptionRes(R.string.produto_nao_encontrado);
				}

				if (onLoadProdutoListener != null){
					onLoadProdutoListener.onLoadProduto(Produto.get());
				}
			}
		} catch (Exception e) {
			Produto.get().LoadDB(0);
			Log.e("PedidoItem", "LoadProduto", e);
			throw e;
		}
	}
	
	public void setProdutoCodigoBarra(String codigo) throws Exception {
		try {
			// The product loads when the code differs from the current barcode, ignoring case,
			// unless no product is loaded and the code is blank. For example, with current barcode
			// "ABC" the code "abc" causes no reload, and with no product the code "  " does
			// nothing.
			if (((this.getProdutoCodigoBarra() == null) || (!this.getProdutoCodigoBarra().equalsIgnoreCase(codigo))) && ((this.getProdutoCodigoBarra() != null) || (!codigo.trim().equalsIgnoreCase("")))) {
				if (!Produto.get().CarregarProduto(null, codigo, null, tabelaPreco.get().getId(), null, BaseCadastro.BaseCadastroState.BROWSING)){
					throw new ExceptionRes(R.string.produto_nao_encontrado);
				}

				if (onLoadProdutoListener != null){
					onLoadProdutoListener.onLoadProduto(Produto.get());
				}
			}
		} catch (Exception e) {
			// Without a grade listener, the product is cleared and the exception is rethrown. With
			// one, the product is left as it was, and the exception is rethrown only if
			// showDialogProdutoGrade returns false.
			if (mProdutoGradeDialogListener == null) {
				Produto.get().LoadDB(0);
				Log.e("PedidoItem", "LoadProduto", e);
				throw e;
			} else {
				Log.e("PedidoItem", "LoadProduto", e);
				// fall back to the grade dialog; rethrow only if it cannot handle the code
				if (mProdutoGradeDialogListener != null && !mProdutoGradeDialogListener.showDialogProdutoGrade(codigo)) {
					throw e;
				}
			}
		}
	}

	public void setProdutoCodigoReferencia(String codigo) throws Exception {
		try {
			// Applies the same reload and skip rules as the barcode setter, using the reference
			// instead.
			if (((this.getProdutoCodigoReferencia() == null) || (!this.getProdutoCodigoReferencia().equalsIgnoreCase(codigo))) && ((this.getProdutoCodigoReferencia() != null) || (!codigo.trim().equalsIgnoreCase("")))) {
				if (!Produto.get().CarregarProduto(null, null, codigo, tabelaPreco.get().getId(), null, BaseCadastro.BaseCadastroState.BROWSING)){
					throw new ExceptionRes(R.string.produto_nao_encontrado);
				}

				if (onLoadProdutoListener != null){
					onLoadProdutoListener.onLoadProduto(Produto.get());
				}
			}
		} catch (Exception e) {
			// Handles failure the same way as the barcode setter: the product is cleared only when
			// no grade listener is set.
			if (mProdutoGradeDialogListener == null) {
				Produto.get().LoadDB(0);
				Log.e("PedidoItem", "LoadProduto", e);
				throw e;
			} else {
				Log.e("PedidoItem", "LoadProduto", e);
				if (mProdutoGradeDialogListener != null && !mProdutoGradeDialogListener.showDialogProdutoGrade(codigo)) {
					throw e;
				}
			}
		}
	}
	
	public Float getUnitValor() {
		return UnitValor.get();
	}
	
	public void setUnitValor(Float valor) {
		UnitValor.set(valor);
	}

	public Float getEstoque() {
		return estoque.get();
	}
	
	public void setEstoque(Float valor) {
		estoque.set(valor);
	}

	public String getLocalEstoque() {
		return LocalEstoque.get();
	}
	
	public void setLocalEstoque(String valor) {
		LocalEstoque.set(valor);
	}

	/**
	 * These read the product as it was last loaded. Changing the price table afterwards does not
	 * reload the product, so these values stay as they were until the next product load.
	 */
	public Integer getProdutoPrecoID() {
		return Produto.get().getProdutoPrecoID();
	}

	public Float getProdutoPrecoLucro() {
		return Produto.get().getProdutoPrecoLucro();
	}

	public Float getProdutoCusto() {
		return Produto.get().getCusto();
	}
}
