/*
 * Loads per-company settings into a SysConfig. It selects the CADASTRO rows marked CHK_EMPRESA =
 * 'S' and, for each one, sets validarComanda to whether the COMANDA count that getLoockup returns
 * for that company is above zero. The reads run inside one transaction. Exceptions roll it back
 * and are only logged, so they are not passed to the caller.
 */
package melbeTec.config;

import android.database.Cursor;
import android.util.Log;

import futura.android.basedados.br.BaseDados;

public class SysConfigLoader {

    private static SysConfigLoader mSysConfigLoader = null;

    public static SysConfigLoader getInstance(){
        SysConfigLoader scl = SysConfigLoader.mSysConfigLoader;
        if (scl == null)
            scl = new SysConfigLoader();
        mSysConfigLoader = scl;
        return scl;
    }

    private SysConfigLoader(){}

    private static final String SQL_EMPRESAS = " SELECT EMP._ID FROM CADASTRO EMP WHERE EMP.CHK_EMPRESA = 'S'";

    public void load(SysConfig sysConfig){
        try {
            BaseDados db = BaseDados.getInstance();
            try{
                db.StartTransaction();
                Cursor c = db.select(SQL_EMPRESAS, new String[]{});
                try {
                    // A null or empty cursor leaves sysConfig unchanged, and the transaction still
                    // commits.
                    if( c != null && c.moveToFirst()){
                        do {
                            Integer pkEmpresa = c.getInt(c.getColumnIndex("_id"));
                            // The lookup result is parsed with Integer.valueOf: "3" gives true and
                            // "0" gives false, while a null or non-numeric result throws
                            // NumberFormatException. Flags already set for earlier companies stay
                            // in sysConfig, since the rollback does not touch it.
                            sysConfig.getEmpresa(pkEmpresa)
                                .setValidarComanda(Integer.valueOf(db.getLoockup(
                                        pkEmpresa.toString(),
                                        "COMANDA",
                                        "FK_EMPRESA",
                                        "COUNT(_ID)",
                                        ""))
                                        > 0);
                        } while (c.moveToNext());
                    }
                } finally {
                    if (c != null)
                        c.close();
                }
                db.CommitTransaction();
            }catch (Exception e){
                // Rollback runs after the finally block has closed the cursor. Rethrowing hands
                // the error to the outer catch, which logs it.
                db.RollbackTransaction();
                throw e;
            }
        }catch (Exception e){
            // String.valueOf turns a null exception message into the text "null".
            Log.d(this.getClass().getName() + " [load]", String.valueOf(e.getMessage()), e);

        }
    }
}
