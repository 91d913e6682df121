/*
 * Hosts two fragments from the layout: an employee fragment and a camera fragment for facial
 * registration. onCreate looks both up, and when the intent carries an employee id it loads that
 * record and switches to the camera. The switch hides the employee fragment, starts and refreshes
 * the camera, and hides the toolbar.
 */
package br.com.renlavio.ponto.CadastroReconhecimentoFacial

import android.os.Bundle
import android.view.Menu
import android.view.View
import android.view.WindowManager

import br.com.renlavio.ponto.Activity.BaseActivityPonto
import br.com.renlavio.ponto.Cadastro.CadastroPontoFuncionario
import br.com.renlavio.ponto.R

class CadastroReconhecimentoFacialActivity: BaseActivityPonto() {

    /**
     * Stays null unless an id arrives with the intent.
     */
    var cadastroPontoFuncionario: CadastroPontoFuncionario? = null

    private lateinit var mFragmentCamera: CameraCadReconFacialFragment
    private lateinit var mFragmentFuncionario: CodUsuarioCadReconFacialFragment
    fun finaliza() {
        this.finish()
    }
    fun onExibeCameraCadastro() {
        // Once the employee fragment is hidden, later calls do nothing, so the camera starts only
        // once.
        if (!mFragmentFuncionario.isHidden) {
            val t = supportFragmentManager.beginTransaction()
            t.hide(mFragmentFuncionario)
            t.show(mFragmentCamera)
            // Both calls run before commit, so they happen before the hide and show take effect.
            mFragmentCamera.startCamera()
            mFragmentCamera.updateDados()
            findViewById<View>(R.id.toolbar).visibility = View.GONE
            t.commit()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.cad_recon_facial_activity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        mFragmentFuncionario = supportFragmentManager.findFragmentById(R.id.CadReconFacialActivity_fragFunc) as CodUsuarioCadReconFacialFragment
        mFragmentCamera = supportFragmentManager.findFragmentById(R.id.CadReconFacialActivity_fragCamera) as CameraCadReconFacialFragment

        // -1 is the default when the extra is missing, so the employee screen stays shown.
        val funcionarioID = intent.getIntExtra("funcionarioID", -1)
        if (funcionarioID != -1) {
            realizarAcaoComFuncionario(funcionarioID)
        }
    }
    private fun realizarAcaoComFuncionario(funcionarioID: Int) {
        // Muda para o a tela do cadastro do reconhecimento facial
        cadastroPontoFuncionario = CadastroPontoFuncionario()
        // An id of 42 builds the filter " _id = '42'".
        cadastroPontoFuncionario!!.LoadDB(" _id = '" + funcionarioID + "'")

        onExibeCameraCadastro()
    }
    /**
     * Adds no items but returns true, so the options menu stays enabled.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return true
    }
}
