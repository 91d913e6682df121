package br.com.renlavio.ponto.Activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import br.com.renlavio.ponto.R;
import br.com.renlavio.ponto.replicador.core.ControleReplicacao;
import br.com.renlavio.ponto.replicador.core.ReplicadorSincronoDialogPadrao;

import futura.android.util.br.FuncoesUteis;

import melbeTec.view.BaseActivity;

/**
 * Base das telas do ponto: carrega o layout de getLayoutId, liga a toolbar (R.id.toolbar) e o menu com
 * menu_configuracoes, que entra no modo administrador. Guarda os modos administrador e comprovante do
 * teclado, chama startTimer depois de montar a tela e acompanha a replicação do ponto
 * (IOnActivityStatus) mostrando o andamento no subtítulo da toolbar.
 */
public abstract class BaseActivityPonto extends BaseActivity implements ReplicadorSincronoDialogPadrao.IOnActivityStatus {

    protected Menu mMenu;
    protected boolean mMenuCreated = false;

    public boolean mModoAdmin = false;
    public boolean mModoComprovante = false;

    public abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // addListener e os avisos da replicação usam a instância única; ela precisa existir antes.
        ControleReplicacao.getInstance();

        setContentView(getLayoutId());
        startToolBar();
        ControleReplicacao.getInstance().addListener(this);
        startTimer();
    }

    @Override
    protected void onDestroy() {
        ControleReplicacao.getInstance().removeListener(this);
        super.onDestroy();
    }

    public void startToolBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
    }

    /**
     * Chamado pela base uma vez, com a tela já montada; as telas que atualizam algo periodicamente o
     * sobrescrevem.
     */
    public void startTimer() {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_principal, menu);
        mMenu = menu;
        mMenuCreated = true;
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_configuracoes) {
            setModoComprovante(false);
            setModoAdmin(true);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public boolean isModoAdmin() {
        return mModoAdmin;
    }

    public void setModoAdmin(boolean pModoAdmin) {
        mModoAdmin = pModoAdmin;
        onModoAdmin();
    }

    public boolean isModoComprovante() {
        return mModoComprovante;
    }

    public void setModoComprovante(boolean pModoComprovante) {
        mModoComprovante = pModoComprovante;
        onModoComprovante();
    }

    /**
     * Chamado quando o modo administrador muda; as telas que mostram o modo o sobrescrevem.
     */
    public void onModoAdmin() {
    }

    /**
     * Chamado quando o modo comprovante muda; as telas que mostram o modo o sobrescrevem.
     */
    public void onModoComprovante() {
    }

    /**
     * Mostra "sem conexão" no subtítulo da toolbar enquanto o aparelho estiver sem rede e o retira
     * quando a rede volta.
     */
    public void setWithoutConnection() {
        final String semConexao = getString(R.string.SemConexao);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar == null) return;

        if (!FuncoesUteis.isConnectedToNetWork(this)) {
            setStatusReplicacao(semConexao);
        } else if (actionBar.getSubtitle() != null && semConexao.contentEquals(actionBar.getSubtitle())) {
            setStatusReplicacao(null);
        }
    }

    private void setStatusReplicacao(final CharSequence pStatus) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ActionBar actionBar = getSupportActionBar();
                if (actionBar != null) actionBar.setSubtitle(pStatus);
            }
        });
    }

    @Override
    public void onStartEvent() {
        setStatusReplicacao(getString(R.string.Sincronizando));
    }

    @Override
    public void onError(String Erro) {
        setStatusReplicacao(Erro);
    }

    @Override
    public void onSucess() {
        setStatusReplicacao(null);
    }
}
