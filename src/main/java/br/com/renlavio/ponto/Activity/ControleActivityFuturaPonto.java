/*
 * Holds the app-wide navigation state for this launcher. It adds a flag for whether the catalogue
 * order has been generated, a per-activity Status (NORMAL or EDICAO), and the AppMenuItem
 * description of each menu entry. An AppMenuItem links a menu id to an access module, the activity
 * class to open and optional sub-activities. It can also carry a ValidacaoAcesso hook, which
 * reports its decision through a ValidacaoAcessoListener. The createActivityItem override makes
 * each tracked activity item carry a Status.
 */
package br.com.renlavio.ponto.Activity;

import android.app.Activity;

import futura.android.controle.ControleActivity;

import melbeTec.controleacesso.ModuloAcesso;

public class ControleActivityFuturaPonto extends ControleActivity {

    /**
     * Menu table for this app; it is empty, so it defines no entries.
     */
    public static final AppMenuItem[] ITEMS = {
    };

    /**
     * Starts false and changes only through the setter.
     */
    private boolean mCatalogoPedidoGerado = false;

    public boolean isCatalogoPedidoGerado() {
        return mCatalogoPedidoGerado;
    }

    public void setCatalogoPedidoGerado(boolean catalogoPedidoGerado) {
        mCatalogoPedidoGerado = catalogoPedidoGerado;
    }
    

    public static enum Status {
        NORMAL,
        EDICAO
    }

    /**
     * Activity item that also tracks whether its screen is in normal or editing status.
     */
    public static class ActivityItemFuturaMobile extends ActivityItem {

        private Status mStatus;

        public ActivityItemFuturaMobile() {
            // Every new item starts in NORMAL; only setStatus moves it to EDICAO.
            mStatus = Status.NORMAL;
        }

        public Status getStatus() {
            return mStatus;
        }

        public void setStatus(Status status) {
            mStatus = status;
        }
    }

    public static enum Tipo {
        PADRAO,
        CONSULTA_ONLINE;
    }

    public static class AppMenuItem {

        private final int mMenuItemId;
        private final ModuloAcesso mModuloAcesso;
        private final Class mActivityClass;
        /**
         * Stored and returned as the same array reference the caller passed, so changes the caller
         * later makes to it are visible through the getter.
         */
        private final Class[][] mSubActivities;
        private final Tipo mTipo;
        private final boolean mFecharAoVoltar;
        private final ValidacaoAcesso mValidacaoAcesso;

        public AppMenuItem(int menuItemId, ModuloAcesso moduloAcesso, Class activityClass,
                           Class[][] subActivities)
        {
            // Shortest form: defaults the type to PADRAO and then takes the same defaults as the
            // five-argument constructor.
            this(menuItemId, moduloAcesso, activityClass, subActivities, Tipo.PADRAO);
        }

        public AppMenuItem(int menuItemId, ModuloAcesso moduloAcesso, Class activityClass,
                           Class[][] subActivities, Tipo tipo)
        {
            // Defaults fecharAoVoltar to true and leaves validacaoAcesso null, so an item built
            // this way carries no access check.
            this(menuItemId, moduloAcesso, activityClass, subActivities, tipo, true, null);
        }

        public AppMenuItem(int menuItemId, ModuloAcesso moduloAcesso, Class activityClass,
                           Class[][] subActivities, Tipo tipo, boolean fecharAoVoltar,
                           ValidacaoAcesso validacaoAcesso)
        {
            mMenuItemId = menuItemId;
            mModuloAcesso = moduloAcesso;
            mActivityClass = activityClass;
            mSubActivities = subActivities;
            mTipo = tipo;
            mFecharAoVoltar = fecharAoVoltar;
            mValidacaoAcesso = validacaoAcesso;
        }

        public int getMenuItemId() {
            return mMenuItemId;
        }

        public ModuloAcesso getModuloAcesso() {
            return mModuloAcesso;
        }

        public Class getActivityClass() {
            return mActivityClass;
        }

        public Class[][] getSubActivities() {
            return mSubActivities;
        }

        public Tipo getTipo() {
            return mTipo;
        }

        public boolean isFecharAoVoltar() {
            return mFecharAoVoltar;
        }

        public ValidacaoAcesso getValidacaoAcesso() {
            return mValidacaoAcesso;
        }
    }

    /**
     * Custom access check for a menu item; implementations report the outcome asynchronously
     * through the listener.
     */
    public static abstract class ValidacaoAcesso {

        public abstract void onValidar(Activity activity, ValidacaoAcessoListener listener);

    }

    public static interface ValidacaoAcessoListener {
        /**
         * Exactly one of these two callbacks is expected per validation; onAcessoNegado carries
         * the cause as an exception.
         */
        public abstract void onAcessoConcedido();
        public abstract void onAcessoNegado(Exception e);
    }

    @Override
    protected ActivityItem createActivityItem() {
        // Supplies the extended item type so every activity item has a Status, starting at NORMAL.
        return new ActivityItemFuturaMobile();
    }

}
