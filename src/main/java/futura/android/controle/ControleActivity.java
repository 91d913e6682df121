package futura.android.controle;

import java.util.HashMap;

/**
 * Guarda, por classe de Activity, os objetos que ela deixa para si mesma ao ser recriada
 * (BaseActivity.putObject/popObject). Cada aplicativo diz qual ActivityItem usar.
 */
public abstract class ControleActivity {

    private final HashMap<String, ActivityItem> mItens = new HashMap<>();

    protected abstract ActivityItem createActivityItem();

    /** O item da classe, criado no primeiro uso. */
    public synchronized ActivityItem getItem(Class classe) {
        ActivityItem item = mItens.get(classe.getName());
        if (item == null) {
            item = createActivityItem();
            mItens.put(classe.getName(), item);
        }
        return item;
    }

    public static class ActivityItem {

        private final HashMap<String, Object> mObjetos = new HashMap<>();

        public ActivityItem() {
        }

        public synchronized void putObject(String id, Object objeto) {
            mObjetos.put(id, objeto);
        }

        /** Devolve o objeto e o retira do item. */
        public synchronized Object popObject(String id) {
            return mObjetos.remove(id);
        }
    }
}
