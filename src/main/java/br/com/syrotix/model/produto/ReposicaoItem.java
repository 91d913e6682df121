/*
 * Represents one product line of a restock request, stored in "reposicao_item" with a parent id,
 * product lookup, barcode id, quantity and integration code. The product can be chosen by id,
 * barcode or reference, and setCarregarProdutoByType picks the route from the code type in
 * Parametros. The two combined types try one lookup and fall back to the other when it throws. The
 * id, barcode and reference setters act only in BROWSING state and only when the value differs
 * from the loaded product; after loading they sync the barcode id through
 * setProduto_cod_barraInteger. Failures are logged and rethrown outside LOADING, and an optional
 * grid-dialog listener can absorb barcode and reference misses.
 */
package br.com.syrotix.model.produto;

import android.util.Log;

import solvorio.trackable.TrackableField;

import br.com.syrotix.genericmodel.R;
import br.com.syrotix.produtograde.IProdutoGradeListener;

import futura.android.application.br.ExceptionRes;
import futura.android.basedados.br.orm.ORMField;
import futura.android.basedados.br.orm.ORMTable;
import futura.android.basedados.br.sistema.BaseCadastro;

import melbeTec.model.geral.Parametros;
import melbeTec.model.produto.ProdutoCodigoBarra;
import melbeTec.model.produto.ProdutoLoockup;

@ORMTable(TableName = "reposicao_item")
public class ReposicaoItem extends BaseCadastro {

    @ORMField(FieldName = "_id", Tipo = ORMField.BaseDadosFieldTipo.INTEGER, PrimaryKey = true)
    TrackableField<Integer> Id = new TrackableField<Integer>(0);

    @ORMField(FieldName = "fk_reposicao", Tipo = ORMField.BaseDadosFieldTipo.INTEGER, ForeignKey = true)
    TrackableField<Integer> Reposicao = new TrackableField<Integer>(null);

    @ORMField(FieldName = "fk_produto", Tipo = ORMField.BaseDadosFieldTipo.INTEGER, ForeignKey = true)
    TrackableField<ProdutoLoockup> Produto = new TrackableField<ProdutoLoockup>(new ProdutoLoockup());

    @ORMField(FieldName = "fk_codigo_barra", ForeignKey = true, Tipo = ORMField.BaseDadosFieldTipo.INTEGER)
    TrackableField<ProdutoCodigoBarra> Produto_cod_barra = new TrackableField<ProdutoCodigoBarra>(new ProdutoCodigoBarra());

    @ORMField(FieldName = "quantidade", Tipo = ORMField.BaseDadosFieldTipo.INTEGER)
    TrackableField<Integer> Quantidade = new TrackableField<Integer>(0);

    @ORMField(FieldName = "codigo_integracao", CodigoIntegracao = true, Tipo = ORMField.BaseDadosFieldTipo.STRING, Tamanho = 80)
    TrackableField<String> Codigo_Integracao = new TrackableField<String>(null);

    onNewProduto OnNewProduto = null;
    protected IProdutoGradeListener mProdutoGradeDialogListener;

    public void setProdutoGradeDialogListener(IProdutoGradeListener produtoGradeDialogListener) {
        mProdutoGradeDialogListener = produtoGradeDialogListener;
    }

    public interface onNewProduto {

        void NovoProduto(ReposicaoItem reposicaoItem) throws Exception;
        void CodBarrasNaoEncontrado(String codigo_barras, ReposicaoItem reposicaoItem) throws Exception;
        void ReferenciaNaoEncontrada(String referencia, ReposicaoItem reposicaoItem) throws Exception;
    }

    public ReposicaoItem() {
        super();
        // Starts at 1, so a fresh item passes the quantity check in Validar without an explicit
        // setQuantidade.
        this.Quantidade.set(1);
    }

    public Integer getId() {
        return Id.get();
    }
    public void setId(Integer id) {
        Id.set(id);
    }

    public Integer getReposicaoInteger() {
        return Reposicao.get();
    }
    public void setReposicaoInteger(Integer integer) {
        Reposicao.set(integer);
    }

    public ProdutoLoockup getProduto() {
        // A product id of 0 means no product is loaded; every product getter below returns null in
        // that case.
        if (Produto.get().getId() == 0) {
            return null;
        }
        return Produto.get();
    }

    public Integer getProdutoInteger() {
        if (Produto.get().getId() == 0) {
            return null;
        }
        return Produto.get().getId();
    }

    public String getProdutoDescricao() {
        if (Produto.get().getId() == 0) {
            return null;
        }
        return Produto.get().getDescricao();
    }

    public String getProdutoCodigoBarra() {
        if (Produto.get().getId() == 0) {
            return null;
        }
        return Produto.get().getCodigoBarra();
    }

