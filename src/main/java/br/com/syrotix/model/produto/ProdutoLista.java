/*
 * Maps a product list to the produto_lista table, with header fields held in TrackableField
 * wrappers and its items kept in memory. Items go in through AddItem, which merges them into an
 * existing item for the same product when the grouping parameter is on and otherwise appends them.
 * RemoveItem moves an item into a separate deleted list. Every change to the items rebuilds
 * ListItens, a list of string maps for display. SetDefault fills the header from Parametros and
 * the current user while the state is LOADING, and Validar enforces the rules for each list type.
 */
package br.com.syrotix.model.produto;

import android.util.Log;

import solvorio.trackable.TrackableField;

import br.com.syrotix.genericmodel.R;
import br.com.syrotix.lib.tipo.TiposCadastro;

import futura.android.application.br.ApplicationContext;
import futura.android.application.br.ExceptionRes;
import futura.android.basedados.br.orm.ORMField;
import futura.android.basedados.br.orm.ORMTable;
import futura.android.basedados.br.sistema.BaseCadastro;

import melbeTec.controleacesso.ControleAcesso;
import melbeTec.model.geral.CadastroLoockup;
import melbeTec.model.geral.Parametros;
import melbeTec.model.geral.Usuario;
import melbeTec.model.produto.TabelaPreco;
import melbeTec.utils.GenericUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

@ORMTable(TableName = "produto_lista")
public class ProdutoLista extends BaseCadastro {

    /**
     * Derived from ProdutoListaItens by setListItens and never edited directly; each map holds the
     * keys "descricao" and "quantidade". It carries no ORMField annotation, unlike the column
     * fields.
     */
    private TrackableField<ArrayList<HashMap<String, String>>> ListItens = new TrackableField<>(new ArrayList<HashMap<String, String>>());

    private ArrayList<ProdutoListaItem> ProdutoListaItens = new ArrayList<>();
    /**
     * Receives every item passed to RemoveItem; only LimpaItens empties it.
     */
    private ArrayList<ProdutoListaItem> ProdutoListaItensDeletado = new ArrayList<>();

    /**
     * Persisted by ordinal through getStatusInteger and setStatusInteger, so reordering the
     * constants changes what stored rows mean. toString reads a string resource through
     * ApplicationContext, so it needs the application context to be available.
     */
    public static enum ProdutoListaStatus {
        ATIVO(R.string.Ativo),
        INATIVO(R.string.Inativo);

        private int mValue;

        ProdutoListaStatus(int mValue) {
            this.mValue = mValue;
        }

        @Override
        public String toString() {
            return ApplicationContext.get().getString(mValue);
        }
    }

    /**
     * Stored by ordinal like the status, so new constants must go at the end. LISTACOMPRA and
     * LISTACOMPRAMOBILE share the same label resource, so toString alone cannot tell them apart.
     */
    public static enum ProdutoListaTipo {
        ETIQUETA(R.string.Lista_Impressao),
        BALANCO(R.string.Balanco),

        VERIFICACAOESTOQUE(R.string.VerificacaoDeEstoque),
        LISTAVENDAS(R.string.ListaDeVendas),
        LISTACOMPRA(R.string.CompraInteligente),
        LISTADEVOLUCAOCOMPRA(R.string.devolucao_compra),
        LISTAESCOLAR(R.string.lista_escolar),
        VASILHAME(R.string.vasilhame),
        LISTACASAMENTO(R.string.lista_casamento),
        LISTACOMPRAMOBILE(R.string.CompraInteligente);

        private int mValue;

        ProdutoListaTipo(int mValue) {
            this.mValue = mValue;
        }

        @Override
        public String toString() {
            return ApplicationContext.get().getString(mValue);
        }
    }

    @ORMField(FieldName = "_id", Tipo = ORMField.BaseDadosFieldTipo.INTEGER, PrimaryKey = true)
    TrackableField<Integer> Id = new TrackableField<>(0);

