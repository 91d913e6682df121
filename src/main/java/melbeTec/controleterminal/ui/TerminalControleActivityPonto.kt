/*
 * Shows the terminal validation layout as a screen and, on back press, closes every activity in
 * the task instead of returning.
 */
package melbeTec.controleterminal.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import br.com.syrotix.genericmodel.R

class TerminalControleActivityPonto : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_validacao_terminal)
    }

    override fun onBackPressed() {
        finishAffinity()
    }
}
