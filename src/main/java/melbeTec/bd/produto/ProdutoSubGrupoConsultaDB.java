/*
 * Defines the product-subgroup listing for BaseConsulta, with two optional restrictions. A group
 * id filters subgroups by PSG.FK_PRODUTO_GRUPO through BaseDadosUtil.SetFiltroInteger with IGUAL.
 * The existeProduto flag joins products so that only subgroups that have an active product of a
 * sellable or finished type are listed. DISTINCT removes the repeated subgroup rows that join
 * creates. limpaFiltro resets both restrictions together.
 */
package melbeTec.bd.produto;

import futura.android.basedados.br.BaseDadosUtil;
import futura.android.basedados.br.sistema.BaseConsulta;

import melbeTec.model.produto.Produto;
import melbeTec.model.produto.ProdutoLoockup;

public class ProdutoSubGrupoConsultaDB extends BaseConsulta {

    /**
     * Null means no group restriction; any other value limits the listing to that group's
     * subgroups.
     */
    private Integer mGrupo;
    private boolean mExisteProduto;

    @Override
    protected String getFiltro() {
        String sFiltro = "";

        // With no group set, the filter stays the empty string and subgroups of every group are
        // listed.
        if (this.getGrupo() != null) {
            sFiltro = BaseDadosUtil.SetFiltroInteger(
                    "PSG." + "FK_PRODUTO_GRUPO", "", this.getGrupo(), BaseDadosUtil.FiltroIntegerTipo.IGUAL);
        }

        return sFiltro;
    }

    @Override
    protected String getOrdem() {
        return "PSG.DESCRICAO";
    }

    @Override
    protected String getSQL() {
        StringBuilder sbSQL = new StringBuilder();
        // The trailing space after PSG keeps the alias apart from the join fragment that follows,
        // which may be empty.
        sbSQL.append("SELECT distinct"
                + " PSG." + "_ID"
                + ", PSG." + "DESCRICAO"
                + " FROM "
                + "PRODUTO_SUBGRUPO" + " PSG "
                + this.getInnerByExisteProduto());
        return sbSQL.toString();
    }

    @Override
    protected String getGroupBy() {
        return null;
    }

    @Override
    protected String getHaving() {
        return null;
    }

    @Override
    public void limpaFiltro() {
        // Both restrictions are cleared, so the next query lists all subgroups, with or without
        // products.
        this.setGrupo(null);
        this.setExisteProduto(false);
    }

    public Integer getGrupo() {
        return mGrupo;
    }

    public void setGrupo(Integer grupo) {
        this.mGrupo = grupo;
    }

    public boolean isExisteProduto() {
        return mExisteProduto;
    }

    public void setExisteProduto(boolean existeProduto) {
        this.mExisteProduto = existeProduto;
    }

    /**
     * Uses one join fewer than the group listing, since products point straight at the subgroup
     * through FK_PRODUTO_SUBGRUPO. Status and type are compared by enum ordinal, and the fragment
     * is empty when the flag is off.
     */
    private String getInnerByExisteProduto(){
        StringBuilder sInner = new StringBuilder();
        if (this.isExisteProduto()){
            sInner.append(" INNER JOIN " + "PRODUTO" + " P ON (" +
                    "    (P." + "FK_PRODUTO_SUBGRUPO" + " = PSG." + "_ID" + ")" +
                    "    AND (P." + "STATUS" + " = " + ProdutoLoockup.ProdutoStatus.ATIVO.ordinal() + ")" +
                    "    AND (P." + "TIPO" + " IN (" + Produto.ProdutoTipo.REVENDA.ordinal() + ", " +
                                                          Produto.ProdutoTipo.REVENDA_GRADE.ordinal() + ", " +
                                                          Produto.ProdutoTipo.ACABADO.ordinal() + ", " +
                                                          Produto.ProdutoTipo.ACABADO_GRADE.ordinal() + "))" +
                    "   )");
            sInner.append(" ");
        }
        return sInner.toString();
    }
}
