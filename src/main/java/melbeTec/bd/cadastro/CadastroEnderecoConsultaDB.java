/*
 * Defines the query behind an address listing. The base SQL selects from cadastro_endereco,
 * aliased cend, with a computed endereco_completo column. getFiltro adds equality conditions only
 * for the optional client id and address type set through the setters, and limpaFiltro clears
 * both. No grouping, having or ordering is supplied.
 */
package melbeTec.bd.cadastro;

import futura.android.basedados.br.BaseDadosUtil;
import futura.android.basedados.br.sistema.BaseConsulta;

import melbeTec.model.geral.CadastroEndereco;

public class CadastroEnderecoConsultaDB extends BaseConsulta {

    private Integer mClienteID;
    private CadastroEndereco.CadastroEnderecoTipo mEnderecoTipo;

    /**
     * Each non-null criterion is added to the filter as an equality through SetFiltroInteger, and
     * the address type is compared by its enum ordinal. With neither criterion set, the filter
     * stays the empty string.
     */
    @Override
    protected String getFiltro() {
        String sFiltro = "";

        if (getClienteID() != null) {
            sFiltro = BaseDadosUtil.SetFiltroInteger("cend.fk_cadastro", sFiltro, getClienteID(), BaseDadosUtil.FiltroIntegerTipo.IGUAL);
        }

        if (getEnderecoTipo() != null) {
            sFiltro = BaseDadosUtil.SetFiltroInteger("cend.tipo_endereco", sFiltro, getEnderecoTipo().ordinal(), BaseDadosUtil.FiltroIntegerTipo.IGUAL);
        }

        return sFiltro;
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
    protected String getSQL() {

        // coalesce turns null parts into empty strings. A row with tipo 'Rua', logradouro null and
        // numero '10' therefore yields 'Rua , 10' instead of a null endereco_completo.
        String sql = "select cend.*, (coalesce(cend.tipo, '') || ' ' || coalesce(cend.logradouro, '') || ', ' || coalesce(cend.numero, ''))endereco_completo from cadastro_endereco cend";
        return sql;
    }

    @Override
    protected String getOrdem() {
        return null;
    }

    @Override
    public void limpaFiltro() {
        mClienteID = null;
        mEnderecoTipo = null;
    }

    public Integer getClienteID() {
        return mClienteID;
    }

    public void setClienteID(Integer mClienteID) {
        this.mClienteID = mClienteID;
    }

    public CadastroEndereco.CadastroEnderecoTipo getEnderecoTipo() {
        return mEnderecoTipo;
    }

    public void setEnderecoTipo(CadastroEndereco.CadastroEnderecoTipo mEnderecoTipo) {
        this.mEnderecoTipo = mEnderecoTipo;
    }
}
