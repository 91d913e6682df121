/*
 * Runs a one-shot import of a token's data on an IO coroutine and reports progress through four
 * LiveData fields. getDataByToken drives the flow: it authenticates through ApiRest, checks the
 * minimum version and fetches the token configuration. It then creates the new database and calls
 * importarTabela for each table. importarTabela pages through TableValuesService and writes the
 * rows, converted by toContentValues, inside one transaction per table. The configuration mapped
 * by toTokenConfig and the current token are saved only after every table has loaded.
 */
package melbeTec.replicador.api.interactor

import android.content.ContentValues
import android.util.Log

import androidx.lifecycle.MutableLiveData

import futura.android.application.br.MobileApp
import futura.android.basedados.br.BaseDados
import futura.android.replicador.br.controle.ReplicadorConfig
import futura.android.util.br.FuncoesUteis

import melbeTec.importardados.ImportarDados
import melbeTec.importardados.TokenConfig
import melbeTec.replicador.api.entities.TokenConfigEntity
import melbeTec.replicador.api.services.MinVersionService
import melbeTec.replicador.api.services.TableValuesService
import melbeTec.replicador.api.services.TokenConfigService
import melbeTec.replicador.api.services.TokenData
import melbeTec.utils.Constants

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * Importação dos dados do token pela API REST: login, versão mínima, configuração do token,
 * nova base de dados com o nome do token e carga, em páginas, de cada tabela que a base importa
 * (BaseDadosConstantes.TabelasAImportar). Acompanhada pelos
 * LiveData (tabela atual, erros e estado). Um erro antes da nova base só avisa; depois dela a
 * base ficou incompleta e o processo deve ser reiniciado (restartErrorMessage).
 */
class ImportDataInteractor private constructor() {

    /**
     * IMPORTANDO is posted at the start of every run, including runs that then stop on an error.
     * CONCLUIDO is posted only after all tables, the config and the token are saved.
     */
    sealed class ImportDataState {
        object IMPORTANDO : ImportDataState()
        object CONCLUIDO : ImportDataState()
    }

    companion object {
        val instance: ImportDataInteractor by lazy { ImportDataInteractor() }

        /**
         * Rows requested per page. A page shorter than this ends the table's loop in
         * importarTabela.
         */
        private const val TAMANHO_PAGINA = 500
    }

    /**
     * These are set from the IO coroutine, so they use postValue. Rapid successive posts of
     * currentTable can merge, and then observers see only the latest table name.
     */
    val currentTable = MutableLiveData<String>()
    val simpleErrorMessage = MutableLiveData<String>()
    val restartErrorMessage = MutableLiveData<String>()
    val importDataStateEvent = MutableLiveData<ImportDataState>()

    private var job: Job? = null

    /**
     * Inicia a importação; ignorado se uma já estiver em andamento.
     */
    @Synchronized
    fun getDataByToken(token: String?) {
        // A finished or cancelled job is not active, so a later call starts a fresh import. A call
        // made during an import returns without any feedback.
        if (job?.isActive == true) return

        job = CoroutineScope(Dispatchers.IO).launch {
            importDataStateEvent.postValue(ImportDataState.IMPORTANDO)

            if (token.isNullOrBlank()) {
                simpleErrorMessage.postValue("Token não informado.")
                return@launch
            }

            // These are declared outside the try so they are definitely assigned afterwards. The
            // catch returns, so both hold values past this block.
            val headers: Map<String, String>
            val config: TokenConfigEntity
            try {
                headers = ApiRest.autenticar(token)
                validarVersao(headers)
                config = getTokenConfig(token, headers)
            } catch (e: Exception) {
                Log.e("ImportDataInteractor", "Erro ao consultar o token", e)
                simpleErrorMessage.postValue(FuncoesUteis.getExceptionMessage(e))
                return@launch
            }

            try {
                // From here on a failure leaves the new database partly loaded. ImportarDados
                // stays marked as started, CONCLUIDO is not posted and the message goes to
                // restartErrorMessage.
                ImportarDados.setIniciado(true)
                MobileApp.getInstance().createNewDb(token, null)

                val tabelas = MobileApp.getInstance().baseDadosConstante.TabelasAImportar().filter { it.isNotBlank() }
                for (tabela in tabelas) {
                    currentTable.postValue(tabela)
                    importarTabela(tabela, headers)
                }

                // PREFS_CURRENT_TOKEN, which CNPJsLiberadosInteractor reads, is set here only once
                // every table has loaded.
                ImportarDados.salvarConfig(toTokenConfig(token, config))
                FuncoesUteis.setStringSharedPreferences(Constants.PREFS_CURRENT_TOKEN, token)

                ImportarDados.setIniciado(false)
                ImportarDados.setExecutou()
                importDataStateEvent.postValue(ImportDataState.CONCLUIDO)
            } catch (e: Exception) {
                Log.e("ImportDataInteractor", "Erro ao importar os dados", e)
                restartErrorMessage.postValue(FuncoesUteis.getExceptionMessage(e))
            }
        }
    }

