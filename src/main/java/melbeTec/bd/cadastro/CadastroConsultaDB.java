/*
 * Builds the pieces of a query that lists cadastro rows: getSQL picks the select, getFiltro
 * assembles the where condition from optional filter values, and getOrdem and getLimit supply the
 * ordering and the row limit, all as overrides of BaseConsulta. The filter values live in
 * TrackableField holders with defaults of active status, FATURA address type, corporate-name order
 * and address filtering on. getFiltrarEndereco must give the same answer in getSQL and getFiltro,
 * because the cend columns exist only when the select joins cadastro_endereco. limpaFiltro resets
 * only part of this state.
 */
package melbeTec.bd.cadastro;

import android.util.Log;

import solvorio.trackable.TrackableField;

import br.com.syrotix.lib.tipo.TiposCadastro;

import futura.android.basedados.br.BaseDadosUtil;
import futura.android.basedados.br.sistema.BaseConsulta;
import futura.android.util.br.Formatadores;
import futura.android.util.br.FuncoesUteis;

import melbeTec.model.geral.CadastroEndereco;
import melbeTec.model.geral.Parametros;
import melbeTec.model.geral.ParametrosTipos;

public class CadastroConsultaDB extends BaseConsulta
{
	private TrackableField<String> FantasiaRazao = new TrackableField<>(null);
	private TrackableField<String> CNPJ_CPF = new TrackableField<>(null);
	private TrackableField<String> Cidade = new TrackableField<>(null);
	private TrackableField<String> FaixaCep = new TrackableField<>(null);
	private TrackableField<CadastroEndereco.CadastroEnderecoTipo> EnderecoTipo = new TrackableField<>(CadastroEndereco.CadastroEnderecoTipo.FATURA);
	private TrackableField<TiposCadastro.CadastroStatus> Status = new TrackableField<>(TiposCadastro.CadastroStatus.ATIVO);
	private TrackableField<Integer> Vendedor = new TrackableField<>(null);
	private TrackableField<Integer> Regiao = new TrackableField<>(null);
	protected TrackableField<TiposCadastro.CadastroStatusAprovacao> StatusAprovacao = new TrackableField<>(null);
	private TrackableField<CadastroOrdem> Ordem = new TrackableField<>(CadastroOrdem.RAZAO_SOCIAL);
	private TrackableField<Boolean> FiltrarEndereco = new TrackableField<>(true);
	/**
	 * The text typed into a search view, where an empty string means no search. It must not be
	 * null, because getFiltro calls trim on it.
	 */
	private String mSearchFiltroView = "";
	/**
	 * getLimit unboxes this value, so a null here makes getLimit throw.
	 */
	private Integer mLimitValue = 0;
	/**
	 * Does two things when true: getFiltro keeps only rows with an approval time, and getOrdem
	 * sorts by that time with the newest first.
	 */
	private boolean mOrderByAprovacao = false;

	public String getSearchFiltroView() {
		return mSearchFiltroView;
	}

	public void setSearchFiltroView(String mSearchFiltroView) {
		this.mSearchFiltroView = mSearchFiltroView;
	}

	public Integer getLimitValue() {
		return mLimitValue;
	}

	public void setLimitValue(Integer mLimitValue) {
		this.mLimitValue = mLimitValue;
	}

	public boolean isOrderByAprovacao() {
		return mOrderByAprovacao;
	}

	public void setOrderByAprovacao(boolean mOrderByAprovacao) {
		this.mOrderByAprovacao = mOrderByAprovacao;
	}

	public Integer getVendedor() {return Vendedor.get();}
	public void setVendedor(Integer aVendedor) { Vendedor.set(aVendedor); }

	public Integer getRegiao() {return Regiao.get(); }
	public void setRegiao(Integer aRegiao) { Regiao.set(aRegiao);}

	public void setFaixaCep(String faixaCep){ FaixaCep.set(faixaCep); }
	public String getFaixaCep(){ return  FaixaCep.get(); }

	public enum CadastroOrdem{
		RAZAO_SOCIAL,
		FANTASIA
	}

	/**
	 * The ordinals are written into the SQL case expression as the cadastroenvio column, so
	 * reordering these constants changes what the stored values mean.
	 */
	public enum CadastroEnvio{
		ENVIADO,
		DADOS_PENDENTE
	}

	public boolean getFiltrarEndereco()
	{
		return FiltrarEndereco.get();
	}

