/*
 * Models one row of pedido_conferencia_item, linking a product to a parent record through
 * fk_pedido_conferencia with an expected quantity, a confirmed quantity and a volume sequence.
 * Product details come from a ProdutoLoockup reloaded by setProdutoInteger, and the getters treat
 * lookup ID 0 as no product, returning null or 0. Only setId reports its change through
 * fieldOnChange; the other setters just update their tracked field.
 */
package melbeTec.model.pedido;

import solvorio.trackable.TrackableField;

import br.com.syrotix.genericmodel.R;

import futura.android.application.br.ExceptionRes;
import futura.android.basedados.br.orm.ORMField;
import futura.android.basedados.br.orm.ORMTable;
import futura.android.basedados.br.sistema.BaseCadastro;

import melbeTec.model.produto.ProdutoLoockup;

@ORMTable(TableName = "pedido_conferencia_item")
public class PedidoConferenciaVendaItem extends BaseCadastro {

    @ORMField(FieldName = "_id", PrimaryKey = true, Tipo = ORMField.BaseDadosFieldTipo.INTEGER)
    protected TrackableField<Integer> Id;

    @ORMField(FieldName = "fk_pedido_conferencia", ForeignKey = true, Tipo = ORMField.BaseDadosFieldTipo.INTEGER)
    protected TrackableField<Integer> Fk_pedido_conferencia;

    @ORMField(FieldName = "fk_produto", ForeignKey = true, Tipo = ORMField.BaseDadosFieldTipo.INTEGER)
    protected TrackableField<ProdutoLoockup> Produto;

    @ORMField(FieldName = "quantidade", Tipo = ORMField.BaseDadosFieldTipo.FLOAT)
    protected TrackableField<Float> Quantidade;

    @ORMField(FieldName = "quantidade_conf", Tipo = ORMField.BaseDadosFieldTipo.FLOAT)
    protected TrackableField<Float> QuantidadeConferida;

    @ORMField(FieldName = "sequencia_volume", Tipo = ORMField.BaseDadosFieldTipo.INTEGER)
    protected TrackableField<Integer> SequenciaVolume;


    public PedidoConferenciaVendaItem() {
        // Numeric fields start at 0 and the parent link at null, so a new item has no parent until
        // setFk_pedido_conferenciaInteger is called.
        Id = new TrackableField<>(0);
        Fk_pedido_conferencia = new TrackableField<>(null);
        Produto = new TrackableField<>(new ProdutoLoockup());
        Quantidade = new TrackableField<>(0f);
        QuantidadeConferida = new TrackableField<>(0f);
        SequenciaVolume = new TrackableField<>(0);
    }

    public Integer getId() {
        return this.Id.get();
    }

    public void setId(Integer id) {
        Id.set(id);
        // Passes the value just stored, so listeners see the new ID rather than the old one.
        fieldOnChange("_id", Id.get());
    }


    public Integer getFk_pedido_conferenciaInteger() {
        return this.Fk_pedido_conferencia.get();
    }

    public void setFk_pedido_conferenciaInteger(Integer fkPedidoConferencia) {
        this.Fk_pedido_conferencia.set(fkPedidoConferencia);
    }

    public Integer getSequenciaVolume() {
        return this.SequenciaVolume.get();
    }

    public void setSequenciaVolume(Integer sequenciaVolume) {
        this.SequenciaVolume.set(sequenciaVolume);
    }

    public Float getQuantidade() {
        return Quantidade.get();
    }

    public void setQuantidade(Float quantidade) {
        Quantidade.set(quantidade);
    }


    public Float getQuantidadeConferida() {
        return QuantidadeConferida.get();
    }

    public void setQuantidadeConferida(Float quantidadeConferida) {
        QuantidadeConferida.set(quantidadeConferida);
    }

    public ProdutoLoockup getProduto() {
        return Produto.get().getId() == 0 ? null : Produto.get();
    }

    public String getProdutoDescricao() {
        return Produto.get().getId() == 0 ? null : Produto.get().getDescricao();
    }

    public String getProdutoCodigoBarra() {
        return Produto.get().getId() == 0 ? null : Produto.get().getCodigoBarra();
    }

    /**
     * Yields 0 when no product is loaded, which setProdutoInteger uses as its empty case.
     */
    public int getProdutoInteger() {
        return Produto.get().getId() == 0 ? 0 : Produto.get().getId();
    }

    /**
     * Reloads the product only in BROWSING state and only when none is loaded or the ID differs;
     * other states ignore the call. Unlike PedidoConferenciaItem, no barcode ID is pushed
     * afterwards. A not-found result throws ExceptionRes, and any exception is rethrown unless the
     * record is LOADING.
     */
    public void setProdutoInteger(Integer produto) throws Exception {
        if (getState() == BaseCadastroState.BROWSING) {
            try {
                if ((getProdutoInteger() == 0) || (getProdutoInteger() != produto)) {
                    // This CarregarProduto overload takes one more null argument than the one
                    // PedidoConferenciaItem calls; only the product ID is supplied.
                    if (!Produto.get().CarregarProduto(produto, null, null, null, null, null, getState())) {
                        throw new ExceptionRes(R.string.produto_nao_encontrado);
                    }
                }
            } catch (Exception e) {
                if (getState() != BaseCadastroState.LOADING) {
                    throw e;
                }
            }
        }
    }

    public String getProdutoCodigoReferencia() {
        return Produto.get().getId() == 0 ? null : Produto.get().getReferencia();
    }

}
