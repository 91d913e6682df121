/*
 * Maps one row of the produto_lista_item table: it links a product list to a product, a barcode
 * record and a quantity, and also holds stock and supplier values that are not mapped to columns.
 * Product changes go through the shared Produto lookup object, whose CarregarProduto call is
 * driven by a product id, a barcode, a reference or a barcode record id. setCarregarProdutoByType
 * picks the setter from the configured code type, and for some lists may then ask the user to
 * switch to a master product. Product setters load only in BROWSING state and rethrow lookup
 * failures except while LOADING.
 */
package br.com.syrotix.model.produto;

import android.app.Activity;
import android.util.Log;

import solvorio.trackable.TrackableField;

import br.com.syrotix.genericmodel.R;
import br.com.syrotix.produtograde.IProdutoGradeListener;

import futura.android.application.br.ApplicationContext;
import futura.android.application.br.ExceptionRes;
import futura.android.basedados.br.BaseDados;
import futura.android.basedados.br.orm.ORMField;
import futura.android.basedados.br.orm.ORMField.BaseDadosFieldTipo;
import futura.android.basedados.br.orm.ORMTable;
import futura.android.basedados.br.sistema.BaseCadastro;
import futura.android.mensage.br.MensagemView;
import futura.android.mensage.br.MensagemView.MensageTipo;
import futura.android.mensage.br.MensagemView.OnMensageClickOK;
import futura.android.util.br.Formatadores;

import melbeTec.model.geral.Parametros;
import melbeTec.model.produto.ProdutoCodigoBarra;
import melbeTec.model.produto.ProdutoLoockup;
import melbeTec.model.produto.ProdutoLoockup.ProdutoStatus;

@ORMTable(TableName = "produto_lista_item")
public class ProdutoListaItem extends BaseCadastro {
	@ORMField(FieldName = "_id", PrimaryKey = true, Tipo = BaseDadosFieldTipo.INTEGER)
	TrackableField<Integer> Id = new TrackableField<Integer>(0);

	@ORMField(FieldName = "fk_produto_lista", ForeignKey = true, Tipo = BaseDadosFieldTipo.INTEGER)
	TrackableField<Integer> Fk_produto_lista = new TrackableField<Integer>(null);

	/**
	 * Starts as an empty ProdutoLoockup. The getters below treat its id of 0 as "no product" and
	 * return null instead of the lookup's values.
	 */
	@ORMField(FieldName = "fk_produto", ForeignKey = true, Tipo = BaseDadosFieldTipo.INTEGER)
	TrackableField<ProdutoLoockup> Produto = new TrackableField<ProdutoLoockup>(new ProdutoLoockup());

	@ORMField(FieldName = "fk_produto_cod_barra", ForeignKey = true, Tipo = BaseDadosFieldTipo.INTEGER)
	TrackableField<ProdutoCodigoBarra> Produto_cod_barra = new TrackableField<ProdutoCodigoBarra>(new ProdutoCodigoBarra());
	
	@ORMField(FieldName = "quantidade", Tipo = BaseDadosFieldTipo.FLOAT)
	TrackableField<Float> Quantidade = new TrackableField<Float>((float) 0);
	
	@ORMField(FieldName = "codigo_integracao", CodigoIntegracao = true, Tipo = BaseDadosFieldTipo.STRING, Tamanho = 80)
	TrackableField<String> Codigo_Integracao = new TrackableField<String>(null);

	protected TrackableField<Float> Estoque = new TrackableField<Float>(null);
	protected TrackableField<String> Fornecedor = new TrackableField<String>(null);

	//Listener
	protected IProdutoListaListener mProdutoListaListener;
	protected IActivityListener mActivity;
	protected IProdutoGradeListener mProdutoGradeDialogListener;
	onNewProduto OnNewProduto = null;
	
	/**
	 * Lets the item read its owning list. Here it is used only to check the list type after a
	 * product is loaded by code.
	 */
	public static interface IProdutoListaListener {
		ProdutoLista ongetProdutoLista();
	}	
	
