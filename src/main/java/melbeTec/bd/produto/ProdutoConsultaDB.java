/*
 * Builds a filtered, ordered and paged product query over the produto table and holds the filter
 * state behind it. Each filter value lives in a Campo field that also remembers its initial value.
 * Setters fill these fields, and the size, color, brand, subgroup and promotion setters first load
 * the related record, so an id that does not load leaves nothing selected. getSQL supplies the
 * select list with computed price, unit, barcode and photo columns. getFiltro turns each filled
 * filter into a where-clause condition, and getOrdem, getLimit and getSkip supply ordering and
 * paging. getFiltros scans the Campo fields by reflection to list the visible active filters as
 * Filtro objects, and removerFiltro undoes one of them.
 */
package melbeTec.bd.produto;

import android.util.Log;

import solvorio.trackable.TrackableField;

import br.com.syrotix.genericmodel.R;

import futura.android.application.br.ApplicationContext;
import futura.android.basedados.br.BaseDadosUtil;
import futura.android.basedados.br.sistema.BaseCadastro;
import futura.android.basedados.br.sistema.BaseConsulta;
import futura.android.util.br.FuncoesUteis;

import melbeTec.config.promocao.PedidoDesconto;
import melbeTec.config.promocao.PedidoPromocao;
import melbeTec.model.produto.Produto;
import melbeTec.model.produto.ProdutoCor;
import melbeTec.model.produto.ProdutoLoockup;
import melbeTec.model.produto.ProdutoMarca;
import melbeTec.model.produto.ProdutoSubGrupo;
import melbeTec.model.produto.ProdutoTamanho;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

public class ProdutoConsultaDB extends BaseConsulta
{
    private Campo<Integer> mId = new Campo<>(Integer.class, null);
    private Campo<String> mDescricao = new Campo<>(String.class, null);
    private Campo<ProdutoLoockup.ProdutoStatus> mStatus = new Campo<>(ProdutoLoockup.ProdutoStatus.class, null);
    private Campo<String> mCodigoBarra = new Campo<>(String.class, null);
    private Campo<Integer> mGrupoId = new Campo<>(Integer.class, null);
    /**
     * The third constructor argument marks a field as shown by getFiltros; it is true for
     * subgroups, promotions, size, color, brand, the search text, lancamento and outras promocoes,
     * and false or absent for every other field.
     */
    private Campo<ArrayList<ProdutoSubGrupo>> mSubGrupos = new Campo<>(ArrayList.class, new ArrayList<ProdutoSubGrupo>(), true);
    private Campo<ArrayList<PedidoPromocao>> mPromocoes = new Campo<>(ArrayList.class, new ArrayList<PedidoPromocao>(), true);
    private Campo<ProdutoTamanho> mTamanho = new Campo<>(ProdutoTamanho.class, null, true);
    private Campo<ProdutoCor> mCor = new Campo<>(ProdutoCor.class, null, true);
    private Campo<ProdutoMarca> mMarca = new Campo<>(ProdutoMarca.class, null, true);
    private Campo<Integer> mTabelaPrecoId = new Campo<>(Integer.class, null);
    private Campo<String> mUnidade1 = new Campo<>(String.class, null);
    private Campo<String> mUnidade2 = new Campo<>(String.class, null);
    private Campo<String> mPesquisa = new Campo<>(String.class, null, true);
    /**
     * Defaults to DESCRICAO, which limpaFiltro also restores explicitly.
     */
    private Campo<ProdutoCnsOrdem> mOrdenacao = new Campo<>(ProdutoCnsOrdem.class, ProdutoCnsOrdem.DESCRICAO);
    private Campo<ArrayList<Integer>> mProdutoTipos = new Campo<>(ArrayList.class, new ArrayList<Integer>());
    private Campo<Integer> mPromocaoId = new Campo<>(Integer.class, null);
    /**
     * The fourth argument, given only to the two shown boolean flags, is a view id that
     * Campo.getId returns; every other Campo reports 0.
     */
    private Campo<Boolean> mLancamento = new Campo<>(Boolean.class, false, true, R.id.filtroProduto_lancamento);
    private Campo<Boolean> mSomenteComPreco = new Campo<>(Boolean.class, false);
    private Campo<Boolean> mOutrasPromocoes = new Campo<>(Boolean.class, false, true, R.id.filtroproduto_outraspromocoes);
    private Campo<Boolean> mCatalogo = new Campo<>(Boolean.class, false);
    private Campo<Boolean> mConsultaProdutosNovos = new Campo<>(Boolean.class, false);
    /**
     * Window in days for the lancamento filter: p.data_cadastro must be on or after
     * FuncoesUteis.getDateRetroativo(LANCAMENTO_DIAS).
     */
    private static final int LANCAMENTO_DIAS = 30;

