/*
 * Shows one search dialog over a database table: the caller passes query parameters and filter
 * definitions, the user picks a filter in a spinner and types a value, and the value of the tapped
 * row is returned through DinamicaConsultaResult. Show builds and wires the dialog and puts a
 * combined quick-search filter first in the spinner. Consulta turns the selected filter and the
 * typed text into a WHERE clause, runs the query and binds the cursor to the list. The dialog,
 * parameters, cursor, callback and sender id are fields of one shared instance, so only one dialog
 * is tracked at a time. Its cursor is closed before each new query and again on dismiss.
 */
package futura.android.consulta.dinamica.br;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnKeyListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.textfield.TextInputLayout;

import futura.android.application.br.MobileApp;
import futura.android.basedados.br.BaseDados;
import futura.android.basedados.br.BaseDadosUtil;
import futura.android.basedados.br.BaseDadosUtil.FiltroIntegerTipo;
import futura.android.basedados.br.BaseDadosUtil.FiltroStringTipo;
import futura.android.br.R;
import futura.android.util.br.FuncoesUteis;
import futura.android.util.br.ViewBinderZebrado;
import futura.android.util.br.customizacoes.CnpfCpfEditText;

public class DinamicaConsultaView {
    /**
     * Receives the picked value, a String or an Integer according to ResultCampoTipo, together
     * with the id of the view passed to Show, or null when no view was passed.
     */
    public interface DinamicaConsultaResult {
        void OnResult(Object pResult, Integer pSender);
    }

    /**
     * Created lazily by getInstance and shared by every caller; isShowing reads the dialog through
     * it.
     */
    private static DinamicaConsultaView Instance = null;
    private Dialog Consulta = null;
    private ConsultaParametro ConsultaParametros = null;
    /**
     * Holds the latest query result. Consulta closes it before replacing it, and the dismiss
     * listener closes it and clears it, so it stays open only while the dialog is up.
     */
    private Cursor ConsultaCursor = null;
    private DinamicaConsultaResult ConsultaResult = null;
    /**
     * Id of the view passed as pSender, or null when none was given. It is passed back unchanged
     * to OnResult, so one callback can serve several views.
     */
    private Integer ConsultaSenderID = null;
    /**
     * True from Show until the first spinner selection callback finishes. While it is set, the
     * text and quick-search branch does not clear the initial value that Show writes into the
     * field.
     */
    private boolean mInicialization;

    public static DinamicaConsultaView getInstance(){
        if (Instance == null) {
            Instance = new DinamicaConsultaView();
        }
        return Instance;
    }

    /**
     * Same as the six-argument form with no initial value, so the spinner restores the last filter
     * used and no query runs until the user searches.
     */
    public void Show(View pSender, final Activity pActivity, ConsultaParametro pConsultaParametros, ConsultaFiltro[] pConsultaFiltros, DinamicaConsultaResult pResult) {
        Show(pSender, pActivity, pConsultaParametros, pConsultaFiltros, pResult, null);
    }

