/*
 * Maps a row of produto_kit_item, one entry of a kit. It holds the kit id and the product id as
 * plain integers, plus Quantidade, ValorUnitario and PercentualPerda as floats that default to 0.
 * Its getters return primitive float by unboxing the stored Float.
 */
package melbeTec.model.produto;

import solvorio.trackable.TrackableField;

import futura.android.basedados.br.orm.ORMField;
import futura.android.basedados.br.orm.ORMTable;
import futura.android.basedados.br.sistema.BaseCadastro;

@ORMTable(TableName="produto_kit_item")
public class ProdutoKitItem extends BaseCadastro {

    @ORMField(FieldName = "_id",PrimaryKey=true,Tipo = ORMField.BaseDadosFieldTipo.INTEGER)
    TrackableField<Integer> Id = new TrackableField<Integer>(0);

    @ORMField(FieldName = "fk_produto_kit",Tipo=ORMField.BaseDadosFieldTipo.INTEGER)
    TrackableField<Integer> FkProdutoKit = new TrackableField<Integer>(null);

    @ORMField(FieldName = "fk_produto",Tipo=ORMField.BaseDadosFieldTipo.INTEGER)
    TrackableField<Integer> FkProduto = new TrackableField<Integer>(null);

    @ORMField(FieldName = "quantidade",Tipo = ORMField.BaseDadosFieldTipo.FLOAT)
    TrackableField<Float> Quantidade = new TrackableField<Float>(0f);

    @ORMField(FieldName = "valor_unitario",Tipo = ORMField.BaseDadosFieldTipo.FLOAT)
    TrackableField<Float> ValorUnitario = new TrackableField<Float>(0f);

    @ORMField(FieldName = "percentual_perda",Tipo = ORMField.BaseDadosFieldTipo.FLOAT)
    TrackableField<Float> PercentualPerda = new TrackableField<Float>(0f);

    public Integer getId() {
        return Id.get();
    }

    public void setId(Integer id) {
        Id.set(id);
    }

    public Integer getFkProdutoKit() {
        return FkProdutoKit.get();
    }

    public void setFkProdutoKit(Integer fkProdutoKit) {
        FkProdutoKit.set(fkProdutoKit);
    }

    public Integer getFkProduto() {
        return FkProduto.get();
    }

    public void setFkProduto(Integer fkProduto) {
        FkProduto.set(fkProduto);
    }

    public float getValorUnitario() {
        return ValorUnitario.get();
    }

    public void setValorUnitario(float valorUnitario) {
        ValorUnitario.set(valorUnitario);
    }

    public float getQuantidade() {
        return Quantidade.get();
    }

    public void setQuantidade(float quantidade) {
        Quantidade.set(quantidade);
    }

    public float getPercentualPerda() {
        return PercentualPerda.get();
    }

    public void setPercentualPerda(float percentualPerda) {
        PercentualPerda.set(percentualPerda);
    }

}
