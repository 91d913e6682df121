/*
 * Defines the product-group listing for BaseConsulta, which asks this class for the SQL, the
 * filter, the ordering and group/having clauses. The only state is the existeProduto flag. When
 * the flag is set, the SQL joins through subgroups to products, so only groups that have at least
 * one active product of a sellable or finished type are listed. DISTINCT collapses the duplicate
 * group rows that this join produces.
 */
package melbeTec.bd.produto;

import futura.android.basedados.br.sistema.BaseConsulta;

import melbeTec.model.produto.Produto;
import melbeTec.model.produto.ProdutoLoockup;

public class ProdutoGrupoConsultaDB extends BaseConsulta {

    /**
     * When true, groups are limited to those reachable from a qualifying product. The flag is
     * reset by limpaFiltro.
     */
    private boolean mExisteProduto;

    @Override
    protected String getFiltro() {
        // Always returns an empty string, so this query adds no filter condition of its own.
        StringBuilder sFiltro = new StringBuilder();

        return sFiltro.toString();
    }

    @Override
    protected String getOrdem() {
        return "PG.DESCRICAO";
    }

    @Override
    protected String getSQL() {
        StringBuilder sbSQL = new StringBuilder();
        // No space is added after " PG" here; the join fragment starts with its own leading space,
        // and when the flag is false it is empty.
        sbSQL.append("SELECT distinct"
                + " PG." + "_ID"
                + ", PG." + "DESCRICAO"
                + " FROM "
                + "PRODUTO_GRUPO" + " PG"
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
        // Clearing the filter turns the product restriction off, so the next query lists every
        // group.
        this.setExisteProduto(false);
    }

    /**
     * Builds a group → subgroup → product join. Products must have ATIVO status and be of type
     * REVENDA, REVENDA_GRADE, ACABADO or ACABADO_GRADE, compared by enum ordinal. The fragment is
     * empty when the flag is off.
     */
    private String getInnerByExisteProduto(){
        StringBuilder sInner = new StringBuilder();
        if (this.isExisteProduto()){
            sInner.append(" INNER JOIN");
            sInner.append(" " + "PRODUTO_SUBGRUPO" + " PSG");
            sInner.append(" ON (PSG." + "FK_PRODUTO_GRUPO" + " = PG." + "_ID" + ") ");
            sInner.append("  INNER JOIN " + "PRODUTO" + " P ON (" +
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

    public boolean isExisteProduto() {
        return mExisteProduto;
    }

    public void setExisteProduto(boolean existeProduto) {
        this.mExisteProduto = existeProduto;
    }
}
