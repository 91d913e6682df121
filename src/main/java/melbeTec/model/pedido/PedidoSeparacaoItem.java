/*
 * Maps one row of pedido_separacao_item, which links a separation to an order item with a quantity
 * and a separated flag. The order item is held as a loaded PedidoItem object rather than a bare
 * key. setPedidoItemInteger loads it by id, and while its id is still 0 the item getters return
 * null. Getters that return the item, its id or its sequence also call setLocalizacao, which looks
 * up the product's stock location through the order's company and caches it in Localizacao.
 */
package melbeTec.model.pedido;

import android.database.Cursor;
import android.util.Log;

import solvorio.trackable.TrackableField;

import br.com.syrotix.genericmodel.R;

import futura.android.application.br.ExceptionRes;
import futura.android.basedados.br.BaseDados;
import futura.android.basedados.br.orm.ORMField;
import futura.android.basedados.br.orm.ORMTable;
import futura.android.basedados.br.sistema.BaseCadastro;

@ORMTable(TableName = "pedido_separacao_item")
public class PedidoSeparacaoItem extends BaseCadastro {

    @ORMField(FieldName = "_id", PrimaryKey = true, Tipo = ORMField.BaseDadosFieldTipo.INTEGER)
    protected TrackableField<Integer> Id = new TrackableField<Integer>(0);
    @ORMField(FieldName = "fk_pedido_separacao", ForeignKey = true, Tipo = ORMField.BaseDadosFieldTipo.INTEGER)
    protected TrackableField<Integer> Fk_pedido_separacao = new TrackableField<Integer>(null);
    /**
     * Holds a whole PedidoItem; a fresh PedidoItem with id 0 means no item is linked, and every
     * item getter below checks for that id.
     */
    @ORMField(FieldName = "fk_pedido_item", ForeignKey = true, Tipo = ORMField.BaseDadosFieldTipo.INTEGER)
    protected TrackableField<PedidoItem> PedidoItem = new TrackableField<PedidoItem>(new PedidoItem());
    @ORMField(FieldName = "quantidade", Tipo = ORMField.BaseDadosFieldTipo.FLOAT)
    protected TrackableField<Float> Quantidade = new TrackableField<Float>(0f);
    @ORMField(FieldName = "separado", Tipo = ORMField.BaseDadosFieldTipo.SIMNAO_BOLLEAN)
    protected TrackableField<Boolean> Separado = new TrackableField<Boolean>(false);
    /**
     * Has no ORMField annotation, unlike the fields above; it is filled only by setLocalizacao.
     */
    protected TrackableField<String> Localizacao = new TrackableField<String>("");


    public Integer getId() {
        return Id.get();
    }

    public void setId(Integer Id) {
        this.Id.set(Id);
        // Reports the change under the column name "_id", passing the value read back from the
        // field.
        fieldOnChange("_id", this.Id.get());
    }

    public Integer getFk_pedido_separacaoInteger() {
        return Fk_pedido_separacao.get();
    }

    public void setFk_pedido_separacaoInteger(Integer Fk_pedido_separacao) {
        this.Fk_pedido_separacao.set(Fk_pedido_separacao);
    }

    public PedidoItem getPedidoItem() {
        if (PedidoItem.get().getId() == 0)
            return null;

        // Resolves the stock location as a side effect, so the first read of a linked item can run
        // two database queries.
        setLocalizacao();
        return PedidoItem.get();

    }

    public Integer getPedidoItemInteger() {
        if (PedidoItem.get().getId() == 0)
            return null;

        setLocalizacao();
        return PedidoItem.get().getId();
    }

    /**
     * Loads the order item into the held PedidoItem by id; a false return from LoadDB is turned
     * into an ExceptionRes so that it takes the same path as a load error.
     */
    public void setPedidoItemInteger(Integer Fk_pedido_item) throws Exception {
        try {
            if (!PedidoItem.get().LoadDB(Fk_pedido_item))
                throw new ExceptionRes(R.string.pedido_nao_encontrado);
        } catch (Exception ex) {
            Log.e("PedidoSeparacaoItem", "LoadPedido", ex);
            // During LOADING a missing item is only logged and execution falls through to the
            // final fieldOnChange. In other states the change is reported with whatever id the
            // item now holds, and then the exception is rethrown.
            if (this.getState() != BaseCadastroState.LOADING) {
                fieldOnChange("fk_pedido_item", PedidoItem.get().getId());
                throw ex;
            }
        }
        fieldOnChange("fk_pedido_item", PedidoItem.get().getId());
    }

    public Float getQuantidade() {
        return Quantidade.get();
    }

    public Integer getSequencia() {
        if (PedidoItem.get().getId() == 0)
            return null;
        setLocalizacao();
        return PedidoItem.get().getSequencia();
    }

    /**
     * Unlike getSequencia, this getter and the two barcode and reference getters below do not call
     * setLocalizacao.
     */
    public String getProdutoDescricao() {
        if (PedidoItem.get().getId() == 0)
            return null;

        return PedidoItem.get().getProdutoDescricao();
    }

    public String getCodigoBarra() {
        if (PedidoItem.get().getId() == 0)
            return null;

        return PedidoItem.get().getProdutoCodigoBarra();
    }

    public String getProdutoReferencia() {
        if (PedidoItem.get().getId() == 0)
            return null;

        return PedidoItem.get().getProdutoCodigoReferencia();
    }

    public Boolean getSeparado() {
        return Separado.get();
    }

    public void setSeparado(Boolean separado) {
        this.Separado.set(separado);
    }

    public void setQuantidade(Float quantidade) {
        this.Quantidade.set(quantidade);
    }

    public String getLocalizacao() {
        return Localizacao.get();
    }

    /**
     * Runs its queries only while no location has been cached and an item is linked, so later
     * calls cost nothing once a value is stored.
     */
    public void setLocalizacao() {
        if (Localizacao.get() == "" && PedidoItem.get().getId() != 0) {
            int fkPedido = PedidoItem.get().getFk_pedidoInteger();

            try {
                BaseDados db = BaseDados.getInstance();
                // The stock row is keyed by product and company, so the company is first read from
                // the order that owns this item.
                Cursor curPedido = db.select("select fk_empresa from pedido where _id = ?", new String[]{String.valueOf(fkPedido)});
                try {
                if (curPedido != null && curPedido.moveToFirst()) {
                    int fk_empresa = curPedido.getInt(0);
                    Cursor curProdutoEstoque = db.select("select local_estoque from produto_estoque where fk_produto = ?  and fk_empresa = ?", new String[]{String.valueOf(PedidoItem.get().getProduto().getId()), String.valueOf(fk_empresa)});

                    try {
                    // If there is no produto_estoque row, Localizacao keeps its empty value and
                    // the lookup runs again on the next call.
                    if (curProdutoEstoque != null && curProdutoEstoque.moveToFirst()) {
                        this.Localizacao.set(curProdutoEstoque.getString(0));
                    }
                    } finally {
                        if (curProdutoEstoque != null) curProdutoEstoque.close();
                    }
                }
                } finally {
                    if (curPedido != null) curPedido.close();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

}
