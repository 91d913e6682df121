/*
 * Holds the settings of a dynamic lookup: either table, filter, grouping and ordering parts or a
 * full SQL text with parameters, plus display columns, the result column and its type, and layout
 * resource ids. It also stores the last chosen filter for each lookup in shared preferences, under
 * an MD5 of its descriptive fields.
 */
package futura.android.consulta.dinamica.br;

import futura.android.util.br.Criptografia;
import futura.android.util.br.FuncoesUteis;

public class ConsultaParametro {
	public static enum ResultadoTipo {TEXTO,INTEIRO}
	public String Titulo="";
	public String Tabela="";
	public String Filtro="";
	public String GroupBy="";
	public String Having = "";
	public String Orderby="";
	
	public String[] CamposSQL = null;
	
	public String[] CamposExibicao = null;
	public String ResultCampoNome = "";
	public ResultadoTipo ResultCampoTipo = ResultadoTipo.TEXTO;
	
	public Integer ResorceLayout;
	public int[] ResorceFieldsLayout;
	
	public ConsultaParametro( 	
			String Titulo  
			,String Tabela
			,String Filtro 
			,String GroupBy 
			,String Having 
			,String Orderby 
			,String[] CamposSQL
			,String[] CamposExibicao 
			,String ResultCampoNome 
			,ResultadoTipo ResultCampoTipo  
			,Integer ResorceLayout
			,int[] ResorceFieldsLayout
	){
		this.Titulo=Titulo;
		this.Tabela=Tabela;
		this.Filtro=Filtro;
		this.GroupBy=GroupBy;
		this.Having=Having;
		this.Orderby=Orderby;
		this.CamposSQL=CamposSQL;		
		this.CamposExibicao = CamposExibicao;
		this.ResultCampoNome = ResultCampoNome;
		this.ResultCampoTipo = ResultCampoTipo;
		this.ResorceLayout=ResorceLayout;
		this.ResorceFieldsLayout=ResorceFieldsLayout;
	}
	
	public String mSQL = "";
	public String[] mParametros;
	/**
	 * This constructor leaves Tabela, Filtro, GroupBy, Having and Orderby as empty strings and
	 * CamposSQL null, so the getMD5 key depends only on the title, result settings and display
	 * columns.
	 */
	public ConsultaParametro( String Titulo ,String sqlSQL ,String[] Parametros ,String[] CamposExibicao, String ResultCampoNome, ResultadoTipo ResultCampoTipo, Integer ResorceLayout ,int[] ResorceFieldsLayout)
	{
		this.mSQL=sqlSQL;
		this.mParametros=Parametros;		
		this.Titulo=Titulo;
		this.CamposExibicao = CamposExibicao;
		this.ResultCampoNome = ResultCampoNome;
		this.ResultCampoTipo = ResultCampoTipo;
		this.ResorceLayout=ResorceLayout;
		this.ResorceFieldsLayout=ResorceFieldsLayout;
	}
	
	private String getMD5() throws Exception{
		// The fields are joined as text with no separator, followed by every display column name,
		// so CamposExibicao must not be null; two lookups with the same text share one preference
		// key.
		String mKey = Titulo+Tabela+Filtro+GroupBy+Having+Orderby+ResultCampoNome+ResultCampoTipo;
		for (int i = 0; i < CamposExibicao.length; i++) {
			mKey += CamposExibicao[i]; 
		}
		return Criptografia.criptografarMD5(mKey);
	}
	
	public int getLastFilter() throws Exception{
		return FuncoesUteis.getIntegerSharedPreferences(getMD5());
	}

	public void setLastFilter(int value) throws Exception{
		FuncoesUteis.setIntegerSharedPreferences(getMD5(), value);
	}
}