	/**
	 * Supplies the Activity that the error dialogs in setCarregarProdutoByType are shown on.
	 * Without it, no dialog is raised.
	 */
	public static interface IActivityListener {
		Activity ongetActivity();
	}
	
	/**
	 * Chains to the no-argument constructor first, so the default quantity of 1 is set before the
	 * grade listener is stored.
	 */
	public ProdutoListaItem(IProdutoGradeListener mProdutoGradeDialogListener){
		this();
		this.mProdutoGradeDialogListener = mProdutoGradeDialogListener;
	}
	
	public ProdutoListaItem(){
		super();
		
		//Quantidade padrão de um novo item.
		Quantidade.set((float) 1);
	}
	
	public void setActivity(IActivityListener mActivity){
		this.mActivity = mActivity;
	}
	
	public void setProdutoLista(IProdutoListaListener mProdutoListaListener){
		this.mProdutoListaListener = mProdutoListaListener;
	}
	
	public void setProdutoGradeDialogListener(IProdutoGradeListener mProdutoGradeDialogListener){
		this.mProdutoGradeDialogListener = mProdutoGradeDialogListener;
	}

	public Integer getId() {
		return Id.get();
	}

	public void setId(Integer id) {
		Id.set(id);
	}

	public Integer getFk_produto_listaInteger() {
		return Fk_produto_lista.get();
	}

	public void setFk_produto_listaInteger(Integer fk_produto_lista) {
		Fk_produto_lista.set(fk_produto_lista);
	}

	public ProdutoLoockup getProduto() {
		if(Produto.get().getId() == 0)
			return null;
		else
			return Produto.get();
	}
	
	public Integer getProdutoInteger() {
		if(Produto.get().getId() == 0)
			return null;
		else
			return Produto.get().getId();
	}
	
	public Float getEstoque() {
		return Estoque.get();
	}
	
	public void setEstoque(Float estoque) {
		Estoque.set(estoque);
	}
	
	public String getFornecedor() {
		return Fornecedor.get();
	}

	public void setFornecedor(String fornecedor) {
		Fornecedor.set(fornecedor);
	}
	
	/**
	 * The stock and supplier prefix is added only when both values are non-null. With stock 5 and
	 * a supplier set, the result is "[<stock label>: 5 formatted with the quantity decimal mask]
	 * [<supplier label>: supplier] - description", with both labels upper-cased from string
	 * resources.
	 */
	public String getProdutoDescricao() {
		if (Produto.get().getId() == 0) {
			return null;
		} else {
			if ((getEstoque() != null) && (getFornecedor() != null)) {
				return "[" + ApplicationContext.get().getString(R.string.Estoque).toUpperCase() + ": " + Formatadores.getInstance().formataMoeda(getEstoque(), Parametros.getInstace().getCasasDecimaisQuantidadeMask()) + "] [" + ApplicationContext.get().getString(R.string.FornecedorPrincipal).toUpperCase() + ": " + getFornecedor() + "] - " + Produto.get().getDescricao();
			} else {
				return Produto.get().getDescricao();
			}
		}
	}
	
	public String getProdutoCodigoBarra() {
		if(Produto.get().getId() == 0)
			return null;
		else
			return Produto.get().getCodigoBarra();
	}
	
	public String getProdutoCodigoReferencia() {
		if(Produto.get().getId() == 0)
			return null;
		else
			return Produto.get().getReferencia();
	}
	
	public String getProdutoString(){
		if(Produto.get().getId() == 0) {
			return null;
		} else {
			return Produto.get().getId().toString();
		}
	}
	
	/**
	 * An empty string leaves the product unchanged. Non-numeric text such as "12a", or a null
	 * value, fails inside the try and lands in the catch. Outside LOADING, fieldOnChange is then
	 * given the product id and barcode record id still held, and the error is rethrown.
	 */
	public void setProdutoString(String valor) throws Exception {
		try {
			if (!valor.equals("")) {
				setProdutoInteger(Integer.valueOf(valor));
			}
		} catch (Exception ex) {
    		Log.e("PedidoItem", "LoadProduto", ex);
    		if (getState() != BaseCadastroState.LOADING) {
    			//Retornando o valor que já estava setado.
    			fieldOnChange("fk_produto", Produto.get().getId());
    			fieldOnChange("fk_produto_cod_barra", Produto.get().getCodigoBarraID());
    			throw ex;
    		}
		}
    }