    public String getProdutoCodigoReferencia() {
        if (Produto.get().getId() == 0) {
            return null;
        }
        return Produto.get().getReferencia();
    }

    public String getProdutoString() {
        if (Produto.get().getId() == 0) {
            return null;
        }
        return Produto.get().getId().toString();
    }

    public void setProdutoString(String valor) throws Exception {
        try {
            // An empty string is ignored. Non-numeric text such as "12a" makes Integer.valueOf
            // throw NumberFormatException, which the catch handles.
            if (!valor.equals("")) {
                setProdutoInteger(Integer.valueOf(valor));
            }

        } catch (Exception e) {
            Log.e("PedidoItem", "LoadProduto", e);
            if (getState() != BaseCadastroState.LOADING) {
                // Before rethrowing, the product and barcode ids currently held are passed to
                // fieldOnChange.
                fieldOnChange("fk_produto", Produto.get().getId());
                fieldOnChange("fk_codigo_barra", Produto.get().getCodigoBarraID());
                throw e;
            }
        }
    }

    public void setCarregarProdutoByType(String valor) throws Exception {
        if (!valor.equals("")) {
            // The configured code type decides how the typed text is interpreted.
            switch (Parametros.getInstace().getProdutoCodigoTipos()) {
                case CODIGO_BARRA:
                    setProdutoCodigoBarra(valor);
                    break;
                case REFERENCIA:
                    setProdutoCodigoReferencia(valor);
                    break;
                case ID:
                    Integer produto_id = 0;
                    try {
                        // Text that is not an int, such as "abc" or "99999999999", is reported as
                        // valor_maior_permitido_campos_id rather than as a parse error.
                        produto_id = Integer.valueOf(valor);
                    } catch (Exception e) {
                        throw new ExceptionRes(R.string.valor_maior_permitido_campos_id);
                    }

                    setProdutoInteger(produto_id);
                    break;
                case CODIGO_BARRA_REFERENCIA:
                    setProdutoCodigoBarraReferencia(valor);
                    break;
                case REFERENCIA_CODIGO_BARRA:
                    setProdutoReferenciaCodigoBarra(valor);
                    break;
            }
        }
    }

    /**
     * Mirrors the setter: the combined types report the code they try first, for example the
     * barcode for CODIGO_BARRA_REFERENCIA. The result is null when no product is loaded or no case
     * matches.
     */
    public String getCarregarProdutoByType() {
        switch (Parametros.getInstace().getProdutoCodigoTipos()) {
            case CODIGO_BARRA:
                return getProdutoCodigoBarra();
            case REFERENCIA:
                return getProdutoCodigoReferencia();
            case ID:
                return getProdutoString();
            case CODIGO_BARRA_REFERENCIA:
                return getProdutoCodigoBarra();
            case REFERENCIA_CODIGO_BARRA:
                return getProdutoCodigoReferencia();
        }

        return null;
    }

    private void setProdutoReferenciaCodigoBarra(String valor) throws Exception {
        try {
            // The reference is tried first and the barcode only if it throws. If the grid-dialog
            // listener absorbs the reference miss, nothing is thrown and the barcode is never
            // tried.
            setProdutoCodigoReferencia(valor);
        } catch (Exception e) {
            setProdutoCodigoBarra(valor);
        }
    }

    private void setProdutoCodigoBarraReferencia(String valor) throws Exception {
        try {
            // The barcode is tried first and the reference on any exception; an exception from the
            // fallback propagates to the caller.
            setProdutoCodigoBarra(valor);
        } catch (Exception e) {
            setProdutoCodigoReferencia(valor);
        }
    }

    public void setProdutoInteger(Integer valor) throws Exception {
        // Outside BROWSING the call does nothing at all, which leaves a product loaded by the ORM
        // untouched.
        if (getState() == BaseCadastroState.BROWSING) {
            try {
                // The reload is skipped when the same id is already loaded; with product 42
                // loaded, setting 42 is a no-op.
                if (getProdutoInteger() == null || !getProdutoInteger().equals(valor)) {
                    // CarregarProduto is called with the id in the first argument; barcode,
                    // reference and barcode id use the second, third and fifth positions in the
                    // sibling setters.
                    if (!Produto.get().CarregarProduto(valor, null, null, null, null, getState())) {
                        throw new ExceptionRes(R.string.produto_nao_encontrado);
                    }

                    setProduto_cod_barraInteger(Produto.get().getCodigoBarraID());
                }
            } catch (Exception e) {
                Log.e("ReposicaoItem", "LoadProduto", e);
                if (getState() != BaseCadastroState.LOADING) {
                    throw e;
                }
            }
        }
    }

