/*
 * Implements an on-screen numeric keypad that inflates its own key layout and sends each key press
 * to an InputConnection. At construction it looks for a NumericKeyboardInputView near it and asks
 * that view for a connection. Callers can also assign inputConnection later. Each click is mapped
 * to a KeyType and becomes a text commit, a deletion or key events. When the connection is a
 * NumericKeyboardInputConnection, its callbacks run after backspace and after a backspace long
 * press.
 */
package br.com.syrotix.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.widget.TableLayout
import br.com.syrotix.common.DisplayMetricsUtils
import br.com.syrotix.extensions.enableChildren
import br.com.syrotix.extensions.px
import br.com.syrotix.extensions.viewsRecursive
import br.com.syrotix.genericmodel.R
import br.com.syrotix.tipo.KeyType.*
import kotlin.jvm.JvmStatic

class NumericKeyboard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : TableLayout(context, attrs), View.OnClickListener, View.OnLongClickListener {

    /**
     * This block must stay above the key properties, because initializers run in declaration
     * order. Without the inflated layout, findViewById finds no keys and the non-null View fields
     * fail to initialise.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.view_numeric_keyboard, this, true)
    }

    private val keyZero: View = findViewById(R.id.numeric_keyboard_key_zero)
    private val keyOne: View = findViewById(R.id.numeric_keyboard_key_one)
    private val keyTwo: View = findViewById(R.id.numeric_keyboard_key_two)
    private val keyThree: View = findViewById(R.id.numeric_keyboard_key_three)
    private val keyFour: View = findViewById(R.id.numeric_keyboard_key_four)
    private val keyFive: View = findViewById(R.id.numeric_keyboard_key_five)
    private val keySix: View = findViewById(R.id.numeric_keyboard_key_six)
    private val keySeven: View = findViewById(R.id.numeric_keyboard_key_seven)
    private val keyEight: View = findViewById(R.id.numeric_keyboard_key_eight)
    private val keyNine: View = findViewById(R.id.numeric_keyboard_key_nine)
    private val keyEnter: View = findViewById(R.id.numeric_keyboard_key_enter)
    private val keyComma: View = findViewById(R.id.numeric_keyboard_key_comma)
    private val keyBackspace: View = findViewById(R.id.numeric_keyboard_key_backspace)

    /**
     * Este é o objeto que encaminha as teclas do teclado para a view que está focada
     */
    var inputConnection: InputConnection? = null

    /**
     * Walks up from the direct parent and searches each ancestor's descendants, so the nearest
     * ancestor that holds a match wins. Focus is never checked. The search returns null once the
     * chain leaves ViewGroups, for example when the keyboard has no parent yet.
     */
    fun findFocusedNumericKeyboardInputView(): NumericKeyboardInputView? {
        var parent = parent
        while (parent is ViewGroup) {
            parent.viewsRecursive
                .firstOrNull { it is NumericKeyboardInputView }
                ?.let { return it as NumericKeyboardInputView }
            parent = parent.parent
        }

        return null
    }

    /**
     * If no input view is found, inputConnection stays null and key presses do nothing until it is
     * assigned.
     */
    init {
        listOf(
            keyZero, keyOne, keyTwo, keyThree,
            keyFour, keyFive, keySix, keySeven,
            keyEight, keyNine, keyEnter, keyBackspace, keyComma
        ).forEach { it.setOnClickListener(this) }
        keyBackspace.setOnLongClickListener(this)

        /**
         * Se a Activity já tiver inicializado uma NumericKeyboardInputView
         */
        val numericKeyboardInputView = findFocusedNumericKeyboardInputView()
        inputConnection = numericKeyboardInputView?.onCreateInputConnection(EditorInfo())
    }