    private suspend fun validarVersao(headers: Map<String, String>) {
        val response = ApiRest.service<MinVersionService>().getVersion(headers)
        // A null body, from a failed response or a missing field, skips the check. For example,
        // versionCode 41 against versao_minima 42 throws, and getDataByToken reports that as a
        // simple error.
        val versaoMinima = response.body()?.versaoMinima ?: return

        val contexto = MobileApp.getInstance().appContext
        @Suppress("DEPRECATION")
        val versaoApp = contexto.packageManager.getPackageInfo(contexto.packageName, 0).versionCode.toLong()
        if (versaoApp < versaoMinima) {
            throw IllegalStateException("Versão do aplicativo desatualizada. Atualize o aplicativo para importar os dados.")
        }
    }

    private suspend fun getTokenConfig(token: String, headers: Map<String, String>): TokenConfigEntity {
        val response = ApiRest.service<TokenConfigService>().getTokenConfig(TokenData(token, ApiRest.sistema), headers)
        // The body counts only when the response succeeded. Otherwise the server's error text is
        // thrown, or, when that is blank, a fallback ending in the HTTP code, such as "(404)".
        return response.body()?.takeIf { response.isSuccessful }
            ?: throw IllegalStateException(response.errorBody()?.string()?.takeIf { it.isNotBlank() }
                ?: "Configuração do token não encontrada (${response.code()}).")
    }

    /**
     * Substitui os registros da tabela pelos da API, página a página.
     */
    private suspend fun importarTabela(tabela: String, headers: Map<String, String>) {
        val service = ApiRest.service<TableValuesService>()
        val bd = BaseDados.getInstance()

        // The delete and every page commit or roll back together, so a failed table is left as it
        // was before the delete.
        bd.StartTransaction()
        try {
            // Both delete and insert signal failure by returning bd.codigoErro, which is compared
            // as a long.
            if (bd.deleteCargaInicial(tabela) == bd.codigoErro.toLong()) {
                throw IllegalStateException("Erro ao limpar a tabela $tabela.")
            }

            // skip advances by the rows received. With 1200 rows, requests at skip 0 and 500
            // return 500 each, and skip 1000 returns 200 and ends the loop. With exactly 1000
            // rows, a third request returns 0 rows and ends it.
            var skip = 0
            while (true) {
                // A transação pertence à thread atual; a busca da página não pode trocá-la.
                val response = runBlocking { service.getCadastros(tabela, TAMANHO_PAGINA, skip, headers) }
                if (!response.isSuccessful) {
                    throw IllegalStateException("Erro ao buscar a tabela $tabela (${response.code()}).")
                }
                val registros = response.body()?.registros.orEmpty()

                for (registro in registros) {
                    if (bd.insertReplaceCargaInicial(tabela, toContentValues(registro)) == bd.codigoErro.toLong()) {
                        throw IllegalStateException("Erro ao gravar a tabela $tabela.")
                    }
                }

                if (registros.size < TAMANHO_PAGINA) break
                skip += registros.size
            }
            bd.CommitTransaction()
        } catch (e: Exception) {
            bd.RollbackTransaction()
            throw e
        }
    }

    /**
     * Gson reads JSON numbers in an untyped map as Double. A whole number such as 12 arrives as
     * 12.0 and is stored as the Long 12, while 2.5 stays a Double, as do infinities and magnitudes
     * at or beyond Long.MAX_VALUE. Booleans become "S" or "N"; any other value is stored as its
     * toString().
     */
    private fun toContentValues(registro: Map<String, Any?>): ContentValues {
        val valores = ContentValues()
        for ((coluna, valor) in registro) {
            when (valor) {
                null -> valores.putNull(coluna)
                is Boolean -> valores.put(coluna, if (valor) "S" else "N")
                is Number -> {
                    val d = valor.toDouble()
                    if (d == Math.floor(d) && !d.isInfinite() && Math.abs(d) < Long.MAX_VALUE) valores.put(coluna, d.toLong())
                    else valores.put(coluna, d)
                }
                else -> valores.put(coluna, valor.toString())
            }
        }
        return valores
    }

    private fun toTokenConfig(token: String, config: TokenConfigEntity): TokenConfig = TokenConfig().apply {
        setToken(token)
        ipRemoto = config.ipRemoto.orEmpty()
        ipLocal = config.ipLocal.orEmpty()
        portaRemoto = config.portaRemoto ?: 0
        portaLocal = config.portaLocal ?: 0
        usuario = config.usuario.orEmpty()
        senha = config.senha.orEmpty()
        isUsaAutenticacaoLocal = config.usaAutenticacaoLocal ?: false
        usuarioLocal = config.usuarioLocal.orEmpty()
        senhaLocal = config.senhaLocal.orEmpty()
        // servidor_preferencial is read as an enum ordinal. null maps to index 0, and an index
        // outside the enum, such as -1, falls back to REMOTO.
        servidorPreferencial = ReplicadorConfig.ServidorPreferencial.values()
            .getOrElse(config.servidorPreferencial ?: 0) { ReplicadorConfig.ServidorPreferencial.REMOTO }
        idCliente = config.idCliente ?: 0
        isUsaConfigServidor = config.usaConfigServidor ?: false
    }
}