	/**
	 * Does nothing at all for an empty string, not even the master-product check. Otherwise the
	 * configured code type decides which setter interprets the value.
	 */
	public void setCarregarProdutoByType(String valor) throws Exception {
		if (!valor.equals("")) {
			switch (Parametros.getInstace().getProdutoCodigoTipos()) {
			case CODIGO_BARRA:
				setProdutoCodigoBarra(valor);
				break;
			case REFERENCIA:
				setProdutoCodigoReferencia(valor);
				break;
			case ID:
	        	// In ID mode, text that Integer.valueOf cannot parse, for example a number above
	        	// the int range, becomes the valor_maior_permitido_campos_id error.
	        	Integer id = 0;
	        	
	        	try {
	        		id = Integer.valueOf(valor);
	        	} catch(Exception ex) {
	        		throw new ExceptionRes(R.string.valor_maior_permitido_campos_id);
	        	}
	        	
				setProdutoInteger(id);
				break;
			case CODIGO_BARRA_REFERENCIA:
				setProdutoCodigoBarraReferencia(valor);
				break;
			case REFERENCIA_CODIGO_BARRA:
				setProdutoReferenciaCodigoBarra(valor);
				break;
			}

			// Applies only to LISTACOMPRAMOBILE lists. The product id is looked up in
			// produto_ctl_est_item through fk_produto, and a non-null fk_produto_ctl_est result
			// triggers an error dialog.
			if ((mProdutoListaListener != null) && (mProdutoListaListener.ongetProdutoLista().getTipo() == ProdutoLista.ProdutoListaTipo.LISTACOMPRAMOBILE) && (Produto != null)) {
				final String vValue = BaseDados.getInstance().getLoockup(Produto.get().getId().toString(), "produto_ctl_est_item", "fk_produto", "fk_produto_ctl_est", "");
				if ((vValue != null) && (mActivity != null)) {
					MensagemView.show(mActivity.ongetActivity(), R.string.erro_produto_unificado, MensageTipo.ERRO, new OnMensageClickOK() {
						// Runs when the user confirms the dialog, not during
						// setCarregarProdutoByType itself. It replaces the product with the
						// group's master product.
						@Override
						public void OnClickOK() {
							try {
								// The join keeps only a master product whose status equals the
								// ordinal of ATIVO. If none matches, setProdutoInteger(0) is
								// called instead.
								String vMasterID = BaseDados.getInstance().getLoockup(vValue,"produto_ctl_est pe inner join produto pr on pr._id = pe.fk_produto_master", "pe._id", "pe.fk_produto_master", " pr.status = " + ProdutoStatus.ATIVO.ordinal());
								if (vMasterID != null) {
									setProdutoInteger(Integer.parseInt(vMasterID));
								} else {
									setProdutoInteger(0);
								}
							} catch (Exception ex) {
								// Failures while switching products are shown in an error dialog
								// instead of being thrown.
								MensagemView.show(mActivity.ongetActivity(), ex.getMessage(), MensageTipo.ERRO);
							}
						}
					});
				}
			}
		}
	}
	
	/**
	 * The combined modes return the code tried first, not the one that matched. For example,
	 * CODIGO_BARRA_REFERENCIA returns the barcode even when the product was found by its
	 * reference.
	 */
	public String getCarregarProdutoByType() {
		switch (Parametros.getInstace().getProdutoCodigoTipos()) {
		case CODIGO_BARRA:
			return getProdutoCodigoBarra();
		case REFERENCIA:
			return getProdutoCodigoReferencia();
		case ID:
			return (getProdutoInteger() != null) ? getProdutoInteger().toString() : null;
		case CODIGO_BARRA_REFERENCIA:
			return getProdutoCodigoBarra();
		case REFERENCIA_CODIGO_BARRA:
			return getProdutoCodigoReferencia();
		}

		return null;
	}

