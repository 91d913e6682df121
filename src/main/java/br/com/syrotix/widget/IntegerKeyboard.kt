/*
 * Provides an on-screen integer keypad: the TableLayout inflates its key layout, listens to its
 * own keys, and turns each press into edits on an InputConnection. At construction it walks up its
 * ancestors to find an input view and asks that view to create the connection. The inputConnection
 * property can also be assigned later, and while it is null, presses do nothing. Digits are
 * committed as text, backspace deletes and then fires the connection's callback, a long backspace
 * fires the clear callback, and enter sends a key event. The companion sizes the keyboard and its
 * keys from the screen metrics.
 */
package br.com.syrotix.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.widget.TableLayout

import br.com.syrotix.common.DisplayMetricsUtils
import br.com.syrotix.extensions.enableChildren
import br.com.syrotix.extensions.px
import br.com.syrotix.extensions.viewsRecursive
import br.com.syrotix.genericmodel.R
import br.com.syrotix.tipo.KeyType

import kotlin.jvm.JvmStatic

/**
 * Componente de teclado que tem o intuito de preencher os campos de texto da tela com números inteiros.
 */
class IntegerKeyboard @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    TableLayout(context, attrs), View.OnClickListener, View.OnLongClickListener
{

    // O layout precisa ser inflado antes de buscar as teclas
    init
    {
        LayoutInflater.from(context).inflate(R.layout.view_integer_keyboard, this, true)
    }

    // These initializers run after the first init block because Kotlin runs property initializers
    // and init blocks in source order, so the inflated keys already exist. Every id must be
    // present in the layout, or the non-null assignment fails.
    private val keyZero: View = findViewById(R.id.integer_keyboard_key_zero)
    private val keyOne: View = findViewById(R.id.integer_keyboard_key_one)
    private val keyTwo: View = findViewById(R.id.integer_keyboard_key_two)
    private val keyThree: View = findViewById(R.id.integer_keyboard_key_three)
    private val keyFour: View = findViewById(R.id.integer_keyboard_key_four)
    private val keyFive: View = findViewById(R.id.integer_keyboard_key_five)
    private val keySix: View = findViewById(R.id.integer_keyboard_key_six)
    private val keySeven: View = findViewById(R.id.integer_keyboard_key_seven)
    private val keyEight: View = findViewById(R.id.integer_keyboard_key_eight)
    private val keyNine: View = findViewById(R.id.integer_keyboard_key_nine)
    private val keyEnter: View = findViewById(R.id.integer_keyboard_key_enter)
    private val keyBackspace: View = findViewById(R.id.integer_keyboard_key_backspace)

    // Receives every key press; when null, onClick skips all edits.
    var inputConnection: InputConnection? = null

    companion object
    {
        @JvmStatic
        var isDecimal = false

        /** Tamanho para dentro da Screen e não prejudicará o Layout onde estiver adicionado.
         * */
        @JvmStatic
        fun getKeyboardHeight(context: Context): Int
        {

            // Height is the converted screen height minus the status bar height and three bar
            // heights, e.g. 1920 - 60 - 3 × 100 = 1560.
            val barHeight: Int
            val barHeightDimension = context.resources.getDimension(R.dimen.default_bar_height_init)
            barHeight = barHeightDimension.toInt()

            val heightCalculated = DisplayMetricsUtils.screenHeight.px

            return heightCalculated - DisplayMetricsUtils.getStatusBarHeight(barHeight) - (barHeight * 3)
        }

        @JvmStatic
        fun getKeyboardWidth(context: Context): Int
        {

            // Half the screen width, truncated before the px conversion; a width of 1081 yields
            // 540.
            val widthCalculated = (DisplayMetricsUtils.screenWidth * 0.5).toInt()

            return widthCalculated.px
        }

        /*
        * Calcula apenas um quarto da altura do teclado da calculadora
        */
        @JvmStatic
        fun getKeyHeight(context: Context): Int
        {
            // Integer division drops the remainder: 1562 / 4 = 390.
            return getKeyboardHeight(context) / 4
        }

        @JvmStatic
        fun getKeyHeightWithThree(context: Context): Int
        {
            // The quarter is truncated before multiplying, so 1562 gives 390 × 3 = 1170 rather
            // than 1171.
            val quarter = getKeyboardHeight(context) / 4
            return quarter * 3
        }

        /*
        * Calcula apenas um quarto da largura do teclado da calculadora
        */
        @JvmStatic
        fun getKeyWidth(context: Context): Int
        {
            return getKeyboardWidth(context) / 4
        }

        @JvmStatic
        fun getKeyWidthWithTwo(context: Context): Int
        {
            // Evaluated left to right: a width of 542 gives 135 × 2 = 270, one less than
            // getKeyboardHalfWidth's 271.
            return getKeyboardWidth(context) / 4 * 2
        }

        @JvmStatic
        fun getKeyboardHalfWidth(context: Context): Int
        {
            return getKeyboardWidth(context) / 2
        }
    }

