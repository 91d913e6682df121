/*
 * Reads a four-digit code from an on-screen keypad, finds the matching employee in the local
 * database and passes that employee to the hosting facial registration activity so it can open the
 * camera step. On every resume the fragment looks up its views, loads the single Repn row, shows
 * the company name, tax id and address, and points the keypad at the first digit field. Text
 * watchers move input forward one digit at a time, and backspace listeners move it back. Filling
 * the fourth digit builds the code, checks it, clears all four fields and returns to the first.
 */
package br.com.renlavio.ponto.CadastroReconhecimentoFacial

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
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
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels

import at.markushi.ui.CircleButton

import br.com.renlavio.ponto.Cadastro.CadastroPontoEmpresa
import br.com.renlavio.ponto.Cadastro.CadastroPontoEndereco
import br.com.renlavio.ponto.Cadastro.CadastroPontoFuncionario
import br.com.renlavio.ponto.Cadastro.Repn
import br.com.renlavio.ponto.R
import br.com.renlavio.ponto.View.ConfigEmpresaActivity

import futura.android.mensage.br.MensagemView
import futura.android.util.br.FuncoesUteis
import futura.android.util.br.customizacoes.CustomEditPIN
import futura.android.util.br.customizacoes.KeyBoard

import melbeTec.model.geral.CadastroEndereco

class CodUsuarioCadReconFacialFragment : Fragment() {

    /**
     * Replaced with a new instance in startComponents and filled by exibirInfoEmpresa.
     * verificaCodigo compares the employee's company with its empresaInteger, so it has to be
     * loaded before any code is entered.
     */
    private lateinit var mRepn: Repn

    /**
     * Receives the id of whichever address exibirInfoEmpresa loads and shows.
     */
    private var mEndPrestacaoServicoID: Int = 0

    /**
     * In-layout keypad that writes into the input connection last given by
     * updateKeyboardConnection. Every focus change below is paired with that call so typed digits
     * go to the focused field.
     */
    private lateinit var mKeyBoard: KeyBoard

    private lateinit var mCodeOneEt: CustomEditPIN
    private lateinit var mCodeTwoEt: CustomEditPIN
    private lateinit var mCodeThreeEt: CustomEditPIN
    private lateinit var mCodeFourEt: CustomEditPIN

    // Root view whose digit fields already carry the text watchers below.
    private var mWatchersView: View? = null

    /**
     * Provides the person use case used to look up, and on request remove, a face already stored
     * for an employee id.
     */
    private val viewModel: CodUsuarioCadReconFacialViewModel by viewModels { CodUsuarioCadReconFacialViewModelFactory() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {

        return inflater.inflate(R.layout.fragment_cad_func_recon_facial, container, false)

    }

    /**
     * startComponents must run first, because the later calls use the views and the Repn instance
     * it assigns.
     */
    override fun onResume() {
        super.onResume()

        startComponents()
        exibirInfoEmpresa(false)

        // Keeps the system soft keyboard hidden so that digits come only from the keypad in the
        // layout.
        requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)

        updateKeyboardConnection(mCodeOneEt)

        requireActivity().let { activity: Activity -> FuncoesUteis.fecharTeclado(activity, mCodeOneEt) }

        // The screen stays on while this fragment is shown; nothing in this class clears the flag.
        requireActivity().window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

    }

    private fun startComponents() {
        mRepn = Repn()

        mKeyBoard = requireView().findViewById(R.id.CodFuncCadReconFacial_Keyboard)
        mCodeOneEt = requireView().findViewById(R.id.CodFuncCadReconFacial_Digito1)
        mCodeTwoEt = requireView().findViewById(R.id.CodFuncCadReconFacial_Digito2)
        mCodeThreeEt = requireView().findViewById(R.id.CodFuncCadReconFacial_Digito3)
        mCodeFourEt = requireView().findViewById(R.id.CodFuncCadReconFacial_Digito4)

        // The confirm button looks up the same keypad by id and runs its confirm action.
        mKeyBoard.findViewById<CircleButton>(R.id.button_confirm).setOnClickListener { requireView().findViewById<KeyBoard>(R.id.CodFuncCadReconFacial_Keyboard).callButtonConfirm() }

        // Backspace on an empty digit moves focus back to the previous digit
        mCodeTwoEt.setOnKeyListener { v, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_DEL && mCodeTwoEt.text.toString().isEmpty()) {
                updateKeyboardConnection(mCodeOneEt)
                mCodeOneEt.requestFocus()
                mCodeOneEt.selectAll()
            }
            false
        }

