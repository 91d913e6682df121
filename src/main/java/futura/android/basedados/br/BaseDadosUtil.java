/*
 * Builds SQL WHERE-clause text by appending one parenthesised condition at a time to an existing
 * filter string. Each typed helper (string, integer, date, date range, IN lists and enums) turns
 * its value into a condition and passes it to SetFiltro, which either starts a new filter or joins
 * the condition with and/or. The result is plain text, so callers chain calls by passing each
 * returned string back in as the next filtro. The overloads without an or argument always join
 * with and. Enum filters compare against ordinal(), and getCampoSemAcento wraps a column in nested
 * replace() calls for accent-insensitive matching.
 */
package futura.android.basedados.br;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

public class BaseDadosUtil {

	public static String SetFiltro(String condicao, String filtro)
	{
		return SetFiltro(condicao, filtro, false);
	}

	/**
	 * A null, empty or blank filtro starts a new filter as (condicao); otherwise condicao is
	 * appended after or when or is true, else after and. No parentheses are added around the
	 * existing filter, so an or call after (a = 1) and (b = 2) yields (a = 1) and (b = 2) or (c =
	 * 3), which SQL evaluates with and binding first.
	 */
	public static String SetFiltro(String condicao, String filtro, Boolean or)
	{
		if (filtro == null || filtro.trim().length() == 0)
			filtro = "(" + condicao + ")";
		else {
		    if (or)
                filtro += " or ";
		    else
                filtro += " and ";

		    filtro += "(" + condicao + ")";
        }

		return filtro;
	}

	public static String SetFiltroString(String campo, String filtro, String valor, FiltroStringTipo filtroStringTipo)
	{
		return SetFiltroString(campo,filtro,valor,filtroStringTipo, false);
	}

	public static String SetFiltroString(String campo, String filtro, String valor, FiltroStringTipo filtroStringTipo, Boolean or)
	{
		String condicao = "";

		// escapa aspas simples para o literal SQL
		if (valor != null)
			valor = valor.replace("'", "''");

		// Each kind becomes =, <>, or a LIKE pattern with % after, around or before the value; for
		// example CONTENDO with campo nome and valor it's gives nome like '%it''s%'. A null valor
		// is written as the text null inside the quotes.
		switch (filtroStringTipo)
		{
			case IGUAL:
				condicao = campo + " = '" + valor + "'";
				break;
			case COMECANDO:
				condicao = campo + " like '" + valor + "%'";
				break;
			case CONTENDO:
				condicao = campo + " like '%" + valor + "%'";
				break;
			case TERMINANDO:
				condicao = campo + " like '%" + valor + "'";
				break;
			case DIFERENTE:
				condicao = campo + " <> '" + valor + "'";
				break;
		}

		return SetFiltro(condicao, filtro,or);
	}

	public static String SetFiltroInteger(String campo, String filtro, Integer valor, FiltroIntegerTipo filtroIntegerTipo)
	{
		return SetFiltroInteger(campo,filtro,valor, filtroIntegerTipo, false);
	}

	public static String SetFiltroInteger(String campo, String filtro, Integer valor, FiltroIntegerTipo filtroIntegerTipo, Boolean or)
	{
		String condicao = "";

		// The value is concatenated without quotes, so 5 with MAIOR gives campo > 5; a null valor
		// becomes the bare word null.
		switch (filtroIntegerTipo)
		{
			case IGUAL:
				condicao = campo + " = " + valor;
				break;
			case MAIOR:
				condicao = campo + " > " + valor;
				break;
			case MENOR:
				condicao = campo + " < " + valor;
				break;
			case DIFERENTE:
				condicao = campo + " <> " + valor;
				break;
		}

		return SetFiltro(condicao, filtro,or);
	}

	public static String SetFiltroData(String campo, String filtro, Date valor, FiltroDataTipo filtroDataTipo)
	{
		return SetFiltroData(campo, filtro, valor,filtroDataTipo, false);
	}