    public Integer getId() {
        return Id.get();
    }

    public void setId(Integer id) {
        Id.set(id);
    }

    @ORMField(FieldName = "fk_empresa", Tipo = ORMField.BaseDadosFieldTipo.INTEGER, ForeignKey = true)
    TrackableField<CadastroLoockup> Empresa = new TrackableField<>(new CadastroLoockup());

    /**
     * Id 0 counts as no company, so callers get null both when the lookup is missing and when it
     * was never loaded.
     */
    public Integer getEmpresaInteger() {
        if (Empresa.get() == null || Empresa.get().getId() == 0) {
            return null;
        } else {
            return Empresa.get().getId();
        }
    }

    /**
     * Fails when LoadDB finds no company, or when the record is not flagged as a company or is not
     * ATIVO. During LOADING the inactive case is accepted and any exception is only logged, so
     * existing records still load. In other states the error reaches the caller.
     */
    public void setEmpresaInteger(Integer id) throws Exception {
        try {
            if (!Empresa.get().LoadDB(id)) {
                throw new ExceptionRes(R.string.empresa_nao_encontrada);
            }
            if (!Empresa.get().getChk_empresa() || Empresa.get().getStatus() != TiposCadastro.CadastroStatus.ATIVO) {
                if (getState() != BaseCadastroState.LOADING) {
                    // Before throwing, the lookup is reloaded with id 0, the value the getters
                    // treat as unset.
                    Empresa.get().LoadDB(0);
                    throw new ExceptionRes(R.string.empresa_nao_encontrada);
                }
            }
        } catch (Exception e) {
            Log.e("Reposicao", "LoadEmpresa", e);
            if (getState() != BaseCadastroState.LOADING) {
                throw e;
            }
        }
    }

    public String getEmpresaFantasia() {
        if (Empresa.get() == null || Empresa.get().getId() == 0) {
            return null;
        } else {
            return Empresa.get().getFantasia();
        }
    }

    @ORMField(FieldName = "fk_usuario", Tipo = ORMField.BaseDadosFieldTipo.INTEGER, ForeignKey = true)
    TrackableField<Usuario> Usuario = new TrackableField<>(new Usuario());

    public Integer getUsuarioInteger() {
        if (Usuario.get() == null || Usuario.get().getId() == 0) {
            return null;
        } else {
            return Usuario.get().getId();
        }
    }

    /**
     * Unlike the company setter, failures are only logged and there is no active-status check, so
     * a bad id never reaches the caller.
     */
    public void setUsuarioInteger(Integer id) {
        try {
            Usuario.get().LoadDB(id);
        } catch (Exception e) {
            Log.e("ProdutoLista", "LoadUsuario", e);
        }
    }

    public String getUsuarioNome() {
        if (Usuario.get() == null || Usuario.get().getId() == 0) {
            return null;
        } else {
            return Usuario.get().getNome();
        }
    }

    @ORMField(FieldName = "fk_tabela_preco", Tipo = ORMField.BaseDadosFieldTipo.INTEGER, ForeignKey = true)
    TrackableField<TabelaPreco> TabelaPreco = new TrackableField<>(new TabelaPreco());

    /**
     * Id 0 means no price table; both getters return null in that case.
     */
    public String getTabelaPrecoDescricao() {
        if (TabelaPreco.get().getId() != 0) {
            return TabelaPreco.get().getDescricao();
        }
        return null;
    }

    public Integer getTabelaPrecoInteger() {
        if (TabelaPreco.get().getId() == 0) {
            return null;
        } else {
            return TabelaPreco.get().getId();
        }
    }

    @ORMField(FieldName = "desconto_percentual", Tipo = ORMField.BaseDadosFieldTipo.FLOAT)
    protected TrackableField<Float> Desconto_percentual = new TrackableField<>((float) 0);

    public Float getDesconto_percentual() {
        return Desconto_percentual.get();
    }

