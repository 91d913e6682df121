package futura.android.util.br;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.TableLayout;
import android.widget.TableRow;

import futura.android.br.R;

public class ViewBinderZebrado implements SimpleCursorAdapter.ViewBinder {
    @Override
    public boolean setViewValue(View v, Cursor data, int columnIndex) {
        View parentViewRaiz = v;
        //Achar o elemento raiz na arvore
        while(parentViewRaiz.getParent() != null)
            parentViewRaiz = (View) parentViewRaiz.getParent();

        if (parentViewRaiz instanceof LinearLayout ||
                parentViewRaiz instanceof FrameLayout ||
                parentViewRaiz instanceof GridLayout ||
                parentViewRaiz instanceof RelativeLayout ||
                parentViewRaiz instanceof TableLayout ||
                parentViewRaiz instanceof TableRow
        ) {
            // Linhas pares
            if ((data.getPosition() % 2) == 0) {
                // Fundo transparente
                if(parentViewRaiz.getBackground() != null)
                    parentViewRaiz.getBackground().setAlpha(0);
            } else {
                // Mudando a cor de fundo para linhas impares
                parentViewRaiz.setBackgroundColor(getBackgroundColor(v.getContext(), Color.WHITE));
                parentViewRaiz.getBackground().setAlpha(20); // Alpha 20 de 255
            }
        }
        // Fazer depois do zebrado, para que sempre eh possivel cancelar o zebrado atual
        return onSetZebrado(v, data, columnIndex);
    }

    /**
     * Para obter a cor dos itens selecionados
     * @param context
     * @param defaultColorId se nao tem uma cor padrao definida
     * @return a cor dos items selecionados
     */
    public static int getBackgroundColor(Context context, int defaultColorId) {
        if(context != null) {
            TypedValue a = new TypedValue();
            TypedArray arr = context.obtainStyledAttributes(a.data, new int[]{R.attr.itemSelected});
            int bckColor = arr.getColor(0, 0);
            arr.recycle();
            if(bckColor != 0) {
                return bckColor;
            }
        }
        // Se nao tem cor definida no tema retornar a cor padrao
        return defaultColorId;
    }

    /**
     * Permite a reescrita da parte talvez dificil para adicionar essa forma de zebrar :D
     * @param v visao, view
     * @param data cursor data
     * @param columnIndex
     * @return retornar verdadeiro significa que estive manualmente tratando e colocando depois de zebrar, falso fara a operacao padrao
     */
    public boolean onSetZebrado(View v, Cursor data, int columnIndex) {
        return false;
    }
}