	public static String SetFiltroData(String campo, String filtro, Date valor, FiltroDataTipo filtroDataTipo, Boolean or)
	{
		String condicao = "";
		// Writes a four-digit year, then a two-digit month and a two-digit day separated by
		// backslashes, and quotes the result, so the comparison is textual. Fixed-width fields
		// keep text order equal to date order only for stored values in this same format. The
		// formatter is local to the call, so no instance is shared between threads.
		SimpleDateFormat SDFormat = new SimpleDateFormat("yyyy\\MM\\dd");

		switch (filtroDataTipo)
		{
			case IGUAL:
				condicao = campo + " = '" + SDFormat.format(valor) + "'";
				break;
			case MAIOR:
				condicao = campo + " > '" + SDFormat.format(valor) + "'";
				break;
			case MENOR:
				condicao = campo + " < '" + SDFormat.format(valor) + "'";
				break;
			case MAIOR_OU_IGUAL:
				condicao = campo + " >= '" + SDFormat.format(valor) + "'";
				break;
			case MENOR_OU_IGUAL:
				condicao = campo + " <= '" + SDFormat.format(valor) + "'";
				break;
		}

		return SetFiltro(condicao, filtro, or);
	}

	public static String SetFiltroData(String campo, String filtro, Date valorIni, Date valorFim)
	{
		return SetFiltroData(campo, filtro, valorIni,valorFim,false);
	}

	public static String SetFiltroData(String campo, String filtro, Date valorIni, Date valorFim, Boolean or)
	{
		String condicao;
		SimpleDateFormat SDFormat = new SimpleDateFormat("yyyy\\MM\\dd");

		// SQL between includes both ends, so rows equal to valorIni or valorFim match.
		condicao = campo + " between '" + SDFormat.format(valorIni) + "' and '" + SDFormat.format(valorFim) + "'";

		return SetFiltro(condicao, filtro,or);
	}

	private static String SetFiltroIntegerIn(String nomecampo, String filtro, Integer[] values, boolean bNegate, Boolean or)
	{
		String result;

		// A null or empty list leaves filtro unchanged instead of producing an invalid in ()
		// condition.
		if (values == null || values.length == 0 )
			return filtro;

		// For values {3, 5} this builds campo in (3, 5), or campo not in (3, 5) when bNegate is
		// true.
		result = nomecampo + (bNegate ? " not in " : " in ") + "(";

		for (int i = 0; i < values.length; i++) {
			if (i > 0)
				result += ", ";

			result += values[i];
		}

		result += ")";

		return SetFiltro(result, filtro, or);
	}

	public static String SetFiltroIntegerIn(String nomecampo, String filtro, Integer[] values,Boolean or)
	{
		return SetFiltroIntegerIn(nomecampo, filtro, values, false, or);
	}

	public static String SetFiltroIntegerIn(String nomecampo, String filtro, Integer[] values)
	{
		return SetFiltroIntegerIn(nomecampo, filtro, values, false, false);
	}

	public static String SetFiltroIntegerNotIn(String nomecampo, String filtro, Integer[] values, Boolean or)
	{
		return SetFiltroIntegerIn(nomecampo, filtro, values, true, or);
	}

	public static String SetFiltroIntegerNotIn(String nomecampo, String filtro, Integer[] values)
	{
		return SetFiltroIntegerIn(nomecampo, filtro, values, true, false);
	}

	public static String SetFiltroIntegerIn(String nomecampo, String filtro, ArrayList<Integer> values, Boolean or)
	{
		return SetFiltroIntegerIn(nomecampo,filtro,values, false, or);
	}

	public static String SetFiltroIntegerIn(String nomecampo, String filtro, ArrayList<Integer> values)
	{
		return SetFiltroIntegerIn(nomecampo,filtro,values, false, false);
	}

	public static String SetFiltroIntegerNotIn(String nomecampo, String filtro, ArrayList<Integer> values, Boolean or)
	{
		return SetFiltroIntegerIn(nomecampo,filtro,values, true, or);
	}

	public static String SetFiltroIntegerNotIn(String nomecampo, String filtro, ArrayList<Integer> values)
	{
		return SetFiltroIntegerIn(nomecampo,filtro,values, true, false);
	}

	private static String SetFiltroIntegerIn(String nomecampo, String filtro, ArrayList<Integer> values, boolean bNegate, Boolean or)
	{
		// Copies the list into an Integer[] so the array overload can handle the empty check and
		// the formatting.
		Integer[] materials = Arrays.copyOf(values.toArray(),values.toArray().length, Integer[].class);

		return SetFiltroIntegerIn(nomecampo, filtro, materials, bNegate, or);
	}

	public static String SetFiltroEnumIn(String nomecampo, String filtro, ArrayList<? extends Enum> values, Boolean or)
	{
		return SetFiltroEnumIn(nomecampo, filtro, values, false, or);
	}

