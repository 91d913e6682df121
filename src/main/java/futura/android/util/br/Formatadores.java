/*
 * Formats and parses dates, numbers and CNPJ/CPF identifiers through one shared, eagerly created
 * instance. Display date patterns come from string resources read through FuncoesUteis and use its
 * locale. The database patterns and the day, month and year extractors use fixed patterns instead.
 * Every method builds a fresh SimpleDateFormat or DecimalFormat, so no formatter object is shared
 * between calls. The mask methods strip punctuation with removeMascara first, then check the
 * length before inserting separators.
 */
package futura.android.util.br;

import android.util.Log;

import futura.android.br.R;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class Formatadores {
    /**
     * Created when the class loads; getInstance always returns this one object.
     */
    private final static Formatadores instance = new Formatadores();

    protected Formatadores() {
    }

    public static Formatadores getInstance() {
        return instance;
    }

    /**
     * @return formatador de data
     */
    public SimpleDateFormat formatadorData() {
        return new SimpleDateFormat(FuncoesUteis.getString(R.string.format_date), FuncoesUteis.getLocale());
    }

    /**
     * @return formatador de data e hora
     */
    public SimpleDateFormat formatadorDataHora() {
        return new SimpleDateFormat(FuncoesUteis.getString(R.string.format_date_time), FuncoesUteis.getLocale());
    }

    /**
     * @return formatador de data, hora e minuto
     */
    public SimpleDateFormat formatadorDataHoraMinuto() {
        return new SimpleDateFormat(FuncoesUteis.getString(R.string.format_date_time_minute), FuncoesUteis.getLocale());
    }

    /**
     * @return formatador de dia e mes
     */
    public SimpleDateFormat formatadorDataMesAno() {
        return new SimpleDateFormat(FuncoesUteis.getString(R.string.format_date_month_day), FuncoesUteis.getLocale());
    }

    public SimpleDateFormat formatadorHora() {
        return new SimpleDateFormat(FuncoesUteis.getString(R.string.format_time), FuncoesUteis.getLocale());
    }

    public SimpleDateFormat formatadorHoraMinuto() {
        return new SimpleDateFormat(FuncoesUteis.getString(R.string.format_time_hour_minute), FuncoesUteis.getLocale());
    }

    public String formataData(Date data) {
        return formatadorData().format(data);
    }

    public String formataDataDiaMes(Date data) {
        return formatadorDataMesAno().format(data);
    }

    public String formataDataHora(Date data) {
        return formatadorDataHora().format(data);
    }

    public String formataHora(Date data) {
        return formatadorHora().format(data);
    }

    public String formataHoraMinuto(Date data) {
        return formatadorHoraMinuto().format(data);
    }

    /*** formato para SQLite */
    public String formataDataHoraSqlite(Date data) {
        // SimpleDateFormat treats the backslashes as literal characters. The text is a four-digit
        // year, backslash, two-digit month, backslash, two-digit day, then 24-hour time. The two
        // ...SqliteStringToDate methods parse this same pattern, so the patterns must stay
        // identical.
        return new SimpleDateFormat("yyyy\\MM\\dd HH:mm:ss", FuncoesUteis.getLocale()).format(data);
    }

    /*** formato para SQLite */
    public String formataDataSqlite(Date data) {
        return new SimpleDateFormat("yyyy\\MM\\dd", FuncoesUteis.getLocale()).format(data);
    }

    public String formataData(Calendar c) {
        // The Calendar is formatted through its millisecond time, which DateFormat.format accepts
        // as a Number.
        return formatadorData().format(c.getTimeInMillis());
    }

    public Date parseData(String value) throws ParseException {
        return formatadorData().parse(value);
    }
    
    public Date parseDateHour(String value) throws ParseException {
        return formatadorDataHora().parse(value);
    }

    public GregorianCalendar parseDataGregorianCalendar(String value) throws ParseException {
        Date data = formatadorData().parse(value);
        // The calendar starts at the current time in the default zone and is then set to the
        // parsed instant.
        GregorianCalendar gr = new GregorianCalendar();
        gr.setTime(data);
        return gr;
    }

    public String formataDataHora(Calendar c) {
        return formatadorDataHora().format(c.getTimeInMillis());
    }

    public int formataDia(Calendar c) {
        // Formats only the day field and parses it back to an int, so a day written "05" yields 5.
        return Integer.parseInt(new SimpleDateFormat("dd", FuncoesUteis.getLocale()).format(c.getTimeInMillis()));
    }

    public int formataMes(Calendar c) {
        return Integer.parseInt(new SimpleDateFormat("MM", FuncoesUteis.getLocale()).format(c.getTimeInMillis()));
    }

    public int formataAno(Calendar c) {
        return Integer.parseInt(new SimpleDateFormat("yyyy", FuncoesUteis.getLocale()).format(c.getTimeInMillis()));
    }

    public String formataMesExtenso(Calendar c) {
        // Five M letters select the full month name in FuncoesUteis' locale.
        return new SimpleDateFormat("MMMMM", FuncoesUteis.getLocale()).format(c.getTimeInMillis());
    }

    /** formato para SQLite */
    public String formataDataHoraSqlite(Calendar c) {
        return new SimpleDateFormat("yyyy\\MM\\dd HH:mm:ss", FuncoesUteis.getLocale()).format(c.getTimeInMillis());
    }

    /** formato para SQLite */
    public String formataDataSqlite(Calendar c) {
        return new SimpleDateFormat("yyyy\\MM\\dd", FuncoesUteis.getLocale()).format(c.getTimeInMillis());
    }

    public String formataDataDelphi(Date d) {
        // Dot-separated day, month and four-digit year, built from the date's milliseconds.
        return new SimpleDateFormat("dd.MM.yyyy", FuncoesUteis.getLocale()).format(d.getTime());
    }

    /** formato para transformar uma data em String da base SQLite para a mascara de data */
    public String formataDataSqliteStringToDate(String data) {
        // Returns the empty string when the text does not match the backslash pattern or any other
        // exception occurs. The failure is only logged.
        String novaData = "";

        try {
            Date dataMetodo = new SimpleDateFormat("yyyy\\MM\\dd", FuncoesUteis.getLocale()).parse(data);
            novaData = formataData(dataMetodo);
        } catch (Exception e) {
            Log.e("[Formatadores]", "[formataDataSqliteStringToDate]", e);
        }

        return novaData;
    }

    /** formato para transformar uma data e hora em String da base SQLite para a mascara de data e hora */
    public String formataDataHoraSqliteStringToDate(String dataHora) {
        String novaDataHora = "";

        // Unlike the date-only variant, only ParseException is caught here, so other exceptions
        // reach the caller.
        try {
            Date data = new SimpleDateFormat("yyyy\\MM\\dd HH:mm:ss", FuncoesUteis.getLocale()).parse(dataHora);
            novaDataHora = formataDataHora(data);
        } catch (ParseException e) {
            Log.e("[Formatadores]", "[formataDataSqliteStringToDate]", e);
        }

        return novaDataHora;
    }

	public String formataMoeda(Float valor) {
        try {
            // Any exception while formatting yields an empty string instead of propagating.
            return FuncoesUteis.getDecimalFormat().format(valor);
        } catch (Exception e) {
            return "";
        }
    }
	
	public Float StringToFloat(String value) throws ParseException {
		// Parses with the shared decimal format, so its separators apply. It throws ParseException
		// when no number can be read at the start of the text.
		return FuncoesUteis.getDecimalFormat().parse(value).floatValue();
	}

	public Float FloatValueOf(String value) {
        // Float.valueOf ignores locale. It needs a dot as the decimal separator and throws
        // NumberFormatException otherwise, or NullPointerException on null.
        return Float.valueOf(value);
    }

    /*** retorno: formatador de moeda padrao */
    public DecimalFormat formataMoeda() {
        return FuncoesUteis.getDecimalFormat();
    }

    /*** Formata um dado Float para o formato personalizado */
	public String formataMoeda(Float valor, String formato) {
		// The pattern uses the default locale's symbols, and an invalid pattern throws
		// IllegalArgumentException.
		DecimalFormat df = new DecimalFormat(formato);
        return df.format(valor);
	}

    /*** Formata string para o formato personalizado */
	public DecimalFormat formataMoeda(String formato) {
        return new DecimalFormat(formato);
	}	
	
	public String CNPJsetmask(String value) throws Exception {
		// Separators are stripped first, so masked and unmasked input both work. Exactly 14
		// characters must remain: 12345678000195 becomes 12.345.678/0001-95.
		String paramValue = removeMascara(value.trim());
		
		if (paramValue.length() != 14) {
		    throw new Exception(FuncoesUteis.getString(R.string.cnpj_invalido));
        }

        return paramValue.substring(0, 2) + "." + paramValue.substring(2, 5) + "." + paramValue.substring(5, 8) + "/" + paramValue.substring(8, 12) + "-" + paramValue.substring(12, 14);
	}

    public String CPFsetmask(String value) throws Exception {
        // Exactly 11 characters must remain after stripping: 12345678901 becomes 123.456.789-01.
        String paramValue = removeMascara(value.trim());

        if (paramValue.length() != 11) {
            throw new Exception(FuncoesUteis.getString(R.string.cpf_invalido));
        }

        return paramValue.substring(0, 3) + "." + paramValue.substring(3, 6) + "." + paramValue.substring(6, 9) + "-" + paramValue.substring(9, 11);
    }

    public String CNPJ_CPFSetMask(String cnpjCpf) throws Exception{
        String longVal = removeMascara(cnpjCpf.trim());

        // Dispatches on the stripped length. Empty or blank input returns "", 11 goes to
        // CPFsetmask, 14 goes to CNPJsetmask, and anything else throws. The mask methods strip
        // again, which changes nothing on text already stripped.
        switch (longVal.length()) {
            case 0: {
                return "";
            }
            case 11: {
                return CPFsetmask(longVal);
            }
            case 14: {
                return CNPJsetmask(longVal);
            }
            default: {
                throw new Exception(FuncoesUteis.getString(R.string.cnpj_cpf_invalido));
            }
        }
    }

	public Boolean CampoSemMascaraValido(String campo) {
		// True when anything survives mask removal; "(  ) -" gives false.
		if (removeMascara(campo).length() > 0)
			return true;		
		return false;
	}
		
	public String removeMascara(String cnpjCpf) {
		// Removes only spaces, dots, hyphens, slashes and parentheses; letters and other
		// characters remain. A null argument throws NullPointerException.
		return cnpjCpf.replace(" ", "").replace(".", "").replace("-", "").replace("/", "").replace("(", "").replace(")", "").trim();
	}
}
