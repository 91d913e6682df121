/*
 * Maps one row of produto_codigo_barra onto a record whose three columns each sit in a
 * TrackableField, read and written through plain getters and setters; the product link stays a
 * bare integer id and is never loaded as an object.
 */
package melbeTec.model.produto;

import solvorio.trackable.TrackableField;

import futura.android.basedados.br.orm.ORMField;
import futura.android.basedados.br.orm.ORMTable;
import futura.android.basedados.br.sistema.BaseCadastro;

@ORMTable(TableName="produto_codigo_barra")
public class ProdutoCodigoBarra extends BaseCadastro {

	@ORMField(FieldName = "_id",PrimaryKey=true,Tipo = ORMField.BaseDadosFieldTipo.INTEGER)
	TrackableField<Integer> Id=new TrackableField<Integer>(0);
	
	@ORMField(FieldName = "codigo_barra",Tamanho=50,Tipo = ORMField.BaseDadosFieldTipo.STRING)
	TrackableField<String> CodigoBarra=new TrackableField<String>("");
	
	@ORMField(FieldName = "fk_produto",Tipo=ORMField.BaseDadosFieldTipo.INTEGER)
	TrackableField<Integer> Fk_Produto=new TrackableField<Integer>(null);

	public Integer getId() {
		return Id.get();
	}

	public void setId(Integer id) {
		this.Id.set(id);
	}

	public String getCodigoBarra() {
		return CodigoBarra.get();
	}

	public void setCodigoBarra(String codigoBarra) {
		this.CodigoBarra.set(codigoBarra);
	}
	
	public Integer getFk_Produto() {
		return Fk_Produto.get();
	}

	public void setFk_Produto(Integer fkProduto) {
		Fk_Produto.set(fkProduto);
	}
}
