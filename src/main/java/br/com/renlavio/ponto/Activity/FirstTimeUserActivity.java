/*
 * Entry screen shown at launch before the main app. It first stores a shortened app version in
 * shared preferences. If the import flag is already set, it forwards straight to MainActivity.
 * Otherwise it shows a web page and a login button that opens TokenView. The window stays
 * immersive, with the system bars hidden each time it regains focus.
 */
package br.com.renlavio.ponto.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import br.com.renlavio.ponto.MainActivity;
import br.com.renlavio.ponto.R;
import br.com.renlavio.ponto.Token.TokenView;
import br.com.renlavio.ponto.constantes.ConstantesPonto;

import futura.android.util.br.FuncoesUteis;

import java.util.Arrays;
import java.util.List;

public class FirstTimeUserActivity extends AppCompatActivity {
    private static final String URL = "http://www.empresa.example/paginaweb/";

    public String formatarVersao(String versao, int partes) {
        List<String> lista = Arrays.asList(versao.split("\\."));
        return String.join(".", lista.size() > partes ? lista.subList(0, partes) : lista);
    }

    public String formatarVersaoResumida(String versao) {
        // Equivalent to dropping the first two characters, e.g. "abcdef.gh" gives "cdef.gh";
        // throws StringIndexOutOfBoundsException if the string is shorter than 4 characters.
        return versao.substring(2, 4) + versao.substring(4);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FuncoesUteis.setTheme(this);
        String versao = formatarVersao("2026.02.09.1630131051", 3);
        // Written on every launch, before the branch, so both paths see the same stored short
        // version.
        FuncoesUteis.setStringSharedPreferences(ConstantesPonto.FUTURA_PONTO_VERSAO_RESUMIDA_APP, formatarVersaoResumida(versao));
        final boolean importacao = FuncoesUteis.getBooleanSharedpreferences(ConstantesPonto.FUTURA_PONTO_IMPORTACAO);
        // An import that is already done skips onboarding; finish() keeps this screen out of the
        // back stack.
        if (importacao) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else {
            setContentView(R.layout.activity_first_time_user);

            WebView webView = findViewById(R.id.FirstTimeUserActivity_webView);
            // JavaScript is enabled so the page can run its scripts, and the transparent
            // background lets the layout show behind the page.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setBackgroundColor(Color.TRANSPARENT);
            webView.loadUrl(URL);
            View btnLogin = findViewById(R.id.FirstTimeUserActivity_btnLogin);
            btnLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(FirstTimeUserActivity.this, TokenView.class));
                    // Closes onboarding so Back from the token screen does not return here.
                    finish();
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // Sends the whole task to the background instead of finishing, so the app stays on this
        // screen when reopened.
        moveTaskToBack(true);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Android restores the system bars when focus is lost, for example when a dialog appears,
        // so they are hidden again each time focus returns.
        if(hasFocus) {
            hideSystemUI();
        }
    }

    protected void hideSystemUI() {
        // API 30 and later use WindowInsetsController; older versions fall back to the deprecated
        // system UI visibility flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            getWindow().setDecorFitsSystemWindows(false);
            WindowInsetsController controller = getWindow().getInsetsController();
            if (controller != null) {
                controller.hide(WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars());
                // Swiping shows the bars only temporarily; they hide again on their own.
                controller.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            }
        } else {
            // IMMERSIVE_STICKY gives the same swipe-to-reveal behaviour as the newer branch; the
            // LAYOUT flags keep the content from resizing when the bars toggle.
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }
}
