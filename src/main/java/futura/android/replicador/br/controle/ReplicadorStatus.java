/*
 * Holds one replication event (key, message, time, kind and server) and turns a list of such
 * events into string maps for display, newest first.
 */
package futura.android.replicador.br.controle;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class ReplicadorStatus {
    public Integer ChaveID = 0;

    public String Mensagem = "";

    /**
     * Stamped when the object is created, not when the event is shown.
     */
    public Date DataHora = new Date(System.currentTimeMillis());

    public ReplicadorStatusTipos Status = ReplicadorStatusTipos.SUCESSO;

    public ReplicadorConfig.ServidorTipo Servidor = ReplicadorConfig.ServidorTipo.LOCAL;

    public boolean ErroConexao = false;

    /**
     * Walks the list from its end, so for entries appended oldest-first the latest event comes
     * first. Each map has the keys ChaveID, DataHora, Status, Mensagem and Servidor. Status gives
     * the constant name, while Servidor gives localized resource text.
     */
    public static ArrayList<HashMap<String, String>> getLista(ArrayList<ReplicadorStatus> lista) {
        SimpleDateFormat dataFormatada = new SimpleDateFormat("yyyy\\MM\\dd HH:mm:ss");

        ArrayList<HashMap<String, String>> retLista = new ArrayList<>();

        for(int i = lista.size() - 1; i >= 0 ; --i) {
            ReplicadorStatus item = lista.get(i);

            HashMap<String, String> map = new HashMap<>();
            map.put("ChaveID", String.valueOf(item.ChaveID));

            map.put("DataHora", dataFormatada.format(item.DataHora));
            map.put("Status", item.Status.toString());
            map.put("Mensagem", item.Mensagem);
            map.put("Servidor", item.Servidor.toString());

            retLista.add(map);
        }

        return retLista;
    }

    /**
     * Sent across threads by ordinal (for example 1 means ERRO), so adding or reordering constants
     * changes how received codes are read.
     */
    public enum ReplicadorStatusTipos {
        SUCESSO,
        ERRO,
        AUTO_CORRECAO,
        DESCONECTADO,
        CONECTADO,
        INFORMACAO,
        NOTIFICACAO,
        INICIANDO,
        FINALIZANDO,
        PEDIDO_NRO_FICHA_FECHADO
    }
}
