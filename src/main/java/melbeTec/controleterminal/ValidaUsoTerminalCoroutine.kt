/*
 * Checks at most once a day whether this device may use the app, against the client's terminal
 * limits. It runs as an extension on ControleUsoTerminal, reading its clientID, nroSerie, maquina,
 * primeiraVez and dataVerificacao. It then either registers the terminal through setDadosTerminal
 * or hands the decision to validaDadosTerminais, and it marks primeiraVez as done even when the
 * attempt throws.
 */
package melbeTec.controleterminal

import android.util.Log
import futura.android.application.br.MobileApp
import java.util.Calendar

suspend fun ControleUsoTerminal.validaUsoTerminalCoroutine(){

    // The cutoff is now minus one day, and data is also passed on to validaDadosTerminais as the
    // reference date.
    val dg = Calendar.getInstance()
    dg.add(Calendar.DATE,-1)
    var data = dg.time

    // Only validates on the first run or when the last check is older than one day
    if(this.primeiraVez == 0 || this.dataVerificacao < data){

        try {

            var clientID = this.clientID

            var appID = MobileApp.getInstance().sistemaID

            var dadosSistema = this.getDadosSistema(clientID, appID)

            dadosSistema?.let {

                // Only the first sistema_limite entry is read, so an empty or null list throws
                // here and lands in the catch below. A limit of 0 registers the terminal without
                // counting.
                if ( it.sistema_limite!![0].qtd_terminal == 0) {
                    val terminalControle = TerminalControle(
                        clientID,
                        appID,
                        this.nroSerie,
                        this.maquina
                    )
                    this.setDadosTerminal(terminalControle)

                } else {

                    // With more terminals occupied than allowed, for example 5 against a limit of
                    // 4, validaDadosTerminais resolves it with the limit.
                    if (it.sistema_limite!![0].qtd_ocupado > it.sistema_limite!![0].qtd_terminal) {
                        this.validaDadosTerminais(
                            clientID,
                            data,
                            it.sistema_limite!![0].qtd_terminal
                        )
                    }else if (it.sistema_limite!![0].qtd_ocupado == it.sistema_limite!![0].qtd_terminal) {

                        val listaTerminais = this.getListaTerminais(clientID, appID)

                        var existeNameAndroid = false
                        // When exactly full, for example 4 of 4, the device counts as known only
                        // if one entry matches both machine name and serial.
                        for(terminal in listaTerminais!!.terminais) {
                            if (terminal.maquina_nome == this.maquina && terminal.nro_serie == this.nroSerie) {
                                existeNameAndroid = true
                            }
                        }

                        if(existeNameAndroid){
                            val terminalControle = TerminalControle(
                                clientID,
                                appID,
                                this.nroSerie,
                                this.maquina
                            )
                            this.setDadosTerminal(terminalControle)
                        }else{
                            this.validaDadosTerminais(
                                clientID,
                                data,
                                it.sistema_limite!![0].qtd_terminal
                            )
                        }

                    }else{
                        // Fewer occupied than the limit, so a slot is free and the terminal is
                        // registered.
                        val terminalControle = TerminalControle(
                            clientID,
                            appID,
                            this.nroSerie,
                            this.maquina

                        )
                        this.setDadosTerminal(terminalControle)
                    }

                }
            }

        }catch (e: Exception){
            // Errors are only logged and not rethrown.
            Log.e("teste", e.message.toString())
        }
        // This runs after the try, so a failed check still clears the first-run flag.
        this.primeiraVez = 1
    }

}