    /**
     * Plain public lists outside the Campo mechanism, so getFiltros never reports them; a
     * non-empty mProdutosIds limits p._id with IN and a non-empty mProdutosNotIn excludes ids with
     * NOT IN.
     */
    public ArrayList<Integer> mProdutosIds = new ArrayList<>();
    public ArrayList<Integer> mProdutosNotIn = new ArrayList<>();

    /**
     * Paging values returned by getLimit and getSkip; both start at 0 and change only through
     * their setters.
     */
    private int limit = 0;
    private int skip = 0;
    /**
     * Raw order-by text that getOrdem returns verbatim while the produtos-novos flag is on.
     */
    public String ordem = "";
    private boolean usaPaginacao;

    /**
     * Appends one condition per filled filter through the BaseDadosUtil helpers, passing the
     * growing SQLFiltro string into each call; null and blank values add nothing, and an empty
     * result means no restriction.
     */
    @Override
    protected String getFiltro()
    {
        String SQLFiltro = "";
        if (getId() != null)
        {
            SQLFiltro = BaseDadosUtil.SetFiltroInteger("p.id", SQLFiltro, getId(), BaseDadosUtil.FiltroIntegerTipo.IGUAL);
        }

        if (getDescricao() != null && !getDescricao().equalsIgnoreCase(""))
        {
            // The description is trimmed and upper-cased with the app locale before the contains
            // match, so " camisa " is searched as "CAMISA".
            SQLFiltro = BaseDadosUtil.SetFiltroString("p.descricao", SQLFiltro, getDescricao().trim().toUpperCase(FuncoesUteis.getLocale()), BaseDadosUtil.FiltroStringTipo.CONTENDO);
        }

        if (getStatus() != null)
        {
            SQLFiltro = BaseDadosUtil.SetFiltroInteger("p.status", SQLFiltro, getStatusInteger(), BaseDadosUtil.FiltroIntegerTipo.IGUAL);
        }

        if (getCodigoBarra() != null && !getCodigoBarra().equalsIgnoreCase(""))
        {
            // The barcode is embedded as a literal with each single quote doubled, so O'B becomes
            // 'O''B'; it must equal one of the product's rows in produto_codigo_barra exactly.
            SQLFiltro = BaseDadosUtil.SetFiltro("exists(select pcb._id from produto_codigo_barra pcb where pcb.fk_produto = p._id and pcb.codigo_barra = '" + getCodigoBarra().replace("'", "''") + "' limit 1)", SQLFiltro);
        }

        if (getGrupoId() != null)
        {
            SQLFiltro = BaseDadosUtil.SetFiltroInteger("p.fk_produto_subgrupo", SQLFiltro, getGrupoId(), BaseDadosUtil.FiltroIntegerTipo.IGUAL);
        }

        if (!getSubGrupos().isEmpty())
        {
            // getSubGrupoIds turns the selected subgroup objects into the id array for the IN
            // list.
            SQLFiltro = BaseDadosUtil.SetFiltroIntegerIn("p.fk_produto_subgrupo", SQLFiltro, getSubGrupoIds());
        }

        if (getTamanhoId() != null)
        {
            SQLFiltro = BaseDadosUtil.SetFiltroInteger("p.fk_produto_tamanho", SQLFiltro, getTamanhoId(), BaseDadosUtil.FiltroIntegerTipo.IGUAL);
        }

        if (getCorId() != null)
        {
            SQLFiltro = BaseDadosUtil.SetFiltroInteger("p.fk_produto_cor", SQLFiltro, getCorId(), BaseDadosUtil.FiltroIntegerTipo.IGUAL);
        }

        if (getMarca() != null)
        {
            SQLFiltro = BaseDadosUtil.SetFiltroInteger("p.fk_produto_marca", SQLFiltro, getMarca(), BaseDadosUtil.FiltroIntegerTipo.IGUAL);
        }

        // The free search builds its own string with the extra true flag from three alternatives:
        // description contains, reference contains, or a barcode contains the text (a like with %
        // on both sides and quotes doubled); it is then wrapped in parentheses so it enters
        // SQLFiltro as one condition.
        if (getPesquisa() != null && !getPesquisa().equalsIgnoreCase(""))
        {
            String pesquisa = getPesquisa().trim().toUpperCase(FuncoesUteis.getLocale());
            String strOr = "";
            strOr = BaseDadosUtil.SetFiltroString("p.descricao", strOr, pesquisa, BaseDadosUtil.FiltroStringTipo.CONTENDO, true);
            strOr = BaseDadosUtil.SetFiltroString("p.referencia", strOr, pesquisa, BaseDadosUtil.FiltroStringTipo.CONTENDO, true);
            strOr = BaseDadosUtil.SetFiltro("exists(select pcb._id from produto_codigo_barra pcb where pcb.fk_produto = p._id and pcb.codigo_barra like '%" + pesquisa.replace("'", "''") + "%' limit 1)", strOr, true);

            SQLFiltro = BaseDadosUtil.SetFiltro("(" + strOr + ")", SQLFiltro);
        }

        if (!this.getProdutoTipos().isEmpty())
        {
            // Arrays.copyOf with Integer[].class turns the Object[] from toArray into the
            // Integer[] the IN helper takes; the values are ProdutoTipo ordinals stored by
            // addProdutoTipo.
            SQLFiltro = BaseDadosUtil.SetFiltroIntegerIn("p.tipo", SQLFiltro, Arrays.copyOf(getProdutoTipos().toArray(), getProdutoTipos().toArray().length, Integer[].class));
        }

        if (!this.getSubGrupos().isEmpty())
        {
            SQLFiltro = BaseDadosUtil.SetFiltroIntegerIn("p.fk_produto_subgrupo", SQLFiltro, getSubGrupoIds());
        }

        if (isLancamento())
        {
            SQLFiltro = BaseDadosUtil.SetFiltroData("p.data_cadastro", SQLFiltro, FuncoesUteis.getDateRetroativo(LANCAMENTO_DIAS), BaseDadosUtil.FiltroDataTipo.MAIOR_OU_IGUAL);
        }


        if (getSomenteComPreco())
        {
            // valor is the alias of the computed price column in getSQL; with no price table set
            // it is the constant 0, so this condition then rejects every row.
            SQLFiltro = BaseDadosUtil.SetFiltro("valor > 0", SQLFiltro);
        }

        // Promotion filtering ends as one EXISTS over the current product's pedido_desconto rows;
        // the branch depends on whether promotions were chosen, outras promocoes is on, or both.
        String strFiltroPromocao = "";
        if  ((!this.getPromocoes().isEmpty()) && (isOutrasPromocoes()))
        {
            strFiltroPromocao = BaseDadosUtil.SetFiltroIntegerIn("(pDesc.fk_pedido_promocao", strFiltroPromocao, getPromocoesIds());
            // active discounts valid today or without a validity period
            String strFiltroVigencia = "";
            // The validity part accepts a discount when now lies between data_inicio and
            // data_final, or when both dates are null, and also requires status equal to the Ativo
            // ordinal.
            strFiltroVigencia = BaseDadosUtil.SetFiltroData("((pDesc.data_inicio", strFiltroVigencia, Calendar.getInstance().getTime(), BaseDadosUtil.FiltroDataTipo.MENOR_OU_IGUAL);
            strFiltroVigencia = BaseDadosUtil.SetFiltroData("pDesc.data_final", strFiltroVigencia, Calendar.getInstance().getTime(), BaseDadosUtil.FiltroDataTipo.MAIOR_OU_IGUAL) + ")";
            strFiltroVigencia = BaseDadosUtil.SetFiltro("(pDesc.data_inicio is null) and (pDesc.data_final is null))", strFiltroVigencia, true);
            strFiltroVigencia = BaseDadosUtil.SetFiltroInteger("pdesc.status", strFiltroVigencia, PedidoDesconto.PedidoDescontoStatus.Ativo.ordinal(), BaseDadosUtil.FiltroIntegerTipo.IGUAL);
            strFiltroPromocao = BaseDadosUtil.SetFiltroIntegerIn("pDesc.fk_pedido_promocao", strFiltroPromocao, getPromocoesIds());
            // With both options set, discounts tied to the chosen promotions and valid active
            // discounts with no promotion are joined through the true flag into the same EXISTS
            // condition.
            strFiltroPromocao = BaseDadosUtil.SetFiltro(" ((pDesc.fk_pedido_promocao is null) and (pdesc._id is not null) and " + strFiltroVigencia + " ))" , strFiltroPromocao, true);

            if (!strFiltroPromocao.equals("")) {
                SQLFiltro = BaseDadosUtil.SetFiltro(" (EXISTS(select pdesc._id from pedido_desconto pdesc where " +
                        BaseDadosUtil.SetFiltro(" pdesc.fk_produto = p._id ", strFiltroPromocao) + ")) ", SQLFiltro);
            }
        }
        else {
            // Here at most one of the two options is set; with neither, strFiltroPromocao stays
            // empty and no EXISTS is added.
            if (!this.getPromocoes().isEmpty())
            {
                strFiltroPromocao = BaseDadosUtil.SetFiltroIntegerIn("pDesc.fk_pedido_promocao", strFiltroPromocao, getPromocoesIds());
            }

            if (isOutrasPromocoes()) {
                String strFiltroVigencia = "";
                strFiltroVigencia = BaseDadosUtil.SetFiltroData("((pDesc.data_inicio", strFiltroVigencia, Calendar.getInstance().getTime(), BaseDadosUtil.FiltroDataTipo.MENOR_OU_IGUAL);
                strFiltroVigencia = BaseDadosUtil.SetFiltroData("pDesc.data_final", strFiltroVigencia, Calendar.getInstance().getTime(), BaseDadosUtil.FiltroDataTipo.MAIOR_OU_IGUAL) + ")";
                strFiltroVigencia = BaseDadosUtil.SetFiltro("(pdesc.data_inicio is null) and (pdesc.data_final is null))", strFiltroVigencia, true);
                strFiltroVigencia = BaseDadosUtil.SetFiltroInteger("pdesc.status", strFiltroVigencia, PedidoDesconto.PedidoDescontoStatus.Ativo.ordinal(), BaseDadosUtil.FiltroIntegerTipo.IGUAL);
                // Discounts with no promotion that pass the validity and status checks.
                strFiltroPromocao = BaseDadosUtil.SetFiltro(" ((pDesc.fk_pedido_promocao is null) and (pdesc._id is not null) and " +
                        strFiltroVigencia + " )", strFiltroPromocao);
            }

            if (!strFiltroPromocao.equals("")) {
                SQLFiltro = BaseDadosUtil.SetFiltro(" (EXISTS(select pdesc._id from pedido_desconto pdesc where " +
                        BaseDadosUtil.SetFiltro(" pdesc.fk_produto = p._id ", strFiltroPromocao) + ")) ", SQLFiltro);
            }
        }

        // setProdutosIds and setProdutosNotIn store the caller's list objects, so whatever those
        // lists hold at query time is what gets filtered.
        if (!mProdutosIds.isEmpty())
        {
            SQLFiltro = BaseDadosUtil.SetFiltroIntegerIn("p._id", SQLFiltro, mProdutosIds.toArray(new Integer[0]));
        }

        if (!mProdutosNotIn.isEmpty())
        {
            SQLFiltro = BaseDadosUtil.SetFiltroIntegerNotIn("p._id", SQLFiltro, mProdutosNotIn.toArray(new Integer[0]));
        }

        return SQLFiltro;
    }