	public static String SetFiltroEnumIn(String nomecampo, String filtro, ArrayList<? extends Enum> values)
	{
		return SetFiltroEnumIn(nomecampo, filtro, values, false, false);
	}

	public static String SetFiltroEnumNotIn(String nomecampo, String filtro, ArrayList<? extends Enum> values, Boolean or)
	{
		return SetFiltroEnumIn(nomecampo, filtro, values, true,or);
	}

	public static String SetFiltroEnumNotIn(String nomecampo, String filtro, ArrayList<? extends Enum> values)
	{
		return SetFiltroEnumIn(nomecampo, filtro, values, true,false);
	}

	/**
	 * Stores each constant's ordinal(), so the column must hold ordinals, and reordering an enum's
	 * constants changes which rows match.
	 */
	public static String SetFiltroEnumIn(String nomecampo, String filtro, ArrayList<? extends Enum> values, boolean bNegate, Boolean or)
	{
		String result;

		// A null or empty list returns filtro unchanged.
		if (values == null || values.size() == 0 )
			return filtro;

		result = nomecampo + (bNegate ? " not in " : " in ") + "(";

		for (int i = 0; i < values.size(); i++) {
			if (i > 0)
				result += ", ";

			result += values.get(i).ordinal();
		}

		result += ")";

		return SetFiltro(result, filtro, or);
	}

	public static String SetFiltroEnum(String nomecampo, String filtro, Enum value)
	{
		return SetFiltroEnum(nomecampo,filtro,value,false,false);
	}

	public static String SetFiltroEnum(String nomecampo, String filtro, Enum value,Boolean or)
	{
		return SetFiltroEnum(nomecampo,filtro,value,false,or);
	}

	/**
	 * A null value leaves filtro unchanged; otherwise the enum's ordinal is compared with = or,
	 * when bNegate is true, with <>.
	 */
	public static String SetFiltroEnum(String nomecampo, String filtro, Enum value,boolean bNegate,Boolean or)
	{
		if (value == null)
			return filtro;

		return SetFiltroInteger(nomecampo, filtro, value.ordinal(), bNegate ? FiltroIntegerTipo.DIFERENTE : FiltroIntegerTipo.IGUAL,or);
	}

	/**
	 * Returns an SQL expression, not a value: twelve nested replace() calls around campo, so a
	 * search can compare it against unaccented text.
	 */
	public static String getCampoSemAcento(String campo)
	{
		//acentos
		String filtrarCampo = "replace(";
		filtrarCampo += "replace(";
		filtrarCampo += "replace(";
		filtrarCampo += "replace(";
		filtrarCampo += "replace(";

		filtrarCampo += "replace(";
		filtrarCampo += "replace(";
		filtrarCampo += "replace(";
		filtrarCampo += "replace(";
		filtrarCampo += "replace(";

		filtrarCampo += "replace(";
		filtrarCampo += "replace(";
		// The innermost replace removes single quotes ('''' is one quote in an SQL literal); each
		// outer call maps one listed accented character to its plain letter a, e, i, o, u or c.
		filtrarCampo += campo + ", '''','')";
		filtrarCampo += ", '\u00E1','a')";
		filtrarCampo += ", '\u00E3','a')";

		filtrarCampo += ", '\u00E2','a')";
		filtrarCampo += ", '\u00E9','e')";
		filtrarCampo += ", '\u00EA','e')";
		filtrarCampo += ", '\u00ED','i')";
		filtrarCampo += ", '\u00F3','o') ";

		filtrarCampo += ",'\u00F5','o') ";
		filtrarCampo += ",'\u00F4' ,'o')";
		filtrarCampo += ",'\u00FA','u')";
		filtrarCampo += ", '\u00E7' ,'c')";

		return filtrarCampo;
	}

	/**
	 * Match kinds for SetFiltroString.
	 */
	public enum FiltroStringTipo {IGUAL,COMECANDO,TERMINANDO,CONTENDO,DIFERENTE}

	/**
	 * Comparison kinds for SetFiltroInteger and for enum equality.
	 */
	public enum FiltroIntegerTipo {IGUAL,MAIOR,MENOR,DIFERENTE}

	/**
	 * Comparison kinds for a single date in SetFiltroData.
	 */
	public enum FiltroDataTipo {IGUAL,MAIOR,MENOR,MAIOR_OU_IGUAL,MENOR_OU_IGUAL}
}
