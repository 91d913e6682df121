/*
 * Models a restock request stored in the "reposicao" table, holding the company, requester,
 * restocker, timestamp, status and integration code, plus the list of ReposicaoItem lines. AddItem
 * either merges the quantity into an existing line for the same product, when Parametros enables
 * product grouping, or appends the item. AddItem, RemoveItem and LimpaItens all rebuild ListItens,
 * a display view of the lines. SetDefault fills the company from Parametros and the requester from
 * the current ControleAcesso user while in LOADING state. Validar then requires a company, a
 * requester and at least one item.
 */
package br.com.syrotix.model.produto;

import android.util.Log;

import solvorio.trackable.TrackableField;

import br.com.syrotix.genericmodel.R;
import br.com.syrotix.lib.tipo.TiposCadastro;

import futura.android.application.br.ExceptionRes;
import futura.android.basedados.br.orm.ORMField;
import futura.android.basedados.br.orm.ORMTable;
import futura.android.basedados.br.sistema.BaseCadastro;

import melbeTec.controleacesso.ControleAcesso;
import melbeTec.model.geral.CadastroLoockup;
import melbeTec.model.geral.Parametros;
import melbeTec.model.geral.Usuario;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

@ORMTable(TableName = "reposicao")
public class Reposicao extends BaseCadastro {

    @ORMField(FieldName = "_id", Tipo = ORMField.BaseDadosFieldTipo.INTEGER, PrimaryKey = true)
    TrackableField<Integer> Id = new TrackableField<Integer>(0);

    @ORMField(FieldName = "fk_empresa", Tipo = ORMField.BaseDadosFieldTipo.INTEGER, ForeignKey = true)
    TrackableField<CadastroLoockup> Empresa = new TrackableField<CadastroLoockup>(new CadastroLoockup());

    @ORMField(FieldName = "fk_solicitador", Tipo = ORMField.BaseDadosFieldTipo.INTEGER, ForeignKey = true)
    TrackableField<Usuario> Solicitador = new TrackableField<Usuario>(new Usuario());

    @ORMField(FieldName = "fk_repositor", Tipo = ORMField.BaseDadosFieldTipo.INTEGER, ForeignKey = true)
    TrackableField<Usuario> Repositor = new TrackableField<Usuario>(new Usuario());

    @ORMField(FieldName = "data_hora", Tipo = ORMField.BaseDadosFieldTipo.DATETIME)
    TrackableField<Date> DataHora = new TrackableField<Date>(new Date());

    @ORMField(FieldName = "status", Tipo = ORMField.BaseDadosFieldTipo.ENUM)
    TrackableField<ReposicaoStatus> Status = new TrackableField<>(ReposicaoStatus.AGUARDANDO);

    @ORMField(FieldName = "codigo_integracao", CodigoIntegracao = true, Tipo = ORMField.BaseDadosFieldTipo.STRING, Tamanho = 80)
    TrackableField<String> Codigo_Integracao = new TrackableField<String>(null);

    /**
     * Derived display rows, one map per item with the keys cod_barra, descricao and quantidade. It
     * has no ORMField annotation and is only rebuilt by setListItens.
     */
    private TrackableField<ArrayList<HashMap<String, String>>> ListItens = new TrackableField<ArrayList<HashMap<String, String>>>(new ArrayList<HashMap<String, String>>());

    private ArrayList<ReposicaoItem> ReposicaoItens = new ArrayList<ReposicaoItem>();
    /**
     * Items passed to RemoveItem are kept here, apart from the active list, and only LimpaItens
     * empties it.
     */
    private ArrayList<ReposicaoItem> ReposicaoItensDeletado = new ArrayList<ReposicaoItem>();

    public Reposicao() { }

    public Integer getId() { return Id.get(); }
    public void setId(Integer id) { Id.set(id); }

    /**
     * Returns the live list rather than a copy, so adding to it directly bypasses grouping and
     * leaves ListItens stale.
     */
    public ArrayList<ReposicaoItem> getReposicaoItens() { return ReposicaoItens; }
    public ArrayList<ReposicaoItem> getReposicaoItensDeletados() { return ReposicaoItensDeletado; }

