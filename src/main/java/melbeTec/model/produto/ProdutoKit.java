/*
 * Maps a row of produto_kit and also keeps in memory the list of its ProdutoKitItem entries, which
 * carry no ORM annotation here. Items are added one at a time or cleared all at once. The kit's
 * total quantity is summed from the items on each call.
 */
package melbeTec.model.produto;

import solvorio.trackable.TrackableField;

import futura.android.basedados.br.orm.ORMField;
import futura.android.basedados.br.orm.ORMTable;
import futura.android.basedados.br.sistema.BaseCadastro;

import java.util.ArrayList;

@ORMTable(TableName="produto_kit")
public class ProdutoKit extends BaseCadastro {

    @ORMField(FieldName = "_id",PrimaryKey=true,Tipo = ORMField.BaseDadosFieldTipo.INTEGER)
    TrackableField<Integer> Id = new TrackableField<Integer>(0);

    @ORMField(FieldName = "descricao",Tamanho=200,Tipo = ORMField.BaseDadosFieldTipo.STRING)
    TrackableField<String> Descricao = new TrackableField<String>("");

    @ORMField(FieldName = "fk_produto",Tipo=ORMField.BaseDadosFieldTipo.INTEGER)
    TrackableField<Integer> FkProduto = new TrackableField<Integer>(null);

    @ORMField(FieldName = "valor_unitario",Tipo = ORMField.BaseDadosFieldTipo.FLOAT)
    TrackableField<Float> ValorUnitario = new TrackableField<Float>(0f);


    /**
     * getProdutoKitItens returns this list directly, so changes a caller makes to that list change
     * the kit's items.
     */
    protected ArrayList<ProdutoKitItem> ProdutoKitItens = new ArrayList<ProdutoKitItem>();
    /**
     * Not read by getQuantidadeTotal, which recomputes the total from the items each time.
     */
    protected Float QuantidadeTotal=0f;

    public Integer getId() {
        return Id.get();
    }

    public void setId(Integer id) {
        Id.set(id);
    }

    public String getDescricao() {
        return Descricao.get();
    }

    public void setDescricao(String descricao) {
        Descricao.set(descricao);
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

    public ArrayList<ProdutoKitItem> getProdutoKitItens() {
        return ProdutoKitItens;
    }

    public void AddProdutoKitItens(ProdutoKitItem produtoKitItem) {
        this.ProdutoKitItens.add(produtoKitItem);
    }
    public void ClearProdutoKitItens()
    {
        this.ProdutoKitItens.clear();
    }

    public float getQuantidadeTotal() {
        // Adds item quantities as they are, so items of 2 and 1.5 give 3.5 and an empty list gives
        // 0; no item's PercentualPerda is applied.
        float quantidade = 0f;

        for(ProdutoKitItem p : ProdutoKitItens)
        {
            quantidade += p.getQuantidade();
        }

        return quantidade;

    }
}