    /**
     * Maps the selected subgroups to their ids in list order; an empty selection yields an empty
     * array.
     */
    public Integer[] getSubGrupoIds()
    {
        ArrayList<ProdutoSubGrupo> subgrupos = getSubGrupos();
        ArrayList<Integer> subgrupoIDs = new ArrayList<>();

        for (int i = 0; i < subgrupos.size(); i++) {
            subgrupoIDs.add(subgrupos.get(i).getId());
        }
        return Arrays.copyOf(subgrupoIDs.toArray(), subgrupoIDs.toArray().length, Integer[].class);
    }

    /**
     * Same mapping for the selected promotions, feeding the fk_pedido_promocao IN lists.
     */
    public Integer[] getPromocoesIds()
    {
        ArrayList<PedidoPromocao> promocoes = getPromocoes();
        ArrayList<Integer> promocaoIDs = new ArrayList<>();

        for (int i = 0; i < promocoes.size(); i++) {
            promocaoIDs.add(promocoes.get(i).getId());
        }
        return Arrays.copyOf(promocaoIDs.toArray(), promocaoIDs.toArray().length, Integer[].class);
    }

    /**
     * With isProdutoNovo false, the order follows the ProdutoCnsOrdem choice and the two price
     * orders sort by the valor alias from getSQL; getOrdenacao must not be null then, since a
     * switch on a null enum throws NullPointerException. Otherwise the public ordem string is
     * returned, which may be empty.
     */
    @Override
    protected String getOrdem()
    {
        String SQLOrdem = null;
        if (!isProdutoNovo())
        {
            switch (getOrdenacao())
            {
                case MENOR_PRECO:
                    SQLOrdem = "valor";
                    break;
                case MAIOR_PRECO:
                    SQLOrdem = "valor desc";
                    break;
                case DESCRICAO:
                    SQLOrdem = "p.descricao";
                    break;
                case ID:
                    SQLOrdem = "p._id";
                    break;
                case REFERENCIA:
                    SQLOrdem = "p.referencia";
                    break;
            }
        }
        else
            SQLOrdem = ordem;

        return SQLOrdem;
    }