    init
    {
        // All twelve keys share this listener; onClick tells them apart by reference.
        listOf(keyZero, keyOne, keyTwo, keyThree, keyFour, keyFive, keySix, keySeven, keyEight, keyNine, keyEnter, keyBackspace)
            .forEach {
                it.setOnClickListener(this)
            }

        // Only backspace gets a long-press listener, so no other key reaches onLongClick's
        // throwing branch.
        keyBackspace.setOnLongClickListener(this)

        // If no matching input view is found, the connection stays null until it is assigned from
        // outside. The EditorInfo is a fresh instance that the view may fill, and it is then
        // discarded.
        val view = findFocusedIntegerKeyboardInputView()
        val outAttrs = EditorInfo()

        inputConnection = view?.onCreateInputIntegerConnection(outAttrs)
    }

    fun findFocusedIntegerKeyboardInputView(): IntegerKeyboardInputView?
    {
        // Walks outward one ancestor at a time and searches every descendant of each for the first
        // NumericKeyboardInputView. The loop ends when a parent is not a ViewGroup, including
        // null.
        var parent: ViewParent? = parent
        while (parent is ViewGroup)
        {
            val foundResult = parent
                .viewsRecursive
                .firstOrNull { view ->
                    view is NumericKeyboardInputView
                }

            if (foundResult != null)
            {
                return foundResult as IntegerKeyboardInputView
            }

            parent = parent.parent
        }

        return null
    }

    override fun onClick(view: View?)
    {
        // Any view other than the twelve keys throws IllegalStateException.
        val keyType = when (view)
        {
            keyZero -> KeyType.ZERO
            keyOne -> KeyType.ONE
            keyTwo -> KeyType.TWO
            keyThree -> KeyType.THREE
            keyFour -> KeyType.FOUR
            keyFive -> KeyType.FIVE
            keySix -> KeyType.SIX
            keySeven -> KeyType.SEVEN
            keyEight -> KeyType.EIGHT
            keyNine -> KeyType.NINE
            keyBackspace -> KeyType.BACKSPACE
            keyEnter -> KeyType.ENTER
            else -> throw IllegalStateException("IntegerKeyboard: view inválida.")
        }

        inputConnection?.let {
            when
            {
                // Any key type with a non-null number commits that number as integer text, with
                // the cursor moved past the insertion.
                keyType.number != null ->
                {
                    it.commitText(keyType.number.toInt().toString(), 1)
                }

                keyType == KeyType.BACKSPACE ->
                {
                    // With nothing selected, one character before the cursor is deleted;
                    // otherwise, committing an empty string replaces the selection. In both cases
                    // onBackKeyUp runs afterward, but only when the connection is an
                    // IntegerKeyboardInputConnection.
                    if (TextUtils.isEmpty(it.getSelectedText(0)))
                    {
                        it.deleteSurroundingText(1, 0)
                    }
                    else
                    {
                        it.commitText("", 1)
                    }

                    (it as? IntegerKeyboardInputConnection)?.onBackKeyUp?.invoke()
                }

                keyType == KeyType.ENTER ->
                {
                    // Only an ACTION_UP event is sent, with no matching ACTION_DOWN.
                    it.sendKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER))
                }
            }
        }
    }

    // Returning true consumes the long press, so the platform does not also deliver a click that
    // would delete a character.
    override fun onLongClick(view: View?): Boolean
    {
        when (view)
        {
            keyBackspace ->
            {
                (inputConnection as? IntegerKeyboardInputConnection)?.onClearKeyUp?.invoke()
            }

            else -> throw IllegalStateException("IntegerKeyboard: view inválida.")
        }

        return true
    }

    override fun setEnabled(enabled: Boolean)
    {
        super.setEnabled(enabled)
        // enableChildren receives the same flag, so the keys are updated along with the container.
        enableChildren(enabled)
    }
}
