/*
 * Queries the PAISES table for ID, CODIGO and DESCRICAO with no filter or grouping; the inherited
 * consultar() appends only an order-by clause before running it.
 */
package melbeTec.replicador.consulta;

import futura.android.replicador.br.base.ReplicadorBaseCmd;

public class PaisesConsultaServidor extends BaseConsultaServidor {

    public PaisesConsultaServidor() {
        super();
        // Each call adds the name and its type at the same position in two parallel lists.
        addCampo("ID", ReplicadorBaseCmd.FormatTipo.INTEGER);
        addCampo("CODIGO", ReplicadorBaseCmd.FormatTipo.INTEGER);
        addCampo("DESCRICAO", ReplicadorBaseCmd.FormatTipo.STRING);
    }

    @Override
    protected String getSQL() {
        return "SELECT ID, " +
                "    CODIGO, " +
                "    DESCRICAO " +
                "FROM PAISES";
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
       // consultar() appends this as " order by ID" to the select.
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