    /**
     * Reads from produto p, with one correlated subquery per derived column, each limited to one
     * row so it yields a single value.
     */
    @Override
    protected String getSQL()
    {
        StringBuilder SQL = new StringBuilder();

        SQL.append(" select");
        SQL.append("    p._id,");
        SQL.append("    p.referencia,");
        SQL.append("    p.descricao,");
        SQL.append("    p.status,");
        SQL.append("    p.fator_conversao,");
        SQL.append("    p.data_cadastro,");
        // itens_caixa is fator_conversao when fator_conversao_tipo is 0, otherwise its reciprocal
        // computed in double precision, so a factor of 4 gives 0.25 rather than an integer 0.
        SQL.append("    ((case when p.fator_conversao_tipo = 0 ");
        SQL.append("      then p.fator_conversao ");
        SQL.append("      else cast ( (1 / cast(fator_conversao as double precision) ) as double precision )");
        SQL.append("   end)) itens_caixa,");
        // The price table id is concatenated into the subquery; coalesce turns a product without a
        // price row into 0, and with no price table at all every product gets valor 0.
        SQL.append("    (" + (getTabelaPrecoId() != null ? "coalesce((select pp.valor from produto_preco pp where pp.fk_produto = p._id and pp.fk_tabela_preco = " + getTabelaPrecoId() + " limit 1), 0)" : "0") + ")valor,");
        SQL.append("   (select u1.sigla from produto_unidade u1 where u1._id = p.fk_produto_unidade  limit 1 )unidade1,");
        SQL.append("    (select u2.sigla from produto_unidade u2 where u2._id = p.fk_produto_unidade_2  limit 1 )unidade2,");
        // Takes one barcode whose cod_bar_caixa is 'N'; the two photo columns take the image whose
        // principal is 'S'.
        SQL.append("    (select pr.codigo_barra from  produto_codigo_barra pr where pr.fk_produto = p._id and pr.cod_bar_caixa = 'N' limit 1 )codigo_barra ,");
        SQL.append("   (select i.foto from produto_imagem i where (i.fk_produto = p._id and i.principal = 'S') limit 1)foto,");
        SQL.append("    (select i.foto_low from produto_imagem i where (i.fk_produto = p._id and i.principal = 'S') limit 1)foto_low ");
        SQL.append(" from produto p ");

        return SQL.toString();
    }