        // Backspace on an empty third digit returns to the second, selecting its text so the next
        // key replaces it.
        mCodeThreeEt.setOnKeyListener { v, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_DEL && mCodeThreeEt.text.toString().isEmpty()) {
                updateKeyboardConnection(mCodeTwoEt)
                mCodeTwoEt.requestFocus()
                mCodeTwoEt.selectAll()
            }
            false
        }

        // Backspace on an empty fourth digit returns to the third.
        mCodeFourEt.setOnKeyListener { v, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_DEL && mCodeFourEt.text.toString().isEmpty()) {
                updateKeyboardConnection(mCodeThreeEt)
                mCodeThreeEt.requestFocus()
                mCodeThreeEt.selectAll()
            }
            false
        }

        if (mWatchersView === requireView()) return
        mWatchersView = requireView()

        // Advances input: typing 1, 2, 3, 4 moves focus from the first field to the second, third
        // and fourth, and the fourth watcher then submits.
        mCodeOneEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {
                //No instructions
            }

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {
                //No instructions

            }

            // This also fires when the field is cleared with setText(""), but the emptiness check
            // keeps focus from jumping forward then.
            override fun afterTextChanged(editable: Editable?) {
                if (mCodeOneEt.text.toString().isNotEmpty()) {
                    updateKeyboardConnection(mCodeTwoEt)
                    mCodeTwoEt.requestFocus()
                }
            }
        })

        mCodeTwoEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {
                //No instructions
            }

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {
                //No instructions
            }

            override fun afterTextChanged(editable: Editable?) {
                if (mCodeTwoEt.text.toString().isNotEmpty()) {
                    updateKeyboardConnection(mCodeThreeEt)
                    mCodeThreeEt.requestFocus()
                }
            }
        })

        mCodeThreeEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {
                //No instructions
            }

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {
                //No instructions
            }

            override fun afterTextChanged(editable: Editable?) {
                if (mCodeThreeEt.text.toString().isNotEmpty()) {
                    updateKeyboardConnection(mCodeFourEt)
                    mCodeFourEt.requestFocus()
                }
            }
        })

        mCodeFourEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {
                //No instructions
            }

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {
                //No instructions
            }

            override fun afterTextChanged(editable: Editable?) {
                // The length check stops the setText("") on the fourth field below from calling
                // this watcher again and submitting an empty code.
                if ((editable?.length ?: 0) > 0) {
                    // Joins the four fields in order, so digits 1, 2, 3, 4 give "1234". The
                    // leading "" makes the Editable values join as strings.
                    val codigo = "" + mCodeOneEt.text + mCodeTwoEt.text + mCodeThreeEt.text + mCodeFourEt.text

                    // Runs before the fields are cleared. Any confirmation dialog it opens does
                    // not block, so the fields are already empty while it is showing.
                    verificaCodigo(codigo)

                    mCodeOneEt.setText("")
                    mCodeTwoEt.setText("")
                    mCodeThreeEt.setText("")
                    mCodeFourEt.setText("")

                    updateKeyboardConnection(mCodeOneEt)

                    mCodeOneEt.requestFocus()
                }
            }
        })
    }

    /**
     * Looks up the employee by mobile_codigo_batida. If no row matches, nothing happens and no
     * message is shown. A match must belong to the Repn company and have one of two mobile clock
     * types, otherwise an exception carries the message. Every exception is logged and shown as a
     * warning.
     */
    private fun verificaCodigo(pCode: String) {
        try {
            val vCadastroFuncionario = CadastroPontoFuncionario()
            // Single quotes in the code are doubled before it goes into the filter text, so '
            // becomes ''.
            if (vCadastroFuncionario.LoadDB(" mobile_codigo_batida = '" + pCode.replace("'", "''") + "'")) {
                if (!vCadastroFuncionario.empresa.equals(mRepn.empresaInteger)) {
                    throw Exception(getString(R.string.funcionario_nao_pertence_a_empresa))
                }

                // Only PONTO_MOBILE_APP_PESSOAL and SOMENTE_PONTO_MOBILE employees may register a
                // face.
                if (vCadastroFuncionario.utilizaPontoMobile != CadastroPontoFuncionario.UtilizaPontoMobileTipo.PONTO_MOBILE_APP_PESSOAL &&
                        vCadastroFuncionario.utilizaPontoMobile != CadastroPontoFuncionario.UtilizaPontoMobileTipo.SOMENTE_PONTO_MOBILE) {
                    throw Exception(getString(R.string.funcionario_nao_autorizado))
                }

                // A non-null result means a face is already stored for this employee id.
                val vFuncionarioCadastrado = viewModel.getPersonUseCase().getPerson(vCadastroFuncionario.id)

                // Accepting removes the stored person and then continues exactly as for a new
                // employee. Declining only shows a cancellation notice and keeps the stored
                // person.
                if (vFuncionarioCadastrado != null) {
                    FuncoesUteis.Confirmacao(getString(R.string.funcionario_cadastrado_object),
                            getString(R.string.funcionario_cadastrado_object_mensagem),
                            requireContext(),
                            DialogInterface.OnClickListener { _, _ ->
                                viewModel.getPersonUseCase().removePerson(vCadastroFuncionario.id)

                                (activity as? CadastroReconhecimentoFacialActivity)?.cadastroPontoFuncionario = vCadastroFuncionario

                                (activity as? CadastroReconhecimentoFacialActivity)?.onExibeCameraCadastro()
                            },
                            DialogInterface.OnClickListener { _, _ ->
                                MensagemView.show(requireActivity(), FuncoesUteis.getString(R.string.funcionario_cadastrado_cancelado), MensagemView.MensageTipo.AVISO)
                            })
                } else {
                    (activity as? CadastroReconhecimentoFacialActivity)?.cadastroPontoFuncionario = vCadastroFuncionario

                    (activity as? CadastroReconhecimentoFacialActivity)?.onExibeCameraCadastro()
                }
            }
        } catch (e: Exception) {
            // Validation failures and lookup errors end up here, and their message is shown to the
            // user as a warning.
            Log.e("PONTO", "Stack", e)
            MensagemView.show(activity, "" + e.message, MensagemView.MensageTipo.AVISO)
        }
    }

    /**
     * Loads the first Repn row and shows the company details. If no company is set, it returns
     * early, and only when pRemoto is true does it open ConfigEmpresaActivity with request code 4.
     * onResume passes false, so there the early return is all that happens.
     */
    private fun exibirInfoEmpresa(pRemoto: Boolean) {
        try {
            // With no Repn row, LoadDB returns false, nothing is shown and mRepn stays unloaded.
            if (mRepn.LoadDB("SELECT * FROM REPN LIMIT 1", arrayOf())) {

                if (mRepn.empresaInteger == null || mRepn.empresaInteger!! == 0) {
                    if (pRemoto) {
                        val configUpdateIntent = Intent(requireActivity(), ConfigEmpresaActivity::class.java)
                        startActivityForResult(configUpdateIntent, 4)
                    }

                    return
                }

                val vEmpresa = CadastroPontoEmpresa()
                val vEndPrestacaoServico = CadastroPontoEndereco()

                // The company is read by the Repn company id, which the check above has already
                // proven non-null and non-zero.
                vEmpresa.LoadDB(" _id = " + mRepn.empresaInteger!!)

                requireView().findViewById<TextView>(R.id.CodFuncCadReconFacial_tvEmpresaRazaoSocial).apply {
                    text = vEmpresa.razaoSocial
                    visibility = View.VISIBLE
                }

                requireView().findViewById<TextView>(R.id.CodFuncCadReconFacial_tvEmpresaCNPJ).apply {
                    text = vEmpresa.cnpjCPF
                    visibility = View.VISIBLE
                }
                // A set, non-zero service address id takes precedence over the billing address
                // fallback below.
                if (mRepn.endPrestacaoServicoInteger != null && mRepn.endPrestacaoServicoInteger != 0) {
                    vEndPrestacaoServico.LoadDB(" _id = " + mRepn.endPrestacaoServicoInteger!!)
                    mEndPrestacaoServicoID = vEndPrestacaoServico.id
                    requireView().findViewById<TextView>(R.id.CodFuncCadReconFacial_tvEndPrestacaoServico).apply {
                        text = vEndPrestacaoServico.enderecoCompleto
                        visibility = View.VISIBLE
                    }
                } else {
                    // Without a service address, fall back to the company's billing address
                    vEndPrestacaoServico.LoadDB(" fk_cadastro = " + mRepn.empresaInteger!! + " and tipo_endereco = " + CadastroEndereco.CadastroEnderecoTipo.FATURA.ordinal)
                    // The address type is matched by the enum's ordinal, so FATURA must keep its
                    // position in CadastroEnderecoTipo.
                    mEndPrestacaoServicoID = vEndPrestacaoServico.id
                    requireView().findViewById<TextView>(R.id.CodFuncCadReconFacial_tvEndPrestacaoServico).apply {
                        text = vEndPrestacaoServico.enderecoCompleto
                        visibility = View.VISIBLE
                    }
                }
            }
        } catch (e: Exception) {
            // Load errors are shown only as a short toast, and any fields already filled keep
            // their values.
            Toast.makeText(requireContext(), e.message, Toast.LENGTH_SHORT).show()
        }

    }

    /**
     * Sets the field's input type, makes its text selectable, creates an input connection for it
     * with a fresh EditorInfo and gives that connection to the keypad. It must be called each time
     * the target digit changes, or keys would keep writing into the previous field.
     */
    fun updateKeyboardConnection(editText: EditText) {
        editText.inputType = InputType.TYPE_TEXT_VARIATION_URI
        editText.setTextIsSelectable(true)
        val inputConnection = editText.onCreateInputConnection(EditorInfo())
        mKeyBoard.setInputConnection(inputConnection)
    }
}
