/*
 * Maps a row of produto_conversao: a target unit, an operation, a factor and a separately stored
 * conversion factor. A Produto passed to setProduto supplies the other unit's abbreviation, and
 * getConversaoDireta joins both abbreviations with the operation and the factor into one line of
 * text. The unit link is loaded by id through BaseCadastroUtil.LoadForeginKey and read back as an
 * id, with 0 meaning no unit.
 */
package melbeTec.model.produto;

import solvorio.trackable.TrackableField;

import futura.android.basedados.br.orm.ORMField;
import futura.android.basedados.br.orm.ORMTable;
import futura.android.basedados.br.sistema.BaseCadastro;
import futura.android.basedados.br.sistema.BaseCadastroUtil;
import melbeTec.model.produto.Produto.TipoFatorConversao;

@ORMTable(TableName="produto_conversao")
public class ProdutoConversao extends BaseCadastro {

	
	@ORMField(FieldName = "_id",PrimaryKey=true,Tipo = ORMField.BaseDadosFieldTipo.INTEGER)
	TrackableField<Integer> Id=new TrackableField<Integer>(0);
	
	@ORMField(FieldName = "fk_produto_unidade",ForeignKey=true,Tipo = ORMField.BaseDadosFieldTipo.INTEGER)
	TrackableField<ProdutoUnidade> ProdutoUnidade=new TrackableField<ProdutoUnidade>(new ProdutoUnidade());
	
	@ORMField(FieldName = "operacao",Tipo = ORMField.BaseDadosFieldTipo.ENUM)
	TrackableField<TipoFatorConversao> Operacao=new TrackableField<TipoFatorConversao>(TipoFatorConversao.MULTIPLICACAO);
	
	@ORMField(FieldName = "fator",Tipo = ORMField.BaseDadosFieldTipo.FLOAT)
	TrackableField<Float> Fator=new TrackableField<Float>(Float.valueOf(0));
	
	// Computed once from the initial operacao and fator values
	@ORMField(FieldName = "fator_conversao",Tipo = ORMField.BaseDadosFieldTipo.FLOAT)
	TrackableField<Float> FatorConversao=new TrackableField<Float>(Float.valueOf(Operacao.get() == TipoFatorConversao.MULTIPLICACAO ? Fator.get() : 1f/Fator.get()));
	
	/**
	 * Defaults to a new empty Produto, so getConversaoDireta shows that placeholder's abbreviation
	 * until setProduto is called.
	 */
	private Produto mProduto = new Produto();

	public Integer getId() {
		return Id.get();
	}

	public void setId(Integer id) {
		this.Id.set(id);
	}

	public ProdutoUnidade getProdutoUnidade() {
		return ProdutoUnidade.get();
	}

	public void setProdutoUnidade(ProdutoUnidade produtoUnidade) {
		ProdutoUnidade.set(produtoUnidade);
	}
	
	public String getConversaoDireta() {
		
		// For a factor of 12 the text is the product's unit abbreviation, the operation's
		// toString, 12.0, an equals sign and this unit's abbreviation, separated by spaces.
		return mProduto.getProdutoUnidadeSigla() + " " + Operacao.get().toString() + " " + Fator.get() + " = " + ProdutoUnidade.get().getSigla(); 
	}
	
	public void setProdutoUnidadeInteger(Integer produtoUnidade) throws Exception {
		BaseCadastroUtil.LoadForeginKey(this, ProdutoUnidade.get(), produtoUnidade);
	}
	
	public Integer getProdutoUnidadeInteger() {
		
		// Returns null both when no unit object is held and when its id is 0.
		if(ProdutoUnidade.get() != null && ProdutoUnidade.get().getId().intValue() != 0)
		{
			return ProdutoUnidade.get().getId();
		} else {
			return null;
		}
	}

	public TipoFatorConversao getOperacao() {
		return Operacao.get();
	}

	public void setOperacao(TipoFatorConversao operacao) {
		Operacao.set(operacao);
	}
	
	public void setOperacaoInteger(Integer operacao) {
		Operacao.set(TipoFatorConversao.values()[operacao]);
	}


	public Float getFator() {
		return Fator.get();
	}

	public void setFator(Float fator) {
		Fator.set(fator);
	}
	
	public Float getFatorConversao() {
		return FatorConversao.get();
	}

	
	public void setFatorConversao(Float fatorConversao) {
		FatorConversao.set(fatorConversao);
	}
	
	public void setProduto(Produto produto)
	{
		this.mProduto = produto;
	}
	
}