    /**
     * The query has no grouping and no having clause.
     */
    @Override
    protected String getGroupBy()
    {
        return null;
    }

    @Override
    protected String getHaving() { return null; }

    @Override
    protected int getLimit()
    {
        return this.limit;
    }

    @Override
    protected int getSkip()
    {
        return this.skip;
    }

    public void setLimit( int limit )
    {
        this.limit = limit;
    }

    public void setOrdem( String ordem )
    {
        this.ordem = ordem;
    }

    public void setSkip( int skip ) { this.skip = skip; }

    /**
     * Ordering choices offered to the user; toString resolves each string resource through
     * ApplicationContext, and the integer accessors store the ordinal, so reordering the constants
     * changes what stored numbers mean.
     */
    public enum ProdutoCnsOrdem
    {
        DESCRICAO( R.string.Descricao ),
        ID( R.string.ID ),
        REFERENCIA( R.string.Referencia ),
        MENOR_PRECO( R.string.MenorPreco ),
        MAIOR_PRECO( R.string.MaiorPreco );

        private int mValue;

        ProdutoCnsOrdem(int iVal)
        {
            mValue = iVal;
        }

        @Override
        public String toString()
        {
            return ApplicationContext.get().getString( mValue );
        }
    }

    /**
     * Returns the filter to its empty state: null setters clear the loaded lookups, the type and
     * promotion lists are cleared in place and mProdutosIds gets a new empty list; mProdutosNotIn,
     * the units, the produtos-novos flag, paging and ordem are left as they are.
     */
    @Override
    public void limpaFiltro()
    {
        setId( null );
        setDescricao( null );
        setStatus( null );
        setCodigoBarra( null );
        setGrupoId( null );
        // With a null id this empties the subgroup list and adds nothing, because loadCadastro
        // returns null.
        setSubgrupoId( null );
        setTamanhoId( null );
        setCorId( null );
        setMarca( null );
        setTabelaPrecoId( null );
        setLancamento( false );
        setPesquisa( null );
        setPromocaoId( null );
        getProdutoTipos().clear();
        getPromocoes().clear();
        setOutrasPromocoes(false);
        setCatalogo(false);
        setSomenteComPreco(false);
        setProdutosIds( new ArrayList<Integer>() );

        setOrdenacao( ProdutoCnsOrdem.DESCRICAO );
    }

    public Integer getId()
    {
        return mId.get();
    }

    private boolean isCatalogo()
    {
        return mCatalogo.get();
    }

    public void setCatalogo(Boolean mUsaCatalogo)
    {
        this.mCatalogo.set(mUsaCatalogo);
    }

    public boolean isOutrasPromocoes()
    {
        return mOutrasPromocoes.get();
    }

    public void setOutrasPromocoes(Boolean mOutrasPromocoes)
    {
        this.mOutrasPromocoes.set(mOutrasPromocoes);
    }

    public void setId( Integer mId )
    {
        this.mId.set(mId);
    }

    public String getDescricao()
    {
        return mDescricao.get();
    }

    public void setDescricao( String mDescricao )
    {
        this.mDescricao.set(mDescricao);
    }

