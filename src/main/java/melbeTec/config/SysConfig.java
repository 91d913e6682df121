/*
 * Keeps one shared SysConfig in a static field, holding a SysConfigEmpresa flag object per company
 * key; getEmpresa creates entries on demand, and SysConfigLoader sets their comanda flag.
 */
package melbeTec.config;

import java.util.HashMap;

public class SysConfig {

    private static SysConfig mSysConfig = null;
    private final HashMap<Integer, SysConfigEmpresa> mEmpresas = new HashMap<>();

    /**
     * Creates the instance on the first call, then returns that same object on every later call.
     */
    public static SysConfig getInstance(){
        SysConfig sc = SysConfig.mSysConfig;
        if (sc == null)
            sc = new SysConfig();
        mSysConfig = sc;
        return sc;
    }
    private SysConfig(){    }

    /**
     * Never returns null: an unknown key, null included, gets a new entry whose flag reads false.
     * The entry is stored, so later calls return the same object.
     */
    public SysConfigEmpresa getEmpresa(Integer pkEmpresa){
        if (!mEmpresas.containsKey(pkEmpresa)){
            SysConfigEmpresa sce = new SysConfigEmpresa();
            mEmpresas.put(pkEmpresa, sce);
            return sce;
        }
        return  mEmpresas.get(pkEmpresa);
    }



    public static class SysConfigEmpresa {
        private boolean mValidarComanda;

        public boolean validarComanda() {
            return mValidarComanda;
        }

        public void setValidarComanda(boolean forte_validar_comanda) {
            this.mValidarComanda = forte_validar_comanda;
        }
    }
}
