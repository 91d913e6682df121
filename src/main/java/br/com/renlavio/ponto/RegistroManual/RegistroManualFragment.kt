/*
 * Runs a four-box code entry screen fed by a custom on-screen KeyBoard and sends the finished code
 * down one of three paths, chosen by MainActivity's admin and receipt modes: admin password check,
 * receipt sending, or a time-clock punch confirmed in ConfirmacaoBatidaActivity. Shared state
 * lives in RegistroManualViewModel: the Repn row, the travarBatida lock, the device time and the
 * service-address id. onResume and exibirInfoEmpresa fill that state from the local REPN table.
 * Call order matters: onCreateView sets rootView, onViewCreated binds the views and creates
 * mUpdater, and onResume relies on both. onResume also starts replication or token setup, and
 * getRepnReg's remote fetches end in the onSucesso methods, which save each JSON row locally.
 */
package br.com.renlavio.ponto.RegistroManual

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels

import at.markushi.ui.CircleButton

import br.com.renlavio.ponto.Admin.RegistroUpdater
import br.com.renlavio.ponto.Application.FuturaMobilePontoApplication
import br.com.renlavio.ponto.Cadastro.CadastroPontoEmpresa
import br.com.renlavio.ponto.Cadastro.CadastroPontoEndereco
import br.com.renlavio.ponto.Cadastro.CadastroPontoFuncionario
import br.com.renlavio.ponto.Cadastro.Email
import br.com.renlavio.ponto.Cadastro.Repn
import br.com.renlavio.ponto.Funcoes.AppBanner
import br.com.renlavio.ponto.Funcoes.GPSTracker
import br.com.renlavio.ponto.Funcoes.NTPServer
import br.com.renlavio.ponto.MainActivity
import br.com.renlavio.ponto.R
import br.com.renlavio.ponto.Token.TokenView
import br.com.renlavio.ponto.View.ActivityAdmin
import br.com.renlavio.ponto.View.ConfirmacaoBatidaActivity
import br.com.renlavio.ponto.View.EnviarMeusComprovantesActivity
import br.com.renlavio.ponto.View.EnviarRegistrosPendentesActivity
import br.com.renlavio.ponto.View.PontoBloqueioNtpActivity
import br.com.renlavio.ponto.View.RecuperarCodigoActivity
import br.com.renlavio.ponto.constantes.ConstantesPonto
import br.com.renlavio.ponto.replicador.ControleReplicacaoGetRegistros

import com.lanronia.javaandroid.TJSONArray
import com.lanronia.javaandroid.TJSONObject

import futura.android.application.br.ApplicationContext
import futura.android.application.br.MobileApp
import futura.android.basedados.br.BaseDados
import futura.android.mensage.br.MensagemView
import futura.android.replicador.br.controle.ReplicadorManager
import futura.android.util.br.FuncoesUteis
import futura.android.util.br.InfoUtility
import futura.android.util.br.customizacoes.CustomEditPIN
import futura.android.util.br.customizacoes.KeyBoard