    public ProdutoLoockup.ProdutoStatus getStatus()
    {
        return mStatus.get();
    }

    public void setStatus( ProdutoLoockup.ProdutoStatus mStatus )
    {
        this.mStatus.set(mStatus);
    }

    /**
     * Returns the enum ordinal, the integer compared with p.status; it throws NullPointerException
     * when no status is set, so getFiltro checks getStatus first.
     */
    public Integer getStatusInteger()
    {
        return mStatus.get().ordinal();
    }

    /**
     * The integer indexes ProdutoStatus.values(), so a value outside the constant range throws
     * ArrayIndexOutOfBoundsException and null throws NullPointerException.
     */
    public void setStatusInteger( Integer iStatus )
    {
        this.mStatus.set(ProdutoLoockup.ProdutoStatus.values()[iStatus]);
    }

    public String getCodigoBarra()
    {
        return mCodigoBarra.get();
    }

    public void setCodigoBarra( String mCodigoBarra )
    {
        this.mCodigoBarra.set(mCodigoBarra);
    }

    public String getUnidade1()
    {
        return mUnidade1.get();
    }

    public void setUnidade1( String mUnidade1 )
    {
        this.mUnidade1.set(mUnidade1);
    }

    public String getUnidade2()
    {
        return mUnidade2.get();
    }

    public void setUnidade2( String mUnidade2 )
    {
        this.mUnidade2.set(mUnidade2);
    }

    public Integer getGrupoId()
    {
        return mGrupoId.get();
    }

    public void setGrupoId( Integer mGrupoId )
    {
        this.mGrupoId.set(mGrupoId);
    }

