/*
 * Static helpers that take apart SQL column expressions and build SQL fragments: aliases, max()
 * wrapping and date literals.
 */
package futura.android.consulta.online.br;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ConsultaOnLineUtils {
	/**
	 * Returns the text after the rightmost space, ")" or ".". For example, "sum(valor) total"
	 * gives "total" and "t.nome" gives "nome". If none of these occurs past index 0, the trimmed
	 * text comes back whole.
	 */
	public static String getAlias(String expressao) {
		expressao = expressao.trim();
		String[] chavesAlias = { " ", ")", "." };
		int menorPosicao = 0;
		for (int i = 0; i < chavesAlias.length; i++) {
			int ultimaPosicao = expressao.lastIndexOf(chavesAlias[i]);
			if (ultimaPosicao > menorPosicao) {
				menorPosicao = ultimaPosicao;
			}
		}
		if (menorPosicao == 0) {
			return expressao;
		}
		return expressao.substring(menorPosicao + 1, expressao.length());
	}

	public static String[] getMax(String[] colunas) {
		String[] colunasMax = colunas.clone();
		for (int i = 0; i < colunas.length; i++) {
			colunasMax[i] = getMax(colunas[i]);
		}
		return colunasMax;
	}

	/**
	 * Any expression containing "max" or "sum" anywhere, in lower case, comes back unchanged.
	 * Otherwise the part before the alias is wrapped in max() and the alias is appended, so
	 * "t.nome" becomes "max(t.nome)nome".
	 */
	public static String getMax(String expressao) {
		expressao = expressao.trim();
		if (expressao.contains("max") || expressao.contains("sum")) {
			return expressao;
		} else {
			return "max(" + removerAlias(expressao) + ")"
					+ getAlias(expressao);
		}
	}

	private static String removerAlias(String expressao) {
		expressao = expressao.trim();
		String[] chavesAlias = { " ", ")" };
		int menorPosicao = 0;
		for (int i = 0; i < chavesAlias.length; i++) {
			int ultimaPosicao = expressao.lastIndexOf(chavesAlias[i]);
			if (ultimaPosicao > menorPosicao) {
				menorPosicao = ultimaPosicao;
			}
		}
		if (menorPosicao == 0) {
			return expressao;
		}

		return expressao.substring(0, menorPosicao + 1);
	}

	/**
	 * Formats the date as month-day-four-digit-year inside a SQL cast to date.
	 */
	public static String getDateStr(Date date) {
		return "(cast('"
				+ new SimpleDateFormat("MM-dd-yyyy").format(date)
				+ "' as date))";
	}
}
