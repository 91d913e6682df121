/*
 * Defines a fixed server-side query over UF_MUNICIPIO_IBGE that reads five columns with no filter,
 * grouping or having clause and orders rows by ID. The constructor registers one campo with its
 * format type for each column the SELECT returns.
 */
package melbeTec.replicador.consulta;

import futura.android.replicador.br.base.ReplicadorBaseCmd;

public class UFMunicipioIBGEConsultaServidor extends BaseConsultaServidor
{
	public UFMunicipioIBGEConsultaServidor()
	{		
		this.addCampo("ID", ReplicadorBaseCmd.FormatTipo.INTEGER);
		this.addCampo("UF", ReplicadorBaseCmd.FormatTipo.STRING);
		this.addCampo("CODIGO_UF", ReplicadorBaseCmd.FormatTipo.INTEGER);
		this.addCampo("MUNICIPIO", ReplicadorBaseCmd.FormatTipo.STRING);
		this.addCampo("CODIGO_MUNICIPIO", ReplicadorBaseCmd.FormatTipo.INTEGER);
	}
		
	@Override
    protected String getSQL()
    {
	    return "SELECT ID, " + 
	                "    UF, " +
                    "    CODIGO_UF," +
                    "    MUNICIPIO, " +
                    "    CODIGO_MUNICIPIO" +
                    " FROM UF_MUNICIPIO_IBGE";
    }

	@Override
    protected String getFiltro()
    {
	    return null;
    }

	@Override
    protected String getGroupBy()
    {
	    return null;
    }

	@Override
    protected String getHaving()
    {
	    return null;
    }

	@Override
    protected String getOrdem()
    {
	    return "ID";
    }

	/**
	 * Does nothing because this query has no filter to clear.
	 */
	@Override
    public void limparFiltro()
    {
		
    }
}