    // Builds the display list with the most recently added items first
    public void setListItens() {

        ArrayList<HashMap<String, String>> aux = new ArrayList<HashMap<String, String>>();

        // Walks from the last index down to 0, so items added as A, B, C produce rows C, B, A; an
        // empty item list yields an empty row list.
        int n = ReposicaoItens.size() - 1;

        while (n >= 0) {

            ReposicaoItem pedidoItem = ReposicaoItens.get(n);

            HashMap<String, String> map = new HashMap<String, String>();

            map.put("cod_barra", pedidoItem.getProdutoCodigoBarra());
            map.put("descricao", pedidoItem.getProdutoDescricao());
            // Quantity is stored as text, so 5 becomes "5".
            map.put("quantidade", String.valueOf(pedidoItem.getQuantidade()));
            aux.add(map);
            n--;
        }
        ListItens.set(aux);
    }
    public ArrayList<HashMap<String, String>> getListItens() { return ListItens.get();}
    public void AddItem(ReposicaoItem item) {
        // Merging is tried first; only the append path rebuilds the view here, because
        // addItemAgrupamento rebuilds it itself when it merges.
        if (!addItemAgrupamento(item)) {
            ReposicaoItens.add(item);
            setListItens();
        }
    }

    private boolean addItemAgrupamento(ReposicaoItem pedidoItem) {
        // With grouping off, an item for a product already in the list is appended as a separate
        // line.
        if (!Parametros.getInstace().getAgrupamentoProduto()) return false;

        for (int o = 0; o < getReposicaoItens().size(); o++) {
            ReposicaoItem pedidoItemExistente = getReposicaoItens().get(o);

            // Matches on product id, so both items must have a product loaded, since getProduto
            // returns null when the id is 0.
            if (pedidoItemExistente.getProduto().getId().equals(pedidoItem.getProduto().getId())) {

                try {
                    // Only the first matching line absorbs the quantity: an existing 3 plus an
                    // incoming 2 becomes 5, and the incoming object itself is never stored.
                    pedidoItemExistente.setQuantidade(pedidoItemExistente.getQuantidade() + pedidoItem.getQuantidade());
                    setListItens();
                    return true;
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        }

        return false;
    }

    public void RemoveItem(ReposicaoItem item) {
        ReposicaoItens.remove(item);
        // The removed item moves from the active list to the deleted list before the view is
        // rebuilt.
        ReposicaoItensDeletado.add(item);
        setListItens();
    }

    public void LimpaItens() {
        // The deleted list is cleared as well, so any record of earlier removals is dropped along
        // with the items.
        ReposicaoItensDeletado.clear();

        ReposicaoItens.clear();

        setListItens();
    }

    @Override
    public void SetDefault() {
        super.SetDefault();
        try {

            Parametros parametros = Parametros.getInstace();
            // LOADING is set before the setters so that setEmpresaInteger and
            // setSolicitadorInteger only log lookup failures instead of throwing, and the
            // active-company check is skipped.
            setState(BaseCadastroState.LOADING);
            setEmpresaInteger(parametros.getEmpresaInteger());
            ControleAcesso mControleAcesso = ControleAcesso.getInstance();
            setSolicitadorInteger(mControleAcesso.getUser_current().getId());
            setState(BaseCadastroState.BROWSING);

        } catch (Exception e) {
            // Restores BROWSING on failure too, so a failing lookup such as getUser_current does
            // not leave the object stuck in LOADING.
            setState(BaseCadastroState.BROWSING);
            Log.e("Pedido", "Constructor", e);
        }
    }

    @Override
    public void Validar() throws Exception {
        super.Validar();

        // Checks run in order: company, then requester, then items. Only the first failure is
        // reported.
        if (getEmpresaInteger() == null)
            throw new ExceptionRes(R.string.digite_a_empresa);
        if (getSolicitadorInteger() == null)
            throw new ExceptionRes(R.string.usuario_padrao_nao_configurado);
        if (getReposicaoItens().isEmpty())
            throw new ExceptionRes(R.string.insira_um_item);
    }

    public Integer getEmpresaInteger() {
        // An id of 0 counts as unset and is reported as null, which is what Validar tests for.
        if (Empresa.get() == null || Empresa.get().getId() == 0)
            return null;
        return Empresa.get().getId();
    }
    public void setEmpresaInteger(Integer valor) throws Exception {
        try {
            if (!Empresa.get().LoadDB(valor))
                throw new ExceptionRes(R.string.empresa_nao_encontrada);
            // Outside LOADING, a loaded company must also have chk_empresa true and status ATIVO.
            // Otherwise the lookup is reloaded with 0 and the call fails with the same not-found
            // message.
            if ((!Empresa.get().getChk_empresa() || Empresa.get().getStatus() != TiposCadastro.CadastroStatus.ATIVO) && getState() != BaseCadastroState.LOADING) {
                Empresa.get().LoadDB(0);
                throw new ExceptionRes(R.string.empresa_nao_encontrada);
            }
        } catch (Exception e) {
            Log.e("Reposicao", "LoadEmpresa", e);
            // Errors are rethrown only outside LOADING; during SetDefault they are logged and
            // swallowed.
            if (getState() != BaseCadastroState.LOADING)
                throw e;
        }
    }
    public String getEmpresaFantasia() { return Empresa.get() == null || Empresa.get().getId() == 0 ? null : Empresa.get().getFantasia(); }

    public Integer getSolicitadorInteger() {
        if (Solicitador.get() == null || Solicitador.get().getId() == 0)
            return null;

        return Solicitador.get().getId();
    }

    public void setSolicitadorInteger(Integer valor) throws Exception {
        try {
            // Same load pattern as the company, but there is no status check on the user.
            if (!Solicitador.get().LoadDB(valor))
                throw new ExceptionRes(R.string.usuario_nao_encontrado);
        } catch (Exception e) {
            Log.e("Reposicao", "LoadSysUsuario", e);
            if (getState() != BaseCadastroState.LOADING)
                throw e;
        }
    }
    public String getSolicitadorNome() {
        if (Solicitador.get() == null || Solicitador.get().getId() == 0)
            return null;

        return Solicitador.get().getNome();
    }

    public Integer getRepositorInteger() {
        if (Repositor.get() == null || Repositor.get().getId() == 0)
            return null;

        return Repositor.get().getId();
    }
    /**
     * The restocker follows the requester's pattern but is not filled by SetDefault.
     */
    public void setRepositorInteger(Integer valor) throws Exception {
        try {
            if (!Repositor.get().LoadDB(valor))
                throw new ExceptionRes(R.string.usuario_nao_encontrado);
        } catch (Exception e) {
            Log.e("Reposicao", "LoadSysUsuario", e);
            if (getState() != BaseCadastroState.LOADING)
                throw e;
        }
    }
    public String getRepositorNome() {
        if (Repositor.get() == null || Repositor.get().getId() == 0)
            return null;

        return Repositor.get().getNome();
    }

    public Date getDataHora() { return DataHora.get(); }
    public void setDataHora(Date data_hora) { DataHora.set(data_hora); }

    public ReposicaoStatus getStatus() { return Status.get(); }
    public void setStatus(ReposicaoStatus valor) { Status.set(valor); }

    public Integer getStatusInteger() { return Status.get().ordinal(); }
    /**
     * Maps by ordinal, so 0 is AGUARDANDO and 1 is REPOSTO; an index outside 0..1 throws
     * ArrayIndexOutOfBoundsException. getStatusInteger uses the same ordinals, so reordering the
     * constants changes what a given integer means.
     */
    public void setStatusInteger(Integer indice) { Status.set(ReposicaoStatus.values()[indice]); }

    public String getCodigo_Integracao() { return Codigo_Integracao.get(); }
    public void setCodigo_Integracao(String codigoIntegracao) { Codigo_Integracao.set(codigoIntegracao); }

    public enum ReposicaoStatus {
        AGUARDANDO,

        REPOSTO;
    }

}
