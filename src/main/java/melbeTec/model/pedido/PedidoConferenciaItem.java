/*
 * Models one order item row of pedido_item, pairing the stored quantity with a separate Contagem
 * counter read and written through the interface. Product data lives in a ProdutoLoockup that
 * CarregarProduto reloads when the product ID or barcode ID changes, and the barcode ID is read
 * back from that lookup. Product getters treat lookup ID 0 as no product and return null or 0.
 * Lookup failures throw a not-found ExceptionRes unless the record is in LOADING state, where they
 * are swallowed.
 */
package melbeTec.model.pedido;

import solvorio.trackable.TrackableField;

import br.com.syrotix.genericmodel.R;

import futura.android.application.br.ExceptionRes;
import futura.android.basedados.br.orm.ORMField;
import futura.android.basedados.br.orm.ORMTable;
import futura.android.basedados.br.sistema.BaseCadastro;

import melbeTec.model.produto.ProdutoLoockup;

@ORMTable(TableName = "pedido_item")
public class PedidoConferenciaItem extends BaseCadastro implements PedidoConferenciaItemInterface {

    @ORMField(FieldName = "_id", PrimaryKey = true, Tipo = ORMField.BaseDadosFieldTipo.INTEGER)
    private TrackableField<Integer> Id;

    @ORMField(FieldName = "fk_produto", ForeignKey = true, Tipo = ORMField.BaseDadosFieldTipo.INTEGER)
    private TrackableField<ProdutoLoockup> Produto;

    @ORMField(FieldName = "fk_codigo_barra", ForeignKey = true, Tipo = ORMField.BaseDadosFieldTipo.INTEGER)
    private TrackableField<Integer> Fk_codigo_barra;

    @ORMField(FieldName = "quantidade", Tipo = ORMField.BaseDadosFieldTipo.FLOAT)
    private TrackableField<Float> Quantidade;

    @ORMField(FieldName = "sequencia", Tipo = ORMField.BaseDadosFieldTipo.INTEGER)
    private TrackableField<Integer> Sequencia;


    /**
     * Campos relativos a contagem do produto;
     */
    private TrackableField<Float> Contagem;


    public PedidoConferenciaItem() {
        Id = new TrackableField<Integer>(0);
        // Starts as a lookup object rather than null, so every getter can call Produto.get()
        // directly without a null check.
        Produto = new TrackableField<ProdutoLoockup>(new ProdutoLoockup());
        Fk_codigo_barra = new TrackableField<>(null);

        Sequencia = new TrackableField<Integer>(0);
        Quantidade = new TrackableField<Float>(0.00f);


        // Starts at 0 and has no ORMField annotation, so unlike the fields above it carries no
        // column mapping.
        Contagem = new TrackableField<Float>(0.00f);

    }

    public Integer getId() {
        return this.Id.get();
    }

    public void setId(Integer id) {
        Id.set(id);
    }

    @Override
    public float getQuantidade() {
        return Quantidade.get();
    }

    @Override
    public int getPedidoItemId() {
        return getId();
    }

    public void setQuantidade(float quantidade) throws Exception {
        Quantidade.set(quantidade);
    }


    /**
     * Reads the barcode ID from the loaded product, so it reflects the last CarregarProduto call
     * rather than the Fk_codigo_barra field.
     */
    public Integer getFk_codigo_barraInteger() {
        return Produto.get().getCodigoBarraID();
    }

    /**
     * Reloads the product by barcode only when the current barcode ID is null or differs, so
     * passing the same value again does no lookup. A not-found result or any other exception is
     * rethrown unless the record is LOADING.
     */
    public void setFk_codigo_barraInteger(Integer codigoBarra) throws Exception {
        if ((getFk_codigo_barraInteger() == null) || (!getFk_codigo_barraInteger().equals(codigoBarra))) {
            try {
                if (Produto.get().CarregarProduto(null, null, null, null, codigoBarra, getState())) {

                    // While browsing, re-enters with the ID the lookup resolved; when that ID is
                    // non-null it now equals the current one, so the nested call stops at the
                    // first check.
                    if (getState() == BaseCadastroState.BROWSING)
                        setFk_codigo_barraInteger(Produto.get().getCodigoBarraID());
                } else {
                    throw new ExceptionRes(R.string.produto_nao_encontrado);

                }
            } catch (Exception e) {
                if (getState() != BaseCadastroState.LOADING) {
                    throw e;
                }

            }

        }
    }

    public ProdutoLoockup getProduto() {
        return Produto.get().getId() == 0 ? null : Produto.get();
    }

    @Override
    public int getProdutoInteger() {
        return Produto.get().getId() == 0 ? 0 : Produto.get().getId();
    }

    /**
     * Acts only in BROWSING state and ignores the call otherwise. Loads by product ID when none is
     * loaded or the ID differs, then passes the product's barcode ID to setFk_codigo_barraInteger,
     * which does nothing more when that ID is non-null because it already matches.
     */
    public void setProdutoInteger(Integer produto) throws Exception {
        if (getState() == BaseCadastroState.BROWSING) {
            try {
                if ((getProdutoInteger() == 0) || (getProdutoInteger() != produto)) {
                    if (Produto.get().CarregarProduto(produto, null, null, null, null, getState())) {
                        setFk_codigo_barraInteger(Produto.get().getCodigoBarraID());
                    } else {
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

    @Override
    public int getSequencia() {
        return Sequencia.get();
    }

    @Override
    public void setSequencia(int sequencia) {
        this.Sequencia.set(sequencia);
    }

    @Override
    public String getProdutoCodigoBarra() {
        return Produto.get().getId() == 0 ? null : Produto.get().getCodigoBarra();
    }


    public String getProdutoCodigoReferencia() {
        return Produto.get().getId() == 0 ? null : Produto.get().getReferencia();
    }

    @Override
    public String getProdutoDescricao() {
        return Produto.get().getId() == 0 ? null : Produto.get().getDescricao();
    }

    @Override
    public float getContagem() {
        return Contagem.get();
    }

    @Override
    public void setContagem(float contagem) {
        Contagem.set(contagem);
    }
}
