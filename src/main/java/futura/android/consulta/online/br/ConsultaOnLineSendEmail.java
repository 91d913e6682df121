/*
 * Exports the current online query result by e-mail. It pages a ControleBuscaOnline to the end,
 * renders the headers, every fetched row and the totals as HTML tables, and saves that to a file
 * under external storage. The file then goes to Email as an attachment. sendEmail shows a
 * non-cancelable progress dialog and marks the status ENVIANDO. Each update call then fetches one
 * page with NewModeNext and returns, so the caller must keep calling update until getFim is true;
 * at that point the file is built and sent.
 */
package futura.android.consulta.online.br;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Environment;
import android.text.Html;
import android.text.SpannedString;
import android.util.Log;

import futura.android.br.R;
import futura.android.geral.Email;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class ConsultaOnLineSendEmail {
	private Activity mActivity = null;
	private OnSendListener mOnSendListner = null;
	private ControleBuscaOnline mControle = null;
	private ConsultaOnLineParametros mParemetros = null;

	/**
	 * Prevents overlapping exports: ENVIANDO while pages load or the e-mail is built, OK
	 * otherwise.
	 */
	private EmailStatus mEmailStatus = EmailStatus.OK;

	public interface OnSendListener {
		public void onSuccess();

		public void onError(String erro);
	}

	public enum EmailStatus {
		OK, ENVIANDO
	}

	public ConsultaOnLineSendEmail(Activity activity,
			OnSendListener onSendListner, ControleBuscaOnline controle,
			ConsultaOnLineParametros parametros) {
		mActivity = activity;
		mOnSendListner = onSendListner;
		mControle = controle;
		mParemetros = parametros;
		mEmailStatus = EmailStatus.OK;
	}

	/**
	 * Subject is the localized consulta_online string plus ": " and the query title. onSuccess
	 * fires only after Email.enviar returns without throwing.
	 */
	private void send() throws Exception {
		Email email = new Email();
		email.setAssunto(mActivity.getString(R.string.consulta_online) + ": "
				+ mParemetros.getTitulo());
		email.setAnexo(getFilePath());
		email.enviar(mActivity);
		if (mOnSendListner != null) {
			mOnSendListner.onSuccess();
		}
	}

	/**
	 * The file name carries a timestamp to the second. Two exports within the same second
	 * therefore reuse one name, and the second write replaces the first file's contents.
	 */
	private String getFilePath() throws Exception {
		Calendar fromDate = null;
		fromDate = Calendar.getInstance();
		fromDate.setTime(new Date());
		SimpleDateFormat simpleDateFormat = null;
		simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd_HH.mm.ss");
		String SalvarComo = "consulta_online_"
				+ simpleDateFormat.format(fromDate.getTime()) + ".html";
		File file = new File(Environment.getExternalStorageDirectory()
				+ File.separator + "futuraMobile");
		file.mkdirs();
		File outputFile = new File(file, SalvarComo);

		outputFile.createNewFile();

		OutputStreamWriter out = new OutputStreamWriter(
				new FileOutputStream(outputFile));
		try {
			out.write(getMensagem());
		} finally {
			out.close();
		}
		return outputFile.getAbsolutePath();
	}

	private String getMensagem() throws Exception {
		StringBuilder retorno = new StringBuilder();
		retorno.append("<table style=\"border-color: #000000; border-width: 1px; border-style: solid;font-family:courier;\" border=\"0\" cellspacing=\"10\" align=\"left\">");
		retorno.append("\n  <tr>");
		String[] columns = mParemetros.getColunas();
		String[] totals = mParemetros.getColunasTotais();
		// Header cells show each column's alias in upper case, so "sum(valor) total" gives TOTAL.
		// Html.toHtml escapes the text.
		for (int i = 0; i < columns.length; i++) {
			retorno.append("\n    <td><strong>"
					+ Html.toHtml(new SpannedString(ConsultaOnLineUtils
							.getAlias(columns[i]).toUpperCase()))
					+ "</strong></td>");
		}
		retorno.append("\n  </tr>");

		HashMap<Integer, ArrayList<HashMap<String, String>>> paginas = mControle
				.getPaginas();
		// Pages are looked up by Integer keys 0 to size()-1, so a gap in getPaginas' keys yields
		// null and a NullPointerException. Row values are read by the raw column expression, not
		// its alias.
		for (int a = 0; a < paginas.size(); a++) {
			ArrayList<HashMap<String, String>> linhas = paginas.get(a);
			for (int x = 0; x < linhas.size(); x++) {
				HashMap<String, String> linha = linhas.get(x);
				retorno.append("\n  <tr>");
				for (int y = 0; y < columns.length; y++) {
					retorno.append("\n    <td>"
							+ Html.toHtml(new SpannedString(linha
									.get(columns[y]))) + "</td>");
				}
				retorno.append("\n  </tr>");

			}
		}
		retorno.append("</table>");
		retorno.append("<br/><br/>");
		retorno.append("<table style=\"border-color: #000000; border-width: 0px; border-style: solid;clear:both;font-family:courier;\" border=\"0\" cellspacing=\"10\" align=\"left\">");
		HashMap<String, String> totais = mControle.getTotais();
		// One row per totals column: the alias with a colon, then the value from getTotais, keyed
		// by the raw totals expression.
		for (int i = 0; i < totals.length; i++) {
			retorno.append("<tr>");
			retorno.append("<td><strong>"
					+ Html.toHtml(new SpannedString(ConsultaOnLineUtils
							.getAlias(totals[i]).toUpperCase() + ":"))
					+ "</strong></td>");

			retorno.append("<td>" + Html.toHtml(new SpannedString(totais.get(totals[i])))
					+ "</td>");

			retorno.append("</tr>");
		}
		retorno.append("</table>");
		return retorno.toString();
	}

	public void sendEmail() {
		// A call while an export is running is ignored.
		if (this.getStatus() == EmailStatus.ENVIANDO) {
			return;
		}

		setStatus(EmailStatus.ENVIANDO);
		progressDialog = null;
		progressDialog = new ProgressDialog(mActivity);
		progressDialog.setTitle(R.string.aguarde);
		progressDialog.setMessage("Gerando email");
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		progressDialog.show();

		// Runs the first step at once; later pages come from further update calls.
		this.update();
	}

	ProgressDialog progressDialog;

	/**
	 * Does nothing unless an export is running. A paging error ends the export at once. A send
	 * error still reaches finally, which resets the status and closes the dialog in either
	 * outcome.
	 */
	public void update() {
		if (getStatus() == EmailStatus.OK) {
			return;
		}
		if (!mControle.getFim()) {
			try {
				mControle.NewModeNext();
			} catch (Exception e) {
				Log.e("ConsultaOnLineSendEmail", "update", e);
				setStatus(EmailStatus.OK);
				if (progressDialog != null)
					progressDialog.dismiss();
				if (mOnSendListner != null) {
					mOnSendListner.onError(e.getMessage());
				}
			}
			return;
		} else {
			try {
				send();
			} catch (Exception e) {
				Log.e("ConsultaOnLineSendEmail", "update", e);
				if (mOnSendListner != null) {
					mOnSendListner.onError(e.getMessage());
				}
			} finally {
				setStatus(EmailStatus.OK);
				if (progressDialog != null)
					progressDialog.dismiss();
			}
		}
	}

	public EmailStatus getStatus() {
		return mEmailStatus;
	}

	public void setStatus(EmailStatus status) {
		mEmailStatus = status;
	}

}
