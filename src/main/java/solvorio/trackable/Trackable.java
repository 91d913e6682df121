package solvorio.trackable;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import solvorio.utils.Function;

/**
 * Origem de avisos de alteracao. Quem le um valor chama track(): o Tracker que esta avaliando
 * naquele momento (ver evaluate) passa a ser avisado. Quando o valor muda, updateTrackers()
 * avisa todos os Trackers registrados, que se registram de novo ao reavaliar.
 */
public class Trackable {

    /**
     * Quem quer ser avisado quando algo lido durante uma avaliacao mudar (ex.: Binding).
     */
    public interface Tracker {
        void update();
    }

    private static final ThreadLocal<ArrayDeque<Tracker>> avaliando = new ThreadLocal<ArrayDeque<Tracker>>() {
        @Override
        protected ArrayDeque<Tracker> initialValue() {
            return new ArrayDeque<Tracker>();
        }
    };

    private final Set<Tracker> trackers = new LinkedHashSet<Tracker>();

    /**
     * Avalia 'function' com 'tracker' ativo nesta thread: cada Trackable lido durante a
     * avaliacao registra o tracker.
     */
    public static <T> T evaluate(Tracker tracker, Function<T> function) {
        ArrayDeque<Tracker> pilha = avaliando.get();
        pilha.push(tracker);
        try {
            return function.evaluate();
        } finally {
            pilha.pop();
        }
    }

    /**
     * Registra o Tracker que esta avaliando nesta thread, se houver.
     */
    public void track() {
        Tracker atual = avaliando.get().peek();
        if (atual != null) {
            synchronized (trackers) {
                trackers.add(atual);
            }
        }
    }

    /**
     * Avisa os Trackers registrados; cada um deixa de estar registrado ate ler de novo.
     */
    public void updateTrackers() {
        List<Tracker> avisar;
        synchronized (trackers) {
            avisar = new ArrayList<Tracker>(trackers);
            trackers.clear();
        }
        for (Tracker tracker : avisar) {
            tracker.update();
        }
    }

}
