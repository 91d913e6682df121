package melbeTec.controleterminal

import android.content.Context

import androidx.fragment.app.FragmentActivity

import futura.android.application.br.MobileApp
import futura.android.util.br.FuncoesUteis

import melbeTec.controleterminal.ui.TerminalControleDialogFragment

import java.util.Date

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Controle do limite de terminais para os demais aplicativos (ValidaUsoTerminalCoroutine): a
 * verificação corre na primeira vez e depois no máximo uma vez por dia (primeiraVez e
 * dataVerificacao, nas mesmas preferências que a tela de terminais atualiza).
 * As consultas e o registro do aparelho são os da API de controle de terminais
 * (ControleUsoTerminalPonto); com o limite atingido o usuário escolhe os terminais a inativar
 * (TerminalControleDialogFragment) ou, sem a lista, o aparelho fica bloqueado pela mesma marca
 * (PREF_LIMITE_DISPOSITIVO) e tela de bloqueio.
 */
class ControleUsoTerminal(private val context: Context, val clientID: Int, private val ambienteDev: Boolean) {

    companion object {
        const val PREF_LIMITE_DISPOSITIVO = "limite_dispositivo_atingido"
        private const val PREF_DATA_VERIFICACAO = "controle_terminal_data"
        private const val PREF_PRIMEIRA_VEZ = "controle_terminal_inicio"
    }

    private val api = ControleUsoTerminalPonto(PREF_LIMITE_DISPOSITIVO, context, clientID, ambienteDev)

    /** 0 até a primeira verificação. */
    var primeiraVez: Int
        get() = FuncoesUteis.getIntegerSharedPreferences(PREF_PRIMEIRA_VEZ)
        set(value) = FuncoesUteis.setIntegerSharedPreferences(PREF_PRIMEIRA_VEZ, value)

    /** Última verificação aceita; Date(0) se nunca houve. */
    var dataVerificacao: Date
        get() = FuncoesUteis.getDateSharedPreferences(PREF_DATA_VERIFICACAO) ?: Date(0)
        set(value) = FuncoesUteis.setDateSharedPreferences(PREF_DATA_VERIFICACAO, value)

    val nroSerie: String
        get() = api.nroSerie

    val maquina: String
        get() = api.maquina

    suspend fun getDadosSistema(clientID: Int, sistemaID: Int): DadosSistema? =
        withContext(Dispatchers.IO) { api.getDadosSistema(clientID, sistemaID) }

    suspend fun getListaTerminais(clientID: Int, sistemaID: Int): DadosListaTerminais? =
        withContext(Dispatchers.IO) { api.getListaTerminais(clientID, sistemaID) }

    /**
     * Registra o aparelho; registrado, a verificação do dia está feita.
     */
    suspend fun setDadosTerminal(terminal: TerminalControle) {
        withContext(Dispatchers.IO) { api.setDadosTerminal(terminal) }
        if (!FuncoesUteis.getBooleanSharedpreferences(PREF_LIMITE_DISPOSITIVO)) {
            dataVerificacao = Date()
        }
    }

    /**
     * Limite de terminais (qtdTerminais) atingido para o cliente: com a lista de terminais e uma tela com
     * fragmentos, abre a escolha dos terminais a inativar; senão bloqueia o aparelho.
     * A data da última verificação aceita não muda, para que a verificação se repita.
     */
    suspend fun validaDadosTerminais(clientID: Int, data: Date, qtdTerminais: Int) {
        val terminais = getListaTerminais(clientID, MobileApp.getInstance().sistemaID)?.terminais
        val tokenBearer = withContext(Dispatchers.IO) { api.getBearer() }
        withContext(Dispatchers.Main) {
            val activity = context as? FragmentActivity
            if (terminais != null && tokenBearer != null && activity != null) {
                TerminalControleDialogFragment.newInstance(terminais, tokenBearer, ambienteDev, qtdTerminais)
                    .show(activity.supportFragmentManager, "TerminalControleDialogFragment")
            } else {
                api.validaDadosTerminais()
            }
        }
    }
}
