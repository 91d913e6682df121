/*
 * Static helpers used across the app; the private constructor means nothing is instantiated.
 * Methods without a Context parameter reach the app through ApplicationContext.get(), so they need
 * that to be set up before use. All preference getters and setters share one SharedPreferences
 * file whose name comes from MobileApp, and each setter commits before returning. Numbers are
 * formatted with the fixed pt-BR locale. The dialog, keyboard, orientation and animation helpers
 * act directly on the Activity or View they are given.
 */
package futura.android.util.br;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Base64;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import futura.android.application.br.ApplicationContext;
import futura.android.application.br.MobileApp;
import futura.android.br.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.Normalizer;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Funções de uso geral do aplicativo: textos, datas, preferências (no arquivo de nome
 * MobileApp.getInstance().getSharedPreferencesName()), diálogos de confirmação, teclado,
 * orientação de tela, animações e pequenas conversões.
 */
public class FuncoesUteis {

    /**
     * Fixed Brazilian locale, so formatting uses a comma for decimals and a dot for grouping
     * whatever the device language is.
     */
    private static final Locale LOCALE_PT_BR = new Locale("pt", "BR");

    /**
     * Read by getOrientation and taken by setViewScreen and setDisplayOrientacao; only HORIZONTAL
     * maps to landscape.
     */
    public enum DisplayOrientacao {
        VERTICAL,
        HORIZONTAL
    }

    private FuncoesUteis() {
    }

    /* --- --- --- --- Textos --- --- --- --- */

    public static String coalesce(String valor) {
        return valor == null ? "" : valor;
    }

    /**
     * Follows the cause chain while the message is null or blank. For example, a RuntimeException
     * with no message wrapping IOException("disk full") yields "disk full". When no exception in
     * the chain has a message, it returns toString() of the last one reached. A null argument
     * gives "".
     */
    public static String getExceptionMessage(Throwable e) {
        if (e == null) {
            return "";
        }
        String mensagem = e.getMessage();
        if (mensagem == null || mensagem.trim().isEmpty()) {
            // The self-cause check stops the recursion from looping on an exception that is its
            // own cause.
            if (e.getCause() != null && e.getCause() != e) {
                return getExceptionMessage(e.getCause());
            }
            return e.toString();
        }
        return mensagem;
    }

    public static Locale getLocale() {
        return LOCALE_PT_BR;
    }

    public static String getString(int res) {
        return ApplicationContext.get().getString(res);
    }

    /**
     * Builds "<resource text>: value"; a null value becomes "", leaving the text ending in ": ".
     */
    public static String formatDoisPontos(int res, String valor) {
        return getString(res) + ": " + coalesce(valor);
    }

    public static String formatErro(int res, Exception e) {
        return formatDoisPontos(res, getExceptionMessage(e));
    }

    /**
     * Drops every character that is not 0-9, so "12.345-6/7" becomes "1234567"; null gives "".
     */
    public static String SomenteNumeros(String valor) {
        if (valor == null) {
            return "";
        }
        return valor.replaceAll("[^0-9]", "");
    }

    public static String getNumber(String valor) {
        return SomenteNumeros(valor);
    }

    public static String getStrSemAcento(String valor) {
        if (valor == null) {
            return null;
        }
        // NFD splits each accented letter into a base letter plus combining marks, and the regex
        // removes the marks, so "ação" becomes "acao". Null is returned unchanged.
        return Normalizer.normalize(valor, Normalizer.Form.NFD).replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
    }