	/**
	 * Falls back to the barcode only when the reference setter throws. If the grade dialog handles
	 * the failure, no exception is thrown and the barcode is never tried. An exception from the
	 * fallback propagates to the caller.
	 */
	private void setProdutoReferenciaCodigoBarra(String valor) throws Exception {
		try {
			setProdutoCodigoReferencia(valor);
		} catch(Exception ex) {
			setProdutoCodigoBarra(valor);
		}
	}
	
	private void setProdutoCodigoBarraReferencia(String valor) throws Exception {
		try {
			setProdutoCodigoBarra(valor);
		} catch(Exception ex) {
			setProdutoCodigoReferencia(valor);
		}
	}
	
	/**
	 * Outside BROWSING this does nothing. It also skips the load when the same id is already set,
	 * so calling it twice with 5 loads the product only once.
	 */
	public void setProdutoInteger(Integer codigo) throws Exception{
		Boolean vResult = false;
        
		if(getState() == BaseCadastroState.BROWSING) {
        	try {
        		if((getProdutoInteger() == null) || (!getProdutoInteger().equals(codigo))) {
		        	vResult = Produto.get().CarregarProduto(codigo, null, null, null, null, getState());
		        	if(!vResult) {
		        		throw new ExceptionRes(R.string.produto_nao_encontrado);
		        	}
		        	// Passes the lookup's own barcode record id, so setProduto_cod_barraInteger
		        	// sees no change and skips reloading unless that id is null. Only Estoque is
		        	// cleared here; Fornecedor keeps its value.
		        	setProduto_cod_barraInteger(Produto.get().getCodigoBarraID());
		        	setEstoque(null);
        		}
        	} catch(Exception ex) {
        		Log.e("ProdutoListaItem", "LoadProduto", ex);
        		if (getState() != BaseCadastroState.LOADING) {
        			throw ex;
        		}
	        }
        }
	}
	
	public void setProdutoCodigoBarra(String codigoBarra) throws Exception{
		Boolean vResult = false;
		boolean vTratado = false;
        
		if(getState() == BaseCadastroState.BROWSING) {
        	try {
        		// Skips the load when the barcode equals the current one ignoring case ("789A" vs
        		// "789a"), or when no barcode is set and the input is blank. Since && binds
        		// tighter than ||, each pair is tested as a unit.
        		if( (getProdutoCodigoBarra() != null) && (getProdutoCodigoBarra().equalsIgnoreCase(codigoBarra)) || ((getProdutoCodigoBarra() == null) && (codigoBarra.trim().equalsIgnoreCase(""))) ) {
        			//Não é para atualizar nada, pois estes dados não mudaram.
        		} else {
	        		vResult = Produto.get().CarregarProduto(null, codigoBarra, null, null, null, getState());
		        	if(!vResult) {
		        		throw new ExceptionRes(R.string.produto_nao_encontrado);
		        	}
	        		setProduto_cod_barraInteger(Produto.get().getCodigoBarraID());
		        	setEstoque(null);
		        	setFornecedor(null);
        		}
        	} catch(Exception ex) {
        		// On a failed lookup, the grade listener gets the raw code first. If
        		// showDialogProdutoGrade returns true, the error is treated as handled and is
        		// neither logged nor rethrown.
        		if(mProdutoGradeDialogListener != null) {				
        			if((mProdutoGradeDialogListener != null) && (mProdutoGradeDialogListener.showDialogProdutoGrade(codigoBarra))) {
        				vTratado = true;
        			}
        		}
        		
        		if(!vTratado) {
	        		Log.e("ProdutoListaItem", "LoadProduto", ex);
	        		if (getState() != BaseCadastroState.LOADING) {
	        			throw ex;
	        		}
        		}
	        }
        }
	}		

