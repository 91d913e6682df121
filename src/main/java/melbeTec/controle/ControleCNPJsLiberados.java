/*
 * Re-syncs company records in cadastro with the list of released CNPJ/CPF numbers, at most once
 * per two hours. The fetched list becomes an SQL IN clause. That clause is cached in private
 * shared preferences along with the fetch time, and it drives two updates run in one transaction.
 */
package melbeTec.controle;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import futura.android.basedados.br.BaseDados;

import melbeTec.replicador.api.interactor.CNPJsLiberadosInteractor;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class ControleCNPJsLiberados {
    static final String CNPJ_LIBERADO_PREFERENCES   = "cnpj_liberado_preferences";
    private Context context;
    protected BaseDados bd;

    public ControleCNPJsLiberados(Context context){
        this.context = context;
    }

    public void execute(){
        final SharedPreferences prefs = context.getSharedPreferences(CNPJ_LIBERADO_PREFERENCES, Context.MODE_PRIVATE);
        Long horaSalva = prefs.getLong("hora_salva", -1);
        long tempTual = System.currentTimeMillis();
        // -1 means no fetch has happened yet; the window is 2*60*60*1000 = 7,200,000 ms.
        if(horaSalva != -1 && ((tempTual - horaSalva) < 2 * 60 * 60 * 1000)){
            //se já consultou e ainda não passaram duas horas, não consulta de novo
            return;
        }
        CNPJsLiberadosInteractor.Companion.getInstance().cnpjsLiberadosDataForJava(new Function1<ArrayList<String>, Unit>() {
            @Override
            public Unit invoke(ArrayList<String> strings) {
                String clausula_cnpjs;
                if (strings != null && !strings.isEmpty()) {
                    StringBuilder tmp = new StringBuilder();
                    for (int i = 0; i < strings.size(); i++) {
                        // Each value is wrapped in single quotes with any inner quotes doubled, so
                        // ["111", "222"] gives '111', '222'.
                        tmp.append("'").append(String.valueOf(strings.get(i)).replace("'", "''")).append("'");
                        if (i < strings.size() - 1)
                            tmp.append(", ");
                    }
                    clausula_cnpjs = "(cnpj_cpf in (" + tmp.toString() + "))";
                    prefs.edit().putString("cnpjs_cpf", clausula_cnpjs).apply();
                    // The timestamp is written only here, so an empty or null result starts no
                    // two-hour wait and the next execute fetches again.
                    prefs.edit().putLong("hora_salva", System.currentTimeMillis()).apply();
                    Log.d("OnResult", "Salvou resultado: " + clausula_cnpjs);
                } else {
                    // Falls back to the clause cached by the last non-empty result; the default is
                    // an empty string.
                    clausula_cnpjs = prefs.getString("cnpjs_cpf", "");
                    Log.d("OnResult", "Usou valor salvo: " + clausula_cnpjs);
                }

                try {
                    //inativa as empresas não liberadas e ativa as liberadas
                    BaseDados bt = BaseDados.getInstance();
                    bt.StartTransaction();
                    // The clause starts with a parenthesis, so Not(...) negates it. Companies
                    // outside the list get status 2, and the commit below applies both updates
                    // together.
                    bt.execRawSQL("update cadastro set status = 2 where chk_empresa = 'S' and (Not" + clausula_cnpjs + ")");
                    bt.execRawSQL("update cadastro set status = 1 where chk_empresa = 'S' and status <> 1 and (" + clausula_cnpjs + ")");
                    bt.CommitTransaction();
                } catch (Exception ex) {
                }

            return null;

        }});

    }

}
