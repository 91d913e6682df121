/*
 * Maps one produto_subgrupo row to an object whose identity follows its database id. The row holds
 * an id and a description of up to 50 characters.
 */
package melbeTec.model.produto;

import solvorio.trackable.TrackableField;

import futura.android.basedados.br.orm.ORMField;
import futura.android.basedados.br.orm.ORMField.BaseDadosFieldTipo;
import futura.android.basedados.br.orm.ORMTable;
import futura.android.basedados.br.sistema.BaseCadastro;

@ORMTable(TableName="produto_subgrupo")
public class ProdutoSubGrupo extends BaseCadastro
{
	@ORMField(FieldName="_id", PrimaryKey=true, Tipo= BaseDadosFieldTipo.INTEGER)
	TrackableField<Integer> Id = new TrackableField<Integer>(0);

	@ORMField(FieldName="descricao", Tamanho=50, Tipo= BaseDadosFieldTipo.STRING)
	TrackableField<String> Descricao = new TrackableField<String>("");


	public Integer getId()
	{
		return Id.get();
	}
	public void setId(Integer id)
	{
		Id.set(id);
	}

	public String getDescricao()
	{
		return Descricao.get();
	}
	public void setDescricao(String descricao)
	{
		Descricao.set(descricao);
	}

	
	@Override
	public String toString()
	{
		return this.getDescricao();
	}
	
	/**
	 * Equal only to itself or to another ProdutoSubGrupo with the same non-zero id. An unsaved
	 * object (id null or 0) equals nothing else, so two new subgroups stay distinct.
	 */
	@Override
	public boolean equals(Object o) 
	{
        if (this == o)
        {
            return true;
        }
 
        if (this.getId() == null || this.getId() == 0)
        {
        	return false;
        }
        else if (o instanceof ProdutoSubGrupo)
        {
            ProdutoSubGrupo sub = (ProdutoSubGrupo)o;
            
            if (sub.getId() == null || sub.getId() == 0)
            {
            	return false;
            }
            else if (this.getId().intValue() == sub.getId().intValue())
            {
            	return true;
            }
            else
            {
            	return false;
            }
        }
        else
        {
        	return false;
        }
	}

	/**
	 * Hashes on the id so equal objects share a hash, e.g. id 7 gives 7. Unsaved objects (id null
	 * or 0) all hash to 0, which is allowed since they never equal one another.
	 */
	@Override
	public int hashCode()
	{
		Integer id = this.getId();
		return (id == null) ? 0 : id.intValue();
	}
}
