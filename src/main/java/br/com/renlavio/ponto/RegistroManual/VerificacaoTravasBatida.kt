/*
 * Hourly check, run on the UI thread, that warns or blocks manual punching when replication has
 * been stale for too long. It reads the fragment's view model and preferences and shares the
 * mAvisoShowing flag with the fragment, so a visible warning suppresses further checks. Each run
 * posts itself again on the given handler unless offline mode is on.
 */
package br.com.renlavio.ponto.RegistroManual

import android.os.Handler

import br.com.renlavio.ponto.R

import futura.android.basedados.br.BaseDados
import futura.android.mensage.br.MensagemView
import futura.android.util.br.FuncoesUteis

class VerificacaoTravasBatida(private val fragment: RegistroManualFragment, private val handler: Handler) : Runnable {

        override fun run() {
            // the face screen may have replaced the fragment since this was posted
            if (!fragment.isAdded) return
            fragment.requireActivity().runOnUiThread {
                if (FuncoesUteis.isConnectedToNetWork(fragment.requireActivity())) {
                    fragment.checkPontoBloqueioNTP()
                }

                // Requires mRepn to hold a value before the first run, otherwise the !! throws.
                val repn = fragment.viewModel.mRepn.value!!
                if (repn.utilizaPontoOffline || fragment.mAvisoShowing) {
                    // In offline mode, leaving here also stops the timer from being scheduled again
                    if (fragment.mAvisoShowing && !repn.utilizaPontoOffline) {
                        // Online with a warning open: skip the check but keep the hourly cycle
                        // alive.
                        handler.postDelayed(this, (60 * 60 * 1000).toLong())
                    }
                    return@runOnUiThread
                }

                try {
                    // Hours since the last replication, e.g. 100 when replication happened 100
                    // hours ago.
                    val diferencaUltimaDataReplicacao = FuncoesUteis.getDiferencaHora(FuncoesUteis.getCurrentDate(), BaseDados.getInstance().getDataUltimaReplicacao())
                    val diferencaUltimaDataCompSharedPreferences = FuncoesUteis.getDiferencaHora(FuncoesUteis.getCurrentDate(), fragment.getUltimaDataCompSharedPreferences())


                    val ultimoIDChange = BaseDados.getInstance().getUltimoIDChangeDataBase()
                    val ultimoIDChangeSharedPreferences = fragment.getUltimoIDChangeSharedPreferences();
                    // Warn after 96 hours without replication, block punching after 168
                    if ((diferencaUltimaDataReplicacao >= 96) && (diferencaUltimaDataCompSharedPreferences >= 96) && (ultimoIDChange > ultimoIDChangeSharedPreferences)) {
                        // Both gaps must reach 168; with 100 and 170 hours only the warning branch
                        // runs.
                        if ((diferencaUltimaDataReplicacao >= 168) && (diferencaUltimaDataCompSharedPreferences >= 168)) {
                            fragment.viewModel.setTravarBatida(true)
                        } else {
                            fragment.mAvisoShowing = true
                            // The dismiss callback clears the flag so a later run can check again.
                            MensagemView.show(
                                fragment.requireActivity(),
                                fragment.getString(R.string.aviso_dias),
                                MensagemView.MensageTipo.AVISO
                            ) { fragment.mAvisoShowing = false }
                        }
                    }
                } catch (_: Exception) {
                }

                // 60 × 60 × 1000 = 3,600,000 ms, one hour; reached even when the check throws,
                // because the catch sits above it.
                handler.postDelayed(this, (60 * 60 * 1000).toLong())
            }
        }
    }