    /**
     * Any view other than the thirteen keys throws IllegalStateException. With a null
     * inputConnection, the press is ignored after this mapping.
     */
    override fun onClick(view: View?) {
        val keyType = when (view) {
            keyZero -> ZERO
            keyOne -> ONE
            keyTwo -> TWO
            keyThree -> THREE
            keyFour -> FOUR
            keyFive -> FIVE
            keySix -> SIX
            keySeven -> SEVEN
            keyEight -> EIGHT
            keyNine -> NINE
            keyEnter -> ENTER
            keyComma -> COMMA
            keyBackspace -> BACKSPACE
            else -> throw IllegalStateException("NumericKeyboard: view inválida.")
        }

        inputConnection?.let { ic ->
            when {
                // A key whose type carries a number commits that number as text: a number of 7
                // commits "7" and leaves the cursor after it.
                keyType.number != null -> {
                    val keyNumber = keyType.number.toInt()
                    ic.commitText(keyNumber.toString(), 1)
                }
                keyType == COMMA -> ic.commitText(",", 1)
                // With no selection, one character before the cursor is deleted. Otherwise,
                // committing empty text replaces the selection. Either way, onBackKeyUp runs
                // afterwards.
                keyType == BACKSPACE -> {
                    if (TextUtils.isEmpty(ic.getSelectedText(0))) {
                        ic.deleteSurroundingText(1, 0)
                    } else {
                        ic.commitText("", 1)
                    }

                    (ic as? NumericKeyboardInputConnection)?.onBackKeyUp?.invoke()
                }
                keyType == ENTER -> {
                    // Only key-down events are sent, TAB first and then ENTER.
                    ic.sendKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_TAB))
                    ic.sendKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
                }
            }
        }
    }

    /**
     * Returning true consumes the long press, so no click follows it.
     */
    override fun onLongClick(view: View?): Boolean {
        check(view == keyBackspace) { "NumericKeyboard: view inválida." }

        (inputConnection as? NumericKeyboardInputConnection)
            ?.onClearKeyUp
            ?.invoke()
        return true
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // Passes the flag on so the keys follow the keyboard's enabled state.
        enableChildren(enabled)
    }

    companion object {

        // Altura da tela menos a barra de status e três alturas de barra
        @JvmStatic
        fun getKeyboardHeight(context: Context): Int {
            // Example: a screen height of 1920 after px, a status bar of 60 and a bar of 112 give
            // 1920 - 60 - 336 = 1524.
            val appBarHeight = context.resources.getDimension(R.dimen.default_bar_height_init).toInt()
            return DisplayMetricsUtils.screenHeight.px-
                DisplayMetricsUtils.getStatusBarHeight(appBarHeight)-
                appBarHeight * 3
        }

        /**
         * Half the screen width is truncated before px is applied, so a width of 1080 becomes 540.
         */
        @JvmStatic
        fun getKeyboardWidth(context: Context): Int =
            (DisplayMetricsUtils.screenWidth * 0.50).toInt().px

        /**
         * These sizes come from IntegerKeyboard's dimensions, not this class's. A height of 802
         * gives a key height of 200.
         */
        @JvmStatic
        fun getKeyHeight(context: Context): Int =
            IntegerKeyboard.getKeyboardHeight(context) / 4

        /**
         * Dividing before multiplying makes 802 give 600, not 601.
         */
        @JvmStatic
        fun getKeyHeightWithThree(context: Context): Int =
            (IntegerKeyboard.getKeyboardHeight(context) / 4) * 3

        @JvmStatic
        fun getKeyWidth(context: Context): Int =
            IntegerKeyboard.getKeyboardWidth(context) / 4

        /**
         * With a width of 362, the key width is 90 and two keys take 180, one less than the half
         * width of 181.
         */
        @JvmStatic
        fun getKeyWidthWithTwo(context: Context): Int =
            (IntegerKeyboard.getKeyboardWidth(context) / 4) * 2

        @JvmStatic
        fun getKeyboardHalfWidth(context: Context): Int =
            IntegerKeyboard.getKeyboardWidth(context) / 2
    }
}
