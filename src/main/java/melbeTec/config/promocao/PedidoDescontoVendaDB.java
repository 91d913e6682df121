package melbeTec.config.promocao;

/**
 * Estado da carga dos descontos usados na venda (PedidoDescontoLoader).
 * A primeira carga mostra o progresso ao usuário; as seguintes correm em segundo plano.
 */
public class PedidoDescontoVendaDB {

    /** Avisado a cada desconto carregado: posição e total da lista em carga. */
    public interface IProgress {
        void OnProgressUpdate(int pIndex, int pCount);
    }

    /** Verdadeiro até a primeira carga terminar. */
    public static volatile boolean mFirstTimeRunning = true;

    /**
     * Início (true) ou fim (false) de uma carga; ao terminar, as próximas já não são a primeira.
     */
    public static synchronized void SetLoading(boolean pLoading) {
        if (!pLoading) {
            mFirstTimeRunning = false;
        }
    }
}