    public void setDesconto_percentual(Float desconto_percentual) {
        this.Desconto_percentual.set(desconto_percentual);
    }

    public Integer getStatusInteger()
    {
        // ATIVO maps to 0 and INATIVO to 1. setStatusInteger(2) throws
        // ArrayIndexOutOfBoundsException, and null fails on unboxing.
        return Status.get().ordinal();
    }
    public void setStatusInteger(Integer Status)
    {
        this.Status.set(ProdutoListaStatus.values()[Status]);
    }

    @ORMField(FieldName = "status", Tipo = ORMField.BaseDadosFieldTipo.ENUM)
    TrackableField<ProdutoListaStatus> Status = new TrackableField<>(ProdutoListaStatus.ATIVO);

    public ProdutoListaStatus getStatus()
    {
        return Status.get();
    }

    public void setStatus(ProdutoListaStatus Status)
    {
        this.Status.set(Status);
    }

    public void setTabelaPrecoInteger(Integer id) {
        try {
            TabelaPreco.get().LoadDB(id);
        } catch (Exception e) {
            Log.e("ProdutoLista", "LoadTabelaPreco", e);
        }
    }

    public ArrayList<ProdutoListaItem> getProdutoListaItens() {
        return ProdutoListaItens;
    }

    public ArrayList<ProdutoListaItem> getProdutoListaItensDeletados() {
        return ProdutoListaItensDeletado;
    }

    /**
     * The item goes into the deleted list even if remove found nothing to remove.
     */
    public void RemoveItem(ProdutoListaItem pl) {
        ProdutoListaItens.remove(pl);
        ProdutoListaItensDeletado.add(pl);
        setListItens();
    }

    public void AddItem(ProdutoListaItem pl) {

        // When the item was merged, addItemAgrupamento has already rebuilt ListItens and pl itself
        // is not stored.
        if (!addItemAgrupamento(pl)) {
            ProdutoListaItens.add(pl);
            setListItens();
        }
    }

    // When product grouping is enabled, adds the quantity to an existing item of the same product
    private boolean addItemAgrupamento(ProdutoListaItem pl) {
        // When grouping is off, every AddItem call appends, even for a product already in the
        // list.
        if (!Parametros.getInstace().getAgrupamentoProduto()) {
            return false;
        }

        for (int i = 0; i < getProdutoListaItens().size(); i++) {
            ProdutoListaItem lista_item = getProdutoListaItens().get(i);
            // Only the first item with an equal product id is updated. For example, an existing
            // quantity of 2 plus an added 3 becomes 5, and the list keeps its size.
            if (lista_item.getProduto().getId().equals(pl.getProduto().getId())) {
                try {
                    lista_item.setQuantidade(lista_item.getQuantidade() + pl.getQuantidade());
                    setListItens();
                    return true;
                } catch (Exception e) {
                    // A failure from setQuantidade surfaces unchecked, and AddItem does not append
                    // the item.
                    throw new RuntimeException(e);
                }
            }
        }
        return false;
    }

    /**
     * Builds a new list rather than editing the old one, so ListItens.set receives a fresh value
     * after every item change.
     */
    public void setListItens() {
        ArrayList<HashMap<String, String>> list = new ArrayList<>();

        for (int i = 0; i < ProdutoListaItens.size(); i++) {
            ProdutoListaItem item = ProdutoListaItens.get(i);
            HashMap<String, String> map = new HashMap<>();

            map.put("descricao", item.getProdutoDescricao());
            map.put("quantidade", GenericUtils.formatarQuantidade(item.getQuantidade()));
            list.add(map);
        }
        ListItens.set(list);
    }

    /**
     * Also drops the deleted items, so removals made before this call are no longer reported by
     * getProdutoListaItensDeletados.
     */
    public void LimpaItens() {
        ProdutoListaItens.clear();
        ProdutoListaItensDeletado.clear();
        setListItens();
    }

