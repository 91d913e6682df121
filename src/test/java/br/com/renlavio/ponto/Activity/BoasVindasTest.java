/*
 * Robolectric test that a fresh launch of the launcher activity loads the welcome page in its
 * WebView with JavaScript on. Pressing the login button must then start TokenView and finish the
 * launcher.
 */
package br.com.renlavio.ponto.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import br.com.renlavio.ponto.R;
import br.com.renlavio.ponto.Token.TokenView;

/** The launcher on a new install shows the welcome page and leads to the activation (token) screen. */
@RunWith(RobolectricTestRunner.class)
public class BoasVindasTest {

    @Test
    public void instalacaoNovaMostraBoasVindasEEntrarAbreToken() {
        // setup() drives the activity through create, start and resume, so the page load has been
        // requested before the checks.
        FirstTimeUserActivity boasVindas = Robolectric.buildActivity(FirstTimeUserActivity.class).setup().get();

        WebView pagina = boasVindas.findViewById(R.id.FirstTimeUserActivity_webView);
        assertEquals("http://www.empresa.example/paginaweb/", shadowOf(pagina).getLastLoadedUrl());
        assertTrue(pagina.getSettings().getJavaScriptEnabled());

        // performClick runs the handler synchronously; Robolectric records the started intent
        // instead of launching it.
        boasVindas.findViewById(R.id.FirstTimeUserActivity_btnLogin).performClick();
        Intent intent = shadowOf(boasVindas).getNextStartedActivity();
        assertEquals(TokenView.class.getName(), intent.getComponent().getClassName());
        assertTrue(boasVindas.isFinishing());
    }
}
