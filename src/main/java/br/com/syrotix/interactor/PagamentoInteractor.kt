package br.com.syrotix.interactor

import android.app.Activity

import br.com.syrotix.lib.tipo.TiposComum

import com.lanronia.javaandroid.JSONValueType
import com.lanronia.javaandroid.TJSONArray
import com.lanronia.javaandroid.TJSONNumber

import futura.android.mensage.br.MensagemView

import melbeTec.model.geral.TipoPagamento
import melbeTec.model.pedido.Pagamento
import melbeTec.model.pedido.PedidoLookup
import melbeTec.replicador.controle.ControleReplicacaoGetRegistrosSQL
import melbeTec.view.BaseActivity

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.withContext

/**
 * Regras do pagamento de um pedido no PDV: formas de pagamento disponíveis (as do modelo
 * Pagamento), pagamentos informados, total pago, quanto falta e troco. Ao finalizar, passa os
 * valores para o Pagamento e devolve-o à PDVPedidoVendaPagamentoView, que o grava.
 */
class PagamentoInteractor(var activity: Activity, val pedidoLookup: PedidoLookup) {

    var mPagamento: Pagamento? = null
    var mClienteConsumidorID: Int = 0
    var mCadastroCrediario: Pagamento.CadastroCrediario? = null

    private val _tiposPagamento = MutableStateFlow<List<TipoPagamento>>(emptyList())
    val tiposPagamento: StateFlow<List<TipoPagamento>> = _tiposPagamento

    internal val pagamentos = MutableStateFlow(PagamentoList())

    /** Soma dos pagamentos informados, arredondada a 2 casas. */
    val pago: Flow<Double> = flow {
        pagamentos.collect(PagamentoInteractorPagoClosure1x1<Unit>(this))
    }

    /** Total do pedido menos o pago (negativo quando pago a mais). */
    val restante: Flow<Double> = flow {
        combine(pago, flowOf(pedidoLookup), PagamentoInteractorPagarClosure1x1())
            .collect(PagamentoInteractorPagarClosure1x2<Unit>(this))
    }

    /** Pago acima do total do pedido; nunca negativo. */
    val troco: Flow<Double> = flow {
        combine(pago, flowOf(pedidoLookup), PagamentoInteractorTrocoClosure1x1())
            .collect(PagamentoInteractorTrocoClosure1x2<Unit>(this))
    }

    val totalPedido: Double
        get() = pedidoLookup.totalPedido.toDouble()

    /**
     * Carrega as formas de pagamento do pedido (fora da thread principal) e consulta no servidor
     * o cliente consumidor e o convênio do cliente.
     */
    suspend fun setup() {
        val pagamento = withContext(Dispatchers.IO) {
            Pagamento(pedidoLookup.id, getTiposNaoSuportados())
        }
        mPagamento = pagamento
        _tiposPagamento.value = pagamento.pagamentoItens.map { it.tipoPagamento }
        withContext(Dispatchers.Main, PagamentoInteractorSetupClosure2x1(this))
    }

    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    private fun getTiposNaoSuportados(): ArrayList<TiposComum.TipoPgto> =
        (activity.intent.getSerializableExtra(EXTRA_TIPOS_NAO_SUPORTADOS) as? ArrayList<TiposComum.TipoPgto>) ?: ArrayList()

    fun addPagamento(pagamentoEntity: PagamentoEntity) {
        pagamentos.value = (pagamentos.value + pagamentoEntity).toPagamentoList()
    }

    fun removePagamento(pagamentoEntity: PagamentoEntity) {
        pagamentos.value = pagamentos.value.filter { it !== pagamentoEntity }.toPagamentoList()
    }

    fun getPagamentos(): List<PagamentoEntity> = pagamentos.value

    fun consultarServidor() {
        val getRegistrosSQL = ControleReplicacaoGetRegistrosSQL()
        getRegistrosSQL.setSQLs(getSQLConsultaServidor())
        getRegistrosSQL.setOnFinalizada(PagamentoInteractorConsultarServidorClosure(getRegistrosSQL, this))
        getRegistrosSQL.execute(activity)
    }