    public ArrayList<HashMap<String, String>> getListItens() {
        return ListItens.get();
    }

    @ORMField(FieldName = "descricao", Tipo = ORMField.BaseDadosFieldTipo.STRING, Tamanho = 80)
    TrackableField<String> Descricao = new TrackableField<>(null);

    public String getDescricao()
    {
        return Descricao.get();
    }

    public void setDescricao(String descricao)
    {
        Descricao.set(descricao);
    }

    @ORMField(FieldName = "tipo", Tipo = ORMField.BaseDadosFieldTipo.ENUM)
    TrackableField<ProdutoListaTipo> Tipo = new TrackableField<>(ProdutoListaTipo.ETIQUETA);

    public Integer getTipoInteger() {
        return Tipo.get().ordinal();
    }

    /**
     * Takes an ordinal; values outside 0 to 9 throw ArrayIndexOutOfBoundsException.
     */
    public void setTipoInteger(Integer tipo) {
        this.Tipo.set(ProdutoListaTipo.values()[tipo]);
    }


    public ProdutoListaTipo getTipo() {
        return Tipo.get();
    }

    public void setTipo(ProdutoListaTipo tipo) {
        this.Tipo.set(tipo);
    }


    @ORMField(FieldName = "data_hora", Tipo = ORMField.BaseDadosFieldTipo.DATETIME)
    TrackableField<Date> DataHora = new TrackableField<>(new Date());

    public Date getDataHora()
    {
        return DataHora.get();
    }

    public void setDataHora(Date data_hora)
    {
        DataHora.set(data_hora);
    }

    @ORMField(FieldName = "codigo_integracao", Tipo = ORMField.BaseDadosFieldTipo.STRING, Tamanho = 80,CodigoIntegracao = true)
    TrackableField<String> Codigo_Integracao = new TrackableField<>(null);
    public String getCodigo_Integracao()
    {
        return Codigo_Integracao.get();
    }

    public void setCodigo_Integracao(String codigo_integracao)
    {
        this.Codigo_Integracao.set(codigo_integracao);
    }

    @Override
    public void Validar() throws Exception {
        super.Validar();
        if (getTipo() == ProdutoListaTipo.BALANCO) {
            if (getEmpresaInteger() == null) {
                throw new ExceptionRes(R.string.digite_a_empresa);
            }
        }

        if (getTipo() == ProdutoListaTipo.ETIQUETA) {
            if (getTabelaPrecoInteger() == null) {
                throw new ExceptionRes(R.string.digite_a_tabela_preco);
            }
        }

        if (getUsuarioInteger() == null) {
            throw new ExceptionRes(R.string.usuario_padrao_nao_configurado);
        }

        if (getProdutoListaItens().isEmpty()) {
            throw new ExceptionRes(R.string.insira_um_item);
        }
    }

    @Override
    public void SetDefault() {
        super.SetDefault();
        try {

            Parametros parametros = Parametros.getInstace();
            // LOADING makes setEmpresaInteger tolerate a missing or inactive default company
            // instead of throwing.
            this.setState(BaseCadastroState.LOADING);
            setEmpresaInteger(parametros.getEmpresaInteger());
            setTabelaPrecoInteger(parametros.getTabelaPrecoPadraoInteger());
            // The list's user defaults to the logged-in user from ControleAcesso.
            setUsuarioInteger(ControleAcesso.getInstance().getUser_current().getId());
            setTipo(ProdutoListaTipo.ETIQUETA);
            setStatus(ProdutoListaStatus.ATIVO);
            setDesconto_percentual((float) 0.0);
            this.setState(BaseCadastroState.BROWSING);

        } catch (Exception e) {
            // Restores BROWSING on failure too, so the object never stays in LOADING. Steps after
            // the failing call are skipped, and their fields keep the values they had before.
            this.setState(BaseCadastroState.BROWSING);
            Log.e("ProdutoLista","SetDefault",e);
        }
    }

}