    /**
     * Does nothing when a dialog is already showing for this same activity. When pValorInicial is
     * given, the text is written after show and Consulta runs at once, so results appear without a
     * tap.
     */
    public void Show(View pSender, final Activity pActivity, ConsultaParametro pConsultaParametros, ConsultaFiltro[] pConsultaFiltros, DinamicaConsultaResult pResult, String pValorInicial) {
        if (!isShowing(pActivity)) {

            mInicialization = true;
            Consulta = new Dialog(pActivity, MobileApp.getInstance().getThemes());
            Consulta.setOwnerActivity(pActivity);

            // Holds one slot more than the caller's filters: index 0 is the quick-search filter
            // and the caller's filters follow from index 1, so two filters give an array of three.
            ConsultaFiltro[] pFiltros = new ConsultaFiltro[pConsultaFiltros.length + 1];

            ConsultaParametros = pConsultaParametros;
            ConsultaResult = pResult;
            if (pSender != null) {
                ConsultaSenderID = pSender.getId();
            } else {
                ConsultaSenderID = null;
            }

            Consulta.setContentView(R.layout.dinamica_consulta);

            // The quick-search filter starts with an empty SQL fragment and gains one clause per
            // caller filter through BaseDadosUtil.SetFiltro. Later, '?' is replaced by the typed
            // text and '$' by the number taken from it, so this one entry checks every column at
            // once.
            ConsultaFiltro MasterFilter = new ConsultaFiltro(pActivity.getString(R.string.consulta), "", ConsultaFiltro.FiltroTipo.CONSULTA_RAPIDA);
            for (int index = 0; index < pConsultaFiltros.length; index++) {
                switch (pConsultaFiltros[index].Tipo) {
                    case TEXTO:
                        MasterFilter.FIltroNomeSQL = BaseDadosUtil.SetFiltro(pConsultaFiltros[index].FIltroNomeSQL + " like '%?%' ", MasterFilter.FIltroNomeSQL, true);
                        break;
                    case INTEIRO:
                        MasterFilter.FIltroNomeSQL = BaseDadosUtil.SetFiltro("cast ( " + pConsultaFiltros[index].FIltroNomeSQL + " as varchar) = '?' ", MasterFilter.FIltroNomeSQL, true);
                        break;
                    case CNPJ_CPF:
                        MasterFilter.FIltroNomeSQL = BaseDadosUtil.SetFiltro("cast ( " + pConsultaFiltros[index].FIltroNomeSQL + " as varchar) = '?' ", MasterFilter.FIltroNomeSQL, true);
                        // CNPJ/CPF columns get a second clause. It strips '.', '/' and '-' from
                        // the stored value and checks whether the result starts with the '$'
                        // number.
                        MasterFilter.FIltroNomeSQL = BaseDadosUtil.SetFiltro("(replace(replace(replace(" + pConsultaFiltros[index].FIltroNomeSQL + ",'.',''),'/',''),'-','') like '$%' ) ", MasterFilter.FIltroNomeSQL, true);
                        break;
                }
            }
            pFiltros[0] = MasterFilter;
            for (int index = 0; index < pConsultaFiltros.length; index++) {
                pFiltros[index + 1] = pConsultaFiltros[index];
            }

            TextView tvNomeConsulta = (TextView) Consulta.findViewById(R.id.ConsultaDinamica_tvTitulo);
            tvNomeConsulta.setText(ConsultaParametros.Titulo);

            final Spinner spSpinner = (Spinner) Consulta.findViewById(R.id.ConsultaDinamica_spTipo);
            ArrayAdapter<ConsultaFiltro> SpinnerAdapter = new ArrayAdapter<ConsultaFiltro>(pActivity, android.R.layout.simple_spinner_item, pFiltros);
            SpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spSpinner.setAdapter(SpinnerAdapter);
            // Switches the input shown for the chosen filter type. CNPJ/CPF uses the masked field;
            // the other types share the plain field, set to text or number input. Each case
            // focuses the field and opens the keyboard.
            spSpinner.setOnItemSelectedListener(
                    new OnItemSelectedListener() {
                        public void onItemSelected(AdapterView<?> pSpinner, View pView, int pPosition, long pId) {
                            ConsultaFiltro Filtro = (ConsultaFiltro) spSpinner.getSelectedItem();
                            switch (Filtro.Tipo) {
                                case TEXTO:
                                case CONSULTA_RAPIDA:
                                    TextInputLayout llCPFCNPJEditText = (TextInputLayout) Consulta.findViewById(R.id.ConsultaDinamica_edCnpjCPFLayout);
                                    llCPFCNPJEditText.setVisibility(View.GONE);
                                    TextInputLayout llOutrosEditText = (TextInputLayout) Consulta.findViewById(R.id.ConsultaDinamica_edConsultaLayout);
                                    llOutrosEditText.setVisibility(View.VISIBLE);
                                    EditText edSearch = (EditText) Consulta.findViewById(R.id.ConsultaDinamica_edConsulta);
                                    // The first callback comes from the selection made by Show
                                    // itself, so the initial value must survive it.
                                    if (!mInicialization) {
                                        // Limpa o valor inicial quando o filtro é trocado pelo usuário.
                                        if (pValorInicial != null) {
                                            edSearch.setText("");
                                        }
                                    }
                                    edSearch.setInputType(InputType.TYPE_CLASS_TEXT);
                                    edSearch.requestFocus();
                                    InputMethodManager lManager = (InputMethodManager) Consulta.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
                                    lManager.showSoftInput(edSearch, 0);
                                    break;
                                case INTEIRO:
                                    llCPFCNPJEditText = (TextInputLayout) Consulta.findViewById(R.id.ConsultaDinamica_edCnpjCPFLayout);
                                    llCPFCNPJEditText.setVisibility(View.GONE);
                                    llOutrosEditText = (TextInputLayout) Consulta.findViewById(R.id.ConsultaDinamica_edConsultaLayout);
                                    llOutrosEditText.setVisibility(View.VISIBLE);
                                    edSearch = (EditText) Consulta.findViewById(R.id.ConsultaDinamica_edConsulta);
                                    // This branch clears the field on every selection, unlike the
                                    // text branch, which keeps its text when no initial value was
                                    // given.
                                    edSearch.setText("");
                                    edSearch.setInputType(InputType.TYPE_CLASS_NUMBER);
                                    edSearch.requestFocus();
                                    lManager = (InputMethodManager) Consulta.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
                                    lManager.showSoftInput(edSearch, 0);
                                    break;
                                case CNPJ_CPF:
                                    llOutrosEditText = (TextInputLayout) Consulta.findViewById(R.id.ConsultaDinamica_edConsultaLayout);
                                    llOutrosEditText.setVisibility(View.GONE);
                                    llCPFCNPJEditText = (TextInputLayout) Consulta.findViewById(R.id.ConsultaDinamica_edCnpjCPFLayout);
                                    llCPFCNPJEditText.setVisibility(View.VISIBLE);
                                    CnpfCpfEditText edCpfCnpjSearch = (CnpfCpfEditText) Consulta.findViewById(R.id.ConsultaDinamica_edCnpjCPF);
                                    edCpfCnpjSearch.setText("");
                                    edCpfCnpjSearch.requestFocus();
                                    lManager = (InputMethodManager) Consulta.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
                                    lManager.showSoftInput(edCpfCnpjSearch, 0);
                                    break;

                            }
                            // Cleared after the first callback, so every later selection follows
                            // the clearing rules above.
                            if (mInicialization) {
                                mInicialization = false;
                            }
                        }

                        public void onNothingSelected(AdapterView<?> parent) {
                        }

                    });

            try {
                // With no initial value, the last filter position saved by Consulta is restored.
                // With an initial value, position 0 (quick search) is used so the value is checked
                // against every column. Any exception is printed and the spinner keeps its current
                // item.
                spSpinner.setSelection(pValorInicial == null ? ConsultaParametros.getLastFilter() : 0);
            } catch (Exception e) {
                e.printStackTrace();
            }

            Button btnCancela = (Button) Consulta.findViewById(R.id.ConsultaDinamica_btnCancelar);
            btnCancela.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    Consulta.dismiss();
                }

            });

            Button btnConsulta = (Button) Consulta.findViewById(R.id.ConsultaDinamica_btnPesquisar);
            btnConsulta.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    Consulta();
                }

            });

            ListView lstResultado = (ListView) Consulta.findViewById(R.id.ConsultaDinamica_listResultado);
            // A tap moves the cursor to the tapped row and reads ResultCampoNome as a String or an
            // int according to ResultCampoTipo; other types send nothing. The dialog is dismissed
            // in every case, which closes the cursor, so the value must be read first.
            lstResultado.setOnItemClickListener(new OnItemClickListener() {

                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (ConsultaCursor != null && ConsultaResult != null && ConsultaCursor.moveToPosition(position)) {
                        switch (ConsultaParametros.ResultCampoTipo) {
                            case TEXTO:
                                ConsultaResult.OnResult(ConsultaCursor.getString(ConsultaCursor.getColumnIndexOrThrow(ConsultaParametros.ResultCampoNome)), ConsultaSenderID);
                                break;
                            case INTEIRO:
                                ConsultaResult.OnResult(ConsultaCursor.getInt(ConsultaCursor.getColumnIndexOrThrow(ConsultaParametros.ResultCampoNome)), ConsultaSenderID);
                                break;
                        }
                    }
                    Consulta.dismiss();
                }

            });

            EditText edTipoInput = (EditText) Consulta.findViewById(R.id.ConsultaDinamica_edConsulta);
            // Enter in the plain field runs the search and consumes the key; other keys pass
            // through. The CNPJ/CPF field has no such listener.
            edTipoInput.setOnKeyListener(new OnKeyListener() {
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_ENTER) {
                        Consulta();
                        return true;
                    }
                    return false;
                }
            });
            // Touches outside the dialog do not close it. It closes through the cancel button, a
            // list tap, fechar or the back key.
            Consulta.setCanceledOnTouchOutside(false);
            // Closing the cursor here ties its lifetime to the dialog, whichever way the dialog is
            // closed.
            Consulta.setOnDismissListener(new DialogInterface.OnDismissListener() {
                public void onDismiss(DialogInterface dialog) {
                    if (ConsultaCursor != null) {
                        ConsultaCursor.close();
                        ConsultaCursor = null;
                    }
                }
            });

            // deixa somente a tela transparente
            ColorDrawable cd = new ColorDrawable(Color.BLACK);
            // An alpha of 150 out of 255 gives a partly see-through black behind the dialog
            // content.
            cd.setAlpha(150);
            Consulta.getWindow().setBackgroundDrawable(cd);

            Consulta.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;

            Consulta.show();
            // Set after show so the value is already in the field when Consulta reads it.
            if (pValorInicial != null) {
                ((EditText) Consulta.findViewById(R.id.ConsultaDinamica_edConsulta)).setText(pValorInicial);
                Consulta();
            }
        }
    }

    /**
     * Builds the WHERE clause from the base ConsultaParametros.Filtro plus the selected filter and
     * the typed value. It saves the spinner position for the next Show, runs the query and binds
     * the result to the list. Any exception, including a failed query, is logged and shown as a
     * short toast.
     */
    private void Consulta() {
        try {
            BaseDados db;

            db = BaseDados.getInstance();

            ConsultaFiltro Filtro = (ConsultaFiltro) ((Spinner) Consulta.findViewById(R.id.ConsultaDinamica_spTipo)).getSelectedItem();

            // A null base filter becomes an empty string, so trim and the filter helpers always
            // receive a string.
            if (ConsultaParametros.Filtro == null) {
                ConsultaParametros.Filtro = new String();
            }
            String sFiltro = ConsultaParametros.Filtro.trim();
            // Saved before the query runs, so the choice is remembered even if the query fails.
            ConsultaParametros.setLastFilter(((Spinner) Consulta.findViewById(R.id.ConsultaDinamica_spTipo)).getSelectedItemPosition());

            switch (Filtro.Tipo) {
                case TEXTO: {
                    // The text is upper-cased and trimmed. An empty value leaves the base filter
                    // unchanged, so every row that filter allows is listed.
                    String txtFiltro = ((EditText) Consulta.findViewById(R.id.ConsultaDinamica_edConsulta)).getText().toString().toUpperCase().trim();
                    if (txtFiltro.length() > 0) {
                        sFiltro = BaseDadosUtil.SetFiltroString(Filtro.FIltroNomeSQL, sFiltro, txtFiltro, FiltroStringTipo.CONTENDO);
                    }
                    break;
                }

                case INTEIRO: {
                    String edsXtFiltro = ((EditText) Consulta.findViewById(R.id.ConsultaDinamica_edConsulta)).getText().toString().toUpperCase().trim();
                    // Uses the string returned by FuncoesUteis.SomenteNumeros. A value beyond the
                    // int range makes Integer.valueOf throw, which ends in the toast below.
                    if (FuncoesUteis.SomenteNumeros(edsXtFiltro).length() > 0) {
                        sFiltro = BaseDadosUtil.SetFiltroInteger(Filtro.FIltroNomeSQL, sFiltro, Integer.valueOf(FuncoesUteis.SomenteNumeros(edsXtFiltro)), FiltroIntegerTipo.IGUAL);
                    }
                    break;
                }

                case CNPJ_CPF: {
                    String txtFiltro = ((EditText) Consulta.findViewById(R.id.ConsultaDinamica_edCnpjCPF)).getText().toString().toUpperCase().trim();
                    // CNPJ/CPF uses an exact match against the text as it appears in the masked
                    // field.
                    if (txtFiltro.length() > 0) {
                        sFiltro = BaseDadosUtil.SetFiltroString(Filtro.FIltroNomeSQL, sFiltro, txtFiltro, FiltroStringTipo.IGUAL);
                    }
                    break;
                }

                case CONSULTA_RAPIDA:{
                    String txtFiltro = ((EditText) Consulta.findViewById(R.id.ConsultaDinamica_edConsulta)).getText().toString().toUpperCase().trim();
                    if (txtFiltro.length() > 0){
                        // '?' takes the upper-cased text with each single quote doubled, so it
                        // stays inside the SQL literal; for example, D'AVILA becomes D''AVILA.
                        // When FuncoesUteis.getNumber returns digits, every '$' in the built
                        // filter is replaced by them.
                        sFiltro = BaseDadosUtil.SetFiltro(Filtro.FIltroNomeSQL.replace("?", txtFiltro.replace("'", "''")), sFiltro);
                        String num = FuncoesUteis.getNumber(((EditText) Consulta.findViewById(R.id.ConsultaDinamica_edConsulta)).getText().toString().trim());
                        if (num.length() > 0)
                            sFiltro = BaseDadosUtil.SetFiltro(sFiltro.replace("$", num), "");
                    }
                    break;
                }
            }
            Log.d("ConsultaDinamica", "Filtro: " + sFiltro);

            // The earlier result is closed before a new query replaces it.
            if (ConsultaCursor != null) {
                ConsultaCursor.close();
            }

            // A non-empty mSQL runs as written with mParametros and ignores the built filter and
            // the selected type. Otherwise the table query uses sFiltro together with the group,
            // having and order settings.
            if (!ConsultaParametros.mSQL.equals("")) {
                ConsultaCursor = db.select(ConsultaParametros.mSQL, ConsultaParametros.mParametros);
            } else {
                ConsultaCursor = db.select(ConsultaParametros.Tabela, ConsultaParametros.CamposSQL, sFiltro, null, ConsultaParametros.GroupBy, ConsultaParametros.Having, ConsultaParametros.Orderby);
            }

            // CamposExibicao columns map by position to the ResorceFieldsLayout view ids in each
            // row built from ResorceLayout.
            SimpleCursorAdapter AdapterConsulta = new SimpleCursorAdapter(Consulta.getContext(), ConsultaParametros.ResorceLayout, ConsultaCursor, ConsultaParametros.CamposExibicao,
                    ConsultaParametros.ResorceFieldsLayout);
            AdapterConsulta.setViewBinder(new ViewBinderZebrado());
            ListView lstResultado = (ListView) Consulta.findViewById(R.id.ConsultaDinamica_listResultado);
            lstResultado.setAdapter(AdapterConsulta);

            // The keyboard is hidden only when at least one row comes back, so after an empty
            // result the user can keep typing.
            if (ConsultaCursor != null && ConsultaCursor.moveToFirst()) {

                InputMethodManager imm = (InputMethodManager) Consulta.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(Consulta.findViewById(R.id.ConsultaDinamica_edConsulta).getWindowToken(), 0);
                Consulta.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }

        } catch (Exception e) {
            Log.e("CONSULTA DINAMICA", e.getMessage(), e);
            Toast.makeText(Consulta.getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Verifica se a consulta está sendo exibida e aplicada na instância em execução do app.
     * @param pActivity App em execução. (this)
     * @return true para está sendo exibida, ou false para não.
     * */
    private boolean isShowing(Activity pActivity) {
        // Reads the dialog through the shared instance. Returns true only when the dialog is
        // showing and owned by pActivity, so Show from another activity builds a new dialog while
        // the old one is still up.
        DinamicaConsultaView instance = getInstance();
        Dialog consulta = instance.Consulta ;
        if (consulta != null && consulta.isShowing() && pActivity != null) {
            if (pActivity == consulta.getOwnerActivity()) {
                return true;
            }

        }
        return false;
    }

    /**
     * Dismisses only a dialog showing for pActivity; the dismiss listener then closes its cursor.
     */
    public void fechar(Activity pActivity){
        if(isShowing(pActivity)){
            getInstance().Consulta.dismiss();
        }
    }

};