    // A posição de cada consulta no retorno do servidor é a ordem de SqlConsultaServidor
    private fun getSQLConsultaServidor(): ArrayList<String> =
        SqlConsultaServidor.values().mapTo(ArrayList()) {
            when (it) {
                SqlConsultaServidor.PARAMETROS -> SQL_CONSULTA_PARAMETROS
                SqlConsultaServidor.CONVENIO -> SQL_CONSULTA_CONVENIO.replace(":FK_CADASTRO", pedidoLookup.cadastro.toInt().toString())
            }
        }

    fun getClienteConsumidorID(pRegistros: TJSONArray): Int {
        val resultado = pRegistros.getAsJsonObject(SqlConsultaServidor.PARAMETROS.ordinal).getJSONArray("resultado")
        if (resultado.size() == 0L) return 0

        val clienteConsumidorID = resultado.getAsJsonObject(0).get("FK_CLIENTE").value
        return if (clienteConsumidorID.jsonValueType == JSONValueType.JSONNumber)
            (clienteConsumidorID as TJSONNumber).value.toInt()
        else
            0
    }

    fun getCadastroCrediario(pRegistros: TJSONArray): Pagamento.CadastroCrediario? {
        val resultado = pRegistros.getAsJsonObject(SqlConsultaServidor.CONVENIO.ordinal).getJSONArray("resultado")
        if (resultado.size() == 0L) return null

        val registro = resultado.getAsJsonObject(0)
        return Pagamento.CadastroCrediario().apply {
            if (registro.get("TRABALHO_DEMITIDO").value.jsonValueType != JSONValueType.JSONNull)
                isDemitido = registro.getString("TRABALHO_DEMITIDO").equals("S", ignoreCase = true)
            if (registro.get("EMPRESA_CONVENIADA").value.jsonValueType != JSONValueType.JSONNull)
                isConvenio = registro.getString("EMPRESA_CONVENIADA").equals("S", ignoreCase = true)
            if (registro.get("FK_EMPREGO").value.jsonValueType != JSONValueType.JSONNull)
                empregoID = registro.getInt("FK_EMPREGO")
        }
    }

    fun exibirErroFinishActivity(e: Exception) {
        (activity as? BaseActivity)?.exibirErroFinishActivity(e)
            ?: MensagemView.showErrorAndFinish(activity, e)
    }

    /**
     * Passa os pagamentos informados para o Pagamento (uma linha por pagamento; a mesma forma
     * informada duas vezes é duplicada), valida e entrega à tela do pedido para gravar.
     */
    suspend fun finalizar() {
        val pagamento = mPagamento ?: throw IllegalStateException("Pagamento não carregado.")

        pagamento.limparValores()
        pagamento.setClienteConsumidorID(mClienteConsumidorID)
        pagamento.setCadastroCrediario(mCadastroCrediario)

        val usados = HashSet<Pagamento.PagamentoItem>()
        for (entity in pagamentos.value) {
            val item = pagamento.pagamentoItens.firstOrNull { it !in usados && it.tipoPagamento.id == entity.tipoPagamento.id }
                ?: pagamento.duplicarFormaPagamento(pagamento.pagamentoItens.first { it.tipoPagamento.id == entity.tipoPagamento.id })
            item.valor = entity.valor.toFloat()
            usados.add(item)
        }

        pagamento.validar()

        withContext(Dispatchers.Main, PagamentoInteractorFinalizarClosure2x2(this))
    }

    private companion object {
        // Mesma chave da PDVPedidoVendaPagamentoView
        const val EXTRA_TIPOS_NAO_SUPORTADOS = "tipos_nao_suportados"

        const val SQL_CONSULTA_PARAMETROS = "SELECT FK_CLIENTE FROM PARAMETROS"
        const val SQL_CONSULTA_CONVENIO = "SELECT TRABALHO_DEMITIDO, EMPRESA_CONVENIADA, FK_EMPREGO FROM CADASTRO_CREDIARIO WHERE FK_CADASTRO = :FK_CADASTRO"
    }
}
