/*
 * Maps a row of produto_codigo_caixa that ties a product id to two barcode records, a unit record,
 * and a conversion operation with its factor. Each related record is held as an object and starts
 * as an empty instance, so its getter returns an object before anything is loaded. Each of these
 * has an object setter and an Integer setter; the Integer setter hands this record, the object
 * currently held and the id to BaseCadastroUtil.LoadForeginKey. The operation and the factor are
 * stored as given, with no calculation here.
 */
package melbeTec.model.produto;

import solvorio.trackable.TrackableField;

import futura.android.basedados.br.orm.ORMField;
import futura.android.basedados.br.orm.ORMTable;
import futura.android.basedados.br.sistema.BaseCadastro;
import futura.android.basedados.br.sistema.BaseCadastroUtil;
import melbeTec.model.produto.Produto.TipoFatorConversao;

@ORMTable(TableName="produto_codigo_caixa")
public class ProdutoCodigoCaixa extends BaseCadastro {

	@ORMField(FieldName = "_id",PrimaryKey=true,Tipo = ORMField.BaseDadosFieldTipo.INTEGER)
	TrackableField<Integer> Id=new TrackableField<Integer>(0);
	
	@ORMField(FieldName = "fk_produto",ForeignKey=true,Tipo = ORMField.BaseDadosFieldTipo.INTEGER)
	TrackableField<Integer> Produto=new TrackableField<Integer>();

	@ORMField(FieldName = "fk_cod_bar_caixa",ForeignKey=true,Tipo = ORMField.BaseDadosFieldTipo.INTEGER)
	TrackableField<ProdutoCodigoBarra> CodigoBarraCaixa=new TrackableField<ProdutoCodigoBarra>(new ProdutoCodigoBarra());

	@ORMField(FieldName = "fk_cod_bar_produto",ForeignKey=true,Tipo = ORMField.BaseDadosFieldTipo.INTEGER)
	TrackableField<ProdutoCodigoBarra> CodigoBarraProduto=new TrackableField<ProdutoCodigoBarra>(new ProdutoCodigoBarra());

	@ORMField(FieldName = "fk_unidade_caixa",ForeignKey=true,Tipo = ORMField.BaseDadosFieldTipo.INTEGER)
	TrackableField<ProdutoUnidade> ProdutoUnidade=new TrackableField<ProdutoUnidade>(new ProdutoUnidade());
	
	@ORMField(FieldName = "operacao",Tipo = ORMField.BaseDadosFieldTipo.ENUM)
	TrackableField<TipoFatorConversao> Operacao=new TrackableField<Produto.TipoFatorConversao>(TipoFatorConversao.MULTIPLICACAO);
	
	
	@ORMField(FieldName = "fator_conversao",Tipo = ORMField.BaseDadosFieldTipo.FLOAT)
	TrackableField<Float> FatorConversao=new TrackableField<Float>(Float.valueOf(0));
	
	public Integer getId() {
		return Id.get();
	}

	public void setId(Integer id) {
		this.Id.set(id);
	}

	public Integer getProduto() {
		return Produto.get();
	}

	public void setProduto(Integer produto) {
		this.Produto.set(produto);
	}

	public ProdutoCodigoBarra getCodigoBarraCaixa() {
		return CodigoBarraCaixa.get();
	}

	public void setCodigoBarraCaixa(ProdutoCodigoBarra codigoBarraCaixa) {
		CodigoBarraCaixa.set(codigoBarraCaixa);
	}
	
	public void setCodigoBarraCaixaInteger(Integer codigoBarraCaixa) throws Exception {
		// Passes the barcode object currently held together with the id; any exception from
		// LoadForeginKey propagates to the caller.
		BaseCadastroUtil.LoadForeginKey(this, CodigoBarraCaixa.get(), codigoBarraCaixa);	
	}

	public ProdutoCodigoBarra getCodigoBarraProduto() {
		return CodigoBarraProduto.get();
	}

	public void setCodigoBarraProduto(ProdutoCodigoBarra produtoCodigoBarra) {
		CodigoBarraProduto.set(produtoCodigoBarra);
	}
	
	public void setCodigoBarraProdutoInteger(Integer produtoCodigoBarra) throws Exception {
		BaseCadastroUtil.LoadForeginKey(this, CodigoBarraProduto.get(), produtoCodigoBarra);
	}
	
	public ProdutoUnidade getProdutoUnidade() {
		return ProdutoUnidade.get();
	}

	public void setProdutoUnidade(ProdutoUnidade produtoUnidade) {
		ProdutoUnidade.set(produtoUnidade);
	}

	public void setProdutoUnidadeInteger(Integer produtoUnidade) throws Exception {
		BaseCadastroUtil.LoadForeginKey(this, ProdutoUnidade.get(), produtoUnidade);
	}
	
	public TipoFatorConversao getOperacao() {
		return Operacao.get();
	}

	public void setOperacao(TipoFatorConversao operacao) {
		Operacao.set(operacao);
	}
	
	public void setOperacaoInteger(Integer operacao) {
		// Maps an ordinal back to the enum: 0 gives the first constant of TipoFatorConversao, an
		// index outside values() throws ArrayIndexOutOfBoundsException, and a null argument throws
		// NullPointerException on unboxing.
		Operacao.set(TipoFatorConversao.values()[operacao]);
	}


	public Float getFatorConversao() {
		return FatorConversao.get();
	}

	public void setFatorConversao(Float fatorConversao) {
		FatorConversao.set(fatorConversao);
	}
	
	
	
	
}
