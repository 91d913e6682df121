/*
 * Describes one selectable filter: its display name, the SQL name it maps to, and its kind;
 * toString returns the display name.
 */
package futura.android.consulta.dinamica.br;

public class ConsultaFiltro {
	
	public enum FiltroTipo {TEXTO,INTEIRO,CNPJ_CPF,CONSULTA_RAPIDA}
	public String FiltroNome = "";
	public String FIltroNomeSQL = "";
	public FiltroTipo Tipo = FiltroTipo.TEXTO;
	public ConsultaFiltro(String FiltroNome, String FIltroNomeSQL, FiltroTipo Tipo) {
		this.FiltroNome = FiltroNome;
		this.FIltroNomeSQL = FIltroNomeSQL;
		this.Tipo = Tipo;
	}
	public String toString(){
		return FiltroNome;
	}
}
