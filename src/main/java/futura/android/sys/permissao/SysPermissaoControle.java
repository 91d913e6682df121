/*
 * Asks an activity for Android runtime permissions and calls back once every permission in a
 * request has an answer. SolicitarPermissao calls OnSucesso at once when all are already granted;
 * otherwise it requests the whole list under a fixed request code and queues a Permissoes record.
 * SetResult must be fed the activity's permission-result arguments: it marks each answered
 * permission as granted or denied in every queued record that asks for it, then finishes and
 * removes the records that are fully answered. The callback is OnErro if any permission was
 * denied, OnSucesso otherwise.
 */
package futura.android.sys.permissao;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;

@SuppressWarnings("all")
public class SysPermissaoControle {

    /**
     * Same request code for every request, used both when asking and to filter SetResult, so all
     * queued records share it.
     */
    private final int cSysPermissaoControle = 3564598; //Controle de permissao (sem sentido: só para controle e não conflitar com outra activity)


    public interface OnPermissaoFinish {
        void OnSucesso();

        void OnErro();
    }


    /**
     * One pending request: the permissions asked, the answers gathered so far and the callback;
     * already-granted permissions are put in PermissaoConcedida before asking.
     */
    public class Permissoes {
        public ArrayList<String> Permissao;
        public ArrayList<String> PermissaoConcedida = new ArrayList<>();
        public ArrayList<String> PermissaoNegada = new ArrayList<>();
        public OnPermissaoFinish OnFinish;
    }

    private ArrayList<Permissoes> ListaPermicoes = new ArrayList<>();


    public boolean VerificaPermissao(Activity activity, String Permissao) {
        Log.i("VerificaPermissao", "checkForPermissions");
        if (activity.checkSelfPermission(Permissao) != PackageManager.PERMISSION_GRANTED) {
            Log.i("VerificaPermissao", "Sem Permissao");
            return false;
        } else {
            Log.i("VerificaPermissao", "Já Ok");
            return true;
        }
    }


    public void SolicitarPermissao(Activity activity, String Permissao, OnPermissaoFinish onFinish) {
        SolicitarPermissao(activity, new ArrayList<String>(Arrays.asList(Permissao)), onFinish);
    }

    public void SolicitarPermissao(Activity activity, ArrayList<String> Permissoes, OnPermissaoFinish onFinish) {
        Permissoes p = new Permissoes();
        p.Permissao = Permissoes;
        p.OnFinish = onFinish;

        Log.i("SolicitarPermissao", "checkForPermissions");

        for (String P : p.Permissao) {
            if (activity.checkSelfPermission(P) == PackageManager.PERMISSION_GRANTED) {
                p.PermissaoConcedida.add(P);
            }
        }

        // Compares counts; e.g. asking for two permissions with one already granted gives 1 of 2,
        // so the request is made for both, including the granted one.
        if (Permissoes.size() == p.PermissaoConcedida.size()) {
            Log.i("SolicitarPermissao", "Já Ok");
            if (onFinish != null) {
                onFinish.OnSucesso();
            }
        } else {
            activity.requestPermissions(Permissoes.toArray(new String[Permissoes.size()]), cSysPermissaoControle);
            ListaPermicoes.add(p);
        }
    }


    public void SetResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.i("SetResult", "Verificando requestcode");

        if (cSysPermissaoControle == requestCode) {
            Log.i("SetResult", "Verificando permissao");
            // Empty arrays, as from an interrupted request, leave every queued record pending.
            if (permissions.length > 0 && grantResults.length > 0) {
                for (int I = 0; I < permissions.length; ++I) {
                    for (Permissoes P : ListaPermicoes) {
                        for (String s : P.Permissao) {
                            if (s.equalsIgnoreCase(permissions[I])) {
                                if (grantResults[I] == PackageManager.PERMISSION_GRANTED) {
                                    // The check runs on the list's text form, so a permission
                                    // already present as a substring of an entry counts as added.
                                    if (!P.PermissaoConcedida.toString().contains(permissions[I])) { //nao posso adicionar duas vezes
                                        P.PermissaoConcedida.add(permissions[I]);
                                    }
                                    Log.i("SetResult", "OK");
                                } else {
                                    if (!P.PermissaoNegada.toString().contains(permissions[I])) { //nao posso adicionar duas vezes
                                        P.PermissaoNegada.add(permissions[I]);
                                    }
                                    Log.i("SetResult", "Negado");
                                }
                            }
                        }
                    }
                }


                // Walks backwards so removing a record does not shift the ones not yet visited.
                for (int I = ListaPermicoes.size() - 1; I >= 0; --I) {
                    Permissoes P = ListaPermicoes.get(I);
                    // Complete when the answers cover the list, e.g. 2 asked, 1 granted beforehand
                    // and the other granted now gives 2 + 0 = 2, so OnSucesso.
                    if (P.PermissaoConcedida.size() + P.PermissaoNegada.size() == P.Permissao.size()) {
                        if (P.OnFinish != null) {
                            if (P.PermissaoNegada.size() > 0) {
                                P.OnFinish.OnErro();
                            } else {
                                P.OnFinish.OnSucesso();
                            }
                            // Only records with a callback are removed; one without a callback
                            // stays queued.
                            ListaPermicoes.remove(P);
                        }
                    }
                }
            }
        }
    }
}
