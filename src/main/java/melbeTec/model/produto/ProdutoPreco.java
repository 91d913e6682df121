/*
 * Maps one produto_preco row to an object linking a product id to a margin (lucro), a price
 * (valor) and a price table. Each column sits in an ORM-annotated TrackableField, and the
 * accessors only read or write that wrapper. The price table is kept as a whole TabelaPreco
 * object, reached through helpers that treat id 0 as no table.
 */
package melbeTec.model.produto;

import solvorio.trackable.TrackableField;

import futura.android.basedados.br.orm.ORMField;
import futura.android.basedados.br.orm.ORMField.BaseDadosFieldTipo;
import futura.android.basedados.br.orm.ORMTable;
import futura.android.basedados.br.sistema.BaseCadastro;
import futura.android.basedados.br.sistema.BaseCadastroUtil;

@ORMTable(TableName="produto_preco")
public class ProdutoPreco extends BaseCadastro
{
	@ORMField(FieldName="_id", PrimaryKey=true, Tipo= BaseDadosFieldTipo.INTEGER)
	TrackableField<Integer> Id = new TrackableField<Integer>(0);

	@ORMField(FieldName="fk_produto", Tipo= BaseDadosFieldTipo.INTEGER)
	TrackableField<Integer> Fk_Produto = new TrackableField<Integer>(null);

	@ORMField(FieldName="lucro", Tipo= BaseDadosFieldTipo.FLOAT)
	TrackableField<Float> Lucro = new TrackableField<Float>(0f);

	@ORMField(FieldName="valor", Tipo= BaseDadosFieldTipo.FLOAT)
	TrackableField<Float> Valor = new TrackableField<Float>(0f);

	@ORMField(FieldName = "fk_tabela_preco", ForeignKey=true, Tipo = BaseDadosFieldTipo.INTEGER)
	TrackableField<TabelaPreco> TabelaPreco = new TrackableField<TabelaPreco>(new TabelaPreco());


	public Integer getId()
	{
		return Id.get();
	}
	public void setId(Integer id)
	{
		Id.set(id);
	}

	public Integer getFk_Produto()
	{
		return Fk_Produto.get();
	}
	public void setFk_Produto(Integer fk_Produto)
	{
		Fk_Produto.set(fk_Produto);
	}

	public Float getLucro()
	{
		return Lucro.get();
	}
	public void setLucro(Float lucro)
	{
		Lucro.set(lucro);
	}

	public Float getValor()
	{
		return Valor.get();
	}
	public void setValor(Float valor)
	{
		Valor.set(valor);
	}

	/**
	 * A default TabelaPreco has id 0, so a new ProdutoPreco returns null here until a table with a
	 * real id is linked.
	 */
	public Integer getTabelaPrecoInteger()
	{
		if (TabelaPreco.get() != null && TabelaPreco.get().getId() != 0)
		{
			return TabelaPreco.get().getId();
		}
		else
		{
			return null;
		}
	}
	
	public String getTabelaPrecoDescricao()
	{
		if (TabelaPreco.get() != null && TabelaPreco.get().getId() != 0)
		{
			return TabelaPreco.get().getDescricao();
		}
		else
		{
			return null;
		}
	}
	
	public void setTabelaPrecoInteger(Integer id) throws Exception
	{
		BaseCadastroUtil.LoadForeginKey(this, TabelaPreco.get(), id);
	}
}