	public void setFiltrarEndereco(boolean aFiltrarEndereco)
	{
		FiltrarEndereco.set(aFiltrarEndereco);
	}

	public CadastroOrdem getOrdenacao()
	{
		return Ordem.get();
	}

	public void setOrdenacao(CadastroOrdem aOrdenacao)
	{
		Ordem.set(aOrdenacao);
	}

	public String getFantasiaRazao()
	{
		return FantasiaRazao.get();
	}

	public void setFantasiaRazao(String aFantasiaRazao)
	{
		FantasiaRazao.set(aFantasiaRazao);
	}

	public String getCNPJ_CPF()
	{
		return CNPJ_CPF.get();
	}

	public void setCNPJ_CPF(String aCNPJ_CPF)
	{
		CNPJ_CPF.set(aCNPJ_CPF);
	}

	public String getCidade()
	{
		return Cidade.get();
	}

	public void setCidade(String aCidade)
	{
		Cidade.set(aCidade);
	}

	public CadastroEndereco.CadastroEnderecoTipo getEnderecoTipo()
	{
		return EnderecoTipo.get();
	}

	public void setEnderecoTipo(CadastroEndereco.CadastroEnderecoTipo aCadastroEnderecoTipo)
	{
		EnderecoTipo.set(aCadastroEnderecoTipo);
	}

	public TiposCadastro.CadastroStatus getStatus()
	{
		return Status.get();
	}

	public void setStatus(TiposCadastro.CadastroStatus aStatus)
	{
		Status.set(aStatus);
	}

	public TiposCadastro.CadastroStatusAprovacao getStatusAprovacao(){ return StatusAprovacao.get(); }
	public void setStatusAprovacao(TiposCadastro.CadastroStatusAprovacao aStatusAprovacao){ StatusAprovacao.set(aStatusAprovacao);}