    /**
     * Loads a lookup record into a new instance of the given class; null and 0 return null without
     * any load, a false LoadDB returns null, and any exception, including from a class without an
     * accessible no-argument constructor, is logged and also yields null.
     */
    private BaseCadastro loadCadastro(Class<? extends BaseCadastro> cadastro, Integer _id) {
        try {
            if (_id == null) _id = 0;
            if (_id == 0) return null;
            BaseCadastro obj = cadastro.newInstance();
            if (!obj.LoadDB(_id))
                return null;
            return obj;
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "loadCadastro", e);
            return null;
        }
    }

    public ArrayList<ProdutoSubGrupo> getSubGrupos() { return mSubGrupos.get(); }

    /**
     * Adds the loaded subgroup unless the id loads nothing or an equal subgroup is already listed,
     * so a repeated id is kept once.
     */
    public void addSubgrupoId (Integer _id){
        ProdutoSubGrupo subGrupo;
        subGrupo = (ProdutoSubGrupo) loadCadastro(ProdutoSubGrupo.class, _id);
        if ((subGrupo != null) && (!mSubGrupos.get().contains(subGrupo))) {
            mSubGrupos.get().add(subGrupo);
        }
    }

    public ArrayList<PedidoPromocao> getPromocoes() { return mPromocoes.get(); }

    /**
     * Returns true only when a promotion was appended; false covers a null or 0 id, a record that
     * fails to load, and a duplicate.
     */
    public boolean addPromocaoId (Integer _id){
        PedidoPromocao promocao = (PedidoPromocao) loadCadastro(PedidoPromocao.class, _id);
        if ((promocao != null) && (!mPromocoes.get().contains(promocao))) {
            mPromocoes.get().add(promocao);
            return true;
        }
        return false;
    }

    public Integer getTamanhoId()
    {
        return (mTamanho.get() == null ? null : mTamanho.get().getId());
    }

    /**
     * The id is resolved to a full ProdutoTamanho; an id that does not load stores null, which
     * clears the size filter.
     */
    public void setTamanhoId(Integer iTamanhoId)
    {
        ProdutoTamanho tamanho = (ProdutoTamanho) loadCadastro(ProdutoTamanho.class, iTamanhoId);
        this.mTamanho.set(tamanho);
    }

    public Integer getCorId()
    {
        return (mCor.get() == null ? null : mCor.get().getId());
    }

    /**
     * Works like setTamanhoId: an id that does not load clears the color filter.
     */
    public void setCorId(Integer iCorId)
    {
        ProdutoCor cor = (ProdutoCor) loadCadastro(ProdutoCor.class, iCorId);
        this.mCor.set(cor);
    }

    public Integer getMarca()
    {
        return (mMarca.get() == null ? null : mMarca.get().getId());
    }

    /**
     * Works like setTamanhoId for the brand; getMarca returns the brand id, not the object.
     */
    public void setMarca(Integer iMarcaId)
    {
        ProdutoMarca marca = (ProdutoMarca) loadCadastro(ProdutoMarca.class, iMarcaId);
        this.mMarca.set(marca);
    }

    public boolean isUsaPaginacao()
    {
        return usaPaginacao;
    }

    public void setUsaPaginacao(boolean usaPaginacao)
    {
        this.usaPaginacao = usaPaginacao;
    }

    public Integer getTabelaPrecoId()
    {
        return mTabelaPrecoId.get();
    }

    /**
     * Null or 0 returns null without a lookup; if the stored id no longer resolves through
     * TabelaPrecoDB, the id itself is cleared, so later queries fall back to a valor of 0.
     */
    public String getTabelaPrecoDescricao()
    {
        if (mTabelaPrecoId.get() != null && mTabelaPrecoId.get() != 0)
        {
            TabelaPrecoDB tabelaPrecoDB = new TabelaPrecoDB();
            if (tabelaPrecoDB.getTabelaPreco(null, mTabelaPrecoId.get()) != null) {
                return tabelaPrecoDB.getTabelaPreco(null, mTabelaPrecoId.get()).getDescricao();
            }
            else {
                mTabelaPrecoId.set(null);
                return null;
            }
        }
        else return null;
    }

    public void setTabelaPrecoId(Integer mTabelaPreco)
    {
        this.mTabelaPrecoId.set(mTabelaPreco);
    }

    public boolean isLancamento()
    {
        return mLancamento.get();
    }

    public boolean isProdutoNovo() { return mConsultaProdutosNovos.get(); }

    public void setConsultaProdutosNovos(boolean mProdutoNovo) { this.mConsultaProdutosNovos.set(mProdutoNovo); }

    public void setLancamento(boolean mLancamento) { this.mLancamento.set(mLancamento); }

    public boolean getSomenteComPreco() { return mSomenteComPreco.get(); }

    public void setSomenteComPreco(boolean mSomenteComPreco) { this.mSomenteComPreco.set(mSomenteComPreco); }

    public ArrayList<Integer> getProdutoTipos() { return mProdutoTipos.get(); }

    public void addProdutoTipo(Produto.ProdutoTipo produtoTipo) { this.mProdutoTipos.get().add(produtoTipo.ordinal()); }

    public String getPesquisa() { return mPesquisa.get(); }

    public void setPesquisa(String mPesquisa) { this.mPesquisa.set(mPesquisa); }

    public ProdutoCnsOrdem getOrdenacao()
    {
        return mOrdenacao.get();
    }

    public void setOrdenacao(ProdutoCnsOrdem ordem)
    {
        this.mOrdenacao.set(ordem);
    }

    public Integer getOrdenacaoInteger()
    {
        return mOrdenacao.get().ordinal();
    }

    public void setOrdenacaoInteger(Integer iOrdem)
    {
        this.mOrdenacao.set(ProdutoCnsOrdem.values()[iOrdem]);
    }

    /**
     * Returns 0 whatever is selected; the selection is read through getSubGrupos.
     */
    public Integer getSubgrupoId() { return 0; }

    /**
     * Replaces the whole selection with at most one subgroup; a null, 0 or unknown id leaves it
     * empty.
     */
    public void setSubgrupoId(Integer _id) { mSubGrupos.get().clear(); addSubgrupoId(_id); }

    /**
     * A stored 0 is reported the same as null.
     */
    public Integer getPromocaoId() {
        if ((mPromocaoId.get() == null) || (mPromocaoId.get().equals(0))) { return null; }
        else { return mPromocaoId.get(); }
    }

    public void setPromocaoId(Integer promocaoId) {
        this.mPromocaoId.set(promocaoId);
    }

    /**
     * Scans the fields declared on the runtime class, keeps values whose class is exactly Campo,
     * and flattens what each getFiltro returns (nothing, one Filtro, or a list of them) into one
     * list; reflection errors are rethrown unchecked.
     */
    public ArrayList<Filtro> getFiltros()
    {
        ArrayList<Filtro> list = new ArrayList<>();
        try {
            // collects the active filters of every Campo field declared in this class
            Field[] campos = getClass().getDeclaredFields();
            for (int i = 0; i < campos.length; i++) {
                Object valor = campos[i].get(this);
                if ((valor == null) || (!valor.getClass().equals(Campo.class))) continue;
                Object filtro = ((Campo) valor).getFiltro();
                if (filtro == null) continue;

                if (filtro instanceof ArrayList){
                    for (int x = 0; x < ((ArrayList) filtro).size(); x++) {
                        list.add((Filtro) ((ArrayList) filtro).get(x));
                    }
                }
                else
                    list.add((Filtro) filtro);
            }
        }
        catch (Exception e) {
            throw new RuntimeException(e);
        }
        return list;
    }

    /**
     * A shown, non-empty list field loses only the first element equal to the Filtro's value, so
     * other selected subgroups or promotions stay; any other field goes back through limpar to the
     * value it was built with, such as false for lancamento or null for the search text.
     */
    public void removerFiltro(Filtro filtro)
    {
        try {
            Campo campo = filtro.getCampo();
            if (campo.getFiltro() instanceof ArrayList) {
                ArrayList<Object> arr = (ArrayList) campo.get();

                for (int i = 0; i < arr.size(); i++) {
                    if (arr.get(i).equals(filtro.getValor())) {
                        arr.remove(arr.get(i));
                        break;
                    }
                }
            }
            else
                campo.limpar();
        }
        catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Stores the given list itself rather than a copy, so later changes by the caller affect the
     * query.
     */
    public void setProdutosIds(ArrayList<Integer> mProdutosIds)
    {
        this.mProdutosIds = mProdutosIds;
    }

    public void setProdutosNotIn(ArrayList<Integer> mProdutosNotIn)
    {
        this.mProdutosNotIn = mProdutosNotIn;
    }

    /**
     * Highlight categories for the catalog, each with a string resource and list and chip drawable
     * ids; both constants use the same two icons.
     */
    public enum CatalogoDestaque
    {
        LANCAMENTOS( R.string.lancamentos, R.drawable.ic_lancamento_lista, R.drawable.ic_lancamento_chip ),
        PROMOCOES( R.string.Promocoes, R.drawable.ic_lancamento_lista, R.drawable.ic_lancamento_chip );

        private final int mDescricao;
        private final int mListIconId;
        private final int mChipIconId;

        CatalogoDestaque(int descricao, int listIconId, int chipIconId)
        {
            mDescricao = descricao;
            mListIconId = listIconId;
            mChipIconId = chipIconId;
        }

        public String getDescricao()
        {
            return ApplicationContext.get().getString(mDescricao);
        }

        public int getListIconId()
        {
            return mListIconId;
        }

        public int getChipIconId()
        {
            return mChipIconId;
        }
    }

    /**
     * A TrackableField that also keeps its element type, its initial value, whether getFiltros
     * shows it, and a view id; the element type is a Class passed as Object and decides how
     * getFiltro judges emptiness.
     */
    public static class Campo<T> extends TrackableField<T> {
        private final Object mTypeClass;
        private final boolean mExibir;
        private final int mId;
        private final T mValorInicial;

        private Campo(Object elementClass, T elm, boolean exibir, int viewId) {
            super(elm);
            mTypeClass = elementClass;
            mExibir = exibir;
            mValorInicial = elm;
            mId = viewId;
        }
        /**
         * Shorter forms default the view id to 0 and, without the flag, the field to not shown.
         */
        private Campo(Object elementClasss, T elm, boolean exibir ) {
            this(elementClasss, elm, exibir, 0);
        }
        private Campo(Object elementClasss, T elm) {
            this(elementClasss, elm, false);
        }

        public void limpar() {
            super.set(mValorInicial);
        }

        public int getId() {
            return mId;
        }

        /**
         * Not-shown fields and unset values give null; a Boolean counts only when true, an Integer
         * only when non-zero, a String only when not blank and a list only when non-empty, in
         * which case a list of Filtro comes back. Other types, such as the loaded size, color and
         * brand records, give one Filtro holding the object.
         */
        public Object getFiltro() {
            if ((!mExibir) || (get() == null)) return null;

            if (mTypeClass.equals(Boolean.class)) {
                Boolean f = (Boolean) get();
                if (!f) return null;
                return new Filtro(this, f);
            } else if (mTypeClass.equals(Integer.class)) {
                Integer f = (Integer) get();
                if (f == 0) return null;
                return new Filtro(this, f);
            } else if (mTypeClass.equals(String.class)) {
                String f = (String) get();
                if (f.trim().equals("")) return null;
                return new Filtro(this, f);
            } else if (mTypeClass.getClass().getSuperclass().equals(Enum.class)) {
                Boolean f = (Boolean) get();
                if (!f) return null;
                return new Filtro(this, mTypeClass);
            }else if (mTypeClass.equals(ArrayList.class)){
                ArrayList f = (ArrayList) get();
                if (f.isEmpty()) return null;

                return createFiltroArray(this, (ArrayList<Object>) f);
            }
            else return new Filtro(this, get());
        }

        /**
         * Each element gets its own Filtro pointing back to the same Campo, which is what
         * removerFiltro uses to find the list.
         */
        private Object createFiltroArray(Campo campo, ArrayList<Object> f) {
            ArrayList<Filtro> filtros = new ArrayList<>();
            for (int i = 0; i < f.size(); i++) {
                filtros.add(new Filtro(campo, f.get(i)));
            }
            return filtros;
        }
    }

    /**
     * Pairs a Campo with the value it filters on; for list fields the value is one element of the
     * list.
     */
    public static class Filtro {
        private final Campo mCampo;
        private final Object mValor;
        protected Filtro(Campo c, Object o) { mCampo = c; mValor = o; }

        public Campo getCampo() { return mCampo; }

        public Object getValor() { return mValor; }
    }
}
