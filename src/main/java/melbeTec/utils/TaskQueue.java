package melbeTec.utils;

/**
 * Fila de tarefas executadas em ordem.
 * Cada tarefa avança a fila chamando {@link Task#runNextTask()} quando termina (em geral num retorno assíncrono);
 * uma exceção em {@link Task#onExecute()} encerra a fila com {@link Listener#onErro(Exception)}
 * e, depois da última tarefa, é chamado {@link Listener#onSucesso()}.
 */
public class TaskQueue {

    public interface Listener {
        void onSucesso();

        void onErro(Exception pErro);
    }

    public static abstract class Task {
        private TaskQueue mQueue = null;

        public abstract void onExecute() throws Exception;

        /**
         * Executa a tarefa seguinte da fila (ou finaliza a fila, se esta for a última).
         */
        public void runNextTask() {
            if (mQueue != null) {
                mQueue.runNext(this);
            }
        }
    }

    private final Listener mListener;
    private final Task[] mTasks;
    private int mIndex = -1;

    private TaskQueue(Listener listener, Task[] tasks) {
        mListener = listener;
        mTasks = (tasks == null) ? new Task[0] : tasks;

        for (Task task : mTasks) {
            task.mQueue = this;
        }
    }

    public static void executeTaskQueue(Listener listener, Task... tasks) {
        new TaskQueue(listener, tasks).runNext(null);
    }

    private void runNext(Task atual) {
        Task proxima;

        synchronized (this) {
            // Somente a tarefa em execução avança a fila
            if (mIndex >= mTasks.length || (atual != null && (mIndex < 0 || mTasks[mIndex] != atual))) {
                return;
            }

            mIndex++;

            proxima = (mIndex < mTasks.length) ? mTasks[mIndex] : null;
        }

        if (proxima == null) {
            if (mListener != null) {
                mListener.onSucesso();
            }
            return;
        }

        try {
            proxima.onExecute();
        } catch (Exception e) {
            synchronized (this) {
                mIndex = mTasks.length;
            }

            if (mListener != null) {
                mListener.onErro(e);
            }
        }
    }
}