	@Override
	protected String getFiltro()
	{
		// Stays null when no filter value is set, which means no condition.
		String lFiltro = null;

		if(getFantasiaRazao() != null && !getFantasiaRazao().trim().equals("") )
		{
			// The razao_social condition is built first and passed in as the filter built so far
			// for the fantasia condition, so both columns are tested against the same text.
			lFiltro = BaseDadosUtil.SetFiltro(BaseDadosUtil.SetFiltroString("c.fantasia",
					BaseDadosUtil.SetFiltroString("c.razao_social", null, getFantasiaRazao(), BaseDadosUtil.FiltroStringTipo.CONTENDO, true),
					getFantasiaRazao(), BaseDadosUtil.FiltroStringTipo.CONTENDO, true), null);
		}

		// The emptiness test looks at the value with its mask removed, so input made only of mask
		// characters adds no condition. The match itself uses the raw value.
		if(getCNPJ_CPF() != null && !Formatadores.getInstance().removeMascara( getCNPJ_CPF().trim() ).equals("") )
		{
			lFiltro = BaseDadosUtil.SetFiltroString("c.cnpj_cpf", lFiltro, getCNPJ_CPF(), BaseDadosUtil.FiltroStringTipo.IGUAL, true);
		}

		// Filtro do status
		if (getStatus() != null) {
			// Status is stored as the enum ordinal, so the order of CadastroStatus constants must
			// match the stored values.
			lFiltro = BaseDadosUtil.SetFiltroInteger("c.status", lFiltro, getStatus().ordinal(), BaseDadosUtil.FiltroIntegerTipo.IGUAL, false );
		}

		// Filtro do vendedor
		if (getVendedor() != null)
		{
				// Outside GRUPO_VENDAS visibility, a customer matches when the seller is its
				// vendor or its representative. With GRUPO_VENDAS, the customer must be a CLIENTE
				// item of some sales group that also holds the seller as a VENDEDOR item.
				if (Parametros.getInstace().getVendedorVisualizaClientes() != ParametrosTipos.VisualizacaoVendedorTipo.GRUPO_VENDAS) {
					String lFiltroInterno = "( (c.fk_vendedor = " + getVendedor() + ") or (c.fk_representante = " + getVendedor() + ") )";
					lFiltro = BaseDadosUtil.SetFiltro(lFiltroInterno, lFiltro);
				}
				else {
					String lFiltroInterno = "EXISTS(" +
							"select GrVenIt._ID " +
							"from CADASTRO_GRUPO_VENDA_ITEM GrVenIt " +
							"where GrVenIt.FK_CADASTRO = C._ID " +
							"and GrVenIt.TIPO= " + String.valueOf(ParametrosTipos.GrupoVendaTipo.CLIENTE.ordinal()) + " " +
							"and GrVenIt.FK_CADASTRO_GRUPO_VENDA in (SELECT DISTINCT GrVenIt2.FK_CADASTRO_GRUPO_VENDA from CADASTRO_GRUPO_VENDA_ITEM GrVenIt2 where " +
							"GrVenIt2.TIPO="+String.valueOf(ParametrosTipos.GrupoVendaTipo.VENDEDOR.ordinal()) +
							" and GrVenIt2.FK_CADASTRO=" + getVendedor() +
							"))";

					lFiltro = BaseDadosUtil.SetFiltro(lFiltroInterno,lFiltro);
				}
		}

		//Filtro da região
		if (getRegiao() != null) {
			lFiltro = BaseDadosUtil.SetFiltroInteger("c.fk_regiao", lFiltro, getRegiao(), BaseDadosUtil.FiltroIntegerTipo.IGUAL, false );
		}

		//Se for para filtrar endereços
		if(getFiltrarEndereco())
		{
			if(getCidade() != null && !getCidade().trim().equals("") )
			{
				lFiltro = BaseDadosUtil.SetFiltroString("cend.cidade", lFiltro, getCidade(), BaseDadosUtil.FiltroStringTipo.CONTENDO, false);

			}
			// With the default FATURA, only rows joined to that address type remain, so each
			// customer appears once for each of its FATURA addresses.
			if (getEnderecoTipo() != null)
			{
				lFiltro = BaseDadosUtil.SetFiltroInteger("cend.tipo_endereco", lFiltro, getEnderecoTipo().ordinal(), BaseDadosUtil.FiltroIntegerTipo.IGUAL, false );
			}

			if(!getSearchFiltroView().trim().equals("")){
				// Escapa as aspas simples do texto de busca
				String lBusca = mSearchFiltroView.replace("'", "''");
				lFiltro = BaseDadosUtil.SetFiltro("  (c.fantasia like '%"+lBusca +"%')  or (c.razao_social like  '%"+lBusca +"%')  or (c.cnpj_cpf  like '%"+lBusca +"%' )  or (cend.cidade like '%"+lBusca +"%') ",lFiltro);
			}

			// Two comma-separated values make an inclusive numeric range, for example
			// "01000-000,01999-999" becomes 1000000 to 1999999. Any other count of parts compares
			// for equality with the first part only.
			if(getFaixaCep() != null && !getFaixaCep().trim().equals("")){
				String lFiltrosCep[] = getFaixaCep().split(",");
				if (lFiltrosCep.length == 2){
					lFiltro = BaseDadosUtil.SetFiltro("( cast( cend.cep as integer ) >="+cepNumerico(lFiltrosCep[0])+" and cast( cend.cep as integer ) <= "+cepNumerico(lFiltrosCep[1])+")",lFiltro);
				}else{
					lFiltro = BaseDadosUtil.SetFiltro("( cast( cend.cep as integer ) ="+cepNumerico(lFiltrosCep[0])+")",lFiltro);
				}

			}
		}else{
			// Without the join there is no city column. When FuncoesUteis.getNumber gives a
			// non-empty value, that value is also matched against cnpj_cpf with '.', '/' and '-'
			// removed, so both punctuated and bare document numbers can match.
			if(!getSearchFiltroView().trim().equals("")){
				// Escapa as aspas simples do texto de busca
				String lBusca = mSearchFiltroView.replace("'", "''");
				lFiltro = BaseDadosUtil.SetFiltro(
						" (c.fantasia like '%"+lBusca +"%')  or (c.razao_social like  '%"+lBusca +"%') "
						+(!FuncoesUteis.getNumber(mSearchFiltroView).equals("")?" or (replace(replace(replace(c.cnpj_cpf,'.',''),'/',''),'-','') like  '%"+FuncoesUteis.getNumber(mSearchFiltroView) +"%' ) ":"")
						+" or (c.cnpj_cpf  like '%"+lBusca +"%' ) "
					,lFiltro);
			}
		}

		if(isOrderByAprovacao()){
			// This is applied after every other condition, so ordering by approval never lists
			// rows without an approval time.
			lFiltro = BaseDadosUtil.SetFiltro("(c.data_hora_aprovacao is not null)",lFiltro);
		}

		return lFiltro;
	}

