/*
 * Lists every CADASTRO_ENDERECO row with its municipality and country keys, ordered by ID; with no
 * filter, grouping or having, consultar sends this SELECT plus " order by ID".
 */
package melbeTec.replicador.consulta;

import futura.android.replicador.br.base.ReplicadorBaseCmd;

public class CadastroEnderecoEspConsultaServidor extends BaseConsultaServidor {

    /**
     * The three fields are registered in the same order as the SELECT columns, each read as an
     * integer.
     */
    public CadastroEnderecoEspConsultaServidor() {
        super();
        addCampo("ID", ReplicadorBaseCmd.FormatTipo.INTEGER);
        addCampo("FK_UF_MUNICIPIO_IBGE", ReplicadorBaseCmd.FormatTipo.INTEGER);
        addCampo("FK_PAISES", ReplicadorBaseCmd.FormatTipo.INTEGER);
    }

    @Override
    protected String getSQL() {
        return "SELECT ID,     FK_UF_MUNICIPIO_IBGE,     FK_PAISES  FROM CADASTRO_ENDERECO";
    }

    @Override
    public void limparFiltro() {

    }

    @Override
    protected String getFiltro() {
        return null;
    }

    @Override
    protected String getOrdem() {
        return "ID";
    }

    @Override
    protected String getGroupBy() {
        return null;
    }

    @Override
    protected String getHaving() {
        return null;
    }
}