    /** Tira aspas e caracteres de controle (menos quebra de linha e tabulação) de um texto que vai à base. */
    public static String RemoverCaracteresIlegais(String valor) {
        if (valor == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(valor.length());
        for (int i = 0; i < valor.length(); i++) {
            char c = valor.charAt(i);
            if (c == '\'' || c == '"') {
                continue;
            }
            // Carriage return is kept along with line feed and tab, so Windows line breaks
            // survive.
            if (c < 0x20 && c != '\n' && c != '\r' && c != '\t') {
                continue;
            }
            sb.append(c);
        }
        return sb.toString();
    }

    public static String GetUUID() {
        return UUID.randomUUID().toString();
    }

    public static boolean emailValido(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    public static boolean stringIn(String valor, String... lista) {
        if (lista == null) {
            return false;
        }
        for (String item : lista) {
            // Null-aware equality: a null value matches a null entry. "B" in ("A", "B") returns
            // true, and an empty list returns false.
            if (item == null ? valor == null : item.equals(valor)) {
                return true;
            }
        }
        return false;
    }

    public static boolean integerIn(int valor, int... lista) {
        if (lista == null) {
            return false;
        }
        for (int item : lista) {
            if (item == valor) {
                return true;
            }
        }
        return false;
    }

    /** Senha no formato antigo (TipoCriptografiaLogin.OLD): MD5 do texto. */
    public static String Criptografar(String senha) throws Exception {
        return Criptografia.criptografarMD5(senha);
    }

    /* --- --- --- --- Números --- --- --- --- */

    public static DecimalFormatSymbols getDecimalFormatSymbols() {
        // Creates a new instance on every call, so callers may change it without affecting others.
        return new DecimalFormatSymbols(getLocale());
    }

    public static DecimalFormat getDecimalFormat() {
        // Always two decimals with grouping; with pt-BR symbols, 1234.5 becomes "1.234,50".
        return new DecimalFormat("#,##0.00", getDecimalFormatSymbols());
    }

    /* --- --- --- --- Datas --- --- --- --- */

    public static Date getCurrentDate() {
        return new Date();
    }

    /** Diferença (dataA - dataB) em horas inteiras. */
    public static Long getDiferencaHora(Date dataA, Date dataB) {
        // Long division truncates toward zero: 90 minutes gives 1, and -90 minutes gives -1. A
        // null date throws NullPointerException.
        return (dataA.getTime() - dataB.getTime()) / (60L * 60L * 1000L);
    }

    public static Date getDateRetroativo(int dias) {
        Calendar c = Calendar.getInstance();
        // Calendar rolls over month and year boundaries, so 3 days before March 2 lands in late
        // February. The current time of day is kept.
        c.add(Calendar.DAY_OF_MONTH, -dias);
        return c.getTime();
    }

    /** Mesmo dia do calendário. */
    public static boolean dateEquals(Date dataA, Date dataB) {
        if (dataA == null || dataB == null) {
            // Two nulls count as equal; a single null never matches.
            return dataA == dataB;
        }
        Calendar a = Calendar.getInstance();
        a.setTime(dataA);
        Calendar b = Calendar.getInstance();
        b.setTime(dataB);
        // Compares year and day of year in the default time zone, so different times on the same
        // local day are equal.
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /** Deslocamento do fuso do aparelho em relação a UTC, em horas, no momento da marcação. */
    public static Integer getFusoHorarioMarcacao() {
        // getOffset at the current instant includes daylight saving. Integer division drops
        // minutes: UTC-3 gives -10800000/3600000 = -3, and UTC+5:30 gives 5.
        return TimeZone.getDefault().getOffset(System.currentTimeMillis()) / (60 * 60 * 1000);
    }

    /* --- --- --- --- Preferências --- --- --- --- */

    public static SharedPreferences getSharedPreferences() {
        // Looked up on every call. Every get/set helper below reads and writes this one file.
        return ApplicationContext.get().getSharedPreferences(
                MobileApp.getInstance().getSharedPreferencesName(), Context.MODE_PRIVATE);
    }

    public static String getStringSharedpreferences(String chave) {
        // Missing keys read as "", false or 0 in these getters, so absence can't be told apart
        // from those values.
        return getSharedPreferences().getString(chave, "");
    }

    public static void setStringSharedPreferences(String chave, String valor) {
        // commit() writes synchronously on the calling thread before returning.
        getSharedPreferences().edit().putString(chave, valor).commit();
    }

    public static boolean getBooleanSharedpreferences(String chave) {
        return getSharedPreferences().getBoolean(chave, false);
    }

    public static void setBooleanSharedPreferences(String chave, boolean valor) {
        getSharedPreferences().edit().putBoolean(chave, valor).commit();
    }

    public static int getIntegerSharedPreferences(String chave) {
        return getSharedPreferences().getInt(chave, 0);
    }

    public static void setIntegerSharedPreferences(String chave, int valor) {
        getSharedPreferences().edit().putInt(chave, valor).commit();
    }

    /** null quando a chave não foi gravada. */
    public static Date getDateSharedPreferences(String chave) {
        SharedPreferences pref = getSharedPreferences();
        // Checked first because getLong's 0 default would otherwise become the 1970 epoch date
        // instead of null.
        if (!pref.contains(chave)) {
            return null;
        }
        return new Date(pref.getLong(chave, 0L));
    }

    public static void setDateSharedPreferences(String chave, Date valor) {
        // A null date removes the key, so a later getDateSharedPreferences returns null again.
        if (valor == null) {
            getSharedPreferences().edit().remove(chave).commit();
        } else {
            getSharedPreferences().edit().putLong(chave, valor.getTime()).commit();
        }
    }

    /* --- --- --- --- Aplicativo e aparelho --- --- --- --- */

    public static int getAndroidVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static boolean isDebugBuild() {
        // Reads the debuggable flag of the installed package; isVersaoDesenvolvimento instead asks
        // MobileApp.
        return (ApplicationContext.get().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isVersaoDesenvolvimento() {
        // Returns false while no MobileApp instance exists.
        return MobileApp.getInstance() != null && MobileApp.getInstance().isDevBuild();
    }

    public static boolean isConnectedToNetWork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // False when there is no connectivity service or no active network.
        return info != null && info.isConnected();
    }

    public static boolean isDispositivoTablet(Context context) {
        // The mask isolates the screen-size bucket; LARGE and XLARGE both count as tablet.
        int tamanho = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return tamanho >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isTabelaReceber(String tabela) {
        String[] tabelas = MobileApp.getInstance().getBaseDadosConstante().TabelasAReceber();
        // Table names come from the app's database constants; a null list or name gives false, and
        // matching ignores case.
        if (tabelas == null || tabela == null) {
            return false;
        }
        for (String item : tabelas) {
            if (tabela.equalsIgnoreCase(item)) {
                return true;
            }
        }
        return false;
    }

    /** Fecha o processo e abre de novo a atividade inicial do aplicativo. */
    public static void reiniciarApp(Context context) {
        Intent inicial = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The launcher intent can be null, so the component falls back to MobileApp's main
        // activity class.
        ComponentName componente = inicial != null
                ? inicial.getComponent()
                : new ComponentName(context, MobileApp.getInstance().getMainActivityClass());
        // makeRestartActivityTask clears the existing task so that component becomes its root. The
        // activity is started before the process is killed, otherwise nothing would be left to
        // launch.
        Intent intent = Intent.makeRestartActivityTask(componente);
        context.startActivity(intent);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /** Apaga as bases, as preferências e os arquivos do aplicativo. */
    public static void limparDadosApp() throws Exception {
        Context context = ApplicationContext.get();
        // Deletes every database the context lists, not only those known to this code.
        for (String base : context.databaseList()) {
            context.deleteDatabase(base);
        }
        // Clears only the preferences file named by MobileApp.
        getSharedPreferences().edit().clear().commit();
        apagarConteudo(context.getFilesDir());
        apagarConteudo(context.getCacheDir());
        // getExternalFilesDir can return null when storage is unavailable; apagarConteudo then
        // returns without doing anything.
        apagarConteudo(context.getExternalFilesDir(null));
    }

    /**
     * Empties the folder but keeps it. Subfolders are emptied first because File.delete fails on a
     * non-empty directory. Failed deletes are not reported.
     */
    private static void apagarConteudo(File pasta) {
        if (pasta == null || !pasta.isDirectory()) {
            return;
        }
        File[] arquivos = pasta.listFiles();
        if (arquivos == null) {
            return;
        }
        for (File arquivo : arquivos) {
            if (arquivo.isDirectory()) {
                apagarConteudo(arquivo);
            }
            arquivo.delete();
        }
    }

    /**
     * Nested try/finally closes the output and then the input even when reading or writing throws.
     * The destination is overwritten, and data is copied in 8 KB chunks until read stops returning
     * bytes.
     */
    public static void copiarArquivo(File origem, File destino) throws IOException {
        InputStream in = new FileInputStream(origem);
        try {
            OutputStream out = new FileOutputStream(destino);
            try {
                byte[] buffer = new byte[8192];
                int lidos;
                while ((lidos = in.read(buffer)) > 0) {
                    out.write(buffer, 0, lidos);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    /** Cria, se preciso, a pasta privada do aplicativo no armazenamento externo. */
    public static void createExternalStoragePrivateFile(Context context) {
        File pasta = context.getExternalFilesDir(null);
        // mkdirs also creates missing parents. A null folder, meaning no external storage, is
        // skipped.
        if (pasta != null && !pasta.exists()) {
            pasta.mkdirs();
        }
    }

    public static boolean hasExternalStoragePrivateFile(Context context) {
        File pasta = context.getExternalFilesDir(null);
        return pasta != null && pasta.exists();
    }

    /* --- --- --- --- Imagens e recursos --- --- --- --- */

    public static Drawable getDrawable(Context context, int res) {
        return ContextCompat.getDrawable(context, res);
    }

    /** Imagem em JPEG codificada em Base64 (uma linha). */
    public static String getBitmapBase64(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG quality 80; NO_WRAP keeps the Base64 text on one line with no line breaks.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /** Lê o arquivo de imagem já reduzido e o devolve no tamanho pedido; null se não for imagem. */
    public static Bitmap getImagemRedimensionada(String caminho, int largura, int altura) {
        BitmapFactory.Options opcoes = new BitmapFactory.Options();
        // The first pass reads only the dimensions and allocates no pixels; a width or height of 0
        // or less means the file could not be decoded.
        opcoes.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(caminho, opcoes);
        if (opcoes.outWidth <= 0 || opcoes.outHeight <= 0) {
            return null;
        }
        int amostra = 1;
        // Doubles the sample size while halving again still meets the target. For 4000x3000 to
        // 800x600: 2 (2000x1500 fits), then 4 (1000x750 fits), then 8 fails (500 < 800), so 4 is
        // used.
        while ((opcoes.outWidth / (amostra * 2)) >= largura && (opcoes.outHeight / (amostra * 2)) >= altura) {
            amostra *= 2;
        }
        opcoes.inJustDecodeBounds = false;
        opcoes.inSampleSize = amostra;
        Bitmap bitmap = BitmapFactory.decodeFile(caminho, opcoes);
        if (bitmap == null) {
            return null;
        }
        // Scales to exactly the requested size with filtering, so the aspect ratio follows the
        // arguments, not the source.
        return Bitmap.createScaledBitmap(bitmap, largura, altura, true);
    }

    public static float convertDpToPixel(float dp, Context context) {
        // Uses display density: 16 dp on a density-2 screen gives 32 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /** Cor de um atributo do tema (ex.: R.attr.colorPrimary). */
    public static int getColor(Context context, int atributo) {
        TypedValue valor = new TypedValue();
        // resolveRefs=true follows references. Returns 0 when the theme lacks the attribute;
        // CirclePageIndicator treats 0 as "no color".
        if (!context.getTheme().resolveAttribute(atributo, valor, true)) {
            return 0;
        }
        // A resource id means the attribute points to a color resource, which is loaded for the
        // current theme; otherwise data holds the literal ARGB value.
        if (valor.resourceId != 0) {
            return ContextCompat.getColor(context, valor.resourceId);
        }
        return valor.data;
    }

    public static int getIconColorAccent(Context context) {
        return getColor(context, android.R.attr.colorAccent);
    }

    /* --- --- --- --- Telas --- --- --- --- */

    public static void setTheme(Activity activity) {
        // The theme id comes from MobileApp. Activity themes take effect only when set before the
        // content views are created.
        activity.setTheme(MobileApp.getInstance().getThemes());
    }

    public static void setToolbar(Activity activity, int icone) {
        // Looks up R.id.toolbar in the current content, so call this after setContentView; without
        // a toolbar it does nothing.
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        if (toolbar == null) {
            return;
        }
        toolbar.setLogo(icone);
        if (activity instanceof AppCompatActivity) {
            ((AppCompatActivity) activity).setSupportActionBar(toolbar);
        }
    }

    public static void setViewScreen(Activity activity, int layout, DisplayOrientacao orientacao) {
        activity.setContentView(layout);
        setDisplayOrientacao(activity, orientacao);
    }

    public static DisplayOrientacao getOrientation(Activity activity) {
        // Only landscape maps to HORIZONTAL; portrait and undefined both report VERTICAL.
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return DisplayOrientacao.HORIZONTAL;
        }
        return DisplayOrientacao.VERTICAL;
    }

    public static void setDisplayOrientacao(Activity activity, DisplayOrientacao orientacao) {
        // Locks the orientation; anything other than HORIZONTAL, including null, locks portrait.
        if (orientacao == DisplayOrientacao.HORIZONTAL) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public static void setAnimacaoAbrirActivity(Activity activity) {
        // Transitions apply to the switch just started or finished, so call right after
        // startActivity or finish.
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public static void setAnimacaoFecharActivity(Activity activity) {
        activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    /** Linha de leitura que corre de cima a baixo do quadro que a contém, sem parar. */
    public static void setBarcodeLineAnimation(final View linha) {
        if (linha == null) {
            return;
        }
        // Posting delays the measurement until after layout, when getTop and the heights are no
        // longer 0.
        linha.post(new Runnable() {
            @Override
            public void run() {
                View pai = (View) linha.getParent();
                // Translation is relative to the layout position. Parent height 400, line height 4
                // and top 100 give -100 to 296, sweeping the line's top from 0 to 396. REVERSE
                // with INFINITE repeats runs it back and forth, 1.5 s each way.
                float inicio = -linha.getTop();
                float fim = pai.getHeight() - linha.getHeight() - linha.getTop();
                ObjectAnimator animacao = ObjectAnimator.ofFloat(linha, "translationY", inicio, fim);
                animacao.setDuration(1500);
                animacao.setRepeatMode(ValueAnimator.REVERSE);
                animacao.setRepeatCount(ValueAnimator.INFINITE);
                animacao.start();
            }
        });
    }

    /** 'entrando' chega pela direita; 'saindo' sai pela esquerda e fica oculta. */
    public static void slideViewFromRightToLeft(View entrando, final View saindo) {
        // RELATIVE_TO_SELF -1 moves the view one of its own widths to the left; Y stays fixed.
        TranslateAnimation saida = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, -1f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f);
        saida.setDuration(300);
        saindo.startAnimation(saida);
        saindo.setVisibility(View.GONE);

        // Starts one own width to the right and ends at the normal position; the view is made
        // visible before the animation starts.
        TranslateAnimation entrada = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 1f, TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f);
        entrada.setDuration(300);
        entrando.setVisibility(View.VISIBLE);
        entrando.startAnimation(entrada);
    }

    /** Um toque na linha liga/desliga o Switch (CompoundButton) que ela contém. */
    public static void setOnClickSwitch(ViewGroup linha) {
        // Without a CompoundButton inside, no click listener is set.
        final CompoundButton botao = findCompoundButton(linha);
        if (botao == null) {
            return;
        }
        linha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A disabled button ignores the row tap; performClick toggles it and runs its own
                // listeners.
                if (botao.isEnabled()) {
                    botao.performClick();
                }
            }
        });
    }

    private static CompoundButton findCompoundButton(ViewGroup grupo) {
        // Depth-first in child order; the first CompoundButton found is returned, and null if
        // there is none.
        for (int i = 0; i < grupo.getChildCount(); i++) {
            View filho = grupo.getChildAt(i);
            if (filho instanceof CompoundButton) {
                return (CompoundButton) filho;
            }
            if (filho instanceof ViewGroup) {
                CompoundButton achado = findCompoundButton((ViewGroup) filho);
                if (achado != null) {
                    return achado;
                }
            }
        }
        return null;
    }

    /**
     * Applies the same enabled state to the view and, recursively, to every descendant.
     */
    public static void SetEnableAllItens(View view, boolean habilitado) {
        view.setEnabled(habilitado);
        if (view instanceof ViewGroup) {
            ViewGroup grupo = (ViewGroup) view;
            for (int i = 0; i < grupo.getChildCount(); i++) {
                SetEnableAllItens(grupo.getChildAt(i), habilitado);
            }
        }
    }

    public static void setTextViewError(TextView textView, String mensagem) {
        textView.setError(mensagem);
        // Focus is requested so the error popup is shown right away.
        textView.requestFocus();
    }

    public static void setTextViewError(TextView textView, int mensagem) {
        setTextViewError(textView, textView.getContext().getString(mensagem));
    }

    public static void fecharTeclado(Activity activity, EditText editText) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        // Without a given EditText it uses the focused view; if neither exists, nothing happens.
        View alvo = editText != null ? editText : activity.getCurrentFocus();
        if (alvo != null) {
            imm.hideSoftInputFromWindow(alvo.getWindowToken(), 0);
        }
    }

    public static void exibirTeclado(Activity activity, EditText editText) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Focus comes first because the keyboard attaches to the focused view.
        editText.requestFocus();
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /* --- --- --- --- Confirmação (Sim / Não) --- --- --- --- */

    public static void Confirmacao(String titulo, String mensagem, Context context,
                                   DialogInterface.OnClickListener sim, DialogInterface.OnClickListener nao) {
        // Not cancelable, so back and outside taps don't close it; only the Yes/No buttons do, and
        // a null listener just dismisses.
        new AlertDialog.Builder(context)
                .setTitle(titulo)
                .setMessage(mensagem)
                .setCancelable(false)
                .setPositiveButton(R.string.sim, sim)
                .setNegativeButton(R.string.nao, nao)
                .show();
    }

    public static void Confirmacao(int titulo, String mensagem, Context context,
                                   DialogInterface.OnClickListener sim, DialogInterface.OnClickListener nao) {
        Confirmacao(context.getString(titulo), mensagem, context, sim, nao);
    }

    public static void Confirmacao(int titulo, int mensagem, Context context,
                                   DialogInterface.OnClickListener sim, DialogInterface.OnClickListener nao) {
        Confirmacao(context.getString(titulo), context.getString(mensagem), context, sim, nao);
    }

    public static void Confirmacao(int titulo, int mensagem, Context context,
                                   DialogInterface.OnClickListener sim, DialogInterface.OnClickListener nao,
                                   DialogInterface.OnClickListener neutro, int textoNeutro) {
        // Same dialog plus a neutral third button whose label comes from textoNeutro.
        new AlertDialog.Builder(context)
                .setTitle(titulo)
                .setMessage(mensagem)
                .setCancelable(false)
                .setPositiveButton(R.string.sim, sim)
                .setNegativeButton(R.string.nao, nao)
                .setNeutralButton(textoNeutro, neutro)
                .show();
    }
}