	/**
	 * Strips '-' and '.', trims, and goes through Long, which drops leading zeros: "01.234-567"
	 * becomes "1234567". Input that is not numeric throws NumberFormatException, and getFiltro
	 * passes it on.
	 */
	private static String cepNumerico(String aCep)
	{
		return String.valueOf(Long.parseLong(aCep.replace("-","").replace(".","").trim()));
	}

	@Override
	protected String getGroupBy()
	{
		return null;
	}

	@Override
	protected String getOrdem()
	{
		String lOrdem = null;
		// Ordering by approval takes priority over the chosen Ordenacao.
		if(isOrderByAprovacao()){
			lOrdem = new String(" c.data_hora_aprovacao desc");
		}else if(getOrdenacao()==CadastroOrdem.RAZAO_SOCIAL)
			lOrdem = new String(" c.razao_social ");
		else
			lOrdem = new String(" c.fantasia ");

		return lOrdem;
	}

	@Override
	protected String getHaving()
	{
		return null;
	}

	@Override
	protected int getLimit()
	{
		return getLimitValue();
	}

	@Override
	protected String getSQL()
	{
		String lSelect = "";

		//Se tiver que filtrar pelos endereços
		if(getFiltrarEndereco())
		{
			// cadastroenvio is DADOS_PENDENTE when the customer id is negative, when any of its
			// addresses has a negative id, or when a change row points at the customer or at one
			// of its addresses. Otherwise it is ENVIADO.
			lSelect = "select c._id, c.razao_social, c.fantasia, c.status, c.status_aprovacao, c.cnpj_cpf, c.data_hora_aprovacao, cend.cidade " +
					",  (cend.cidade  || ' - ' || cend.uf ) as cidade_estado " +
					", cend.cidade, cend.fone, cend.celular, cend.fone_outro, cend.fax, " +
					"(case when " +
					"((c._id < 0)" +
					" or (exists(select ce._id from cadastro_endereco ce where (ce.fk_cadastro = c._id) and (ce._id < 0)))" +
					" or (exists(select ch._id from change ch where ((ch.pk_value = c._id) and (ch.table_name='cadastro')) or ((ch.pk_master_value = c._id) and (ch.table_name='cadastro_endereco'))))" +
					") " +
					"then " + String.valueOf(CadastroEnvio.DADOS_PENDENTE.ordinal()) + " " +
					"else " + String.valueOf(CadastroEnvio.ENVIADO.ordinal()) + " end" +
					")cadastroenvio " +
					"from cadastro c left join cadastro_endereco cend on (cend.fk_cadastro = c._id)";
		}
		else //Senão, consulta sem os endereços
		{
			// Here the change subquery accepts any change whose pk_master_value equals the
			// customer id, whatever its table_name.
			lSelect = "select c._id, c.razao_social, c.fantasia, c.status, c.status_aprovacao, c.cnpj_cpf, c.data_hora_aprovacao, " +
					"(case when " +
					"((c._id < 0)" +
					" or (exists(select ce._id from cadastro_endereco ce where (ce.fk_cadastro = c._id) and (ce._id < 0)))" +
					" or (exists(select ch._id from change ch where ((ch.pk_value = c._id) and (ch.table_name='cadastro')) or ((ch.pk_master_value = c._id))))" +
					") " +
					"then " + String.valueOf(CadastroEnvio.DADOS_PENDENTE.ordinal()) + " " +
					"else " + String.valueOf(CadastroEnvio.ENVIADO.ordinal()) + " end" +
					")cadastroenvio " +
					"from cadastro c ";
		}

		return lSelect;
	}

	@Override
	public void limpaFiltro()
	{
		try
		{
			setFantasiaRazao(null);
			setCNPJ_CPF(null);
			setCidade(null);
			setStatus(TiposCadastro.CadastroStatus.ATIVO);
			setOrdenacao(CadastroOrdem.RAZAO_SOCIAL);
			setVendedor(null);
			setRegiao(null);
			setFaixaCep(null);
			setStatusAprovacao(null);
			setSearchFiltroView("");
		}
		catch (Exception e)
		{
			Log.e("[CadastroConsultaDB]","[limpaFiltro()]",e);
		}
	}
}