import melbeTec.controleterminal.ControleUsoTerminalPonto
import melbeTec.model.geral.CadastroEndereco
import melbeTec.utils.TaskQueue

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class RegistroManualFragment : Fragment(), RegistroUpdater.OnInfoEmpresa {

    /**
     * Scoped to this fragment through the factory; the punch, admin and info methods all read the
     * Repn and address id from here, not from local fields.
     */
    internal val viewModel: RegistroManualViewModel by viewModels { RegistroManualViewModelFactory() }

    /**
     * Set in onCreateView and cleared in onDestroyView; every view lookup goes through it, so the
     * !! lookups only hold while the view exists.
     */
    var rootView : View? = null

    /**
     * Receives keys only into the EditText whose InputConnection was last handed over by
     * updateKeyboardConnection.
     */
    private var mKeyBoard: KeyBoard? = null

    /**
     * Each box holds one digit; watchers move focus forward on input, and key listeners move it
     * back on delete.
     */
    private var mCodeOneEt: CustomEditPIN? = null
    private var mCodeTwoEt: CustomEditPIN? = null
    private var mCodeThreeEt: CustomEditPIN? = null
    private var mCodeFourEt: CustomEditPIN? = null

    /**
     * Registered in onCreateView; used for EnviarRegistrosPendentesActivity so its result can
     * update the travarBatida lock.
     */
    private var activityResultLauncher: ActivityResultLauncher<Intent>? = null

    /**
     * Builds a fresh InputConnection from the target box and gives it to mKeyBoard, so later key
     * taps write into that box. Every focus move calls this first; otherwise keys would keep going
     * to the previous box. It needs startComponents to have set mKeyBoard.
     */
    fun updateKeyboardConnection(editText : EditText) {
        editText.inputType = InputType.TYPE_TEXT_VARIATION_URI
        editText.setTextIsSelectable(true)
        val inputConnection =
            editText.onCreateInputConnection(EditorInfo())
        mKeyBoard!!.setInputConnection(inputConnection)
    }

    /**
     * Runs only the clock check: with an empty code and no punch flag, the result can at most open
     * the block screen.
     */
    internal fun checkPontoBloqueioNTP() {
        checkPontoBloqueioNTP("", false)
    }

    /**
     * Gets network time on a background thread, then compares it with viewModel.deviceTime on the
     * main thread. A difference above 1 opens PontoBloqueioNtpActivity and skips the punch: 2
     * blocks, but 1 passes, because the test is strictly greater. If network time is null, the
     * check is skipped and the punch goes ahead when a code was given with pRegistraPonto set.
     */
    private fun checkPontoBloqueioNTP(
        pCode: String = "",
        pRegistraPonto: Boolean = false
    ) {
        @SuppressLint("StaticFieldLeak")
        val task: AsyncTask<Void, Void, Date> =
            object : AsyncTask<Void, Void, Date>() {
                override fun doInBackground(vararg pP0: Void?): Date? {
                    return NTPServer.Now()
                }

                override fun onPostExecute(pNow: Date?) {
                    if (pNow != null) {
                        val diferenca : Long = NTPServer.getDiferencaInMinutes(
                            pNow,
                            viewModel.deviceTime.value!!
                        )

                        if (diferenca > 1) {
                            startActivityForResult(Intent(requireContext(), PontoBloqueioNtpActivity::class.java), 3)
                        } else if (pCode.isNotEmpty() && pRegistraPonto) {
                            batidaFuncionario(pCode)
                        }
                    } else if (pCode.isNotEmpty() && pRegistraPonto) {
                        batidaFuncionario(pCode)
                    }
                }
            }

        // THREAD_POOL_EXECUTOR lets this run in parallel instead of waiting behind other
        // AsyncTasks on the default serial executor.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }

    /**
     * Loads the CadastroPontoFuncionario whose mobile_codigo_batida matches the code. No match
     * means nothing happens and no message is shown. A company mismatch or a utilizaPontoMobile
     * value outside the two allowed types throws, and the catch shows the message through
     * MensagemView. On success it opens ConfirmacaoBatidaActivity with request code 5.
     */
    fun batidaFuncionario(pCode : String) {
        try {
            val mFuncionario = CadastroPontoFuncionario()

            // Single quotes are doubled inside the SQL literal, so a code like 12'4 is matched as
            // '12''4'.
            if (mFuncionario.LoadDB(" mobile_codigo_batida = '${pCode.replace("'", "''")}'")) {
                val mEmpresa = mFuncionario.empresa
                if (mEmpresa != viewModel.mRepn.value!!.getEmpresaInteger()) {
                    throw Exception(getString(R.string.funcionario_nao_pertence_a_empresa))
                }

                if (mFuncionario.utilizaPontoMobile != CadastroPontoFuncionario.UtilizaPontoMobileTipo.PONTO_MOBILE_APP_PESSOAL &&
                    mFuncionario.utilizaPontoMobile != CadastroPontoFuncionario.UtilizaPontoMobileTipo.SOMENTE_PONTO_MOBILE) {
                    throw Exception(getString(R.string.funcionario_nao_autorizado))
                }

                val extras = Bundle()
                extras.putInt("batida_funcionario_ponto_id", mFuncionario.getId())
                // The timestamp is the device Calendar at lookup time, not the network time from
                // checkPontoBloqueioNTP.
                extras.putLong("batida_funcionario_ponto_data_hora", Calendar.getInstance().timeInMillis)
                extras.putBoolean("batida_funcionario_ponto_execute", true)

                // When capture is on but no location is available, the settings alert is shown and
                // the lat/long extras are left out entirely. When capture is off, both are written
                // as 0.0.
                if (viewModel.mRepn.value!!.getMobileCapturaGps()) {
                    val gps = GPSTracker(context)
                    if (gps.canGetLocation()) {
                        val latitude = gps.getLatitude()
                        val longitude = gps.getLongitude()
                        extras.putDouble("batida_funcionario_ponto_data_lat", latitude)
                        extras.putDouble("batida_funcionario_ponto_data_long", longitude)
                    }
                    else {
                        gps.showSettingsAlert()
                    }
                }
                else {
                    extras.putDouble("batida_funcionario_ponto_data_lat", 0.0)
                    extras.putDouble("batida_funcionario_ponto_data_long", 0.0)
                }

                val mEmpresaID : Int = viewModel.mRepn.value!!.getEmpresaInteger()
                extras.putInt(
                    "batida_funcionario_ponto_empresa_id",
                    mEmpresaID
                )

                // Filled by exibirInfoEmpresa, which onResume runs before any code can be typed.
                extras.putInt(
                    "batida_funcionario_ponto_end_prestacao_servico_id",
                    viewModel.mEndPrestacaoServicoID.value!!
                )

                val mIntent = Intent(activity, ConfirmacaoBatidaActivity::class.java)
                mIntent.putExtras(extras)
                startActivityForResult(mIntent, 5)
            }
        } catch (pEx: Exception) {
            Log.e("PONTO", "Stack", pEx)
            MensagemView.show(activity, "" + pEx.message, MensagemView.MensageTipo.AVISO)
        }
    }

    /**
     * The host must be MainActivity: the as? cast followed by !! throws for any other host.
     */
    fun onModoComprovante() {
        rootView!!.findViewById<TextView>(R.id.MainActivity_tvComprovante).visibility =
            if ((activity as? MainActivity)!!.isModoComprovante())
                View.VISIBLE
            else View.GONE
    }

    fun onModoAdmin() {
        rootView!!.findViewById<TextView>(R.id.MainActivity_tvAdmin).visibility =
            if ( (activity as? MainActivity)!!.isModoAdmin() )
                View.VISIBLE
            else View.GONE
    }

    /**
     * Binds the keyboard, the four digit boxes and the buttons to rootView; must run after
     * onCreateView and before onResume uses mCodeOneEt.
     */
    private fun startComponents() {
        mKeyBoard = rootView!!.findViewById(R.id.MainActivity_Keyboard)

        mCodeOneEt = rootView!!.findViewById(R.id.MainActivity_Digito1)
        mCodeTwoEt = rootView!!.findViewById(R.id.MainActivity_Digito2)
        mCodeThreeEt = rootView!!.findViewById(R.id.MainActivity_Digito3)
        mCodeFourEt = rootView!!.findViewById(R.id.MainActivity_Digito4)

        val esqueciMeuCodigo = rootView!!.findViewById<TextView>(R.id.MainActivity_esqueciMeuCodigo)
        esqueciMeuCodigo.setOnClickListener { startActivity(Intent(requireContext(), RecuperarCodigoActivity::class.java)) }

        // Needs a network connection. It flips receipt mode and always clears admin mode, so at
        // most one mode is active after the tap; then both labels are refreshed.
        rootView!!.findViewById<Button>(R.id.MainActivity_enviarMeusComprovantes).setOnClickListener {
            if (!FuncoesUteis.isConnectedToNetWork(requireActivity())) {
                MensagemView.show(
                    requireActivity(),
                    R.string.sem_internet_comprovante,
                    MensagemView.MensageTipo.AVISO
                )
                return@setOnClickListener
            }

            val mActivity = activity as? MainActivity
            if (mActivity != null) {
                mActivity.mModoComprovante = !mActivity.mModoComprovante
                mActivity.mModoAdmin = false
            }
            onModoComprovante()
            onModoAdmin()
        }

        // Sends the confirm button to callButtonConfirm on the same KeyBoard view, looked up again
        // by id.
        mKeyBoard!!.findViewById<CircleButton>(R.id.button_confirm).setOnClickListener {
            rootView!!.findViewById<KeyBoard>(R.id.MainActivity_Keyboard).callButtonConfirm()
        }

        // DEL on an already empty box moves back one box and selects its digit, so the next key
        // replaces it. Returning false lets the default delete handling run too.
        mCodeTwoEt!!.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                if (mCodeTwoEt!!.text.toString().length == 0){
                    updateKeyboardConnection(mCodeOneEt as EditText)
                    mCodeOneEt!!.requestFocus()
                    mCodeOneEt!!.selectAll()
                }
            }
            false
        }

        mCodeThreeEt!!.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                if (mCodeThreeEt!!.text.toString().length == 0){
                    updateKeyboardConnection(mCodeTwoEt as EditText)
                    mCodeTwoEt!!.requestFocus()
                    mCodeTwoEt!!.selectAll()
                }
            }
            false
        }

        mCodeFourEt!!.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                if (mCodeFourEt!!.text.toString().length == 0){
                    updateKeyboardConnection(mCodeThreeEt as EditText)
                    mCodeThreeEt!!.requestFocus()
                    mCodeThreeEt!!.selectAll()
                }
            }
            false
        }

        // Forward chain 1→2→3→4: any text in a box moves the keyboard and focus to the next box.
        mCodeOneEt!!.addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                if (mCodeOneEt!!.text.toString().length > 0){
                    updateKeyboardConnection(mCodeTwoEt as EditText)
                    mCodeTwoEt!!.requestFocus()
                }
            }

            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
        })

        mCodeTwoEt!!.addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                if (mCodeTwoEt!!.text.toString().length > 0){
                    updateKeyboardConnection(mCodeThreeEt as EditText)
                    mCodeThreeEt!!.requestFocus()
                }
            }

            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
        })

        mCodeThreeEt!!.addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                if (mCodeThreeEt!!.text.toString().length > 0){
                    updateKeyboardConnection(mCodeFourEt as EditText)
                    mCodeFourEt!!.requestFocus()
                }
            }

            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
        })

        // The fourth box completes the code; for example 1, 2, 3 and 4 give "1234". Admin mode is
        // checked first, then receipt mode, else a punch. If travarBatida is set, the
        // pending-records activity opens instead of a punch. Otherwise an online device runs the
        // clock check before punching, and an offline one punches directly.
        mCodeFourEt!!.addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                if ((editable?.length ?: 0) > 0){
                    val mCodigo : String = "" + mCodeOneEt!!.text + mCodeTwoEt!!.text +
                            mCodeThreeEt!!.text + mCodeFourEt!!.text

                    if ((activity as? MainActivity)!!.isModoAdmin())
                        authAdmin(mCodigo)
                    else if ((activity as? MainActivity)!!.isModoComprovante())
                        authComprovante(mCodigo)
                    else {
                        val mTravarBatida =  viewModel.travarBatida.value!!
                        if (mTravarBatida) {
                            activityResultLauncher!!.launch(Intent(requireContext(), EnviarRegistrosPendentesActivity::class.java))
                        }
                        else {
                            if (FuncoesUteis.isConnectedToNetWork(requireActivity())) {
                                checkPontoBloqueioNTP(mCodigo, true)
                            }
                            else {
                                batidaFuncionario(mCodigo)
                            }
                        }
                    }

                    // Clearing the boxes fires the watchers again, but each sees empty text and
                    // does nothing, so this does not loop. The async punch already holds mCodigo,
                    // so clearing here is harmless to it.
                    mCodeOneEt!!.text = Editable.Factory.getInstance().newEditable("")
                    mCodeTwoEt!!.text = Editable.Factory.getInstance().newEditable("")
                    mCodeThreeEt!!.text = Editable.Factory.getInstance().newEditable("")
                    mCodeFourEt!!.text = Editable.Factory.getInstance().newEditable("")

                    // Returns key input and focus to the first box for the next code.
                    updateKeyboardConnection(mCodeOneEt as EditText)
                    mCodeOneEt!!.requestFocus()
                }
            }

            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
        })
    }

    /**
     * Reloads the first REPN row, so a changed admin password takes effect, and compares the code
     * with the decrypted password. Admin mode is cleared whether or not it matches. A wrong code
     * gives no message, and only a match opens ActivityAdmin.
     */
    private fun authAdmin(pCode: String) {
        try {
            val repn = Repn()
            repn.LoadDB("SELECT * FROM REPN LIMIT 1", arrayOf())
            viewModel.setMRepn(repn)

            if (pCode == viewModel.mRepn.value!!.getSenhaAdminDecriptografada()) {
                (activity as? MainActivity)!!.setModoAdmin(false)
                onModoAdmin()
                startActivity(Intent(requireContext(), ActivityAdmin::class.java))
            } else {
                (activity as? MainActivity)!!.setModoAdmin(false)
                onModoAdmin()
            }
        } catch (pEx: Exception) {
            Toast.makeText(requireContext(), pEx.message, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * A match of an allowed type opens EnviarMeusComprovantesActivity with id, name and email; a
     * null or blank email is sent as "". No match swaps the entry area for the not-found panel for
     * 1000 ms.
     */
    private fun authComprovante(pCodigo: String) {
        try {
            val mFuncionario = CadastroPontoFuncionario()
            if (mFuncionario.LoadDB(" mobile_codigo_batida = '${pCodigo.replace("'", "''")}'")) {
                if (mFuncionario.getUtilizaPontoMobile() != CadastroPontoFuncionario.UtilizaPontoMobileTipo.PONTO_MOBILE_APP_PESSOAL &&
                    mFuncionario.getUtilizaPontoMobile() != CadastroPontoFuncionario.UtilizaPontoMobileTipo.SOMENTE_PONTO_MOBILE) {
                    // Throwing here jumps straight to the catch, so receipt mode stays on for a
                    // disallowed type. The found and not-found paths both turn it off.
                    throw Exception(getString(R.string.funcionario_nao_autorizado))
                }

                val intent = Intent(requireContext(), EnviarMeusComprovantesActivity::class.java)
                intent.putExtra("funcionario_id", mFuncionario.getId())
                intent.putExtra("funcionario_razao", mFuncionario.getRazaoSocial())
                intent.putExtra("funcionario_email", if (mFuncionario.getEmail().isNullOrBlank()) "" else mFuncionario.getEmail())
                startActivityForResult(intent, 1)
            }
            else {
                rootView!!.findViewById<View>(R.id.MainActivity_DigitacaoCodigo).visibility = View.GONE
                rootView!!.findViewById<View>(R.id.MainActivity_LinearCodigoNaoEncontrado).visibility = View.VISIBLE

                // Uses ?. because the view may be destroyed before the 1000 ms delay ends.
                Handler(Looper.getMainLooper()).postDelayed({
                    rootView?.findViewById<View>(R.id.MainActivity_LinearCodigoNaoEncontrado)?.visibility = View.GONE
                    rootView?.findViewById<View>(R.id.MainActivity_DigitacaoCodigo)?.visibility = View.VISIBLE
                }, 1000)
            }

            (activity as? MainActivity)!!.setModoComprovante(false)
            onModoComprovante()
        } catch (pEx: Exception) {
            MensagemView.show(requireActivity(), pEx.message ?: "Erro desconhecido", MensagemView.MensageTipo.AVISO)
        }
    }

    /**
     * Lets getRepnReg's last task start its REPN query only once. It turns true after the first
     * execute, and nothing in this class sets it back to false.
     */
    internal var mRunning : Boolean = false

    internal var mUpdater: RegistroUpdater? = null
    internal var mRepJSON: TJSONObject? = null

    internal var mAvisoShowing: Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Register
        activityResultLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                if (result.resultCode == Activity.RESULT_OK) {
                    result.data?.let { data ->
                        if (data.extras != null) {
                            if (data.extras!!.containsKey("trava_ponto_registros_pendentes")) {
                                viewModel.setTravarBatida(data.getBooleanExtra(
                                    "trava_ponto_registros_pendentes",
                                    false
                                )
                                )
                            }
                        }
                    }
                }
            }

        val view = inflater.inflate(R.layout.fragment_rep_register, container, false)
        rootView = view
        return view
    }

    /**
     * Fills the view model and company labels, hides the system keyboard, points the custom
     * keyboard at box one, then starts replication or the token screen and the timers.
     */
    override fun onResume() {
        super.onResume()

        exibirInfoEmpresa(false)

        // Keeps the system soft keyboard hidden, so digits come only from the custom KeyBoard.
        requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        updateKeyboardConnection(mCodeOneEt as EditText)
        FuncoesUteis.fecharTeclado(requireActivity(), mCodeOneEt)

        requireActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        startReplicacaoOrShowToken()
        exibirInfoEmpresa(false)
        AppBanner.exibirBannerDev(requireActivity())
        startTimer()
        // Defaults the lock to false, because the fourth box's watcher reads it with !!.
        if (viewModel.travarBatida.value == null) viewModel.setTravarBatida(false)
        if (viewModel.mRepn.value == null) {
            val repn = Repn()
            repn.LoadDB("SELECT * FROM REPN LIMIT 1", arrayOf())
            viewModel.setMRepn(repn)
        }
        // When facial recognition punching is enabled in Repn, camera handling is handed to
        // MainActivity.
        if (viewModel.mRepn.value!!.getMobileBatidaReconFacial()) {
            (activity as? MainActivity)!!.onCameraGerenciamento()
        }

        val imm =
            requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val view = requireActivity().getCurrentFocus()
        if (view != null) {
            imm.hideSoftInputFromWindow(
                view.getWindowToken(),
                0
            )
        }
    }

    /**
     * Main-looper handler shared by both timer runnables; startTimer clears it before posting.
     */
    private val mTimerHandler = Handler(Looper.getMainLooper())

    /**
     * Removing all pending callbacks first stops repeated onResume calls from stacking extra
     * copies. Both runnables get this handler and start after 1000 ms.
     */
    fun startTimer() {
        mTimerHandler.removeCallbacksAndMessages(null)
        mTimerHandler.postDelayed(AtualizacaoRelogio(this, mTimerHandler), 1000)
        mTimerHandler.postDelayed(VerificacaoTravasBatida(this, mTimerHandler), 1000)
    }

    /**
     * Parses the stored value with the pattern dd/MM/yyyy HH:mm:ss. An empty value falls back to
     * BaseDados' last replication date. A missing preference (the !! throws) or a parse error
     * returns null.
     */
    fun getUltimaDataCompSharedPreferences(): Date? {
        try {
            val ultimaDataComp: String? =
                FuncoesUteis.getStringSharedpreferences("ultima_data_comp_registros_pendentes")

            return if (ultimaDataComp!!.isNotEmpty())
                SimpleDateFormat("dd/MM/yyyy HH:mm:ss").parse(ultimaDataComp)
            else
                BaseDados.getInstance().getDataUltimaReplicacao()
        } catch (pEx: Exception) {
            return null
        }
    }

    /**
     * Any exception while reading the preference gives 0.
     */
    fun getUltimoIDChangeSharedPreferences(): Int {
        return try {
            FuncoesUteis.getIntegerSharedPreferences("ultimo_id_change")
        } catch (pEx: Exception) {
            0
        }
    }

    /**
     * Does nothing when the REPN table has no row or the company id is 0. Otherwise it shows the
     * company name and document, then the address. The address comes from Repn's service-address
     * id when it is non-zero, or else from the company's FATURA address. In both cases it stores
     * that address id in the view model for batidaFuncionario.
     */
    private fun exibirInfoEmpresa(pRemoto: Boolean) {
        try {
            val repn = Repn()

            if (repn.LoadDB("SELECT * FROM REPN LIMIT 1", arrayOf())) {
                viewModel.setMRepn(repn)
                val mEmpresaID = viewModel.mRepn.value!!.getEmpresaInteger();
                if (mEmpresaID != null && mEmpresaID != 0) {
                    val mEmpresa = CadastroPontoEmpresa()
                    val mEndereco = CadastroPontoEndereco()
                    mEmpresa.LoadDB(" _id = " + mEmpresaID)

                    rootView!!.findViewById<TextView>(R.id.MainActivity_tvEmpresaRazaoSocial).apply {
                        text = mEmpresa.getRazaoSocial()
                        visibility = View.VISIBLE
                    }

                    rootView!!.findViewById<TextView>(R.id.MainActivity_tvEmpresaCNPJ).apply {
                        text = mEmpresa.getCnpjCPF()
                        visibility = View.VISIBLE
                    }

                    val mEndPrestacaoServico = viewModel.mRepn.value!!.getEndPrestacaoServicoInteger()

                    if (mEndPrestacaoServico != null && mEndPrestacaoServico != 0) {
                        mEndereco.LoadDB(" _id = " + mEndPrestacaoServico)
                        viewModel.setMEndPrestacaoServicoID(mEndereco.getId())
                        rootView!!.findViewById<TextView>(R.id.MainActivity_tvEndPrestacaoServico).apply {
                            text = mEndereco.getEnderecoCompleto()
                            visibility = View.VISIBLE
                        }
                    }
                    else {
                        // The enum ordinal is the stored tipo_endereco value, so reordering
                        // CadastroEnderecoTipo changes which address this query finds.
                        val tipo = CadastroEndereco.CadastroEnderecoTipo.FATURA.ordinal
                        mEndereco.LoadDB(" fk_cadastro = ${mEmpresaID} and tipo_endereco = ${tipo}")
                        viewModel.setMEndPrestacaoServicoID(mEndereco.getId())
                        rootView!!.findViewById<TextView>(R.id.MainActivity_tvEndPrestacaoServico).apply {
                            text = mEndereco.getEnderecoCompleto()
                            visibility = View.VISIBLE
                        }
                    }

                }
            }
        } catch (pEx: Exception) {
            Toast.makeText(requireContext(), pEx.message, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mUpdater = RegistroUpdater(this.requireActivity())
        // The host activity receives company-info callbacks if it implements OnInfoEmpresa;
        // otherwise this fragment does.
        mUpdater!!.setOnInfoEmpresa(activity as? RegistroUpdater.OnInfoEmpresa ?: this)
        startComponents()

        val imm =
            requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val view = requireActivity().getCurrentFocus()
        if (view != null) {
            imm.hideSoftInputFromWindow(
                view.getWindowToken(),
                0
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        rootView = null
    }

    /**
     * Without the import flag, only TokenView opens. With it, terminal use is validated and
     * replication started. Then either the REPN row is fetched by getRepnReg or
     * mUpdater.getAllData runs, depending on ponto_selected. mUpdater comes from onViewCreated.
     */
    fun startReplicacaoOrShowToken() {
        if (!FuncoesUteis.getBooleanSharedpreferences(ConstantesPonto.FUTURA_PONTO_IMPORTACAO)) {
            abrirTokenActivity()
        }
        else {
            val mClienteID = FuncoesUteis.getIntegerSharedPreferences(ConstantesPonto.FUTURA_PONTO_IMPORTACAO_CLIENTE_ID)
            val mAmbienteDev = FuncoesUteis.getBooleanSharedpreferences(ConstantesPonto.FUTURA_PONTO_AMBIENTE_DEV)
            val controleUsoTerminalPonto = ControleUsoTerminalPonto(
                "limite_dispositivo_atingido",
                ApplicationContext.get(),
                mClienteID,
                mAmbienteDev
            )
            controleUsoTerminalPonto.validaUsoTerminal()

            ReplicadorManager.getInstance(requireActivity()).startReplication()

            try {
                if (!FuncoesUteis.getBooleanSharedpreferences("ponto_selected")) {
                    getRepnReg()
                }
                else  {
                   mUpdater!!.getAllData()
                }
            } catch (pEx: Exception) {
                Log.e("PONTO", "Stack", pEx)
                MensagemView.show(this.requireActivity(), "Erro: " + pEx.message, MensagemView.MensageTipo.ERRO)
            }
        }
    }

     /**
      * Returns at once when offline. Otherwise the queue runs the company, address and email
      * tasks, then a final task that queries REPN by this device's serial. The result goes to
      * RepnRegRepnFinalizada.
      */
     fun getRepnReg() {
        if (!FuncoesUteis.isConnectedToNetWork(this.requireActivity())) {
            return
        }

        TaskQueue.executeTaskQueue(
            RepnRegFilaListener(), RepnRegEmpresaTask(this),
            RepnRegEndEmpresaTask(this),
            RepnRegEmailTask(this),
            object : TaskQueue.Task() {
                override fun onExecute() {
                    val mSQLContainerGetLocalReplicador =
                        ControleReplicacaoGetRegistros()

                    val deviceSerieNumber =
                         InfoUtility(
                            ApplicationContext.get()
                        ).getDeviceSerieNumber()

                    // The COMPAT_..._1 columns are aliased to their plain names in the result.
                    // :SERIAL is replaced case-sensitively inside the quoted literal.
                    val mSQLGetSincronoReplicador: String = (" SELECT                                                                       ID                         ,     MODO                       ,     DESCRICAO                  ,     TIPOCOM                    ,     PORTA                      ,     MACADDRESS                 ,     MODELO                     ,     TCPPORT                    ,     IP                         ,     NFABRICACAO                ,     FK_EMPRESA                 ,     NSR                        ,     STATUS                     ,     DATA_SINCRONIZAR           ,     USUARIO_WEB                ,     SENHA_WEB                  ,     CPF_RESPONSAVEL            ,     MASTERKEY                  ,     CARACTERES_PIS             ,     REP_TIPO                   ,     SERIAL                     ,     MOBILE_CAPTURA_GPS         ,     MOBILE_BATIDA_SENHA        ,     MOBILE_BATIDA_RECON_FACIAL ,     MOBILE_BATIDA_NFC          ,     MOBILE_BATIDA_DIGITAL      ,     MOBILE_CAPTURA_SELF        ,     MOBILE_IMPRIME             ,     MOBILE_EMAIL_CONFIRMACAO   ,     FK_EMAIL_CONFIG            ,     FUNC_MULTI_EMPRESA         ,     UTILIZA_PONTO_OFFLINE      ,     SENHA_ADMIN                ,     MOBILE_BATIDA_QR_CODE      ," +
                            "    (COMPAT_UTILIZA_BATIDA_CARTAO_1) UTILIZA_BATIDA_CARTAO" +
                            ",    (COMPAT_FK_END_PRESTACAO_SERVICO_1) FK_END_PRESTACAO_SERVICO" +
                            ",    (COMPAT_FUSO_HORARIO_1) FUSO_HORARIO" +
                            ",    (COMPAT_HORARIO_VERAO_1) HORARIO_VERAO" +
                            ",    MOBILE_EFEITO_SONORO," +
                            "    MOBILE_TEMPO_CONTADOR," +
                            "    MOBILE_MODO_VERIFICA " +
                            "FROM REPN " +
                            " WHERE SERIAL = ':SERIAL';").replace(
                        ":SERIAL", deviceSerieNumber,
                        false
                    )

                    mSQLContainerGetLocalReplicador.setSQL(mSQLGetSincronoReplicador)
                    mSQLContainerGetLocalReplicador.setConfig((MobileApp.getInstance() as FuturaMobilePontoApplication).getConfig())
                    mSQLContainerGetLocalReplicador.setOnFinalizada(RepnRegRepnFinalizada(mSQLContainerGetLocalReplicador, this@RegistroManualFragment))

                    if (!mRunning) {
                        mSQLContainerGetLocalReplicador.execute()
                        mRunning = true
                    }
                }
            }
        )
    }

    private fun abrirTokenActivity() {
        startActivity(Intent(requireActivity(), TokenView::class.java))
    }

    /**
     * Called through RegistroUpdater when this fragment is the listener, and refreshes the company
     * labels.
     */
    override fun onInfoEmpresa() {
        exibirInfoEmpresa(true)
    }

    /**
     * Saves each element as a CadastroPontoEmpresa after adding log = 0. A failing row is logged
     * and skipped, so the rest still import. A null array does nothing.
     */
    fun onSucessoRegistrosEmpresa(pArray: TJSONArray?) {
        if (pArray != null) {
            var i = 0L
            while (i < pArray.size()) {
                try {
                    val registroJSON = pArray.get(i.toInt()) as TJSONObject

                    registroJSON.addPairs("log", 0)

                    val model: CadastroPontoEmpresa = CadastroPontoEmpresa()
                    model.loadFromJSON(registroJSON)
                    model.Save()
                } catch (pEx: Exception) {
                    Log.d("IMPORTAR", "" + pEx.message)
                }
                i++
            }
        }
    }

    /**
     * Same per-row import as onSucessoRegistrosEmpresa, saving CadastroPontoEndereco rows.
     */
    fun onSucessoRegistrosEndEmpresa(pArray: TJSONArray?) {
        if (pArray != null) {
            var i = 0L
            while (i < pArray.size()) {
                try {
                    val registroJSON = pArray.get(i.toInt()) as TJSONObject

                    registroJSON.addPairs("log", 0)

                    val model: CadastroPontoEndereco = CadastroPontoEndereco()
                    model.loadFromJSON(registroJSON)
                    model.Save()
                } catch (pEx: Exception) {
                    Log.d("IMPORTAR", "" + pEx.message)
                }
                i++
            }
        }
    }

    /**
     * Same per-row import, saving Email rows; the Long index is cast to Int for each get.
     */
    fun onSucessoRegistrosEmail(pArray: TJSONArray?) {
        if (pArray != null) {
            var i = 0L
            while (i < pArray.size()) {
                try {
                    val registroJSON = pArray.get(i.toInt()) as TJSONObject

                    registroJSON.addPairs("log", 0)

                    val model: Email = Email()
                    model.loadFromJSON(registroJSON)
                    model.Save()
                } catch (pEx: Exception) {
                    Log.d("IMPORTAR", "" + pEx.message)
                }
                i++
            }
        }
    }
}