	/**
	 * Mirrors setProdutoCodigoBarra with the product reference in place of the barcode. It has the
	 * same unchanged-value skip, the same reset of stock and supplier, and the same grade-dialog
	 * handling.
	 */
	public void setProdutoCodigoReferencia(String referencia) throws Exception{
		Boolean vResult = false;
        boolean vTratado = false;
        
		if(getState() == BaseCadastroState.BROWSING) {
        	try {
        		if( (getProdutoCodigoReferencia() != null) && (getProdutoCodigoReferencia().equalsIgnoreCase(referencia)) || ((getProdutoCodigoReferencia() == null) && (referencia.trim().equalsIgnoreCase(""))) ) {
        			//Não é para atualizar nada, pois estes dados não mudaram.
        		} else {
		        	vResult = Produto.get().CarregarProduto(null, null, referencia, null, null, getState());
		        	if(!vResult) {
		        		throw new ExceptionRes(R.string.produto_nao_encontrado);
		        	}
		        	setProduto_cod_barraInteger(Produto.get().getCodigoBarraID());
		        	setEstoque(null);
		        	setFornecedor(null);
        		}
        	} catch(Exception ex) {
        		if(mProdutoGradeDialogListener != null) {				
        			if((mProdutoGradeDialogListener != null) && (mProdutoGradeDialogListener.showDialogProdutoGrade(referencia))) {
        				vTratado = true;
        			}
        		}
        		
        		if(!vTratado) {
	        		Log.e("ProdutoListaItem", "LoadProduto", ex);
	        		if (getState() != BaseCadastroState.LOADING) {
	        			throw ex;
	        		}	        			
        		}
	        }
        }
	}		
	
	public Integer getProduto_cod_barraInteger() {
		return Produto.get().getCodigoBarraID();
	}

	/**
	 * Unlike the other setters, this loads in any state and does not reset stock or supplier. In
	 * BROWSING, the recursive call passes the id the lookup now holds; that call finds it equal
	 * and returns, so the recursion stops after one level unless the id is null.
	 */
	public void setProduto_cod_barraInteger(Integer produto_cod_barra)  throws Exception {
		Boolean vResult = false;
		
        if ((getProduto_cod_barraInteger() == null) || (!getProduto_cod_barraInteger().equals(produto_cod_barra))) {
        	try {
    			vResult = Produto.get().CarregarProduto(null, null, null, null, produto_cod_barra, getState());
    			if (!vResult) {
    				throw new ExceptionRes(R.string.produto_nao_encontrado);
    			}
    			if (getState() == BaseCadastroState.BROWSING) {
    				setProduto_cod_barraInteger(Produto.get().getCodigoBarraID());
    			}
        	} catch(Exception ex) {
        		Log.e("ProdutoListaItem", "LoadProduto", ex);
        		if (getState() != BaseCadastroState.LOADING) {
        			throw ex;
        		}
	        }
		}
	}

	public Float getQuantidade() {
		return Quantidade.get();
	}

	public void setQuantidade(Float quantidade) {
		Quantidade.set(quantidade);
	}	
	
	public String getCodigo_Integracao() {
		return Codigo_Integracao.get();
	}

	public void setCodigo_Integracao(String codigo_Integracao) {
		Codigo_Integracao.set(codigo_Integracao);
	}
	
	/**
	 * The parent's checks run first. Quantity must then lie in (0, 99999]: 0 fails with
	 * necessario_informar_quantidade, 100000 fails with quantidade_maior_permitido, and 99999
	 * passes.
	 */
	@Override
	public void Validar() throws Exception {
		super.Validar();

		if (getQuantidade() <= 0) {
			throw new ExceptionRes(R.string.necessario_informar_quantidade);
		}
		if (getQuantidade() > 99999) {
			throw new ExceptionRes(R.string.quantidade_maior_permitido);
		}
	}
	
	public void setOnNewProduto(onNewProduto pOnNewProduto) {
		this.OnNewProduto = pOnNewProduto;
	}

	public interface onNewProduto {
		void CodBarrasNaoEncontrado(String codigoBarras, ProdutoListaItem ProdutoListaItem) throws Exception;
		void ReferenciaNaoEncontrada(String Referencia, ProdutoListaItem ProdutoListaItem) throws Exception;
		void NovoProduto(ProdutoListaItem ProdutoListaItem) throws Exception;
	}
}
