package melbeTec.controleterminal

import android.util.Log

import futura.android.application.br.MobileApp
import futura.android.util.br.FuncoesUteis

suspend fun ControleUsoTerminalPonto.validaUsoTerminal() {
    try {
        val dadosSistema = getDadosSistema(
            getClientID(),
            MobileApp.getInstance().getSistemaID()
        )

        if (dadosSistema == null && FuncoesUteis.getBooleanSharedpreferences(sharedPreferenceLimiteDispositivo)) {
            validaDadosTerminais()
        } else {
            if (dadosSistema != null) {
                if (dadosSistema.sistema_limite[0].qtd_terminal == 0) {
                    val dadosTerminal = TerminalControle(
                        cliente_id = getClientID(),
                        sistema_id = MobileApp.getInstance().getSistemaID(),
                        nro_serie = nroSerie,
                        maquina_nome = maquina
                    )
                    setDadosTerminal(dadosTerminal)
                    return
                } else if (dadosSistema.sistema_limite[0].qtd_terminal != 0) {
                    if (dadosSistema.sistema_limite[0].qtd_ocupado > dadosSistema.sistema_limite[0].qtd_terminal) {
                        validaDadosTerminais()
                    } else if (dadosSistema.sistema_limite[0].qtd_ocupado != dadosSistema.sistema_limite[0].qtd_terminal) {
                        val dadosTerminal = TerminalControle(
                            cliente_id = getClientID(),
                            sistema_id = MobileApp.getInstance().getSistemaID(),
                            nro_serie = nroSerie,
                            maquina_nome = maquina
                        )
                        setDadosTerminal(dadosTerminal)
                    } else {
                        var bandeja = false
                        val dadoTerminais = getListaTerminais(
                            getClientID(),
                            MobileApp.getInstance().getSistemaID()
                        )
                        // Verifica se este aparelho já consta na lista de terminais registrados
                        for (item in dadoTerminais!!.terminais) {
                            if (item.maquina_nome == maquina && item.nro_serie == nroSerie) {
                                bandeja = true
                            }
                        }
                        if (!bandeja) {
                            validaDadosTerminais()
                        } else {
                            val dadosTerminal = TerminalControle(
                                cliente_id = getClientID(),
                                sistema_id = MobileApp.getInstance().getSistemaID(),
                                nro_serie = nroSerie,
                                maquina_nome = maquina
                            )
                            setDadosTerminal(dadosTerminal)
                        }
                    }
                }
            }
        }
    } catch (e: Exception) {
        Log.e("teste", e.message.toString())
    }
}