    public void setProdutoCodigoBarra(String valor) throws Exception {
        if (getState() == BaseCadastroState.BROWSING) {
            try {
                // The reload runs only if the loaded barcode differs case-insensitively and the
                // input is not blank while nothing is loaded. For example, loaded "ABC" with input
                // "abc" is skipped, and nothing loaded with "  " is skipped.
                if ((getProdutoCodigoBarra() == null || !getProdutoCodigoBarra().equalsIgnoreCase(valor))
                        && (getProdutoCodigoBarra() != null || !valor.trim().equalsIgnoreCase(""))) {

                    if (!Produto.get().CarregarProduto(null, valor, null, null, null, getState()))
                        throw new ExceptionRes(R.string.produto_nao_encontrado);

                    setProduto_cod_barraInteger(Produto.get().getCodigoBarraID());
                }
            } catch (Exception e) {

                // If the listener's showDialogProdutoGrade returns true, the error is absorbed
                // without logging; if it returns false, the error is logged and rethrown outside
                // LOADING.
                if (mProdutoGradeDialogListener != null){
                    if (!mProdutoGradeDialogListener.showDialogProdutoGrade(valor)){
                        Log.e("ReposicaoItem", "LoadProduto", e);
                        if (getState() != BaseCadastroState.LOADING)
                            throw e;
                    }
                } else {
                    Log.e("ReposicaoItem", "LoadProduto", e);
                    if (getState() != BaseCadastroState.LOADING)
                        throw e;
                }
            }
        }
    }

    public void setProdutoCodigoReferencia(String valor) throws Exception {
        if (getState() == BaseCadastroState.BROWSING) {
            try {
                // Applies the same change and blank-input rules as the barcode setter, comparing
                // against the loaded product's reference.
                if ((getProdutoCodigoReferencia() == null || !getProdutoCodigoReferencia().equalsIgnoreCase(valor))
                        && (getProdutoCodigoReferencia() != null || !valor.trim().equalsIgnoreCase(""))) {

                    if (!Produto.get().CarregarProduto(null, null, valor, null, null, getState()))
                        throw new ExceptionRes(R.string.produto_nao_encontrado);

                    setProduto_cod_barraInteger(Produto.get().getCodigoBarraID());
                }
            } catch (Exception e) {

                if (mProdutoGradeDialogListener != null){
                    if (!mProdutoGradeDialogListener.showDialogProdutoGrade(valor)){
                        Log.e("ReposicaoItem", "LoadProduto", e);
                        if (getState() != BaseCadastroState.LOADING)
                            throw e;
                    }
                } else {
                    Log.e("ReposicaoItem", "LoadProduto", e);
                    if (getState() != BaseCadastroState.LOADING)
                        throw e;
                }
            }
        }
    }

    public Integer getProduto_cod_barraInteger() {
        return Produto.get().getCodigoBarraID();
    }

    public void setProduto_cod_barraInteger(Integer valor) throws Exception {
        // Unlike the other setters, this runs in any state, and it skips loading when the barcode
        // id is unchanged.
        if (getProduto_cod_barraInteger() == null || !getProduto_cod_barraInteger().equals(valor)) {
            try {
                if (!Produto.get().CarregarProduto(null, null, null, null, valor, getState()))
                    throw new ExceptionRes(R.string.produto_nao_encontrado);

                if (getState() == BaseCadastroState.BROWSING) {
                    // The recursive call re-enters with the id the product now reports. When that
                    // equals the current one, for example 7 and 7, the guard above stops the
                    // recursion.
                    setProduto_cod_barraInteger(Produto.get().getCodigoBarraID());
                }
            } catch (Exception e) {
                Log.e("ReposicaoItem", "LoadProduto", e);
                if (getState() != BaseCadastroState.LOADING)
                    throw e;
            }
        }
    }

    public Integer getQuantidade() {
        return Quantidade.get();
    }
    public void setQuantidade(Integer quantidade) {
        Quantidade.set(quantidade);
    }

    public String getCodigo_Integracao() { return Codigo_Integracao.get(); }
    public void setCodigo_Integracao(String codigoIntegracao) { Codigo_Integracao.set(codigoIntegracao); }

    public void setOnNewProduto (onNewProduto onNewProduto){
        OnNewProduto = onNewProduto;
    }

    @Override
    public void Validar() throws Exception {
        super.Validar();

        // Accepts 1 through 99999. Zero or negative values fail with the quantity-required
        // message, and 100000 fails with the too-large message.
        if (Quantidade.get().intValue() <= 0)
            throw new ExceptionRes(R.string.necessario_informar_quantidade);
        else if (Quantidade.get().intValue() > 99999)
            throw  new ExceptionRes(R.string.quantidade_maior_permitido);
    }
}
